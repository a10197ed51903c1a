package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FontInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {
    private static final int[] C = {20, 1, 2, 3, 19, 202, 75, 24};

    public static final int TH = ExportToRtfFlow.FMT.getHeight() * 20;
    public static final int TW = ExportToRtfFlow.FMT.stringWidth("JReport Evaluation Copy") * 20;
    public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;

    private static final Hashtable QOIV = new Hashtable();
    private String WHITE;
    private String _colSpan;
    private String _height;
    private boolean _isMergeHead;
    private boolean _isMergeRowHead;
    private boolean _object;
    private boolean _rowSpan;
    private PrintWriter add;
    private StringBuffer addImage;
    private StringBuffer append;
    private int contains;          //page bottom clip
    private int containsKey;
    private int convertInchToPixel;
    private int convertUnitToPixel;
    private int createImage;
    private int currentTimeMillis;
    private int deIndent;
    private int delete;            //table nesting level (\itap)
    private int dispose;           //default tab stop
    private int equals;
    private int equalsIgnoreCase;
    private int exists = 0;
    private ImageEngine fillPattern;
    private Stack getAlignment;

    private void QOIV(DSPicture picture, int yOffset, StringBuffer buffer) throws IOException {
        Image image = fillPattern.getImage(true, false, picture).getImage();
        if (image == null) {
            return;
        }

        // The offset stack must not be empty here, because Stack.peek throws EmptyStackException
        // on an empty stack.
        Offset offset = (Offset) getAlignment.peek();
        int y = getY(picture, yOffset) + offset.dy;
        int x = BW1(picture.getX() + offset.dx);
        int top = BW1(y);
        int width = picture.getWidth();
        int height = picture.getHeight();

        //check page bottom clip
        if (contains > 0 && contains < y + height) {
            if (contains < y) {
                return;
            } else {
                height = contains - y;
            }
        }

        // right and bottom are computed from the clipped height, so the frame matches the
        // shortened picture.
        int right = x + BW1(width);
        int bottom = top + BW1(height);

        //append to write stream
        switch (getGraphics(picture)) {
            case 1:
                exists(image, false, x, top, width, height, right, bottom, 0, null, buffer);
                break;
            case 2:
                exists(image, true, x, top, width, height, right, bottom, 0, null, buffer);
                break;
            case 3:
                equalsIgnoreCase(image, width, height, buffer);
                add.write(buffer.toString());
                break;
            default:
                if (picture.getParent() instanceof DSParagraph) {
                    if (!picture.equals(picture.getParent().getChildren().get(0))) {
                        //if not first picture in paragraph, append paragraph break
                        buffer.append("{\\par}");
                    }
                }
                equalsIgnoreCase(image, width, height, buffer);
                buffer.append("{\\par}");
                add.write(buffer.toString());
        }
    }

    //write field content
    private void TH(DSField field, int yPos, StringBuffer buffer) throws IOException {
        // Fields on this path are written with no extra x or y offset.
        getBytes(field, 0, 0, buffer, yPos);
    }

    //write whole paragraph format
    private void TW(DSParagraph paragraph, StringBuffer buffer) {
        int indentFirst = CCUtil.getIntPropertyByName(paragraph, "Indentation_line");
        int leftIndent = CCUtil.getIntPropertyByName(paragraph, "Indentation_Left");
        int rightIndent = CCUtil.getIntPropertyByName(paragraph, "Indentation_Right");
        // 1440 is twips per inch, the unit RTF control words measure in.
        float lineSpacing = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(paragraph, "Spacing_line"), 1440);
        int spacingType = CCUtil.getBooleanPropertyByName(paragraph, "Spacing_type") ? 1 : 0;
        int alignment = CCUtil.getIntPropertyByName(paragraph, "HorizontalAlignment");
        int spaceBefore = CCUtil.getIntPropertyByName(paragraph, "Spacing_Before");
        int spaceAfter = CCUtil.getIntPropertyByName(paragraph, "Spacing_After");
        int indentHang = CCUtil.getIntPropertyByName(paragraph, "Indentation_hang");
        if (dispose != 0)
            dispose = CCUtil.getIntPropertyByName(paragraph, "TAB_defaultStop");

        //convert units
        int firstLine = Unit.convertUnitToPixel(indentFirst, 1440);
        int indentHangPx = Unit.convertUnitToPixel(indentHang, 1440);
        int leftIndentPx = Unit.convertUnitToPixel(leftIndent, 1440);
        int rightIndentPx = Unit.convertUnitToPixel(rightIndent, 1440);
        int spaceBeforePx = Unit.convertUnitToPixel(spaceBefore, 1440);
        int spaceAfterPx = Unit.convertUnitToPixel(spaceAfter, 1440);

        int[] stops = paragraph.getStops();
        int[] tabAlignments = paragraph.getAlignment();
        int[] tabLeaders = paragraph.getLeaders();

        // \pard\plain resets paragraph and character formatting, so nothing carries over from the
        // previous paragraph.
        buffer.append("\\pard\\plain");
        // 0 is left, 1 right, 2 centered and 3 justified. Any other value writes no alignment
        // word.
        switch (alignment) {
            case 0:
                buffer.append("\\ql");
                break;
            case 1:
                buffer.append("\\qr");
                break;
            case 2:
                buffer.append("\\qc");
                break;
            case 3:
                buffer.append("\\qj");
        }

        // A nonzero hanging indent always wins and is written as a negative first-line indent, so
        // hang 720 gives \fi-720 whatever the first-line value is. A negative first-line indent
        // with no hang also lands here and gives \fi0.
        if (firstLine >= 0 && indentHangPx == 0) {
            buffer.append("\\fi").append(firstLine);
        } else {
            buffer.append("\\fi").append(-indentHangPx);
        }
        buffer.append("\\li").append(leftIndentPx).append("\\ri").append(rightIndentPx);
        //space before
        if (_rowSpan) {
            spaceBeforePx += Unit.convertUnitToPixel(paragraph.getY(), 1440);
        }
        // \sb is emitted only when positive, while \sa is always written, even as 0.
        if (spaceBeforePx > 0) {
            buffer.append("\\sb").append(spaceBeforePx);
        }
        buffer.append("\\sa").append(spaceAfterPx).append("\\widctlpar");
        //tab arrays
        if (stops != null) {
            for (int i = 0; i < stops.length; i++) {
                int pos = stops[i];
                int align = tabAlignments[i];
                int type = tabLeaders[i];

                // 2 is a right tab, 3 centered and 4 decimal. Any other value gives a left tab.
                switch (align) {
                    case 2:
                        buffer.append("\\tqr");
                        break;
                    case 3:
                        buffer.append("\\tqc");
                        break;
                    case 4:
                        buffer.append("\\tqdec");
                        break;
                    default:
                        buffer.append("\\tql");
                        break;
                }

                buffer.append("\\tx").append(pos);

                // Leader 1 and unknown values write no leader.
                switch (type) {
                    case 1:
                        buffer.append("");
                        break;
                    case 2:
                        buffer.append("\\tldot");
                        break;
                    case 3:
                        buffer.append("\\tlhyph");
                        break;
                    case 4:
                        buffer.append("\\tlul");
                        break;
                    case 5:
                        buffer.append("\\tlmdot");
                        break;
                }
            }
        }

        // With \slmult1 the \sl value is a multiple of single spacing. With \slmult0 it is an
        // absolute spacing.
        buffer.append("\\sl").append((int) lineSpacing).append("\\slmult").append(spacingType);
        // \itap carries the current table nesting depth. The trailing space ends the last control
        // word, so the text that follows is not read as part of it.
        buffer.append("\\nowidctlpar\\aspalpha\\aspnum").append("\\faauto\\adjustright")
                .append("\\itap").append(delete).append("\\cgrig\\langnp1033\\langfeng2052 ");
    }

    //write paragraph
    private void WHITE(DSParagraph paragraph, int yPos) throws IOException {
        Vector pictures = new Vector();
        Vector children = paragraph.getChildren();
        int startY = paragraph.getStartYPos();
        // Every branch pushes one offset, built from the parent's offset plus this paragraph's x
        // and y, so children are placed relative to the paragraph. The single pop at the end
        // balances it.
        switch (getGraphics(paragraph)) {
            case 1:
                // deIndent runs before the push and so still sees the enclosing offset.
                deIndent(paragraph, yPos);
                getAlignment.push(new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos)));
                for (int i = 0; i < children.size(); i++) {
                    JRObjectResult child = (JRObjectResult) children.get(i);
                    // Only this branch skips children that isExport rejects.
                    if (!isExport(child)) continue;
                    C(child, child.getObjectType(), startY);
                }
                break;
            default:
                if (_colSpan(paragraph)) {
                    //write text with properties
                    getAlignment.push(new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos)));
                    for (int i = 0; i < children.size(); i++) {
                        JRObjectResult child = (JRObjectResult) children.elementAt(i);
                        // Pictures in mode 2 are held back and written after all other children.
                        if ((child instanceof DSPicture) && (getGraphics((JRVisiableResult) child) == 2))
                            pictures.add(child);
                        else if (child instanceof DSParagraphText)
                            _object((DSParagraphText) child, startY);
                        else
                            C(child, child.getObjectType(), startY);
                    }
                } else {
                    //else write text with rich format
                    _height(paragraph);
                    getAlignment.push(new Offset((Offset) getAlignment.peek(), paragraph.getX(), getY(paragraph, yPos)));
                    for (int i = 0; i < children.size(); i++) {
                        JRObjectResult child = (JRObjectResult) children.elementAt(i);
                        if ((child instanceof DSPicture) && (getGraphics((JRVisiableResult) child) == 2))
                            pictures.add(child);
                        else
                            C(child, child.getObjectType(), startY);
                    }

                }

                // The held-back pictures are written after the text and before the closing
                // paragraph mark.
                for (int i = 0; i < pictures.size(); i++) {
                    equals((DSPicture) pictures.get(i), startY);
                }
                int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
                fontSize = getEndColor(fontSize);
                // The closing paragraph mark carries the paragraph's own font size.
                this.add.write("{\\fs" + fontSize + "\\par}\n");
                break;
        }
        getAlignment.pop();
    }

    //checks whether any child has the 0x20 object type bit
    private boolean _colSpan(DSParagraph paragraph) {
        Vector children = paragraph.getChildren();
        // An empty paragraph returns false.
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult child = (JRObjectResult) children.get(i);
            if ((child.getObjectType() & 0x00000020) == 0x00000020) {
                return true;
            }
        }
        return false;
    }

    //write paragraph header
    private void _height(DSParagraph paragraph) {
        StringBuffer buffer = new StringBuffer(128);
        TW(paragraph, buffer);
        add.write(buffer.toString());
    }

    //write field content
    private void _isMergeHead(DSField field, int yPos) throws IOException {
        int[] styles = new int[7];    //0 Bold, 1 Italic, 2 Strikeline, 3 Underline, 4 Fontsize, 5 Strikeout style, 6 Underline style
        int[] areas = new int[4];
        Color[] colors = new Color[2];
        Offset offset = (Offset) getAlignment.peek();
        areas[0] = BW1(field.getX() + offset.dx);
        areas[1] = BW1(getY(field, yPos) + offset.dy);
        areas[2] = BW1(field.getWidth());
        areas[3] = BW1(field.getHeight());

        String value = "";
        Color background = CCUtil.getColorPropertyByName(field, "Background");
        Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");
        boolean strikeOut = CCUtil.getBooleanPropertyByName(field, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(field, "Underline");
        String originalFont = CCUtil.getStringPropertyByName(field, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
        boolean bold = CCUtil.getBooleanPropertyByName(field, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(field, "Italic");
        // The style bits must be read from the face name before getFont replaces it. A result of
        // -1 means the name carries no style, and then the Bold and Italic properties are used
        // instead.
        int styleBits = getFloatPropertyByName(originalFont);
        originalFont = getFont(originalFont);

        // Strikeout and underline styles and colors are read only when their flag is set.
        // Otherwise the slots stay 0 and null. colors[0] holds the strikeout color and colors[1]
        // the underline color.
        if (strikeOut) {
            styles[2] = 1;
            styles[5] = CCUtil.getIntPropertyByName(field, "StrikeoutStyle");
            colors[0] = CCUtil.getColorPropertyByName(field, "StrikeoutlineColor");
        }
        if (underline) {
            styles[3] = 1;
            styles[6] = CCUtil.getIntPropertyByName(field, "UnderlineStyle");
            colors[1] = CCUtil.getColorPropertyByName(field, "UnderlineColor");
        }

        //convert font style
        if (styleBits != -1) {
            if ((styleBits & 1) == 1) styles[0] = 1;
            if ((styleBits & 2) == 2) styles[1] = 1;
        } else {
            if (bold) styles[0] = 1;
            if (italic) styles[1] = 1;
        }

        styles[4] = getEndColor(fontSize);

        Render render = field.getRender();
        switch (getGraphics(field)) {
            case 1:
                add(render, field, yPos);
                break;
            default:
                if (render instanceof RenderText) {
                    Vector vLines = ((RenderText) render).getVLines();
                    // A null or empty line list leaves value as the empty string.
                    if ((vLines != null) && (vLines.size() != 0)) {
                        for (int i = 0; i < vLines.size(); i++) {
                            value = (String) vLines.get(i);
                        }
                    }
                    currentTimeMillis(value, styles, 1, originalFont, colors, foreground, background);
                } else if (render instanceof RenderList || render instanceof RenderDropDownList) {
                    addImage(render, field, yPos);
                } else {
                    append(field, yPos);
                }
        }
    }

    //write text run
    private void _isMergeRowHead(DSParagraphText text, int yPos, StringBuffer buffer) {
        int[] styles = new int[7];    //0 Bold, 1 Italic, 2 Strikeline, 3 Underline, 4 Fontsize, 5 Strikeout style, 6 Underline style
        int[] areas = new int[4];
        Color[] colors = new Color[2];
        boolean tabChar = text.getIsTab();
        Offset offset = (Offset) getAlignment.peek();

        int y = getY(text, yPos) + offset.dy;
        int height = text.getHeight();

        //check page bottom clip
        if (contains > 0 && contains < y + height) {
            if (contains < y) {
                return;
            } else {
                height = contains - y;
            }
        }
        areas[0] = BW1(text.getX() + offset.dx);
        areas[1] = BW1(y);
        areas[2] = BW1(text.getWidth());
        areas[3] = BW1(height);

        String value = text.getText();

        Color background = CCUtil.getColorPropertyByName(text, "Background");
        Color foreground = CCUtil.getColorPropertyByName(text, "Foreground");
        boolean strikeOut = CCUtil.getBooleanPropertyByName(text, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(text, "Underline");
        String originalFont = CCUtil.getStringPropertyByName(text, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(text, "FontSize");
        boolean bold = CCUtil.getBooleanPropertyByName(text, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(text, "Italic");
        // As for fields, the style bits come from the face name before it is replaced. Bit 1 is
        // bold and bit 2 is italic.
        int styleBits = getFloatPropertyByName(originalFont);
        originalFont = getFont(originalFont);

        if (strikeOut) {
            styles[2] = 1;
            styles[5] = CCUtil.getIntPropertyByName(text, "StrikeoutStyle");
            colors[0] = CCUtil.getColorPropertyByName(text, "StrikeoutlineColor");
        }
        if (underline) {
            styles[3] = 1;
            styles[6] = CCUtil.getIntPropertyByName(text, "UnderlineStyle");
            colors[1] = CCUtil.getColorPropertyByName(text, "UnderlineColor");
        }

        //convert font style
        if (styleBits != -1) {
            if ((styleBits & 1) == 1) styles[0] = 1;
            if ((styleBits & 2) == 2) styles[1] = 1;
        } else {
            if (bold) styles[0] = 1;
            if (italic) styles[1] = 1;
        }

        styles[4] = getEndColor(fontSize);

        int supersub = CCUtil.getIntPropertyByName(text, "SupersubScript");
        //Convert to awt font
        Font awtFont = FontSets.getFont(originalFont, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), Unit.convertUnitToPixel(fontSize));

        //append char to output string
        if (tabChar && getGraphics(text) != 1) {
            buffer.append("{\\tab}");
        } else {
            switch (getGraphics(text)) {
                case 1:
                    //superscript and subscript text use 2/3 of the font size
                    if (supersub > 0) {
                        // This uses integer math, so 12 becomes 8 and 10 becomes 6. awtFont was
                        // built before this step from the full size.
                        fontSize = fontSize * 2 / 3;
                    }

                    styles[4] = getEndColor(fontSize);
                    Vector words = text.getWords();
                    int[] positions = text.getWordsPosition();
                    int x0 = areas[0];
                    int width0 = areas[2];
                    // Positioned text uses the text height in twips as its box height.
                    areas[3] = Unit.convertUnitToPixel(text.getTextHeight(), 1440);

                    if (words.size() != 0) {
                        for (int i = 0; i < words.size(); i++) {
                            // Each word starts again from the run's box and is shifted by its own
                            // offset. With x0 1000, width0 3000 and a shift of 720, the word's box
                            // gets x 1720 and width 2280.
                            areas[0] = x0;
                            areas[2] = width0;

                            String word = (String) words.get(i);
                            int shift = Unit.convertUnitToPixel(positions[i], 1440);
                            areas[0] += shift;
                            areas[2] -= shift;
                            containsKey(false, areas, word, styles, colors, awtFont, 0, 0, 1, 1, fontSize, 1, originalFont, foreground, background, null, false, buffer);
                        }
                    } else {
                        // With no word list, the whole text goes out as one run in the run's box.
                        containsKey(false, areas, value, styles, colors, awtFont, 0, 0, 1, 1, fontSize, 1, originalFont, foreground, background, null, false, buffer);
                    }
                    break;
                default:
                    createImage(value, styles, supersub, originalFont, colors, foreground, background, buffer);
            }
        }
    }

    //write text with properties
    private void _object(DSParagraphText text, int yPos) {
        int[] areas = new int[4];

        Offset offset = (Offset) getAlignment.peek();
        areas[0] = BW1(text.getX() + offset.dx);
        areas[1] = BW1(getY(text, yPos) + offset.dy);
        areas[2] = BW1(text.getWidth());
        areas[3] = BW1(text.getHeight());
        String originalFont;
        int gradientEnd = getGradientEndColor(text);
        // A gradient end value of 2 is passed on as 3. Other values pass unchanged.
        int gradient = gradientEnd == 2 ? 3 : gradientEnd;

        int rotate = 0;

        Color background = CCUtil.getColorPropertyByName(text, "Background");

        int bgcolor1 = 1;
        int[] styles = new int[7];    //0 Bold, 1 Italic, 2 Strikeline, 3 Underline, 4 Fontsize, 5 Strikeout style, 6 Underline style

        text.getTemplate();
        String font = getStringProperty(text, "FontFace");
        // When the face name yields style bits other than -1, they override the Bold and Italic
        // properties.
        int fontStyle = getFloatPropertyByName(font);
        boolean isBold = false;
        boolean isItalic = false;
        if (fontStyle != -1) {
            if ((fontStyle & 1) == 1) isBold = true;
            if ((fontStyle & 2) == 2) isItalic = true;
        } else {
            isBold = getBooleanProperty(text, "Bold");
            isItalic = getBooleanProperty(text, "Italic");
        }
        boolean underline = getBooleanProperty(text, "Underline");

        PropertyInfo prop = new PropertyInfo(font, getFillProperty(text),
                isBold,
                isItalic,
                getBooleanProperty(text, "StrikeOut"));
        prop.Z = underline;

        FontInfo fontInfo = prop.getFontInfo();
        originalFont = fontInfo.getFontName();
        String value = text.getText();
        originalFont = getFont(originalFont);
        if (fontInfo.isBold()) {
            styles[0] = 1;
        }
        if (fontInfo.isItalic()) {
            styles[1] = 1;
        }
        if (prop.I) {
            styles[2] = 1;
        }
        if (prop.Z) {
            styles[3] = 1;
        }
        int fontSize = CCUtil.getIntPropertyByName(text, "FontSize");
        styles[4] = getEndColor(fontSize);

        Font awtFont = prop.getFont();

        getHal(text);

        int end = 3;
        int mode = 0;
        Color foreground = CCUtil.getColorPropertyByName(text, "Foreground");

        convertInchToPixel(false, areas, value, styles, new Color[]{null, null, null, null}, awtFont, rotate, 0, end, mode, fontSize, gradient, originalFont, foreground, background, null, false);
    }

}
