/*
 * Writes report pages to RTF by placing exported report objects at absolute twip positions on
 * docPage. writePage groups a page's objects, and drawObject sends each one by its type code to a
 * method that converts unit coordinates with unitToTwip and adds fields, shapes, lines, images or
 * tables. Nested containers share the offsets stack, pushed on entry and popped on exit, so a
 * child's position is added to its parents'. Section bottom lines and table borders are queued and
 * written later in a fixed order. Hashtables keyed by template cache font, border and padding
 * results when no formula changes them, and also rendered type-128 pictures.
 */
package jet.export.rtf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.rtf.api.Field;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.FontEffectInfo;
import jet.export.rtf.api.FontInfo;
import jet.export.rtf.api.HyperLinkInfo;
import jet.export.rtf.api.ImageField;
import jet.export.rtf.api.ImageInfo;
import jet.export.rtf.api.LineInfo;
import jet.export.rtf.api.ObjectFactory;
import jet.export.rtf.api.Paragraph;
import jet.export.rtf.api.ParagraphText;
import jet.export.rtf.api.ShadeInfo;
import jet.export.rtf.api.Table;
import jet.export.rtf.api.TableCell;
import jet.export.rtf.api.TableRow;
import jet.export.rtf.api.TextField;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ImageEncoder;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.FontSets;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;

/**
 * 使用绝对位置排版的RTF导出.
 */

class ExportToRtf extends BaseRtfExport
{
    /**
     * Created on first need in createPictureInfo from Toolkit.getDefaultToolkit and kept
     * afterwards for decoding image bytes read from a database column.
     */
    private Toolkit toolkit;
	/**
	 * Shared empty paragraph, created once by writePage and then used for paragraphs without
	 * children and for empty field or cell text, so writePage must have run before those paths are
	 * reached.
	 */
	private Paragraph blankParagraph;
	
	/**
	 * Passes the communicator and the document-bookmark flag straight to the base class.
	 */
	ExportToRtf(Communicator aProcess, boolean genDocBookMark)
	{
		super(aProcess, genDocBookMark);
	}
	
	protected void initalValible()
	{
		super.initalValible();
	}
	protected void clear()
	{
		super.clear();
	}
	
	/**
	 * Draws one page in passes. Objects outside the shape, table and section groups are drawn
	 * while scanning; then come the DSTable background, section fills with queued bottom lines,
	 * table column fills and borders, the queued lines, shapes with fill, section children, line
	 * shapes, and finally the shapes again without fill. An empty page returns before any offset
	 * is pushed, which keeps the offset stack balanced.
	 */
	protected void writePage(DSPage page, boolean isNewPage) throws IOException
	{
		// The page bookmark is inserted only when isNewPage is true, and before the emptiness
		// test, so an empty new page still gets its bookmark.
		if (isNewPage)
			docPage.insertBookMark(getCurPageBookMark());
		
		int len = page.size();
		if (len == 0)
			return;
		
		// Created lazily on the first non-empty page and then kept for the rest of the export.
		if (blankParagraph == null)
			blankParagraph = rtfObjfactory.creatBlankParagrph();

		// Fresh reusable paragraph and text objects for each page; createTextContent and
		// createFieldContent hand them out while their canBeReuse checks allow.
		reusableParagraph = (Paragraph)rtfObjfactory.
		  									createParagraph();
		reusableParagraph.clear();
		reusableParagraphText = rtfObjfactory.
		  									creatParagraphText();		  									
		reusableParagraphText.clear();										

		// Page-level origin at 0, 0; every positioned object reads offsets.peek(), so this must be
		// on the stack before drawing starts and is popped at the end of the method.
		offsets.push(new Offset(0,0));

		JRObjectResult curobj;
		List shapes = new Vector();
		List lines = new Vector();
		List sections = new Vector();

		DSTable dsTable = null;
		boolean hasDSTable = false;

		// Section bottom lines drawn with a null template are queued here; the list exists only
		// until the queued lines are written below and the field is set back to null.
		deferredLines = new Vector();
		
		for (int i = 0; i < len; i++)
		{
			curobj = page.getObject(i);
			curobj = getRealObject(curobj);
			if (!isExport(curobj))
			{
				continue;
			}
			// Bit 0x10 sends an object to the shape groups, with type 22 kept apart so it is drawn
			// after the section children; exactly 16385 is taken as the page DSTable and bit 0x200
			// collects sections. The order of the tests matters because a code can set several
			// bits.
			int type = curobj.getObjectType();

			//deal with in the second step.
			if ((type & 0x10) == 0x10) // shape
			{
 				if(type == 22) // line
					lines.add(curobj);
				else
					shapes.add(curobj);
			}
			// deal with DSTable
			else if (type == 16385)
			{
				// Only the last DSTable found on the page is kept, since each match overwrites
				// dsTable.
				hasDSTable = true;
				dsTable = (DSTable)curobj;
			}
			else if ((type & 0x200) == 0x200) // section
			{
				sections.add(curobj);
			}
			else
			{
				drawObject(curobj, 0, 0);
			}			
		}		
		
		Vector dsTableColumns = null;
		Rectangle tableArea = null;
		if (hasDSTable)
		{
			// The table background is drawn before the sections, and its twip rectangle is kept so
			// the columns can be drawn after the section fills.
			tableArea = drawTable(dsTable);
			dsTableColumns = dsTable.getChildren();
			dsTable = null;
		}
		
		//deal with sections.
		for (int i=0; i<sections.size();i++)
		{
			// This first section pass only fills backgrounds and queues bottom lines; the section
			// children are drawn in a later pass.
			drawSection((DSSection)sections.get(i),0, 0, null);
		}		
		
		if (hasDSTable)
		{
			drawTableColumns(dsTableColumns, tableArea);
		}
		
		// Queued section bottom lines are written with width 20 after the column fills, then the
		// queue is dropped; drawSection with a null template must not run after this point.
		len = deferredLines.size();
		if (len > 0)
		{
			LineInfo lineInfo = new LineInfo();
			lineInfo.setLineWidth(20);
			for (int i=0; i<len; i++)
			{
				int[] line = (int[])deferredLines.get((i));
				docPage.drawLine(line[0], line[1], line[2], line[3], lineInfo);
			}
		}		
		deferredLines = null;
		
		//deal with shapes, so we should at the begining.
		for (int i = 0; i < shapes.size(); i++)
		{
			// Shapes get their fill here, before the section children; the last pass draws them
			// again with isoutText false, which leaves their fill color null.
			drawShapeObject((DSShape)shapes.get(i), true);
		}
		
		//deal with sections.
		for (int i=0; i<sections.size();i++)
		{
			// Second section pass: the children of each section, now that fills, columns and
			// bottom lines are in place.
			drawSectionChildren((DSSection)sections.get(i), 0, 0);			
		}
		
		//deal with lines, so we should at the latest
		for (int i = 0; i < lines.size(); i++)
		{
			drawShapeObject((DSShape)lines.get(i), true);
		}
		
		//now, print the wrap-around string
		for (int i = 0; i < shapes.size(); i++)
		{
			drawShapeObject((DSShape)shapes.get(i), false);
		}
		
		offsets.pop();
	}
	
	/***********************************************
	 *  For DSTable
	 ***********************************************/
	private Rectangle drawTable(DSTable table)
	  throws IOException
	{
		// Fills the table rectangle with its Background color and, when ShowBorder is set,
		// outlines it with a 20-twip line. The returned rectangle is already in twips and includes
		// the current offset, which drawTableColumns relies on; for example offset dx 10 and table
		// x 50 give x = unitToTwip(60).
		final int lineWidth = 20;
		
		Color color = getColorProperty(table, "Background");
		
		FillInfo fillInfo = new FillInfo();
		fillInfo.setFillColor(color);
		
		boolean showBorder = getBooleanProperty(table, "ShowBorder");
		Offset offset = (Offset)offsets.peek();
		int x = unitToTwip(table.getX() + offset.dx);
		int y = unitToTwip(table.getY() + offset.dy);
		int width = unitToTwip(table.getWidth());
		int height = unitToTwip(table.getHeight());
		
		LineInfo lineInfo = null;
		if (showBorder)
		{
			lineInfo = new LineInfo();
			lineInfo.setLineWidth(lineWidth);
		}
		docPage.drawShape(x, y, width, height, fillInfo, lineInfo, (byte) 1);
		
		return new Rectangle(x, y, width, height);
	}
	
	/**
	 * Page-level queue of int arrays {x1, y1, x2, y2} in twips for section bottom lines; non-null
	 * only while writePage runs.
	 */
	private List deferredLines;
		
	/***********************************************
	 *  For Section
	 ***********************************************/
	private Hashtable deferredLinesByTemplate = new Hashtable();
	
	/**
	 * Draws a section's background fill and queues its bottom line instead of drawing it, so the
	 * line is written after the table column fills. With a template the line goes to that
	 * template's queue, created on first use; with a null template it goes to the page-level
	 * deferredLines. Nothing is computed when the section has neither a fill nor ShowBottomLine.
	 */
	private void drawSection (DSSection section, int X, int Y, Object template)
	throws IOException {

		Vector lines = null;
		if (template != null)
		{
			if (deferredLinesByTemplate.containsKey(template))
			{
				lines = (Vector)deferredLinesByTemplate.get(template);
			}
			else
			{
				lines = new Vector();
				deferredLinesByTemplate.put(template, lines);
			}
		}
		
		FillInfo fillInfo = getFillProperty(section);
        boolean showBottomLine = getBooleanProperty(section, "ShowBottomLine");
        
        if ( fillInfo != null || showBottomLine )
        {
            Offset offset = (Offset)offsets.peek();
            // add the section's offset
            int dX = unitToTwip(section.getX() + offset.dx);
            int dY = unitToTwip(getY(section, Y) + offset.dy);
            int dW = unitToTwip(section.getWidth());
            int dH = unitToTwip(section.getHeight());
            
            if ( fillInfo != null )
            {
                docPage.drawShape(dX,dY,dW,dH,fillInfo,null,(byte) 1);
            }
            
            if ( showBottomLine )
            {
                // The line runs along the lower edge from dX to dX + dW at dY + dH; for example dX
                // 100, dW 500, dY 200 and dH 300 give a line from (100, 500) to (600, 500).
                int y = dY+dH;
                if (lines == null)
                {
                	deferredLines.add(new int[]{dX,y,dX+dW,y});
                }
                else
                {
                	lines.add(new int[]{dX,y,dX+dW,y});
                }
            }
        }
    }
	
	/** 
	 *  table columns background and border.
	 */
	private void drawTableColumns(List dsTableColumns, Rectangle tableArea)
	   throws IOException
	{
		// For each column, fills its strip over the full table height with its Background color
		// and, when ShowBorder is set, draws only a vertical line at the column's left edge with
		// width 20.
		int y = tableArea.y;
		int height = tableArea.height;
		// draw column background and border.
		DSColumn col = null;
		LineInfo lineInfo = new LineInfo();
		lineInfo.setLineWidth(20);
		for(int i=0;i<dsTableColumns.size();i++)
		{
			col = (DSColumn)dsTableColumns.get(i);
			Color backColor = getColorProperty(col, "Background");
            // tableArea.x is already in twips and includes the offset. The column's own x is
            // converted and added to it.
            int x = tableArea.x +  unitToTwip(col.getX());
            int width = unitToTwip(col.getWidth());
            if (backColor != null)
            {
	            FillInfo fillInfo = new FillInfo();
	            fillInfo.setFillColor(backColor);				
	            docPage.drawShape(x, y, width, height, fillInfo, null, (byte) 1);
            }
            if (getBooleanProperty(col, "ShowBorder"))
            {
            	docPage.drawLine(x, y, x, y + height, lineInfo);
            }
		}
	
	}

	/**
	 * Draws the children of a section, from the last to the first.
	 */
	private void drawSectionChildren(DSSection section, int offsetX, int offsetY) throws IOException {
		// Pushes an offset built from the current top and the section's position so each child is
		// placed relative to the section, and passes the section's start Y as the child offset; a
		// section without children returns before pushing.
		List children = section.getChildren();
		int len = children.size();
		if (len == 0)
			return;
		
		offsets.push(new Offset((Offset)offsets.peek(), section.getX(), getY(section, offsetY)));
		int startY = section.getStartYPos();
		
		/* draw the child object */
		for (int i = len-1; i >= 0; i--)
		{
			JRObjectResult curobj = (JRObjectResult)children.get(i);
			curobj = getRealObject(curobj);
			drawObject(curobj, offsetX, startY);
		}
		offsets.pop();
	}
	
	/**
	 * Draws a shape from the bounds computed by DSShapeRegion; type 18 and shapes without bounds
	 * produce nothing. Type 22 becomes one line from the bounds' top-left to bottom-right corner
	 * with its own color, style and width; every other type becomes a shape whose fill is the
	 * Background color only when isoutText is true.
	 */
	private void drawShapeObject(DSShape curShape, boolean isoutText)
	   throws IOException
	{
		int type = curShape.getObjectType();
		if (type == 18)
			return;
		
		DSShapeRegion sRegion = new DSShapeRegion(curShape, false);
		Rectangle bounds = sRegion.getShapeRegion();
		
		if (bounds == null)
			return;
		
		int x = unitToTwip(bounds.x);
		int y = unitToTwip(bounds.y);
		int width = unitToTwip(bounds.width);
		int height = unitToTwip(bounds.height);
		
		if (type != 22 )
		{
			LineInfo lineInfo = new LineInfo();
			
			int borderWidth = 0;
			Color fillColor = null;
			// Border width in twips; zero or less means the shape gets no outline at all.
			borderWidth = unitToTwip(getIntProperty(curShape, "BorderWidth"));
			if (isoutText)
			{
				fillColor = getColorProperty(curShape, "Background");
			}
			
			if (borderWidth > 0)
			{
				lineInfo.setColor(getColorProperty(curShape, "BorderColor"));
				setLineStyle(lineInfo, getIntProperty(curShape, "BorderStyle"));
				// modify x,y ; width and height for lineWidth
				x += borderWidth >> 1;
				y += borderWidth >> 1;
				width -= borderWidth;
				height -= borderWidth;
				lineInfo.setLineWidth(borderWidth);
			}
			else
			{
				lineInfo = null;
			}
			
			// Type 19 maps to shape code 3, type 20 to code 2, and all other types keep code 1.
			byte shapeType = 1;
			switch(type)
			{
			     case 19:
			     	shapeType = 3;
			     	break;
			     case 20:
			     	shapeType = 2;
			     	break;
			}
			
			FillInfo fillInfo = new FillInfo();
			fillInfo.setFillColor(fillColor);
			docPage.drawShape(x, y, width, height, fillInfo, lineInfo, shapeType);
		}
		else
		{
			LineInfo lineInfo = new LineInfo();
			// we suppose here it is just straight line
			lineInfo.setColor(getColorProperty(curShape, "LineColor"));
			setLineStyle(lineInfo, getIntProperty(curShape, "LineStyle"));
			lineInfo.setLineWidth(unitToTwip(getIntProperty(curShape, "LineWidth")));
						
			docPage.drawLine(x, y, x + width, y + height, lineInfo);
		}
	    
	}

