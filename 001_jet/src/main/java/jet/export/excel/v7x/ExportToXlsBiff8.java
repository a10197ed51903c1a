/*
 * Converts the pages delivered by a Communicator into an HSSF (BIFF8) workbook, written as a plain
 * .xls file, as a zip holding one .xls entry, or to any given stream. writeWorkbook walks all
 * pages twice. In the first pass, with measuring true, each visible object only records its
 * absolute x and width in columnPdTable, and computeColumns turns those extents into sheet column
 * numbers. In the second pass the same walk builds TxtBlock cells with cached styles. After each
 * second-pass page, layoutRows groups the blocks into rows, writes them and tracks column widths,
 * opening a new sheet when the row budget would be reached.
 */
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

/**
 * Single-use exporter: exportToStream releases its caches in a finally block, so a second export
 * on the same instance would find excelCache null.
 */
public class ExportToXlsBiff8 extends AbstractExporter {

	public static final String EXP = ".xls";
	public static final int ALIGNLEFT = 0;
	public static final int ALIGNCENTER = 1;
	public static final int ALIGNRIGHT = 2;
	public static final int ALIGNJUSTIFY = 3;
	/**
	 * Stack of Offset values whose top holds the absolute dx and dy of the container being walked.
	 * writeWorkbook seeds it with Offset(0, 0), and each method that pushes pops the same entry
	 * before returning, so child positions stay relative to the page.
	 */
	private Stack offsetStack;
	/**
	 * Blocks gathered for the page being laid out in the second pass; layoutRows consumes them and
	 * empties the vector.
	 */
	private Vector<TxtBlock> txtBlocks;
	/**
	 * Keyed by the rowPdTable PD of a block's y and height. The add methods store the first block
	 * seen for each key; layoutRows then overwrites each value with an Integer row number, maps
	 * every block through it, and clears the table.
	 */
	private Hashtable childGroups;
	/**
	 * Shared by the style builders: string keys built from font, size, flags and color indexes map
	 * to styles, and fieldStyle also stores styles under the field's DSTemplatible.
	 */
	private Hashtable styleCache;
	private HSSFWorkbook workbook;
	private boolean errorLogging;
	/**
	 * While true, a DSTextObj becomes one cell holding the joined text of its visible fields;
	 * otherwise it is walked like any container.
	 */
	private boolean appendText = true;
	/**
	 * Row budget for one sheet, read from the first header and kept within 1..65000 by
	 * writeWorkbook.
	 */
	private int rowsPerSheet;
	private ExcelCache excelCache;
	private boolean wrapAll = false;
	private boolean wrapNone = false;
	// true during the first pass, which only collects column extents
	private boolean measuring = true;
	/**
	 * Set to 1, together with useCellEncoding, when the communicator encoding starts with GB or is
	 * MS950 or Big5; layoutRows then passes it to every cell it creates.
	 */
	private short cellEncoding = 0;
	private boolean useCellEncoding = false;
	private String sheetNameSource;
	/**
	 * Actual file path written, with the .xls or .zip suffix added by openOutput; exportToFile
	 * returns it.
	 */
	private String outputPath;
	/**
	 * When true the output is a bare .xls file; otherwise openOutput wraps it in a zip with a
	 * single .xls entry.
	 */
	private boolean singleFile = true;

	/**
	 * Word wrap type 0 sets wrapAll and 2 sets wrapNone; any other value leaves both false, which
	 * wrapFlag turns into no wrapping. The same type is handed to the ExcelCache, which fieldStyle
	 * asks for per-field wrapping.
	 */
	public ExportToXlsBiff8(Communicator communicator, ExcelParameter excelParameter) {
		_commu = communicator;
		int i = excelParameter.getWordWrapType();
		if(i == 0)
			wrapAll = true;
		else
		if(i == 2)
			wrapNone = true;
		// Read once; when true, writeWorkbook brackets the export with indented error-log
		// sections.
		errorLogging = JRLog.isError(2);
		// Cache asked for export decisions, font names, word wrap, borders and sheet names by
		// every add method; released and set to null by releaseResources.
		excelCache = new ExcelCache(false, null, "excel2000");
		excelCache.setWordWrap(i);
	}

	/**
	 * Checks the path, opens the file (possibly a zip), writes the workbook and closes the stream
	 * in a finally block, even when the export throws. The returned list holds one entry: the path
	 * with the suffix openOutput added, which may differ from s.
	 */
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

