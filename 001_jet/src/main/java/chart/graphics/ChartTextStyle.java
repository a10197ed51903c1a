/*
 * Holds the styling for one chart text string (font, pen, fill, underline and strikethrough codes,
 * rotation, shear, effect bit flags, word wrap) and measures and paints strings with it.
 * prepareLayout caches a TextLayout, decoration paths and a combined transform for the last
 * string, keyed on layoutText and layoutValid. computeBounds always rebuilds that cache for the
 * given render context before measuring, while drawText reuses it when the string matches. Setters
 * that change geometry call invalidate; pen, fill and the emboss, engrave, shadow and outline
 * flags are read only at draw time, so their setters and toggles leave the cache alone.
 */
package chart.graphics;

import chart.ChartEnv;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

/**
 * The class is used to specify style of text strings.
 */


public class ChartTextStyle implements Cloneable {
    /**
     * Mid-gray pattern shared by every instance, used for the offset pass of shadowed, embossed
     * and engraved text.
     */
    private static final ChartColorPattern GRAY_PATTERN = new ChartColorPattern(new Color(128, 128, 128));
    public static final int ROT_LEFT = 0;              
    public static final int ROT_MID = 1;
    public static final int ROT_RIGHT = 2;
    /**
     * Index equals the underline code handled by computeUnderline and drawDecoration, so "Double
     * Lines" at index 5 is case 5, which draws two lines.
     */
    private static final String[] UNDERLINE_STYLES = {
            "NONE", "Single", "Single Lower", 
            "Bold Line", "Bold Lower", "Double Lines", 
            "Bold Double", "Patterned Line", "Bold Patterned"
    };
    /**
     * Index equals the strikethrough code handled by computeStrikethrough and drawStrikethrough.
     */
    private static final String[] STRIKETHROUGH_STYLES = {
            "NONE", "Thin Line", "Bold Line", "Double Lines"
    };
    /**
     * Order follows java.awt.Font styles: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
     */
    private static final String[] FONT_STYLES = {
            "Plain", "Bold", "Italic", "Bold Italic"
    };
    /**
     * Bit flags combined in the attributes mask; NONE also serves as code 0 for underline and
     * strikethrough.
     */
    public static final int NONE = 0;                   
    public static final int EMBOSSED = 1;               
    public static final int ENGRAVED = 2;               
    public static final int SHADOWED = 4;               
    public static final int SUPERSCRIPT = 8;
    public static final int SUBSCRIPT = 16;
    public static final int DRAWOUTLINE = 32;
    private String fontName;                   
    private int fontSize;                               
    private int fontStyle;                              
    private ChartPenStyle fontPen;                                 
    private ChartFillPattern fontColor;                            
    /**
     * Underline code from 0 to 8, matching UNDERLINE_STYLES; codes outside that range draw
     * nothing.
     */
    private int underline;                              
    private int strikethrough;                          
    /**
     * Radians, since it goes straight to AffineTransform.rotate.
     */
    private double rotation;                            
    private float shearing;                             
    /**
     * Bit mask of the flag constants, tested by the isXxx methods.
     */
    private int attributes;                             
    /**
     * Built in layout space relative to the baseline and rebuilt on each layout; the transform is
     * applied only when drawing.
     */
    private GeneralPath underlinePath;
    private GeneralPath strikethroughPath;
    private TextLayout textLayout;
    private float underlineThickness;
    private float strikethroughThickness;
    /**
     * layoutValid and layoutText together form the cache key that prepareLayout checks.
     */
    private boolean layoutValid;
    private String layoutText;
    /**
     * -1 means no width was ever set, which keeps computeLines from running even when wordWrap is
     * true.
     */
    private float wordWrapWidth = -1;
    private boolean wordWrap;
    private int lineCount = 1;
    /**
     * One slot per character of the string, because a line holds at least one character; after
     * computeLineBounds the slots hold transformed boxes.
     */
    private Rectangle2D[] lineBounds;
    private Vector lines;
    /**
     * Render context transform followed by the sub/superscript scale, the shear and the rotation,
     * built in prepareLayout.
     */
    private AffineTransform transform;
    /**
     * boundsX and boundsY are written by computeBounds and read back through getX and getY.
     */
    private double boundsX;
    private double boundsY;
    /**
     * Deepest baseline-relative y reached by the underline, 0 when there is none.
     */
    private float underlineHeight = 0;