	/**
	 *  SubReport
	 */
	private void drawSubReport(DSSubReport subReport, int offsetX, int offsetY)
	throws IOException
	{
		// Draws a subreport like a page: background first, then the same grouping and pass order
		// as writePage, then section borders after the section children, and finally a round or
		// square border at the bounds drawBackGround returned. Children are scanned from last to
		// first of the zOrder list, and objects outside the shape, table and section groups are
		// drawn at once with offsetX 0 and the subreport's start Y.
		int[] subRbounds = drawBackGround(subReport,offsetX,offsetY);

		List children = zOrder(subReport.getChildren());
		int len = children.size();
		if (len != 0)
		{
		
		// The offset is pushed and popped only when there are children; the outer border below is
		// drawn either way.
		offsets.push(new Offset((Offset)offsets.peek(), subReport.getX(), getY(subReport, offsetY)));
		int startY = subReport.getStartYPos();
		
		List sections = new Vector();
		List shapes = new Vector();
		List lines = new Vector();
		DSTable dsTable = null;
		boolean hasDSTable = false;
		
		for (int i = len-1; i >= 0; i--)
		{
			JRObjectResult curobj = (JRObjectResult)children.get(i);
			curobj = getRealObject(curobj);
		    if (!isExport(curobj))
            {
                continue;
            }
			int type = curobj.getObjectType();
			
			//deal with in the second step.
			if ((type & 0x10) == 0x10) // shape
			{
 			    if(type == 22) // line
 			    {
 			    	lines.add(curobj);
 			    }
				else
				{
					shapes.add(curobj);
				}
			}			
			// deal with DSTable
			else if (type == 16385)
			{
				hasDSTable = true;
				dsTable = (DSTable)curobj;
			}
			else if ((type & 0x200) == 0x200) // section
			{
				sections.add(curobj);
			}
			else
			{
				drawObject(curobj, 0, startY);
			}			
		}
		
		Vector dsTableColumns = null;
		Rectangle tableArea = null;
		if (hasDSTable)
		{
			tableArea = drawTable(dsTable);
			dsTableColumns = dsTable.getChildren();
			dsTable = null;
		}
		// The subreport's template is the key for its section bottom-line queue in
		// deferredLinesByTemplate.
		DSTemplatible clayOutTemp = subReport.getTemplate();
		int sectionLen = sections.size();
		//deal with sections.
		for (int i=0; i<sectionLen;i++)
		{
			drawSection((DSSection)sections.get(i), offsetX, startY, clayOutTemp);
		}
		
		if (hasDSTable)
		{
			drawTableColumns(dsTableColumns, tableArea);
		}
		
		// deal with deferred lines
		if (deferredLinesByTemplate.containsKey(clayOutTemp))
		{
			// This local name hides the page-level deferredLines field; only the template's queue
			// is read here.
			Vector deferredLines = (Vector)deferredLinesByTemplate.get(clayOutTemp);
			int lineCount = deferredLines.size();
			if (lineCount > 0)
			{
				LineInfo lineInfo = new LineInfo();
				lineInfo.setLineWidth(20);
				for (int i=0; i<lineCount; i++)
				{
					int[] line = (int[])deferredLines.get((i));
					docPage.drawLine(line[0], line[1], line[2], line[3], lineInfo);
				}
			}
			// Removing the entry lets the next subreport with the same template start with an
			// empty queue.
			deferredLinesByTemplate.remove(clayOutTemp);
		}		
				
		//deal with shapes, so we should at the begining.
		for (int i = 0; i < shapes.size(); i++)
		{
			drawShapeObject((DSShape)shapes.get(i), true);
		}
		
		//deal with sections.
		for (int i=0; i<sectionLen;i++)
		{
			drawSectionChildren((DSSection)sections.get(i), offsetX, startY);
		}
		
		//draw border
		for (int i=0; i<sectionLen;i++)
		{
			// Section borders come after all section children and before the line shapes.
			drawSectionBorder((DSSection)sections.get(i), startY);
		}
		
		//deal with lines, so we should at the latest
		for (int i = 0; i < lines.size(); i++)
		{
			drawShapeObject((DSShape)lines.get(i), true);
		}
		
		//now, print the wrap-around string
		for (int i = 0; i < shapes.size(); i++)
		{
			drawShapeObject((DSShape)shapes.get(i), false);
		}
		
		offsets.pop();
		}
		
	    if (BorderIsRound(subReport))
	    	drawRoundBorder(subReport,subRbounds[0],subRbounds[1],subRbounds[2],subRbounds[3]);
		else
	    	drawBorder(subReport,subRbounds[0],subRbounds[1],subRbounds[2],subRbounds[3]);
			
	}

	// just draw the borders
	private void drawSectionBorder(DSSection section, int offsetY) throws IOException
	{
		// Draws the section's border at its twip position under the current offset; called only
		// from drawSubReport after the section children pass.
		Offset offset = (Offset)offsets.peek();
		int x = unitToTwip(section.getX() + offset.dx);
		int y = unitToTwip(getY(section, offsetY) + offset.dy);
		int width = unitToTwip(section.getWidth());
		int height = unitToTwip(section.getHeight());
		
        drawBorder(section, x, y, width, height);
	}
	/**
	 *  the entry of all Objects.
	 */
    private void drawObject(JRObjectResult curobj, int offsetX, int offsetY)
    		throws IOException
	{
		// Dispatches on the type code: bit 0x20 marks containers, split by exact code with
		// drawContainer as fallback; then bit 0x200 also goes to drawContainer, bit 0x100 to
		// drawField, exactly 71 to charts, bit 0x80 to pictures, 4096 to user-defined objects, bit
		// 0x10 to shapes, and exact codes 65541, 524291 and 65540 to their own methods. A code
		// with both 0x20 and 0x100 set is treated as a container because that test comes first.
		// Unknown codes are only logged, when JRLog.isAd() is true.
		if ( !isExport(curobj) )
            return;
            
		int type = curobj.getObjectType();

		if ((type & 0x20) == 0x20) // container
		{
			switch (type) 
			{
			case 33:
			case 37:
			case 45:
			    drawSubReport((DSSubReport)curobj, offsetX, offsetY);
			    break;
			case 34:
                drawCrossTab((DSCrossTab)curobj, offsetX, offsetY);
                break;
		    case 40:
		    	drawMap((DSMap)curobj, offsetX, offsetY);
		    	break;
		    case 262178:
		    	drawParagraph((DSParagraph)curobj, offsetX, offsetY);
		    	break;
			case 262179: 
			    drawTableObject((DSTableObject)curobj, offsetX, offsetY);
			    break;
			case 262183:
				drawMultiValueContainer((DSMultiValueContainer)curobj, 
				  		offsetX, offsetY);
				break;
			case 262184:
				drawParameterForm((DSParameterForm)curobj, offsetX, offsetY);
				break;
			default:
				drawContainer((DSContainer)curobj, offsetX, offsetY);
				break;
			}
		}
		else if ((type & 0x200) == 0x200) // section
		{
			drawContainer((DSContainer)curobj, offsetX, offsetY);
		}
		else if ((type & 0x100) == 0x100) // field
		{
			drawField((DSField)curobj, offsetX, offsetY);		
		}
		else if (type == 71) // chart
		{
			drawChartPlatform((DSChartPlatform)curobj, offsetY);
		}
		else if ((type & 0x80) == 0x80) // picture
		{
			drawPicture((DSPicture)curobj, offsetY);
		}
		else if (type == 4096) // UDO
		{
			drawVisibleResult((JRVisiableResult)curobj, offsetY);
		}
		else if ((type & 0x10) == 0x10) // shape
		{
			// Shapes reached here, for example inside containers, are drawn once with fill,
			// without the separate passes writePage uses.
			drawShapeObject((DSShape)curobj, true);
		}
		else if (type == 65541)
		{
			drawNavigateButton((DSNavigateButton)curobj, offsetX, offsetY);	
		}
		else if (type == 524291)
		{
			drawParagraphText((DSParagraphText)curobj, offsetX, offsetY);	
		}
		else if (type == 65540)
		{
			drawFilterControl((DSFilterControl)curobj, offsetX, offsetY);
		}
		else if (JRLog.isAd()) {
			JRLog.print("Export to absolute rtf, " + 
			   "can not handle this object, its type is:(" + type +")"
			);
		}
	}
	
	/**
	 * When IsShowTitle is set, adds a text field for the title at the title rectangle inside the
	 * form, then draws the form as an ordinary container. The title's x includes offsetX, while
	 * its y comes only from the form offset.
	 */
	private void drawParameterForm(DSParameterForm parameterForm, int offsetX, int offsetY) throws IOException
	{
		boolean isShowTitle = getNewBoolean(parameterForm,"IsShowTitle");
		
		if (isShowTitle)
		{
			Offset offset = (Offset)offsets.peek();
			offset = new Offset(offset,parameterForm.getX(), getY(parameterForm, offsetY));
			
			Rectangle r = parameterForm.getTitleRec();			 
			int left = unitToTwip( r.x + offset.dx + offsetX);
			int top = unitToTwip( r.y + offset.dy );
			int width = unitToTwip( r.width);
			int height = unitToTwip( r.height);
			TextField textField = rtfObjfactory.creatTextField(left, top, width, height);
			
			Paragraph paragraph = (Paragraph)rtfObjfactory.
			  			createParagraph();
			
			parameterForm.getTitleFont();
			textField.setBackGround(getNewColorProperty(parameterForm, "TitleBackground"));

			
	    	String fontFace = getStringProperty(parameterForm, "TitleFontFace");
	    	// A TrueType face carries its own style, which then decides bold and italic instead of
	    	// TitleBold and TitleItalic; parseFontStyle returns -1 for other faces.
	    	int  fontStyle = parseFontStyle(fontFace);
			boolean isBold = false;
			boolean isItalic = false;
	    	if(fontStyle!=-1)
			{
	    		isBold = (fontStyle&Font.BOLD)==Font.BOLD?true:false;
	    		isItalic = (fontStyle&Font.ITALIC)==Font.ITALIC?true:false;
			}
	    	else
	    	{
		    	isBold = getBooleanProperty(parameterForm, "TitleBold");
		    	isItalic = getBooleanProperty(parameterForm, "TitleItalic");
	    	}
			// The title font size is converted from units with Unit.convertUnitToPixel at 72.
			int fontSize = Unit.convertUnitToPixel(getNewIntProperty(parameterForm, "TitleFontSize"), 72);
		  	PropertyInfo propertyInfo = new PropertyInfo(
  		            fontFace,
	  		        fontSize,
				    isBold,isItalic,false                         
				 );
			boolean isUnderline = getNewBoolean(parameterForm, "TitleUnderline");		
			if (isUnderline)
			{
				propertyInfo.I((byte) 0, Color.blue);
			}			
			Color color = getNewColorProperty(parameterForm, "TitleForeground");
			ParagraphText paragraphText = rtfObjfactory.creatParagraphText();
			paragraphText.setForeColor(color);
			paragraphText.setFont(propertyInfo.getFontInfo());
			paragraphText.setValue(getNewStringProperty(parameterForm, "TitleText"));
			int alignment = getNewIntProperty(parameterForm, "TitleHorizontalAlignment");			
			byte align = convertNewHal(alignment);
			
			paragraph.setAlignment(align);
			paragraph.addText(paragraphText);
			textField.setValue(paragraph);
			docPage.addField(textField);
		}
		
		drawContainer(parameterForm, offsetX, offsetY);
	}
	
	
	/**
	 * Draws the control's render image as an image field at the control's twip position; the unit
	 * position is passed as the base offset to which drawImageField adds the render's own x and y.
	 */
	private void drawFilterControl(DSFilterControl filterControl, int offsetX, int offsetY)
	   throws IOException
	{
		Offset offset = (Offset)offsets.peek();
		int screenX = filterControl.getX() + offset.dx;
		int screenY = getY(filterControl, offsetY) + offset.dy;
		
		int x = unitToTwip(screenX);
		int y = unitToTwip(screenY);
		int w = unitToTwip(filterControl.getWidth());
		int h = unitToTwip(filterControl.getHeight());			
		
		Render render = filterControl.getRender();
		
		ImageField imageField = rtfObjfactory.creatImageField(x, y, w, h);			
		Offset tempOffset = new Offset(screenX, screenY);			
		// The twip size is passed as the fit area, so fitImage cuts a larger image to it.
		drawImageField(new int[]{ w, h }, render, imageField, tempOffset, null);
	}
	
	/**
	 * Places one paragraph text in its own borderless text field; the same Background color is
	 * used for the field and for the text run.
	 */
	private void drawParagraphText(DSParagraphText parText, int offsetX, int offsetY)
	   throws IOException
	{
		Offset offset = (Offset)offsets.peek();
        int argY = getY(parText, offsetY);
        int argX = parText.getX();
        
		int top = unitToTwip(argY + offset.dy);
		int left = unitToTwip(argX + offset.dx);
		int width = unitToTwip(parText.getWidth());
		int height = unitToTwip(parText.getHeight());
		
		Paragraph paragraph = (Paragraph)rtfObjfactory.createParagraph();
		Color backGround = getNewColorProperty(parText, "Background");
		addParagraphText(paragraph, parText, backGround);

		TextField aField = rtfObjfactory.creatTextField(left, top, width, height);
		aField.setBorderInfo(null, null, null, null);
		aField.setBackGround(backGround);
		aField.setValue(paragraph);				
		docPage.addField(aField);			
	}
	
