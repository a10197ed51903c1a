package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import jet.JResource;
import jet.datastream.CTGridInfo;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.exp.ExportLayoutFactory;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.util.CCUtil;

class ExportToRtfFlow extends BaseTool
{
	private static final int[] C =
	{
		20,
		1,
		2,
		3,
		19,
		202,
		75,
		24
	};

	private static final String[] ConvertProperties =
	{
		"\\ql", // left aligned
		"\\qc", //  centered
		"\\qr", //  right aligned
		"\\qj", // justified
	};
	public static final String PHONE = JResource.getMessage("SalePhone") + " / "
		+ JResource.getMessage("homeURL");
	public static final int BW1 = FMB.stringWidth(CONTACT) * 20;

	private boolean _object;
	private PrintWriter add;

	private int convertPixelToUnit;

	private int convertUnitToCentimeter;

	private int cyan;

	private int deIndent;

	private int dx;

	private int elements;

	private int error = 0;

    private Hashtable getAscent = new Hashtable();

	private Hashtable getBackgroundColor = new Hashtable();

	private int endsWith;
	
	private RtfCache fillRect;
	
	private static String [][] get;
	
	private Stack getAlignment;
	
	/**
	 * Writes a cross tab as a shape containing an RTF table, with one table row per laid-out row.
	 */
	private void fillRect(DSCrossTab cross, int idx) throws IOException
	{
		Offset off = (Offset)getAlignment.peek();
		int x = BW1(cross.getX() + off.dx), y = BW1(getY(cross, idx) + off.dy), width = BW1(cross
				.getWidth()), height = BW1(cross.getHeight());
		Color fore = CCUtil.getColorPropertyByName(cross, "Background");
		int shape = getGraphics(cross);
		boolean border = CCUtil.getBooleanPropertyByName(cross, "Hasborder");
		Color borderColor = CCUtil.getColorPropertyByName(cross, "BorderColor");
		int widthGap = BW1(cross.getHGap()), heightGap = BW1(cross.getVGap());
		StringBuffer sb = new StringBuffer();
		CTLayoutManager manager = new CTLayoutManager(cross);
		manager.manageLayout();
		Hashtable rows = manager.getRows();
		// In _object mode the shape is clamped to cyan by deIndent.
		if(_object)
		{
			if(width > cyan)
				width = cyan;
			if(height > deIndent)
				height = deIndent;
		}
		getBooleanProperty(x, y, width, height, shape, 0, 0, null, null, sb);
		for(int i = 0; i < rows.size(); i++)
		{
			int w = 0;
			CrossTableRow row = (CrossTableRow)rows.get(get(i));
			Hashtable cells = row.getCells();
			for(int j = 0; j < cells.size(); j++)
			{
				CTCell cell = (CTCell)cells.get(get(j));
				if(j == 0 && sb != null)
				{
					// The row header is written once, before the first cell. A negative trrh fixes
					// the row at exactly that height.
					sb.append("\\trowd\\trgaph5");
					sb.append("\\trrh-").append(Unit.convertUnitToPixel(cell._height, 1440));
					sb.append("\\trleft0");
					sb.append("\\irow").append(i).append("\\irowband").append(i).append("\\ts15");
					sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1\\tbllkhdrrows\\tbllklastrow\\tbllkhdrcols\\tbllklastcol")
							.append("\n");
				}
				w = getAlignment(cell, fore, borderColor, w, widthGap, heightGap, border, sb);
			}
			sb.append("{\\row}\n");
		}
		// Must use the same shape type as the opening call at the top.
		getBooleanPropertyByName(width, height, shape, sb);

		add.write(sb.toString());
	}

	/**
	 * Keys below 21 come from the getBlue array and other keys are new Integer objects. Hashtable
	 * lookup uses Integer.equals, so both kinds find the same entry.
	 */
	private Object get(int i)
	{
		if(i < 21)
			return getBlue[i];
		return new Integer(i);
	}

