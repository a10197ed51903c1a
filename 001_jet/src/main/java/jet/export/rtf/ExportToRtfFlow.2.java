package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.util.CCUtil;
import jet.thinviewer.JReportMap;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {

    private static final int[] C = {20, 1, 2, 3, 19, 202, 75, 24};

    public static final String[] NEWBORDERWIDTH = {"border-top-width", "border-left-width", "border-bottom-width",
            "border-right-width"};

    public static final String[] NEWBORDERCOLOR = {"border-top-color", "border-left-color", "border-bottom-color",
            "border-right-color"};

    private static final String[] ConvertBorderProperties = {"TopLine", "LeftLine", "BottomLine", "RightLine"};

    /**
     * RTF paragraph alignments left, center, right and justified. Callers rely on this index
     * order.
     */
    private static final String[] ConvertProperties = {"\\ql", "\\qc", "\\qr", "\\qj"};

    public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");

    public static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");

    public static final Font FT = FontSets.getFont("*ArialNarrow", 0, 20);

    public static final Font FB = FontSets.getFont("*ArialNarrow", 0, 12);

    public static final FontMetrics FMT = getFontName(ExportToRtfFlow.FT);

    public static final FontMetrics FMB = getFontName(ExportToRtfFlow.FB);

    /**
     * Metrics are multiplied by 20, the number of twips in a point. A 23-unit height becomes 460.
     */
    public static final int TH = ExportToRtfFlow.FMT.getHeight() * 20;

    public static final int TW = ExportToRtfFlow.FMT.stringWidth("JReport Evaluation Copy") * 20;

    public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;

    public static final Color DEF_COLOR = Color.cyan;

    /**
     * Lowercase hex digits, indexed by a value from 0 to 15.
     */
    private static final char[] FALSE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * RTF control words for bold, italic, strike-through and underline, in index order.
     */
    private static final String[] FILL_COLOR = {"\\b", "\\i", "\\strike", "\\ul"};

    private static final int FILL_IMAGE = Unit.convertPixelToUnit(1, 1440);

    /**
     * Static, so it is shared by every instance and every export.
     */
    private static final Hashtable QOIV = new Hashtable();

    private boolean _isMergeRowHead;
    private boolean _object;

    private PrintWriter add;

    private int convertInchToPixel;

    private int cyan;

    private int deIndent;

    private int delete;

    private int dy;

    private int error = 0;

    private BufferedOutputStream fillColor;

    private Stack getAlignment;

    private void CONTACT(DSParameterForm control, int yPos) throws IOException {
        if (getNewBoolean(control, "IsShowTitle")) {
            Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
            Rectangle titleBounds = control.getTitleRec();
            int xPos = BW1(titleBounds.x + trOffset.dx);
            int yPosition = BW1(titleBounds.y + trOffset.dy);
            int width = BW1(titleBounds.width);
            int height = BW1(titleBounds.height);


            Color foreground = getNewColorProperty(control, "TitleForeground");
            Color background = getNewColorProperty(control, "TitleBackground");
            String title = getNewStringProperty(control, "TitleText");
            Font font = control.getTitleFont();


            String fontFace = getStringProperty(control, "TitleFontFace");

            // A font face that yields a style other than -1 takes precedence. Bit 1 means bold and
            // bit 2 means italic, so 3 gives both. With -1, the separate TitleBold and TitleItalic
            // properties are used instead.
            int fontStyle = getFloatPropertyByName(fontFace);
            boolean bold = false, italic = false;
            if (fontStyle != -1) {
                if ((fontStyle & 1) == 1) {
                    bold = true;
                }
                if ((fontStyle & 2) == 2) {
                    italic = true;
                }
            } else {
                bold = getBooleanProperty(control, "TitleBold");
                italic = getBooleanProperty(control, "TitleItalic");
            }
            // Slots used here: 0 bold, 1 italic, 3 underline, 4 font size. The rest stay 0.
            int style[] = new int[7];
            if (bold) {
                style[0] = 1;
            }
            if (italic) {
                style[1] = 1;
            }


            int fontSize = getNewIntProperty(control, "TitleFontSize");


            if (getNewBoolean(control, "TitleUnderline")) {
                style[3] = 1;
            }

            // Doubled because RTF \fs counts half-points, so a 10 point title is written as 20.
            style[4] = Unit.convertUnitToPixel(fontSize, 72) * 2;
            Color[] border = new Color[4];

            int[] bounds = new int[4];
            bounds[0] = xPos;
            bounds[1] = yPosition;
            bounds[2] = width;
            bounds[3] = height;

            int lAlign = 0, rAlign = 0, vAlign = 0;
            int hAlign = CCUtil.getIntPropertyByName(control, "TitleHorizontalAlignment");
            // combined alignment code from the vertical and horizontal alignment
            int align = 0;

            // Combines vertical and horizontal alignment into one code. For example, vAlign 1 with
            // hAlign 2 gives 1. An hAlign outside 0–3 leaves the code at 0.
            if (vAlign == 0) {
                if (hAlign == 0) {
                    align = 3;
                } else if (hAlign == 2) {
                    align = 4;
                } else if (hAlign == 1) {
                    align = 5;
                } else if (hAlign == 3) {
                    align = 10;
                }
            } else if (vAlign == 1) {
                if (hAlign == 0) {
                    align = 0;
                } else if (hAlign == 2) {
                    align = 1;
                } else if (hAlign == 1) {
                    align = 2;
                } else if (hAlign == 3) {
                    align = 9;
                }
            } else if (vAlign == 2) {
                if (hAlign == 0) {
                    align = 6;
                } else if (hAlign == 2) {
                    align = 7;
                } else if (hAlign == 1) {
                    align = 8;
                } else if (hAlign == 3) {
                    align = 11;
                }
            }

            int space = 0;
            int rotate = 3;

            convertInchToPixel(false, bounds, title, style, border, font,
                    lAlign, rAlign, align, space, fontSize, rotate, fontFace,
                    foreground, background, null, false);
        }

        // The form's children are exported whether or not the title was shown.
        FALSE(control, yPos);
    }

    private void ConvertBorderProperties(DSFilterControl control, int yPos) throws IOException {
        Render render = control.getRender();
        DEF_COLOR(render, control, yPos);
        getDescent(control, yPos);
    }

    private void ConvertProperties(DSNavigateButton control, int yPos) throws IOException {
        Render render = control.getRender();
        DEF_COLOR(render, control, yPos);
        getDescent(control, yPos);
    }

    private void DEF_COLOR(Render render, JRVisiableResult control, int yPos) throws IOException {
        Offset trOffset = (Offset) getAlignment.peek();
        Image image = render.getImage();

        // A control with no rendered image writes nothing at all.
        if (image == null) return;

        int xPos = BW1(control.getX() + trOffset.dx);
        int yPosition = BW1(getY(control, yPos) + trOffset.dy);

        int width = control.getWidth();
        int height = control.getHeight();

        // Right and bottom are converted, while width and height are passed to fillColor
        // unconverted.
        int right = xPos + BW1(width);
        int bottom = yPosition + BW1(height);

        int align = CCUtil.getIntPropertyByName(control, "HorizontalAlignment");

        Color background = CCUtil.getColorPropertyByName(control, "Background");
        fillColor(image, false, xPos, yPosition, width,
                height, right, bottom, align, background);
    }

    private void FALSE(DSContainer container, int yPos) throws IOException {
        List objects = zOrder(container.getChildren());
        // Called before the empty check, so a container with no children still gets it.
        deIndent(container, yPos);
        if (objects.size() == 0) {
            return;
        }

        // Child positions are offsets from this container, added to the offset on top of the
        // stack. Every push needs a matching pop, because children read their origin with peek.
        Offset trOffset = new Offset((Offset) getAlignment.peek(), container.getX(), getY(container, yPos));

        getAlignment.push(trOffset);
        int height = container.getStartYPos();
        int count = objects.size();
        for (int i = 0; i < count; i++) {
            JRObjectResult control = (JRObjectResult) objects.get(i);
            // Children are visited in the order returned by zOrder.
            if (!isExport(control)) continue;

            int type = control.getObjectType();
            C(control, type, height);
        }

        getAlignment.pop();
    }

    private void FB(DSMap control, int yPos) throws IOException {
        Image image = new JReportMap().getMapImage(control);
        if (image == null) return;

        Offset trOffset = (Offset) getAlignment.peek();

        int xPos = BW1(control.getX() + trOffset.dx);
        int yPosition = BW1(getY(control, yPos));
        int width = control.getWidth();
        int height = control.getHeight();
        int right = xPos + BW1(width);
        int bottom = yPosition + BW1(height);

        // Modes 1 and 2 differ only in the flag passed to fillColor. Mode 3 writes the image
        // inline with no breaks.
        switch (getGraphics(control)) {
            case 1:
                fillColor(image, false, xPos, yPosition, width, height, right, bottom, 0, null);
                break;
            case 2:
                fillColor(image, true, xPos, yPosition, width, height, right, bottom, 0, null);
                break;
            case 3:
                error(image, width, height);
                break;
            default:
                // a map that is not the first child of a paragraph starts on a new line
                if (((JRVisiableResult) control.getParent()) instanceof DSParagraph) {
                    if (!control.equals(((DSParagraph) control.getParent()).getChildren().get(0))) {
                        add.write("{\\par}");
                    }
                }
                error(image, width, height);
                add.write("{\\par}");
        }
    }

    private void FILL_COLOR(DSMultiValueContainer control, int yPos) throws IOException {
        Render render = control.getRender();
        add(render, control, yPos);
        getDescent(control, yPos);
    }

    private void FILL_IMAGE(DSSection section, int yPos) throws IOException {
        Vector objects = section.getChildren();
        int height = section.getStartYPos();
        JRObjectResult control;

        switch (getGraphics(section)) {
            case 1:
                dy++;
                deIndent(section, yPos);
                getDefaultToolkit(section, yPos);
                Offset trOffset = new Offset((Offset) getAlignment.peek(), section.getX(), getY(section, yPos));
                getAlignment.push(trOffset);
                int count2 = objects.size();
                for (int i = 0; i < count2; i++) {
                    control = (JRObjectResult) objects.get(i);
                    // Each child is resolved through getRealObject before the export check and
                    // type lookup.
                    control = getRealObject(control);
                    if (!isExport(control)) continue;
                    int type = control.getObjectType();
                    C(control, type, height);
                }
                dy--;
                break;
            default:
                delete++;
                FMB(section);
                trOffset = new Offset((Offset) getAlignment.peek(), section.getX(), getY(section, yPos));

                getAlignment.push(trOffset);
                int count = objects.size();
                for (int i = 0; i < count; i++) {
                    control = (JRObjectResult) objects.get(i);
                    control = getRealObject(control);
                    if (!isExport(control)) continue;
                    int type = control.getObjectType();
                    C(control, type, height);

                }
                FMT(section);
                delete--;
        }
        // This single pop matches the push made in whichever branch of the switch ran.
        getAlignment.pop();
    }

    // opens a table row for the container, nested when already inside a table
    private void FMB(DSContainer container) {
        StringBuffer content = new StringBuffer(256);
        int columnSum = 1;
        int width = Unit.convertUnitToPixel(container.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(container.getHeight(), 1440);
        Color background = CCUtil.getColorPropertyByName(container, "Background");
        if (delete <= columnSum) {
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width).append("\n");
        } else {
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\itap").append(delete).append("\n");
        }
        add.write(content.toString());
    }

    // closes the table row opened by FMB
    private void FMT(DSContainer container) {
        StringBuffer content = new StringBuffer(256);
        int columnSum = 1;
        int width = Unit.convertUnitToPixel(container.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(container.getHeight(), 1440);
        Color background = CCUtil.getColorPropertyByName(container, "Background");
        // Must take the same branch as the FMB call for this section, or the row or nested row is
        // left open. At depth 1 the cell is closed with {\cell} and the row definition is written
        // again before \row, with the same height, width and background as in FMB.
        if (delete <= columnSum) {
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width);

            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\cgrid\\langnp1033\\langfenp2052 ")
                    .append("{\\cell}").append("\n");
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\nowrap\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0 ")
                    .append("{");
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width).append("\\row }").append("");
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto").append("\n");
        } else {
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\itap").append(delete)
                    .append("{\\nestcell{\\nonesttables\\par}}").append("\n");
            content.append("\\pard\\plain");
            content.append("\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append("\\rin0\\lin0")
                    .append("\\itap").append(delete);
            content.append("{{\\*\\nesttableprops");
            content.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(height).append("\\trleft-5");
            content.append("\\trftsWidth1\\trftsWidthB3\\trautofit").append(1);
            content.append("\\clvertalt");
            content.append("\\clbrdrt\\brdrtbl");
            content.append("\\clbrdrl\\brdrtbl");
            content.append("\\clbrdrb\\brdrtbl");
            content.append("\\clbrdrr\\brdrtbl");
            content.append("\\clcbpat").append(getFontInfo(background));
            content.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width);
            content.append("\\cellx").append(width).append("\\nestrow}").append("{\\nonesttables\\par}}").append("\n");

        }
        add.write(content.toString());
    }

    private void FT(DSTabular control, int yPos) throws IOException {
        Vector objects = control.getChildren();
        int height = control.getStartYPos();
        JRObjectResult c;
        switch (getGraphics(control)) {
            case 1:
                dy++;
                deIndent(control, yPos);
                Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
                getAlignment.push(trOffset);
                int count2 = objects.size();
                for (int i = 0; i < count2; i++) {
                    c = (JRObjectResult) objects.get(i);
                    if (!isExport(c)) continue;
                    int type = c.getObjectType();
                    C(c, type, height);
                }
                dy--;
        }

        // `dy` is raised while this table's children are exported and lowered afterwards. The
        // picture group is written first, sized in twips.
        dy++;
        NEWBORDERCOLOR(BW1(control.getWidth()),
                BW1(control.getHeight()));
        deIndent(control, yPos);
        Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
        getAlignment.push(trOffset);
        int count2 = objects.size();
        for (int i = 0; i < count2; i++) {
            c = (JRObjectResult) objects.get(i);
            if (!isExport(c)) continue;
            int type = c.getObjectType();
            C(c, type, height);
        }
        dy--;
    }

    /**
     * Writes a \pict group holding only shape properties and the goal size. \picwgoal and
     * \pichgoal are in twips, and no picture data follows \wmetafile8.
     */
    private void NEWBORDERCOLOR(int width, int height) {
        StringBuffer content = new StringBuffer(256);
        content.append("{{\\pict{\\*\\picprop").append("\\defshp");
        content.append("{\\sp{\\sn shapeType}{\\sv 75}}");
        content.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
        content.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
        content.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
        content.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal")
                .append(width).append("\\pichgoal").append(height);
        content.append("\\wmetafile8}}").append("\n");

        add.write(content.toString());
    }

    private void NEWBORDERWIDTH(DSTabularCell control, int yPos) throws IOException {
        Vector objects = control.getChildren();
        int height = control.getStartYPos();
        deIndent(control, yPos);
        int width = BW1(control.getWidth());
        int cHeight = BW1(control.getHeight());
        Offset trOffset = new Offset((Offset) getAlignment.peek(), control.getX(), getY(control, yPos));
        getAlignment.push(trOffset);
        // While the cell's children are exported, _object is true and the cell's converted height
        // and width are kept in deIndent and cyan. After the loop, _object is reset but the two
        // sizes keep their last values.
        _object = true;
        deIndent = cHeight;
        cyan = width;
        int count = objects.size();
        for (int i = 0; i < count; i++) {
            JRObjectResult c = (JRObjectResult) objects.get(i);
            if (!isExport(c)) continue;
            int type = c.getObjectType();
            C(c, type, height);
        }
        _object = false;
        getAlignment.pop();
    }

    private void PHONE(DSParagraph paragraph, int yPos, StringBuffer body, boolean isLast) throws IOException {
        Vector images = new Vector();
        Vector objects = paragraph.getChildren();
        int height = paragraph.getStartYPos();

        TW(paragraph, body);


        Offset trOffset = new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos));
        getAlignment.push(trOffset);
        JRObjectResult control;
        int type;
        int count = objects.size();
        ArrayList templates = new ArrayList();
        for (int i = 0; i < count; i++) {
            control = (JRObjectResult) objects.get(i);
            type = control.getObjectType();
            // Fields with bit 0x100 set belong to a template. Each template is written once per
            // paragraph, for its first field only. Later fields that share it are skipped.
            if ((type & 0x100) == 0x100) {
                DSField field = (DSField) control;
                DSTemplatible mlField = field.getTemplate();
                if (!templates.contains(mlField)) {
                    TH(field, height, body);
                    templates.add(mlField);
                }
            } else if (control instanceof DSParagraphText) {
                _isMergeRowHead((DSParagraphText) control, height, body);
            } else if (type == 0x80) {
                // pictures of graphics type 2 are written after the other children
                if (getGraphics((JRVisiableResult) control) == 2) {
                    images.add(control);
                    continue;
                }
                QOIV((DSPicture) control, height, body);
            } else if (JRLog.isAd()) {
                JRLog.print("Export to flow rtf, can not handle this object, its type is:(" + type + ")");
            }
        }
        int count2 = images.size();
        for (int i = 0; i < count2; i++) {
            DSPicture c = (DSPicture) images.get(i);
            QOIV(c, height, body);
        }

        int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
        fontSize = getEndColor(fontSize);
        // Every paragraph but the last ends with a \par in the paragraph's font size, so the break
        // takes that size. The last one gets no trailing break.
        if (!isLast) {
            body.append("{\\fs" + fontSize + "\\par}\n");
        }

        getAlignment.pop();
    }

}