	/**
	 * Same image-field path as drawFilterControl, using the navigate button's render.
	 */
	private void drawNavigateButton(DSNavigateButton navigateButton, int offsetX, int offsetY)
	   throws IOException
	{
		Offset offset = (Offset)offsets.peek();
		int screenX = navigateButton.getX() + offset.dx;
		int screenY = getY(navigateButton, offsetY) + offset.dy;
		
		int x = unitToTwip(screenX);
		int y = unitToTwip(screenY);
		int w = unitToTwip(navigateButton.getWidth());
		int h = unitToTwip(navigateButton.getHeight());			
		
		Render render = navigateButton.getRender();
		
		ImageField imageField = rtfObjfactory.creatImageField(x, y, w, h);			
		Offset tempOffset = new Offset(screenX, screenY);			
		drawImageField(new int[]{ w, h }, render, imageField, tempOffset, null);
	}
	
    /**
     * Same image-field path as drawFilterControl, using the multi-value container's render.
     */
    private void drawMultiValueContainer(DSMultiValueContainer mvc, 
      int offsetX, int offsetY)
    	throws IOException 
	{	
	    // convert x,y,w,h from points to twips 
		Offset offset = (Offset)offsets.peek();
		
		int screenX = mvc.getX() + offset.dx;
		int screenY = getY(mvc, offsetY) + offset.dy;
		
		int x = unitToTwip(screenX);
		int y = unitToTwip(screenY);
		int w = unitToTwip(mvc.getWidth());
		int h = unitToTwip(mvc.getHeight());			
		
		Render render = mvc.getRender();
		
		ImageField imageField = rtfObjfactory.creatImageField(x, y, w, h);			
		Offset tempOffset = new Offset(screenX, screenY);			
		drawImageField(new int[]{ w, h }, render, imageField, tempOffset, null);
      
	}
	
