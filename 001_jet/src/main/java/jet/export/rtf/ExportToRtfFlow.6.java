package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSBarcode;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.thinviewer.JReportBarcode;

class ExportToRtfFlow extends BaseTool {

    /**
     * RTF shape type codes.
     */
    private static final int[] C =
        { 20, 1, 2, 3, 19, 202, 75, 24 };

    /**
     * Alignment property for the text.
     */
    private static final String[] ConvertProperties =
        { "\\ql", "\\qc", "\\qr", "\\qj"};

    public static final FontMetrics FMT =
        getFontName(ExportToRtfFlow.FT);

    public static final FontMetrics FMB =
        getFontName(ExportToRtfFlow.FB);

    public static final int BW1 =
        ExportToRtfFlow.FMB.stringWidth(ExportToRtfFlow.CONTACT) * 20;

    /**
     * Style flags in RTF target format.
     */
    private static final String[] FILL_COLOR =
        { "\\b", "\\i", "\\strike","\\ul" };

    private PrintWriter add; // output writer

    private Hashtable black; // color object : color index

    private Hashtable charAt; // font name : font index

    private int containsKey;

    private int convertInchToPixel;

    private int convertPixelToUnit; // shape id counter

    private int convertUnitToCentimeter; // shape z-order counter

    private int convertUnitToPixel;

    private int createImage;

    private int currentTimeMillis;

    private int cyan;

    private int deIndent;

    /**
     * Depth of nested containers written in the default subreport mode.
     */
    private int delete;

    /**
     * Anchor positioning mode; 1 positions shapes relative to the page.
     */
    private int dx;

    /**
     * Depth of nested subreports written in mode 1.
     */
    private int dy;

    /**
     * Vertical shift for page-relative shape positions.
     */
    private int elements;

    /**
     * Top offset subtracted from margin-relative shape positions.
     */
    private int error = 0;

    private BufferedOutputStream fillColor;

    /**
     * Image engine producing images of rendered fields.
     */
    private ImageEngine fillPattern;

    /**
     * Stack of offsets, accumulating the absolute position of the
     * parent result nodes.
     */
    private Stack getAlignment;