    /**
     * SansSerif 12 plain, default pen and color, no decoration, rotation or wrap.
     */
    public ChartTextStyle() {
        this("SansSerif", 12,
                0,
                new ChartPenStyle(),
                new ChartColorPattern(),
                NONE, NONE, (double) 0, (float) 0, NONE, false);
    }

    public ChartTextStyle(String fontName, int fontSize,
                          int fontStyle) {
        this(fontName, fontSize, fontStyle, new ChartPenStyle(),
                new ChartColorPattern(),
                NONE, NONE, (double) 0, (float) 0, NONE, false);
    }

    

    /**
     * References are stored as given; no layout is built until the first measure or draw.
     */
    public ChartTextStyle(String fontName, int fontSize,
                          int fontStyle, ChartPenStyle fontPen, ChartFillPattern fontColor,
                          int underline, int strikethrough, double rotation, float shearing,
                          int attributes, boolean wordWrap) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.fontPen = fontPen;
        this.fontColor = fontColor;
        this.underline = underline;
        this.strikethrough = strikethrough;
        this.rotation = rotation;
        this.shearing = shearing;
        this.attributes = attributes;
        this.wordWrap = wordWrap;
    }

    /**
     * Builds the text layout, decoration paths and transform for the given string,
     * unless a valid layout already exists.
     */
    private void prepareLayout(FontRenderContext fontRC, String convertedString) {

        // With no layout, drawText draws nothing and computeBounds returns an empty rectangle.
        if (convertedString == null || convertedString.length() <= 0) {
            textLayout = null;              // Invalidate any previous TextLayout
            layoutValid = false;
            return;
        }

        // A layout built for the same string is reused regardless of which render context is
        // passed. Other text, invalidate() or computeBounds forces a rebuild.
        if (layoutValid && textLayout != null && convertedString.equals(layoutText)) {
            return;
        }

        // Rotated text never wraps; the field itself is cleared, so setting rotation back to 0
        // does not restore wrapping until setWordWrap or setWordWrapper is called.
        wordWrap = (rotation == 0) ? wordWrap : false;
        Font font = new Font(fontName, fontStyle, fontSize);

        // Font names starting with * (star) are resolved by the environment
        if (fontName.startsWith("*")) {
            font = ChartEnv.getRealFont(fontName, fontStyle, fontSize);
        }

        // Without a context, start from identity with antialiasing and fractional metrics on.
        if (fontRC == null) {
            transform = new AffineTransform();      // The identity transform
            fontRC = new FontRenderContext(transform,
                    true,
                    true);
        } else {
            transform = fontRC.getTransform();
        }
        // Line metrics supply the underline, strikethrough, descent and ascent values used below.
        LineMetrics lineMetrics = font.getLineMetrics(convertedString, fontRC);
        // This local layout is used only for the visible advance (width without trailing spaces),
        // which sets the length of every decoration line.
        TextLayout textLayout = new TextLayout(convertedString, font, fontRC);
        float advance = textLayout.getVisibleAdvance();
        computeUnderline(lineMetrics, advance);
        computeStrikethrough(lineMetrics, advance);

        // Subscript takes precedence over superscript
        float superOffset = isSuperscript() ? -1f : 0f;
        float offset = isSubscript() ? 1f : superOffset;
        if (offset != 0f) {
            // The translate is concatenated after the scale, so it acts in scaled units; with
            // ascent 10 and advance 60, xPos is 10 and yPos 5, giving a real shift of about 6.67
            // right and 3.33 down for subscript (up for superscript).
            float yPos = lineMetrics.getAscent() / 2f;
            float factor = 2f / 3f;
            float xPos = advance * (1f - factor) / 2f;
            transform.scale(factor, factor);    // *** Note the order ! ***
            transform.translate(xPos, offset * yPos);
        }

        // Concatenated in this order, points are rotated first and then sheared.
        transform.shear(shearing, 0.0);
        transform.rotate(rotation);

        this.textLayout = new TextLayout(convertedString, font, fontRC);
        // Lines are computed only when a width was set through setWordWrap.
        if (wordWrap && wordWrapWidth >= 0) {
            computeLines(fontRC, convertedString);
        }

        // The cache key is stored last, so a layout that throws partway stays invalid.
        layoutText = convertedString;
        layoutValid = true;
    }

    /**
     *
     * returns the dimension structure for the string based on specified graphics information
     */
    public Rectangle2D getDimension(Graphics2D graphics, String convertedString) {
        // Measures with the context of the target graphics, so hints and device scaling match what
        // drawText will use.
        FontRenderContext frc = graphics.getFontRenderContext();
        return computeBounds(frc, convertedString);
    }

    /**
     *
     * Retrieve size info without Graphics2D context, in pointSize reference.
     */
    public Rectangle2D getDimension(String convertedString) {
        // Identity transform with antialiasing and fractional metrics off gives sizes in points.
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
        return computeBounds(frc, convertedString);
    }

    /**
     *
     * returns the dimension structure for the string based on specified text style
     * with zero text rotation.
     */
    public Rectangle2D getZeroRotationDimension(String convertedString) {
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, false);
        // Leaves the style unrotated after the call; the rotation field is not restored.
        rotation = 0.0;
        return computeBounds(frc, convertedString);
    }

    /**
     *
     * method to compute the bounds of this text style based on specified FontRenderContext.
     */
    private Rectangle2D computeBounds(FontRenderContext fontRC, String convertedString) {
        // Forcing a rebuild makes the transform reflect this context even when the string was
        // already laid out.
        layoutValid = false;
        prepareLayout(fontRC, convertedString);

        if (textLayout == null || convertedString == null) {
            return new Rectangle2D.Float();
        }

        Rectangle2D bounds = null;

        // Height is the sum of line heights plus one gap per line, e.g. three 12-high lines with
        // gap 2 give 12 + 14 + 14 + 2 = 42; width is the widest line.
        if (wordWrap && wordWrapWidth >= 0) {
            bounds = ((TextLayout) lines.get(0)).getBounds();
            double height = bounds.getHeight();
            double width = bounds.getWidth();
            for (int i = 1; i < lineCount; ++i) {
                Rectangle2D lineBound = ((TextLayout) lines.get(i)).getBounds();
                height += lineBound.getHeight() + ChartEnv.WORDWRAPPER_GAP;
                bounds.createUnion(lineBound);
                width = (width < lineBound.getWidth()) ? lineBound.getWidth() : width;
            }
            height += ChartEnv.WORDWRAPPER_GAP;
            // The box is anchored at the unwrapped layout's x and y, then its corners are run
            // through the transform and bounded again.
            bounds.setRect(textLayout.getBounds().getX(), textLayout.getBounds().getY(), width, height);
            boundsX = textLayout.getBounds().getX();
            boundsY = textLayout.getBounds().getY() - height;
            GeneralPath tpath = new GeneralPath();
            tpath.append(bounds.getPathIterator(transform),
                    false);

            bounds = tpath.getBounds2D();
        } else {
            Rectangle2D layoutBounds = textLayout.getBounds();
            // Unrotated text is measured from its actual transformed outline.
            bounds = textLayout.getOutline(transform).getBounds2D();
            // Rotated text: place the enclosing box of the unrotated bounds at x = 0 and y = 0.
            if (rotation != 0) {
                double origin = 0;
                double cosTheta = java.lang.Math.abs(Math.cos(rotation));
                double sinTheta = java.lang.Math.abs(Math.sin(rotation));
                // Axis-aligned size of the rotated unrotated box: width 100 and height 20 turned
                // by π/2 give cos 0 and sin 1, so 20 wide and 100 high.
                bounds.setRect(origin,
                        origin,
                        (sinTheta * layoutBounds.getHeight() + cosTheta * layoutBounds.getWidth()),
                        (sinTheta * layoutBounds.getWidth() + cosTheta * layoutBounds.getHeight()));
            }
            // Uses the untransformed layout x, and the layout y minus the final box height.
            boundsX = layoutBounds.getX();
            boundsY = layoutBounds.getY() - bounds.getHeight();
        }
        return bounds;
    }

    /**
     * This Method prints the text on the given graphics context based on specified information
     */
    public void drawText(Graphics2D graphics, String convertedString, float x, float y) {
        float deflateX = 0;
        boolean alternateLine = false;
        // Rebuilds only when the cache misses; a layout cached from another context is reused as
        // is.
        if (!layoutValid || convertedString == null || !convertedString.equals(layoutText)) {
            prepareLayout(graphics.getFontRenderContext(), convertedString);
        }

        if (textLayout == null) {
            return; // Invalide layout can be due to ill formed string
        }

        // Shadow offsets by the underline thickness, emboss by +1 and engrave by -1 on both axes;
        // if several flags are set, shadow wins, then emboss.
        if (isShadowed()) {         // Add shadow gap
            deflateX = underlineThickness;
            alternateLine = true;
        } else if (isEmbossed()) {
            deflateX = 1;
            alternateLine = true;
        } else if (isEngraved()) {
            deflateX = -1;
            alternateLine = true;
        }

        // Translating before applying the transform places the layout's baseline origin at (x, y).
        graphics.translate(x, y);
        graphics.transform(transform);

        // The gray offset pass is drawn first so the normal pass lands on top of it.
        if (alternateLine == true) {
            graphics.translate(deflateX, deflateX);
            drawDecoration(graphics, true);
            drawGlyphs(graphics, true);
            drawStrikethrough(graphics, true);
            graphics.translate(-deflateX, -deflateX);
        }

        drawDecoration(graphics, false);
        drawGlyphs(graphics, false);
        drawStrikethrough(graphics, false);

        try {
            // Undoes the transform and then the translate in reverse order; if the inverse throws,
            // the trace is printed and only the translate is undone.
            graphics.transform(transform.createInverse());
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

        graphics.translate(-x, -y);
    }

    /**
     * draw the glyphs (letters) for this string with the given graphics object
     */
    private void drawGlyphs(Graphics2D graphics, boolean shadowed) {
        Rectangle2D textLayoutBounds = textLayout.getBounds();
        // The fill pattern is asked for a paint sized to the layout bounds; no paint, or the
        // outline flag, sends drawing through drawOutline.
        Paint paint = (fontColor == null) ? null : fontColor.getPaint(graphics, textLayoutBounds);
        if (paint != null && !isOutlined()) {
            drawWithPaint(paint, graphics, shadowed);
        } else {
            drawOutline(graphics, shadowed);
        }
    }

    /**
     * draw the outline for this string with the given graphics object
     */
    private void drawOutline(Graphics2D graphics, boolean shadowed) {
        // Multi-line wrapped text uses the combined line outlines, and otherwise the single layout
        // outline.
        Shape outline = (wordWrap && lineCount > 1) ? getWrappedOutline() : textLayout.getOutline(null);
        if (shadowed) {
            // The offset pass is a solid gray fill, with no pen stroke even for outlined text.
            GRAY_PATTERN.fill(graphics, outline);
        } else {
            if (fontColor != null) {
                fontColor.fill(graphics, outline);
            }
            // Outlined text is filled first and then stroked with the font pen, so the stroke
            // stays visible.
            if (isOutlined()) {
                fontPen.draw(graphics, outline);
            }
        }
    }

    

    /**
     * Combines the outlines of the wrapped lines, placed as fillLines places them.
     */
    private Shape getWrappedOutline() {
        GeneralPath path = new GeneralPath();
        float drawYPos = 0;
        for (int i = 0; i < lineCount; ++i) {
            // Each line moves down by its own transformed height plus the gap; with heights 14 and
            // gap 2, lines sit at 0, 16 and 32.
            drawYPos += (i == 0) ? 0 : (float) lineBounds[i].getHeight() + ChartEnv.WORDWRAPPER_GAP;
            path.append(((TextLayout) lines.get(i)).getOutline(AffineTransform.getTranslateInstance(0.0, drawYPos)), false);
        }
        return path;
    }

    /**
     * Sets gray or the given paint on the graphics and restores the caller's paint at the end.
     */
    private void drawWithPaint(Paint paint, Graphics2D graphics, boolean shadowed) {
        Paint originalPaint = graphics.getPaint();
        if (shadowed) {
            graphics.setColor(GRAY_PATTERN.getColor());
        } else {
            graphics.setPaint(paint);
        }
        // The shadow pass of wrapped text goes through drawOutline, which fills the combined
        // wrapped outline in gray.
        if (wordWrap && lineCount > 1 && !shadowed) {
            fillLines(graphics);
        } else {
            drawOutline(graphics, shadowed);
        }
        graphics.setPaint(originalPaint);
    }

    /**
     * draw the TextLayout decoration (underline) for this string with the given graphics object
     */
    private void drawDecoration(Graphics2D graphics, boolean shadowed) {
        // Codes 1, 2 and 5 are stroked with the pen's own width, codes 3, 4 and 6 with the
        // underline thickness, and codes 7 and 8 are closed bands that are filled.
        if (underline != NONE && underlinePath != null) {
            switch (underline) {
                case 1:
                case 2:
                case 5:
                    if (shadowed) {
                        drawWithGrayPen(graphics,
                                underlinePath);
                    } else {
                        fontPen.draw(graphics, underlinePath);
                    }
                    break;
                case 3:
                case 4:
                case 6:
                    // The pen width is changed on the shared pen and restored right after drawing.
                    float width = fontPen.getPenWidth();
                    fontPen.setPenWidth(underlineThickness);
                    if (shadowed) {
                        drawWithGrayPen(graphics,
                                underlinePath);
                    } else {
                        fontPen.draw(graphics, underlinePath);
                    }
                    fontPen.setPenWidth(width);
                    break;
                case 7:
                case 8:
                    if (shadowed) {
                        GRAY_PATTERN.fill(graphics, underlinePath);
                    } else {
                        if (fontColor != null) {
                            fontColor.fill(graphics, underlinePath);
                        }
                        if (isOutlined()) {
                            fontPen.draw(graphics, underlinePath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Draws the path with the font pen temporarily set to the gray shadow color.
     */
    private void drawWithGrayPen(Graphics2D g, GeneralPath path) {
        // Swaps the shared pen's color to gray for one draw, then puts the previous pattern back.
        ChartColorPattern pattern = fontPen.getPenColor();
        fontPen.setPenColor(GRAY_PATTERN);
        fontPen.draw(g, path);
        fontPen.setPenColor(pattern);
    }

    /**
     * draw the TextLayout strikethrough for this string
     */
    private void drawStrikethrough(Graphics2D graphics, boolean shadowed) {
        if (strikethrough != NONE) {
            // Code 2 is stroked at the strikethrough thickness; codes 1 and 3 use the pen's
            // current width.
            if (strikethrough == 2) {
                float width = fontPen.getPenWidth();
                fontPen.setPenWidth(strikethroughThickness);
                if (shadowed) {
                    drawWithGrayPen(graphics, strikethroughPath);
                } else {
                    fontPen.draw(graphics, strikethroughPath);
                }
                fontPen.setPenWidth(width);
            } else if (shadowed) {
                drawWithGrayPen(graphics, strikethroughPath);
            } else {
                fontPen.draw(graphics, strikethroughPath);
            }
        }
    }

    /**
     * y grows downward from the baseline: ySingle is the underline offset plus a third of the
     * thickness, yDouble the descent plus the same, so offset 1, descent 3 and thickness 0.6 give
     * 1.2 and 3.2.
     */
    private void computeUnderline(LineMetrics lineMetrics, float advance) {
        underlineHeight = 0;
        underlineThickness = lineMetrics.getUnderlineThickness();

        underlinePath = new GeneralPath();
        float ySingle = lineMetrics.getUnderlineOffset();
        float yDouble = lineMetrics.getDescent();

        ySingle += underlineThickness / 3;
        yDouble += underlineThickness / 3;

        switch (underline) {
            case 0:
                break;

            case 1:
                underlinePath.moveTo(0, ySingle);
                underlinePath.lineTo(advance, ySingle);
                underlineHeight += ySingle;
                break;

            case 2:
                underlinePath.moveTo(0, yDouble);
                underlinePath.lineTo(advance, yDouble);
                underlineHeight += yDouble;
                break;

            case 3:
                // Bold lines sit half a thickness lower so the wider stroke starts at the thin
                // line's position; with thickness 0.6 that is 1.5.
                underlinePath.moveTo(0, ySingle + underlineThickness / 2);
                underlinePath.lineTo(advance, ySingle + underlineThickness / 2);
                underlineHeight += ySingle + underlineThickness / 2;
                break;

            case 4:
                underlinePath.moveTo(0, yDouble + underlineThickness / 2);
                underlinePath.lineTo(advance, yDouble + underlineThickness / 2);
                underlineHeight += yDouble + underlineThickness / 2;
                break;

            case 5:
                underlinePath.moveTo(0, ySingle);
                underlinePath.lineTo(advance, ySingle);
                underlinePath.moveTo(0, yDouble);
                underlinePath.lineTo(advance, yDouble);
                underlineHeight += yDouble;
                break;

            case 6:
                underlinePath.moveTo(0, ySingle + underlineThickness / 2);
                underlinePath.lineTo(advance, ySingle + underlineThickness / 2);
                underlinePath.moveTo(0, yDouble + underlineThickness / 2);
                underlinePath.lineTo(advance, yDouble + underlineThickness / 2);
                underlineHeight += yDouble + underlineThickness / 2;
                break;

            // A band one thickness tall under the text, filled rather than stroked by
            // drawDecoration.
            case 7:
                underlinePath.moveTo(0, ySingle);
                underlinePath.lineTo(advance, ySingle);
                underlinePath.lineTo(advance, ySingle + underlineThickness);
                underlinePath.lineTo(0, ySingle + underlineThickness);
                underlinePath.closePath();
                underlineHeight += ySingle + underlineThickness;
                break;

            // Band spanning from the single-line position down to the descent-based position.
            case 8:
                underlinePath.moveTo(0, ySingle);
                underlinePath.lineTo(advance, ySingle);
                underlinePath.lineTo(advance, yDouble);
                underlinePath.lineTo(0, yDouble);
                underlinePath.closePath();
                underlineHeight += yDouble;
                break;
        }
    }

    private void computeStrikethrough(LineMetrics lineMetrics, float advance) {
        // The strikethrough offset is baseline-relative, so it is normally negative (above the
        // baseline).
        float yPos = lineMetrics.getStrikethroughOffset();
        strikethroughPath = new GeneralPath();

        strikethroughThickness = lineMetrics.getStrikethroughThickness();

        switch (strikethrough) {
            case 0:
                break;

            case 1:
                strikethroughPath.moveTo(0, yPos);
                strikethroughPath.lineTo(advance, yPos);
                break;

            case 2:
                strikethroughPath.moveTo(0, yPos + strikethroughThickness / 2);
                strikethroughPath.lineTo(advance, yPos + strikethroughThickness / 2);
                break;

            // Two lines one thickness above and below the strikethrough position.
            case 3:
                strikethroughPath.moveTo(0, yPos - strikethroughThickness);
                strikethroughPath.lineTo(advance, yPos - strikethroughThickness);
                strikethroughPath.moveTo(0, yPos + strikethroughThickness);
                strikethroughPath.lineTo(advance, yPos + strikethroughThickness);
                break;
        }
    }

    

    /**
     * Breaks the string into lines of the word-wrap width.
     */
    private void computeLines(FontRenderContext fontRC, String convertedString) {
        // Uses the style's resolved font attributes so the line breaks match the rendered font.
        AttributedCharacterIterator paragraph = new AttributedString(convertedString, this.getFont().getAttributes()).getIterator();
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, fontRC);
        lineCount = 0;
        lines = new Vector(0, 1);
        lineBounds = new Rectangle2D[convertedString.length()];

        // nextLayout returns null once the text is used up, which ends the loop.
        TextLayout layout = lineMeasurer.nextLayout(wordWrapWidth);

        while (layout != null) {
            lines.add(layout);
            lineBounds[lineCount] = (Rectangle2D.Float) layout.getBounds();
            ++lineCount;
            layout = lineMeasurer.nextLayout(wordWrapWidth);
        }
        // Converts each line box to transformed space, which the draw offsets and bounds then use.
        computeLineBounds();
    }

    /**
     * this method fills the lines in case of wordwrapping
     */
    private void fillLines(Graphics2D graphics) {
        // Uses the same vertical offsets as getWrappedOutline and undoes each translate, so the
        // graphics position is unchanged afterwards.
        float drawYPos = 0;
        for (int i = 0; i < lineCount; ++i) {
            drawYPos += (i == 0) ? 0 : (float) lineBounds[i].getHeight() + ChartEnv.WORDWRAPPER_GAP;
            graphics.translate(0.0, drawYPos);

            TextLayout textLayout = (TextLayout) lines.get(i);
            Shape outline = textLayout.getOutline(null);

            if (fontColor != null) {
                fontColor.fill(graphics, outline);
            }
            graphics.translate(0.0, -drawYPos);
        }
    }

    private void computeLineBounds() {
        GeneralPath tpath = new GeneralPath();
        for (int i = 0; i < lineCount; ++i) {
            // reset keeps corners of earlier lines out of this line's box.
            tpath.reset();
            tpath.append(lineBounds[i].getPathIterator(transform),
                    false);

            // For example, under the 2/3 superscript scale a 12-high line is stored as 8 high.
            lineBounds[i] = (Rectangle2D.Float) tpath.getBounds2D();
        }
    }

    

    public String getFontName() {
        return fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public ChartPenStyle getFontPen() {
        return fontPen;
    }

    public ChartFillPattern getFontColor() {
        return fontColor;
    }

    

    /**
     * Throws ClassCastException unless the fill is a ChartColorPattern, and NullPointerException
     * when there is none.
     */
    public java.awt.Color getTextColor() {
        return ((ChartColorPattern) fontColor).getColor();
    }

    public int getUnderline() {
        return underline;
    }

    /**
     * Holds the value from the last layout built.
     */
    public float getUnderlineHeight() {
        return underlineHeight;
    }

    public int getStrikethrough() {
        return strikethrough;
    }

    public double getRotation() {
        return rotation;
    }

    public float getShearing() {
        return shearing;
    }

    public boolean isEmbossed() {
        return (attributes & EMBOSSED) == EMBOSSED;
    }

    public boolean isEngraved() {
        return (attributes & ENGRAVED) == ENGRAVED;
    }

    public boolean isShadowed() {
        return (attributes & SHADOWED) == SHADOWED;
    }

    public boolean isSuperscript() {
        return (attributes & SUPERSCRIPT) == SUPERSCRIPT;
    }

    public boolean isSubscript() {
        return (attributes & SUBSCRIPT) == SUBSCRIPT;
    }

    public boolean isOutlined() {
        return (attributes & DRAWOUTLINE) == DRAWOUTLINE;
    }

    

    public void setFontName(String fontName) {
        this.fontName = fontName;
        invalidate();
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        invalidate();
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        invalidate();
    }

    /**
     * No invalidate here: the pen is read only at draw time.
     */
    public void setFontPen(ChartPenStyle fontPen) {
        this.fontPen = fontPen;
    }

    public void setFontColor(ChartFillPattern fontColor) {
        this.fontColor = fontColor;
    }    

    

    public void setUnderline(int underline) {
        this.underline = underline;
        invalidate();
    }

    public void setStrikethrough(int strikethrough) {
        this.strikethrough = strikethrough;
        invalidate();
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public void setShearing(float shearing) {
        this.shearing = shearing;
        invalidate();
    }

    /**
     * Emboss excludes engrave, shadow and outline.
     */
    public void toggleEmbossed() {
        attributes ^= EMBOSSED;
        attributes &= (~(ENGRAVED + SHADOWED + DRAWOUTLINE));
    }

    /**
     * Engrave excludes emboss, shadow and outline.
     */
    public void toggleEngraved() {
        attributes ^= ENGRAVED;
        attributes &= (~(EMBOSSED + SHADOWED + DRAWOUTLINE));
    }

    /**
     * Shadow excludes emboss and engrave but may combine with outline.
     */
    public void toggleShadowed() {
        attributes ^= SHADOWED;
        attributes &= (~(EMBOSSED + ENGRAVED));
    }

    public void toggleOutlined() {
        attributes ^= DRAWOUTLINE;
        attributes &= (~(EMBOSSED + ENGRAVED));
    }

    /**
     * Superscript and subscript exclude each other, and both change the layout transform, hence
     * invalidate.
     */
    public void toggleSuperscript() {
        attributes ^= SUPERSCRIPT;
        attributes &= (~SUBSCRIPT);
        invalidate();
    }

    public void toggleSubscript() {
        attributes ^= SUBSCRIPT;
        attributes &= (~SUPERSCRIPT);
        invalidate();
    }

    
    private void invalidate() {
        layoutValid = false;
    }

    /**
     * return the Font for this style
     */
    public Font getFont() {
        if (fontName.startsWith("*")) {
            return ChartEnv.getRealFont(fontName, fontStyle, fontSize);
        } else {
            return new Font(fontName, fontStyle, fontSize);
        }
    }

    

    /**
     * The shared array itself is returned, so writing into it changes it for every caller.
     */
    public static String[] getBuiltinFontStyles() {
        return FONT_STYLES;
    }

    public static String[] getBuiltinUnderlines() {
        return UNDERLINE_STYLES;
    }

    public static String[] getBuiltinStrikethrough() {
        return STRIKETHROUGH_STYLES;
    }

    /**
     * Negative widths are clamped to 0; this also turns wrapping on.
     */
    public void setWordWrap(float width) {
        wordWrapWidth = (width < 0) ? 0 : width;
        wordWrap = true;
        invalidate();
    }

    public boolean getWordWrapper() {
        return wordWrap;
    }

    /**
     * Turning wrap on here without a width has no effect while wordWrapWidth is still -1.
     */
    public void setWordWrapper(boolean wordwrap) {
        wordWrap = wordwrap;
        invalidate();
    }

    public int getWrapperGap() {
        return ChartEnv.WORDWRAPPER_GAP;
    }

    

    /**
     * Meaningful only after a getDimension call.
     */
    public double getX() {
        return boundsX;
    }

    public double getY() {
        return boundsY;
    }

    

    /**
     * Pen and fill are cloned; the layout cache and wordWrapWidth are not copied, so the copy
     * rebuilds on first use and wraps only after setWordWrap.
     */
    @Override
    public Object clone() {
        ChartFillPattern pattern = null;
        if (fontColor != null) {
            pattern = (ChartFillPattern) fontColor.clone();
        }
        return new ChartTextStyle(fontName, fontSize,
                fontStyle, (ChartPenStyle) fontPen.clone(), pattern,
                underline, strikethrough, rotation, shearing,
                attributes, wordWrap);
    }

    /**
     * The pen's color pattern is changed in place, and a fill that is not a solid color is
     * replaced by a new one.
     */
    public void setForeground(Color color) {
        fontPen.getPenColor().setColor(color);
        if (fontColor instanceof ChartColorPattern) {
            ((ChartColorPattern) fontColor).setColor(color);
        } else {
            fontColor = new ChartColorPattern(color);
        }
    }

    

    public void setFont(Font font) {
        // Font.getFontName gives the face name, not the family name.
        fontName = font.getFontName();
        fontSize = font.getSize();
        fontStyle = font.getStyle();
        invalidate();
    }

    /**
     * Transformed height of the first wrapped line from the last wrap, or -1 if no wrap ever ran.
     */
    public double getWordWrapFristLineHeight() {
        if (lineBounds != null) {
            return lineBounds[0].getHeight();
        } else {
            return -1;
        }
    }
}