	/**
	 * Draws a user-defined object by loading the class named in its UDORenderName property through
	 * DynamicClassManager and creating an instance. Hyperlink results become a text field styled
	 * from the result's font properties, or an image field carrying the link when displayImage is
	 * set; other results are painted as a component into an image of their bounds. Class loading
	 * and instantiation failures are logged with an error code and add nothing.
	 */
	private void drawVisibleResult(final JRVisiableResult result, final int offsetY)
	 throws IOException 
	{
	    /* convert x,y,w,h from points to twips */
		Offset offset = (Offset)offsets.peek();
		int x = unitToTwip(result.getX() + offset.dx);
	    int y = unitToTwip(getY(result, offsetY) + offset.dy);
	    int w = unitToTwip(result.getWidth());
	    int h = unitToTwip(result.getHeight());

		try
		{
 			JRObjectRender render = (JRObjectRender)DynamicClassManager
 			  .getInstance().getClass((String)result.getPropertyByName("UDORenderName").getObject())
 			  .newInstance();

			if (render != null)
			{
                render.setProperty(result);

                Field field = null;
                
                if (result instanceof JHyperLinkRslt)
           		{
	        		// Only the first hyperlink of the result is used.
	        		final String link = ((HtmlGeneratable)result).getHyperLinks()[0];
	        		Image image = (Image)result.getPropertyByName("displayImage").getObject();
	        		if (image == null)
	        		{
	            		field = rtfObjfactory.creatTextField(x, y, w, h);
	            		field.setBorderInfo(null, null, null, null);
	            		
	            		Color foreground = (Color)result.getPropertyByName("foreground").getObject();
	            		Color background = (Color)result.getPropertyByName("background").getObject();
	        			TextField textField = (TextField)field;
	        			textField.setBackGround(background);        			
	            		// A line count of 1, used in the height hint below.
	            		int ratio = 1;
	                	String fontFace = (String)result.getPropertyByName("fontFace").getObject();
	                	int  fontStyle = parseFontStyle(fontFace);
	        			boolean isBold = false;
	        			boolean isItalic = false;
	                	if(fontStyle!=-1)
	        			{
	                		isBold = (fontStyle&Font.BOLD)==Font.BOLD?true:false;
	                		isItalic = (fontStyle&Font.ITALIC)==Font.ITALIC?true:false;
	        			}
	                	else
	                	{
	                		isBold = ((Boolean)result.getPropertyByName("fontBold").getObject()).booleanValue();
	                		isItalic = ((Boolean)result.getPropertyByName("fontItalic").getObject()).booleanValue();
	                	}
	            		int fontSize = ((Integer)result.getPropertyByName("fontSize").getObject()).intValue();
	            		fontSize = Unit.convertUnitToPixel(fontSize, 72);
	        	    	PropertyInfo propertyInfo = new PropertyInfo(
	        	            fontFace,
	        		        fontSize,
	        			    isBold,
	        			    isItalic,
	        			    false
	        			 );
	        			if (link != null)
	        			{
	        				propertyInfo.I((byte) 3, Color.blue);
	        		    }
		           		// The height hint is font size times lines times 10 plus the ascent and
		           		// descent value; with size 12 and one line that is 120 plus asc.
		           		float asc = propertyInfo.getAsCentDsCent();
		           		float ds = propertyInfo.getFontInfo().getFontSize() * ratio;
		           		ds *= 10;
		           		float as_ds = ds + asc;		           		
	        			byte hal = getHal(result);
	        			byte val = getVal(result);
	        			textField.setHorAlignment(hal);
	        			textField.setVerAlignment(val);
	        			textField.setAsAndDescent(as_ds);
	        			String value = (String)result.getPropertyByName("displayValue").getObject();
	        			// Null or empty text becomes two spaces.
	        			if (value == null || value.length() == 0)
	        			{
	        				value = "  ";
	        			}
	        			Paragraph paragraph = rtfObjfactory.createParagraph();
	                    // Only a non-blank link becomes a hyperlink run; a link of spaces falls
	                    // through to plain text, while the image branch below attaches any
	                    // non-null link.
	                    if (link != null && link.trim().length() != 0)
	                    {
	                    	Propertiable prop = result.getPropertyByName("toolTipText");
	                    	String toolTip = null;
	                    	if (prop != null)
	                    		toolTip = (String)prop.getObject();
	        		    	paragraph.addHyperLink(new HyperLinkInfo(link,value,foreground,toolTip,propertyInfo.getFontInfo(), (byte)0));
	                    }
	               		else
	               		{
	               			ParagraphText paragraphText = rtfObjfactory.creatParagraphText();
	               			paragraphText.setValue(value);
	               			paragraphText.setFont(propertyInfo.getFontInfo());
	               			paragraphText.setForeColor(foreground);
	               			paragraphText.setBoder(null);
	               			paragraph.addText(paragraphText);
	               		}
	        			textField.setValue(paragraph);
	        		}
	        		else
	        		{
	        			field = rtfObjfactory.creatImageField(x, y, w, h);
	        			int[] wh = getImageWH(image);
	        			ImageInfo imageInfo = new ImageInfo(image, wh[0], wh[1]);
	        			if (link != null)
	        			{
		                    Propertiable prop = result.getPropertyByName("toolTipText");
		                    String toolTip = null;
		                    if (prop != null)
		                    	toolTip = (String)prop.getObject();
		        			HyperLinkInfo hyperLinkInfo = new HyperLinkInfo(link, toolTip, (byte)0);
		        			imageInfo.setHyperLink(hyperLinkInfo);
	        			}
	        			((ImageField)field).setImage(x, y, w, h, imageInfo);
	        			field.setBorderInfo(null, null, null, null);
	        		}
           		}
                else
                {
                    // The component is sized to the result's bounds before painting; a zero or
                    // negative width or height returns with no field added.
                    Rectangle shape = result.getBounds();
                    ((Component)render).setBounds(shape);
                    
                    if (shape.width <= 0 || shape.height <= 0)
                    {
                    	return;
                    }
                
               		// ARGB keeps the transparent parts of the painted component.
               		Image image = new BufferedImage(shape.width, shape.height, BufferedImage.TYPE_INT_ARGB);
               		Graphics g = image.getGraphics();
               		try
               		{
               			g.setClip(0,0,shape.width, shape.height);            			
                		((Component)render).paint(g);                		
                	}
                	finally
                	{
                		// The graphics context is released even when paint throws.
                		g.dispose();
                	}
        			field = rtfObjfactory.creatImageField(x, y, w, h);
        			int[] wh = getImageWH(image);
        			((ImageField)field).setImage(x, y, w, h, new ImageInfo(image, wh[0], wh[1]));
                }                

           		docPage.addField(field);
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			if (JRLog.isError(2))
            {
				JRLog.error(2, 2403003, cnfe);
            }
		}
		catch (InstantiationException ie)
		{
            if (JRLog.isError(2))
            {
                JRLog.error(2, 2403004, ie);
            }
	    }
		catch (IllegalAccessException iae)
		{
            if (JRLog.isError(2))
            {
                JRLog.error(2, 2403005, iae);
            }
	    }
	}
	
	/**
	 * Returns the image unchanged when getImageWH reports a size within the area; otherwise draws
	 * it unscaled at the origin of a new RGB image sized from the area through twipToPixel, so
	 * whatever lies outside is cut off. Example: an area of 1440 by 720 twips gives a 96 by 48
	 * pixel image.
	 */
	private Image fitImage(int areaWidth, int areaHeight, Image image)
	{
		int[] imageWH = getImageWH(image);
		if (imageWH[0] <= areaWidth && imageWH[1] <= areaHeight)
			return image;

		BufferedImage bufferedImage = new BufferedImage(
		  twipToPixel(areaWidth), 
		  twipToPixel(areaHeight), BufferedImage.TYPE_INT_RGB);

		Graphics g = bufferedImage.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		
		return bufferedImage;
	}
	
	/**
	 * Builds image data for a picture, with wh as an optional fit area in twips. Type 128 pictures
	 * are cached per template in pictureCache; other pictures of that template reuse the first
	 * result. Type 129 pictures decode bytes from the record's ColumnName cell on every call.
	 * Other types, a null engine image, a null database value or an unsupported format return
	 * null.
	 */
	private ImageInfo createPictureInfo(DSPicture picture, int[] wh)
	  throws IOException
	{
		ImageInfo ret = null;
		Image image = null;

		int type = picture.getObjectType();

		
		// First picture of a template: rendered through imageEngine, fitted when wh is given,
		// PNG-encoded, written as hex to a temporary file, given its show area and cached.
		if (type == 128) {
			DSTemplatible template = picture.getTemplate();
			ret = (ImageInfo) pictureCache.get(template);
			if (ret == null) {
				jet.export.util.ImageInfo imgInfo = null;
				imgInfo = imageEngine.getImage(true, true, picture);
				image = imgInfo.getImage();
				if (image == null)
				{
					return ret;
				}
				int x = unitToTwip(imgInfo.getX());
				int y = unitToTwip(imgInfo.getY());
				int imgWidth = unitToTwip(imgInfo.getWidth());
				int imgHeight = unitToTwip(imgInfo.getHeight());
				// Without a fit area the show area is the image's own twip size; with one it is
				// the area.
				int width = imgWidth;
				int height = imgHeight;
				if (wh != null)
				{
					image = fitImage(wh[0], wh[1], image);
					width = wh[0];
					height = wh[1];
				}
					
				int[] imageWH = getImageWH(image);

				File tempFile = cache.getNextTemporaryFile();
				ImageEncoder decoder = new ImageEncoder();
				byte[] bb = decoder.renderImageToPNG(image);
				writeHexFile(tempFile, bb);

				ret = new ImageInfo(tempFile, x, y, imageWH[0], imageWH[1]);
				
				ret.setShowArea(width, height);
				
				pictureCache.put(template, ret);
			}
		} else if (type == 129) {
			DbBinary db = (DbBinary) picture.getRecord().getCell(getStringProperty(picture,
					"ColumnName"));
			if (!db.isNull()) {
				byte[] bImage = db.get();
				int mediaType = ((Integer) picture.getPropertyByName(
						"MediaType").getObject()).intValue();
				if (bImage != null) {
					// Media type 2 is resolved from the bytes by PictureFileFormatDetector before
					// a decoder is chosen.
					if (mediaType == 2) {
						mediaType = PictureFileFormatDetector
								.getPictureFileType(bImage);
					}
					if (toolkit == null)
					{
						toolkit = Toolkit.getDefaultToolkit();
					}
					// Types 0 and 4 go to Toolkit.createImage and type 1 to BitmapReader; any
					// other type leaves image null and the method returns null.
					if (mediaType == 0 || mediaType == 4) {
						image = toolkit.createImage(bImage);
					} else if (mediaType == 1) { // BMP
						DataInputStream bis = new DataInputStream(
								new ByteArrayInputStream(bImage));
						BitmapReader bitmapreader = BitmapReader.loadFromBMP(bis);

						if (bitmapreader != null) {
							image = toolkit.createImage(bitmapreader
									.getMemImgSrc());
						}
					}

					if (image != null) {

						prepareImage(image);
						
						if (wh != null)
						{
							image = fitImage(wh[0], wh[1], image);
						}
						
						int[] imageWH = getImageWH(image);
						ret = new ImageInfo(image, imageWH[0], imageWH[1]);

					}
				}
			}
		}

		return ret;
	}
	
	/**
	 * Places the picture at its twip position plus the x and y stored in the ImageInfo, spanning
	 * the show area; a null result draws nothing. Example: position 1000, 2000 with stored offset
	 * 20, 40 and show area 500 by 300 gives the rectangle 1020, 2040 to 1520, 2340.
	 */
	private void drawPicture(DSPicture picture, int offsetY) throws IOException {
		
		ImageInfo ret = createPictureInfo(picture, null);
		if (ret == null)
			return;
		
		Offset offset = (Offset) offsets.peek();
		int x = unitToTwip(picture.getX() + offset.dx);
		int y = unitToTwip(getY(picture, offsetY) + offset.dy);
		
		int imgX = ret.getX() + x;
		int imgY = ret.getY() + y;
		int[] showWH = ret.getShowWH();
		int imgX2 = imgX + showWH[0];
		int imgY2 = imgY + showWH[1];
		
		docPage.writeImage(imgX, imgY, imgX2, imgY2, ret);
		
	}

	/**
	 * Paints the chart into an image of its bounds and writes it to the chart's twip rectangle
	 * under the current offset.
	 */
	private void drawChartPlatform(DSChartPlatform chart, int offsetY)
	  throws IOException 
	{
		Offset offset = (Offset)offsets.peek();
		int x = unitToTwip(chart.getX() + offset.dx);
		int y = unitToTwip(getY(chart, offsetY) + offset.dy);
		int x2 = x + unitToTwip(chart.getWidth());
		int y2 = y + unitToTwip(chart.getHeight());			

		ImageInfo ret = createChartImage(chart, null);
		docPage.writeImage(x, y, x2, y2, ret);
		
	}

	/**
	 * Writes the map image from JReportMap to the map's twip rectangle; a null image draws
	 * nothing.
	 */
	private void drawMap(DSMap curobj, int offsetX, int offsetY)
	  throws IOException
	{
		Image bi = new JReportMap().getMapImage(curobj);
		if (bi == null)
		{
			return;
		}
		
		Offset offset = (Offset)offsets.peek();
		int x = unitToTwip(curobj.getX() + offset.dx);
		int y = unitToTwip(getY(curobj, offsetY) + offset.dy);
		int width = unitToTwip(curobj.getWidth());
		int height = unitToTwip(curobj.getHeight());
		int x2 = x + width;
		int y2 = y + height;

		int[] wh = getImageWH(bi);
		ImageInfo ret = new ImageInfo(bi, wh[0], wh[1]);
		
		docPage.writeImage(x, y, x2, y2, ret);		
	}
	
	/**
	 * the first element in return array is color for row,
	 * the second is a Paragraph.
	 */
	private Object[] createParagraphContent(DSParagraph parf)
	  throws IOException
	{
		// Builds one paragraph from the children and decides whether one background color can
		// stand for the whole row. Paragraph text, field, navigate button and filter control
		// children supply a Background color; if all of them share one RGB value, or all have
		// none, that color is element 0 and the runs get no back color, otherwise element 0 stays
		// null and each run carries its own color. No children gives the shared blankParagraph.
		Object[] ret = new Object[] {null, null};
		Paragraph paragraph = null;

		Color rowColor = null;
		boolean isUniform = false;

		final List children = parf.getChildren();
		final int count = children.size();

		if (count > 0)
		{
			paragraph = (Paragraph)rtfObjfactory.
			  createParagraph();
			byte hal = toAlignmentCode(getNewIntProperty(parf, "HorizontalAlignment"));
			paragraph.setAlignment(hal);

			JRObjectResult curobj;
			int objType = 0;

			List templates = new ArrayList();

			Color[] rowColors = new Color[count];
			boolean[] hasColor = new boolean[count];

			// for if isuniform,find the row color
			for (int i = 0; i < count; i++) {
				curobj = (JRObjectResult)children.get(i);
				curobj = getRealObject(curobj);

				objType = curobj.getObjectType();
				if (curobj instanceof DSParagraphText) {
					rowColors[i] = getNewColorProperty((DSParagraphText)curobj, "Background");
					hasColor[i] = true;
				}
				else if ((objType & 0x100) == 0x100) {
					rowColors[i] = getColorProperty(curobj, "Background");
					hasColor[i] = true;
				} 
				else if (objType == 65541) {
					rowColors[i] = getColorProperty(curobj, "Background");
					hasColor[i] = true;
				}
				else if (objType == 65540) {
					rowColors[i] = getColorProperty(curobj, "Background");
					hasColor[i] = true;
				}
				else {
					rowColors[i] = null;
					hasColor[i] = false;
				}
			}

			// Finds the first child that supplies a color; if none does, index ends at count, the
			// check below is skipped and isUniform stays false. Example: red text, a picture, red
			// text gives uniform red, while red then blue stops the check at the blue child.
			int index = 0;
			for (index = 0; index < count; index++)
				if (hasColor[index]) {
					rowColor = rowColors[index];
					isUniform = true;
					break;
				}

			// A null and a non-null color count as different; two nulls match.
			for (int i = index; i < count; i++)
				if (hasColor[i])
					if (rowColor == null) {
						if (rowColors[i] != null) {
							isUniform = false;
							break;
						}
					} else {
						if (rowColors[i] == null) {
							isUniform = false;
							break;
						} else if (rowColor.getRGB() != rowColors[i].getRGB()) {
							isUniform = false;
							break;
						}
					}

			Color tempColor = null;
			
			for (int i = 0; i < count; i++) {
				curobj = (JRObjectResult)children.get(i);
				curobj = getRealObject(curobj);
				objType = curobj.getObjectType();
				// Colors were gathered before the isExport test, so children that are not exported
				// still take part in the uniformity decision.
				if (!isUniform)
					tempColor = rowColors[i];

				if (!isExport(curobj))
				{
					continue;
				}
				if (curobj instanceof DSParagraphText) 
				{
					addParagraphText(paragraph,(DSParagraphText)curobj, tempColor);
				}
				else if (objType == 71) {
					addChartImage(paragraph,(DSChartPlatform)curobj);
				} else if ((objType & 0x80) == 0x80) {
					addPictureToParagraph(paragraph,(DSPicture)curobj);
				} else if ((objType & 0x100) == 0x100) {
					DSField dsField = (DSField)curobj;
					// find out whether this template has been created.
					Object curTemplate = dsField.getTemplate();
					boolean createFlag = false;
					for (int j = 0; j < templates.size(); j++) {
						if (templates.contains(curTemplate)) {
							createFlag = true;
							break;
						}
					}
					if (!createFlag) {
						addFieldContent(paragraph,dsField, tempColor);
						templates.add(curTemplate);
					}

				} else if (curobj instanceof DSMultiValueContainer) {
					addMultiValueImage(paragraph,(DSMultiValueContainer)curobj);
				}
				else if (curobj instanceof DSNavigateButton) 
				{
					addNavigateButtonImage(paragraph,(DSNavigateButton)curobj);
				}
				else if (curobj instanceof DSFilterControl) 
				{
					addFilterControlImage(paragraph,(DSFilterControl)curobj);
				}
			}
		}
		else
		{
			paragraph = blankParagraph;
		}

		if (isUniform)
			ret[0] = rowColor;

		ret[1] = paragraph;
		return ret;
	}

	/**
	 * Adds the render image inline with a show area equal to the render's size in twips; a missing
	 * image adds nothing.
	 */
	private void addFilterControlImage(Paragraph paragraph,DSFilterControl filterControl) 
		throws IOException
	{
		Render render = filterControl.getRender();
		Image img = render.getImage();
		if (img == null)
		{
			return;
		}
		int[] wh = getImageWH(img);
		ImageInfo ii = new ImageInfo(img,wh[0], wh[1]);
		ii.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
		paragraph.addImage(ii);	
	}

	/**
	 * Same as addFilterControlImage, for a navigate button's render.
	 */
	private void addNavigateButtonImage(Paragraph paragraph,DSNavigateButton navigateButton) 
		throws IOException
	{
		Render render = navigateButton.getRender();
		Image img = render.getImage();
		if (img == null)
		{
			return;
		}
		int[] wh = getImageWH(img);
		ImageInfo ii = new ImageInfo(img,wh[0], wh[1]);
		ii.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
		paragraph.addImage(ii);	
	}

	/**
	 * Draws a paragraph object either child by child through drawObject when any child is a
	 * container, or as one borderless text field with the row color from createParagraphContent as
	 * background. The field position uses the offset read before the paragraph's own offset is
	 * pushed, so it is relative to the parent; the pushed offset serves the children.
	 */
	private void drawParagraph
		(DSParagraph parf, 
		int offsetX, int offsetY) 
			throws IOException {
		Offset offset = (Offset) offsets.peek();
		int argY = getY(parf, offsetY);
		int argX = parf.getX();
		offsets.push(new Offset((Offset) offsets.peek(),argX, argY));
			
		int top = unitToTwip(argY + offset.dy);
		int left = unitToTwip(argX + offset.dx);
		int width = unitToTwip(parf.getWidth());
		int height = unitToTwip(parf.getHeight());

		if (hasNestedObjects(parf)) 
		{
			final List children = parf.getChildren();
			JRObjectResult curobj;
			for (int i = 0; i < children.size(); i++) {
				curobj = (JRObjectResult)children.get(i);
				curobj = getRealObject(curobj);
				drawObject(curobj, offsetX, offsetY);
			}
		} 
		else 
		{
			TextField aField = rtfObjfactory.creatTextField(left, top, width, height);
			aField.setBorderInfo(null, null, null, null);
			
			Object[] ret = createParagraphContent(parf);
			aField.setBackGround((Color) ret[0]);
			aField.setValue((Paragraph) ret[1]);					
			docPage.addField(aField);
		}
		offsets.pop();
	}

	/**
	 * True as soon as one child's type has bit 0x20 set; a paragraph without children gives false.
	 */
	private boolean hasNestedObjects(DSParagraph parf) {
		List children = parf.getChildren();
		final int count = children.size();
		for (int i = 0; i < count; i++)
			if ((((JRObjectResult)children.get(i)).getObjectType() & 0x20) == 0x20)
				return true;
		return false;
	}

	/**
	 * Same as addFilterControlImage, for a multi-value container's render.
	 */
	private void addMultiValueImage(
	  Paragraph paragraph,
	  DSMultiValueContainer mvc) 
		throws IOException 
	{
			Render render = mvc.getRender();
			Image img = render.getImage();
			if (img == null)
			{
				return;
			}
			int[] wh = getImageWH(img);
			ImageInfo ii = new ImageInfo(img,wh[0], wh[1]);
			ii.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
			paragraph.addImage(ii);	
	}

	//use default canvas
	private ImageInfo createChartImage(DSChartPlatform chart, int[] wh)
	{
		// Paints the chart with its own paint method into an RGB image of its bounds, then passes
		// it through fitImage when wh is given.
		Rectangle bounds = chart.getBounds();
		Image image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		chart.paint(g);
		g.dispose();
		
		if (wh != null)
		{
			image = fitImage(wh[0], wh[1], image);
		}
		int[] width_height = getImageWH(image);
		
		return new ImageInfo(image, width_height[0], width_height[1]);
	}

	/**
	 * Per-template picture cache; createPictureInfo stores ImageInfo values here, and
	 * addPictureImage looks up the same template key.
	 */
	private Hashtable pictureCache = new Hashtable();

	/**
	 * Encodes the picture to a hex PNG temporary file unless pictureCache holds a File for its
	 * template, and returns an ImageInfo for that file at 0, 0 with the image's size; returns null
	 * when the engine gives no image.
	 */
	private ImageInfo addPictureImage(DSPicture picture) throws IOException {
		Image image = imageEngine.getImage(true, false, picture).getImage();
		if (image == null)
			return null;

		DSTemplatible template = picture.getTemplate();
		File imgFile = (File)pictureCache.get(template);
		if (imgFile == null) {
			imgFile = cache.getNextTemporaryFile();
			ImageEncoder decoder = new ImageEncoder();
			byte[] bb = decoder.renderImageToPNG(image);
			writeHexFile(imgFile, bb);
		}

		int[] wh = getImageWH(image);
		return new ImageInfo(imgFile, 0, 0, wh[0], wh[1]);
	}

	/**
	 * Lowercase hex digits indexed by a 4-bit value.
	 */
	private static byte[] HEX_DIGITS = new byte[] {
	   	'0', '1', '2', '3', '4', '5', '6', '7',
	   	'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};
	
	/**
	 * Writes each byte as two lowercase hex characters, high half first, so the file holds twice
	 * the byte count. Example: byte 0xAB, stored as -85, gives (-85 >> 4) & 0x0F = 10 and -85 &
	 * 0x0F = 11, written as a and b; the mask removes the sign bits the shift carries in.
	 */
	private void writeHexFile(File file, byte[] bb)
	  throws IOException
	{
		//always use hex format.
			int count = bb.length * 2;
			FileOutputStream fo = new FileOutputStream(file);
			byte[] hex = new byte[count];
			int n = 0;
			for (int i = 0; i < bb.length; i++) {
				hex[n++] = HEX_DIGITS[(bb[i] >> 4) & 0x0F];
				hex[n++] = HEX_DIGITS[bb[i] & 0x0F];
			}
			fo.write(hex);
			fo.close();
	}

	/**
	 * Adds the painted chart inline at its own size, without a fit area.
	 */
	private void addChartImage(Paragraph paragraph,DSChartPlatform chart) 
		throws IOException
	{				
		ImageInfo ret = createChartImage(chart, null);
		paragraph.addImage(ret);			
	}

	/**
	 * Adds the picture inline when addPictureImage yields one.
	 */
	private void addPictureToParagraph(Paragraph paragraph,DSPicture picture) 
		throws IOException
	{
			ImageInfo imgInfo = addPictureImage(picture);
			if (imgInfo != null)
			{
				paragraph.addImage(imgInfo);
			}		
	}
	
	/*
	 * adds the field as text or as image to the paragraph
	 */		
	private void addFieldContent(Paragraph paragraph, DSField field, Color rowColor)
	  throws IOException
	{
		final Render render = field.getRender();	
		if (render instanceof RenderText) {
			Color foreground = getColorProperty(field, "Foreground");
			ParagraphText paragraphText = rtfObjfactory.creatParagraphText();
			paragraphText.setBackColor(rowColor);
			paragraphText.setForeColor(foreground);
			boolean ul = getBooleanProperty(field, "Underline");
		    	
			PropertyInfo propertyInfo =
			  new PropertyInfo(
			    getStringProperty(field, "FontFace"),
			    fontSizePixels(field),
				    getBooleanProperty(field, "Bold"),
				    getBooleanProperty(field, "Italic"),
				    getBooleanProperty(field, "StrikeOut")
				);
			if (ul)
			{
				propertyInfo.I((byte) 1, foreground);
			}			
			paragraphText.setValue(field.toString());
			paragraphText.setFont(propertyInfo.getFontInfo());
			paragraph.addText(paragraphText);		
		}
		else
		{		
			Image image = render.getImage();
			if (image == null)
			{
				return;
			}
			int[] wh = getImageWH(image);
			ImageInfo ii = new ImageInfo(image,wh[0], wh[1]);
			ii.setShowArea(unitToTwip(render.getWidth()), unitToTwip(render.getHeight()));
			paragraph.addImage(ii);	
		}
	}


	
	private void addParagraphText(Paragraph paragraph,DSParagraphText paragraphText, Color rowColor) {
		ParagraphText rtfText = rtfObjfactory.creatParagraphText();
		Color foreground = getNewColorProperty(paragraphText, "Foreground");
		rtfText.setBackColor(rowColor);
		rtfText.setForeColor(foreground);
		boolean ul = getNewBoolean(paragraphText, "Underline");
		boolean st = getNewBoolean(paragraphText, "StrikeOut");
		    	
		PropertyInfo propertyInfo =
		  new PropertyInfo(
		    getNewStringProperty(paragraphText, "FontFace"),
		    newFontSizePixels(paragraphText),
			    getNewBoolean(paragraphText, "Bold"),
			    getNewBoolean(paragraphText, "Italic"),
			    false
			);
		if (ul)
		{
			propertyInfo.I((byte)getNewIntProperty(paragraphText, "UnderlineStyle"),
				getNewColorProperty(paragraphText, "UnderlineColor"));			
		}
		FontInfo fi = propertyInfo.getFontInfo();
		FontEffectInfo fontEffect = null;
		if (st)
		{
			fontEffect = new FontEffectInfo();
			fontEffect.setStrike(st);
		}
		int vert = getNewIntProperty(paragraphText, "SupersubScript");
		if (vert == 1) // superscript
		{
			if (fontEffect == null)
			{
				fontEffect = new FontEffectInfo();
			}
			fontEffect.setSupScript(true);
		}
		if (vert == 2) // subscript
		{
			if (fontEffect == null)
			{
				fontEffect = new FontEffectInfo();
			}
			fontEffect.setSubScript(true);			
		}
		if (fontEffect != null)
		{
			fi.setEffect(fontEffect);
		}
		rtfText.setValue(paragraphText.getText());
		rtfText.setFont(fi);	
		paragraph.addText(rtfText);
	}
	
	/**
	 * One shade object reused for every shaded cross-tab cell; its color is overwritten before
	 * each setShading call.
	 */
	private ShadeInfo shadeInfo = new ShadeInfo();
	/**
	 * Content cells marked expand, collected by drawRectCell and drawn after all other cells of
	 * the current table.
	 */
	private List expandCells = new ArrayList();
	/**
	 * Cell border lines collected by drawRectCell, drawn after the row borders and cleared at the
	 * end of each table.
	 */
	private List cellLines = new ArrayList();
	
	/**
	 * Draws a table object from the DrawingTable layout in layers: table background, each row's
	 * fill with its unmerged cells, all row borders, merged cells, expanded content cells, all
	 * cell borders, and the four outer table borders last. Rows and cells are positioned under the
	 * offset pushed for the table; the table itself uses the parent offset read before the push.
	 */
	private void drawTableObject(DSTableObject table, int offsetX, int offsetY)
	  throws IOException 
	{
		expandCells.clear();
		
		DrawingTable drawingTable = 
		  DrawingTable.getInstance(table, cache, (byte)1);

		Offset offset = (Offset)offsets.peek();
        int argY = getY(table, offsetY);
        int argX = table.getX();
        offsets.push(new Offset((Offset)offsets.peek(), argX, argY));
        
		final int top = unitToTwip( argY + offset.dy);
		final int left = unitToTwip( argX + offset.dx);
		
		final int width = unitToTwip( table.getWidth());
		final int height = unitToTwip( table.getHeight());

		Color tableColor = getColorProperty(table, "Background");
		if (tableColor != null)
		{
			FillInfo fillInfo = new FillInfo();
			fillInfo.setFillColor(tableColor);
			docPage.drawShape(left, top, width, height, fillInfo, null, (byte) 1);
		}		
		
		Row row;
		Offset rowOffset = (Offset)offsets.peek();
		RectCell rectCell;
		List mergeCells= new ArrayList();
		List rcLines= new ArrayList();
		while(drawingTable.hasMoreChild()) {
			row = (Row)drawingTable.nextChild();
			DSTableRow dsRow = (DSTableRow)row.getDSRow();
			int x = unitToTwip(row.getX() + rowOffset.dx);
			int y = unitToTwip(row.getY() + rowOffset.dy);
			int w = unitToTwip(row.getWidth());
			int h = unitToTwip(row.getHeight());
			
			//draw fill info
			FillInfo fillInfo = getFillProperty(dsRow);
			if (fillInfo != null)
			{
				docPage.drawShape(x, y, w, h, fillInfo, null, (byte) 1);
			}
			
			while(row.hasMoreChild()) {
				rectCell = (RectCell)row.nextChild();

				if (rectCell.isMerged()) {
					mergeCells.add(rectCell);
				} else {
					// Merged cells wait until every row is drawn, so a cell spanning rows is
					// written after the fills of all rows it covers.
					drawRectCell(rectCell, rowOffset);
				}
			}		
			
	        // add row lines
	        LineInfo[] lines = getRowBorder(row);
	        // Border arrays are indexed 0 top, 1 left, 2 bottom, 3 right; only sides with a
	        // LineInfo are queued.
	        if (lines[1]!=null) // left
	        	rcLines.add(new Line(x,y,x,y+h,lines[1]));
	        if (lines[0]!=null) // top
	           	rcLines.add(new Line(x,y,x+w,y,lines[0]));
	        if (lines[3]!=null) // right
	           	rcLines.add(new Line(x+w,y,x+w,y+h,lines[3]));
	        if (lines[2]!=null) // bottom
	           	rcLines.add(new Line(x,y+h,x+w,y+h,lines[2]));
		}
		// draw the row lines
		Line l = null;		
		for ( int i = 0; i < rcLines.size(); i++ )
	    {
	        l = (Line)rcLines.get(i);
	        docPage.drawLine(l.x1, l.y1, l.x2, l.y2, l.lineInfo);
	    }
		
		rcLines.clear();
		
		for (int i = 0; i < mergeCells.size(); i++) {
			RectCell rc = (RectCell)mergeCells.get(i);
			drawRectCell(rc, rowOffset);
		}
		
		for (int i = 0; i < expandCells.size(); i++) {
			ContentCell rc = (ContentCell)expandCells.get(i);
			drawContentCell(rc, rowOffset);
		}
		
		for ( int i = 0; i < cellLines.size(); i++ )
	    {
	        l = (Line)cellLines.get(i);
	        docPage.drawLine(l.x1, l.y1, l.x2, l.y2, l.lineInfo);
	    }
		cellLines.clear();
		
	    // The outer borders are drawn from the table's border info without a null test on each
	    // side.
	    LineInfo[] tblines = getBorderInfo(table);
	    docPage.drawLine(left, top, left, top+height, tblines[1]); // left
		docPage.drawLine(left, top, left+width, top, tblines[0]); // top
		docPage.drawLine(left+width, top, left+width, top+height, tblines[3]); // right
		docPage.drawLine(left, top+height, left+width, top+height, tblines[2]); // bottom
		
		offsets.pop();
	}
	
	/**
	 * One queued border segment in twips with its line style, drawn later by drawTableObject.
	 */
	class Line
	{
	    int x1;
	    int y1;
	    int x2;
	    int y2;
	    LineInfo lineInfo;
	    
	    public Line(int x1, int y1, int x2, int y2, LineInfo lineInfo)
	    {
	        this.x1 = x1;
	        this.y1 = y1;
	        this.x2 = x2;
	        this.y2 = y2;
	        this.lineInfo = lineInfo;
	    }
	}
	
	/**
	 * Draws one content cell at the sum of its row, parent cell and own positions under the table
	 * offset. Fields go through drawFieldAt with the cell width in units as clip width, paragraphs
	 * become borderless text fields, and pictures and charts become image fields fitted to the
	 * cell's twip size; other types are skipped.
	 */
	private void drawContentCell(ContentCell cell, Offset offset) throws IOException {
		RectCell parentCell = cell.getParent();
		Row parentRow = (Row)parentCell.getParent();
		
        int x = unitToTwip( parentRow.getX() + parentCell.getX() + cell.getX() + offset.dx);
        int y = unitToTwip( parentRow.getY() + parentCell.getY() + cell.getY() + offset.dy);
        int width = unitToTwip( cell.getWidth());
        int height = unitToTwip( cell.getHeight());
		
		JRObjectResult simpleObj = (JRObjectResult)cell.getSimpleObject();
		
		//deal with fields.
		int type = simpleObj.getObjectType();
		if ((type & 0x100) == 0x100) {
				int clipWidth = cell.getWidth();
				drawFieldAt(x,y,width,height,(DSField)simpleObj,clipWidth);
		}
		else if (type == 262178) // paragraph
		{
			TextField aField = rtfObjfactory.creatTextField(x, y, width, height);
			aField.setBorderInfo(null, null, null, null);
			
			Object[] ret = createParagraphContent((DSParagraph)simpleObj);

			if (ret[0] != null)
				aField.setBackGround((Color) ret[0]);

			aField.setValue((Paragraph) ret[1]);					
			docPage.addField(aField);
		}
		else if (type == 128) // picture
		{
           	ImageField imageField = rtfObjfactory.creatImageField(x, y, width, height);
           	int[] wh = new int[]{width, height};
           	
			ImageInfo ret = createPictureInfo((DSPicture)simpleObj
			  , wh);
			if (ret == null)
			{
				return;
			}
			imageField.setImage(x,y,width, height, ret);
			docPage.addField(imageField);
		}
		else if (type == 71) // chart
		{
           	ImageField imageField = rtfObjfactory.creatImageField(x, y, width, height);
           	int[] wh = new int[]{width, height};
			ImageInfo ret = createChartImage ((DSChartPlatform)simpleObj
			  , wh);
			if (ret == null)
			{
				return;
			}
			imageField.setImage(x,y,width, height, ret);
			docPage.addField(imageField);
		}

    }
	
	/**
	 * Fills the cell background, draws content cells that are not expand cells while deferring
	 * expand cells, then queues the cell's borders into cellLines instead of drawing them.
	 */
	private void drawRectCell(RectCell cell, Offset offset) throws IOException {
		Row parentRow = (Row)cell.getParent();
		
        int x = unitToTwip( parentRow.getX() + cell.getX() + offset.dx);
        int y = unitToTwip( parentRow.getY() + cell.getY() + offset.dy);
        int width = unitToTwip( cell.getWidth());
        int height = unitToTwip( cell.getHeight());

        //draw fill info
        if (cell.getBackground() != null)
        {
            FillInfo fillInfo = new FillInfo(); 	        
	        fillInfo.setFillColor(cell.getBackground());
	        docPage.drawShape(x, y, width, height, fillInfo, null, (byte) 1);	       
        }
		
		while(cell.hasMoreChild()) {
			ContentCell cc = (ContentCell)cell.nextChild();
			if (cc.isExpand()) {
				expandCells.add(cc);
			} else {
				drawContentCell(cc, offset);
			}
		}		
		
        // add cell lines
        LineInfo[] lines = getCellBorder(cell);
        if (lines[1]!=null) // left
        	cellLines.add(new Line(x,y,x,y+height,lines[1]));
        if (lines[0]!=null) // top
           	cellLines.add(new Line(x,y,x+width,y,lines[0]));
        if (lines[3]!=null) // right
           	cellLines.add(new Line(x+width,y,x+width,y+height,lines[3]));
        if (lines[2]!=null) // bottom
           	cellLines.add(new Line(x,y+height,x+width,y+height,lines[2]));
	}

    /*
     * we will deal with cell border here.
     */
    private void drawCrossTab(DSCrossTab ct, int offsetX, int offsetY)
      throws IOException {

        // Emits a cross tab as an RTF table instead of positioned fields. CTLayoutManager supplies
        // rows keyed by Integer from 0, each with cells keyed the same way, and cells are added
        // left to right with cellX accumulating their widths. With Hasborder the gaps are zero and
        // BorderColor styles the table, empty cells and text cells; without it the gaps come from
        // the cross tab and the color from firstBorderColor, which can leave borders unset.
        Offset offset = (Offset)offsets.peek();
				
		int x = unitToTwip(ct.getX() + offset.dx);
		// y stays in units for the pushed offset; top adds the parent offset before converting.
		int y = getY(ct, offsetY);
        offsets.push(new Offset((Offset)offsets.peek(), ct.getX(), y));
					
		int top = unitToTwip(y + offset.dy);
		int width = unitToTwip(ct.getWidth());
		int height = unitToTwip(ct.getHeight());

		Color backColor = getColorProperty(ct, "Background");
		boolean hasBorder = getBooleanProperty(ct, "Hasborder");
		Color borderColor = getColorProperty(ct, "BorderColor");
		int hGap = 0;
		int vGap = 0;
		if (hasBorder)
		{
			hGap = 0;
			vGap = 0;
		}
		else
		{
			hGap = unitToTwip(ct.getHGap());
			vGap = unitToTwip(ct.getVGap());
		}
		
		
		CTLayoutManager ctlayoutManager = new CTLayoutManager(ct);
		ctlayoutManager.manageLayout();

		Hashtable rowTable = ctlayoutManager.getRows();

		Table table = rtfObjfactory.createTable(x, top, width, height);		
		table.setBackGround(backColor);

		
		// The table gets half of each twip gap.
		table.setHgap(hGap / 2);
		table.setVgap(vGap / 2);
		
		LineInfo lineInfo = null;
		jet.export.rtf.api.BorderInfo tableBorderInfo = null;
		if (hasBorder)
		{
			lineInfo = new LineInfo();
			lineInfo.setColor(borderColor);
			
			tableBorderInfo = new jet.export.rtf.api.BorderInfo();
			tableBorderInfo.setColor(borderColor);
		}
		else
		{
			Color lineColor = firstBorderColor(ct);
			if (lineColor != null)
			{
				tableBorderInfo = new jet.export.rtf.api.BorderInfo();
				tableBorderInfo.setColor(lineColor);		
				
				lineInfo = new LineInfo();
				lineInfo.setColor(lineColor);
			}
		}
		table.setBorderInfo(lineInfo);
		

		TableRow wordRow;
		int rowHeight = 0;
		for (int i = 0; i < rowTable.size(); i++) {
			CrossTableRow ctRow = (CrossTableRow)rowTable.get(toInteger(i));

			Hashtable rowCells = ctRow.getCells();
			int cellX = 0;


			// Rows start with height 0 and then take the first cell's twip height minus vGap, for
			// example 400 - 60 = 340.
			wordRow = rtfObjfactory.createTableRow(i, rowHeight);
			
			CTCell cell = null;
			for (int j = 0; j < rowCells.size(); j++) {
				
				cell = (CTCell)rowCells.get(toInteger(j));
				

				// May return the shared cell from obtainTableCell, which is filled and added
				// before the next cell is requested.
				TableCell wordCell = obtainTableCell();

				if (j == 0)
				wordRow.setHeight(unitToTwip(cell._height) - vGap);

				
				// fillTableCell returns where the next cell starts, which becomes cellX for the
				// following column.
				cellX = fillTableCell(cell, wordCell, cellX, hGap, rowCells.size(), tableBorderInfo);
				
				wordRow.addCell(wordCell);
			} 
			table.addRow(wordRow);
		} 
		
		docPage.addTable(table);
		offsets.pop();
    }

	/**
	 * Returns the first visible border color of the first field in the grid infos, checking top,
	 * then left, bottom and right. Only that field is examined: the method returns after it even
	 * when the color is null, and returns null when there are no fields.
	 */
	private Color firstBorderColor(DSCrossTab ct)
	{
		
		Vector gridInfos = ct.getGridInfos();
		int size = gridInfos.size();
		// use the border color of the first field found
		for (int i = 0 ; i < size ; i++)
		{
			Vector gridInfo = (Vector)gridInfos.get(i);
			for (int j = 0; j < gridInfo.size(); j++ )
			{
				Vector fieldVector = ((CTGridInfo)gridInfo.get(j)).getChildren();
				for (int k = 0; k < fieldVector.size(); k++)
				{
					DSField field = (DSField)fieldVector.get(k);
					//get the border info
					LineInfo[] borderLineInfos = getBorderInfo(field);
					
					Color borderColor = null;
					if (borderLineInfos != null)
					{
						LineInfo top = borderLineInfos[0];
						if (top != null && !top.isNoLine())
						{
							borderColor = top.getLineColor();
						}
						else
						{
							LineInfo left = borderLineInfos[1];
							if (left != null && !left.isNoLine())
							{
								borderColor = left.getLineColor();
							}
							else
							{
								LineInfo bottom = borderLineInfos[2];
								if (bottom != null && !bottom.isNoLine())
								{
									borderColor = bottom.getLineColor();
								}
								else
								{
									LineInfo right = borderLineInfos[3];
									if (right != null && !right.isNoLine())
									{
										borderColor = right.getLineColor();
									}
								}
							}
						}
					}
					return borderColor;
				}
			}
		}
		return null;
	}
	
	/**
	 * Cell handed out by obtainTableCell while its canBeReuse check allows.
	 */
	private TableCell reusableCell;
	
	/**
	 * The first call creates the shared cell; later calls return it while canBeReuse allows and
	 * otherwise create a new cell from the factory.
	 */
	private TableCell obtainTableCell()
	{
		if (reusableCell == null)
		{
			reusableCell = rtfObjfactory.createTableCell();
			return reusableCell;
		}
		if (reusableCell.canBeReuse())
		{
			return reusableCell;
		}
		return rtfObjfactory.createTableCell();
	}
	
	/**
	 * Turns each of the four side LineInfos into a BorderInfo with the same color, style and
	 * width, keeping the index order; sides that are null or report no line stay null. A null
	 * input returns null.
	 */
	private jet.export.rtf.api.BorderInfo[] convertBorderInfos(LineInfo[] lineInfo)
	{
		if (lineInfo == null)
		{
			return null;
		}
		jet.export.rtf.api.BorderInfo[] boderInfo = new jet.export.rtf.api.BorderInfo[4];

		LineInfo l = null ;
		if (lineInfo[0] != null)
		{
			l = lineInfo[0]; 
			if (!l.isNoLine())
			{
				jet.export.rtf.api.BorderInfo tempBoderInfo = new jet.export.rtf.api.BorderInfo();
				tempBoderInfo.setColor(l.getLineColor ());
				tempBoderInfo.setLineStyle(l.getLineStyle());
				tempBoderInfo.setLineWidth(l.getLineWidth());
				boderInfo[0] = tempBoderInfo;		
			}
		}

		if (lineInfo[1] != null)
		{
			l = lineInfo[1];
			if (!l.isNoLine())
				{
				jet.export.rtf.api.BorderInfo tempBoderInfo = new jet.export.rtf.api.BorderInfo();
				tempBoderInfo.setColor(l.getLineColor ());
				tempBoderInfo.setLineStyle(l.getLineStyle());
				tempBoderInfo.setLineWidth(l.getLineWidth());
				boderInfo[1] = tempBoderInfo;		
			}
		}
		
		if (lineInfo[2] != null)
		{
			l = lineInfo[2];
			if (!l.isNoLine())
				{
				jet.export.rtf.api.BorderInfo tempBoderInfo = new jet.export.rtf.api.BorderInfo();
				tempBoderInfo.setColor(l.getLineColor ());
				tempBoderInfo.setLineStyle(l.getLineStyle());
				tempBoderInfo.setLineWidth(l.getLineWidth());
				boderInfo[2] = tempBoderInfo;		
			}
		}

		if (lineInfo[3] != null)
		{
			l = lineInfo[3];
			if (!l.isNoLine())
			{
				jet.export.rtf.api.BorderInfo tempBoderInfo = new jet.export.rtf.api.BorderInfo();
				tempBoderInfo.setColor(l.getLineColor ());
				tempBoderInfo.setLineStyle(l.getLineStyle());
				tempBoderInfo.setLineWidth(l.getLineWidth());
				boderInfo[3] = tempBoderInfo;		
			}
		}		
		return boderInfo;
	}
	
	/**
	 * Fills one RTF cell from a cross-tab cell and returns the x where the next one starts. The
	 * width loses a share of the gaps: _width of 1000 twips, hGap 40 and 4 cells give (4 + 1) * 40
	 * / 4 = 50, so 950. Empty cells get the table border on all sides, unexported fields get
	 * nothing more, render types other than 0 and 4 get the render's image, and types 0 and 4 get
	 * padding, borders, alignment, shading and a paragraph.
	 */
	private int fillTableCell(CTCell ctCell, TableCell wordCell, int cellX, int hGap, int size, jet.export.rtf.api.BorderInfo tableBorderInfo) throws IOException
	{
		int width = unitToTwip(ctCell._width) 
					- (size + 1) * hGap / size;
		wordCell.setCellWidth(cellX, width);
		// Merge flags are set only when the cell's parent has at most one child; a span head
		// merges toward the next row or column, other spanned cells toward the preceding one.
		boolean shouldMerge = ctCell._parent.getChildren().size() > 1;
		if (!shouldMerge)
		{
			if (ctCell._rowSpan > 0) {
				if (ctCell._isMergeHead)
					wordCell.mergeToNextRow();
				else
					wordCell.mergeToPreceRow();
			}
			if (ctCell._colSpan > 0) {
				if (ctCell._isMergeRowHead)
					wordCell.mergeToNextColumn();
				else
					wordCell.mergeToPreceColumn();
			}
		}
		if (ctCell._object == null) 
		{
			wordCell.setBorder(tableBorderInfo, tableBorderInfo, tableBorderInfo, tableBorderInfo);
			return cellX + width;
		}
		DSField field = ((DSField)ctCell._object);
		if (!isExport(field))
		{
			return cellX + width;
		}
		int type = getRenderType(field);
		if (type != 0 && type != 4) {
			Image image = ((Render)field.getRender()).getImage();
			if (image != null)
			{
				int[] wh = getImageWH(image);
				ImageInfo ii = new ImageInfo(image,wh[0], wh[1]);
				wordCell.setImage(ii);			
			}
		} else {
		
			DSTemplatible template = field.getTemplate();				
			int[] cellPaddings = getCellPadding(field, template);
			wordCell.setMargin(cellPaddings[1], cellPaddings[0], cellPaddings[3], cellPaddings[2]);
			
			byte vAlign = 0;
			byte hAlign = 0;
			jet.export.rtf.api.BorderInfo left = null;
			jet.export.rtf.api.BorderInfo top = null;
			jet.export.rtf.api.BorderInfo right = null;
			jet.export.rtf.api.BorderInfo bottom = null;
			
			TableCellBorderInfo borderInfo = null;			
			// Border and alignment data come from the template cache when present; otherwise they
			// are computed, and the template is checked once, recorded in borderCacheChecked, to
			// decide whether the result may be cached.
			if (cachedBorderInfos.containsKey(template))
			{
				borderInfo = (TableCellBorderInfo)cachedBorderInfos.get(template);
			}
			else
			{
				vAlign = getVal(field);
				hAlign = getHal(field);
				//getBorderInfo
				jet.export.rtf.api.BorderInfo[] boderInfo = convertBorderInfos(getBorderInfo(field));
				// left ,top ,right ,bottom
				left = boderInfo[1];
				top = boderInfo[0];
				right = boderInfo[3];
				bottom = boderInfo[2];
				
				borderInfo = new TableCellBorderInfo(hAlign,vAlign, left,top,right, bottom);

				if (!borderCacheChecked.containsKey(template))
				{
					// Cacheable only when border style, color and width can be stored and the
					// alignment is not changed by a formula.
					boolean isCacheable = canBeReuse(field);
					if (isCacheable)
					{
						isCacheable = isCacheable(field);
					}
					if (isCacheable)
					{
						borderCacheChecked.put(template, Boolean.TRUE);
						cachedBorderInfos.put(template, borderInfo);
					}
					else
					{
						borderCacheChecked.put(template, Boolean.FALSE);
					}
				}				
			}
			
			if (borderInfo != null)
			{
				vAlign = borderInfo.vAlign;
				hAlign = borderInfo.hAlign;
			}
			boolean textWrapToLine = getBooleanProperty(field, "WordWrap");
			Object[] paragraph = createCellContent(field, hAlign, textWrapToLine, true);	
			// A table-level border overrides the field's own borders on all four sides.
			if (tableBorderInfo != null)
			{				
				wordCell.setBorder(tableBorderInfo, tableBorderInfo, tableBorderInfo, tableBorderInfo);
			}
			else
			{
				wordCell.setBorder(borderInfo.left, borderInfo.top, borderInfo.right, borderInfo.bottom);
			}
			Color backGround = getColorProperty(field, "Background");
			
			// A field without Background takes the fill of the grid area that contains its
			// position.
			if (backGround == null)
			{
				backGround = findGridBackground(field);
			}
			
			if (backGround != null)
			{
				shadeInfo.setFilledColor(backGround);
				wordCell.setShading(shadeInfo);
			}
			
			wordCell.setHorAlignment(hAlign);
			wordCell.setVerAlignment(vAlign);

			if (paragraph != null)
			{
				wordCell.addPargraph((Paragraph)paragraph[0]);
			}
		}
		return cellX + width;
	}

	/**
	 * find the fill color of the grid whose area contains the field's position
	 */
	private Color findGridBackground(DSField field)
	{
		// The field's parent is cast to DSCrossTab; the first grid whose bgRect contains the
		// field's x and y wins, and null means none contains it.
		DSCrossTab ct = (DSCrossTab)field.getParent();	
		List gridInfo = ct.getGridInfos();
		for (int i = 0; i < gridInfo.size(); i++)
		{
			List fields = (List)gridInfo.get(i);
			for (int j = 0; j < fields.size(); j++)
			{
				CTGridInfo ctgridInfo = (CTGridInfo)fields.get(j);
				boolean eq = ctgridInfo.bgRect.contains(field.getX(), field.getY());
				if (eq)
					return ctgridInfo.fillColor;
			}
		}
		return null;
	}
	
	/**
	 * True when alignment is not changed by a formula: fields with HorizontalAlignment are checked
	 * for it and VerticalAlignment, other fields for Alignment alone.
	 */
	private boolean isCacheable(DSField field)
	{
		boolean ret = false;
		Propertiable propertiable = field.getPropertyByName("HorizontalAlignment");
		if (propertiable != null)
		{
			ret = isChangeByFormularNewProperty(field, "HorizontalAlignment");
			if (!ret)
			{
				ret = isChangeByFormularNewProperty(field, "VerticalAlignment");
			}		
			ret = !ret;
		}
		else
		{
			ret = isChangeByFormularProperty(field, "Alignment");
			ret = !ret;
		}
		return ret;
	}
	
	/**
	 * True when border style, color and width can all be stored; the presence of the first
	 * NEWBORDERWIDTH property selects the new-style checks for color and width.
	 */
	private boolean canBeReuse(DSField field)
	{
		boolean ret = borderStyleCanBeStrore(field);
		if (ret)
		{
			boolean isCompatible = false;
			Propertiable p = field.getPropertyByName(NEWBORDERWIDTH[0]);
			if (p != null)
			{
				isCompatible = true;
			}
			ret = borderColorCanBeStore(field, isCompatible);
			if (ret)
			{
				ret = borderWidthCanBeStore(field, isCompatible);	
			}
		}
		return ret;
	}
	
	/**
	 * Returns padding in twips indexed 0 top, 1 left, 2 bottom, 3 right, cached per template.
	 * Without padding-left the defaults are 15 left and right and 43 top and bottom, always
	 * cached; padding properties are cached only when none of the four is changed by a formula,
	 * otherwise the template goes into uncacheablePaddings and is recomputed on each call.
	 */
	private int[] getCellPadding(DSField field, Object template)
	{
		if (cellPaddings.containsKey(template))
		{
			return (int[])cellPaddings.get(template);
		}

		int[] ret = new int[4];
		boolean setValue = true;
		Propertiable p = field.getPropertyByName("padding-left");
		if (p != null)
		{
			ret[1] = unitToTwip(((Integer)field.getPropertyByName("padding-left").getObject()).intValue());
			ret[0] = unitToTwip(((Integer)field.getPropertyByName("padding-top").getObject()).intValue());
			ret[3] = unitToTwip(((Integer)field.getPropertyByName("padding-right").getObject()).intValue());
			ret[2] = unitToTwip(((Integer)field.getPropertyByName("padding-bottom").getObject()).intValue());			
			setValue = false;
		}
		else
		{
			ret[1] = 15;
			ret[0] = 43;
			ret[3] = 15;
			ret[2] = 43;			
		}
		if (!uncacheablePaddings.containsKey(template))
		{
			if (setValue)
			{
				cellPaddings.put(template, ret);			
			}
			else
			{
				boolean allProped = true;
				allProped = !isChangeByFormularNewProperty(field, "padding-left");
				if (allProped)
				{
					allProped = !isChangeByFormularNewProperty(field, "padding-top");
				}
				if (allProped)
				{
					allProped = !isChangeByFormularNewProperty(field, "padding-right");
				}
				if (allProped)
				{
					allProped = !isChangeByFormularNewProperty(field, "padding-bottom");
				}
				
				if (allProped)
				{
					cellPaddings.put(template, ret);				
				}
				else
				{
					uncacheablePaddings.put(template, Boolean.FALSE);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns the style bits FontSets reports for a TrueType face, or -1 for any other face, which
	 * callers read as a signal to use the Bold and Italic properties.
	 */
	private int parseFontStyle(String str)
	{
		int  fontStyle = -1;			
		if(FontSets.isTrueType(str))
		{
			return FontSets.getTrueTypeFontStyle(str);
		}		
		return fontStyle;
	}

	/**
	 * Null or empty text yields blankParagraph and a height of 0; otherwise isFullFunc chooses
	 * createTextContent, which returns two elements, or createFieldContent, which adds a wrap flag
	 * as a third.
	 */
	private Object[] createCellContent(DSField field, byte maxHAlign, boolean wordWrap, boolean isFullFunc)
	{
		Object[] ret = new Object[2];
		String fieldStr = field.toString();
		if ( fieldStr != null && fieldStr.length() != 0 )
		{
			if	 (isFullFunc)
			{
				return createTextContent(field,maxHAlign, wordWrap,fieldStr);
			}	
			else 
			{
				return createFieldContent(field, (RenderText)field.getRender(), maxHAlign, wordWrap, null, 0);
			}
		}
		else
		{
			ret[0] = blankParagraph;
			ret[1] = new Float(0);
			return ret;
		}
	}
	
	/**
	 * Font data per template, stored only when the check recorded in propertyInfoCached found no
	 * formula-driven font property.
	 */
	private Hashtable propertyInfos = new Hashtable();
	
	/**
	 * Per template, whether the font check has run and whether it passed, so the check runs once
	 * per template.
	 */
	private Hashtable propertyInfoCached = new Hashtable();
	
	private Object[] createTextContent
		(DSField field, byte maxHAlign, boolean wordWrap,String fieldStr)
	{		
		ParagraphText paragraphText = null;
		PropertyInfo propertyInfo;
        // get the stored propertyInfo to prevent recreation every time.
        Object template = field.getTemplate();
        if (propertyInfos.containsKey(template))
        {
            propertyInfo = (PropertyInfo)propertyInfos.get(template);
        }
        else
        {
        	String fontFace = getStringProperty(field, "FontFace");
        	
        	int  fontStyle = parseFontStyle(fontFace);
			boolean isBold = false;
			boolean isItalic = false;
        	if(fontStyle!=-1)
			{
        		isBold = (fontStyle&Font.BOLD)==Font.BOLD?true:false;
        		isItalic = (fontStyle&Font.ITALIC)==Font.ITALIC?true:false;
			}
        	else
        	{
	        	isBold =getBooleanProperty(field, "Bold");
	        	isItalic =getBooleanProperty(field, "Italic");
        	}
        	boolean isUnderline =getBooleanProperty(field, "Underline");
            propertyInfo = new PropertyInfo(
                fontFace, fontSizePixels(field),
                isBold, isItalic, 
                getBooleanProperty(field, "StrikeOut")
            );
			if (isUnderline)
			{
				propertyInfo.I((byte) 1, getColorProperty(field, "Foreground"));
			}            
            if (!propertyInfoCached.containsKey(template))
            {
                boolean result = true;
                result = !isChangeByFormularProperty(field, "Bold");
                if (result)
                {
                    result = !isChangeByFormularProperty(field, "Italic");
                }
                if (result)
                {
                    result = !isChangeByFormularProperty(field, "FontFace");
                }
                if (result)
                {
                    result = !isChangeByFormularProperty(field, "FontSize");
                }
                if (result)
                {
                	result = !isChangeByFormularProperty(field, "StrikeOut");
                }
                if (result)
                {
					result = !isChangeByFormularProperty(field, "Underline");
                }
                if (result && isUnderline)
                {
					result = !isChangeByFormularProperty(field, "Foreground");                	
                }
                
                if (result)
                {
                	propertyInfos.put(template, propertyInfo);
                	propertyInfoCached.put(template, Boolean.TRUE);
                }
                else
                {
                	propertyInfoCached.put(template, Boolean.FALSE);
                }
            }            
        }
		// The shared run and paragraph are used while canBeReuse allows; otherwise new ones are
		// created.
		if (reusableParagraphText.canBeReuse())
		{
			paragraphText = reusableParagraphText;
		}
		else
		{
			paragraphText = (ParagraphText)rtfObjfactory.
			  creatParagraphText();
		}
		Paragraph paragraph = null; 
		if (reusableParagraph.canBeReuse())
		{
			paragraph = reusableParagraph;
		}
		else
		{
			paragraph = (Paragraph)rtfObjfactory.
			  createParagraph();
		}
		paragraphText.setForeColor(getColorProperty(field, "Foreground"));
		paragraphText.setFont(propertyInfo.getFontInfo());
		paragraphText.setValue(fieldStr);
		paragraph.setAlignment(maxHAlign);
		paragraph.addText(paragraphText);

		// The line count is the number of line break positions, or 1 when there are none; size 10
		// on 3 lines gives a hint of 300 plus asc.
		int[][] rowAscent = field.getLineBreakPos();
		int row = 1;
		if (rowAscent != null)
		{
			row = rowAscent.length;
		}
		float asc = propertyInfo.getAsCentDsCent();
		float ds = propertyInfo.getFontInfo().getFontSize() * row;
		ds *= 10;
		float as_ds = ds + asc;		           		
		return new Object[]{paragraph, new Float(as_ds)};
	}
	
	/**
	 * the first element of returned array is a Paragraph, the second is a Float,
	 * the third is a Boolean
	 */
	private Object[] createFieldContent(
		DSField field, 
		RenderText rendText, 
		byte maxHAlign, 
		boolean wordWrap, 
		BaseRtfExport.LinkInfo linkInfo, int cellWidth)
	{	
		// Same font caching as createTextContent, plus trimming and links. With word wrap off and
		// a render that reports cut-off text, fitText trims the string to the render or cell
		// width, and the third element is FALSE if anything was removed; otherwise it is TRUE. A
		// link becomes a hyperlink run with alignment code 1 for report links and 0 otherwise.
		// Empty text returns blankParagraph, 0 and TRUE.
		ParagraphText paragraphText = null;
		Paragraph paragraph;
		PropertyInfo propertyInfo;
		String fieldStr = rendText.getFieldRealString(field);
		if (fieldStr == null || fieldStr.length() == 0)
		{
			return new Object[] {blankParagraph, new Float(0), Boolean.TRUE};
		}
		
        // get the stored propertyInfo to prevent recreation every time.
        Object template = field.getTemplate();
        
        if (propertyInfos.containsKey(template))
        {        	
        	propertyInfo = (PropertyInfo)propertyInfos.get(template);
        }
        else
        {
        	String fontFace = getStringProperty(field, "FontFace");
        	
        	int  fontStyle = parseFontStyle(fontFace);
			boolean isBold = false;
			boolean isItalic = false;
        	if(fontStyle!=-1)
			{
        		isBold = (fontStyle&Font.BOLD)==Font.BOLD?true:false;
        		isItalic = (fontStyle&Font.ITALIC)==Font.ITALIC?true:false;
			}
        	else
        	{
	        	isBold =getBooleanProperty(field, "Bold");
	        	isItalic =getBooleanProperty(field, "Italic");
        	}
        	boolean isUnderline =getBooleanProperty(field, "Underline");
            propertyInfo = new PropertyInfo(
                fontFace, fontSizePixels(field),
                isBold, isItalic, 
                getBooleanProperty(field, "StrikeOut")
            );
			if (isUnderline)
			{
				propertyInfo.I((byte) 1, getColorProperty(field, "Foreground"));
			}
            
            if (!propertyInfoCached.containsKey(template))
            {
                boolean result = true;
                result = !isChangeByFormularProperty(field, "Bold");
                if (result)
                {
                    result = !isChangeByFormularProperty(field, "Italic");
                }
                if (result)
                {
                    result = !isChangeByFormularProperty(field, "FontFace");
                }
                if (result)
                {
                    result = !isChangeByFormularProperty(field, "FontSize");
                }
                if (result)
                {
                	result = !isChangeByFormularProperty(field, "StrikeOut");
                }
                if (result)
                {
					result = !isChangeByFormularProperty(field, "Underline");
                }
                if (result && isUnderline)
                {
					result = !isChangeByFormularProperty(field, "Foreground");                	
                }
                
                if (result)
                {
                	propertyInfoCached.put(template, Boolean.TRUE);
                	propertyInfos.put(template, propertyInfo);
                }
                else
                {
                	propertyInfoCached.put(template, Boolean.FALSE);
                }
            }            
        }
		if (reusableParagraphText.canBeReuse())
		{
			paragraphText = reusableParagraphText;
		}
		else
		{
			paragraphText = (ParagraphText)rtfObjfactory.
			  creatParagraphText();
		}
		
		if (reusableParagraph.canBeReuse())
		{
			paragraph = reusableParagraph;
		}
		else
		{
			paragraph = (Paragraph)rtfObjfactory.
			  createParagraph();
		}
		Color foreground = getColorProperty(field, "Foreground");
		
		Font font = propertyInfo.getFont();
		FontRenderContext frc = propertyInfo.getFontRender();
		Boolean isWrappedToLine = Boolean.FALSE; 
		// Trimming only happens when the text may not wrap and the render marks it as cut off.
		if (!wordWrap && rendText.isCutOff()) 
		{
			int length = fieldStr.length();
			fieldStr = fitText(fieldStr, font, frc, maxHAlign, getRenderWidthPixels(rendText, cellWidth));	
			if (fieldStr.length() != length)
			{
				isWrappedToLine = Boolean.FALSE;
			}
			else
			{
				isWrappedToLine = Boolean.TRUE;				
			}
		}
		else
		{
			isWrappedToLine = Boolean.TRUE;
		}
		/*
		 * this may be a hyperlink
		 */
        if (linkInfo != null)
        {
        	// Report links get code 1 and other links 0; the hyperlink run replaces the plain run
        	// and does not set paragraph alignment.
        	boolean pageIndexLink = linkInfo.isLinkReport();
        	
        	int align = 0;
        	if (pageIndexLink)
        	{
        		align = 1;
        	}
    		paragraph.addHyperLink(new HyperLinkInfo(linkInfo.getLink(), fieldStr, null, null, propertyInfo.getFontInfo(), (byte)align));
        }
        else
        {
			paragraphText.setForeColor(foreground);
			paragraphText.setFont(propertyInfo.getFontInfo());
			paragraphText.setValue(fieldStr);
			paragraph.setAlignment(maxHAlign);
			paragraph.addText(paragraphText);			
        }
		int[][] rowAscent = field.getLineBreakPos();
		int row = 1;
		if (rowAscent != null)
		{
			row = rowAscent.length;
		}
		float asc = propertyInfo.getAsCentDsCent();
		float ds = propertyInfo.getFontInfo().getFontSize() * row;
		ds *= 10;
		float as_ds = ds + asc;
		// More than two lines replace the computed hint with the field height in twips: size 10 on
		// 2 lines gives 200 plus asc, while 3 lines use the field height.
		if (row > 2)
		{
			as_ds = unitToTwip(field.getHeight());
		}
		return new Object[]{paragraph, new Float(as_ds), isWrappedToLine};

	}
	
	/**
	 * Draws a field into the given twip rectangle. Type 264 fields are painted by JReportBarcode
	 * into an RGB image of the field's bounds; others get a text or image field depending on
	 * whether the cache render is a RenderText, with the field's borders, background and optional
	 * shadow, and drawRenderField fills it. The rectangle's corner, converted back to units,
	 * becomes the image base offset.
	 */
	private void drawFieldAt(int x, int y, int width, int height, DSField field,int cellWidth) throws IOException 
	{
		boolean hasShadow = CCUtil.getBooleanPropertyByName(field, "Shadow");
		Color shadowColor = CCUtil.getColorPropertyByName(field, "ShadowColor");
        	
        if ( field.getObjectType() == 264 ) // barcode
        {        	
				ImageField imageField = rtfObjfactory.creatImageField(x, y, width, height);
				Rectangle r = field.getBounds();	
				JReportBarcode barcode = new JReportBarcode();
				barcode.setBounds(r);
				barcode.setProperty(field);
				Image image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				barcode.paint(g);
				g.dispose();
				int[] wh = getImageWH(image);
				ImageInfo ii = new ImageInfo(image,wh[0], wh[1]);
				imageField.setImage(x, y, width, height, ii);
				docPage.addField(imageField);			
			}
			else
			{
		    	
				Render render = cache.getRender(field);	
				Field aField;
				if (render instanceof RenderText) 
				{
					aField = rtfObjfactory.creatTextField(x, y, width, height);
				}
				else
				{
					aField = rtfObjfactory.creatImageField(x, y, width, height);
				}
				LineInfo[] lines = getBorderInfo(field);
                aField.setBorderInfo(lines[1],lines[0],lines[3],lines[2]);
				aField.setBackGround(getColorProperty(field, "Background"));
				if (hasShadow)
                {
						aField.setHasShadow(hasShadow, shadowColor);
                }
				drawRenderField(field, render, aField,0,cellWidth,new int[]{width, height}, new Offset(twipToUnit(x),twipToUnit(y)));
			}			

	}
	
	/**
	 * Positions a field under the current offset plus offsetX, which drawContainer raises by one
	 * per nesting level, and widens it by Unit.convertPixelToUnit(1, 72); clip width 0 makes text
	 * trimming use the render width.
	 */
	private void drawField
		(DSField field, 
		int offsetX, int offsetY) throws IOException 
	{

		Offset offset = (Offset)offsets.peek();
		drawFieldAt(
			unitToTwip(field.getX() + offset.dx + offsetX),
			unitToTwip(getY(field, offsetY) + offset.dy),
			unitToTwip(field.getWidth() + Unit.convertPixelToUnit(1,72)),
			unitToTwip(field.getHeight()), 
			field,
			0
			);
	}

	/**
	 * draws the field as text or as image, depending on the field type.
	 */
	private void drawRenderField(
	  DSField field,
	  Render render,
	  Field aField,
	  int offsetX,
	  int cellWidth, int[] wh, Offset offset) 
	  
		throws IOException 
	{
          // Text fields are chosen by field type 0 and get their link data from getLinkInfo, as do
          // image fields.
          BaseRtfExport.LinkInfo linkInfo = getLinkInfo(field);
		
		if (aField.getFieldType() == 0) // text
		{
			drawTextField(field,(RenderText)render, (TextField)aField,  linkInfo,cellWidth);			
		}
		else
		{
			drawImageField(wh, render, (ImageField)aField, offset,linkInfo);
		}
	}
	
	/**
	 * Converts at 1440 twips and 96 pixels per inch with integer division: 1440 gives 96 and 100
	 * gives 6.
	 */
	private int twipToPixel(int twip)
	{
		return (twip * 96) / 1440;
	}

	/**
	 * draws the image of the render, scaled down to wh when given.
	 */
	private void drawImageField(
	  int[] wh,
	  Render render, 
	  ImageField imageField,
	  Offset offset, BaseRtfExport.LinkInfo linkInfo) throws IOException 
	  
	{
		// The image is placed at the base offset plus the render's own x and y in twips. With wh
		// it goes through fitImage and the field takes wh as its size; otherwise the render's twip
		// size is used. A link is attached with kind 1 for report links and 0 otherwise; without
		// an image no field is added.
		Image img = render.getImage();
		if (img == null)
		{
			return;
		}		
		
		int imgOffsetx = offset.dx + render.getX();
		int imgOffsety = offset.dy + render.getY();

		int x = unitToTwip(imgOffsetx);
		int y = unitToTwip(imgOffsety);
		
		int width = unitToTwip(render.getWidth());
		int height = unitToTwip(render.getHeight());
		
		prepareImage(img);

		if (wh != null)
		{
			img = fitImage(wh[0], wh[1], img);
			width = wh[0];
			height = wh[1];
		}
		
		int[] imageWH = getImageWH(img);
		ImageInfo ret = new ImageInfo(img, imageWH[0], imageWH[1]);
   	    	
		if (linkInfo != null)
		{
			HyperLinkInfo li;
			if (linkInfo.isLinkReport())
				li = new HyperLinkInfo(linkInfo.getLink(), null, (byte)1);
			else
				li = new HyperLinkInfo(linkInfo.getLink(), null, (byte)0);
			ret.setHyperLink(li);
		}
		imageField.setImage(x,y,width, height, ret);
		docPage.addField(imageField);
	}

	// does nothing with the image
	private void prepareImage(Image img)
	{
	}
	
	/**
	 * Per-page reusable paragraph, recreated in writePage and shared by createTextContent and
	 * createFieldContent.
	 */
	private Paragraph reusableParagraph;
	/**
	 * Per-page reusable text run, used alongside reusableParagraph.
	 */
	private ParagraphText reusableParagraphText;
	
	/**
	 * Sets the field's borders in left, top, right, bottom order from the top-left-bottom-right
	 * array, its alignments, and the paragraph, height hint and wrap flag from createFieldContent,
	 * then adds the field to the page.
	 */
	private void drawTextField(
	  DSField field, 
	  RenderText render, 
	  TextField aField, 
	  BaseRtfExport.LinkInfo linkInfo,
	  int cellWidth) throws IOException {	  	
		boolean textWrapToLine = getBooleanProperty(field, "WordWrap");

		LineInfo[] lines = getBorderInfo(field);
		aField.setBorderInfo(lines[1],lines[0],lines[3],lines[2]);
		
		byte val = getVal(field);
		byte hal = getHal(field);
		aField.setHorAlignment(hal);
		aField.setVerAlignment(val);
		Object[] ret = createFieldContent(field, render, hal, textWrapToLine, linkInfo,cellWidth);
		if (ret != null)
		{
			aField.setValue((Paragraph) ret[0]);					
		    aField.setAsAndDescent( ((Float) ret[1]).floatValue() );
		    aField.setWordWrap(((Boolean)ret[2]).booleanValue());
		}
		docPage.addField(aField);
	}
	/**
	 * the width in pixels: the cell width if positive, otherwise the render width
	 */
	private int getRenderWidthPixels(Render rendText,int cellWidth)
	{
		// cellWidth is in units and is converted at 72 like the render width.
		return Unit.convertUnitToPixel(cellWidth > 0 ? cellWidth : rendText.getWidth(), 72);
	}
	/**
	 * cuts characters off the text until it fits the clip width
	 */
	private String fitText(String fieldStr, Font font, FontRenderContext frc, byte maxHAlign, int clipWidth)
	{
		// The trimming direction follows the alignment code: 0 and 3 remove from the end each
		// time, 2 alternates end then start, and other codes remove from the start. The width is
		// reduced by each removed character's own measured width instead of being measured again.
		// Example with 10-pixel characters, clip 35 and code 2: abcdef at 60 loses f, then a, then
		// e, leaving bcd at 30.
		if (fieldStr.length() == 0)
		{
			return fieldStr;
		}
		
        int length = measureText(font, frc, fieldStr);
		if (length > clipWidth )
		{

			boolean removeHead = false;
			boolean removeTail = false;
			boolean removeHeadAndTail = true;

			if (maxHAlign == 0 || maxHAlign == 3)
			{
				removeHead = true;
			}
			else if (maxHAlign == 2)
			{
				removeTail = true;
			}
			
			while (length > clipWidth)
			{
				if (removeHead || (removeHeadAndTail && removeTail))
				{
					// remove the last character
					int lastIndex = fieldStr.length() - 1;
					// lastIndex is computed first but only used once this check passes. That keeps
					// charAt(-1) from ever being reached.
					if (fieldStr.length() == 0)
					{
						return fieldStr;
					}
					String remove = String.valueOf(fieldStr.charAt(lastIndex));
					int w = measureText(font, frc,remove);
					length -= w;
	
					fieldStr = fieldStr.substring(0, lastIndex);
				}
				else
				{
					// remove the first character
					if (fieldStr.length() == 1)
					{
						// A single remaining character is kept even when it is wider than the
						// clip.
						return fieldStr;
					}
					String remove = String.valueOf(fieldStr.charAt(0));
					int w = measureText(font, frc, remove);
					length -= w;
	
					fieldStr = fieldStr.substring(1);
				}
				// The flag flips after every removal, which gives the alternating order for code 2
				// and changes nothing for the other codes.
				removeHeadAndTail = removeHeadAndTail ? false : true;
			}
		}
		return fieldStr;
	}	

	/**
	 * Rounded width of the string's bounds in the given font and render context.
	 */
	private int measureText(Font font, FontRenderContext frc, String value)
	{
		return (int)Math.round(font.getStringBounds(value, frc).getWidth());
	}	
	
	/**
	 * Old-style FontSize converted from units with Unit.convertUnitToPixel at 72.
	 */
	private int fontSizePixels(DSField field) {
		return Unit.convertUnitToPixel(getIntProperty(field, "FontSize"), 72);
	}
	
	/**
	 * New-style FontSize converted the same way as fontSizePixels.
	 */
	private int newFontSizePixels(JRVisiableResult field) {
		return Unit.convertUnitToPixel(getNewIntProperty(field, "FontSize"), 72);
	}

    /**
     * Codes 0 to 3 pass through unchanged, and every other value, such as -1 or 7, becomes 4.
     */
    private byte toAlignmentCode(int origCode) {
        int alignCode = 0;
        switch (origCode)
        {
        case 0:
        	alignCode = 0;
        	break;
        case 1:
        	alignCode = 1;
        	break;
        case 2:
        	alignCode = 2;
        	break;
        case 3:
        	alignCode = 3;
        	break;
        default:
        	alignCode = 4;
        	break;
        }
    	return (byte)alignCode;
    }
	
	/**
	 * Draws a container's background, then its children in zOrder under an offset pushed for the
	 * container, with the container's start Y and offsetX plus one, and finally its border at the
	 * bounds drawBackGround returned. A container without children pushes no offset.
	 */
	private void drawContainer(DSContainer curobj,
	  int offsetX, int offsetY)
	    throws IOException
	{
        // draw the background first
		int[] bounds = drawBackGround(curobj,offsetX,offsetY);

		List children = zOrder(curobj.getChildren());
        int len = children.size();
        
		if (len != 0)
		{
			offsets.push(new Offset((Offset)offsets.peek(), curobj.getX(), getY(curobj, offsetY)));
			int startY = curobj.getStartYPos();
			
			JRObjectResult r;
			offsetX += 1;
			for (int i = 0; i < len; i++)
			{
				r = (JRObjectResult)children.get(i);
				r = getRealObject(r);
				drawObject(r, offsetX, startY);
			}
			offsets.pop();
		}

        drawBorder(curobj,bounds[0],bounds[1],bounds[2],bounds[3]);
	}

	/**
	 * Tiles a fixed three-part notice down the page. Rows start one inch down and step two inches
	 * until pageHeight is reached; each row holds three borderless text fields centered on x2,
	 * which starts at two inches, moves three inches right per row and returns to two inches once
	 * it passes pageWidth. The first field sits above y and the third below it.
	 */
	protected void writeEvaluation() throws IOException {
		final int inch2 = inchToTwip(2);
		final int inch1 = inchToTwip(1);
		final int inch3 = inchToTwip(3);
		
		final int joinHeight = inchToTwip(2);
		
		int pageWidth = docPage.getPageWidth();
		int pageHeight = docPage.getPageHeight();
		
		Paragraph t = null;
		ParagraphText n = null;		
		Paragraph t1 = null;
		ParagraphText n1 = null;		
		Paragraph t2 = null;
		ParagraphText n2 = null;

		t = (Paragraph)rtfObjfactory.
		  createParagraph();
		n = (ParagraphText)rtfObjfactory.
		  creatParagraphText();
		t1 = (Paragraph)rtfObjfactory.
		  createParagraph();
		n1 = (ParagraphText)rtfObjfactory.
		  creatParagraphText();
		t2 = (Paragraph)rtfObjfactory.
		  createParagraph();
		n2 = (ParagraphText)rtfObjfactory.
		  creatParagraphText();

		int y = inch1;

		int x2 = inch2;

		while (y < pageHeight)
		{
			// Each paragraph and run is replaced only when its canBeReuse check fails.
			if (!t.canBeReuse())
			{
				t = (Paragraph)rtfObjfactory.
				  createParagraph();				
			}
			if (!n.canBeReuse())
			{
				n = (ParagraphText)rtfObjfactory.
				  creatParagraphText();
			}
			if (!t1.canBeReuse())
			{
				t1 = (Paragraph)rtfObjfactory.
				  createParagraph();				
			}
			if (!n1.canBeReuse())
			{
				n1 = (ParagraphText)rtfObjfactory.
				  creatParagraphText();				
			}
			if (!t2.canBeReuse())
			{
				t2 = (Paragraph)rtfObjfactory.
				  createParagraph();				
			}
			if (!n2.canBeReuse())
			{
				n2 = (ParagraphText)rtfObjfactory.
				  creatParagraphText();				
			}
			// Wrapping is tested before the positions are computed, so a row never centers on an
			// x2 past the page width.
			if (x2 > pageWidth)
			{
				x2 = inch2;	
			}			
			int tx1 =  x2 - TW / 2;
			int tx2 = x2 - BW1 / 2;
			int tx3 = x2 - BW2 / 2;

			int ty1 =  y - BH / 2 - 280;
			int ty3 = y + BH / 2 + 280;	
		    FontInfo f1 = new FontInfo();
		    f1.setFontName(FT.getFontName());
		    f1.setFontSize(FT.getSize());
		    n.setForeColor(DEF_COLOR);
			n.setValue("JReport Evaluation Copy");
			n.setFont(f1);
			t.addText(n);
			
		    FontInfo f2 = new FontInfo();
		    f2.setFontName(FB.getFontName());
		    f2.setFontSize(FB.getSize());
			n1.setForeColor(DEF_COLOR);
		    n1.setFont(f2);
		    n1.setValue(CONTACT);
			t1.addText(n1);
			
			n2.setFont(f2);
			n2.setForeColor(DEF_COLOR);
			n2.setValue(PHONE);
			t2.addText(n2);			

			TextField tf = rtfObjfactory.creatTextField(tx1, ty1, TW, TH);
        		{
        			Color bg = null;
        			tf.setBackGround(bg);
        		}
			tf.setBorderInfo(null, null, null, null);
			tf.setValue(t);
			docPage.addField(tf);

			
			TextField tf1 = rtfObjfactory.creatTextField(tx2, y, BW1, BH);
			{
				Color bg = null;
				tf1.setBackGround(bg);
			}
			tf1.setBorderInfo(null, null, null, null);
			tf1.setValue(t1);
			docPage.addField(tf1);
			
			TextField tf2 = rtfObjfactory.creatTextField(tx3, ty3, BW2, BH);
			{
				Color bg = null;
				tf2.setBackGround(bg);
			}
			tf2.setBorderInfo(null, null, null, null);
			tf2.setValue(t2);						
			docPage.addField(tf2);
				
			y += joinHeight;
				
			x2 += inch3;
		}
	}	

	/**
	 * Creates the factory that every rtfObjfactory call in this class goes through, bound to the
	 * cache and the given temporary file name.
	 */
	protected void createObjFactory(String tempFileName)
	{
		rtfObjfactory = new ObjectFactory(cache, tempFileName);
	}	
	
	/**
	 * Border and alignment data per template for cross-tab cells, filled only for templates found
	 * cacheable.
	 */
	private Hashtable cachedBorderInfos = new Hashtable();
	/**
	 * Per template, whether the border cache check has run and whether it passed.
	 */
	private Hashtable borderCacheChecked = new Hashtable();
    
    /**
     * Padding arrays per template; see getCellPadding.
     */
    private Hashtable cellPaddings = new Hashtable();
    
    /**
     * Templates whose padding changes by formula and is therefore computed on every call.
     */
    private Hashtable uncacheablePaddings = new Hashtable();
	
	/**
	 * Shared Integer objects for 0 to 20, used as keys for cross-tab rows and cells.
	 */
	private static Integer[] SMALL_INTEGERS = {
		new Integer(0), new Integer(1),
		new Integer(2), new Integer(3),
		new Integer(4), new Integer(5),
		new Integer(6), new Integer(7),
		new Integer(8), new Integer(9),
		new Integer(10), new Integer(11),
		new Integer(12), new Integer(13),
		new Integer(14), new Integer(15),
		new Integer(16), new Integer(17),
		new Integer(18), new Integer(19),
		new Integer(20)
	};
	/**
	 * Returns a shared Integer for values below 21 and a new one otherwise; callers pass loop
	 * indices counting up from 0.
	 */
	private Integer toInteger(int value)
	{
		if (value < 21)
		{
			return SMALL_INTEGERS[value];
		}
		return new Integer(value);
	}    
	
	/**
	 * Alignment codes and four BorderInfo sides cached per template by fillTableCell.
	 */
	class TableCellBorderInfo
	{
		byte hAlign;
		byte vAlign;
		jet.export.rtf.api.BorderInfo top;
		jet.export.rtf.api.BorderInfo left;
		jet.export.rtf.api.BorderInfo right;
		jet.export.rtf.api.BorderInfo bottom;
		
		TableCellBorderInfo(byte hAlign, byte vAlign, jet.export.rtf.api.BorderInfo left, jet.export.rtf.api.BorderInfo top, jet.export.rtf.api.BorderInfo right, jet.export.rtf.api.BorderInfo bottom)
		{
			this.hAlign = hAlign;
			this.vAlign = vAlign;
			
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}	
}