    /**
     * Appends a text box shape to the buffer.
     *
     * @param inCell whether the shape is laid out inside a table cell
     * @param bounds shape bounds (x, y, width, height)
     * @param text shape text
     * @param style array with style flags and font size
     * @param colors colors for shape text.
     * <br>colors[1] is underline color
     * @param font font of the text
     * @param borderStyle border style passed to the border writer
     * @param borderWidth border width
     * @param alignment text alignment code
     * @param lineHeight together with <tt>lineCount</tt> the height
     * subtracted from the shape height for vertical alignment
     * @param lineCount see <tt>lineHeight</tt>
     * @param horizontalPosition horizontal position used inside a cell
     * @param fontName name of the font
     * @param foregroundColor text color
     * @param backgroundColor fill color
     * @param borderColor border color
     * @param wordWrap whether text is wrapped
     * @param buf target buffer
     */
    private void containsKey(boolean inCell, int[] bounds,
        String text, int[] style, Color[] colors, Font font,
        int borderStyle,
        int borderWidth, int alignment,
        int lineHeight, int lineCount, int horizontalPosition,
        String fontName, Color foregroundColor, Color backgroundColor,
        Color borderColor, boolean wordWrap,
        final StringBuffer buf)
    {
        // Alignment codes form a grid: 0-2 are top, 3-5 middle and 6-8 bottom, and within each row
        // the value modulo 3 picks left, center or right. Codes 10 and above are justified, so 10
        // is justified middle and 11 justified bottom. Code 9 maps to left here.
        int alignIndex = alignment < 10 ? alignment % 3 : 3;
        int filled = 0;
        String str;

        if (backgroundColor != null)
            filled = 1;

        // English Metric Units, 360000 per centimeter; a 0.1 cm border becomes 36000.
        int lineWidth = (int)(Unit.convertUnitToCentimeter(borderWidth) *360000.0);

        buf.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst");

        // Inside a table cell the shape sits at the origin of its cell, and only the width and
        // height from bounds are used.
        if (inCell) {
            buf.append("\\shpleft").append(0)
               .append("\\shptop").append(0)
               .append("\\shpright").append(bounds[2])
               .append("\\shpbottom").append(bounds[3]);
            buf.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
            buf.append("\\shpwr2\\shpwrk0");
        }
        else {
            // In mode 1 the shape is page-relative and shifted down by elements; otherwise it is
            // margin-relative and shifted up by error. The posrelv value written further down must
            // agree with this choice.
            if(dx==1){
                buf.append("\\shpleft").append(bounds[0])
                   .append("\\shptop").append(bounds[1] + elements)
                   .append("\\shpright").append(bounds[0] + bounds[2])
                   .append("\\shpbottom").append(bounds[1] + bounds[3] + elements);
                buf.append("\\shpbxmargin\\shpbypage");
            }else{
                buf.append("\\shpleft").append(bounds[0])
                   .append("\\shptop").append(bounds[1] - error)
                   .append("\\shpright").append(bounds[0] + bounds[2])
                   .append("\\shpbottom").append(bounds[1] + bounds[3] - error);
                buf.append("\\shpbxmargin\\shpbymargin");
            }
            buf.append("\\shpwr3\\shpwrk2");
        }
        // Both counters are post-incremented, so every shape gets a new z-order and id. The id
        // counter is shared with the picture shapes written by convertUnitToCentimeter.
        buf.append("\\shpfblwtxt0")
           .append("\\shpz").append(convertUnitToCentimeter++)
           .append("\\shplid").append(convertPixelToUnit++);

        // write shape type and fill color
        buf.append("{\\sp{\\sn shapeType}{\\sv ").
             append(C[5]).
             append("}}").

            append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").
            append("{\\sp{\\sn dyTextTop}{\\sv 0}}").
            append("{\\sp{\\sn dxTextRight}{\\sv 0}}").
            append("{\\sp{\\sn dyTextBottom}{\\sv 0}}").
            append("{\\sp{\\sn fFlipH}{\\sv 0}}").
            append("{\\sp{\\sn fFlipV}{\\sv 0}}").
            append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}").
             append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");

        // fFilled is written either way; filled is 1 exactly when a background color is given.
        if (backgroundColor != null) {
            buf.append("{\\sp{\\sn fillColor}{\\sv ")
               .append(getFontMetrics(backgroundColor))
               .append("}}").append("{\\sp{\\sn fFilled}{\\sv ").append(filled).append("}}");
        }
        else
            buf.append("{\\sp{\\sn fFilled}{\\sv ").append(filled).append("}}");

        getColorPropertyByName(buf, borderStyle, lineWidth, borderColor);
        if (inCell) {
            buf.append("{\\sp{\\sn posh}{\\sv ").append(horizontalPosition).append("}}");
            buf.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
            buf.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
        }
        if(dx==1){
             buf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        }else{
            buf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        }
        if (!wordWrap)
            buf.append("{\\sp{\\sn WrapText}{\\sv 2}}");
        if (inCell) {
            buf.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        }
        buf.append("{\\shptxt\\pard\\plain").append(ConvertProperties[alignIndex]);

        FontMetrics fontMetrics = getFontName(font);
        // Remaining height of the box after lineCount lines of lineHeight, converted through Unit
        // at 1440 and back.
        int ysize = Unit.convertUnitToPixel(
                Unit.convertPixelToUnit(bounds[3],1440) - lineCount*lineHeight,1440);
        int space = -1;
        // space before the text for middle and bottom alignment
        if ((alignment > 2 && alignment <= 5) ||alignment==10)
          space = ysize / 2 - fontMetrics.getAscent() - fontMetrics.getDescent();
        else if ((alignment > 5 && alignment <= 8)||alignment==11)
          space = ysize - fontMetrics.getAscent() - fontMetrics.getDescent();

        // Space is written only when positive, so text taller than the box stays top-aligned
        // instead of getting a negative space before.
        if(space > 0)
          buf.append("\\sb").append(space).append("\\sl240\\slmult1");