	/**
	 * Adds the suffix when it is missing, then opens the file. For zip output the entry name is
	 * the output path without .zip and with .xls ensured: "out" becomes file "out.zip" with entry
	 * "out.xls", and "dir/out.xls.zip" gives entry "dir/out.xls", so any directory part of the
	 * path stays in the entry name.
	 */
	private OutputStream openOutput(String s)
		throws ExpException {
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
			String entryName = outputPath.substring(0, outputPath.lastIndexOf(".zip"));
			entryName = entryName.endsWith(".xls") ? entryName : entryName + ".xls";
			ZipOutputStream zipoutputstream = new ZipOutputStream(fileoutputstream);
			ZipEntry zipentry = new ZipEntry(entryName);
			try {
				zipoutputstream.putNextEntry(zipentry);
			} catch (IOException ioexception) {
				treatIOException(ioexception, outputPath, true);
			}
			return zipoutputstream;
		}
	}

	/**
	 * Buffers the stream and flushes it after the workbook is written; the underlying stream is
	 * not closed here and stays with the caller. An IOException goes to treatIOException, and the
	 * finally block frees every cache whether or not the export succeeded.
	 */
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
			releaseResources();
		}
	}

	/**
	 * Clears and drops the caches and tables so the workbook and styles can be collected;
	 * afterwards excelCache, the palette and the column tables are null, so the instance cannot
	 * export again.
	 */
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

	/**
	 * With no sheet-name setting the sheet is named after its number, so the first one is "1".
	 * Otherwise the ExcelCache name for this number is used with its first and last character
	 * removed, so a result of length n yields n - 2 characters.
	 */
	private String currentSheetName() {
		if(sheetNameSource == null || sheetNameSource.length() == 0)
			return sheetNumber + "";
		String s = excelCache.getSheetName(sheetNameSource, sheetNumber);
		s = s.substring(1);
		s = s.substring(0, s.length() - 1);
		return s;
	}

	/**
	 * Order matters: the palette must exist before any style asks for a color, computeColumns
	 * needs the complete first pass, and measuring must be false before the second pass so the add
	 * methods build blocks instead of extents. Both passes enumerate the communicator from the
	 * start and check for a stop request before each page.
	 */
	private void writeWorkbook(BufferedOutputStream bufferedoutputstream)
		throws IOException, ExpException, JRStopEngineException {
		waitCommunicator();
		initPalette();
		rowsPerSheet = _commu.getHeaderInfo(0).getRowsPerSheet();
		sheetNameSource = _commu.getHeaderInfo(0).getExcelSheetName();
		excelCache.setPJFVersion(_commu.getHeaderInfo(0).getPJFVersion());
		// Zero, negative or oversized settings fall back to 65000; for example 70000 becomes
		// 65000, while 500 is kept.
		if(rowsPerSheet <= 0 || rowsPerSheet > 65000)
			rowsPerSheet = 65000;
		long startTime = 0L;
		long fetchStart = 0L;
		long fetchTime = 0L;
		boolean trace = JRLog.isTrace(5);
		if(trace) {
			JRLog.indent("Export to excel 2000");
			startTime = System.currentTimeMillis();
			JRLog.trace(5, 4402201, new Timestamp(startTime));
		}
		if(errorLogging)
			JRLog.indent("Export to excel 2000 error element");
		txtBlocks = new Vector<TxtBlock>();
		offsetStack = new Stack();
		childGroups = new Hashtable();
		styleCache = new Hashtable();
		workbook = new HSSFWorkbook();
		// Base offset, so every peek finds an entry even for top-level page objects.
		offsetStack.push(new Offset(0, 0));
		String s = _commu.getEncoding();
		// An absent or empty encoding counts as UTF-8, which does not enable the per-cell
		// encoding.
		if(s == null || s.length() == 0)
			s = "UTF-8";
		if(s.startsWith("GB") || "MS950".equals(s) || "Big5".equals(s)) {
			useCellEncoding = true;
			cellEncoding = 1;
		}
		// First pass: with measuring true, the add methods record horizontal extents and write no
		// cells.
		CommEnumeration commenumeration = new CommEnumeration(_commu);
		while(commenumeration.hasMoreElements()) {
			ExportUtil.checkStop(_commu);
			fetchStart = System.currentTimeMillis();
			DSPage dspage = (DSPage)commenumeration.nextElement();
			// fetchTime sums the time spent fetching pages, so the final trace reports export time
			// without it.
			fetchTime += System.currentTimeMillis() - fetchStart;
			addPage(dspage);
		}
		// Builds columnByPd and sizes columnWidths from every extent recorded in the first pass.
		computeColumns();
		measuring = false;
		CommEnumeration secondPassPages = new CommEnumeration(_commu);
		while(secondPassPages.hasMoreElements()) {
			ExportUtil.checkStop(_commu);
			fetchStart = System.currentTimeMillis();
			DSPage secondPassPage = (DSPage)secondPassPages.nextElement();
			fetchTime += System.currentTimeMillis() - fetchStart;
			addPage(secondPassPage);
			// Each page's blocks are written to rows before the next page is read, so txtBlocks
			// and childGroups only ever hold one page.
			layoutRows();
		}

		// Earlier sheets get their widths when layoutRows rolls over to a new sheet; this call
		// applies the widths collected for the last sheet.
		applyColumnWidths();
		workbook.write(bufferedoutputstream);
		if(errorLogging)
			JRLog.deIndent("Export to excel 2000 error element");
		if(trace) {
			long endTime = System.currentTimeMillis();
			JRLog.trace(5, 4402202, new Timestamp(endTime));
			// The reported time is the whole export minus the time spent fetching pages in both
			// passes.
			JRLog.trace(5, 4402203, new Long((endTime - startTime) - fetchTime));
			JRLog.deIndent("Export to excel 2000");
		}
		if(JRLog.isAd())
			JRLog.print("Successed produce the excel 2000");
	}

	/**
	 * Maps each horizontal-extent PD from columnPdTable to its Short column number; filled by
	 * computeColumns and read by layoutRows.
	 */
	private Hashtable columnByPd = new Hashtable();

	// Sorts the measured horizontal extents and groups overlapping ones into sheet columns.
	private void computeColumns() {
		// No extents means no columns; columnWidths then stays null and applyColumnWidths does
		// nothing.
		int i = columnPdTable.size();
		if(i == 0)
			return;
		PD apd[] = new PD[i];
		int j = 0;
		int column = 0;
		for(int index = 0; index < i; index++) {
			PD pd = columnPdTable.get(index);
			int pos;
			// Insertion sort by start point, then by width; an equal entry stops the scan after
			// the existing ones, so ties keep their original order.
			for(pos = 0; pos < j && (pd.getPoint() >= apd[pos].getPoint() && (pd.getPoint() != apd[pos].getPoint() || pd.getDimension() >= apd[pos].getDimension())); pos++);
			System.arraycopy(apd, pos, apd, pos + 1, j - pos);
			apd[pos] = pd;
			j++;
		}

		// A column's threshold is the start of its narrowest member plus a third of that width. A
		// sorted extent that starts before the threshold joins the column; otherwise it opens the
		// next one. Example: (0,90), (20,60), (100,30) give threshold 30; 20 joins column 0 and,
		// being narrower, moves the threshold to 20 + 20 = 40; 100 opens column 1.
		int threshold = apd[0].getPoint() + apd[0].getDimension() / 3;
		int narrowest = apd[0].getDimension();
		// apd[0] is put in column 0 here and again by the loop; when its width is below 3, a third
		// of it is 0, its start is not below the threshold, and the loop moves it to column 1.
		columnByPd.put(apd[0], new Short((short)column));
		for(int index = 0; index < j; index++)
			if(apd[index].getPoint() < threshold) {
				columnByPd.put(apd[index], new Short((short)column));
				if(apd[index].getDimension() < narrowest) {
					threshold = apd[index].getPoint() + apd[index].getDimension() / 3;
					narrowest = apd[index].getDimension();
				}
			} else {
				columnByPd.put(apd[index], new Short((short)++column));
				threshold = apd[index].getPoint() + apd[index].getDimension() / 3;
				narrowest = apd[index].getDimension();
			}

		// One width slot per column, where column is the index of the last column.
		columnWidths = new short[column + 1];
	}

	/**
	 * Top-level objects are added with container start 0, and yOffset takes their y as is because
	 * their parent is a page.
	 */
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

	/**
	 * Pushes an offset of the container's x and its yOffset on top of the parent offset, adds
	 * every child relative to the container's start y, then pops. Parameter forms also emit their
	 * title as one block.
	 */
	private void addContainer(DSContainer dscontainer, int i) {
		offsetStack.push(new Offset((Offset)offsetStack.peek(), dscontainer.getX(), yOffset(dscontainer, i)));
		if(dscontainer instanceof DSParameterForm) {
			DSParameterForm dsparameterform = (DSParameterForm)dscontainer;
			Offset offset = (Offset)offsetStack.peek();
			Rectangle rectangle = dsparameterform.getTitleRec();
			int x = rectangle.x + offset.dx;
			int width = rectangle.width;
			if(measuring) {
				// The title extent is measured even when the form has no title text, so the column
				// set does not depend on whether the second pass writes a title.
				columnPdTable.put(x, width);
			} else {
				Object titleText = dsparameterform.getPropertyByName("TitleText").getObject();
				// The title text is trimmed; a null title writes nothing, but an empty trimmed
				// string still becomes a cell.
				String s = titleText == null ? null : ((String)titleText).trim();
				if(s != null) {
					int height = rectangle.height;
					int y = rectangle.y + offset.dy;
					Font font = dsparameterform.getTitleFont();
					// Title fonts and styles are created for each form and are not looked up in
					// styleCache.
					HSSFFont hssffont = workbook.createFont();
					String fontName = excelCache.getExcelFontName(font.getFontName());
					// The title font size is treated as pixels, converted to inches and multiplied
					// by 72 to get points; the other blocks convert from report units instead.
					short fontPoints = (short)(int)(Unit.convertPixelToInch(font.getSize()) * 72D);
					hssffont.setFontHeightInPoints(fontPoints);
					hssffont.setFontName(fontName);
					// Bold maps to weight 700 and anything else to 190, as in every style builder
					// of this class.
					if(font.isBold())
						hssffont.setBoldweight((short)700);
					else
						hssffont.setBoldweight((short)190);
					hssffont.setItalic(font.isItalic());
					Color background = readColor(dsparameterform, "TitleBackground");
					Color foreground = readColor(dsparameterform, "TitleForeground");
					hssffont.setColor(paletteIndex(foreground));
					HSSFCellStyle hssfcellstyle = workbook.createCellStyle();
					// The fill color is the nearest palette entry; a solid fill pattern is set
					// only for a non-null background, so a missing background leaves the cell
					// unfilled.
					hssfcellstyle.setFillForegroundColor(paletteIndex(background));
					if(background != null)
						hssfcellstyle.setFillPattern((short)1);
					hssfcellstyle.setWrapText(false);
					setHorizontalAlign(hssfcellstyle, readInt(dsparameterform, "TitleHorizontalAlignment"));
					hssfcellstyle.setFont(hssffont);
					mapStyleCode(1111);
					TxtBlock txtblock = new TxtBlock(x, y, width, height, s, hssfcellstyle, (short)font.getSize());
					txtBlocks.add(txtblock);
					// Only the first block for a given y and height enters childGroups; later
					// blocks with the same extent share its row.
					Object key = blockKey(txtblock);
					if(childGroups.get(key) == null)
						childGroups.put(key, txtblock);
				}
			}
		}
		int k = dscontainer.getStartYPos();
		List list = childList(dscontainer.getChildren());
		int l = list.size();
		for(int index = 0; index < l; index++)
			addObject((JRObjectResult)list.get(index), k);

		offsetStack.pop();
	}

	private void addObject(JRObjectResult drobjectresult, int i) {
		JRObjectResult target = resolveRef(drobjectresult);
		if(!isExportable(target))
			return;
		int j = target.getObjectType();
		if((j & 0x20) == 32)
			switch(j) {
			case 33:
			case 37:
				addSubReport((DSSubReport)target, i);
				break;

			case 45:
				addSubReport((DSSubReport)target, i);
				break;

			case 36:
				addTextObject((DSTextObj)target, i);
				break;

			case 34:
				addCrossTab((DSCrossTab)target, i);
				break;

			case 262178: 
				addParagraph((DSParagraph)target, i);
				break;

			case 262179: 
				addTable((DSTableObject)target, i);
				break;

			case 262183: 
				addMultiValue((DSMultiValueContainer)target);
				break;

			// Any other type with the 0x20 bit is walked as a plain container.
			default:
				addContainer((DSContainer)target, i);
				break;
			}
		else
		if(j == 261 && ((DSField)target).getStartLine() == 0)
			addParameterField((DSParameterField)target);
		else
		if((j & 0x100) == 256 && ((DSField)target).getStartLine() != -1)
			addField((DSField)target, i);
		else
		if((j & 0x200) == 512)
			addSection((DSSection)target, i);
		else
		if(j == 4096)
			addRenderedObject((JRVisiableResult)target, i);
		else
		if(target instanceof DSContainer)
			addContainer((DSContainer)target, i);
		else
		if(JRLog.isAd())
			JRLog.print("Now, can not treat this DSObject, it is not a container! " + target + " type is : " + j);
	}

	private void addCrossTab(DSCrossTab dscrosstab, int i) {
		addContainer(dscrosstab, i);
	}

	/**
	 * Instantiates the render class named by UDORenderName and hands it the result. Only hyperlink
	 * results produce output: their extent is measured in the first pass and a display-value block
	 * is built in the second. Any exception, such as an unknown class name or a failed cast, is
	 * logged at level 2 and the object is skipped.
	 */
	private void addRenderedObject(JRVisiableResult jrvisiableresult, int i) {
		try
		{
			String s = (String)jrvisiableresult.getPropertyByName("UDORenderName").getObject();
			JRObjectRender jrobjectrender = (JRObjectRender)DynamicClassManager.getInstance().getClass(s).newInstance();
			if(jrobjectrender != null) {
				jrobjectrender.setProperty(jrvisiableresult);
				if(jrvisiableresult instanceof JHyperLinkRslt)
					if(measuring) {
						Offset offset = (Offset)offsetStack.peek();
						int x = jrvisiableresult.getX() + offset.dx;
						columnPdTable.put(x, jrvisiableresult.getWidth());
					} else {
						Offset offset = (Offset)offsetStack.peek();
						int x = jrvisiableresult.getX() + offset.dx;
						int y = yOffset(jrvisiableresult, i) + offset.dy;
						int width = jrvisiableresult.getWidth();
						int height = jrvisiableresult.getHeight();
						String displayValue = (String)jrvisiableresult.getPropertyByName("displayValue").getObject();
						// A missing display value still yields a cell, with empty text.
						if(displayValue == null)
							displayValue = "";
						HSSFCellStyle hssfcellstyle = hyperlinkStyle(jrvisiableresult);
						Integer integer = (Integer)jrvisiableresult.getPropertyByName("fontSize").getObject();
						// The font size is in report units, converted to inches and then to points
						// (times 72).
						short fontPoints = (short)(int)(Unit.convertUnitToInch(integer) * 72D);
						TxtBlock txtblock = new TxtBlock(x, y, width, height, displayValue, hssfcellstyle, fontPoints);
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
	 * A list render becomes one wrapped cell with one line per chosen text; a drop-down shows the
	 * selected or first option; a text render shows its text. Null or empty text adds nothing.
	 * addTextBlock does the measuring in the first pass, so the extent is recorded under the same
	 * conditions that later create the block.
	 */
	private void addMultiValue(DSMultiValueContainer dsmultivaluecontainer) {
		Render render = dsmultivaluecontainer.getRender();
		if(render instanceof RenderList) {
			String s = listText((RenderList)render);
			if(s != null)
				addTextBlock(s, dsmultivaluecontainer, true);
		} else {
			String text = null;
			if(render instanceof RenderDropDownList)
				text = selectedOrFirstText((RenderDropDownList)render);
			else
			if(render instanceof RenderText)
				text = render.getText();
			if(text != null && text.length() != 0)
				addTextBlock(text, dsmultivaluecontainer, false);
		}
	}

	/**
	 * Returns the selected text when the option list contains it, else the first option. With no
	 * selection, or with a null or empty option list, returns null, and nothing is exported.
	 */
	private String selectedOrFirstText(RenderDropDownList renderdropdownlist) {
		String result = null;
		String selected = renderdropdownlist.getSelectedTexts();
		List list = renderdropdownlist.getTexts();
		if(selected != null && list != null && list.size() != 0)
			if(list.contains(selected))
				result = selected;
			else
				result = (String)list.get(0);
		return result;
	}

	/**
	 * Keeps the selected entries that are also options, in selection order; if none match, or
	 * nothing is selected, all options are used. The chosen texts are joined with newlines.
	 * Example: selected [B, X] with options [A, B, C] gives "B"; selected [X] gives "A\nB\nC".
	 * Returns null when the resulting list is null or empty.
	 */
	private String listText(RenderList renderlist) {
		String result = null;
		List selected = renderlist.getSelectedText();
		List options = renderlist.getTexts();
		List texts;
		if(selected != null && selected.size() != 0) {
			texts = new ArrayList(selected.size());
			boolean foundOption = false;
			for(int i = 0; i < selected.size(); i++)
				if(options.contains(selected.get(i))) {
					foundOption = true;
					texts.add(selected.get(i));
				}

			if(!foundOption)
				texts = options;
		} else {
			texts = options;
		}
		if(texts != null && texts.size() != 0) {
			result = (String)texts.get(0);
			for(int j = 1; j < texts.size(); j++)
				result = result + "\n" + texts.get(j);

		}
		return result;
	}

	/**
	 * Only list, drop-down and text renders are handled. For them the first pass records the
	 * field's extent even when the field later yields no text. For text renders the field's own
	 * toString supplies the text.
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
			String text = null;
			if(render instanceof RenderDropDownList)
				text = selectedOrFirstText((RenderDropDownList)render);
			else
			if(render instanceof RenderText)
				text = dsparameterfield.toString();
			if(text != null && text.length() > 0)
				addParameterBlock(text, dsparameterfield, false);
		}
	}

	/**
	 * Builds one block at the field's absolute position with a style shared through styleCache.
	 * The key joins font name, points, bold and italic flags, foreground index and background
	 * index; Arial 10 pt bold, black on white gives "Arial*10*108*9". The key leaves out the wrap
	 * flag, so whichever call first creates a key decides wrapping for every later block with that
	 * key, across all four builders that use this key format.
	 */
	private void addParameterBlock(String s, DSParameterField dsparameterfield, boolean wrap) {
		Offset offset = (Offset)offsetStack.peek();
		int x = dsparameterfield.getX() + offset.dx;
		int y = dsparameterfield.getY() + offset.dy;
		int width = dsparameterfield.getWidth();
		int height = dsparameterfield.getHeight();
		String fontName = readString(dsparameterfield, "FontFace");
		fontName = fontFaceName(fontName);
		int fontSize = readInt(dsparameterfield, "FontSize");
		short fontPoints = (short)(int)(Unit.convertUnitToInch(fontSize) * 72D);
		boolean bold = readBoolean(dsparameterfield, "Bold");
		boolean italic = readBoolean(dsparameterfield, "Italic");
		Color foreground = readColor(dsparameterfield, "Foreground");
		Color background = fieldBackground(dsparameterfield);
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(fontName).append("*").append(fontPoints).append("*").append(bold ? "1" : "0").append(italic ? "1" : "0").append(colorIndex(foreground, false)).append("*").append(colorIndex(background, true));
		String styleKey = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(styleKey)) {
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(fontPoints);
			hssffont.setFontName(fontName);
			hssffont.setItalic(italic);
			hssffont.setBoldweight(bold ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(foreground, false));
			hssfcellstyle = workbook.createCellStyle();
			// A null background also gives index 9, the same as white, and the two share a key;
			// only a non-null background sets the solid fill.
			hssfcellstyle.setFillForegroundColor(colorIndex(background, true));
			if(background != null)
				hssfcellstyle.setFillPattern((short)1);
			if(wrap)
				hssfcellstyle.setWrapText(wrapFlag(true));
			hssfcellstyle.setFont(hssffont);
			styleCache.put(styleKey, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(styleKey);
		}
		TxtBlock txtblock = new TxtBlock(x, y, width, height, s, hssfcellstyle, fontPoints);
		txtBlocks.addElement(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	/**
	 * Same steps as addParameterBlock, except that the foreground is always black and the
	 * background is read directly from the container; in the first pass only the extent is
	 * recorded.
	 */
	private void addTextBlock(String s, DSMultiValueContainer dsmultivaluecontainer, boolean wrap) {
		if(measuring) {
			Offset offset = (Offset)offsetStack.peek();
			int x = dsmultivaluecontainer.getX() + offset.dx;
			columnPdTable.put(x, dsmultivaluecontainer.getWidth());
		} else {
			Offset offset = (Offset)offsetStack.peek();
			int x = dsmultivaluecontainer.getX() + offset.dx;
			int y = dsmultivaluecontainer.getY() + offset.dy;
			int width = dsmultivaluecontainer.getWidth();
			int height = dsmultivaluecontainer.getHeight();
			String fontName = readString(dsmultivaluecontainer, "FontFace");
			fontName = fontFaceName(fontName);
			int fontSize = readInt(dsmultivaluecontainer, "FontSize");
			short fontPoints = (short)(int)(Unit.convertUnitToInch(fontSize) * 72D);
			boolean bold = readBoolean(dsmultivaluecontainer, "Bold");
			boolean italic = readBoolean(dsmultivaluecontainer, "Italic");
			Color foreground = Color.black;
			Color background = readColor(dsmultivaluecontainer, "Background");
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append(fontName).append("*").append(fontPoints).append("*").append(bold ? "1" : "0").append(italic ? "1" : "0").append(colorIndex(foreground, false)).append("*").append(colorIndex(background, true));
			String styleKey = stringbuffer.toString();
			HSSFCellStyle hssfcellstyle;
			if(!styleCache.containsKey(styleKey)) {
				HSSFFont hssffont = workbook.createFont();
				hssffont.setFontHeightInPoints(fontPoints);
				hssffont.setFontName(fontName);
				hssffont.setItalic(italic);
				hssffont.setBoldweight(bold ? (short)700 : (short)190);
				hssffont.setColor(colorIndex(foreground, false));
				hssfcellstyle = workbook.createCellStyle();
				hssfcellstyle.setFillForegroundColor(colorIndex(background, true));
				if(background != null)
					hssfcellstyle.setFillPattern((short)1);
				if(wrap)
					hssfcellstyle.setWrapText(wrapFlag(true));
				hssfcellstyle.setFont(hssffont);
				styleCache.put(styleKey, hssfcellstyle);
			} else {
				hssfcellstyle = (HSSFCellStyle)styleCache.get(styleKey);
			}
			TxtBlock txtblock = new TxtBlock(x, y, width, height, s, hssfcellstyle, fontPoints);
			txtBlocks.addElement(txtblock);
			Object obj = blockKey(txtblock);
			if(childGroups.get(obj) == null)
				childGroups.put(obj, txtblock);
		}
	}

	/**
	 * A paragraph is complex when the ExcelCache reports a container for it, when its only child
	 * is a field, or when any exportable child other than paragraph text is not a field or is a
	 * field with position 2. No children means simple. The single-child test does not consult
	 * isExportable.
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

	/**
	 * A simple paragraph collapses into one cell at the paragraph's position, and its position-3
	 * fields are then added as separate objects. A complex paragraph is walked child by child
	 * under the paragraph's offset.
	 */
	private void addParagraph(DSParagraph dsparagraph, int i) {
		boolean simple = !isComplexParagraph(dsparagraph);
		if(simple) {
			List list = childList(dsparagraph.getChildren());
			int j = list.size();
			String s = "";
			ArrayList arraylist = new ArrayList(2);
			if(j > 0) {
				// Each template contributes text once: a later field sharing a template is
				// skipped, and only fields with a text render add text. Paragraph text is appended
				// as is, and position-3 fields are set aside.
				List seenTemplates = new ArrayList();
				for(int k = 0; k < j; k++) {
					JRObjectResult drobjectresult = (JRObjectResult)list.get(k);
					if(!isExportable(drobjectresult))
						continue;
					if(drobjectresult instanceof DSParagraphText) {
						String paragraphText = ((DSParagraphText)drobjectresult).getText();
						if(paragraphText != null)
							s = s + paragraphText;
						continue;
					}
					if(!(drobjectresult instanceof DSField))
						continue;
					DSField dsfield = (DSField)drobjectresult;
					int position = intProperty(dsfield, "position");
					if(position == 3) {
						arraylist.add(dsfield);
						continue;
					}
					DSTemplatible dstemplatible = dsfield.getTemplate();
					if(!seenTemplates.contains(dstemplatible)) {
						seenTemplates.add(dstemplatible);
						if(((DSField)drobjectresult).getRender() instanceof RenderText) {
							String fieldText = drobjectresult.toString();
							if(fieldText != null)
								s = s + fieldText;
						}
					}
				}

			}
			// Nothing is measured or written when no text was gathered, but position-3 fields are
			// still added below.
			if(s.length() != 0)
				if(measuring) {
					Offset offset = (Offset)offsetStack.peek();
					int x = dsparagraph.getX() + offset.dx;
					columnPdTable.put(x, dsparagraph.getWidth());
				} else {
					Offset offset = (Offset)offsetStack.peek();
					addParagraphBlock(dsparagraph.getX() + offset.dx, yOffset(dsparagraph, i) + offset.dy, dsparagraph.getWidth(), dsparagraph.getHeight(), s, dsparagraph);
				}
			if(arraylist.size() != 0) {
				// Position-3 fields are placed as their own objects, offset by the paragraph and
				// measured from its start y.
				offsetStack.push(new Offset((Offset)offsetStack.peek(), dsparagraph.getX(), yOffset(dsparagraph, i)));
				int startY = dsparagraph.getStartYPos();
				for(int index = 0; index < arraylist.size(); index++)
					addObject((DSField)arraylist.get(index), startY);

				offsetStack.pop();
				return;
			}
		} else {
			offsetStack.push(new Offset((Offset)offsetStack.peek(), dsparagraph.getX(), yOffset(dsparagraph, i)));
			List children = childList(dsparagraph.getChildren());
			int startY = dsparagraph.getStartYPos();
			int count = children.size();
			for(int index = 0; index < count; index++) {
				JRObjectResult child = (JRObjectResult)children.get(index);
				if(!isExportable(child))
					continue;
				// Each non-empty paragraph text piece becomes its own block at its own position;
				// any other child goes through addObject.
				if(child instanceof DSParagraphText) {
					DSParagraphText dsparagraphtext = (DSParagraphText)child;
					String text = dsparagraphtext.getText();
					if(text != null && text.length() > 0) {
						Offset offset = (Offset)offsetStack.peek();
						if(measuring)
							columnPdTable.put(dsparagraphtext.getX() + offset.dx, dsparagraphtext.getWidth());
						else
							addParagraphTextBlock(dsparagraphtext.getX() + offset.dx, yOffset(dsparagraphtext, startY) + offset.dy, dsparagraphtext.getWidth(), dsparagraphtext.getHeight(), text, dsparagraphtext);
					}
				} else {
					addObject(child, startY);
				}
			}

			offsetStack.pop();
		}
	}

	/**
	 * The style follows the shared string-key format with no background, so no fill is set;
	 * wrapping is always requested through wrapFlag.
	 */
	private void addParagraphBlock(int x, int y, int width, int height, String s, DSParagraph dsparagraph) {
		String fontName = readString(dsparagraph, "FontFace");
		fontName = fontFaceName(fontName);
		int fontSize = readInt(dsparagraph, "FontSize");
		short fontPoints = (short)(int)(Unit.convertUnitToInch(fontSize) * 72D);
		boolean bold = readBoolean(dsparagraph, "Bold");
		boolean italic = readBoolean(dsparagraph, "Italic");
		Color foreground = readColor(dsparagraph, "Foreground");
		Color background = null;
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(fontName).append("*").append(fontPoints).append("*").append(bold ? "1" : "0").append(italic ? "1" : "0").append(colorIndex(foreground, false)).append("*").append(colorIndex(background, true));
		String styleKey = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(styleKey)) {
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(fontPoints);
			hssffont.setFontName(fontName);
			hssffont.setItalic(italic);
			hssffont.setBoldweight(bold ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(foreground, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(background, true));
			if(background != null)
				hssfcellstyle.setFillPattern((short)1);
			hssfcellstyle.setWrapText(wrapFlag(true));
			hssfcellstyle.setFont(hssffont);
			styleCache.put(styleKey, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(styleKey);
		}
		TxtBlock txtblock = new TxtBlock(x, y, width, height, s, hssfcellstyle, fontPoints);
		txtBlocks.addElement(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	/**
	 * Re-lays the table through VisibleRowTable and nests three offsets: the table, each logic row
	 * and each cell; every push is popped before the next sibling. Cell children are added with
	 * the table's own start value i. Logic objects of any type other than 0 add nothing.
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
					for(int index = 0; index < l; index++) {
						JRObjectResult drobjectresult = (JRObjectResult)list.get(index);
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

	/**
	 * Requires at least one child. The first pass records the object's extent; the second joins
	 * the text of visible children that have the 0x100 type bit. The style comes from the first
	 * such child that is not a DSDBField, or from the last one when all are DSDBFields. Empty
	 * joined text writes nothing.
	 */
	private void addTextObject(DSTextObj dstextobj, int i) {
		if(appendText) {
			DSField dsfield = null;
			String s = "";
			List list = dstextobj.getChildren();
			int j = list.size();
			if(j > 0) {
				if(measuring) {
					Offset offset = (Offset)offsetStack.peek();
					int x = dstextobj.getX() + offset.dx;
					columnPdTable.put(x, dstextobj.getWidth());
				} else {
					for(int l = 0; l < j; l++) {
						JRObjectResult drobjectresult = (JRObjectResult)list.get(l);
						int objectType = drobjectresult.getObjectType();
						boolean visible = !boolProperty(drobjectresult, "Invisible");
						if(visible && (objectType & 0x100) == 256) {
							DSField childField = (DSField)drobjectresult;
							if(dsfield == null || (dsfield instanceof DSDBField))
								dsfield = childField;
							s = s + childField.toString();
						}
					}

					if(s.length() > 0) {
						Offset offset = (Offset)offsetStack.peek();
						addFieldBlock(dstextobj.getX() + offset.dx, yOffset(dstextobj, i) + offset.dy, dstextobj.getWidth(), dstextobj.getHeight(), s, dsfield);
					}
				}
			}
		} else {
			addContainer(dstextobj, i);
		}
	}

	/**
	 * Horizontal extents (absolute x, width) recorded in the first pass; computeColumns groups
	 * them into columns and layoutRows looks them up again.
	 */
	private PDTable columnPdTable = new PDTable(256);

	/**
	 * Only fields that the ExcelCache counts as text fields are handled. When line-break positions
	 * exist, entry [n][0] serves as the start offset of line n and [n][1] as its length, and the
	 * exported text runs from the start line to the end line, clamped to the last line. Example:
	 * breaks {{0,5},{5,4},{9,3}}, start 1, end 5 give substring(5, 12).
	 */
	private void addField(DSField dsfield, int i) {
		if(excelCache.isTextField(dsfield))
			if(measuring) {
				Offset offset = (Offset)offsetStack.peek();
				int x = dsfield.getX() + offset.dx;
				columnPdTable.put(x, dsfield.getWidth());
			} else {
				String s = dsfield.toString();
				if(s != null) {
					int ai[][] = dsfield.getLineBreakPos();
					if(ai != null) {
						s = Painter.adjustString(s);
						// Fields of type 257 skip a start line outside the break table and keep
						// the whole text when the end line is negative.
						if(dsfield.getObjectType() == 257) {
							int startLine = dsfield.getStartLine();
							if(startLine < 0 || startLine >= ai.length)
								return;
							int endLine = dsfield.getEndLine();
							if(endLine >= 0) {
								int lastLine = Math.min(ai.length - 1, endLine) < 0 ? 0 : Math.min(ai.length - 1, endLine);
								s = s.substring(ai[startLine][0], ai[lastLine][0] + ai[lastLine][1]);
							}
						} else
						if(s.length() > 50) {
							// Other fields over 50 characters must have an end line; a negative
							// one is logged with the text length and the field is skipped. Shorter
							// fields keep the whole text, but only the fragment whose start line
							// is 0 or negative writes it.
							int startLine = dsfield.getStartLine();
							int endLine = dsfield.getEndLine();
							if(endLine < 0) {
								JRLog.error(2, 2405109, new Object[] {
									new Integer(s.length()), new Integer(endLine)
								});
								return;
							}
							int lastLine = Math.min(ai.length - 1, endLine) < 0 ? 0 : Math.min(ai.length - 1, endLine);
							s = s.substring(ai[startLine][0], ai[lastLine][0] + ai[lastLine][1]);
						} else
						if(dsfield.getStartLine() > 0)
							return;
					}
					Offset offset = (Offset)offsetStack.peek();
					addFieldBlock(dsfield.getX() + offset.dx, yOffset(dsfield, i) + offset.dy, dsfield.getWidth(), dsfield.getHeight(), s, dsfield);
				}
			}
	}

	/**
	 * ExcelCache decides first; the listed object types are then excluded even when it allows
	 * them.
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

	/**
	 * Lets layoutRows create one extra cell style in the workbook before its first write, once per
	 * export.
	 */
	private boolean initialStyle = true;

	/**
	 * Same key format as the other string-keyed builders, with foreground and background taken
	 * from the text piece. No wrap flag is set on the styles created here.
	 */
	private void addParagraphTextBlock(int x, int y, int width, int height, String s, DSParagraphText dsparagraphtext) {
		String fontName = readString(dsparagraphtext, "FontFace");
		fontName = fontFaceName(fontName);
		int fontSize = readInt(dsparagraphtext, "FontSize");
		short fontPoints = (short)(int)(Unit.convertUnitToInch(fontSize) * 72D);
		boolean bold = readBoolean(dsparagraphtext, "Bold");
		boolean italic = readBoolean(dsparagraphtext, "Italic");
		Color foreground = readColor(dsparagraphtext, "Foreground");
		Color background = readColor(dsparagraphtext, "Background");
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(fontName).append("*").append(fontPoints).append("*").append(bold ? "1" : "0").append(italic ? "1" : "0").append(colorIndex(foreground, false)).append("*").append(colorIndex(background, true));
		String styleKey = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(styleKey)) {
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(fontPoints);
			hssffont.setFontName(fontName);
			hssffont.setItalic(italic);
			hssffont.setBoldweight(bold ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(foreground, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(background, true));
			if(background != null)
				hssfcellstyle.setFillPattern((short)1);
			hssfcellstyle.setFont(hssffont);
			styleCache.put(styleKey, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(styleKey);
		}
		TxtBlock txtblock = new TxtBlock(x, y, width, height, s, hssfcellstyle, fontPoints);
		txtBlocks.addElement(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	/**
	 * Templates whose font depends on a formula-changed property; fieldStyle rebuilds their font
	 * on every call.
	 */
	private Hashtable nonCacheableTemplates = new Hashtable();
	/**
	 * Fonts keyed by DSTemplatible, stored only when no font property is changed by a formula.
	 */
	private Hashtable fontCache = new Hashtable();
	/**
	 * Sheet receiving rows; created lazily by layoutRows and replaced when the row budget is used
	 * up.
	 */
	private HSSFSheet sheet;

	/**
	 * Returns the style cached for the field's template, or builds one. The local cacheable starts
	 * true and turns false once a contributing property (font face, bold, italic, foreground,
	 * background or border color) is changed by a formula, or once the ExcelCache says wrapping
	 * cannot be cached; the style is stored only while it stays true. A font found in fontCache
	 * means an earlier style for this template was not stored, so a new style is built on every
	 * call around the shared font.
	 */
	private HSSFCellStyle fieldStyle(DSField dsfield) {
		DSTemplatible dstemplatible = dsfield.getTemplate();
		HSSFCellStyle hssfcellstyle = (HSSFCellStyle)styleCache.get(dstemplatible);
		if(hssfcellstyle != null)
			return hssfcellstyle;
		HSSFFont hssffont = (HSSFFont)fontCache.get(dstemplatible);
		// stays true only while no style property is changed by a formula, so the result may be cached per template
		boolean cacheable = true;
		if(hssffont == null) {
			if(nonCacheableTemplates.containsKey(dstemplatible))
				cacheable = false;
			String fontFace = stringProperty(dsfield, "FontFace");
			if(cacheable)
				cacheable = !CCUtil.isChangeByFormularProperty(dsfield, "FontFace");
			String fontName = excelCache.getExcelFontName(fontFace);
			short fontPoints = (short)(int)(Unit.convertUnitToInch(intProperty(dsfield, "FontSize")) * 72D);
			hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(fontPoints);
			hssffont.setFontName(fontName);
			// A style code from the font face overrides the Bold and Italic properties: bit 1 sets
			// bold and bit 2 italic. With -1 the properties are used instead.
			int fontStyle = excelCache.getFontStyle(fontFace);
			if(fontStyle != -1) {
				if((fontStyle & 1) == 1)
					hssffont.setBoldweight((short)700);
				else
					hssffont.setBoldweight((short)190);
				if((fontStyle & 2) == 2)
					hssffont.setItalic(true);
				else
					hssffont.setItalic(false);
			} else {
				boolean bold = boolProperty(dsfield, "Bold");
				boolean italic = boolProperty(dsfield, "Italic");
				if(cacheable) {
					cacheable = !CCUtil.isChangeByFormularProperty(dsfield, "Bold");
					if(cacheable)
						cacheable = !CCUtil.isChangeByFormularProperty(dsfield, "Italic");
				}
				hssffont.setItalic(italic);
				hssffont.setBoldweight(bold ? (short)700 : (short)190);
			}
			hssffont.setColor(paletteIndex(colorProperty(dsfield, "Foreground")));
			if(cacheable)
				cacheable = !CCUtil.isChangeByFormularProperty(dsfield, "Foreground");
			if(cacheable)
				fontCache.put(dstemplatible, hssffont);
			else
				nonCacheableTemplates.put(dstemplatible, Boolean.TRUE);
		} else {
			cacheable = false;
		}
		Color background = fieldBackground(dsfield);
		if(cacheable)
			cacheable = !CCUtil.isChangeByFormularProperty(dsfield, "Background");
		HSSFCellStyle newStyle = workbook.createCellStyle();
		newStyle.setFillForegroundColor(paletteIndex(background));
		if(background != null)
			newStyle.setFillPattern((short)1);
		// Wrapping for fields comes from the ExcelCache, not from wrapFlag.
		newStyle.setWrapText(excelCache.getWordWrap(dsfield));
		if(cacheable)
			cacheable = excelCache.canCacheWordWrap(dsfield);
		int hAlign = CCUtil.getIntPropertyByName(dsfield, "HorizontalAlignment");
		int vAlign = CCUtil.getIntPropertyByName(dsfield, "VerticalAlignment");
		setHorizontalAlign(newStyle, hAlign);
		setVerticalAlign(newStyle, vAlign);
		Color borderColor = colorProperty(dsfield, "BorderColor");
		short borderColorIndex = colorIndex(borderColor, false);
		newStyle.setTopBorderColor(borderColorIndex);
		newStyle.setBottomBorderColor(borderColorIndex);
		newStyle.setLeftBorderColor(borderColorIndex);
		newStyle.setRightBorderColor(borderColorIndex);
		if(cacheable)
			cacheable = !CCUtil.isChangeByFormularProperty(dsfield, "BorderColor");
		// The border array is read as top at 0, left at 1, bottom at 2 and right at 3.
		short borders[] = excelCache.getExcelBorderStyle(dsfield);
		newStyle.setBorderTop(borders[0]);
		newStyle.setBorderBottom(borders[2]);
		newStyle.setBorderLeft(borders[1]);
		newStyle.setBorderRight(borders[3]);
		newStyle.setFont(hssffont);
		if(cacheable)
			styleCache.put(dstemplatible, newStyle);
		return newStyle;
	}

	/**
	 * The key joins face, points, bold, italic, wrap, alignments and foreground index; bold, not
	 * italic, wrapping, alignments 0 and 1, black gives "Arial*10*1010 18". Background is not in
	 * the key and is read only when the style is first made, so later hyperlinks with another
	 * background reuse the first one's fill. A null fontBold or fontItalic value throws when
	 * unboxed, and addRenderedObject logs it.
	 */
	private HSSFCellStyle hyperlinkStyle(JRVisiableResult jrvisiableresult) {
		String fontFace = (String)jrvisiableresult.getPropertyByName("fontFace").getObject();
		int hAlign = CCUtil.getIntPropertyByName(jrvisiableresult, "HorizontalAlignment");
		int vAlign = CCUtil.getIntPropertyByName(jrvisiableresult, "VerticalAlignment");
		Color foreground = (Color)jrvisiableresult.getPropertyByName("foreground").getObject();
		boolean wordWrap = boolProperty(jrvisiableresult, "wordWrap");
		boolean bold = ((Boolean)jrvisiableresult.getPropertyByName("fontBold").getObject()).booleanValue();
		boolean italic = ((Boolean)jrvisiableresult.getPropertyByName("fontItalic").getObject()).booleanValue();
		Integer integer = (Integer)jrvisiableresult.getPropertyByName("fontSize").getObject();
		short fontPoints = (short)(int)(Unit.convertUnitToInch(integer) * 72D);
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(fontFace.trim()).append("*").append(fontPoints).append("*").append(bold ? "1" : "0").append(italic ? "1" : "0").append(wordWrap ? "1" : "0").append(hAlign).append(" ").append(vAlign).append(colorIndex(foreground, false));
		String styleKey = stringbuffer.toString();
		HSSFCellStyle hssfcellstyle;
		if(!styleCache.containsKey(styleKey)) {
			Color background = (Color)jrvisiableresult.getPropertyByName("background").getObject();
			HSSFFont hssffont = workbook.createFont();
			hssffont.setFontHeightInPoints(fontPoints);
			hssffont.setFontName(fontFace);
			hssffont.setItalic(italic);
			hssffont.setBoldweight(bold ? (short)700 : (short)190);
			hssffont.setColor(colorIndex(foreground, false));
			hssfcellstyle = workbook.createCellStyle();
			hssfcellstyle.setFillForegroundColor(colorIndex(background, true));
			if(background != null)
				hssfcellstyle.setFillPattern((short)1);
			hssfcellstyle.setWrapText(wrapFlag(wordWrap));
			setHorizontalAlign(hssfcellstyle, hAlign);
			setVerticalAlign(hssfcellstyle, vAlign);
			hssfcellstyle.setFont(hssffont);
			styleCache.put(styleKey, hssfcellstyle);
		} else {
			hssfcellstyle = (HSSFCellStyle)styleCache.get(styleKey);
		}
		return hssfcellstyle;
	}

	/**
	 * Builds a block with the field's template style and its FontSize converted to points;
	 * fieldStyle's caching decides whether the style is shared.
	 */
	private void addFieldBlock(int x, int y, int width, int height, String s, DSField dsfield) {
		HSSFCellStyle hssfcellstyle = fieldStyle(dsfield);
		short fontPoints = (short)(int)(Unit.convertUnitToInch(intProperty(dsfield, "FontSize")) * 72D);
		mapStyleCode(1111);
		TxtBlock txtblock = new TxtBlock(x, y, width, height, s, hssfcellstyle, fontPoints);
		txtBlocks.add(txtblock);
		Object obj = blockKey(txtblock);
		if(childGroups.get(obj) == null)
			childGroups.put(obj, txtblock);
	}

	/**
	 * Report value 0 maps to HSSF vertical code 1, 1 to 0, 2 to 2, and anything else to 3; in POI
	 * these codes are center, top, bottom and justify.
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
	 * Report value 0 maps to HSSF alignment 1 (left), 1 to 3 (right), 2 to 2 (center), and any
	 * other value to 5 (justify).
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
	 * The field's own Background comes first. For a field inside a crosstab that has none, the
	 * first grid cell in row order whose background rectangle contains the field's x and y
	 * supplies its fill; the search stops at that cell even if its fill is null. A color still
	 * null is inherited from the containers.
	 */
	private Color fieldBackground(DSField dsfield) {
		Color color = colorProperty(dsfield, "Background");
		if(color == null)
			if(((JRObjectResult)dsfield.getParent()).getObjectType() == 34) {
				// a field in a crosstab takes the fill color of the grid cell it lies in
				List list = ((DSCrossTab)dsfield.getParent()).getGridInfos();
				boolean found = false;
				for(int i = 0; i < list.size(); i++) {
					List row = (List)list.get(i);
					for(int j = 0; j < row.size(); j++) {
						CTGridInfo ctgridinfo = (CTGridInfo)row.get(j);
						if(!ctgridinfo.bgRect.contains(dsfield.getX(), dsfield.getY()))
							continue;
						if(ctgridinfo.fillColor != null)
							color = ctgridinfo.fillColor;
						found = true;
						break;
					}

					if(found)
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
	 * Looks at most two container levels up: the parent's Background, then the grandparent's. A
	 * parent of type 262178 is passed over by recursing from it, so the lookup continues from that
	 * parent's own parent. Returns null when no container sets a color.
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
					Containable grandparent = dscontainer.getParent();
					if(grandparent instanceof DSContainer)
						color = colorProperty((JRObjectResult)grandparent, "Background");
				}
			}
		}
		return color;
	}

	/**
	 * Returns 0 for codes -6, -5 and 2 through 8, 4 for -7 and 1 for anything else, so 1111 yields
	 * 1.
	 */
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
	 * Gives the y to push for an object, relative to its container's start value i. Page children
	 * and tables keep their own y. Objects with start position 0 get y - i; y 140 in a container
	 * starting at 100 gives 40. Other non-sections get 0. A section gets max(0, y - subreport
	 * start) when its parent has type 45, or type 33 with the section's Embedded flag set, and 0
	 * otherwise; y 500 with start 320 gives 180.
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
				// && binds tighter than ||, so the Embedded flag is only consulted for type 33.
				if(drobjectresult.getObjectType() == 45 || drobjectresult.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(jrvisiableresult, "Embedded"))
					l = Math.max(0, ((DSSection)jrvisiableresult).getY() - ((DSSubReport)drobjectresult).getStartYPos());
			}
			if(l > 0)
				k = l;
			else
				k = 0;
		}
		return k;
	}

	// Groups the collected blocks into rows by vertical position and writes them to the current sheet.
	private void layoutRows() {
		int count = childGroups.size();
		if(count == 0)
			return;
		// Done once, before the first rows are written.
		if(initialStyle) {
			workbook.createCellStyle();
			initialStyle = false;
		}
		TxtBlock sorted[] = new TxtBlock[count];
		int sortedCount = 0;
		int lastRow = 0;
		int pos;
		TxtBlock txtblock;
		for(Enumeration enumeration = childGroups.elements(); enumeration.hasMoreElements(); sorted[pos] = txtblock) {
			txtblock = (TxtBlock)enumeration.nextElement();
			// The for-loop update stores the block at pos after the shift. The condition orders
			// blocks by y, then by height.
			for(pos = 0; pos < sortedCount && (txtblock.y >= sorted[pos].y && (txtblock.y != sorted[pos].y || txtblock.height >= sorted[pos].height)); pos++);
			System.arraycopy(sorted, pos, sorted, pos + 1, sortedCount - pos);
			sortedCount++;
		}

		// Rows are formed like columns: a sorted block joins the current row while its y is below
		// the shortest member's y plus half that member's height. Example: (y 0, h 20), (5, 10),
		// (30, 20) give threshold 10; 5 joins row 0 and sets the threshold to 5 + 5 = 10; 30 opens
		// row 1.
		int threshold = sorted[0].y + sorted[0].height / 2;
		int narrowest = sorted[0].height;
		// From here on, childGroups values are Integer row numbers. The loop revisits sorted[0];
		// with a height below 2 half is 0, so it opens row 1 and row 0 stays empty, which the
		// write loop skips.
		childGroups.put(blockKey(sorted[0]), new Integer(lastRow));
		for(int index = 0; index < sortedCount; index++)
			if(sorted[index].y < threshold) {
				childGroups.put(blockKey(sorted[index]), new Integer(lastRow));
				if(sorted[index].height < narrowest) {
					threshold = sorted[index].y + sorted[index].height / 2;
					narrowest = sorted[index].height;
				}
			} else {
				childGroups.put(blockKey(sorted[index]), new Integer(++lastRow));
				threshold = sorted[index].y + sorted[index].height / 2;
				narrowest = sorted[index].height;
			}

		List list = new ArrayList();
		for(int index = 0; index <= lastRow; index++)
			list.add(new Vector());

		int blockCount = txtBlocks.size();
		// Every collected block looks up the row of its vertical-extent key, so blocks sharing a
		// key land in the same row.
		for(int index = 0; index < blockCount; index++) {
			TxtBlock block = txtBlocks.get(index);
			((Vector)list.get(((Integer)childGroups.get(blockKey(block))).intValue())).add(block);
		}

		childGroups.clear();
		int rowCount = list.size();
		// The first written page opens a sheet. A page whose rows would reach the budget finishes
		// the current sheet's widths and starts a new sheet, so a page is never split across
		// sheets. Example: budget 65000, 64990 rows used, 10 new rows: 64990 + 10 + 1 is at least
		// 65000, so a new sheet starts.
		if(sheet == null)
			startSheet();
		else
		if(rowOffset + rowCount + 1 >= rowsPerSheet) {
			applyColumnWidths();
			startSheet();
		}
		for(int row = 0; row < rowCount; row++) {
			List rowBlocks = (List)list.get(row);
			if(rowBlocks.isEmpty())
				continue;
			HSSFRow hssfrow = sheet.createRow(row + rowOffset);
			for(int index = 0; index < rowBlocks.size(); index++) {
				TxtBlock block = (TxtBlock)rowBlocks.get(index);
				// Finds the block's column through the extent recorded for the same x and width in
				// the first pass.
				short column = ((Short)columnByPd.get(columnPdTable.getPD(block.x, block.width))).shortValue();
				HSSFCell hssfcell = hssfrow.createCell(column);
				if(useCellEncoding)
					hssfcell.setEncoding(cellEncoding);
				fillCell(hssfcell, block);
				hssfcell.setCellStyle(block.style);
				int longestLine;
				// The estimated width uses the longest line. The loop only measures segments that
				// end in a newline, so "ab\ncdef" gives 2, which is then raised to the minimum of
				// 4.
				if(block.text.indexOf("\n") == -1) {
					longestLine = block.text.length();
				} else {
					String s = block.text;
					longestLine = 0;
					int lineEnd;
					for(int lineStart = 0; (lineEnd = s.indexOf("\n", lineStart)) != -1; lineStart = lineEnd + 1)
						if(lineEnd - lineStart > longestLine)
							longestLine = lineEnd - lineStart;

				}
				if(longestLine <= 3)
					longestLine = 4;
				int widthFactor = 21;
				// The text estimate is characters times font points times 1.38 times 21; the
				// block's own width divided by 1.62 caps it, and both are capped at 32767 to fit a
				// short. Example: 5 characters at 10 pt give 1449 and a 200-wide block gives 123,
				// so 123 is kept. A column keeps the widest value seen on the current sheet.
				int width = (int)(((double)longestLine * (double)block.fontSize * 1.3800000000000001D) * (double)widthFactor);
				if(width > 32767)
					width = 32767;
				short textWidth = (short)width;
				width = (int)((double)block.width / 1.6200000000000001D);
				if(width > 32767)
					width = 32767;
				short blockWidth = (short)width;
				textWidth = textWidth > blockWidth ? blockWidth : textWidth;
				if(textWidth > columnWidths[column])
					columnWidths[column] = textWidth;
			}

		}

		// The next page starts below these rows, and txtBlocks is emptied for it.
		rowOffset += rowCount;
		txtBlocks.removeAllElements();
	}

	/**
	 * Names the sheet from the current number before incrementing it, so without a name setting
	 * the sheets are named 1, 2, and so on. Widths reset to -1 (unset) and rows restart at 0.
	 */
	private void startSheet() {
		sheet = workbook.createSheet(currentSheetName());
		sheetNumber++;
		resetColumnWidths();
		rowOffset = 0;
	}

	/**
	 * Number used to name the next sheet; starts at 1.
	 */
	private int sheetNumber = 1;
	/**
	 * Sheet row at which the next page's rows begin.
	 */
	private int rowOffset = 0;
	/**
	 * Largest width seen per column on the current sheet, -1 while unset; sized by computeColumns.
	 */
	private short[] columnWidths;

	/**
	 * Sets the width of each column that received a block on the current sheet; columns still at
	 * -1 keep the default width.
	 */
	private void applyColumnWidths() {
		if(columnWidths != null) {
			for(short column = 0; column < (short)columnWidths.length; column++)
				if(columnWidths[column] != -1)
					sheet.setColumnWidth(column, columnWidths[column]);

		}
	}

	private void resetColumnWidths() {
		for(int i = 0; i < columnWidths.length; i++)
			columnWidths[i] = -1;

	}

	private void fillCell(HSSFCell hssfcell, TxtBlock txtblock) {
		setCellText(hssfcell, txtblock);
	}

	/**
	 * Every value is written as text; cell type 1 is the HSSF string type.
	 */
	private void setCellText(HSSFCell hssfcell, TxtBlock txtblock) {
		hssfcell.setCellValue(txtblock.text);
		hssfcell.setCellType(1);
	}

	private String fontFaceName(String s) {
		return excelCache.getExcelFontName(s);
	}

	/**
	 * Delegates to colorCode for the string-keyed styles and borders, while fieldStyle fonts and
	 * fills and form titles use the nearest-match paletteIndex.
	 */
	private short colorIndex(Color color, boolean background) {
		return colorCode(color, background, true);
	}

	// Nearest entry of the palette built in initPalette, cached per color.
	private short paletteIndex(Color color) {
		// Null is treated as white.
		if(color == null)
			return paletteIndex(Color.white);
		ColorIndex colorindex = (ColorIndex)colorMap.get(color);
		if(colorindex != null)
			return colorindex.I();
		// Keeps the candidate with the smallest Euclidean distance over the three ColorIndex
		// components. The first difference is folded, so a difference d above 0.4 counts as 0.8 -
		// d, and the winner's I() value is stored. Results are cached in colorMap, which
		// initPalette seeds with exact matches.
		ColorIndex nearest = new ColorIndex((short)0, color);
		float bestDistance = Float.MAX_VALUE;
		for(int i = 0; i < palette.length; i++) {
			ColorIndex candidate = palette[i];
			float distance = candidate.Z() - nearest.Z();
			distance = distance >= 0.0F ? distance : -distance;
			distance = ((distance) > 0.40000000000000002D ? (float)(0.80000000000000004D - distance) : distance);
			distance *= distance;
			float secondDiff = candidate.C() - nearest.C();
			secondDiff *= secondDiff;
			distance += secondDiff;
			float thirdDiff = candidate.B() - nearest.B();
			thirdDiff *= thirdDiff;
			distance += thirdDiff;
			distance = (float)Math.sqrt(distance);
			if(distance < bestDistance) {
				bestDistance = distance;
				nearest.setIndex(candidate.I());
			}
		}

		colorMap.put(color, nearest);
		return nearest.I();
	}

	/**
	 * Exactly 46 entries, filled in order by initPalette; adding a color requires a larger array.
	 */
	private ColorIndex[] palette = new ColorIndex[46];
	/**
	 * Color to ColorIndex cache for paletteIndex, seeded with every palette color.
	 */
	private Hashtable colorMap = new Hashtable();
	private int paletteCount = 0;

	/**
	 * Fills the palette with fixed index and color pairs and registers each pair in colorMap, so
	 * these colors resolve without a search. It must run before any style is built, which is why
	 * writeWorkbook calls it first.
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
	private short colorCode(Color color, boolean background, boolean flag1) {
		int i = 0;
		if(color != null) {
			int rgb = color.getRGB();
			if(rgb == Color.black.getRGB())
				return 8;
			if(rgb == Color.red.getRGB())
				return 10;
			if(rgb == Color.green.getRGB())
				return 11;
			if(rgb == Color.blue.getRGB())
				return 12;
			if(rgb == Color.yellow.getRGB())
				return 13;
			if(rgb == Color.white.getRGB())
				return 9;
			if(rgb == Color.magenta.getRGB())
				return 14;
			if(rgb == Color.cyan.getRGB())
				return 15;
			if(rgb == Color.lightGray.getRGB())
				return 22;
			if(rgb == Color.gray.getRGB())
				return 23;
			if(rgb == Color.orange.getRGB())
				return 51;
			if(rgb == Color.darkGray.getRGB())
				return 63;
			int red = rgb >> 16 & 0xff;
			int green = rgb >> 8 & 0xff;
			int blue = rgb >> 0 & 0xff;
			if(red == 0) {
				if(green == 0 && blue == 128)
					return 18;
				if(green == 128) {
					if(blue == 0)
						return 17;
					if(blue == 128)
						return 21;
				}
			}
			if(red == 128) {
				if(green == 0) {
					if(blue == 0)
						return 16;
					if(blue == 128)
						return 20;
				}
				if(green == 128 && blue == 0)
					return 19;
			}
			if(red == 153 && green == 153 && blue == 255)
				return 24;
			if(red == 153 && green == 51 && blue == 102)
				return 25;
			if(red == 255 && green == 255 && blue == 204)
				return 26;
			if(red == 102 && green == 0 && blue == 102)
				return 28;
			if(red == 255 && green == 128 && blue == 128)
				return 29;
			if(red == 0 && green == 102 && blue == 204)
				return 30;
			if(red == 204 && green == 204 && blue == 255)
				return 31;
			if(red == 0 && green == 204 && blue == 255)
				return 40;
			if(red == 204 && green == 255 && blue == 255)
				return 41;
			if(red == 204 && green == 255 && blue == 204)
				return 42;
			if(red == 255 && green == 255 && blue == 153)
				return 43;
			if(red == 153 && green == 204 && blue == 255)
				return 44;
			if(red == 255 && green == 153 && blue == 204)
				return 45;
			if(red == 204 && green == 153 && blue == 255)
				return 46;
			if(red == 255 && green == 204 && blue == 153)
				return 47;
			if(red == 51 && green == 102 && blue == 255)
				return 48;
			if(red == 51 && green == 204 && blue == 204)
				return 49;
			if(red == 153 && green == 204 && blue == 0)
				return 50;
			if(red == 255 && green == 204 && blue == 0)
				return 51;
			if(red == 255 && green == 153 && blue == 0)
				return 52;
			if(red == 255 && green == 102 && blue == 0)
				return 53;
			if(red == 102 && green == 102 && blue == 153)
				return 54;
			if(red == 150 && green == 150 && blue == 150)
				return 55;
			if(red == 0 && green == 51 && blue == 102)
				return 56;
			if(red == 51 && green == 153 && blue == 102)
				return 57;
			if(red == 0 && green == 51 && blue == 0)
				return 58;
			if(red == 51 && green == 51 && blue == 0)
				return 59;
			if(red == 153 && green == 51 && blue == 0)
				return 60;
			if(red == 153 && green == 51 && blue == 102)
				return 61;
			if(red == 51 && green == 51 && blue == 153)
				return 62;
			if(red == 51 && green == 51 && blue == 51)
				return 63;
			if(i != 0) {
				int gray = (red + green + blue) / 3;
				double redDeviation = (1.0D * (double)Math.abs(gray - red)) / (double)gray;
				double greenDeviation = (1.0D * (double)Math.abs(gray - green)) / (double)gray;
				double blueDeviation = (1.0D * (double)Math.abs(gray - blue)) / (double)gray;
				if(redDeviation <= 0.080000000000000002D && greenDeviation <= 0.080000000000000002D && blueDeviation <= 0.080000000000000002D) {
					Object obj = null;
					if(gray >= 131 && gray < 151)
						obj = new Color(150, 150, 150);
					else
					if(gray < 28)
						obj = Color.black;
					else
					if(gray > 240)
						obj = Color.white;
					else
						obj = new Color(quantize(gray), quantize(gray), quantize(gray));
					return colorCode(((Color) (obj)), background, false);
				} else {
					color = new Color(quantize(red), quantize(green), quantize(blue));
					return colorCode(color, background, false);
				}
			}
			if(background)
				return 22;
			return 32767;
		} else {
			return 9;
		}
	}

	/**
	 * Maps a component to a level: 28 to 87 give 51, 89 to 129 give 128, 131 to 150 give 150, 152
	 * to 174 give 153, other values up to 240 (including 88, 130 and 151) give 192, 242 and above
	 * give 255, and 241 gives 0.
	 */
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
	 * With wrapAll the caller's request passes through; otherwise the request is ignored and
	 * wrapNone is returned, so wrap type 1 gives false and type 2 gives true.
	 */
	private boolean wrapFlag(boolean wrap) {
		if(wrapAll)
			return wrap;
		else
			return wrapNone;
	}

	/**
	 * Follows DSReference links until it reaches an object of another type.
	 */
	private JRObjectResult resolveRef(JRObjectResult drobjectresult) {
		int i;
		for(i = drobjectresult.getObjectType(); i == 8192; i = drobjectresult.getObjectType())
			drobjectresult = ((DSReference)drobjectresult).getRefData();

		return drobjectresult;
	}

	/**
	 * Vertical extents (y, height) used by blockKey, as columnPdTable holds the horizontal ones.
	 */
	private PDTable rowPdTable = new PDTable(256);

	/**
	 * Returns the list unchanged.
	 */
	private List childList(List list) {
		return list;
	}

	/**
	 * Blocks with the same y and height get the same PD from rowPdTable, which makes them one key
	 * in childGroups.
	 */
	private Object blockKey(TxtBlock txtblock) {
		return rowPdTable.getPD(txtblock.y, txtblock.height);
	}

	private Color colorProperty(JRObjectResult drobjectresult, String s) {
		return CCUtil.getColorPropertyByName(drobjectresult, s);
	}

	/**
	 * The read helpers cast the raw property value: readColor returns null for a null value, while
	 * readBoolean, readInt and readString throw on one; the other helpers go through CCUtil.
	 */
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

	/**
	 * Trims the value, which is used for font faces before the ExcelCache maps them.
	 */
	private String readString(JRObjectResult drobjectresult, String s) {
		return ((String)drobjectresult.getPropertyByName(s).getObject()).trim();
	}

	/**
	 * One cell to write: position and size in absolute report coordinates, the text, its cell
	 * style, and the font size in points that layoutRows uses for width estimates.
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

		public TxtBlock(int i, int j, int k, int l, String s, HSSFCellStyle hssfcellstyle, short fontPoints)
		{
			x = i;
			y = j;
			width = k;
			height = l;
			text = s;
			style = hssfcellstyle;
			fontSize = fontPoints;
		}
	}

}
