package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FillInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {
    // Width of the CONTACT text, scaled by 20.
    public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;
    // Java font names mapped to the font names written into the RTF output.
    private static final Hashtable QOIV = new Hashtable<>();
    private boolean _isMergeHead;
    private boolean _rowSpan;
    private Communicator _width;
    private PrintWriter add;
    private StringBuffer addImage;
    private StringBuffer append;
    private StringBuffer background;
    private Vector close;
    private int contains;
    private int convertInchToPixel;
    private int convertPixelToUnit;
    private int convertUnitToPixel;
    private int currentTimeMillis;
    private int elementAt;
    private int error = 0;
    private BufferedOutputStream fillColor;
    private ImageEngine fillPattern;
    // Java charset names mapped to RTF code page keywords.
    private static String[][] get;
    private Stack getAlignment;

    /**
     * Writes one paragraph text run. A tab run writes only a tab unless getGraphics gives 1; mode
     * 1 places each word on its own, and other modes write the content as a single run.
     */
    private void _rowSpan(DSParagraphText text, int offsetY) {
        int[] textStyle = new int[7];
        int[] layout = new int[4];
        Color[] lineColor = new Color[2];
        boolean isTab = text.getIsTab();
        // The offset on top of the stack is added to the element's position; peek throws
        // EmptyStackException if nothing has been pushed.
        Offset offset = (Offset) this.getAlignment.peek();
        int _y = this.getY(text, offsetY) + offset.dy;
        int height = text.getHeight();
        // clip the text at the bottom limit, skip it when it starts below that limit
        if (this.contains > 0 && this.contains < _y + height) {
            if (this.contains < _y) {
                return;
            }
            // The height is cut so the text ends at the limit: with a limit of 500, a top of 450
            // and a height of 100, the written height becomes 50. A limit of zero or less turns
            // clipping off.
            height = this.contains - _y;
        }
        layout[0] = this.BW1(text.getX() + offset.dx);
        layout[1] = this.BW1(_y);
        layout[2] = this.BW1(text.getWidth());
        layout[3] = this.BW1(height);
        String content = text.getText();
        Color background = CCUtil.getColorPropertyByName(text, "Background");
        Color foreground = CCUtil.getColorPropertyByName(text, "Foreground");
        boolean strikeOut = CCUtil.getBooleanPropertyByName(text, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(text, "Underline");
        String fontFace = CCUtil.getStringPropertyByName(text, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(text, "FontSize");
        boolean bold = CCUtil.getBooleanPropertyByName(text, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(text, "Italic");
        int fontShape = this.getFloatPropertyByName(fontFace);
        String fontName = this.getFont(fontFace);
        if (strikeOut) {
            textStyle[2] = 1;
            textStyle[5] = CCUtil.getIntPropertyByName(text, "StrikeoutStyle");
            lineColor[0] = CCUtil.getColorPropertyByName(text, "StrikeoutlineColor");
        }
        if (underline) {
            textStyle[3] = 1;
            textStyle[6] = CCUtil.getIntPropertyByName(text, "UnderlineStyle");
            lineColor[1] = CCUtil.getColorPropertyByName(text, "UnderlineColor");
        }
        // A shape read from the font face takes precedence over the Bold and Italic properties,
        // with bit 1 marking bold and bit 2 italic. Only a result of -1 lets the properties
        // decide.
        if (fontShape != -1) {
            if ((fontShape & 1) == 1) {
                textStyle[0] = 1;
            }
            if ((fontShape & 2) == 2) {
                textStyle[1] = 1;
            }
        } else {
            if (bold) {
                textStyle[0] = 1;
            }
            if (italic) {
                textStyle[1] = 1;
            }
        }
        textStyle[4] = this.getEndColor(fontSize);
        int superSubScript = CCUtil.getIntPropertyByName(text, "SupersubScript");
        // Style bits 1 and 2 match Font.BOLD and Font.ITALIC.
        Font awtFont = FontSets.getFont(fontName, 0 | (bold ? 1 : 0) | (italic ? 2 : 0),
                Unit.convertUnitToPixel(fontSize));
        if (isTab && this.getGraphics(text) != 1) {
            this.add.write("{\\tab}");
        } else {
            switch (this.getGraphics(text)) {
                case 1:
                    {
                        if (superSubScript > 0) {
                            // Superscript and subscript text shrinks to two thirds with integer
                            // division, so 12 becomes 8 and 10 becomes 6.
                            fontSize = fontSize * 2 / 3;
                        }
                        // textStyle[4] is set again because the earlier value came from the
                        // unscaled size.
                        textStyle[4] = this.getEndColor(fontSize);
                        Vector words = text.getWords();
                        int[] wordsPosition = text.getWordsPosition();
                        int startX = layout[0];
                        int startWidth = layout[2];
                        // In this mode the written height is the text height, not the clipped
                        // height computed above.
                        layout[3] = Unit.convertUnitToPixel(text.getTextHeight(), 1440);
                        if (words.size() != 0) {
                            // write each word at its own position
                            for (int index = 0; index < words.size(); index++) {
                                // layout is shifted in place for each word, so x and width are
                                // reset first; without this the word offsets would add up. With
                                // startX 1000 and a word offset of 300, the word goes at x 1300
                                // and its width is startWidth minus 300.
                                layout[0] = startX;
                                layout[2] = startWidth;
                                String word = (String) words.get(index);
                                // wordsPosition is read in step with words, so it must hold at
                                // least as many entries as there are words.
                                int wordOffset = Unit.convertUnitToPixel(wordsPosition[index], 1440);
                                layout[0] += wordOffset;
                                layout[2] -= wordOffset;
                                this.convertInchToPixel(false, layout, word, textStyle, lineColor, awtFont, 0, 0, 1, 1,
                                        fontSize, 1, fontName, foreground, background, null, false);
                            }
                            // When words exist the whole content is not written again; an empty
                            // word list falls back to writing the content once.
                            break;
                        }
                        this.convertInchToPixel(false, layout, content, textStyle, lineColor, awtFont, 0, 0, 1, 1,
                                fontSize, 1, fontName, foreground, background, null, false);
                        break;
                    }
                default:
                    this.currentTimeMillis(content, textStyle, superSubScript, fontName, lineColor, foreground,
                            background);
                    break;
            }
        }
    }

    /**
     * Type 264 is written as a barcode. A failure there is logged and swallowed so the remaining
     * fields still export.
     */
    private void _width(DSField field, int fieldType, int offsetY) throws IOException {
        if (fieldType == 264) {
            try {
                this.convertPixelToUnit((DSBarcode)field, offsetY);
            }
            catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2403002, e);
                }
            }
        }
        else if (!(field.getParent() instanceof DSParagraph)
                && (!(field.getParent() instanceof DSTextBox) || this.getGraphics(field) != 3)) {
            this.add(field.getRender(), field, offsetY);
        }
        else {
            this._isMergeHead(field, offsetY);
        }

    }

    /**
     * Text renders are written as text, list and drop-down renders as images, and all other
     * renders through append.
     */
    private void add(Render render, JRVisiableResult result, int offsetY) throws IOException {
        if (render instanceof RenderText) {
            this.background((RenderText)render, result, offsetY);
        }
        else if (render instanceof RenderList || render instanceof RenderDropDownList) {
            this.addImage(render, result, offsetY);
        }
        else {
            this.append(result, offsetY);
        }

    }

    private void addImage(Render render, JRVisiableResult result, int offsetY) throws IOException {
        Offset offset = (Offset)this.getAlignment.peek();
        int twipLayoutX = this.BW1(result.getX() + offset.dx);
        int twipLayoutY = this.BW1(this.getY(result, offsetY) + offset.dy);
        int width = result.getWidth();
        int height = result.getHeight();
        int twipRight = twipLayoutX + this.BW1(width);
        int twipBottom = twipLayoutY + this.BW1(height);
        int fill = this.getGradientEndColor(result);
        if (fill == 2) {
            fill = 3;
        }

        Image image = render.getImage();
        switch(this.getGraphics(result)) {
            case 1:
                this.fillColor(image, false, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, 0, null);
                break;
            case 2:
                // Mode 2 places the image with fillColor only when elementAt is 0; otherwise it
                // goes through error as in mode 3.
                if (this.elementAt == 0) {
                    this.fillColor(image, true, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, 0, null);
                } else {
                    this.error(image, width, height);
                }
                break;
            case 3:
                this.error(image, width, height);
                break;
            default:
                // Inside a paragraph every child but the first gets a paragraph break before its
                // image, and a break always follows the image.
                if ((JRVisiableResult)result.getParent() instanceof DSParagraph
                        && !result.equals(result.getParent().getChildren().get(0))) {
                    this.add.write("{\\par}");
                }
                this.error(image, width, height);
                this.add.write("{\\par}");
                break;
        }

    }

    private void append(JRObjectResult result, int offsetY) throws IOException {
        // The cast throws ClassCastException unless result is a DSField.
        DSField field = (DSField)result;
        Offset offset = (Offset)this.getAlignment.peek();
        int twipLayoutX = this.BW1(field.getX() + offset.dx);
        int twipLayoutY = this.BW1(this.getY(field, offsetY) + offset.dy);
        int width = field.getWidth();
        int height = field.getHeight();
        int twipRight = twipLayoutX + this.BW1(width);
        int twipBottom = twipLayoutY + this.BW1(height);
        int fill = this.getGradientEndColor(field);
        if (fill == 2) {
            fill = 3;
        }

        int textAlignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
        Color background = CCUtil.getColorPropertyByName(field, "Background");
        FillInfo info = new FillInfo();
        info.setFillColor(background);
        Render render = field.getRender();
        Image image = this.fillPattern.getImage(true, false, render).getImage();
        // Without an image only the background is drawn, and only when a background color is set.
        // Mode 1 places it at the computed position; other modes pass just the size.
        if (image == null) {
            if (background != null && this.getGraphics(field) == 1) {
                // Width and height are converted with 1440 here, while the image branch below
                // passes them unconverted.
                this.getDefault(twipLayoutX, twipLayoutY, Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), info, false);
            }

            if (background != null && this.getGraphics(field) != 1) {
                this.close(Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), background);
            }

        } else {
            switch(this.getGraphics(field)) {
                case 1:
                    this.fillColor(image, false, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, textAlignment, background);
                    break;
                case 2:
                    if (this.elementAt == 0) {
                        this.fillColor(image, true, twipLayoutX, twipLayoutY, width, height, twipRight, twipBottom, textAlignment, background);
                    } else {
                        this.error(image, width, height);
                    }
                    break;
                case 3:
                    this.error(image, width, height);
                    break;
                default:
                    if ((JRVisiableResult)field.getParent() instanceof DSParagraph
                            && !field.equals(field.getParent().getChildren().get(0))) {
                        this.add.write("{\\par}");
                    }
                    this.error(image, width, height);
                    this.add.write("{\\par}");
                    break;
            }

        }
    }

    private Hashtable getAscent = new Hashtable<>();
    private Hashtable getBackgroundColor = new Hashtable<>();
    // Cached Integer values 0 to 20.
    private static Integer[] getBlue;

    static {
        // Keys are matched exactly, case included, so a face is mapped only when spelled as
        // listed.
        QOIV.put("Default", "Arial");
        QOIV.put("Dialog", "Arial");
        QOIV.put("ArialMT", "Arial");
        QOIV.put("ArialNarrow", "Arial Narrow");
        QOIV.put("Helvetica", "Microsoft Sans Serif");
        QOIV.put("SansSerif", "Microsoft Sans Serif");
        QOIV.put("Serif", "Times New Roman");
        QOIV.put("Monospaced", "Courier New");
        QOIV.put("TimesRoman", "Times New Roman");
        QOIV.put("DialogInput", "Courier New");
        QOIV.put("ZapfDingbats", "WingDings");
        QOIV.put("ComicSansMS", "Comic Sans MS");
        get = new String[][] { { "Big5", "cpg950" }, { "Cp037", "cpg37" }, { "Cp1006", "cpg1006" }, { "Cp1025", "cpg1025" }, { "Cp1026", "cpg1026" }, { "Cp1046", "cpg1046" }, { "Cp1097", "cpg1097" },
            { "Cp1098", "cpg1098" }, { "Cp1112", "cpg1112" }, { "Cp1122", "cpg1122" }, { "Cp1123", "cpg1123" }, { "Cp1124", "cpg1124" }, { "Cp1250", "cpg1250" }, { "Cp1251", "cpg1251" }, { "Cp1252", "cpg1252" },
            { "Cp1253", "cpg1253" }, { "Cp1254", "cpg1254" }, { "Cp1255", "cpg1255" }, { "Cp1256", "cpg1256" }, { "Cp1257", "cpg1257" }, { "Cp1258", "cpg1258" }, { "Cp1381", "cpg1381" }, { "Cp1383", "cpg1383" },
            { "Cp273", "cpg273" }, { "Cp277", "cpg277" }, { "Cp278", "cpg278" }, { "Cp280", "cpg280" }, { "Cp284", "cpg284" }, { "Cp285", "cpg285" }, { "Cp297", "cpg297" }, { "Cp33722", "cpg33722" },
            { "Cp420", "cpg420" }, { "Cp424", "cpg424" }, { "Cp437", "cpg437" }, { "Cp500", "cpg500" }, { "Cp737", "cpg737" }, { "Cp775", "cpg775" }, { "Cp838", "cpg838" }, { "Cp850", "cpg850" }, { "Cp852", "cpg852" },
            { "Cp855", "cpg855" }, { "Cp857", "cpg857" }, { "Cp860", "cpg860" }, { "Cp861", "cpg861" }, { "Cp862", "cpg862" }, { "Cp863", "cpg863" }, { "Cp864", "cpg864" }, { "Cp865", "cpg865" }, { "Cp866", "cpg866" },
            { "Cp868", "cpg868" }, { "Cp869", "cpg869" }, { "Cp870", "cpg870" }, { "Cp871", "cpg871" }, { "Cp874", "cpg874" }, { "Cp875", "cpg875" }, { "Cp918", "cpg918" }, { "Cp921", "cpg921" }, { "Cp922", "cpg922" },
            { "Cp930", "cpg930" }, { "Cp933", "cpg933" }, { "Cp935", "cpg935" }, { "Cp937", "cpg937" }, { "Cp939", "cpg939" }, { "Cp942", "cpg942" }, { "Cp948", "cpg948" }, { "Cp949", "cpg949" }, { "Cp950", "cpg950" },
            { "Cp964", "cpg964" }, { "Cp970", "cpg970" }, { "EUC_CN", "cpg936" }, { "EUC_JP", "cpg932" }, { "EUC_KR", "cpg933" }, { "EUC_TW", "cpg950" }, { "GBK", "cpg936" }, { "GB2312", "cpg936" },
            { "ISO2022CN", "cpg936" }, { "ISO2022CN_CNS", "cpg950" }, { "ISO2022CN_GB", "cpg936" }, { "ISO2022JP", "cpg932" }, { "ISO2022KR", "cpg933" }, { "JIS0201", "cpg932" }, { "JIS0208", "cpg932" },
            { "JIS0212", "cpg932" }, { "KOI8_R", "cpg933" }, { "MS874", "cpg874" }, { "SJIS", "cpg932" } };
        getBlue = new Integer[] { new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4),
            new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10),
            new Integer(11), new Integer(12), new Integer(13), new Integer(14), new Integer(15), new Integer(16),
            new Integer(17), new Integer(18), new Integer(19), new Integer(20) };
    }
}
