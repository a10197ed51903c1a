package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FontInfo;
import jet.export.util.CCUtil;

class ExportToRtfFlow extends BaseTool {
    /**
     * C[5] (202) is written as the RTF shapeType of the outer text-box shape. The 75 written
     * inside each \pict fallback is the picture-frame shape type.
     */
    private static final int[] C = new int[]{20, 1, 2, 3, 19, 202, 75, 24};
    public static final String[] NEWBORDERWIDTH = new String[]{"border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};

    /**
     * Indexed by alignment % 3 for alignments 0-8. Alignments 10 and 11 use index 3 (\qj).
     */
    private static final String[] ConvertProperties = new String[]{"\\ql", "\\qc", "\\qr", "\\qj"};
    public static final int BW1 = ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;
    /**
     * Indexed like feature[0..3]: a 1 in that slot emits bold, italic, strike or underline.
     */
    private static final String[] FILL_COLOR = new String[]{"\\b", "\\i", "\\strike", "\\ul"};
    private PrintWriter add;
    private StringBuffer background;
    private Hashtable black;
    private Hashtable charAt;
    private Vector close;
    private int contains;
    private int convertInchToPixel;
    private int dispose;
    private int dx;
    private int dy;
    private Stack getAlignment;

    private Hashtable getAscent = new Hashtable();
    private Hashtable getBackgroundColor = new Hashtable();

    /**
     * Writes one field as an RTF text-box shape. Fields whose rendered text has no width write
     * nothing.
     */
    private void background(RenderText text, JRObjectResult e, int y) {
        DSField field = (DSField) e;
        if (text.getWidth() <= 0) {
            return;
        }
        int[] area = new int[]{
            0, 0, 0, 0};
        Offset offset = (Offset) getAlignment.peek();
        area[0] = BW1(field.getX() + offset.dx);
        area[1] = BW1(getY(field, y) + offset.dy);

        area[2] = BW1(field.getWidth());
        area[3] = BW1(field.getHeight());
        int fillPatt = getGradientEndColor(field);
        // Fill pattern 2 is always passed on as 3.
        if (fillPatt == 2) {
            fillPatt = 3;
        }
        int border = 0;
        int left = CCUtil.getIntPropertyByName(field, "LeftLine");
        int right = CCUtil.getIntPropertyByName(field, "RightLine");
        int top = CCUtil.getIntPropertyByName(field, "TopLine");
        int bottom = CCUtil.getIntPropertyByName(field, "BottomLine");

        // RTF gets one line style for all sides. It is the first non-zero of left, top, right,
        // bottom, in that order.
        if (left != 0) {
            border = left;
        } else if (top != 0) {
            border = top;
        } else if (right != 0) {
            border = right;
        } else if (bottom != 0) {
            border = bottom;
        }
        int linewidth = CCUtil.getIntPropertyByName(field, "BorderWidth");
        Color background = CCUtil.getColorPropertyByName(field, "Background");
        Color bordercolor = CCUtil.getColorPropertyByName(field, "BorderColor");
        int alignment = 1; // 0 - 11
        int[] feature = new int[7];
        DSTemplatible t = field.getTemplate();
        PropertyInfo pi = null;
        if (getAscent.containsKey(t)) {
            pi = (PropertyInfo) getAscent.get(t);
        } else {

            String fontface = getStringProperty(field, "FontFace");
            int pattern = getFloatPropertyByName(fontface);
            boolean b = false;
            boolean i = false;
            // -1 means FontFace gave no style bits, so the Bold and Italic properties are used.
            // Otherwise bit 1 sets bold and bit 2 sets italic.
            if (pattern != -1) {
                if ((pattern & 1) == 1) {
                    b = true;
                }
                if ((pattern & 2) == 2) {
                    i = true;
                }
            } else {
                b = getBooleanProperty(field, "Bold");
                i = getBooleanProperty(field, "Italic");
            }
            boolean z = getBooleanProperty(field, "Underline");

            pi = new PropertyInfo(fontface, getFillPatternType(field), b, i, getBooleanProperty(field, "StrikeOut"));
            pi.Z = z;

            // font info is cached per template only when no font property is changed by a formula
            if (!getBackgroundColor.containsKey(t)) {
                boolean isFormular = black(field, "Bold");
                if (!isFormular) {
                    isFormular = black(field, "Italic");
                }
                if (!isFormular) {
                    isFormular = black(field, "FontFace");
                }
                if (!isFormular) {
                    isFormular = black(field, "FontSize");
                }
                if (!isFormular) {
                    isFormular = black(field, "StrikeOut");
                }
                if (!isFormular) {
                    isFormular = black(field, "Underline");
                }
                if (!isFormular) {
                    getAscent.put(t, pi);
                } else {
                    // Marks the template so the formula checks are not repeated. Its PropertyInfo
                    // is then rebuilt for every field.
                    getBackgroundColor.put(t, Boolean.FALSE);
                }
            }

        }
        FontInfo f = pi.getFontInfo();
        String fontface = f.getFontName();
        String s = field.toString();

        String name = getFont(fontface);
        if (f.isBold()) {
            feature[0] = 1;
        }
        if (f.isItalic()) {
            feature[1] = 1;
        }
        if (pi.I) {
            feature[2] = 1;
        }
        if (pi.Z) {
            feature[3] = 1;
        }
        // The raw FontSize is what contains() multiplies by the row count. feature[4] holds the
        // converted value written as \fs.
        int size = CCUtil.getIntPropertyByName(field, "FontSize");
        int fontSize = getEndColor(size);
        feature[4] = fontSize;
        Font font = pi.getFont();

        byte halign = getHal(field);

        // Paragraph children that are not at position 2 are always top-left (3 maps to \ql with
        // middle spacing in contains).
        if (field.getParent() instanceof DSParagraph && CCUtil.getIntPropertyByName(field, "position") != 2) {
            alignment = 3;
        } else {
            int verticalAlign = CCUtil.getIntPropertyByName(field, "VerticalAlignment");
            int horizontalAlign = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
            // alignment = row * 3 + column for columns 0-2, and 9 + row for justified. Rows are 0
            // top (vertical 1), 1 middle (vertical 0) and 2 bottom (vertical 2). Horizontal 0, 2,
            // 1, 3 map to left, centre, right, justified. Example: vertical 2, horizontal 1 gives
            // 8, so \qr with bottom spacing. Values outside these ranges keep the default 1 (top
            // centre).
            switch (verticalAlign) {
                case 0:
                    if (horizontalAlign == 0) {
                        alignment = 3;
                    } else if (horizontalAlign == 2) {
                        alignment = 4;
                    } else if (horizontalAlign == 1) {
                        alignment = 5;
                    } else if (horizontalAlign == 3) {
                        alignment = 10;
                    }
                    break;
                case 1:
                    if (horizontalAlign == 0) {
                        alignment = 0;
                    } else if (horizontalAlign == 2) {
                        alignment = 1;
                    } else if (horizontalAlign == 1) {
                        alignment = 2;
                    } else if (horizontalAlign == 3) {
                        alignment = 9;
                    }
                    break;
                case 2:
                    if (horizontalAlign == 0) {
                        alignment = 6;
                    } else if (horizontalAlign == 2) {
                        alignment = 7;
                    } else if (horizontalAlign == 1) {
                        alignment = 8;
                    } else if (horizontalAlign == 3) {
                        alignment = 11;
                    }
            }
        }
        Vector vs = text.getVLines();
        // A null line list counts as zero rows, so no font height is subtracted when spacing is
        // computed later.
        int rows = vs == null ? 0 : vs.size();
        if (rows > 0) {
            // Inside a paragraph only the first visual line is written.
            if (field.getParent() instanceof DSParagraph) {
                s = (String) vs.get(0);
            }
        }
        Color fontColor = CCUtil.getColorPropertyByName(field, "Foreground");
        boolean wordwrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");
        FontRenderContext fr = pi.getFontRender();

        if (!wordwrap) {
            // Without word wrap the text is fitted to the field's render width before writing.
            s = getHGap(s, font, fr, halign, charAt(field));
        }
        int[] borderFlags = dispose(field);
        boolean hasLayout = false;
        // Only the top width is checked. Its presence selects the per-side border layout for both
        // widths and colours.
        if (field.getPropertyByName(NEWBORDERWIDTH[0]) != null) {
            hasLayout = true;
        }
        int[] dxs = dx(field, hasLayout);
        Color[] colors = dy(field, hasLayout);

        // shrink the area by half of each drawn border (widths in twips)
        if (borderFlags[0] != 0 && dxs[0] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[0], 1440) / 2;
            area[1] += sep;
            area[3] -= sep;
        }
        if (borderFlags[2] != 0 && dxs[2] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[2], 1440) / 2;
            area[3] -= sep;
        }
        if (borderFlags[1] != 0 && dxs[1] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[1], 1440) / 2;
            area[0] += sep;
            area[2] -= sep;
        }
        if (borderFlags[3] != 0 && dxs[3] != 0) {
            int sep = Unit.convertUnitToPixel(dxs[3], 1440) / 2;
            area[2] -= sep;
        }

        int graphics = getGraphics(field);
        // Types 1 and 2 differ only in the first argument. Type 3 writes the shape with no
        // paragraph marks. The default writes a \par before every paragraph child except the
        // first, and always one after the field.
        switch (graphics) {
            case 1:
                convertInchToPixel(false, area, s, feature, colors, font, border, linewidth, alignment, rows, size, fillPatt, name, fontColor, background, bordercolor, wordwrap);
                break;
            case 2:
                convertInchToPixel(true, area, s, feature, colors, font, border, linewidth, alignment, rows, size, fillPatt, name, fontColor, background, bordercolor, wordwrap);
                break;
            case 3:
                contains(area, s, feature, colors, border, linewidth, alignment, name, font, size, rows, fontColor, background, bordercolor, wordwrap);
                break;
            default:
                if (field.getParent() instanceof DSParagraph) {
                    if (!field.equals(((DSParagraph) field.getParent()).getChildren().get(0))) {
                        add.write("{\\par}");
                    }
                }
                contains(area, s, feature, colors, border, linewidth, alignment, name, font, size, rows, fontColor, background, bordercolor, wordwrap);
                add.write("{\\par}");
                break;
        }
    }

    private boolean black(JRObjectResult o, String name) {
        return CCUtil.isChangeByFormularProperty(o, name);
    }

    private int charAt(DSField df) {
        return Unit.convertUnitToPixel(df.getRender().getWidth(), 72);
    }

    /**
     * Writes an unfilled, unlined shape of the given size. Its \pict fallback is filled with
     * fillColor and placed behind the text.
     */
    private void close(int width, int height, Color fillColor) {
        StringBuffer shape = new StringBuffer(256);
        shape.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").append("{\\fldrslt");
        shape.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright").append(width).append("\\shpbottom").append(height);
        shape.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
        shape.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}").append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn posrelh}{\\sv 2}}{\\sp{\\sn posrelv}{\\sv 2}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}").
                append("{\\sp{\\sn fBehindDocument}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        shape.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").
                append("{\\sp{\\sn dyTextTop}{\\sv 0}}").
                append("{\\sp{\\sn dxTextRight}{\\sv 0}}").
                append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        shape.append("{\\shptxt\\pard\\plain").
                append("\\li0\\ri0\\widctlpar").
                append("\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
        shape.append("{\\fs").append(24);
        shape.append('\u0020').append("\\par");
        shape.append("}}}}}");
        shape.append("{{\\pict{\\*\\picprop\\defshp").
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(75).
                append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}").
                append("{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(fillColor)).
                append("}}").append("{\\sp{\\sn fFilled}{\\sv 1}}").
                append("{\\sp{\\sn fBehindDocument}{\\sv 1}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
        shape.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal").append(width).append("\\pichgoal").append(height).append("\\wmetafile8").append("}}}}").append("\n");
        shape.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");
        add.write(shape.toString());
    }

    /**
     * Builds a single SHAPE field holding the text box, then writes it in one call.
     */
    private void contains(int[] area, String txt, int[] feature, Color[] BFlags, int border, int linewidth, int alignment, String name, Font font, int fontSize, int rows, Color fontColor, Color background, Color bordercolor, boolean wordwrap) {
        StringBuffer shape = new StringBuffer(256);
        int word;
        // Example: alignment 7 gives 1, so \qc. Alignment 10 gives 3, so \qj.
        word = alignment < 10 ? alignment % 3 : 3;
        // fFilled is 0 when there is no background, so the fill colour written before it has no
        // effect.
        int b = background == null ? 0 : 1;
        // RTF shape line widths are in EMU, which is 360000 per centimetre. For example, 0.1 cm
        // becomes 36000.
        int w = (int) (Unit.convertUnitToCentimeter(linewidth) * 360000.0);
        shape.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").append("{\\fldrslt");
        shape.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright").append(area[2]).append("\\shpbottom").append(area[3]);
        shape.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
        shape.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fillColor}{\\sv ").
                append(getFontMetrics(background)).append("}}").append("{\\sp{\\sn fFilled}{\\sv ").
                append(b).append("}}");
        getColorPropertyByName(shape, border, w, bordercolor);
        shape.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}").append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
        shape.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}");
        if (!wordwrap) {
            // Written only when word wrap is off.
            shape.append("{\\sp{\\sn WrapText}{\\sv 2}}");
        }
        shape.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}").
                append("{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        shape.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").
                append("{\\sp{\\sn dyTextTop}{\\sv 0}}").
                append("{\\sp{\\sn dxTextRight}{\\sv 0}}").
                append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        shape.append("{\\shptxt\\pard\\plain").
                append(ConvertProperties[word]);
        FontMetrics fm = getFontName(font);
        // Free height left in the box after one font size per visual row.
        int height_pixels = Unit.convertUnitToPixel(Unit.convertPixelToUnit(area[3], 1440) - fontSize * rows, 1440);
        // space before the paragraph for middle and bottom vertical alignment
        int space = -1;
        // && binds tighter than ||, so this reads "3 to 5, or 10" (middle rows). Middle gets half
        // the free height and bottom gets all of it, less ascent and descent.
        if (alignment > 2 && alignment <= 5 || alignment == 10) {
            space = height_pixels / 2 - fm.getAscent() - fm.getDescent();
        } else if (alignment > 5 && alignment <= 8 || alignment == 11) {
            space = height_pixels - fm.getAscent() - fm.getDescent();
        }
        // A zero or negative result writes no \sb, so the text stays at the top.
        if (space > 0) {
            shape.append("\\sb").append(space).append("\\sl240\\slmult1");
        }
        shape.append("\\li0\\ri0\\widctlpar").
                append("\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
        shape.append("{\\fs").append(feature[4]);
        if (fontColor != null) {
            shape.append("\\cf").append(getFontInfo(fontColor));
        }
        if (name != null) {
            Integer k = (Integer) charAt.get(name);
            // A font name missing from charAt falls back to font index 0.
            shape.append("\\f").append(k == null ? 0 : k.intValue());
        }
        shape.append(feature[0] == 1 ? FILL_COLOR[0] : "").
                append(feature[1] == 1 ? FILL_COLOR[1] : "").
                append(feature[2] == 1 ? FILL_COLOR[2] : "").
                append(feature[3] == 1 ? FILL_COLOR[3] : "");
        String statement = prepareText(txt);
        shape.append('\u0020').append(statement);
        shape.append("\\par");
        shape.append("}}}}}");
        shape.append("{{\\pict{\\*\\picprop\\defshp").
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(75).
                append("}}").
                append("{\\sp{\\sn fFlipH}{\\sv 0}}").
                append("{\\sp{\\sn fFlipV}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
        shape.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal").append(area[2]).append("\\pichgoal").append(area[3]).append("\\wmetafile8").append("}}}}").append("\n");
        shape.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");
        add.write(shape.toString());
    }
}
