package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.excel.ExcelCache;
import jet.export.excel.tool.PD;
import jet.export.excel.tool.PDTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportToXlsBiff8 extends AbstractExporter {

	public static final String EXP = ".xls";
	public static final int ALIGNLEFT = 0;
	public static final int ALIGNCENTER = 1;
	public static final int ALIGNRIGHT = 2;
	public static final int ALIGNJUSTIFY = 3;
	private Stack offsetStack;
	private Vector<TxtBlock> txtBlocks;
	/**
	 * Maps a row key to its first block while a page is collected, and to the row index inside
	 * layoutRows.
	 */
	private Hashtable childGroups;
	private Hashtable styleCache;
	private HSSFWorkbook workbook;
	private boolean errorLogging;
	private boolean appendText = true;
	private int rowsPerSheet;
	private ExcelCache excelCache;
	private boolean wrapAll = false;
	private boolean wrapNone = false;
	// true during the first pass, which only collects column extents
	private boolean measuring = true;
	private short cellEncoding = 0;
	private boolean useCellEncoding = false;
	private String sheetNameSource;
	private String outputPath;
	private boolean singleFile = true;

	public ExportToXlsBiff8(Communicator communicator, ExcelParameter excelParameter) {
		_commu = communicator;
		// Wrap type 0 sets wrapAll and 2 sets wrapNone; any other value sets neither.
		int i = excelParameter.getWordWrapType();
		if(i == 0)
			wrapAll = true;
		else
		if(i == 2)
			wrapNone = true;
		errorLogging = JRLog.isError(2);
		excelCache = new ExcelCache(false, null, "excel2000");
		excelCache.setWordWrap(i);
	}

	public List exportToFile(String s)
		throws ExpException, JRStopEngineException {
		checkFilePathExist(s);
		OutputStream outputstream = null;
		outputstream = openOutput(s);
		try {
			exportToStream(outputstream);
		} finally {
			try {
				outputstream.close();
			} catch (IOException ioexception) {
				treatIOException(ioexception, outputPath, true);
			}
		}
		ArrayList list = new ArrayList(1);
		list.add(outputPath);
		return list;
	}

	private OutputStream openOutput(String s)
		throws ExpException {
		// ".xls" is appended unless present. In zip mode the entry name is the zip path without
		// ".zip", ending in ".xls": "out.zip" holds "out.xls".
		if(singleFile)
			outputPath = s.endsWith(".xls") ? s : s + ".xls";
		else
			outputPath = s.endsWith(".zip") ? s : s + ".zip";
		FileOutputStream fileoutputstream = null;
		try {
			fileoutputstream = new FileOutputStream(outputPath);
		} catch (FileNotFoundException filenotfoundexception) {
			treatIOException(filenotfoundexception, outputPath, true);
		}
		if(singleFile) {
			return fileoutputstream;
		} else {
			String s1 = outputPath.substring(0, outputPath.lastIndexOf(".zip"));
			s1 = s1.endsWith(".xls") ? s1 : s1 + ".xls";
			ZipOutputStream zipoutputstream = new ZipOutputStream(fileoutputstream);
			ZipEntry zipentry = new ZipEntry(s1);
			try {
				zipoutputstream.putNextEntry(zipentry);
			} catch (IOException ioexception) {
				treatIOException(ioexception, outputPath, true);
			}
			return zipoutputstream;
		}
	}

	public void exportToStream(OutputStream outputstream)
		throws ExpException, JRStopEngineException {
		checkOutputStream(outputstream);
		BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(outputstream);
		try {
			writeWorkbook(bufferedoutputstream);
			bufferedoutputstream.flush();
		} catch (IOException ioexception) {
			treatIOException(ioexception, null, false);
			return;
		} finally {
			// This runs even on failure and nulls excelCache and the caches, so an instance
			// performs only one export.
			releaseResources();
		}
	}

	private void releaseResources() {
		workbook = null;
		if(excelCache != null) {
			excelCache.clear();
			excelCache = null;
		}
		if(nonCacheableTemplates != null) {
			nonCacheableTemplates.clear();
			nonCacheableTemplates = null;
		}
		palette = null;
		if(colorMap != null) {
			colorMap.clear();
			colorMap = null;
		}
		if(columnPdTable != null) {
			columnPdTable.clear();
			columnPdTable = null;
		}
		if(columnByPd != null) {
			columnByPd.clear();
			columnByPd = null;
		}
		columnWidths = null;
		if(fontCache != null) {
			fontCache.clear();
			fontCache = null;
		}
		if(txtBlocks != null) {
			txtBlocks.clear();
			txtBlocks = null;
		}
		if(styleCache != null) {
			styleCache.clear();
			styleCache = null;
		}
		if(rowPdTable != null) {
			rowPdTable.clear();
			rowPdTable = null;
		}
		if(childGroups != null) {
			childGroups.clear();
			childGroups = null;
		}
	}

	private String currentSheetName() {
		if(sheetNameSource == null || sheetNameSource.length() == 0)
			return sheetNumber + "";
		String s = excelCache.getSheetName(sheetNameSource, sheetNumber);
		// The name from excelCache loses its first and last characters. With no source name, the
		// sheet number is used, starting at 1.
		s = s.substring(1);
		s = s.substring(0, s.length() - 1);
		return s;
	}

	private void writeWorkbook(BufferedOutputStream bufferedoutputstream)
		throws IOException, ExpException, JRStopEngineException {
		waitCommunicator();
		initPalette();
		rowsPerSheet = _commu.getHeaderInfo(0).getRowsPerSheet();
		sheetNameSource = _commu.getHeaderInfo(0).getExcelSheetName();
		excelCache.setPJFVersion(_commu.getHeaderInfo(0).getPJFVersion());
		// Non-positive or larger values become 65000, which stays under the 65536-row limit of the
		// .xls format.
		if(rowsPerSheet <= 0 || rowsPerSheet > 65000)
			rowsPerSheet = 65000;
		long l = 0L;
		long l1 = 0L;
		long l2 = 0L;
		boolean flag = JRLog.isTrace(5);
		if(flag) {
			JRLog.indent("Export to excel 2000");
			l = System.currentTimeMillis();
			JRLog.trace(5, 4402201, new Timestamp(l));
		}
		if(errorLogging)
			JRLog.indent("Export to excel 2000 error element");
		txtBlocks = new Vector<TxtBlock>();
		offsetStack = new Stack();
		childGroups = new Hashtable();
		styleCache = new Hashtable();
		workbook = new HSSFWorkbook();
		// Root offset. Every push in the add methods is matched by a pop, so the stack returns to
		// this single entry.
		offsetStack.push(new Offset(0, 0));
		String s = _commu.getEncoding();
		if(s == null || s.length() == 0)
			s = "UTF-8";
		// GB*, MS950 and Big5 switch every cell to encoding code 1 (UTF-16 in HSSF).
		if(s.startsWith("GB") || "MS950".equals(s) || "Big5".equals(s)) {
			useCellEncoding = true;
			cellEncoding = 1;
		}
		CommEnumeration commenumeration = new CommEnumeration(_commu);
		while(commenumeration.hasMoreElements()) {
			ExportUtil.checkStop(_commu);
			l1 = System.currentTimeMillis();
			DSPage dspage = (DSPage)commenumeration.nextElement();
			// l2 sums the time spent fetching pages, so the final trace reports export time
			// without it.
			l2 += System.currentTimeMillis() - l1;
			// First pass: while measuring is true, the add methods only record horizontal extents
			// in columnPdTable. No cell or style is created.
			addPage(dspage);
		}
		// Columns must be fixed before any block is placed, because layoutRows looks up each
		// block's column in columnByPd.
		computeColumns();
		measuring = false;
		CommEnumeration commenumeration1 = new CommEnumeration(_commu);
		while(commenumeration1.hasMoreElements()) {
			ExportUtil.checkStop(_commu);
			l1 = System.currentTimeMillis();
			DSPage dspage1 = (DSPage)commenumeration1.nextElement();
			l2 += System.currentTimeMillis() - l1;
			// Second pass: pages are read again, turned into text blocks and written one page at a
			// time.
			addPage(dspage1);
			layoutRows();
		}

		// Widths for the last sheet. Earlier sheets got theirs when layoutRows started a new
		// sheet.
		applyColumnWidths();
		workbook.write(bufferedoutputstream);
		if(errorLogging)
			JRLog.deIndent("Export to excel 2000 error element");
		if(flag) {
			long l3 = System.currentTimeMillis();
			JRLog.trace(5, 4402202, new Timestamp(l3));
			JRLog.trace(5, 4402203, new Long((l3 - l) - l2));
			JRLog.deIndent("Export to excel 2000");
		}
		if(JRLog.isAd())
			JRLog.print("Successed produce the excel 2000");
	}

	/**
	 * Maps each measured extent to its column index; computeColumns fills it.
	 */
	private Hashtable columnByPd = new Hashtable();

	// Sorts the measured horizontal extents and groups overlapping ones into sheet columns.
	private void computeColumns() {
		// Nothing measured means no columns: columnWidths stays null and columnByPd stays empty.
		int i = columnPdTable.size();
		if(i == 0)
			return;
		PD apd[] = new PD[i];
		int j = 0;
		int l = 0;
		for(int i1 = 0; i1 < i; i1++) {
			PD pd = columnPdTable.get(i1);
			int j1;
			// Insertion sort by ascending point, with ties ordered by ascending dimension. Equal
			// entries keep their arrival order.
			for(j1 = 0; j1 < j && (pd.getPoint() >= apd[j1].getPoint() && (pd.getPoint() != apd[j1].getPoint() || pd.getDimension() >= apd[j1].getDimension())); j1++);
			System.arraycopy(apd, j1, apd, j1 + 1, j - j1);
			apd[j1] = pd;
			j++;
		}

		// Extents join the current column while their point lies left of the narrowest member's
		// point plus a third of its dimension. Otherwise they open the next column. Example:
		// (0,90), (20,60), (100,50) gives a threshold of 30. The extent at 20 joins and lowers the
		// threshold to 20+20=40, and the extent at 100 starts column 1.
		int k1 = apd[0].getPoint() + apd[0].getDimension() / 3;
		int l1 = apd[0].getDimension();
		columnByPd.put(apd[0], new Short((short)l));
		for(int i2 = 0; i2 < j; i2++)
			if(apd[i2].getPoint() < k1) {
				columnByPd.put(apd[i2], new Short((short)l));
				if(apd[i2].getDimension() < l1) {
					k1 = apd[i2].getPoint() + apd[i2].getDimension() / 3;
					l1 = apd[i2].getDimension();
				}
			} else {
				columnByPd.put(apd[i2], new Short((short)++l));
				k1 = apd[i2].getPoint() + apd[i2].getDimension() / 3;
				l1 = apd[i2].getDimension();
			}

		// One width slot per column, where l is the index of the last column.
		columnWidths = new short[l + 1];
	}

	private void addPage(DSPage dspage) {
		int i = dspage.size();
		for(int j = 0; j < i; j++)
			addObject(dspage.getObject(j), 0);

	}

	private void addSection(DSSection dssection, int i) {
		addContainer(dssection, i);
	}

	private void addSubReport(DSSubReport dssubreport, int i) {
		addContainer(dssubreport, i);
	}

	private void addContainer(DSContainer dscontainer, int i) {
		// Child coordinates are relative. Each container adds its x and vertical offset to the
		// parent's offset, then pops it after its children.
		offsetStack.push(new Offset((Offset)offsetStack.peek(), dscontainer.getX(), yOffset(dscontainer, i)));
		if(dscontainer instanceof DSParameterForm) {
			DSParameterForm dsparameterform = (DSParameterForm)dscontainer;
			Offset offset = (Offset)offsetStack.peek();
			Rectangle rectangle = dsparameterform.getTitleRec();
			int j = rectangle.x + offset.dx;
			int i1 = rectangle.width;
			// Parameter-form title: its extent is measured in pass one, and it becomes a block in
			// pass two only when title text exists.
			if(measuring) {
				columnPdTable.put(j, i1);
			} else {
				Object obj1 = dsparameterform.getPropertyByName("TitleText").getObject();
				String s = obj1 == null ? null : ((String)obj1).trim();
				if(s != null) {
					int j1 = rectangle.height;
					int k1 = rectangle.y + offset.dy;
					Font font = dsparameterform.getTitleFont();
					HSSFFont hssffont = workbook.createFont();
					String s1 = excelCache.getExcelFontName(font.getFontName());
					// Points are truncated, so 10.8 becomes 10.
					short word0 = (short)(int)(Unit.convertPixelToInch(font.getSize()) * 72D);
					hssffont.setFontHeightInPoints(word0);
					hssffont.setFontName(s1);
					if(font.isBold())
						hssffont.setBoldweight((short)700);
					else
						hssffont.setBoldweight((short)190);
					hssffont.setItalic(font.isItalic());
					Color color = readColor(dsparameterform, "TitleBackground");
					Color color1 = readColor(dsparameterform, "TitleForeground");
					hssffont.setColor(paletteIndex(color1));
					HSSFCellStyle hssfcellstyle = workbook.createCellStyle();
					hssfcellstyle.setFillForegroundColor(paletteIndex(color));
					if(color != null)
						hssfcellstyle.setFillPattern((short)1);
					hssfcellstyle.setWrapText(false);
					setHorizontalAlign(hssfcellstyle, readInt(dsparameterform, "TitleHorizontalAlignment"));
					hssfcellstyle.setFont(hssffont);
					mapStyleCode(1111);
					TxtBlock txtblock = new TxtBlock(j, k1, i1, j1, s, hssfcellstyle, (short)font.getSize());
					txtBlocks.add(txtblock);
					Object obj2 = blockKey(txtblock);
					if(childGroups.get(obj2) == null)
						childGroups.put(obj2, txtblock);
				}
			}
		}
		// The container's startYPos is the reference each child's vertical offset is taken from.
		int k = dscontainer.getStartYPos();
		List list = childList(dscontainer.getChildren());
		int l = list.size();
		for(int l1 = 0; l1 < l; l1++)
			addObject((JRObjectResult)list.get(l1), k);

		offsetStack.pop();
	}

	private void addObject(JRObjectResult drobjectresult, int i) {
		// References are followed to their target before the exportable check and the dispatch.
		JRObjectResult drobjectresult1 = resolveRef(drobjectresult);
		if(!isExportable(drobjectresult1))
			return;
		int j = drobjectresult1.getObjectType();
		// Objects with bit 0x20 dispatch on their exact type, and unlisted types are handled as
		// plain containers. A type-261 field with a start line other than 0 or -1 falls through to
		// addField.
		if((j & 0x20) == 32)
			switch(j) {
			case 33:
			case 37:
				addSubReport((DSSubReport)drobjectresult1, i);
				break;

			case 45:
				addSubReport((DSSubReport)drobjectresult1, i);
				break;

			case 36:
				addTextObject((DSTextObj)drobjectresult1, i);
				break;

			case 34:
				addCrossTab((DSCrossTab)drobjectresult1, i);
				break;

			case 262178: 
				addParagraph((DSParagraph)drobjectresult1, i);
				break;

			case 262179: 
				addTable((DSTableObject)drobjectresult1, i);
				break;

			case 262183: 
				addMultiValue((DSMultiValueContainer)drobjectresult1);
				break;

			default:
				addContainer((DSContainer)drobjectresult1, i);
				break;
			}
		else
		if(j == 261 && ((DSField)drobjectresult1).getStartLine() == 0)
			addParameterField((DSParameterField)drobjectresult1);
		else
		if((j & 0x100) == 256 && ((DSField)drobjectresult1).getStartLine() != -1)
			addField((DSField)drobjectresult1, i);
		else
		if((j & 0x200) == 512)
			addSection((DSSection)drobjectresult1, i);
		else
		if(j == 4096)
			addRenderedObject((JRVisiableResult)drobjectresult1, i);
		else
		if(drobjectresult1 instanceof DSContainer)
			addContainer((DSContainer)drobjectresult1, i);
		else
		if(JRLog.isAd())
			JRLog.print("Now, can not treat this DSObject, it is not a container! " + drobjectresult1 + " type is : " + j);
	}

	private void addCrossTab(DSCrossTab dscrosstab, int i) {
		addContainer(dscrosstab, i);
	}

	private void addRenderedObject(JRVisiableResult jrvisiableresult, int i) {
		// Any exception while loading the renderer class or reading properties is logged at level
		// 2, and the object is skipped.
		try
		{
			String s = (String)jrvisiableresult.getPropertyByName("UDORenderName").getObject();
			JRObjectRender jrobjectrender = (JRObjectRender)DynamicClassManager.getInstance().getClass(s).newInstance();
			if(jrobjectrender != null) {
				jrobjectrender.setProperty(jrvisiableresult);
				// Only hyperlink results produce cells. Other renderers are created and given the
				// result, but nothing is placed.
				if(jrvisiableresult instanceof JHyperLinkRslt)
					if(measuring) {
						Offset offset = (Offset)offsetStack.peek();
						int j = jrvisiableresult.getX() + offset.dx;
						columnPdTable.put(j, jrvisiableresult.getWidth());
					} else {
						Offset offset1 = (Offset)offsetStack.peek();
						int k = jrvisiableresult.getX() + offset1.dx;
						int l = yOffset(jrvisiableresult, i) + offset1.dy;
						int i1 = jrvisiableresult.getWidth();
						int j1 = jrvisiableresult.getHeight();
						String s1 = (String)jrvisiableresult.getPropertyByName("displayValue").getObject();
						if(s1 == null)
							s1 = "";
						HSSFCellStyle hssfcellstyle = hyperlinkStyle(jrvisiableresult);
						Integer integer = (Integer)jrvisiableresult.getPropertyByName("fontSize").getObject();
						short word0 = (short)(int)(Unit.convertUnitToInch(integer) * 72D);
						TxtBlock txtblock = new TxtBlock(k, l, i1, j1, s1, hssfcellstyle, word0);
						txtBlocks.addElement(txtblock);
						Object obj = blockKey(txtblock);
						if(childGroups.get(obj) == null)
							childGroups.put(obj, txtblock);
					}
			}
		}
		catch(Exception exception)
		{
			JRLog.error(2, exception);
		}
	}

	/**
	 * List renders always get a wrapping style and other renders do not. An empty single text
	 * produces no block.
	 */
	private void addMultiValue(DSMultiValueContainer dsmultivaluecontainer) {
		Render render = dsmultivaluecontainer.getRender();
		if(render instanceof RenderList) {
			String s = listText((RenderList)render);
			if(s != null)
				addTextBlock(s, dsmultivaluecontainer, true);
		} else {
			String s1 = null;
			if(render instanceof RenderDropDownList)
				s1 = selectedOrFirstText((RenderDropDownList)render);
			else
			if(render instanceof RenderText)
				s1 = render.getText();
			if(s1 != null && s1.length() != 0)
				addTextBlock(s1, dsmultivaluecontainer, false);
		}
	}

	/**
	 * Returns the selected text only when it is among the options, otherwise the first option.
	 * Returns null without a selection or with no options.
	 */
	private String selectedOrFirstText(RenderDropDownList renderdropdownlist) {
		String s = null;
		String s1 = renderdropdownlist.getSelectedTexts();
		List list = renderdropdownlist.getTexts();
		if(s1 != null && list != null && list.size() != 0)
			if(list.contains(s1))
				s = s1;
			else
				s = (String)list.get(0);
		return s;
	}

	/**
	 * Joins with newlines the selected texts that are also options. With no selection, or none
	 * valid, all options are joined instead. Selected ["b","z"] with options ["a","b","c"] gives
	 * "b". No options gives null.
	 */
	private String listText(RenderList renderlist) {
		String s = null;
		List list = renderlist.getSelectedText();
		List list1 = renderlist.getTexts();
		List list2;
		if(list != null && list.size() != 0) {
			list2 = new ArrayList(list.size());
			boolean flag = false;
			for(int i = 0; i < list.size(); i++)
				if(list1.contains(list.get(i))) {
					flag = true;
					list2.add(list.get(i));
				}

			if(!flag)
				list2 = list1;
		} else {
			list2 = list1;
		}
		if(list2 != null && list2.size() != 0) {
			s = (String)list2.get(0);
			for(int j = 1; j < list2.size(); j++)
				s = s + "\n" + list2.get(j);

		}
		return s;
	}

	/**
	 * A null render is ignored. Measuring records an extent only for list, drop-down and text
	 * renders, the same ones pass two can fill.
	 */
	private void addParameterField(DSParameterField dsparameterfield) {
		Render render = dsparameterfield.getRender();
		if(render == null)
			return;
		if(measuring) {
			if(render instanceof RenderList || render instanceof RenderDropDownList || render instanceof RenderText) {
				Offset offset = (Offset)offsetStack.peek();
				int i = dsparameterfield.getX() + offset.dx;
				columnPdTable.put(i, dsparameterfield.getWidth());
			}
			return;
		}
		if(render instanceof RenderList) {
			String s = listText((RenderList)render);
			if(s != null)
				addParameterBlock(s, dsparameterfield, true);
		} else {
			String s1 = null;
			if(render instanceof RenderDropDownList)
				s1 = selectedOrFirstText((RenderDropDownList)render);
			else
			if(render instanceof RenderText)
				s1 = dsparameterfield.toString();
			if(s1 != null && s1.length() > 0)
				addParameterBlock(s1, dsparameterfield, false);
		}
	}

	private void addParameterBlock(String s, DSParameterField dsparameterfield, boolean flag) {
		Offset offset = (Offset)offsetStack.peek();
		int i = dsparameterfield.getX() + offset.dx;
		int j = dsparameterfield.getY() + offset.dy;
		int k = dsparameterfield.getWidth();
		int l = dsparameterfield.getHeight();
		String s1 = readString(dsparameterfield, "FontFace");
		s1 = fontFaceName(s1);
		int i1 = readInt(dsparameterfield, "FontSize");
		short word0 = (short)(int)(Unit.convertUnitToInch(i1) * 72D);
		boolean flag1 = readBoolean(dsparameterfield, "Bold");
		boolean flag2 = readBoolean(dsparameterfield, "Italic");
		Color color = readColor(dsparameterfield, "Foreground");
		Color color1 = fieldBackground(dsparameterfield);
		StringBuffer stringbuffer = new StringBuffer();
		// Style key: face*points*, then bold and italic as one digit each, then the foreground
		// index, *, and the background index. Arial 10 pt bold, not italic, black on white gives
		// "Arial*10*108*9". Both flags are fixed width, so adjacent numbers cannot run together.
		stringbuffer.append(s1).append("*").append(word0).append("*").append(flag1 ? "1" : "0").append(flag2 ? "1" : "0").append(colorIndex(color, false)).append("*").append(colorIndex(color1, true));
		String s2 = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		// Wrap is not part of the key, so a later block with the same key reuses the wrap setting
		// of the style first created for it.
		if(!styleCache.containsKey(s2)) {
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s1);
			hssffont.setItalic(flag2);
			hssffont.setBoldweight(flag1 ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(color, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(color1, true));
			// The fill pattern is set only for a real background; otherwise the fill color index
			// has no visible effect.
			if(color1 != null)
				hssfcellstyle.setFillPattern((short)1);
			if(flag)
				hssfcellstyle.setWrapText(wrapFlag(true));
			hssfcellstyle.setFont(hssffont);
			styleCache.put(s2, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(s2);
		}
		TxtBlock txtblock = new TxtBlock(i, j, k, l, s, hssfcellstyle, word0);
		txtBlocks.addElement(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	private void addTextBlock(String s, DSMultiValueContainer dsmultivaluecontainer, boolean flag) {
		if(measuring) {
			Offset offset = (Offset)offsetStack.peek();
			int i = dsmultivaluecontainer.getX() + offset.dx;
			columnPdTable.put(i, dsmultivaluecontainer.getWidth());
		} else {
			Offset offset1 = (Offset)offsetStack.peek();
			int j = dsmultivaluecontainer.getX() + offset1.dx;
			int k = dsmultivaluecontainer.getY() + offset1.dy;
			int l = dsmultivaluecontainer.getWidth();
			int i1 = dsmultivaluecontainer.getHeight();
			String s1 = readString(dsmultivaluecontainer, "FontFace");
			s1 = fontFaceName(s1);
			int j1 = readInt(dsmultivaluecontainer, "FontSize");
			short word0 = (short)(int)(Unit.convertUnitToInch(j1) * 72D);
			boolean flag1 = readBoolean(dsmultivaluecontainer, "Bold");
			boolean flag2 = readBoolean(dsmultivaluecontainer, "Italic");
			Color color = Color.black;
			Color color1 = readColor(dsmultivaluecontainer, "Background");
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append(s1).append("*").append(word0).append("*").append(flag1 ? "1" : "0").append(flag2 ? "1" : "0").append(colorIndex(color, false)).append("*").append(colorIndex(color1, true));
			String s2 = stringbuffer.toString();
			HSSFCellStyle hssfcellstyle;
			// Same key scheme as parameter blocks, with the foreground fixed to black.
			if(!styleCache.containsKey(s2)) {
				HSSFFont hssffont = workbook.createFont();
				hssffont.setFontHeightInPoints(word0);
				hssffont.setFontName(s1);
				hssffont.setItalic(flag2);
				hssffont.setBoldweight(flag1 ? (short)700 : (short)190);
				hssffont.setColor(colorIndex(color, false));
				hssfcellstyle = workbook.createCellStyle();
				hssfcellstyle.setFillForegroundColor(colorIndex(color1, true));
				if(color1 != null)
					hssfcellstyle.setFillPattern((short)1);
				if(flag)
					hssfcellstyle.setWrapText(wrapFlag(true));
				hssfcellstyle.setFont(hssffont);
				styleCache.put(s2, hssfcellstyle);
			} else {
				hssfcellstyle = (HSSFCellStyle)styleCache.get(s2);
			}
			TxtBlock txtblock = new TxtBlock(j, k, l, i1, s, hssfcellstyle, word0);
			txtBlocks.addElement(txtblock);
			Object obj = blockKey(txtblock);
			if(childGroups.get(obj) == null)
				childGroups.put(obj, txtblock);
		}
	}

	/**
	 * A paragraph is complex when excelCache lists it as a container, or when its only child is a
	 * field. It is also complex when any exportable non-text child is not a field, or when a field
	 * has position 2. A paragraph with no children is simple.
	 */
	protected boolean isComplexParagraph(DSParagraph dsparagraph) {
		if(excelCache.hasContainer(dsparagraph))
			return true;
		List list = childList(dsparagraph.getChildren());
		int i = list.size();
		if(i <= 0)
			return false;
		if(i == 1) {
			if((JRObjectResult)list.get(0) instanceof DSField)
				return true;
			else
				return false;
		}
		for(int j = 0; j < i; j++) {
			JRObjectResult drobjectresult = (JRObjectResult)list.get(j);
			if(!isExportable(drobjectresult) || (drobjectresult instanceof DSParagraphText))
				continue;
			if(!(drobjectresult instanceof DSField))
				return true;
			DSField dsfield = (DSField)drobjectresult;
			if(CCUtil.getIntPropertyByName(dsfield, "position") == 2)
				return true;
		}

		return false;
	}

	private void addParagraph(DSParagraph dsparagraph, int i) {
		// A simple paragraph becomes one block of concatenated text and text-render field values,
		// and position-3 fields are placed on their own. In a complex paragraph each child is
		// placed separately.
		boolean flag = !isComplexParagraph(dsparagraph);
		if(flag) {
			List list = childList(dsparagraph.getChildren());
			int j = list.size();
			String s = "";
			ArrayList arraylist = new ArrayList(2);
			if(j > 0) {
				List list1 = new ArrayList();
				for(int k = 0; k < j; k++) {
					JRObjectResult drobjectresult = (JRObjectResult)list.get(k);
					if(!isExportable(drobjectresult))
						continue;
					if(drobjectresult instanceof DSParagraphText) {
						String s1 = ((DSParagraphText)drobjectresult).getText();
						if(s1 != null)
							s = s + s1;
						continue;
					}
					if(!(drobjectresult instanceof DSField))
						continue;
					DSField dsfield = (DSField)drobjectresult;
					int j1 = intProperty(dsfield, "position");
					if(j1 == 3) {
						arraylist.add(dsfield);
						continue;
					}
					DSTemplatible dstemplatible = dsfield.getTemplate();
					// Each template contributes its value only once, even when several fields
					// share it.
					if(!list1.contains(dstemplatible)) {
						list1.add(dstemplatible);
						if(((DSField)drobjectresult).getRender() instanceof RenderText) {
							String s2 = drobjectresult.toString();
							if(s2 != null)
								s = s + s2;
						}
					}
				}

			}
			if(s.length() != 0)
				if(measuring) {
					Offset offset = (Offset)offsetStack.peek();
					int l = dsparagraph.getX() + offset.dx;
					columnPdTable.put(l, dsparagraph.getWidth());
				} else {
					Offset offset1 = (Offset)offsetStack.peek();
					addParagraphBlock(dsparagraph.getX() + offset1.dx, yOffset(dsparagraph, i) + offset1.dy, dsparagraph.getWidth(), dsparagraph.getHeight(), s, dsparagraph);
				}
			if(arraylist.size() != 0) {
				offsetStack.push(new Offset((Offset)offsetStack.peek(), dsparagraph.getX(), yOffset(dsparagraph, i)));
				int i1 = dsparagraph.getStartYPos();
				for(int l1 = 0; l1 < arraylist.size(); l1++)
					addObject((DSField)arraylist.get(l1), i1);

				offsetStack.pop();
				return;
			}
		} else {
			offsetStack.push(new Offset((Offset)offsetStack.peek(), dsparagraph.getX(), yOffset(dsparagraph, i)));
			List list2 = childList(dsparagraph.getChildren());
			int k1 = dsparagraph.getStartYPos();
			int j2 = list2.size();
			for(int k2 = 0; k2 < j2; k2++) {
				JRObjectResult drobjectresult1 = (JRObjectResult)list2.get(k2);
				if(!isExportable(drobjectresult1))
					continue;
				if(drobjectresult1 instanceof DSParagraphText) {
					DSParagraphText dsparagraphtext = (DSParagraphText)drobjectresult1;
					String s3 = dsparagraphtext.getText();
					if(s3 != null && s3.length() > 0) {
						Offset offset2 = (Offset)offsetStack.peek();
						if(measuring)
							columnPdTable.put(dsparagraphtext.getX() + offset2.dx, dsparagraphtext.getWidth());
						else
							addParagraphTextBlock(dsparagraphtext.getX() + offset2.dx, yOffset(dsparagraphtext, k1) + offset2.dy, dsparagraphtext.getWidth(), dsparagraphtext.getHeight(), s3, dsparagraphtext);
					}
				} else {
					addObject(drobjectresult1, k1);
				}
			}

			offsetStack.pop();
		}
	}

	private void addParagraphBlock(int i, int j, int k, int l, String s, DSParagraph dsparagraph) {
		String s1 = readString(dsparagraph, "FontFace");
		s1 = fontFaceName(s1);
		int i1 = readInt(dsparagraph, "FontSize");
		short word0 = (short)(int)(Unit.convertUnitToInch(i1) * 72D);
		boolean flag = readBoolean(dsparagraph, "Bold");
		boolean flag1 = readBoolean(dsparagraph, "Italic");
		Color color = readColor(dsparagraph, "Foreground");
		// Paragraph blocks never have a background, so their key always ends in "*9" and no fill
		// is set.
		Color color1 = null;
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(s1).append("*").append(word0).append("*").append(flag ? "1" : "0").append(flag1 ? "1" : "0").append(colorIndex(color, false)).append("*").append(colorIndex(color1, true));
		String s2 = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(s2)) {
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s1);
			hssffont.setItalic(flag1);
			hssffont.setBoldweight(flag ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(color, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(color1, true));
			if(color1 != null)
				hssfcellstyle.setFillPattern((short)1);
			hssfcellstyle.setWrapText(wrapFlag(true));
			hssfcellstyle.setFont(hssffont);
			styleCache.put(s2, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(s2);
		}
		TxtBlock txtblock = new TxtBlock(i, j, k, l, s, hssfcellstyle, word0);
		txtBlocks.addElement(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	/**
	 * Only logic objects of type 0 (rows) are placed. Row and cell offsets stack on the table's
	 * own, and cell children use the caller's reference value i.
	 */
	private void addTable(DSTableObject dstableobject, int i) {
		VisibleRowTable visiblerowtable = VisibleRowTable.getInstance(dstableobject, excelCache, (byte)1);
		offsetStack.push(new Offset((Offset)offsetStack.peek(), dstableobject.getX(), yOffset(dstableobject, i)));
		do {
			if(!visiblerowtable.hasMoreChild())
				break;
			LogicObj logicobj = visiblerowtable.nextChild();
			if(logicobj.getType() == 0) {
				LogicRow logicrow = (LogicRow)logicobj;
				offsetStack.push(new Offset((Offset)offsetStack.peek(), logicrow.getX(), logicrow.getY()));
				do {
					if(!logicrow.hasMoreChild())
						break;
					TableCellWrap tablecellwrap = logicrow.nextChild();
					offsetStack.push(new Offset((Offset)offsetStack.peek(), tablecellwrap.getX(), tablecellwrap.getY()));
					List list = tablecellwrap.getChildren();
					int l = list.size();
					for(int i1 = 0; i1 < l; i1++) {
						JRObjectResult drobjectresult = (JRObjectResult)list.get(i1);
						addObject(drobjectresult, i);
					}

					offsetStack.pop();
				} while(true);
				offsetStack.pop();
				continue;
			}
			if(logicobj.getType() == 1);
		} while(true);
		offsetStack.pop();
	}

	private void addTextObject(DSTextObj dstextobj, int i) {
		if(appendText) {
			DSField dsfield = null;
			String s = "";
			List list = dstextobj.getChildren();
			int j = list.size();
			if(j > 0) {
				// Only text objects with children are measured; one without children yields
				// nothing in either pass.
				if(measuring) {
					Offset offset = (Offset)offsetStack.peek();
					int k = dstextobj.getX() + offset.dx;
					columnPdTable.put(k, dstextobj.getWidth());
				} else {
					for(int l = 0; l < j; l++) {
						JRObjectResult drobjectresult = (JRObjectResult)list.get(l);
						int i1 = drobjectresult.getObjectType();
						boolean flag = !boolProperty(drobjectresult, "Invisible");
						if(flag && (i1 & 0x100) == 256) {
							DSField dsfield1 = (DSField)drobjectresult;
							// The style comes from the first visible field that is not a
							// DSDBField, or from the last one if all are.
							if(dsfield == null || (dsfield instanceof DSDBField))
								dsfield = dsfield1;
							s = s + dsfield1.toString();
						}
					}

					if(s.length() > 0) {
						Offset offset1 = (Offset)offsetStack.peek();
						addFieldBlock(dstextobj.getX() + offset1.dx, yOffset(dstextobj, i) + offset1.dy, dstextobj.getWidth(), dstextobj.getHeight(), s, dsfield);
					}
				}
			}
		} else {
			addContainer(dstextobj, i);
		}
	}

	private PDTable columnPdTable = new PDTable(256);

	private void addField(DSField dsfield, int i) {
		// Only fields excelCache treats as text fields are measured or placed.
		if(excelCache.isTextField(dsfield))
			if(measuring) {
				Offset offset = (Offset)offsetStack.peek();
				int j = dsfield.getX() + offset.dx;
				columnPdTable.put(j, dsfield.getWidth());
			} else {
				String s = dsfield.toString();
				if(s != null) {
					// Line breaks are pairs whose first value is a line's start and whose second
					// is added to it to get its end. Lines {0,5},{6,4} with start 0 and end 1 give
					// the substring from 0 to 10.
					int ai[][] = dsfield.getLineBreakPos();
					if(ai != null) {
						s = Painter.adjustString(s);
						// Type 257: an out-of-range start line drops the field, and a negative end
						// line keeps the whole string.
						if(dsfield.getObjectType() == 257) {
							int k = dsfield.getStartLine();
							if(k < 0 || k >= ai.length)
								return;
							int l = dsfield.getEndLine();
							if(l >= 0) {
								int l1 = Math.min(ai.length - 1, l) < 0 ? 0 : Math.min(ai.length - 1, l);
								s = s.substring(ai[k][0], ai[l1][0] + ai[l1][1]);
							}
						} else
						if(s.length() > 50) {
							int i1 = dsfield.getStartLine();
							int j1 = dsfield.getEndLine();
							if(j1 < 0) {
								JRLog.error(2, 2405109, new Object[] {
									new Integer(s.length()), new Integer(j1)
								});
								return;
							}
							int k1 = Math.min(ai.length - 1, j1) < 0 ? 0 : Math.min(ai.length - 1, j1);
							s = s.substring(ai[i1][0], ai[k1][0] + ai[k1][1]);
						} else
						if(dsfield.getStartLine() > 0)
							return;
					}
					Offset offset1 = (Offset)offsetStack.peek();
					addFieldBlock(dsfield.getX() + offset1.dx, yOffset(dsfield, i) + offset1.dy, dsfield.getWidth(), dsfield.getHeight(), s, dsfield);
				}
			}
	}

	/**
	 * These types are never exported, even when excelCache would export them.
	 */
	private boolean isExportable(JRObjectResult drobjectresult) {
		boolean flag = excelCache.isExport(drobjectresult);
		if(flag)
			switch(drobjectresult.getObjectType()) {
			case 18:
			case 19:
			case 20:
			case 22:
			case 23:
			case 71:
			case 128:
			case 129:
			case 65540: 
			case 65541: 
				flag = false;
				break;
			}
		return flag;
	}

	private boolean initialStyle = true;

	private void addParagraphTextBlock(int i, int j, int k, int l, String s, DSParagraphText dsparagraphtext) {
		String s1 = readString(dsparagraphtext, "FontFace");
		s1 = fontFaceName(s1);
		int i1 = readInt(dsparagraphtext, "FontSize");
		short word0 = (short)(int)(Unit.convertUnitToInch(i1) * 72D);
		boolean flag = readBoolean(dsparagraphtext, "Bold");
		boolean flag1 = readBoolean(dsparagraphtext, "Italic");
		Color color = readColor(dsparagraphtext, "Foreground");
		Color color1 = readColor(dsparagraphtext, "Background");
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(s1).append("*").append(word0).append("*").append(flag ? "1" : "0").append(flag1 ? "1" : "0").append(colorIndex(color, false)).append("*").append(colorIndex(color1, true));
		String s2 = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(s2)) {
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s1);
			hssffont.setItalic(flag1);
			hssffont.setBoldweight(flag ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(color, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(color1, true));
			if(color1 != null)
				hssfcellstyle.setFillPattern((short)1);
			hssfcellstyle.setFont(hssffont);
			styleCache.put(s2, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(s2);
		}
		TxtBlock txtblock = new TxtBlock(i, j, k, l, s, hssfcellstyle, word0);
		txtBlocks.addElement(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	private Hashtable nonCacheableTemplates = new Hashtable();
	private Hashtable fontCache = new Hashtable();
	private HSSFSheet sheet;

	/**
	 * The style is cached per template only when no font, color or border property changes by
	 * formula and the wrap setting can be cached. Keys here are templates; other methods use
	 * string keys in the same styleCache.
	 */
	private HSSFCellStyle fieldStyle(DSField dsfield) {
		DSTemplatible dstemplatible = dsfield.getTemplate();
		HSSFCellStyle hssfcellstyle = (HSSFCellStyle)styleCache.get(dstemplatible);
		if(hssfcellstyle != null)
			return hssfcellstyle;
		// A font hit means an earlier style for this template was not cacheable. The font is
		// reused, but a new style is built on every call.
		HSSFFont hssffont = (HSSFFont)fontCache.get(dstemplatible);
		// stays true only while no style property is changed by a formula, so the result may be cached per template
		boolean flag = true;
		if(hssffont == null) {
			// Marked templates only skip the formula checks; their font is still built on every
			// call.
			if(nonCacheableTemplates.containsKey(dstemplatible))
				flag = false;
			String s = stringProperty(dsfield, "FontFace");
			if(flag)
				flag = !CCUtil.isChangeByFormularProperty(dsfield, "FontFace");
			String s1 = excelCache.getExcelFontName(s);
			short word0 = (short)(int)(Unit.convertUnitToInch(intProperty(dsfield, "FontSize")) * 72D);
			hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s1);
			// A font style known to excelCache for this face overrides Bold and Italic: bit 1 is
			// bold, bit 2 is italic.
			int i = excelCache.getFontStyle(s);
			if(i != -1) {
				if((i & 1) == 1)
					hssffont.setBoldweight((short)700);
				else
					hssffont.setBoldweight((short)190);
				if((i & 2) == 2)
					hssffont.setItalic(true);
				else
					hssffont.setItalic(false);
			} else {
				boolean flag1 = boolProperty(dsfield, "Bold");
				boolean flag2 = boolProperty(dsfield, "Italic");
				if(flag) {
					flag = !CCUtil.isChangeByFormularProperty(dsfield, "Bold");
					if(flag)
						flag = !CCUtil.isChangeByFormularProperty(dsfield, "Italic");
				}
				hssffont.setItalic(flag2);
				hssffont.setBoldweight(flag1 ? (short)700 : (short)190);
			}
			hssffont.setColor(paletteIndex(colorProperty(dsfield, "Foreground")));
			if(flag)
				flag = !CCUtil.isChangeByFormularProperty(dsfield, "Foreground");
			if(flag)
				fontCache.put(dstemplatible, hssffont);
			else
				nonCacheableTemplates.put(dstemplatible, Boolean.TRUE);
		} else {
			flag = false;
		}
		Color color = fieldBackground(dsfield);
		if(flag)
			flag = !CCUtil.isChangeByFormularProperty(dsfield, "Background");
		HSSFCellStyle hssfcellstyle1 = workbook.createCellStyle();
		hssfcellstyle1.setFillForegroundColor(paletteIndex(color));
		if(color != null)
			hssfcellstyle1.setFillPattern((short)1);
		hssfcellstyle1.setWrapText(excelCache.getWordWrap(dsfield));
		if(flag)
			flag = excelCache.canCacheWordWrap(dsfield);
		int j = CCUtil.getIntPropertyByName(dsfield, "HorizontalAlignment");
		int k = CCUtil.getIntPropertyByName(dsfield, "VerticalAlignment");
		setHorizontalAlign(hssfcellstyle1, j);
		setVerticalAlign(hssfcellstyle1, k);
		Color color1 = colorProperty(dsfield, "BorderColor");
		short word1 = colorIndex(color1, false);
		hssfcellstyle1.setTopBorderColor(word1);
		hssfcellstyle1.setBottomBorderColor(word1);
		hssfcellstyle1.setLeftBorderColor(word1);
		hssfcellstyle1.setRightBorderColor(word1);
		if(flag)
			flag = !CCUtil.isChangeByFormularProperty(dsfield, "BorderColor");
		// excelCache returns borders in the order top, left, bottom, right.
		short aword0[] = excelCache.getExcelBorderStyle(dsfield);
		hssfcellstyle1.setBorderTop(aword0[0]);
		hssfcellstyle1.setBorderBottom(aword0[2]);
		hssfcellstyle1.setBorderLeft(aword0[1]);
		hssfcellstyle1.setBorderRight(aword0[3]);
		hssfcellstyle1.setFont(hssffont);
		if(flag)
			styleCache.put(dstemplatible, hssfcellstyle1);
		return hssfcellstyle1;
	}

	private HSSFCellStyle hyperlinkStyle(JRVisiableResult jrvisiableresult) {
		String s = (String)jrvisiableresult.getPropertyByName("fontFace").getObject();
		int i = CCUtil.getIntPropertyByName(jrvisiableresult, "HorizontalAlignment");
		int j = CCUtil.getIntPropertyByName(jrvisiableresult, "VerticalAlignment");
		Color color1 = (Color)jrvisiableresult.getPropertyByName("foreground").getObject();
		boolean flag = boolProperty(jrvisiableresult, "wordWrap");
		boolean flag1 = ((Boolean)jrvisiableresult.getPropertyByName("fontBold").getObject()).booleanValue();
		boolean flag2 = ((Boolean)jrvisiableresult.getPropertyByName("fontItalic").getObject()).booleanValue();
		Integer integer = (Integer)jrvisiableresult.getPropertyByName("fontSize").getObject();
		short word0 = (short)(int)(Unit.convertUnitToInch(integer) * 72D);
		StringBuffer stringbuffer = new StringBuffer();
		// The key includes wrap and both alignments but not the background, so the first
		// background seen under a key is reused.
		stringbuffer.append(s.trim()).append("*").append(word0).append("*").append(flag1 ? "1" : "0").append(flag2 ? "1" : "0").append(flag ? "1" : "0").append(i).append(" ").append(j).append(colorIndex(color1, false));
		String s1 = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(s1)) {
			Color color2 = (Color)jrvisiableresult.getPropertyByName("background").getObject();
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(word0);
			hssffont.setFontName(s);
			hssffont.setItalic(flag2);
			hssffont.setBoldweight(flag1 ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(color1, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(color2, true));
			if(color2 != null)
				hssfcellstyle.setFillPattern((short)1);
			hssfcellstyle.setWrapText(wrapFlag(flag));
			setHorizontalAlign(hssfcellstyle, i);
			setVerticalAlign(hssfcellstyle, j);
			hssfcellstyle.setFont(hssffont);
			styleCache.put(s1, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(s1);
		}
		return hssfcellstyle;
	}

	private void addFieldBlock(int i, int j, int k, int l, String s, DSField dsfield) {
		HSSFCellStyle hssfcellstyle = fieldStyle(dsfield);
		short word0 = (short)(int)(Unit.convertUnitToInch(intProperty(dsfield, "FontSize")) * 72D);
		mapStyleCode(1111);
		TxtBlock txtblock = new TxtBlock(i, j, k, l, s, hssfcellstyle, word0);
		txtBlocks.add(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	/**
	 * Maps to HSSF vertical codes: 0 center, 1 top, 2 bottom, anything else justify.
	 */
	private void setVerticalAlign(HSSFCellStyle hssfcellstyle, int i) {
		switch(i) {
		case 0:
			hssfcellstyle.setVerticalAlignment((short)1);
			break;

		case 1:
			hssfcellstyle.setVerticalAlignment((short)0);
			break;

		case 2:
			hssfcellstyle.setVerticalAlignment((short)2);
			break;

		default:
			hssfcellstyle.setVerticalAlignment((short)3);
			break;
		}
	}

	/**
	 * Maps to HSSF horizontal codes: 0 left, 1 right, 2 center, anything else justify.
	 */
	private void setHorizontalAlign(HSSFCellStyle hssfcellstyle, int i) {
		switch(i) {
		case 0:
			hssfcellstyle.setAlignment((short)1);
			break;

		case 1:
			hssfcellstyle.setAlignment((short)3);
			break;

		case 2:
			hssfcellstyle.setAlignment((short)2);
			break;

		default:
			hssfcellstyle.setAlignment((short)5);
			break;
		}
	}

	/**
	 * Order: the field's own background, then for crosstab children the fill of the grid cell
	 * containing the field's x and y, then the inherited background. The grid search stops at the
	 * first containing cell, even if that cell has no fill.
	 */
	private Color fieldBackground(DSField dsfield) {
		Color color = colorProperty(dsfield, "Background");
		if(color == null)
			if(((JRObjectResult)dsfield.getParent()).getObjectType() == 34) {
				// a field in a crosstab takes the fill color of the grid cell it lies in
				List list = ((DSCrossTab)dsfield.getParent()).getGridInfos();
				boolean flag = false;
				for(int i = 0; i < list.size(); i++) {
					List list1 = (List)list.get(i);
					for(int j = 0; j < list1.size(); j++) {
						CTGridInfo ctgridinfo = (CTGridInfo)list1.get(j);
						if(!ctgridinfo.bgRect.contains(dsfield.getX(), dsfield.getY()))
							continue;
						if(ctgridinfo.fillColor != null)
							color = ctgridinfo.fillColor;
						flag = true;
						break;
					}

					if(flag)
						break;
				}

				if(color == null)
					color = inheritedBackground(dsfield);
			} else {
				color = inheritedBackground(dsfield);
			}
		return color;
	}

	/**
	 * Paragraph parents are passed through. Otherwise the parent's background is used, then the
	 * grandparent's, and null beyond that.
	 */
	private Color inheritedBackground(JRVisiableResult jrvisiableresult) {
		Color color = null;
		if(jrvisiableresult.getParent() != null) {
			Containable containable = jrvisiableresult.getParent();
			if(containable instanceof DSContainer) {
				DSContainer dscontainer = (DSContainer)containable;
				if(dscontainer.getObjectType() == 262178)
					color = inheritedBackground(dscontainer);
				else
				if((color = colorProperty(dscontainer, "Background")) == null && dscontainer.getParent() != null) {
					Containable containable1 = dscontainer.getParent();
					if(containable1 instanceof DSContainer)
						color = colorProperty((JRObjectResult)containable1, "Background");
				}
			}
		}
		return color;
	}

	private int mapStyleCode(int i) {
		int j = 1;
		switch(i) {
		case -5:
		case -6:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			j = 0;
			break;

		case -7:
			j = 4;
			break;
		}
		return j;
	}

	/**
	 * Page children and tables use their own y. Objects with startYPos 0 are measured from the
	 * reference i. Other non-sections get 0.
	 */
	private int yOffset(JRVisiableResult jrvisiableresult, int i) {
		if(jrvisiableresult.getParent() instanceof DSPage)
			return jrvisiableresult.getY();
		if(jrvisiableresult instanceof DSTable)
			return jrvisiableresult.getY();
		if(jrvisiableresult.getStartYPos() == 0)
			return jrvisiableresult.getY() - i;
		if(!(jrvisiableresult instanceof DSSection))
			return 0;
		int j = 0;
		int k = 0;
		if(jrvisiableresult.getStartYPos() != 0) {
			int l = 0;
			if(jrvisiableresult instanceof DSSection) {
				JRObjectResult drobjectresult = (JRObjectResult)((DSSection)jrvisiableresult).getParent();
				// Sections under type 45, or embedded ones under type 33, sit below the
				// subreport's start. A y of 120 with startYPos 100 gives 20, and negative results
				// become 0.
				if(drobjectresult.getObjectType() == 45 || drobjectresult.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(jrvisiableresult, "Embedded"))
					l = Math.max(0, ((DSSection)jrvisiableresult).getY() - ((DSSubReport)drobjectresult).getStartYPos());
			}
			int i1 = l;
			if(i1 > 0)
				k = i1;
			else
				k = 0;
		}
		return k;
	}

	// Groups the collected blocks into rows by vertical position and writes them to the current sheet.
	private void layoutRows() {
		int i = childGroups.size();
		if(i == 0)
			return;
		if(initialStyle) {
			workbook.createCellStyle();
			initialStyle = false;
		}
		TxtBlock atxtblock[] = new TxtBlock[i];
		int j = 0;
		int k = 0;
		int i2;
		TxtBlock txtblock;
		for(Enumeration enumeration = childGroups.elements(); enumeration.hasMoreElements(); atxtblock[i2] = txtblock) {
			txtblock = (TxtBlock)enumeration.nextElement();
			// The for-loop update stores the block at i2 after the shift. The condition orders
			// blocks by y, then by height.
			for(i2 = 0; i2 < j && (txtblock.y >= atxtblock[i2].y && (txtblock.y != atxtblock[i2].y || txtblock.height >= atxtblock[i2].height)); i2++);
			System.arraycopy(atxtblock, i2, atxtblock, i2 + 1, j - i2);
			j++;
		}

		// Rows are grouped the same way as columns, using half the height. A block joins the
		// current row while its y is above the narrowest member's y plus half its height. Example:
		// (y 0, h 20), (y 8, h 12), (y 30, h 20) gives a threshold of 10. The block at 8 joins and
		// moves the threshold to 8+6=14, and the block at 30 opens row 1.
		int l = atxtblock[0].y + atxtblock[0].height / 2;
		int j1 = atxtblock[0].height;
		// From here on, childGroups maps each row key to a row index instead of a block. Every
		// block in txtBlocks must have been registered under its key by its add method, or the
		// index lookup below fails.
		childGroups.put(blockKey(atxtblock[0]), new Integer(k));
		for(int i1 = 0; i1 < j; i1++)
			if(atxtblock[i1].y < l) {
				childGroups.put(blockKey(atxtblock[i1]), new Integer(k));
				if(atxtblock[i1].height < j1) {
					l = atxtblock[i1].y + atxtblock[i1].height / 2;
					j1 = atxtblock[i1].height;
				}
			} else {
				childGroups.put(blockKey(atxtblock[i1]), new Integer(++k));
				l = atxtblock[i1].y + atxtblock[i1].height / 2;
				j1 = atxtblock[i1].height;
			}

		List list = new ArrayList();
		for(int k1 = 0; k1 <= k; k1++)
			list.add(new Vector());

		int l1 = txtBlocks.size();
		for(int i3 = 0; i3 < l1; i3++) {
			TxtBlock txtblock2 = (TxtBlock)txtBlocks.get(i3);
			((Vector)list.get(((Integer)childGroups.get(blockKey(txtblock2))).intValue())).add(txtblock2);
		}

		// Keys are per page; clearing lets the next page start its own grouping.
		childGroups.clear();
		int j3 = list.size();
		// All rows of one page always land on one sheet. If they would reach rowsPerSheet, the
		// finished sheet gets its column widths and a new sheet starts at row 0.
		if(sheet == null)
			startSheet();
		else
		if(rowOffset + j3 + 1 >= rowsPerSheet) {
			applyColumnWidths();
			startSheet();
		}
		for(int k3 = 0; k3 < j3; k3++) {
			List list1 = (List)list.get(k3);
			// An empty row group creates no row but still advances rowOffset.
			if(list1.isEmpty())
				continue;
			HSSFRow hssfrow = sheet.createRow(k3 + rowOffset);
			for(int j2 = 0; j2 < list1.size(); j2++) {
				TxtBlock txtblock3 = (TxtBlock)list1.get(j2);
				// The column comes from the extent recorded for this x and width during the
				// measuring pass. Both passes must therefore compute x and width the same way.
				short word0 = ((Short)columnByPd.get(columnPdTable.getPD(txtblock3.x, txtblock3.width))).shortValue();
				HSSFCell hssfcell = hssfrow.createCell(word0);
				if(useCellEncoding)
					hssfcell.setEncoding(cellEncoding);
				fillCell(hssfcell, txtblock3);
				hssfcell.setCellStyle(txtblock3.style);
				int k2;
				// For text with newlines, the length is the longest segment that ends in a newline
				// rather than the whole string.
				if(txtblock3.text.indexOf("\n") == -1) {
					k2 = txtblock3.text.length();
				} else {
					String s = txtblock3.text;
					k2 = 0;
					int l2;
					for(int i5 = 0; (l2 = s.indexOf("\n", i5)) != -1; i5 = l2 + 1)
						if(l2 - i5 > k2)
							k2 = l2 - i5;

				}
				// A length of 3 or less counts as 4, so very short text still gets a usable
				// column.
				if(k2 <= 3)
					k2 = 4;
				int i4 = 21;
				// Estimated width: longest line length × font size × 1.38 × 21, capped at the
				// largest short. For 10 characters at 10 pt this is 10 × 10 × 1.38 × 21 = 2898.
				int j4 = (int)((double)((double)k2 * (double)txtblock3.fontSize * 1.3800000000000001D) * (double)i4);
				if(j4 > 32767)
					j4 = 32767;
				short word1 = (short)j4;
				// The second bound comes from the block's own width. A width of 200 gives 200 /
				// 1.62 = 123. The smaller of the two bounds is kept, and a column keeps the widest
				// value seen on the current sheet.
				j4 = (int)((double)txtblock3.width / 1.6200000000000001D);
				if(j4 > 32767)
					j4 = 32767;
				short word2 = (short)j4;
				word1 = word1 > word2 ? word2 : word1;
				if(word1 > columnWidths[word0])
					columnWidths[word0] = word1;
			}

		}

		rowOffset += j3;
		txtBlocks.removeAllElements();
	}

	private void startSheet() {
		sheet = workbook.createSheet(currentSheetName());
		sheetNumber++;
		resetColumnWidths();
		rowOffset = 0;
	}

	private int sheetNumber = 1;
	private int rowOffset = 0;
	/**
	 * -1 marks a column untouched on the current sheet, and applyColumnWidths leaves such columns
	 * at their default width.
	 */
	private short[] columnWidths;

	private void applyColumnWidths() {
		if(columnWidths != null) {
			for(short word0 = 0; word0 < (short)columnWidths.length; word0++)
				if(columnWidths[word0] != -1)
					sheet.setColumnWidth(word0, columnWidths[word0]);

		}
	}

	private void resetColumnWidths() {
		for(int i = 0; i < columnWidths.length; i++)
			columnWidths[i] = -1;

	}

	private void fillCell(HSSFCell hssfcell, TxtBlock txtblock) {
		setCellText(hssfcell, txtblock);
	}

	private void setCellText(HSSFCell hssfcell, TxtBlock txtblock) {
		hssfcell.setCellValue(txtblock.text);
		hssfcell.setCellType(1);
	}

	private String fontFaceName(String s) {
		return excelCache.getExcelFontName(s);
	}

	private short colorIndex(Color color, boolean flag) {
		return colorCode(color, flag, true);
	}

	// Nearest entry of the palette built in initPalette, cached per color.
	private short paletteIndex(Color color) {
		if(color == null)
			return paletteIndex(Color.white);
		ColorIndex colorindex = (ColorIndex)colorMap.get(color);
		if(colorindex != null)
			return colorindex.I();
		ColorIndex colorindex1 = new ColorIndex((short)0, color);
		float f = Float.MAX_VALUE;
		for(int i = 0; i < palette.length; i++) {
			ColorIndex colorindex2 = palette[i];
			float f1 = colorindex2.Z() - colorindex1.Z();
			f1 = f1 >= 0.0F ? f1 : -f1;
			// The first difference wraps around: above 0.4 it becomes 0.8 minus itself, so 0.7
			// counts as 0.1.
			f1 = ((f1) > 0.40000000000000002D ? (float)(0.80000000000000004D - f1) : f1);
			f1 *= f1;
			float f2 = colorindex2.C() - colorindex1.C();
			f2 *= f2;
			f1 += f2;
			float f3 = colorindex2.B() - colorindex1.B();
			f3 *= f3;
			f1 += f3;
			f1 = (float)Math.sqrt(f1);
			if(f1 < f) {
				f = f1;
				colorindex1.setIndex(colorindex2.I());
			}
		}

		// The result is cached, so each distinct color is searched only once. Palette colors are
		// preloaded and never searched.
		colorMap.put(color, colorindex1);
		return colorindex1.I();
	}

	private ColorIndex[] palette = new ColorIndex[46];
	private Hashtable colorMap = new Hashtable();
	private int paletteCount = 0;

	/**
	 * The 46 entries fill the palette array exactly, so another entry needs a larger array.
	 */
	private void initPalette() {
		ColorIndex colorindex = new ColorIndex((short)8, Color.black);
		colorMap.put(Color.black, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)9, Color.white);
		colorMap.put(Color.white, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)10, Color.red);
		colorMap.put(Color.red, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)11, Color.green);
		colorMap.put(Color.green, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)12, Color.blue);
		colorMap.put(Color.blue, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)13, Color.yellow);
		colorMap.put(Color.yellow, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)14, Color.magenta);
		colorMap.put(Color.magenta, colorindex);
		palette[paletteCount++] = colorindex;
		colorindex = new ColorIndex((short)15, Color.cyan);
		colorMap.put(Color.cyan, colorindex);
		palette[paletteCount++] = colorindex;
		Color color = new Color(128, 0, 0);
		colorindex = new ColorIndex((short)16, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 128, 0);
		colorindex = new ColorIndex((short)17, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 0, 128);
		colorindex = new ColorIndex((short)18, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(128, 128, 0);
		colorindex = new ColorIndex((short)19, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(128, 0, 128);
		colorindex = new ColorIndex((short)20, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 128, 128);
		colorindex = new ColorIndex((short)21, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(192, 192, 192);
		colorindex = new ColorIndex((short)22, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(128, 128, 128);
		colorindex = new ColorIndex((short)23, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(153, 153, 255);
		colorindex = new ColorIndex((short)24, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(153, 51, 102);
		colorindex = new ColorIndex((short)25, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 255, 204);
		colorindex = new ColorIndex((short)26, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(204, 255, 255);
		colorindex = new ColorIndex((short)41, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(102, 0, 102);
		colorindex = new ColorIndex((short)28, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 128, 128);
		colorindex = new ColorIndex((short)29, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 102, 204);
		colorindex = new ColorIndex((short)30, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(204, 204, 255);
		colorindex = new ColorIndex((short)31, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 204, 255);
		colorindex = new ColorIndex((short)40, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(204, 255, 204);
		colorindex = new ColorIndex((short)42, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 255, 153);
		colorindex = new ColorIndex((short)43, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(153, 204, 255);
		colorindex = new ColorIndex((short)44, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 153, 204);
		colorindex = new ColorIndex((short)45, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(204, 153, 255);
		colorindex = new ColorIndex((short)46, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 204, 153);
		colorindex = new ColorIndex((short)47, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(51, 102, 255);
		colorindex = new ColorIndex((short)48, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(51, 204, 204);
		colorindex = new ColorIndex((short)49, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(153, 204, 0);
		colorindex = new ColorIndex((short)50, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 204, 0);
		colorindex = new ColorIndex((short)51, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 153, 0);
		colorindex = new ColorIndex((short)52, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(255, 102, 0);
		colorindex = new ColorIndex((short)53, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(102, 102, 153);
		colorindex = new ColorIndex((short)54, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(150, 150, 150);
		colorindex = new ColorIndex((short)55, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 51, 102);
		colorindex = new ColorIndex((short)56, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(51, 153, 102);
		colorindex = new ColorIndex((short)57, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(0, 51, 0);
		colorindex = new ColorIndex((short)58, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(51, 51, 0);
		colorindex = new ColorIndex((short)59, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(153, 51, 0);
		colorindex = new ColorIndex((short)60, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(51, 51, 153);
		colorindex = new ColorIndex((short)62, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
		color = new Color(51, 51, 51);
		colorindex = new ColorIndex((short)63, color);
		colorMap.put(color, colorindex);
		palette[paletteCount++] = colorindex;
	}

	// Maps a color to a fixed Excel palette index.
	private short colorCode(Color color, boolean flag, boolean flag1) {
		int i = 0;
		// Null maps to 9, the index initPalette gives white.
		if(color != null) {
			int j = color.getRGB();
			if(j == Color.black.getRGB())
				return 8;
			if(j == Color.red.getRGB())
				return 10;
			if(j == Color.green.getRGB())
				return 11;
			if(j == Color.blue.getRGB())
				return 12;
			if(j == Color.yellow.getRGB())
				return 13;
			if(j == Color.white.getRGB())
				return 9;
			if(j == Color.magenta.getRGB())
				return 14;
			if(j == Color.cyan.getRGB())
				return 15;
			if(j == Color.lightGray.getRGB())
				return 22;
			if(j == Color.gray.getRGB())
				return 23;
			if(j == Color.orange.getRGB())
				return 51;
			if(j == Color.darkGray.getRGB())
				return 63;
			int k = j >> 16 & 0xff;
			int l = j >> 8 & 0xff;
			int i1 = j >> 0 & 0xff;
			if(k == 0) {
				if(l == 0 && i1 == 128)
					return 18;
				if(l == 128) {
					if(i1 == 0)
						return 17;
					if(i1 == 128)
						return 21;
				}
			}
			if(k == 128) {
				if(l == 0) {
					if(i1 == 0)
						return 16;
					if(i1 == 128)
						return 20;
				}
				if(l == 128 && i1 == 0)
					return 19;
			}
			if(k == 153 && l == 153 && i1 == 255)
				return 24;
			if(k == 153 && l == 51 && i1 == 102)
				return 25;
			if(k == 255 && l == 255 && i1 == 204)
				return 26;
			if(k == 102 && l == 0 && i1 == 102)
				return 28;
			if(k == 255 && l == 128 && i1 == 128)
				return 29;
			if(k == 0 && l == 102 && i1 == 204)
				return 30;
			if(k == 204 && l == 204 && i1 == 255)
				return 31;
			if(k == 0 && l == 204 && i1 == 255)
				return 40;
			if(k == 204 && l == 255 && i1 == 255)
				return 41;
			if(k == 204 && l == 255 && i1 == 204)
				return 42;
			if(k == 255 && l == 255 && i1 == 153)
				return 43;
			if(k == 153 && l == 204 && i1 == 255)
				return 44;
			if(k == 255 && l == 153 && i1 == 204)
				return 45;
			if(k == 204 && l == 153 && i1 == 255)
				return 46;
			if(k == 255 && l == 204 && i1 == 153)
				return 47;
			if(k == 51 && l == 102 && i1 == 255)
				return 48;
			if(k == 51 && l == 204 && i1 == 204)
				return 49;
			if(k == 153 && l == 204 && i1 == 0)
				return 50;
			if(k == 255 && l == 204 && i1 == 0)
				return 51;
			if(k == 255 && l == 153 && i1 == 0)
				return 52;
			if(k == 255 && l == 102 && i1 == 0)
				return 53;
			if(k == 102 && l == 102 && i1 == 153)
				return 54;
			if(k == 150 && l == 150 && i1 == 150)
				return 55;
			if(k == 0 && l == 51 && i1 == 102)
				return 56;
			if(k == 51 && l == 153 && i1 == 102)
				return 57;
			if(k == 0 && l == 51 && i1 == 0)
				return 58;
			if(k == 51 && l == 51 && i1 == 0)
				return 59;
			if(k == 153 && l == 51 && i1 == 0)
				return 60;
			if(k == 153 && l == 51 && i1 == 102)
				return 61;
			if(k == 51 && l == 51 && i1 == 153)
				return 62;
			if(k == 51 && l == 51 && i1 == 51)
				return 63;
			if(i != 0) {
				int j1 = (k + l + i1) / 3;
				double d = (1.0D * (double)Math.abs(j1 - k)) / (double)j1;
				double d1 = (1.0D * (double)Math.abs(j1 - l)) / (double)j1;
				double d2 = (1.0D * (double)Math.abs(j1 - i1)) / (double)j1;
				if(d <= 0.080000000000000002D && d1 <= 0.080000000000000002D && d2 <= 0.080000000000000002D) {
					Object obj = null;
					if(j1 >= 131 && j1 < 151)
						obj = new Color(150, 150, 150);
					else
					if(j1 < 28)
						obj = Color.black;
					else
					if(j1 > 240)
						obj = Color.white;
					else
						obj = new Color(quantize(j1), quantize(j1), quantize(j1));
					return colorCode(((Color) (obj)), flag, false);
				} else {
					color = new Color(quantize(k), quantize(l), quantize(i1));
					return colorCode(color, flag, false);
				}
			}
			// An unmatched color maps to 22 (the 192-gray) as a background, otherwise to 32767.
			if(flag)
				return 22;
			return 32767;
		} else {
			return 9;
		}
	}

	private int quantize(int i) {
		if(i >= 28 && i < 88)
			return 51;
		if(i >= 89 && i < 130)
			return 128;
		if(i >= 131 && i < 151)
			return 150;
		if(i >= 152 && i < 175)
			return 153;
		if(i >= 152 && i < 175)
			return 153;
		if(i <= 240)
			return 192;
		if(i > 241)
			return 255;
		return 0;
	}

	/**
	 * With wrap type 0 the caller's flag decides; otherwise the result is wrapNone.
	 */
	private boolean wrapFlag(boolean flag) {
		if(wrapAll)
			return flag;
		else
			return wrapNone;
	}

	/**
	 * Follows chained references (type 8192) until reaching an object of another type.
	 */
	private JRObjectResult resolveRef(JRObjectResult drobjectresult) {
		int i;
		for(i = drobjectresult.getObjectType(); i == 8192; i = drobjectresult.getObjectType())
			drobjectresult = ((DSReference)drobjectresult).getRefData();

		return drobjectresult;
	}

	private PDTable rowPdTable = new PDTable(256);

	private List childList(List list) {
		return list;
	}

	/**
	 * The row key comes from y and height. Blocks sharing a key share one childGroups entry, and
	 * the first one registered is kept.
	 */
	private Object blockKey(TxtBlock txtblock) {
		return rowPdTable.getPD(txtblock.y, txtblock.height);
	}

	private Color colorProperty(JRObjectResult drobjectresult, String s) {
		return CCUtil.getColorPropertyByName(drobjectresult, s);
	}

	private Color readColor(JRObjectResult drobjectresult, String s) {
		return (Color)drobjectresult.getPropertyByName(s).getObject();
	}

	private boolean boolProperty(JRObjectResult drobjectresult, String s) {
		return CCUtil.getBooleanPropertyByName(drobjectresult, s);
	}

	private boolean readBoolean(JRObjectResult drobjectresult, String s) {
		return (Boolean)drobjectresult.getPropertyByName(s).getObject();
	}

	private int intProperty(JRObjectResult drobjectresult, String s) {
		return CCUtil.getIntPropertyByName(drobjectresult, s);
	}

	private int readInt(JRObjectResult drobjectresult, String s) {
		return ((Number)drobjectresult.getPropertyByName(s).getObject()).intValue();
	}

	private String stringProperty(JRObjectResult drobjectresult, String s) {
		return CCUtil.getStringPropertyByName(drobjectresult, s);
	}

	private String readString(JRObjectResult drobjectresult, String s) {
		return ((String)drobjectresult.getPropertyByName(s).getObject()).trim();
	}

	/**
	 * One piece of text with its position and style. x and width select the column, y and height
	 * the row.
	 */
	class TxtBlock
	{

		int x;
		int y;
		int width;
		int height;
		String text;
		short fontSize;
		HSSFCellStyle style;

		public TxtBlock(int i, int j, int k, int l, String s, HSSFCellStyle hssfcellstyle, short word0)
		{
			x = i;
			y = j;
			width = k;
			height = l;
			text = s;
			style = hssfcellstyle;
			fontSize = word0;
		}
	}

}