	/**
	 * Writes one cross tab cell definition and its content. It returns the running right edge for
	 * the next cell in the row.
	 */
	private int getAlignment(CTCell cell, Color fore, Color borderColor, int lastTotal, int widthGap, int heightGap,
			boolean border, StringBuffer sb) throws IOException
	{
		int rowSpan = cell._rowSpan;
		int colSpan = cell._colSpan;
		int w = cell._width;
		CTGridInfo ct = cell.getGridInfo();
		DSField field = cell._object;
		int width = Unit.convertUnitToPixel(w, 1440);
		// Merge flags are written only when the grid info has at most one child.
		if(ct.getChildren().size() <= 1)
		{
			if(cell._isMergeHead && cell._rowSpan > 0)
				sb.append("\\clvmgf");
			else if(rowSpan > 0)
				sb.append("\\clvmrg");

			if(cell._isMergeRowHead && cell._colSpan > 0)
				sb.append("\\clmgf");
			else if(colSpan > 0)
				sb.append("\\clmrg");
		}
		int align = 1;
		if(field != null)
			align = CCUtil.getIntPropertyByName(field, "Alignment");

		sb.append("\\clvertalc"); // 居中
		sb.append("\\clbrdrt");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		sb.append("\\clbrdrl");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		sb.append("\\clbrdrb");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		sb.append("\\clbrdrr");
		sb.append("\\brdr"); 
		if(border)
		{
			sb.append("s");
			sb.append("\\brdrw").append(1); // 线宽
			sb.append("\\brdrcf").append(getFontInfo(borderColor));
		}
		else
			sb.append("tbl");

		// Maps the alignment property to ConvertProperties, which holds left, centred, right and
		// justified. Values below 10 wrap modulo 3 (alignment 4 gives centred), and 10 or more
		// gives justified. With no field the value is 1, which gives centred.
		int a = (align < 10) ? align % 3 : 3;
		sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width).append("\\clshdrawnil") // 占用宽度
				.append(ConvertProperties[a]); // 对齐方式

		Color color = ct.fillColor;
		if(color != null)
			sb.append("\\clcbpat").append(getFontInfo(color));
		else if(fore != null)
			sb.append("\\clcbpat").append(getFontInfo(fore));

		// The cell's right edge is the running total minus 5. For example, total 0 and width 1440
		// give cellx 1435, and 1440 is returned as the next cell's start.
		sb.append("\\intbl\\cellx").append(lastTotal + width - 5).append(" ");
		sb.append("{");