        buf.append("\\li0\\ri0\\widctlpar");
        buf.append("\\aspalpha\\aspnum\\faauto\\adjustright\\langnp1033\\langfenp2052");
        buf.append("\\dntblnsbdb\\fs").append(style[4]);

        // underline
        if (style[3] == 1)
            getGreen(buf, style[6]);
        // colors must hold at least two entries; colors[1] may be null.
        if (colors[1] != null) {
            buf.append("\\ulc").append(
                getFontInfo((Color)colors[1]));
        }
        if (foregroundColor != null) {
            buf.append("\\cf")
               .append(getFontInfo(foregroundColor));
        }
        if (fontName != null) {
            // A font name missing from charAt falls back to font index 0.
            Integer intObj = (Integer) charAt.get(fontName);
            buf.append("\\f")
               .append(intObj == null ? 0 : intObj.intValue());
        }


        buf.append((style[0] == 1 ? FILL_COLOR[0] : ""))
           .append((style[1] == 1 ? FILL_COLOR[1] : ""))
           .append((style[2] == 1 ? FILL_COLOR[2] : ""));

        str = prepareText(text);
        // The space ends the last control word, so the text is not read as part of it.
        buf.append(' ').append(str);

        buf.append("\\par");

        // Closes the shptxt, shpinst and shp groups and the outer language group, matching the
        // three groups opened at the start and the one opened by shptxt.
        buf.append("}}}}").append("\n");
    }

    private void convertInchToPixel(boolean inCell, int[] bounds,
        String text, int[] style, Color[] colors, Font font,
        int borderStyle,
        int borderWidth, int alignment,
        int lineHeight, int lineCount, int horizontalPosition,
        String fontName, Color foregroundColor, Color backgroundColor,
        Color borderColor, boolean wordWrap
        )
    {
        StringBuffer buf = new StringBuffer(256);
        // Builds the whole shape in a buffer and hands it to the writer in one call.
        containsKey(inCell, bounds, text,style, colors,font,borderStyle,borderWidth,alignment,
        lineHeight,lineCount,horizontalPosition,fontName, foregroundColor,
        backgroundColor, borderColor, wordWrap,buf);
        add.write(buf.toString());
        buf = null;
    }

    /**
     * Writes a barcode, painted into an image.
     *
     * @param bc
     * @param gap
     * @throws IOException
     */
    private void convertPixelToUnit(DSBarcode bc, int gap)
            throws IOException
    {
        // Positions are relative to the offset on top of getAlignment, which must not be empty.
        Offset offset = (Offset) getAlignment.peek();
        int x = BW1(bc.getX() + offset.dx);
        int y = BW1(getY(bc, gap) + offset.dy);
        int width = bc.getWidth();
        int height = bc.getHeight();
        int right = x + BW1(width);
        int bottom = y + BW1(height);

        int mode = getGradientEndColor(bc);
        if (mode == 2)
            mode = 3;
        Rectangle bounds = bc.getBounds();
        JReportBarcode b = new JReportBarcode();
        b.setBounds(bounds);
        b.setProperty(bc);

        // Pixels of a new TYPE_INT_RGB image start at zero, which is black, so the area is painted
        // white before the barcode is drawn.
        Image img = new BufferedImage(bounds.width, bounds.height,
                BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, bounds.width, bounds.height);
        b.paint((Graphics)g);
		// Modes 1 and 2 write through fillColor and differ only in its boolean flag; mode 3 writes
		// through error. In the default mode inside a paragraph, every barcode except the first
		// child gets a paragraph break before it, and a break always follows.
		switch (getGraphics(bc)) {
           case 1:
        	   fillColor(img, false, x, y, width, height, right, bottom, 0, null);
        	   break;
           case 2:
        	   fillColor(img, true, x, y, width, height, right, bottom, 0, null);
           	break;
           case 3:
        	   error(img, width, height);
           	break;
           default:
		       if(bc.getParent() instanceof DSParagraph)
			       if(!bc.equals(bc.getParent().getChildren().get(0)))
				       add.write("{\\par}");
        	error(img, width, height);
			add.write("{\\par}");
        	break;
        }
    }

    /**
     * Add image to the buffer.
     *
     * @param calc
     * @param buf
     * @param gap - bottom position gap
     * @throws IOException
     */
    private void convertUnitToCentimeter(DSField calc, Render render, StringBuffer buf, int gap) throws IOException
    {
        Offset offset = (Offset) getAlignment.peek();
        int x = BW1(calc.getX() + offset.dx);
        int y = BW1(getY(calc, gap) + offset.dy);
        int width = render.getWidth();
        int height = render.getHeight();
        int right = BW1(x + width - 1);
        int bottom = BW1(y + height - 1);
        Image image = fillPattern.getImage(true,false,render).getImage();
        // When the image engine yields no image, nothing is appended to buf.
        if(image==null)
            return;
        // Picture ids share the convertPixelToUnit counter with the text box shapes.
        buf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(convertPixelToUnit++).
                append("{\\sp{\\sn shapeType}{\\sv ").append(
                C[6]).append("}}").
                append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").
                append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").
                append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").
                append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").
                append("\\picw").append(right + 216).
                append("\\pich").append(bottom + 48);
        buf.append("\\pngblip ");
        buf.append(getGridInfo(new ImageEncoder().renderImageToPNG(image)));
        buf.append("}}}").append("\n");
    }

    /**
     * Append the text of a field to the buffer.
     *
     * @param field
     * @param cellMargin
     * @param spaceBefore
     * @param buf
     */
    private void convertUnitToPixel(DSField field, int cellMargin,
        int spaceBefore, StringBuffer buf)
    {

        int lineHeight = -1;

        // Slots 0 to 3 are bold, italic, strike-out and underline flags; slot 4 is the font size.
        int[] style = new int[7]; // 4-th is font size

        String content = field.toString();
        String face = CCUtil.getStringPropertyByName(field, "FontFace");
        Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");

        style[4] = getEndColor(CCUtil.getIntPropertyByName(field, "FontSize"));

        // font property can affect on text attributes too
        int property = -1;
        // The style bits must be read from the original face before getFont replaces it. When the
        // face carries them, bit 1 sets bold and bit 2 italic, and the Bold and Italic properties
        // are ignored.
        property = getFloatPropertyByName(face);
        face = getFont(face);
        if (property != -1) {
            if ((property & 1) == 1)
                style[0] = 1;
            if ((property & 2) == 2)
                style[1] = 1;
        }
        else {
            if (CCUtil.getBooleanPropertyByName(field, "Bold"))
                style[0] = 1;
            if (CCUtil.getBooleanPropertyByName(field, "Italic"))
                style[1] = 1;
        }
        // Strike-out and underline always come from the field properties, whatever the face says.
        if (CCUtil.getBooleanPropertyByName(field, "StrikeOut"))
            style[2] = 1;
        if (CCUtil.getBooleanPropertyByName(field, "Underline"))
            style[3] = 1;

        // Opens the run group closed after the text; the same margin is used on the left and the
        // right.
        buf.append("{\\li").append(cellMargin).
            append("\\ri").append(cellMargin).
            append("\\sb").append(spaceBefore);

        buf.append("\\fs").
            append(style[4]);
        if (foreground != null) {
            int index = getFontInfo(foreground);
            buf.append("\\cf").append(black.get(foreground));
        }

        if (face != null) {
            Integer intObj = (Integer) charAt.get(face);
            buf.append("\\f")
               .append(intObj == null ? 0 : intObj.intValue());
        }

        buf.append((style[0] == 1 ? FILL_COLOR[0] : "")).
            append((style[1] == 1 ? FILL_COLOR[1] : "")).
            append((style[2] == 1 ? FILL_COLOR[2] : "")).
            append((style[3] == 1 ? FILL_COLOR[3] : ""));

        // background color
        Color background = CCUtil.getColorPropertyByName(field, "Background");

        // The background is written as character shading with the background color as the pattern
        // color.
        if (background != null) {
            int index = getFontInfo(background);
            buf.append("\\chshdng0").append("\\chcbpat").
                append(black.get(background));
        }
        content = prepareText(content);
        buf.append(' ').append(content);
        buf.append("}");
    }

    /**
     * Append one text run to the buffer.
     *
     * @param text
     * @param style
     * @param index 2 for superscript, 3 for subscript
     * @param textFont name of the font
     * @param color colors for the text.
     * <br><b>color[1]</b> is font underline color.
     * @param foregroundColor
     * @param backgroundColor
     * @param buf
     */
    private void createImage(String text, int[] style, int index,
        String textFont, Color[] color, Color foregroundColor, Color backgroundColor,
            StringBuffer buf)
    {
        buf.append("{\\fs").append(style[4]);
        // Index 2 writes superscript and 3 subscript; any other value leaves the baseline
        // unchanged.
        switch(index){
          case 2:
            buf.append("\\super");
            break;
          case 3:
            buf.append("\\sub");
            break;
        }

        // underline
        if (style[3] == 1)
            getGreen(buf, style[6]);
        if (color[1] != null) {
            int index1 = getFontInfo((Color)color[1]);
            buf.append("\\ulc").append(index1);
        }
        if (foregroundColor != null) {
            int index1 = getFontInfo(foregroundColor);
            buf.append("\\cf").append(index1);
        }
        if (textFont != null) {
            Integer intObj = (Integer) charAt.get(textFont);
            buf.append("\\f")
               .append(intObj == null ? 0 : intObj.intValue());
        }

        buf.append((style[0] == 1 ? FILL_COLOR[0] : "")).
            append((style[1] == 1 ? FILL_COLOR[1] : "")).
            append((style[2] == 1 ? FILL_COLOR[2] : ""));

        // shading
        if (backgroundColor != null) {
            int index1 = getFontInfo(backgroundColor);
            buf.append("\\chshdng0").append("\\chcbpat").append(index1);
        }

        text = prepareText(text);
        buf.append(' ').append(text);

        buf.append("}").append("\n");
    }

    /**
     *
     * @param text
     * @param style
     * @param index
     * @param textFont
     * @param color
     * @param foregroundColor
     * @param backgroundColor
     */
    private void currentTimeMillis(String text, int[] style, int index,
        String textFont, Color[] color, Color foregroundColor, Color backgroundColor
        )
    {
        StringBuffer buf = new StringBuffer(256);
        // Builds the run in a buffer and hands it to the writer in one call.
        createImage(text, style, index, textFont, color,
              foregroundColor, backgroundColor, buf);
        add.write(buf.toString());
        buf = null;
    }

    /**
     * Writes a subreport and its children.
     *
     * @param sr - subreport instance
     * @param gap - bottom anchor position
     * @throws IOException
     */
    private void cyan(DSSubReport sr, int gap) throws IOException
    {
        JRObjectResult res;
        Vector shapes, opaque, children;
        int bottom;

        shapes = new Vector();
        opaque = new Vector();
        children = sr.getChildren();

        // The subreport's start position is passed to every child as its bottom gap.
        bottom = sr.getStartYPos();

		switch (getGraphics(sr)) {
           case 1: {
		   	// dy counts the subreport nesting depth in mode 1 and is decremented before leaving
		   	// the case.
		   	++dy;
		   	// The subreport's own fill and border are written before its children.
		   	deIndent(sr, gap);
		    // Children are positioned relative to the subreport; both branches push exactly once,
		    // matching the single pop after the switch.
		    getAlignment.push(
                new Offset(((Offset) getAlignment.peek()),
                	sr.getX(),getY(sr, gap)));

			int oType;
			List table = new ArrayList();
			List others = new ArrayList();
        	// Tables are written before all other children; shapes of type 16 are held back.
        	for (int i = 0; i < children.size(); ++i) {
	            res = getRealObject((JRObjectResult) children.get(i));
	            if (isExport(res)) {
                	oType = res.getObjectType();
                	if (res instanceof DSTable)
                		table.add(res);
                	else if (oType == 16) {
                		if (oType == 22)
                			opaque.add(res);
						else
							shapes.add(res);
					}
                	else
                		others.add(res);
                }
			}
			for(int i=0;i<table.size();i++){
	            res = (JRObjectResult)table.get(i);
		        C(res, res.getObjectType(), bottom);
            }
			for(int i=0;i<others.size();i++){
	            res = (JRObjectResult)others.get(i);
	            C(res, res.getObjectType(), bottom);
            }
        	--dy;
   	        break;
           }
		default: {

            // delete counts nesting depth in the default mode; FMB and FMT are called around the
            // children.
            ++delete;
            FMB(sr);
	    getAlignment.push(
                new Offset(((Offset) getAlignment.peek()),
                	sr.getX(),getY(sr, gap)));
	    int oType;
	    List table = new ArrayList();
	    List others = new ArrayList();
        for (int i = 0; i < children.size(); ++i) {
           res = getRealObject((JRObjectResult) children.get(i));
           if (isExport(res)) {
			oType = res.getObjectType();
			if (res instanceof DSTable)
				table.add(res);
			else if (oType == 16) {
				if (oType == 22)
					opaque.add(res);
				else
					shapes.add(res);
			}
			else
				others.add(res);
		}
            }
	for(int i=0;i<table.size();i++){
		res = (JRObjectResult)table.get(i);
	    C(res, res.getObjectType(), bottom);
    }
	for(int i=0;i<others.size();i++){
		res = (JRObjectResult)others.get(i);
	    C(res, res.getObjectType(), bottom);
    }
        FMT(sr);
        --delete;
        break;
		}
	}
        getAlignment.pop();

        // Shapes are written last, after the offset pushed above has been popped.
        for (int i = 0; i < shapes.size(); ++i)
            getClass((DSShape) shapes.get(i));

        for (int i = 0; i < opaque.size(); ++i)
            getClass((DSShape) opaque.get(i));
    }

	protected boolean BorderIsRound(JRVisiableResult result){
		boolean isround = false;
		// True only when the border joint reported by DrawBorderAdapter is BORDERJOINT_ROUND.
		if(DrawBorderAdapter.ConvertBorderProperties(result, 72).getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
			isround = true;
		return isround;
	}
	
	protected int getBorderFigureStyle(JRVisiableResult result){
		return DrawBorderAdapter.ConvertBorderProperties(result, 72).getBorderJoint();
	}
	
    /**
     * Fills the area of a container and writes its border.
     *
     * @param container
     * @param gap
     * @throws IOException
     */
    private void deIndent(DSContainer container, int gap)
           throws IOException
    {
        Offset offset = (Offset) getAlignment.peek();
        int x = BW1(container.getX() + offset.dx);
        int y = BW1(getY(container, gap) + offset.dy);
        int width = BW1(container.getWidth());
        int height = BW1(container.getHeight());
        FillInfo fill = null;
        // Containers of object type 262178 get no fill, but their border is still written.
        if(container.getObjectType() == 262178)
        	fill = null;
        else
        	fill = getFillProperty((JRObjectResult)container);
        if (fill != null)
            getDefault(x, y, width, height, fill, false);
        // The border is written whether or not a fill was written.
        delete(x, y, width, height, container);
    }
	
    /**
     * Builds the fill information of a result node.
     * @param container
     * @return the fill information, or null when there is no fill color
     * @throws IOException
     */
   protected FillInfo getFillProperty(JRObjectResult container) throws IOException
   {
       // null is returned only for a plain color fill without a background color. Any type other
       // than color or image is treated as a gradient.
       FillPatternProperties fillProperty = FillPatternAdapter.ConvertProperties(container);

       FillInfo fill = new FillInfo();
       int fillPatternType = fillProperty.getFillPatternType();
       if(fillPatternType == FillPatternProperties.FILL_COLOR && fillProperty.getBackgroundColor() == null)
           return null;
       if(fillPatternType == FillPatternProperties.FILL_COLOR)
           fill.setFillColor(fillProperty.getBackgroundColor());
       else if (fillPatternType == FillPatternProperties.FILL_IMAGE){
           fill.setImage(new ImageInfo(fillProperty.getImage(),
                   fillProperty.getImageWidth(),
                   fillProperty.getImageHeight()));
       }else{
           Color gradientStartColor = fillProperty.getGradientStartColor();
           Color gradientEndColor = fillProperty.getGradientEndColor();
           int transparency = fillProperty.getTransparency();
           fill.setGradient(new GradientInfo(gradientStartColor, gradientEndColor, transparency));
       }
       return fill;
   }
}