		if(field != null)
		{
			getBytes(field, widthGap, heightGap, sb, 0);
		}
		sb.append("}\\cell").append("\n");
		return lastTotal + width;
	}

	/**
	 * Writes a table object as a shape holding one RTF table row per layout row. Its position is
	 * pushed as the offset for nested objects and popped at the end.
	 */
	private void getAscent(DSTableObject object, int ycoord) throws IOException
	{
		Offset off = (Offset)getAlignment.peek();    	
		int x = object.getX(), y = getY(object, ycoord);
		// The pushed offset includes this table's own position, so nested objects are placed
		// relative to it. The pop at the end must stay paired with this push.
		getAlignment.push(new Offset(off, x, y));
    	x += off.dx;
    	y += off.dy;
		int left = BW1(x), top = BW1(y), width = BW1(object.getWidth()), height = BW1(object
				.getHeight());
		Color fore = getNewColorProperty(object, "Background");
		int shape = getGraphics(object);

		
		if(_object)
		{
			if(width > cyan)
				width = cyan;
			if(height > deIndent)
				height = deIndent;
		}
		StringBuffer sb = new StringBuffer();
		getBooleanProperty(left, top, width, height, shape, 0, 0, null, null, sb);
		
		add.write(sb.toString());
		sb = null;
	
		TableInfo info = ExportLayoutFactory.getInstance(fillRect).getTableInfo(object);
		int row = 0, col, mergeRow;
		int cc = info.getRowNumber();
		while (row < cc)
		{
			col = 0;
			mergeRow = info.getColNum(row);
			StringBuffer the = new StringBuffer();
			the.append("\\trowd\\trgaph0\\trleft-5");
			boolean first = true;
			while (col < mergeRow)
			{
				ObjectRectInfo or = info.getCell(row, col);
				// The row height and width flags are written once per row, before the first cell.
				if(first)
				{
					the.append("\\trrh-").append(BW1(info.getRowHeight(row)));
					the.append("\\trftsWidth1\\trftsWidthB3");
					first = false;
				}
				// Cells marked isDep are not written as their own cells.
				if(!or.isDep())
					getBackgroundColor(or, the, fore);
				col++;				
			}
			the.append("{\\row}\n");
			add.write(the.toString());
			the = null;
			row++;
		}

		sb = new StringBuffer();

		getBooleanPropertyByName(width, height, shape, sb);
		add.write(sb.toString());
		sb = null;

		getAlignment.pop();
	}
	
	/**
	 * A cell with no colour of its own takes the table background.
	 */
	private void getBackgroundColor(ObjectRectInfo ri, StringBuffer sb, Color fore) throws IOException
	{
		DSTableCell cell = ri.getTableCell();
		Color color = ri.getCellColor();
		if(color == null)
			color = fore;
		getBlue(BW1(ri.getX()), BW1(ri.getWidth()), cell, color, sb, ri.isMergeRow(), ri.isFirstMergeRow());
	}
	
	/**
	 * Writes one table cell. Alignment comes from the cell's only child if that child is a
	 * DSField, and otherwise from the cell's own properties. vAlign 0 is top, 1 is centre and
	 * anything else is bottom.
	 */
	private void getBlue(int x, int width, DSTableCell cell, Color fore, StringBuffer sb, boolean mergeRow, boolean firstRow) throws IOException
	{
		List children = cell.getChildren();
		byte hAlign = 0, vAlign = 0;
		boolean drop = true;
		if(children.size() == 1)
		{
			JRObjectResult jr = (JRObjectResult)children.get(0);
			if(jr instanceof DSField)
			{
				DSField field = (DSField)jr;
				hAlign = getHal(field);
				vAlign = getVal(field);
				drop = false;
			}				
		}
		if(drop)
		{
			hAlign = getHalByOld(cell);
			vAlign = getValByOld(cell);
		}
		// 垂直对齐方式
		if(vAlign == 0)
		{
			sb.append("\\clvertalt");			
		}
		else if(vAlign == 1)
		{
			sb.append("\\clvertalc");
		}
		else
		{
			sb.append("\\clvertalb");
		}
		// A vertically merged cell starts the merge on its first row. Later rows continue it.
		if(mergeRow)
		{
			if(firstRow)
			{
				sb.append("\\clvmgf");
			}
			else
			{
				sb.append("\\clvmrg");				
			}
		}
		// A border is written only for sides whose line property is non-zero. Its style, width and
		// colour are read per side.
		if(CCUtil.getIntPropertyByName(cell, "TopLine") != 0)
		{
			sb.append("\\clbrdrt");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "TopLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-top-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-top-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}
		if(CCUtil.getIntPropertyByName(cell, "LeftLine") != 0)
		{
			sb.append("\\clbrdrl");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "LeftLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-left-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-left-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}
		if(CCUtil.getIntPropertyByName(cell, "BottomLine") != 0)
		{
			sb.append("\\clbrdrb");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "BottomLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-bottom-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-bottom-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}
		if(CCUtil.getIntPropertyByName(cell, "RightLine") != 0)
		{
			sb.append("\\clbrdrr");
			sb.append("\\brdr").append(getCellColor(CCUtil.getIntPropertyByName(cell, "RightLine")));
			sb.append("\\brdrw").append(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-right-width"), 1440)); // 线宽
			Color cellBorderColor = CCUtil.getColorPropertyByName(cell, "border-right-color");
			sb.append("\\brdrcf").append(getFontInfo(cellBorderColor));
		}

		// hAlign uses its own order: 0 is left, 2 is centred, 1 is right, and anything else is
		// justified. This is not the ConvertProperties order.
		sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(width).append("\\clshdrawnil"); // 占用宽度
		// 水平对齐方式
		if(hAlign == 0)
		{
			sb.append("\\ql");			
		}
		else if(hAlign == 2)
		{
			sb.append("\\qc");
		}
		else if(hAlign == 1)
		{
			sb.append("\\qr");
		}
		else
		{
			sb.append("\\qj");
		}

		if(fore != null)
			sb.append("\\clcbpat").append(getFontInfo(fore)); // 背景色
		sb.append("\\intbl\\cellx").append(x + width - 5).append(" ");
		sb.append("{");
		
		// 按横坐标排序子对象
		for(int i = 0; children.size() > 1 && i < children.size(); i++)
		{
			JRVisiableResult jr1 = (JRVisiableResult)children.get(i);
			for(int j = i + 1; j < children.size(); j++)
			{
				JRVisiableResult jr2 = (JRVisiableResult)children.get(j);
				// Moving jr2 to position i shifts the elements between i and j right by one. Index
				// j+1 still names the next unchecked element, and position i ends up holding the
				// smallest x.
				if(jr2.getX() < jr1.getX())
				{
					children.remove(j);
					children.add(i, jr2);
					jr1 = jr2;
				}
			}
		}
		// Every child is written with the cell's start y position as its offset.
		int offset = cell.getStartYPos();
		for(int i = 0; i < children.size(); i++)
		{
			JRObjectResult jr = (JRObjectResult)children.get(i);
			if(jr instanceof DSField)
			{
				DSField field = (DSField)jr;
				getBytes(field, 0, 0, sb, offset);
			}
			else if(jr instanceof DSChartPlatform)
			{
				getBorderJoint((DSChartPlatform)jr, sb, offset);
			}
			else if(jr instanceof DSPicture)
			{
				DSPicture pic = (DSPicture)jr;
				endsWith(pic, offset, sb);
			}
			else if(jr instanceof DSParagraph)
			{
				DSParagraph p = (DSParagraph)jr;
				// Paragraphs with no children write nothing.
				if(p.getChildren().size() != 0)
					PHONE(p, offset, sb, true);
			}
		}
		sb.append("\\e2\\cell}");		
	}

	

	private static Integer [] getBlue;

	/**
	 * 开始画边界
	 * 
	 * @param x          横坐标
	 * @param y          纵坐标
	 * @param width      宽度
	 * @param height     高度
	 * @param type       Rtf支持的类型
	 * @param lineType   边框属性
	 * @param lineWidth  线宽
	 * @param foreColor	前景色/填充颜色
	 * @param borderColor	边框颜色
	 * @param sb         输出字符
	 */
	private void getBooleanProperty(int x, int y, int width, int height, int type, int lineType, int lineWidth, Color foreColor,
			Color borderColor, StringBuffer sb)
	{
		// The shape is filled only when a fore colour is given. Every caller here passes null, so
		// the shapes are not filled.
		boolean fill = foreColor != null ? true : false;
		
		int borderWidth = (int)(Unit.convertUnitToCentimeter(lineWidth) * 360000);
		// Type 4 wraps the shape in a SHAPE field so that it sits inline. All other types become a
		// floating shape.
		if(type == 4)
		{
			sb
					.append(
							"{\\field\\fldedit\\fldlock{\\*\\fldinst{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}")
					.append("{\\fldrslt");
			sb.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright").append(width)
					.append("\\shpbottom").append(height);
			sb
					.append(
							"\\shpbxcolumn\\hpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
			sb.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}");
			sb.append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}");
			sb.append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
			sb.append("{\\sp{\\sn fFilled}{\\sv ").append(fill ? 1 : 0).append("}}");
			sb.append("{\\sp{\\sn fillColor}{\\sv ").append(getFontMetrics(foreColor)).append("}}");
			sb.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
			sb.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}");
			sb.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			sb.append("{\\sp{\\sn fAllowOverlap}{\\sv 1}}");
			sb.append("{\\sp{\\sn fBehindDocument}{\\sv 0}}");
			sb.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			getColorPropertyByName(sb, lineType, borderWidth, borderColor);
			sb.append("{\\shptxt").append("\n");
		}
		else
		{
			sb.append("{\\lang1024\\langfe1024\\noproof{\\shp{\\*\\shpinst");
			// When dx is 1 the shape is placed relative to the page and shifted down by elements.
			// Otherwise it is placed relative to the margin and shifted up by error.
			if(dx == 1)
			{
				sb.append("\\shpleft").append(x).append("\\shptop").append(y + elements).append("\\shpright").append(
						x + width).append("\\shpbottom").append(y + height + elements);
				sb.append("\\shpbxmargin\\shpbypage");
			}
			else
			{
				sb.append("\\shpleft").append(x).append("\\shptop").append(y - error).append("\\shpright").append(
						x + width).append("\\shpbottom").append(y + height - error);
				sb.append("\\shpbxmargin\\shpbymargin");
			}
			sb.append("\\shpwr3\\shpwrk2");
			// Both counters go up for every non-inline shape, so each shape gets its own z-order
			// and shape id.
			sb.append("\\shpfblwtxt0").append("\\shpz").append(convertUnitToCentimeter++).append("\\shplid").append(convertPixelToUnit++);
			sb.append("{\\sp{\\sn shapeType}{\\sv ").append(C[5]).append("}}");
			sb.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
			sb.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
			sb.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
			sb.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			sb.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			sb.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
			if(dx == 1)
				sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
			else
				sb.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");

			sb.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			sb.append("{\\sp{\\sn fFilled}{\\sv ").append(fill ? 1 : 0).append("}}");
			getColorPropertyByName(sb, lineType, borderWidth, borderColor);
			sb.append("{\\shptxt").append("\n");
		}
	}

	/**
	 * Closes what getBooleanProperty opened. It ends the text box with an empty paragraph at table
	 * nesting level 0. Type 4 also closes the field result through a fallback picture.
	 */
	private void getBooleanPropertyByName(int width, int height, int type, StringBuffer sb)
	{
		if(type == 4)
		{
			sb
					.append(
							"\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }")
					.append("");
			sb.append("}}}}");
			sb.append("{{\\pict{\\*\\picprop\\defshp").append("{\\sp{\\sn shapeType}{\\sv 75}}").append(
					"{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}").append(
					"{\\sp{\\sn fLayoutInCell}{\\sv 1}}").append("}");
			sb.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal")
					.append(width).append("\\pichgoal").append(height).append("\\wmetafile8").append("}}}}").append("\n");
			sb.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("{\\par}").append("\n");

		}
		else
		{
			sb
					.append(
							"\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }")
					.append("");
			sb.append("}}}}").append("\n");
		}
	}

}
