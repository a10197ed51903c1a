/*
 * Exports a paged report as HTML in which every page and every nested container is laid out as an
 * HTML table. exportToFile prepares state and calls exportPages, which walks the pages; for each
 * one, CalculatedTableMaker turns the children into row heights, column widths and a cell map
 * keyed by ExcelToolkit.createKey(row, column). Each grid cell either becomes a nested table
 * (writeContainerTable, exportNewTableWith_2008horizontal, writeCrossTab, writeGridTable) or goes
 * through writeObject to a type-specific writer that produces one td. Page bodies collect in
 * writer F on temporary file D until writeHtmlFile wraps them into a result file. CSS rules are
 * kept once per style id in _idToStyleTable, and images once per key in _imgPool.
 */
package jet.export.html;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderUtil;
import jet.export.ExpException;
import jet.export.excel.ExcelToolkit;
import jet.export.relayout.table.TableCellWrap;
import jet.export.util.CCUtil;
import jet.export.util.CalculatedTableMaker;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageInfo;
import jet.export.util.ParentInfo;
import jet.export.util.TableCell;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.TempFile;

/**
 * 定义<code>HTML</code>输出接口。<br>
 * <br>
 *
 */
public class HtmlTableExporter extends HtmlExporter
{
	/**
	 * True only between the start and end of exportNewTableWith_2008horizontal. While it is set,
	 * writeRectCSS gives a rule that has no background of its own the nearest ancestor background
	 * found by fillParentBackground.
	 */
	private boolean inTableObject        = false;

	/**
	 * 构造函数。
	 *
	 * @param com 报表输出流管理器。
	 * @param params 输出参数。
	 */
	public HtmlTableExporter(Communicator com, HtmlParameter params)
	{
		super(com, params);
	}

	/**
	 * Runs the whole export: init(true) prepares shared state, exportPages writes every page, and
	 * the returned list is _rstFileList, which writeImage extends with each saved image file. An
	 * IOException is passed to treatIOException with the target file name; any other exception is
	 * only logged at error level 1, so the caller still receives the list. super.clear() runs in
	 * every case before checkResultFileList.
	 */
	@Override
	public List exportToFile(String filename) throws ExpException
	{
		JRLog.indent("HTML table exporter");
		// Stored before init(true) so it is in place for the rest of the export and for
		// treatIOException on failure.
		_filename = filename;
		init(true);
		try
		{
			exportPages();
		}
		catch (IOException ex)
		{
			treatIOException(ex, _filename, true);
		}
		catch (Exception ex)
		{
			if (JRLog.isError(1))
				JRLog.error(1, 0x2000F, ex);
		}
		finally
		{
			super.clear();
		}

		checkResultFileList();
		return _rstFileList;
	}

	/**
	 * Starts the style sheet in a 5K buffer with two fixed rules. The first is the hyperlink class
	 * that writePageHeader puts on the page header table; the second is the ctable class with
	 * font-size 0 that writePage puts on every page table.
	 */
	protected StringBuffer getNewCSSBuffer()
	{
		StringBuffer result = new StringBuffer(5 * 1024);// 5K
		result.append(
				"\t ." + HtmlConstant.hyperlinkID + "{font-family: Arial, Helvetica, sans-serif;font-size: 12px;"
					+ "border-top-width: thin;border-right-width: thin;"
					+ "border-bottom-width: thin;border-left-width: thin;"
					+ "border-top-style: solid;border-right-style: solid;"
					+ "border-bottom-style: solid;border-left-style: solid;"
					+ "border-top-color: #000000;border-right-color: #FFFFFF;"
					+ "border-bottom-color: #000000;border-left-color: #FFFFFF;}\n");
		result.append("\t .ctable{font-family:Arial;font-size:0px;}\n");
		// Section 508 output adds a hover highlight for links and resets headings and TH to normal
		// size and weight.
		if (_params.isSect508Html())
		{
			result.append("\t a:hover{background:highlight;color:highlighttext;}\n");
			result.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
		}

		return result;
	}

	/**
	 * 导出所有页。
	 */
	private void exportPages() throws JRStopEngineException, IOException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException
	{
		// D is a temporary file under ReportEnv.temporaryPath, and F is a buffered writer on it in
		// the export encoding; page bodies collect there until writeHtmlFile copies them into the
		// result file.
		D = new TempFile(ReportEnv.temporaryPath,
				_exportFileNameHeader + "_html").createTempFile();
		F = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(D), _encoding));
		// Pages come from a CommEnumeration over the communicator. The counter is raised before
		// the null check, so a null page still uses up a number and later anchors and file name
		// heads keep each page's position: if the second element is null, the third page is still
		// counted as 3.
		_ce = new CommEnumeration(_commu);
		while (_ce.hasMoreElements())
		{
			DSPage page = (DSPage) _ce.nextElement();
			_currentProcessPageCount ++;
			if (page == null)
				continue;
			// ExportUtil.checkStop is consulted once per non-null page, before any of that page's
			// markup is produced.
			ExportUtil.checkStop(_commu);

			writePage(page, 0);
		}
		// In single-file mode the collected body is turned into the result file once, after the
		// last page, with the number of processed pages.
		if (!_params.IsExportToMultiFiles())
			writeHtmlFile(false, _currentProcessPageCount, 0);
		// writeHtmlFile reopened F on D, so F is closed here to release that last handle before D
		// is deleted.
		F.close();
		D.delete();
	}

	/**
	 * 导出Container类型的对像到HTML/DHTML格式的Table中去
	 *
	 * @param container
	 *            被导出的Container类型对象，将container的子节点导出到Table中
	 * @param containerWidth
	 *            导出的Table宽度
	 * @param containerHeight
	 *            导出的Table高度
	 * @throws java.io.IOException
	 * @throws jet.JRStopEngineException
	 *
	 */
	private void writeContainerTable(DSContainer container, int containerWidth,
			int containerHeight) throws IOException, JRStopEngineException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException
	{
		//新表格
		if (container instanceof DSTableObject)
		{
			// A DSTableObject is laid out by exportNewTableWith_2008horizontal, which opens and
			// closes its own table, so the generic grid below is skipped for it.
			exportNewTableWith_2008horizontal((DSTableObject) container);
			return;
		}

		// The children are placed on a row and column grid relative to the container origin,
		// starting at the container's start Y position. y_array holds row heights and x_array
		// column widths in report units; both are converted to pixels only when written.
		Vector childrens = container.getChildren();
		int x = 0, y = 0, newStartYPos = container.getStartYPos();
		int width = container.getWidth(), height = container.getHeight();
		CalculatedTableMaker tableInfo = calculateTableMaker(childrens,
				new ParentInfo(x, y, width, height, newStartYPos));
		int[] y_array = tableInfo.getRowHeights(); //rows
		int[] x_array = tableInfo.getColumnWidths(); //cols
		int r = y_array.length, c = x_array.length;
		// writeTableStart opens the table, or the crosstab variant, and adds a column width row
		// when there is more than one row; the closing table tag at the end of this method pairs
		// with it.
		writeTableStart(container, x_array, y_array, containerWidth,
				containerHeight);
		int startIndex = 0;
		//带标题的容器
		if (container.getObjectType() == 262184)
		{
			// For a container of type 262184, a shown title takes a full-width first row that
			// spans several grid rows. The loop adds pixel row heights until their sum passes the
			// title height: with a 30 px title and rows of 20, 20 and 20 px it stops at index 1,
			// so the title spans two rows and the grid resumes at row 2. If the title is taller
			// than all rows, index reaches the row count and no grid row follows.
			int index = 0;
			boolean isTitleVisible = Z(container, "IsShowTitle");
			if (isTitleVisible)
			{
				// Containers of this type are cast to DSParameterForm, so only parameter forms may
				// carry it.
				DSParameterForm form = (DSParameterForm) container;
				int titleWidth = convertUnitToPixel(form.getWidth());
				int titleHeight = convertUnitToPixel(form.getTitleHeight());
				//计算标题需要的行高
				int currentHeight = 0;
				for (; index < y_array.length; index++)
				{
					currentHeight += convertUnitToPixel(y_array[index]);
					if (titleHeight < currentHeight)
						break;
				}

				C("<tr>\n");
				//写单元格
				C("<td width=\"" + titleWidth + "\" height=\""
						+ titleHeight + "\"");
				// The first argument is the column span, so the title cell spans all c columns and
				// index + 1 rows.
				writeSpanAttributes(c, index + 1);
				C(">\n");
				writeTitleTable(form, titleWidth, titleHeight);
				C("</td>\n");
				C("</tr>\n");
			}
			startIndex = isTitleVisible ? index + 1 : 0;//标题行占据索引
		}
		// Positions covered by another cell's span have no entry in the cell map; they are skipped
		// without a td, and the spanning cell fills them.
		for (int i = startIndex; i < r; i++)
		{
			C("<tr>\n");
			for (int j = 0; j < c; j++)
			{
				long key = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell) tableInfo.getTableCells().get(
						new Long(key));
				if (cell == null)
					continue;
				// The naming is crossed here: colSpan comes from getRowSpan and extends the height
				// over following rows, while rowSpan comes from getColumnSpan and extends the
				// width over following columns. For a cell at row 1, column 2 with getRowSpan 1
				// and getColumnSpan 2, the height is y[1]+y[2] and the width is x[2]+x[3]+x[4].
				// writeSpanAttributes(rowSpan, colSpan) then writes colspan 3 and rowspan 2, which
				// matches.
				int colSpan = cell.getRowSpan() + 1;
				int rowSpan = cell.getColumnSpan() + 1;
				int cellWidth = x_array[j];
				int cellHeight = y_array[i];
				if (colSpan > 1)
				{
					for (int x1 = 1; x1 < colSpan; x1++)
					{
						cellHeight += y_array[i + x1];
					}
				}
				if (rowSpan > 1)
				{
					for (int x1 = 1; x1 < rowSpan; x1++)
					{
						cellWidth += x_array[j + x1];
					}
				}
				Object object = cell.getObject();

				int pixelWidth = convertUnitToPixel(cellWidth);
				int pixelHeight = convertUnitToPixel(cellHeight);
				if (object != null)
				{
					// && binds before ||, so a DSTableCell always becomes a nested table, even
					// when empty. Other containers nest only if they have children and are not a
					// chart, map or crosstab; those are drawn whole by writeObject.
					if (object instanceof DSContainer
							&& ((DSContainer) object).getChildren().size() > 0
							&& !(object instanceof DSChartPlatform)
							&& !(object instanceof DSMap)
							&& !(object instanceof DSCrossTab)
							|| object instanceof DSTableCell)
					{
						DSContainer obj = (DSContainer) object;

						C("<td width=\"" + pixelWidth + "\" height=\"" + pixelHeight
								+ "\"");
						writeSpanAttributes(rowSpan, colSpan);
						C(">\n");
						writeContainerTable(obj, pixelWidth, pixelHeight);
						C("</td>\n");
					}
					else
					{
						// writeObject builds the complete td for the object, including size and
						// span attributes, so nothing is opened here.
						writeObject((JRObjectResult) object, rowSpan, colSpan,
								pixelWidth, pixelHeight);
					}
				}
				else
				{
					// An empty cell is sized from its own row and column only, not from the summed
					// span, though it still carries the span attributes.
					C("<td width=\"" + convertUnitToPixel(x_array[j])
							+ "\" height=\"" + convertUnitToPixel(y_array[i])
							+ "\"");
					writeSpanAttributes(rowSpan, colSpan);
					C(">\n");
					C("</td>\n");
				}
			}
			C("</tr>\n");
		}
		C("</table>\n");
		tableInfo = null;
	}

	/**
	 * 写入参数表标题容器
	 * @param form Param Form Object
	 * @param containerWidth 容器宽度
	 * @param containerHeight 容器高度
	 */
	private void writeTitleTable( DSParameterForm form, int containerWidth,
			int containerHeight) throws IOException, JRStopEngineException
	{
		// Builds a one-row, one-cell table of the given pixel size that holds the parameter form's
		// title.
		C("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\""
				+ containerWidth + "\" height=\"" + containerHeight + "\">");
		C("<tr>\n");
		// getTextStyle yields two strings: element 0 goes into the title's CSS rule, and element 1
		// starts the style built with setRect, which also fills rect with the form's bounds,
		// borders and background.
		String[] extStyles = getTextStyle(form);
		String extStyle = extStyles[0];
		String style = extStyles[1];
		ExpRect rect = new ExpRect();
		style += setRect(form, rect, true, true);
		// The title rule is registered under the form's style id plus a title suffix, which keeps
		// it apart from the rule for the form body.
		String key = getStyleID(form) + "title";
		if (key != null)
		{
			writeRectCSS(key, rect, extStyle);
			C("<td class=\"" + key + "\" >\n");
		}
		else
		{
			C("<td>\n");
		}
		writeTitleText( form);
		C("</td>\n");
		C("</tr>\n");
		C("</table>\n");
	}

	/** 导出参数表标题 */
	private void writeTitleText( DSParameterForm form)
			throws IOException, JRStopEngineException
	{
		// The three title flags become a bold weight, an italic style and a U wrapper around the
		// text. The title position from getTitleXY becomes the pixel left and top margins of the
		// wrapping div.
		boolean isFontUnder = Z(form, "TitleUnderline");
		boolean isFontBold = Z(form, "TitleBold");
		boolean isFontItalic = Z(form, "TitleItalic");
		int x = convertUnitToPixel(form.getTitleXY()[0]);
		int y = convertUnitToPixel(form.getTitleXY()[1]);
		C("<div style=\"");
		if (isFontBold)
			C("font-weight:bold;");
		if (isFontItalic)
			C("font-style:italic;");
		C("margin-left:" + x + "px;" + "margin-top:" + y + "px;" + "\">");
		if (isFontUnder)
			C("<U>");
		C(getStringPropertyByName(form, "TitleText"));
		if (isFontUnder)
			C("</U>");
		C("</div>");
	}

	/**
	 * 将容器的子节点写入表格行
	 * @param container
	 *            被导出的Container类型对象，将container的子节点导出到Table中
	 * @param containerWidth
	 *            导出的Table宽度
	 * @param containerHeight
	 *            导出的Table高度
	 * @throws java.io.IOException
	 * @throws jet.JRStopEngineException
	 *
	 */
	public void writeVGHTable(DSContainer container, int containerWidth,
			int containerHeight) throws IOException, JRStopEngineException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException
	{
		// Produces the same grid rows as writeContainerTable, but without the table start and end
		// tags and without title handling, so the caller must supply the enclosing table. Nested
		// containers found here still go through writeContainerTable, and a DSTableCell without
		// children is passed to writeObject instead of being nested.
		Vector childrens = container.getChildren();
		int x = 0, y = 0, newStartYPos = container.getStartYPos();
		int width = container.getWidth(), height = container.getHeight();
		CalculatedTableMaker tableInfo = calculateTableMaker(childrens,
				new ParentInfo(x, y, width, height, newStartYPos));
		int[] y_array = tableInfo.getRowHeights(); //rows
		int[] x_array = tableInfo.getColumnWidths(); //cols
		int r = y_array.length, c = x_array.length;
		for (int i = 0; i < r; i++)
		{
			C("<tr>\n");
			for (int j = 0; j < c; j++)
			{
				long key = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell) tableInfo.getTableCells().get(
						new Long(key));
				if (cell == null)
					continue;
				// The span naming is crossed as in writeContainerTable: colSpan counts rows and
				// sums heights, and rowSpan counts columns and sums widths.
				int colSpan = cell.getRowSpan() + 1;
				int rowSpan = cell.getColumnSpan() + 1;
				int cellWidth = x_array[j];
				int cellHeight = y_array[i];
				if (colSpan > 1)
				{
					for (int x1 = 1; x1 < colSpan; x1++)
					{
						cellHeight += y_array[i + x1];
					}
				}
				if (rowSpan > 1)
				{
					for (int x1 = 1; x1 < rowSpan; x1++)
					{
						cellWidth += x_array[j + x1];
					}
				}
				Object object = cell.getObject();

				int pixelWidth = convertUnitToPixel(cellWidth);
				int pixelHeight = convertUnitToPixel(cellHeight);
				if (object != null)
				{
					if (object instanceof DSContainer
							&& ((DSContainer) object).getChildren().size() > 0
							&& !(object instanceof DSChartPlatform)
							&& !(object instanceof DSMap)
							&& !(object instanceof DSCrossTab))
					{
						DSContainer obj = (DSContainer) object;

						C("<td width=\"" + pixelWidth + "\" height=\"" + pixelHeight
								+ "\"");
						writeSpanAttributes(rowSpan, colSpan);
						C(">\n");
						writeContainerTable(obj, pixelWidth, pixelHeight);
						C("</td>\n");
					}
					else
					{
						writeObject((JRObjectResult) object, rowSpan, colSpan,
								pixelWidth, pixelHeight);
					}
				}
				else
				{
					C("<td width=\"" + convertUnitToPixel(x_array[j])
							+ "\" height=\"" + convertUnitToPixel(y_array[i])
							+ "\"");
					writeSpanAttributes(rowSpan, colSpan);
					C(">\n");
					C("</td>\n");
				}
			}
			C("</tr>\n");
		}
		tableInfo = null;
	}

	/**
	 * 新表格输出
	 * 新表格象一个Container一样的布局
	 *
	 * @param tableObj 新表格
	 * @throws java.io.IOException 操作文件异常
	 * @throws jet.JRStopEngineException 用户中止输出
	 */
	public void exportNewTableWith_2008horizontal(DSTableObject tableObj)
			throws IOException, JRStopEngineException, InstantiationException,
			IllegalAccessException, ClassNotFoundException
	{
		// Marks the table-object export so that writeRectCSS can borrow ancestor backgrounds; the
		// flag is cleared at the end of the method.
		inTableObject = true;
		int x = 0, y = tableObj.getStartYPos(), newStartXPos = 0, newStartYPos = y;
		int width = tableObj.getWidth(), height = tableObj.getHeight();
		// The grid comes from calculateTableObjectMaker, which hands the table object itself and
		// its start Y position to CalculatedTableMaker instead of a child list.
		CalculatedTableMaker tableInfo = calculateTableObjectMaker(tableObj, newStartYPos);
		int[] x_array = tableInfo.getColumnWidths(); //cols
		int[] y_array = tableInfo.getRowHeights(); //rows
		int r = y_array.length, c = x_array.length;
		// The outer table size is the table object's own width and height, converted at the export
		// resolution.
		int containerWidth = Unit.convertUnitToPixel(tableObj.getWidth(),
				_resolution);
		int containerHeight = Unit.convertUnitToPixel(tableObj.getHeight(),
				_resolution);
		writeTableStart(tableObj, x_array, y_array, containerWidth,
				containerHeight);
		for (int i = 0; i < r; i++)
		{
			C("<tr>\n");
			for (int j = 0; j < c; j++)
			{
				long key = -1;
				key = ExcelToolkit.createKey(i, j);
				Object object = null;
				TableCell cell = (TableCell) tableInfo.getTableCells().get(
						new Long(key));
				if (cell == null)
					continue;
				int colSpan = cell.getRowSpan() + 1;
				int rowSpan = cell.getColumnSpan() + 1;
				int cellWidth = x_array[j];
				int cellHeight = y_array[i];
				if (colSpan > 1)
				{
					for (int x1 = 1; x1 < colSpan; x1++)
					{
						cellHeight += y_array[i + x1];
					}
				}
				if (rowSpan > 1)
				{
					for (int x1 = 1; x1 < rowSpan; x1++)
					{
						cellWidth += x_array[j + x1];
					}
				}
				object = cell.getObject();

				int pixelWidth = cellWidth;
				int pixelHeight = cellHeight;
				pixelWidth = convertUnitToPixel(pixelWidth);
				pixelHeight = convertUnitToPixel(pixelHeight);
				if (object != null)
				{
					// A TableCellWrap stands for a table cell. Its DSTableCell is unwrapped and
					// exported as a nested container table inside a td of the summed cell size.
					// Any other object becomes a single-object td through writeObject.
					if (object instanceof TableCellWrap)
					{
						DSTableCell tc = ((TableCellWrap) object).getDSCell();

						//新增一个表格单元格TD
						C("<td width=\"" + pixelWidth + "\" height=\"" + pixelHeight
								+ "\"");
						//写入跨行跨列属性值(colSpan, rowSpan)
						writeSpanAttributes(rowSpan, colSpan);
						C(">\n");

						//导出单元格展开的容器对象
						writeContainerTable(tc, pixelWidth, pixelHeight);
						//封闭一个表格单元格TD
						C("</td>\n");
					}
					else
					{
						writeObject((JRObjectResult) object, rowSpan, colSpan,
								pixelWidth, pixelHeight);
					}
				}
				else
				{
					C("<td width=\"" + convertUnitToPixel(x_array[j])
							+ "\" height=\"" + convertUnitToPixel(y_array[i])
							+ "\"");
					writeSpanAttributes(rowSpan, colSpan);
					C(">\n");
					C("</td>\n");
				}
			}
			C("</tr>\n");
		}
		C("</table>\n");
		tableInfo = null;
		inTableObject = false;
	}

	/**
	 * 写入页码信息
	 */
	private void writePageHeader(DSPage page) throws IOException
	{
		// Records the page number in _pageNum and builds a one-row table that holds the navigation
		// links and the page number.
		_pageNum = page.getPageNum();

		Rectangle header = page.getPageArea();
		Rectangle headerRect = new Rectangle(
				convertUnitToPixel((int) header.getX()),
				convertUnitToPixel((int) header.getY()),
				convertUnitToPixel((int) header.getWidth()),
				convertUnitToPixel((int) header.getHeight()));
		int printableAreaX = (int) headerRect.getWidth();

		// The header is widened by 80 pixels when margins are on, which is the same condition
		// under which writeHtmlFile wraps the output in a div with a 40 px left margin.
		int h = I, width = convertUnitToPixel((int) page.getPageArea()
				.getWidth());
		if (!_params.isNoMargin())
			width += 80;
		C("<table class=\"" + HtmlConstant.hyperlinkID + "\" " + "height=\""
				+ h + "\" width=\"" + width + "\">\n");
		C("<tr height=\""
				+ h
				+ "\" width=\""
				+ convertUnitToPixel((int) page.getPageArea().getWidth())
				+ "\">\n");
		// The running page count, not _pageNum, is passed as the page position, so navigation
		// follows the order in which pages were processed.
		drawPageNavigator(printableAreaX, _currentProcessPageCount, 0);
		C("</tr>\n");
		C("</table>");
	}

	/**
	 * 写入超连接控制按钮
	 *
	 * @param headerXPos2 页号
	 */
	@Override
	protected void drawPageNavigator(int headerXPos1, int headerXPos2,
			int headerYPos) throws IOException
	{
		// Section 508 output adds a skip link to the mainContent anchor that writePage places
		// before the page table. The link uses the same page count suffix and access key s.
		if (_params.isSect508Html())
		{
			C("<td height=\""
					+ I + "\" width=\"90\" >\n");

			C("<a href=\"#mainContent" + headerXPos2 + "\" accesskey=\"s\" title=\""
					+ L + "\">"
					+ L
					+ "</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

			C("</td>\n");
		}
		// The navigation links come before the page number, so they take the left cells and the
		// right-aligned number follows them.
		if (_params.hasHyperlink())
			drawNavigatorButton(headerXPos2);
		if (_params.hasPageNumber())
			drawPageNumber(headerXPos2);

	}

	/**
	 * 写入超连接控制按钮
	 *
	 * @param headerXPos 页号
	 */
	protected void drawNavigatorButton(int headerXPos) throws IOException
	{
		// A single-page report gets no navigation. The first page gets next and last, the final
		// page gets first and previous, and any page in between gets all four; for example, page 3
		// of 5 gets first, previous, next and last.
		if (_commu.getPhysicalTotalPageNum() == 1)
			return;
		if (headerXPos == 1)
		{
			drawNextButton(headerXPos);
			drawLastButton();
		}
		else if (headerXPos == _commu.getPhysicalTotalPageNum())
		{
			drawFirstButton();
			drawPriorButton(headerXPos);
		}
		else
		{
			drawFirstButton();
			drawPriorButton(headerXPos);
			drawNextButton(headerXPos);
			drawLastButton();
		}
	}

	/**
	 * 写入页数信息
	 * @param headerXPos pagenum
	 */
	protected void drawPageNumber(int headerXPos) throws IOException
	{
		// A right-aligned cell holding the message built from the page position and the physical
		// page total.
		C("<td align=\"right\" height=\"" + I
				+ "\">\n");
		C(
				getPageNumberMessage(headerXPos,
						_commu.getPhysicalTotalPageNum()));
		C("</td>\n");
	}

	/**
	 *
	 * @param tip String
	 * @param imageId String
	 * @param isAccessKey boolean

	 */
	@Override
	protected void drawNavigationHrefTag(String tip, String imageId,
			boolean isAccessKey) throws IOException
	{
		// Each navigation link sits in its own 90 px wide cell, with imageId as the href and tip
		// as both the title and the visible text. The link gets access key n only when isAccessKey
		// is set.
		C("<td height=\""
				+ I + "\" width=\"90\" >\n");
		C("<a href=\"" + imageId + "\" title=\"" + tip + "\"");
		if (isAccessKey)
			C(" accesskey=\"n\" ");
		C(">" + tip + "</a>");
		C("</td>\n");
	}

	@Override
	protected void writeHtmlFile(String filename, String first, StringBuffer str,
			String rst, int end) throws IOException
	{
		// F is closed first so that every buffered character of the page bodies reaches D before D
		// is read.
		F.close();
		BufferedOutputStream ds = getOutputStream(filename);
		BufferedInputStream sh = null;
		try
		{
			sh = new BufferedInputStream(new FileInputStream(D));

			// The result is assembled in this order: an optional left-margin div, the header
			// unless only the body is wanted, the body copied from D, the closing div, then the
			// closing body and html tags, which are appended in every case.
			if (!_params.isNoMargin())
				ds.write("<div style=\"margin-left:40px;\">\n".getBytes(_encoding));
			//insert header info
			if (!_params.isOnlyExportHtmlBody())
			{
				ds.write(I(rst, _encoding, first, str).toString().getBytes(_encoding));
				ds.flush();
			}
			HtmlUtil.copySrc2Dex(sh, ds);
			if (!_params.isNoMargin())
				ds.write("</div>\n".getBytes(_encoding));
			ds.write("\n</body>\n</html>".getBytes(_encoding));
		}
		finally
		{
			// The nested finally blocks close the destination stream even if closing the input
			// stream throws.
			try
			{
				if (sh != null)
					sh.close();
			}
			finally
			{
				ds.close();
			}
		}
		// Opening a new FileOutputStream on D truncates it, so the next pages start with an empty
		// body buffer and do not repeat the pages just written.
		F = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(D), _encoding));
	}

	/**
	 * 导出页。
	 *
	 * @param page 要输出的页面。
	 */
	private void writePage(DSPage page, int vOffset) throws IOException,
			JRStopEngineException, InstantiationException,
			IllegalAccessException, ClassNotFoundException
	{
		// When links or page numbers are on, each page starts with a named anchor for its
		// position, which navigation links can target, followed by the header table.
		if (_params.hasHyperlink() || _params.hasPageNumber())
		{
			C("<div>\n");
			C("<a name=\"" + getAnchorNameOfPage(_currentProcessPageCount)
					+ "\"" + " id= \"" + getAnchorNameOfPage(_currentProcessPageCount) + "\">"
					+ "</a>\n");
			C("</div>\n");
			writePageHeader(page);
		}
		Vector childrens = page.getChildren();
		Rectangle body = page.getPageArea();
		Rectangle bodyRect2 = page.getPrintableArea();
		// The grid origin is the page area's offset from the printable area: a page area at (50,
		// 40) with a printable area at (20, 10) gives an origin of (30, 30).
		int width1 = (int) body.getWidth(), height1 = (int) body.getHeight(), x1 = (int) body.getX(), y1 = (int) body.getY(), x2 = (int) bodyRect2.getX(), y2 = (int) bodyRect2.getY();
		int x = 0 + (x1 - x2), y = 0 + (y1 - y2), newStartYPos = 0;
		CalculatedTableMaker tableInfo = calculateTableMaker(childrens,
				new ParentInfo(x, y, width1, height1, newStartYPos));
		int[] y_array = tableInfo.getRowHeights(); //rows
		int[] x_array = tableInfo.getColumnWidths(); //cols
		int r = y_array.length, c = x_array.length;
		int containerWidth = convertUnitToPixel((int) page.getPageArea()
				.getWidth());
		int containerHeight = convertUnitToPixel((int) page.getPageArea()
				.getHeight());
		String hashStr = "mainContent" + _currentProcessPageCount;
		// The mainContent target is created only with Section 508 and hyperlinks both on, matching
		// the skip link from drawPageNavigator.
		if (_params.isSect508Html() && _params.hasHyperlink())
		{
			indent();
			C("<a id=\"" + hashStr + "\" name=\"mainContent\" ></a>");
			Z();
		}
		C("<table class=\"ctable\" border=0 "
				+ "cellpadding=0 cellspacing=0 width=\"" + containerWidth
				+ "\" height=\"" + containerHeight + "\"");
		Z("\t.ctable{font-family:Arial;font-size:0px;}\n");
		// The page table takes its background from the first header info record, when that record
		// has one set.
		Color pageBgColor = _commu.getHeaderInfo(0).background;
		if (pageBgColor != null)
			C(" bgcolor=\"#" + HtmlUtil.getColorString(pageBgColor) + "\"");
		C(">\n");
		for (int i = 0; i < r; i++)
		{
			// Unlike rows in nested tables, page rows carry an explicit pixel height and the page
			// width.
			C("<tr height=\"" + convertUnitToPixel(y_array[i]) + "\" width=\""
					+ convertUnitToPixel((int) page.getPageArea().getWidth())
					+ "\">\n");
			long key;
			TableCell cell;
			for (int j = 0; j < c; j++)
			{
				key = ExcelToolkit.createKey(i, j);
				cell = (TableCell) tableInfo.getTableCells().get(new Long(key));
				if (cell == null)
					continue;
				// Here the names follow the getters: colspan comes from getColumnSpan and widens
				// over columns, and rowspan comes from getRowSpan and extends down rows. A cell
				// with getColumnSpan 1 and getRowSpan 0 covers x[j]+x[j+1] in width and one row in
				// height, giving colspan 2 and rowspan 1.
				int colspan = cell.getColumnSpan() + 1;
				int rowspan = cell.getRowSpan() + 1;
				int spanWidth = x_array[j];
				int spanHeight = y_array[i];
				if (rowspan != 1)
				{
					for (int k = 1; k < rowspan; k++)
					{
						spanHeight += y_array[i + k];
					}
				}
				if (colspan != 1)
				{
					for (int k = 1; k < colspan; k++)
					{
						spanWidth += x_array[j + k];
					}
				}
				int width = convertUnitToPixel(spanWidth);
				int height = convertUnitToPixel(spanHeight);

				Object object = cell.getObject();
				if (object != null)
				{
					// At page level crosstabs are not excluded, so a crosstab with children is
					// nested through writeContainerTable, whose writeTableStart then opens the
					// crosstab variant of the table.
					if (object instanceof DSContainer
							&& ((DSContainer) object).getChildren().size() > 0
							&& !(object instanceof DSChartPlatform)
							&& !(object instanceof DSMap))
					{
						DSContainer obj = (DSContainer) object;
						// An HTML comment naming the object and its pixel size comes before the
						// nested cell.
						C("<!--" + object + ":"
									+ convertUnitToPixel(obj.getWidth()) + ";"
									+ convertUnitToPixel(obj.getHeight())
									+ " -->\n");
						C("<td ");

						writeSizeAttributes(width, height);

						writeSpanAttributes(colspan, rowspan);

						C(">\n");
						writeContainerTable(obj, width, height);

						C("</td>\n");
					}
					else
					{
						writeObject((JRObjectResult) object, colspan, rowspan,
								width, height);
					}
				}
				else
				{
					C("<td ");

					writeSizeAttributes(width, height);

					writeSpanAttributes(colspan, rowspan);
					C(">\n");
					C("</td>\n");
					// For an empty cell the debug comment follows the closing td and records the
					// row height, then the column width.
					C("<!--" + object + ":" + convertUnitToPixel(y_array[i])
								+ ";" + convertUnitToPixel(x_array[j]) + " -->");
				}
			}
			C("</tr>\n");
		}
		C("</table>\n");
		// On the final physical page the header is repeated under the table, so navigation also
		// appears at the bottom of the report.
		if (_currentProcessPageCount == _commu.getPhysicalTotalPageNum()
				&& (_params.hasHyperlink() || _params.hasPageNumber()))
			writePageHeader(page);

	}

	/**
	 * writeObject raises this when a DSGroup has flag -1 and lowers it when the flag is 1; group
	 * markers produce no markup of their own.
	 */
	private int groupDepth = 0;

	/** 写入表格起始标签及列宽定义行 */
	private void writeTableStart(DSContainer container, int[] x_array,
			int[] y_array, int containerWidth, int containerHeight)
			throws IOException
	{
		// A crosstab gets an attribute-only start tag from writeCrossTabTableStart and no column
		// width row.
		if (container instanceof DSCrossTab)
		{
			writeCrossTabTableStart((DSCrossTab) container, containerWidth,
					containerHeight);
		}
		else
		{
			String containerId = getStyleID(container);
			C("<!-- " + container + " -->");

			C("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\""
					+ containerWidth
					+ "\" height=\""
					+ containerHeight
					+ "\" class=\"" + containerId + "\"");
			// Section 508 output adds the container's summary attribute.
			if (_params.isSect508Html())
				C(I(container, "Summary"));

			// writeObjectRectCSS registers the CSS rule under the container's id and returns
			// inline style, which is added only when it is non-empty.
			String tableStyle = writeObjectRectCSS(container, containerId);

			if (tableStyle != null && tableStyle.length() > 0)
				C(" style=\"" + tableStyle + "\"");

			C(">\n");

			// With more than one row, a first row of empty cells, one per column, fixes each
			// column's pixel width before any spanned rows appear. A single-row table leaves the
			// widths to its cells.
			if (y_array.length > 1)
			{
				C("<tr>\n");
				for (int i = 0; i < x_array.length; i++)
				{
					C("<td width=\"" + convertUnitToPixel(x_array[i]) + "\">\n");

					C("</td>\n");
				}
				C("</tr>\n");
			}
		}
	}

	/**
	 * 导出单个对象
	 * @param vObject 被导出对象
	 * @param colSpan 对象所占列数
	 * @param rowSpan 对象所占行数
	 * @param newContainerWidth 对象所在单元格宽度(像素)
	 * @param newContainerHeight 对象所在单元格高度(像素)
	 */
	private void writeObject(JRObjectResult vObject, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight) throws IOException,
			JRStopEngineException, InstantiationException,
			IllegalAccessException, ClassNotFoundException
	{

		// Dispatches one grid object to its cell writer. The tests run in order and the first
		// match wins, so a class that passes several tests is handled by the earliest one. DSGroup
		// markers and objects for which Z(vObject) holds produce nothing; so do DSShape and any
		// type that no test matches, leaving no td in that position.
		if (vObject instanceof DSGroup)
		{
			int type = ((DSGroup) vObject).getFlag();
			if (type == -1)
			{
				groupDepth++;
			}
			else if (type == 1)
			{
				groupDepth--;
			}
			return;
		}
		else if (Z(vObject))
		{
			return;
		}
		else if (vObject instanceof DSField
				|| vObject instanceof DSNavigateButton
				|| vObject instanceof DSFilterControl)
		{
			writeFieldCell((JRVisiableResult) vObject, colSpan, rowSpan, newContainerWidth, newContainerHeight, null);
		}
		else if (vObject instanceof DSParameterForm
				|| vObject instanceof DSNavigateControl)
		{
			I((DSContainer) vObject);
		}
		else if (vObject instanceof DSSection)
		{
			writeSectionCell((DSSection) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSPicture)
		{
			// Pictures of object type 128 go to writePictureCell and type 129 to
			// writeDBPictureCell; any other type produces no cell.
			int mediaType = vObject.getObjectType();
			if (mediaType == 128)
				writePictureCell((DSPicture) vObject, colSpan, rowSpan,
						newContainerWidth, newContainerHeight);
			else if (mediaType == 129)
				writeDBPictureCell((DSPicture) vObject, colSpan, rowSpan,
						newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSColumn)
		{
			writeColumnCell((DSColumn) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject.getObjectType() == 4096)
		{ //UDO generate toHTML()
			writeUDOCell((JRVisiableResult) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSBarcode)
		{
			writeBarcodeCell((DSBarcode) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSTableCell)
		{ //表格单元格
			writeTableCellObject((DSTableCell) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSTableRow)
		{
			writeTableRowCell((DSTableRow) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSTextBox)
		{
			writeTextBoxCell((DSTextBox) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSMultiValueContainer)
		{
			writeMultiValueCell((DSMultiValueContainer) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSChartPlatform)
		{
			writeChartCell((DSChartPlatform) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSTabularCell)
		{
			writeTabularCellObject((DSTabularCell) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSParagraphText)
		{
			writeParagraphTextCell((DSParagraphText) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSTextObj)
		{
			writeTextObjCell((DSTextObj) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSMap)
		{
			writeMapCell((DSMap) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSCrossTab)
		{
			writeCrossTabCell((DSCrossTab) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSTable)
		{
			writeTableCell((DSTable) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSBody)
		{
			writeBodyCell((DSBody) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSTabular)
		{
			writeTabularCell((DSTabular) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSParagraph)
		{
			writeParagraphCell((DSParagraph) vObject, colSpan, rowSpan, newContainerWidth,
					newContainerHeight);
		}
		else if (vObject instanceof DSTableObject)
		{
			writeTableObjectCell((DSTableObject) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSSubReport)
		{
			writeSubReportCell((DSSubReport) vObject, colSpan, rowSpan,
					newContainerWidth, newContainerHeight);
		}
		else if (vObject instanceof DSShape)
		{
			return;
		}
	}

	private void writeSpanAttributes(int colSpan, int rowSpan)
			throws IOException
	{
		// Span attributes appear only when a span differs from 1: (1, 1) adds nothing, and (2, 1)
		// adds colspan 2 and rowspan 1.
		if (colSpan != 1 || rowSpan != 1)
			C(" colspan =\"" + colSpan + "\" rowspan=\"" + rowSpan + "\"");
	}

	private void writeSizeAttributes(int width, int height) throws IOException
	{
		// No leading space is added here, because every caller opens the td with a trailing space
		// first.
		C("width = \"" + width + "\" height=\"" + height + "\"");
	}

	private void writeSubReportCell(DSSubReport vResult, int colSpan,
			int rowSpan, int newContainerWidth, int newContainerHeight)
			throws IOException, JRStopEngineException
	{
		// A sub-report judged invisible still takes a sized empty cell, so the grid keeps its
		// shape.
		if (isInvisibleSubReport(vResult))
		{
			C("<td ");
			writeSizeAttributes(newContainerWidth, newContainerHeight);
			writeSpanAttributes(colSpan, rowSpan);
			C(">\n");
			C("</td>\n");
		}
		else
			writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	/**
	 * Shared cell writer for most containers. A zero or negative size, or an invisible object
	 * other than a paragraph, gives an empty sized cell. Otherwise the cell gets the object's
	 * class and CSS rule; a multi-value container renders its value inside, a section adds its
	 * anchor, and every other container leaves the cell empty.
	 */
	void writeContainerCell(DSContainer vResult, int colSpan, int rowSpan, int newContainerWidth, int newContainerHeight) throws IOException, JRStopEngineException {
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		if ((vResult.getWidth() <= 0 || vResult.getHeight() <= 0))
		{
			C(">\n");
			C("</td>\n");
		}
		else
		{
			if (!(vResult instanceof DSParagraph) && isInvisibleObj(vResult))
			{
				C(">\n");
				C("</td>\n");
			}
			else
			{
				String containerObjectID = getStyleID(vResult);
				C(" class= \"" + containerObjectID + "\"");
				writeObjectRectCSS(vResult, containerObjectID);
				C(">\n");
				if (vResult instanceof DSMultiValueContainer)
				{
					exportRender(containerObjectID,
							((DSMultiValueContainer) vResult).getRender(),
							vResult);
				}
				else if (vResult instanceof DSSection)
				{
					addSectionAnchor((DSSection) vResult);
				}
				C("</td>\n");
			}
		}
	}

	private void writeTableObjectCell(DSTableObject vResult, int colSpan,
			int rowSpan, int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		// Each type-specific wrapper from here to writeSectionCell, except writeCrossTabCell, only
		// forwards to writeContainerCell.
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeParagraphCell(DSParagraph vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeTabularCell(DSTabular vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeBodyCell(DSBody vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{

		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeTableCell(DSTable vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{

		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeCrossTabCell(DSCrossTab vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException, InstantiationException,
			IllegalAccessException, ClassNotFoundException
	{


		// A crosstab gets its own sized cell holding the complete crosstab table from
		// writeCrossTab; the spans are passed on and written onto that inner table too.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		C(">\n");
		writeCrossTab(vResult, colSpan, rowSpan);
		C("</td>\n");
	}

	private void writeTextObjCell(DSTextObj vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);

	}

	private void writeTabularCellObject(DSTabularCell vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeMultiValueCell(DSMultiValueContainer vResult, int colSpan,
			int rowSpan, int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeTextBoxCell(DSTextBox vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeTableRowCell(DSTableRow vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeTableCellObject(DSTableCell vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}

	private void writeSectionCell(DSSection vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		writeContainerCell(vResult, colSpan, rowSpan, newContainerWidth, newContainerHeight);
	}
	/**
	 * <I>
	 * 返回<B>align</B>和<B>valign</B>属性值。
	 * </I>
	 *
	 * @param alignment 水平对齐方式。
	 * @param vAlignment 垂直对齐方式。
	 *
	 * @return 返回<B>align</B>和<B>valign</B>属性值。
	 */
	private String getAlignAttributes(int alignment, int vAlignment)
	{
		// Maps the code from RenderUtil.parseAlignment to valign and align. Codes 1, 3, 4, 6, 7
		// and 9 give top, middle or bottom with left or right; 2, 5, 8 and 11 give middle with
		// justify; 10 and 12 give top and bottom with justify. Any other code keeps the middle and
		// justify default. Code 3, for example, returns valign top and align right, with a leading
		// space so the result can follow other attributes.
		String style = "middle";
		String align = "justify";
		// Translate valign mode into HTML mode.
		int alignPraser = RenderUtil.parseAlignment(alignment, vAlignment);
		switch (alignPraser)
		{
			case 1:
				style = "top";
				align = "left";
				break;
			case 2:
			case 5:
			case 8:
			case 11:
				style = "middle";
				align = "justify";
				break;
			case 3:
				style = "top";
				align = "right";
				break;
			case 4:
				style = "middle";
				align = "left";
				break;
			case 6:
				style = "middle";
				align = "right";
				break;
			case 7:
				style = "bottom";
				align = "left";
				break;
			case 9:
				style = "bottom";
				align = "right";
				break;
			case 10:
				style = "top";
				align = "justify";
				break;
			case 12:
				style = "bottom";
				align = "justify";
				break;
		}

		StringBuffer styleBuilder = new StringBuffer(256);

		// Generate HTML tags.
		return styleBuilder.append(" valign=\"").append(style).append(
				"\" align=\"").append(align).append("\"").toString();
	}

	//UDO generate HTML
	private void writeUDOCell(JRVisiableResult vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight) throws IOException, InstantiationException, IllegalAccessException, ClassNotFoundException
	{

		// Cell for a user defined object. The td start tag is completed with class and alignment
		// before any content; the two alignment values come from the properties whose names are
		// looked up by ids 979 and 1760.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);

		C(" class=\"" + getStyleID(vResult) + "\"");

		int alignment = ((Integer) vResult
				.getPropertyByName(
						PropertyNameConstant
								.getNameByID(979))
				.getObject()).intValue();//Horizontal 

		int vAlignment = ((Integer) vResult
				.getPropertyByName(
						PropertyNameConstant.getNameByID(1760))
				.getObject()).intValue();//Vertical 

		C(getAlignAttributes(alignment, vAlignment));

		C(">\n");

		String html = null;
		// An object that generates HTML is asked for it once; a non-null result becomes the
		// content and skips the image path below.
		if (vResult instanceof HtmlGeneratable)
		{
			html = ((HtmlGeneratable) vResult).toHTML();
		}
		//get the cell use css
		Rectangle bound = getPixelBounds(vResult);

		// The CSS box uses the pixel bounds, with its Y taken from getY. An invisible box closes
		// the cell at once, before any CSS rule is registered.
		ExpRect rect = new ExpRect((int) bound.getX(), 
				getY(vResult), (int) bound.getWidth(), (int) bound.getHeight());

		//skip when the render size is empty
		if (isInvisibleRectSize(rect))
		{
			C("</td>\n");
			return;
		}

		String style = null;

		String toolTipText = getStringPropertyByName(vResult, "toolTipText");

		String ttStr = "";
		if (toolTipText != null && !toolTipText.equals(""))
			ttStr = " title=\"" + HtmlUtil.HTMLEncode(toolTipText) + "\" ";

		// The CSS rule text has three sources. HTML-generating objects with markup use their own
		// style plus the font size; those without markup add no extra text; all other objects use
		// the external style followed by the result of C(vResult).
		if (vResult instanceof HtmlGeneratable)
		{
			if (html != null)
			{
				String extendStyle = "font-size:"
						+ I(B(vResult, "fontSize"));

				style = ((HtmlGeneratable) vResult).getStyle();
				style += extendStyle;
				writeRectCSS(getStyleID(vResult), rect, style);

				C(html);
			}
			else
			{
				style = null;
				writeRectCSS(getStyleID(vResult), rect, style);
			}
		}
		else
		{
			String aa = C(vResult);
			String extStyle = I(CCUtil.getStringPropertyByName(vResult, "ExternalStyle"));
			style = extStyle + aa;
			writeRectCSS(getStyleID(vResult), rect, style);
		}

		if (html == null)
		{
			Image newImage = null;
			String areaLinks[] = null;
			String areaHreflangs[] = null;
			String areaAccesskeys[] = null;

			Rectangle[] areaHrefRects = null;
			String altObjectNameStr = I(vResult, "Alt");
			try
			{
				// The painter class is named by the UDORenderName property, loaded through
				// DynamicClassManager and created with newInstance. It receives the object's
				// properties and pixel bounds; a bound under 1 pixel in either direction closes
				// the cell with no image.
				JRObjectRender renderComponent = (JRObjectRender) DynamicClassManager
						.getInstance().getClass(
								(String) vResult.getPropertyByName("UDORenderName")
										.getObject()).newInstance();
				if (renderComponent != null)
				{
					renderComponent.setProperty(vResult);
					((Component) renderComponent).setBounds(bound);
					if (bound.width < 1 || bound.height < 1)
					{
						C("</td>\n");
						return;
					}
					//generate a image to html stream
					newImage = new BufferedImage(bound.width, bound.height,
							BufferedImage.TYPE_INT_ARGB);
					// The component is painted into an ARGB image of the bound size, and the
					// graphics context is disposed right after painting.
					Graphics graphics = newImage.getGraphics();
					((Component) renderComponent).paint(graphics);
					graphics.dispose();

					// The image refers to a client-side map named from the style id and the
					// object's hash code, which is the same name the map element below uses.
					String align = C(vResult);

					align += " usemap=\"#" + getStyleID(vResult) + "_"
							+ vResult.hashCode() + "\"";

					String extStyle = "";

					align += altObjectNameStr;
					if (_params.isSect508Html())
						align += I(vResult, "Longdesc");

					extStyle += I(CCUtil.getStringPropertyByName(vResult,
							"ExternalStyle"));

					// The image goes to writeImage with media type 3 and no explicit id, so its
					// file name comes from the image key.
					writeImage(newImage, bound.width, bound.height,
							3, null, align + extStyle);
					if (vResult instanceof HtmlGeneratable)
					{
						areaHrefRects = ((HtmlGeneratable) vResult)
								.getHyperLinkAreas();

						// Hyperlink areas come only from HtmlGeneratable objects. Links are added
						// only when EnableHyperlinkOnHTML is true or absent, and the language and
						// access key arrays only for JHyperLinkRslt objects.
						boolean enableHtmlHyperlink = true;
						if (vResult.getPropertyByName("EnableHyperlinkOnHTML") != null)
							enableHtmlHyperlink = ((Boolean) vResult
									.getPropertyByName("EnableHyperlinkOnHTML")
									.getObject()).booleanValue();
						if (enableHtmlHyperlink)
						{
							areaLinks = ((HtmlGeneratable) vResult)
									.getHyperLinks();

							if (vResult instanceof JHyperLinkRslt)
							{
								areaHreflangs = ((JHyperLinkRslt) vResult)
										.getHreflangs();

								areaAccesskeys = ((JHyperLinkRslt) vResult)
										.getAccesskeys();
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
				// A failure to load or paint the painter is logged and reported to each listener,
				// and the cell is still closed normally afterwards.
				if (JRLog.isError(2))
					JRLog.error(2, 2400104, vResult, ex);

				if (listeners != null)
					for (int l = 0; l < listeners.length; l++)
						listeners[l]
								.noteError(Thread.currentThread(), ex, 1, "");
			}

			StringBuffer areaStrBuilder = new StringBuffer();
			// The map is written only when both areas and links exist. The loop stops at the
			// shorter array: three areas and two links give two area elements.
			if (areaHrefRects != null && areaLinks != null)
			{
				B();
				areaStrBuilder.append("<map name=\"" + getStyleID(vResult)
						+ "_" + vResult.hashCode() + "\">");
				I(areaStrBuilder);

				for (int j = 0; j < areaHrefRects.length
						&& j < areaLinks.length; j++)
				{
					StringBuffer strBuilder = new StringBuffer();
					indent();

					strBuilder.append("<area ");
					if (areaLinks[j] != ""
							&& areaLinks[j].length() > 0)
						strBuilder.append("href=\"" + areaLinks[j] + "\"");

					//hreflang
					String hreflang = areaHreflangs != null ? areaHreflangs[j] : null;
					if (hreflang != null && !hreflang.equals(""))
						strBuilder.append(" hreflang=\"" + hreflang + "\" ");

					//accesskey
					String accesskey = areaAccesskeys != null ? areaAccesskeys[j] : null;
					if (accesskey != null && !accesskey.equals(""))
						strBuilder.append(" accesskey=\"" + accesskey + "\" ");

					// The title is the raw link. A non-empty tooltip adds an encoded alt;
					// otherwise the Alt attribute string is appended instead.
					strBuilder.append(" title=\"" + areaLinks[j]);

					//set alt to replace title
					if (toolTipText != "" && toolTipText != null && toolTipText.length() != 0)
					{
						strBuilder.append("\" alt=\"" + HtmlUtil.HTMLEncode(toolTipText) + "\" ");
					}
					else
					{
						strBuilder.append("\"" + altObjectNameStr + " ");
					}

					// Coordinates are inclusive corners: an area at x 10, y 5 with width 20 and
					// height 8 gives coords 10,5,29,12. The target is an underscore followed by
					// the target property value.
					strBuilder.append(" shape=\"rect\" coords=\""
							+ areaHrefRects[j].x + ','
							+ areaHrefRects[j].y + ','
							+ (areaHrefRects[j].x
							+ areaHrefRects[j].width - 1) + ','
							+ (areaHrefRects[j].y
							+ areaHrefRects[j].height - 1)
							+ "\" target=\"_"
							+ vResult
									.getPropertyByName("target")
									.getObject()
							+ "\">");

					I(strBuilder);
					Z();
					B();
				}

				C("</map>\n");
			}
		}
		C("</td>\n");
	}

	private void writeColumnCell(DSColumn vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight) throws IOException
	{

		// Column objects get an empty cell; for a visible box, a CSS rule is registered under the
		// id with a rect prefix.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		String containerId = getStyleID(vResult);
		ExpRect rect = new ExpRect();
		setRect(vResult, rect, true, true);
		if (isInvisibleRectSize(rect))
		{
			C(">\n");
			C("</td>\n");
		}
		else
		{
			writeObjectRectCSS(vResult, "rect" + containerId);
			C(">\n");
			C("</td>\n");
		}
	}

	private void writeParagraphTextCell(DSParagraphText vResult, int colSpan,
			int rowSpan, int newContainerWidth, int newContainerHeight)
			throws IOException
	{

		// The text sits in a div carrying the plain style id, whose rule writeTextContent
		// registers, while the cell's box rule is registered under the rect-prefixed id.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		String containerId = getStyleID(vResult);
		writeObjectRectCSS(vResult, "rect" + containerId);
		C(">\n");
		C("<div class =\"" + containerId + "\"");
		C(">\n");
		writeTextContent(vResult);
		C("</div>\n");
		C("</td>\n");
	}

	private void writeTextContent(JRVisiableResult vResult) throws IOException
	{
		String borderStyle = "";
		String fontStyle = "";
		String containerId = getStyleID(vResult);
		String extStyle = "";
		extStyle += getTextStyle(vResult)[0];

		// For paragraph text, justified alignment (value 3 on the parent paragraph) with at least
		// one word writes the encoded words one by one from getWords; otherwise the whole text is
		// written encoded in one piece. The text style is then registered under the object's id.
		if (vResult instanceof DSParagraphText)
		{

			String paraText = ((DSParagraphText) vResult).getText();

			int textX = convertUnitToPixel(((DSParagraphText) vResult)
					.getTextX());

			int textY = convertUnitToPixel(((DSParagraphText) vResult)
					.getTextY());

			int superSubScript = CCUtil.getIntPropertyByName(vResult,
					"SupersubScript");
			if (superSubScript == 1 || superSubScript == 2)
			{ //superscript or subscript

				fontStyle = "font-size:"
						+ I((B(vResult, "FontSize")) * 2 / 3);
			}

			int aiAlign = CCUtil.getIntPropertyByName((DSParagraph) vResult
					.getParent(), PropertyNameConstant
					.getNameByID(979));

			int wordsCount = ((DSParagraphText) vResult).getWords().size();
			if (aiAlign == 3 && wordsCount > 0)
			{ //justify

				for (int i = 0; i < wordsCount; i++)
				{

					String subWord = (String) ((DSParagraphText) vResult)
							.getWords().elementAt(i);

					int subTextX = (int) ((DSParagraphText) vResult)
							.getWordsPosition()[i]
							+ (int) ((DSParagraphText) vResult)
							.getTextX();
					int subTextY = (int) ((DSParagraphText) vResult)
							.getTextY();
					subTextX = convertUnitToPixel(subTextX);
					subTextY = convertUnitToPixel(subTextY);

					ExpRect rect = new ExpRect();
					rect.setRect(0, 0, subTextX, subTextY);

					C(HtmlUtil.HTMLEncode(subWord));
				}
			}
			else
			{
				ExpRect rect = new ExpRect();
				rect.setRect(0, 0, textY, textX);

				C(HtmlUtil.HTMLEncode(paraText));
			}
			borderStyle += extStyle;

			writeTextInternalCSS(containerId, borderStyle);
		}
		else if (vResult instanceof DSField)
		{
			// A field on this path writes its string value, encoded.
			DSField subField = (DSField) vResult;

			C(HtmlUtil.HTMLEncode(subField.toString()));
		}
	}

	private boolean hasCellStyle(JRVisiableResult vResult)
	{
		// Decides whether an object has a style of its own. A shadow always counts; otherwise the
		// object has one when the style computed from the rect holding its background is non-empty
		// or it has a background colour. writeFieldCell uses a false answer to fall back to a
		// crosstab cell class.
		if (hasShadow(vResult))
			return true;
		ExpRect rect = new ExpRect();
		String style = "";

		String extStyle = "";
		extStyle += getTextStyle(vResult)[0];

		extStyle += getTextStyle(vResult)[1];

		Color bgColor = C(vResult, "Background");
		rect.setBgColor(bgColor);
		style += I(vResult, rect);
		if ((style.length() <= 0) && (bgColor == null))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Registers a text rule once per id, and the first call decides the rule. An empty style is
	 * remembered but produces no rule, and later calls with the same id return the stored string
	 * and ignore otherStyle. For example, a second call with a bold style after an empty one still
	 * returns empty.
	 */
	protected String writeTextInternalCSS(String writeFromObj, String otherStyle)
	{

		String cssstr = null;
		if (!_idToStyleTable.containsKey(writeFromObj))
		{
			StringBuffer st = new StringBuffer();

			if (otherStyle != null)
			{

				st.append(otherStyle);
			}

			if (st.length() > 0)
				Z("\t." + writeFromObj + "{" + st.toString() + "}\n");

			cssstr = st.toString();
			_idToStyleTable.put(writeFromObj, cssstr);
		}
		else
		{
			cssstr = (String) _idToStyleTable.get(writeFromObj);
		}
		return cssstr;
	}

	protected void exportRender(String containerObjectID, Render vRender, JRVisiableResult vResult) throws IOException, JRStopEngineException {
		// Text renders become positioned divs; every other render is written as an image.
		if (vRender instanceof RenderText)
		{
			writeTextRender(containerObjectID, (RenderText) vRender, vResult);
		} else
		{
			writeImageRender(vRender, vResult);
		}
	}

	private void writeTextRender(
		String writeFromObj,
		RenderText vRender,
		JRObjectResult vObject
	) throws IOException, JRStopEngineException
	{

		boolean hasHref = false;
		// clipString runs before the lines are read, so getVLines and getEveryLinePos below
		// reflect the clipped text.
		vRender.clipString();
		// exportFieldLink is asked only for fields; a true result means the content is followed by
		// a closing anchor tag.
		if (vObject instanceof DSField)
			hasHref = exportFieldLink((DSField) vObject);

		//add the transWhileToHtml
		if (!CCUtil.getBooleanPropertyByName(vObject, "TransWhileToHtml"))
		{
			// Without TransWhileToHtml, the value's string form is written encoded as one piece,
			// with no line positions.
			C(HtmlUtil.HTMLEncode(vObject.toString()));
			if (hasHref)
				C("</a>");
			return;
		}

		Vector showValue = vRender.getVLines();
		int[][] pos = vRender.getEveryLinePos();
		if (showValue != null && pos != null)
		{
			for (int k = 0; k < showValue.size(); k++)
			{

				String containerId = HtmlUtil.HTMLEncode((String) showValue.get(k));
				// Each line's position is converted to pixels, reduced by the left or top border
				// width, and clamped at zero: a 12 px x with a 2 px left border gives margin-left
				// 10, and a 1 px x with a 3 px border gives 0. Only the first line gets a top
				// margin; later lines rely on the divs stacking.
				int x = convertUnitToPixel(pos[k][0])
						- getLeftBorderWidth(((JRVisiableResult) vObject));
				int y = convertUnitToPixel(pos[k][1])
						- getTopBorderWidth(((JRVisiableResult) vObject));
				if (x < 0)
					x = 0;
				if (y < 0)
					y = 0;
				StringBuffer strBuilder = new StringBuffer(100);
				strBuilder.append("<div class=\"" + writeFromObj + "\" "
								+ "style=\"");
				if (hasHref)
				{
					strBuilder.append("cursor:hand;");
				}
				if (k == 0)
					strBuilder.append(" margin-left:" + x + "px;" + "margin-top:" + y + "px;");
				else
					strBuilder.append(" margin-left:" + x + "px;");

				strBuilder.append("\">");
				strBuilder.append(containerId);

				strBuilder.append("</div>\n");
				I(strBuilder);
			}
		}
		else
		{
			// With no lines, a placeholder div holding a non-breaking space fills the cell; when a
			// link is open it gets a hand cursor style instead of the class.
			if (hasHref)
			{
				C("<div style=\"cursor:hand;");
			}
			else
				C("<div class=\"" + writeFromObj);

			C("\">&nbsp</div>");
		}
		if (hasHref)
		{
			C("</a>");
		}
	}

	private void writeImageRender(Render vRender, JRVisiableResult vResult) throws IOException, JRStopEngineException
	{


		// An image that is missing or has no width or height stops here, before any link is
		// opened, so no anchor is left without its closing tag.
		ImageInfo info = J.getImage(true, true, vRender);
		Image newImage = info.getImage();
		if (newImage == null || newImage.getWidth(null) <= 0 || newImage.getHeight(null) <= 0)
			return;
		boolean hasHref = false;
		if (vResult instanceof DSField)
			hasHref = exportFieldLink((DSField) vResult);

		//generate <img width height src=
		if (newImage == null)
			return;
		String align = "";
		String containerID = C(vResult);

		// Rank renders take alt and title from the render; other renders use the object's Alt
		// attribute string.
		if (vRender instanceof RenderRank)
		{

			String alt = vRender.getAlt();
			if (alt != null && !alt.equalsIgnoreCase(""))
				containerID += " alt=\"" + alt + "\"";

			String title = ((RenderRank) vRender).getImageRankTitle();
			if (title != null && !title.equalsIgnoreCase(""))
				containerID += " title=\"" + title + "\"";

		}
		else
		{
			containerID += I(vResult, "Alt");
		}

		align += I(CCUtil.getStringPropertyByName(vResult, "ExternalStyle"));

		int width, height;

		// Image, barcode and rank renders have their size converted to pixels; the sizes of other
		// renders are used unconverted.
		if (vRender instanceof RenderImage || vRender instanceof RenderBarCode | vRender instanceof RenderRank)
		{ //ImageRanking
			width = convertUnitToPixel(info.getWidth());
			height = convertUnitToPixel(info.getHeight());
		}
		else
		{
			width = info.getWidth();
			height = info.getHeight();
		}
		writeImage(
			newImage,
			width,
			height,
			info.getType(),
			null,
			containerID);

		if (hasHref)
			C("</a>");
	}

	private void writeBarcodeCell(DSBarcode vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		// The barcode is drawn by a JReportBarcode placed at the object's pixel bounds. A cell
		// less than 1 pixel wide or high closes empty.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);

		String containerID = getStyleID(vResult);

		C(" class=\"" + containerID + "\"");
		C(">\n");

		Rectangle bound = getPixelBounds(vResult);

		JReportBarcode barcodeObject = new JReportBarcode();

		barcodeObject.setBounds(bound);
		barcodeObject.setProperty(vResult);

		if (newContainerWidth < 1 || newContainerHeight < 1)
		{
			C("</td>\n");
			return;
		}
		// The image is sized to the cell, but only the barcode's bound area is filled white before
		// painting. The ImageInfo carries the bound size, type 0 and no image, so writeImageTag
		// uses the passed image at that size.
		Image newImage = new BufferedImage(
			newContainerWidth,
			newContainerHeight,
			BufferedImage.TYPE_INT_RGB);

		Graphics graphics = newImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, bound.width, bound.height);
		barcodeObject.paint(graphics);

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setWidth(bound.width);
		imageInfo.setHeight(bound.height);
		imageInfo.setType(0);

		writeImageTag(vResult, newImage, imageInfo);

		C("</td>\n");
	}

	private void writeDBPictureCell(DSPicture object, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight) throws IOException
	{

		// Picture stored in a database column: the bytes come from the record cell named by
		// ColumnName.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);

		//get the cell use css
		ExpRect rect = new ExpRect();
		setRect(object, rect, true, true);
		if (isInvisibleRectSize(rect))
		{
			C(">\n");
			C("</td>\n");
			return;
		}

		String containerID = getStyleID(object);

		C(" class=\"" + containerID + "\"");

		writeObjectRectCSS(object, containerID);

		C(">\n");

		indent();
		String columnName = CCUtil.getStringPropertyByName(object,
				"ColumnName");

		DbBinary bin = (DbBinary) object.getRecord().getCell(columnName);
		Image newImage = null;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// A null cell value leaves the cell empty.
		if (!bin.isNull())
		{
			byte data[] = bin.get();
			int mediaDataType = ((Integer) object.getPropertyByName("MediaType")
					.getObject()).intValue();

			if (data != null && data.length > 0)
			{
				// MediaType 2 asks PictureFileFormatDetector for the real type from the bytes.
				// Type 1 is decoded with BitmapReader, and types 0 and 4 with Toolkit.createImage;
				// any other type yields no image and an empty cell.
				if (mediaDataType == 2)
					mediaDataType = PictureFileFormatDetector
							.getPictureFileType(data);

				switch (mediaDataType)
				{
					case 1:
						BitmapReader bmpreader = BitmapReader
								.loadFromBMP(new DataInputStream(
									new ByteArrayInputStream(data)));
						if (bmpreader != null)
						{
							newImage = toolkit.createImage(bmpreader
									.getMemImgSrc());
						}
						break;
					case 0:
					case 4:
						newImage = toolkit.createImage(data);
						break;
				}
			}

			String align = C(object);

			if (newImage != null)
			{
				// The img tag uses the pixel box filled by setRect as its size, not the image's
				// own size.
				writeImage(
					newImage,
					rect.getWidth(),
					rect.getHeight(),
					mediaDataType,
					null,
					align);

			}
		}
		C("</td>\n");
	}

	private void writeChartCell(DSChartPlatform chart, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		// chart.init runs before painting and before the drill-down map is read.
		chart.init();
		List zxVector = new ArrayList();
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		C(">\n");

		Rectangle bound = getPixelBounds(chart);

		// With applet charts on, the image export is skipped and only an empty cell remains.
		if (_params.isExportAppletChart())
		{
			C("</td>\n");
			return;
		}

		if (bound.width < 1 || bound.height < 1)
		{
			C("</td>\n");
			return;
		}
		// The chart is painted onto a white RGB image of its pixel bounds. getChartMapName derives
		// the map name from that image, so the usemap in writeImageTag matches the map element
		// below.
		Image newImage = new BufferedImage(
			bound.width,
			bound.height,
			BufferedImage.TYPE_INT_RGB);

		Graphics graphics = newImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, bound.width, bound.height);
		chart.paint(graphics);

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(newImage);

		writeImageTag(chart, newImage, imageInfo);

		//Drill to detail
		indent();

		String prefix = "";
		C(
				"<map name=\"" + getChartMapName(newImage)
				+ "\">\n");
		List list = chart.getHtmlDrilldownMap();
		for (int i = 0; i < list.size(); i++)
		{

			String titleAttribute = "";
			Map map = (HashMap) list.get(i);

			// Each drill-down entry is a map with title, hyperLink, zValue, xValue, shape and
			// coords. A non-empty hyperLink is used directly as the href.
			String title = (String) map.get("title");
			String hyperlinkAttribute = (String) map.get("hyperLink");
			if (title == null)
				title = "";
			if (hyperlinkAttribute != null && hyperlinkAttribute != "")
			{ //HyperLink
				titleAttribute = hyperlinkAttribute;
			}
			else
			{

				// Otherwise, when drill-down files are included and the chart is drillable with
				// GotoDetail set, the href names a detail file: the prefix from Z(chart), then _z
				// and _x parts for non-empty values, then .html, all escaped. With z East and x Q1
				// this gives prefix_East_Q1.html. Without an href the area still carries its
				// title, alt, shape and coords.
				if (_params.isIncludeDrillDownFile())
				{
					if (canBeDrillDown(chart) && (CCUtil
							.getBooleanPropertyByName(chart, "GotoDetail")))
					{
						String zValue = (String) map.get("zValue");
						if (zValue != null && zValue != "")
							titleAttribute = "_" + zValue;

						String xValue = (String) map.get("xValue");
						if (xValue != null && xValue != "")
							titleAttribute += "_" + xValue;

						if (zxVector.contains(xValue + "_" + zValue))
							titleAttribute = null;

						prefix = Z(chart);
						if (titleAttribute != null)
							titleAttribute = HtmlUtil.escapeFileName(prefix
									+ titleAttribute
									+ ".html");
					}
				}

			}

			indent();
			//title,coords,shape
			C("<area ");
			if (titleAttribute != null && titleAttribute != "")
				C(" href=\"" + titleAttribute + "\"");

			C(" title=\"" + HtmlUtil.HTMLEncode(title) + "\"");
			C(" alt=\"" + HtmlUtil.HTMLEncode(title) + "\"");

			C(" shape=\"" + (String) map.get("shape") + "\"");
			C(" coords=\"" + (String) map.get("coords") + "\"");

			C("/>");
			Z();
		}

		Z();
		indent();
		C("</map>\n");
		Z();

		C("</td>\n");
	}

	private void writeMapCell(DSMap map, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{

		// The map image comes from JReportMap; without one the cell stays empty.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		C(">\n");

		JReportMap reportMap = new JReportMap();

		Image newImage = reportMap.getMapImage(map);
		Vector jobShape = map.getChildren();
		if (newImage != null)
		{
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setImage(newImage);
			writeImageTag(map, newImage, imageInfo);

			StringBuffer strBuilder = new StringBuffer();
			// The map element is both named and identified by map plus the object's hash code.
			strBuilder.append("<map name=\"").append("map" + map.hashCode());
			strBuilder.append("\" id=\"").append("map" + map.hashCode()).append("\">");

			for (int k = 0; k < jobShape.size(); k++)
			{

				// Only children of type 41 contribute areas. An area and each of its labels are
				// added unless Z(..., "Invisible") holds for them.
				JRObjectResult mapChild = (JRObjectResult) jobShape.elementAt(k);
				// area objects of the map
				if (mapChild.getObjectType() == 41)
				{
					DSArea ds_a = (DSArea) mapChild;

					if (!Z(ds_a, "Invisible"))
						exportMapArea(ds_a, strBuilder);

					List labels = ds_a.getChildren();
					for (int n = 0; n < labels.size(); n++)
					{
						JRVisiableResult ds_label = (JRVisiableResult) labels.get(n);

						if (!Z(ds_label, "Invisible"))
							exportMapAreaLabel(ds_label, strBuilder, ds_a);
					}
				}
			}
			strBuilder.append("</map>");

			I(strBuilder);
		}
		C("</td>\n");
	}

	private void writePictureCell(DSPicture vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight)
			throws JRStopEngineException, IOException
	{
		// A picture cell gets its class, CSS rule and img tag only when an image is available;
		// otherwise a log entry is made when trace level 2 is on.
		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);

		ImageInfo info = J.getImage(true, true, vResult);
		Image newImage = info.getImage();
		if (newImage != null)
		{
			String containerId = getStyleID(vResult);
			C(" class=\"" + containerId + "\"");
			writeObjectRectCSS(vResult, containerId);
			C(">\n");
			writeImageTag(vResult, newImage, info);
		}
		else if (JRLog.isTrace(2))
		{
			JRLog.error(2, 2400103, vResult);
		}

		C("</td>\n");
	}

	@Override
	protected StringBuffer getBorderStyle(ExpRect rect)
	{
		StringBuffer str = new StringBuffer();

		// A side whose isChangeby flag is set is left out of the rule; the other sides are added
		// in top, bottom, left, right order.
		if (!rect.isChangeby_topBorder())
			str.append(I("border-top", rect.getTopBorder()));
		if (!rect.isChangeby_bottomBorder())
			str.append(I("border-bottom", rect.getBottomBorder()));
		if (!rect.isChangeby_leftBorder())
			str.append(I("border-left", rect.getLeftBorder()));
		if (!rect.isChangeby_rightBorder())
			str.append(I("border-right", rect.getRightBorder()));

		return str;
	}

	/**
	 * Builds and registers a box rule once per id, and the first call decides it. The rule holds
	 * the given text, the background unless a formula drives Background, the borders unless a
	 * formula drives BorderStyle, and, inside a table object, an ancestor's background when the
	 * rect has none. Later calls with the same id return the stored string whatever the other
	 * arguments, so one id must stand for one style.
	 */
	protected String writeRectCSS(
		JRVisiableResult vResult,
		String getRectStyle,
			ExpRect rect,
			String text)
	{
		String cssstr = null;
		if (!_idToStyleTable.containsKey(getRectStyle))
		{
			StringBuffer strBuilder = new StringBuffer();

			if (text != null)
			{

				strBuilder.append(text);
			}

			Color backColor = rect.getBgColor();
			int BorderWidth = convertUnitToPixel(B(vResult, "BorderWidth"));
			Color BorderColor = C(vResult, "BorderColor");

			if (!CCUtil.isChangeByFormularProperty(vResult, "Background"))
			{
				strBuilder.append(HtmlUtil.getHtmlBgColorTags(backColor));
			}

			if (!CCUtil.isChangeByFormularProperty(vResult, "BorderStyle"))
			{
				strBuilder.append(getBorderStyle(rect));
			}

			if ((backColor == null) && inTableObject)
			{
				fillParentBackground(rect, vResult);
				strBuilder.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
			}

			if (strBuilder.length() > 0)
				Z("\t." + getRectStyle + "{" + strBuilder.toString() + "}\n");

			cssstr = strBuilder.toString();
			_idToStyleTable.put(getRectStyle, cssstr);

		}
		else
		{
			cssstr = (String) _idToStyleTable.get(getRectStyle);
		}
		return cssstr;
	}

	private String writeObjectRectCSS(JRVisiableResult vResult, String writeFromObj)
			throws IOException
	{

		// Element 0 of getTextStyle goes into the registered rule, while element 1 plus the string
		// from setRect is returned for inline use; setRect also fills rect.
		ExpRect rect = new ExpRect();
		String style = "";

		String extStyle = "";
		extStyle += getTextStyle(vResult)[0];

		style += getTextStyle(vResult)[1];

		String angle = style + setRect(vResult, rect, true, true);
		// Sections, bodies and sub-reports skip shadow handling.
		if (vResult instanceof DSSection
				|| vResult instanceof DSBody
				|| vResult instanceof DSSubReport)
		{
			writeRectCSS(vResult, writeFromObj, rect, extStyle);
		}
		else
		{
			// A shadow becomes right and bottom borders of the default shadow width in the shadow
			// colour. An invisible box returns null. When a formula drives the shadow colour, the
			// returned inline style is replaced by just the right and bottom border colours.
			if (hasShadow(vResult))
			{
				//shadow border width
				int linewidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
				if (isInvisibleRectSize(rect))
					return null;

				String shadowColorId = "ShadowColor";
				Color shadowColor = C(vResult, shadowColorId);

				if (CCUtil.isChangeByFormularProperty(vResult, shadowColorId))
				{
					angle = "border-right-color:#" + HtmlUtil.getColorString(shadowColor)
									+ ";border-bottom-color:#" + HtmlUtil.getColorString(shadowColor) + ";";
				}

				rect.setRightBorder(linewidth, shadowColor,
									1);
				rect.setBottomBorder(linewidth, shadowColor,
									 1);
			}

			writeRectCSS(vResult, writeFromObj, rect, extStyle);
		}
		return angle;
	}

	private void writeInnerSizeAttributes(ExpRect rect) throws IOException
	{
		// Shrinks the box by each border whose style is not borderStyle[0], then clamps at zero.
		// Width 100 with 2 px left and right borders of another style gives 96; if the right one
		// has style 0, it gives 98.
		int rectWidth = rect.getWidth();

		//width
		int leftLineWidth = rect.getLeftBorder().getLineWidth();
		if (!rect.getLeftBorder().getLineStyle()
				.equals(ExpLineStyle.borderStyle[0]))
		{
			rectWidth -= leftLineWidth;
		}

		int rightLineWidth = rect.getRightBorder().getLineWidth();
		if (!rect.getRightBorder().getLineStyle()
				.equals(ExpLineStyle.borderStyle[0]))
		{
			rectWidth -= rightLineWidth;
		}

		//height
		int rectHeight = rect.getHeight();
		int topLineWidth = rect.getTopBorder().getLineWidth();
		if (!rect.getTopBorder().getLineStyle()
				.equals(ExpLineStyle.borderStyle[0]))
		{
			rectHeight -= topLineWidth;
		}

		int bottomLineWidth = rect.getBottomBorder().getLineWidth();
		if (!rect.getBottomBorder().getLineStyle()
				.equals(ExpLineStyle.borderStyle[0]))
		{
			rectHeight -= bottomLineWidth;
		}
		rectWidth = (rectWidth > 0) ? rectWidth : 0;
		rectHeight = (rectHeight > 0) ? rectHeight : 0;
		C(" width = \"" + rectWidth + "\" height=\"" + rectHeight + "\"");
	}

	private void writeGridTable(CTGridInfo grid) throws IOException,
			JRStopEngineException, InstantiationException,
			IllegalAccessException, ClassNotFoundException
	{

		// Lays out a crosstab grid cell that holds several children as a nested table the size of
		// its background rectangle, filled with its fill colour.
		Vector childrens = grid.getChildren();
		int x = 0, y = 0, newStartYPos = (int) grid.bgRect.getY();
		int width = (int) grid.bgRect.getWidth(), height = (int) grid.bgRect
				.getHeight();
		CalculatedTableMaker gridInfo = calculateTableMaker(childrens,
				new ParentInfo(x, y, width, height, newStartYPos));
		int[] y_array = gridInfo.getRowHeights(); //rows
		int[] x_array = gridInfo.getColumnWidths(); //cols
		int r = y_array.length, c = x_array.length;

		int containerWidth = convertUnitToPixel((int) grid.bgRect.getWidth());
		int containerHeight = convertUnitToPixel((int) grid.bgRect.getHeight());
		C("<table border=0 cellpadding=0 cellspacing=0 width=\""
				+ containerWidth + "\" height=\"" + containerHeight + "\"");
		Color bgColor = grid.fillColor;
		if (bgColor != null)
			C(" bgcolor=\"#" + HtmlUtil.getColorString(bgColor) + "\"");
		C(">\n");
		for (int i = 0; i < r; i++)
		{
			C("<tr>\n");
			for (int j = 0; j < c; j++)
			{
				long key = ExcelToolkit.createKey(i, j);
				TableCell cell = (TableCell) gridInfo.getTableCells().get(
						new Long(key));
				// Positions without a cell, and cells without an object, produce no td here. The
				// span names are crossed as in writeContainerTable.
				if (cell == null)
					continue;
				int colSpan = cell.getRowSpan() + 1;
				int rowSpan = cell.getColumnSpan() + 1;
				int cellWidth = x_array[j];
				int cellHeight = y_array[i];
				if (colSpan != 1)
				{
					for (int x1 = 1; x1 < colSpan; x1++)
					{
						cellHeight += y_array[i + x1];
					}
				}
				if (rowSpan != 1)
				{
					for (int x1 = 1; x1 < rowSpan; x1++)
					{
						cellWidth += x_array[j + x1];
					}
				}
				int pixelWidth = convertUnitToPixel(cellWidth);
				int pixelHeight = convertUnitToPixel(cellHeight);
				Object object = cell.getObject();
				if (object != null)
				{
					writeObject((JRObjectResult) object, rowSpan, colSpan,
							pixelWidth, pixelHeight);
				}
			}
			C("</tr>\n");
		}
		C("</table>\n");
	}

	void writeCrossTab(DSCrossTab grid, int colSpan, int rowSpan)
			throws IOException, JRStopEngineException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException
	{
		// Writes one crosstab as a table; nothing is produced when Z(grid) holds.
		if (Z(grid))
			return;

		ExpRect rect = new ExpRect();
		// setRect fills the box and returns style text that is appended unchanged into the table
		// start tag; the table class gets a font-size 0 rule.
		String extStyle = setRect(grid, rect, true, true);

		String containerId = getStyleID(grid);
		writeRectCSS(containerId, rect, "font-family:Arial;font-size:0px;");

		C("<table cellpadding=\"0\" cellspacing=\"0\" class=\""
				+ containerId + "\"");
		writeSpanAttributes(colSpan, rowSpan);

		// The table size is the box minus its visible borders, as computed by
		// writeInnerSizeAttributes.
		writeInnerSizeAttributes(rect);
		if (extStyle != null)
			C(extStyle);

		if (_params.isSect508Html())
			C(I(grid, "Summary"));

		C(C(grid));
		C(">\n");

		// getGridInfos gives one list of CTGridInfo per row. A cell whose pixel rectangle is
		// invisible is skipped with no td.
		List gridInfos = grid.getGridInfos();
		for (int i = 0; i < gridInfos.size(); i++)
		{
			indent();
			C("<tr>\n");
			List rowChilderns = (List) gridInfos.get(i);
			for (int j = 0; j < rowChilderns.size(); j++)
			{
				CTGridInfo gridInfo = (CTGridInfo) rowChilderns.get(j);
				ExpRect cellRect = new ExpRect(
						convertUnitToPixel(gridInfo.bgRect.x),
						convertUnitToPixel(gridInfo.bgRect.y),
						convertUnitToPixel(gridInfo.bgRect.width),
						convertUnitToPixel(gridInfo.bgRect.height));

				if (isInvisibleRectSize(cellRect))
					continue;

				//border
				boolean hasborder = Z(grid, "Hasborder");
				// With Hasborder set, every cell gets a 1 px border in the crosstab's border
				// colour.
				Color BorderColor = C(grid, "BorderColor");

				if (hasborder)
					cellRect.setBorderStyle(1,
										 BorderColor,
										 1);
				//fillcolor
				if (gridInfo.fillColor != null)
				{
					cellRect.setBgColor(gridInfo.fillColor);
				}

				// The cell class name is built from the pixel width, the height and the background
				// colour string, for example c80X20 followed by the colour. Cells alike in these
				// three values share one rule.
				String curStyle = "c"
						+ cellRect.getWidth()
						+ "X"
						+ cellRect.getHeight()
						+ HtmlUtil.getColorString(cellRect.getBgColor());
				writeRectCSS(curStyle, cellRect, null);
				if (gridInfo != null)
				{
					// A cell with several children becomes a td with the first child's cell
					// attributes, its spans and its pixel size, holding a nested grid table from
					// writeGridTable.
					if (gridInfo.getChildren().size() > 1)
					{ //multiline
						C("<td ");
						if (gridInfo.getChildren().size() > 0)
							writeTableCellAttributes((JRObjectResult) gridInfo
													 .getChildren().get(0));

						int width = convertUnitToPixel((int) gridInfo.bgRect
													   .getWidth());
						int height = convertUnitToPixel((int) gridInfo.bgRect
														.getHeight());

						int colWidth = gridInfo.getColSpan();
						int rowHeight = gridInfo.getRowSpan();

						if (colWidth > 1)
							C(" colspan=\"" + colWidth + "\" ");
						if (rowHeight > 1)
							C(" rowspan=\"" + rowHeight + "\" ");

						C(" width=\"" + width + "\"");
						C(" height=\"" + height + "\"");
						C(" class=\""
									+ curStyle + "\">");

						indent();

						writeGridTable(gridInfo);

						B();
						Z();

						B();
						C("</td>");
					}
					else
					{
						// A single child is taken as a DSField and written by writeFieldCell, with
						// the cell class as the fallback class and the field's own size.
						Vector gridChilds = gridInfo.getChildren();
						if (gridChilds.size() != 0)
						{
							DSField field = (DSField) gridChilds
											 .elementAt(0);
							int width = convertUnitToPixel(field.getWidth());
							int height = convertUnitToPixel(field.getHeight());

							int rowWidth = gridInfo.getColSpan();
							int colHeight = gridInfo.getRowSpan();

							writeFieldCell(
								field,
								rowWidth,
								colHeight,
								width,
								height,
								curStyle);
						}
						else
						{
							// An empty cell is written only at the top-left position, as a
							// placeholder carrying only its spans; other empty positions add no
							// td.
							if (i == 0 && j == 0)
							{ // for 0*0 cell
								indent();
								C("<td colspan=\"" + gridInfo.getColSpan() + "\" rowspan=\"" + gridInfo.getRowSpan() + "\"></td>");
								Z();
							}

						}
					}

				}
			}

			B();
			C("</tr>");
			Z();
		}

		B();
		C("</table>");
		Z();
	}

	private void writeFieldCell(JRVisiableResult vResult, int colSpan, int rowSpan,
			int newContainerWidth, int newContainerHeight, String showColor)
			throws IOException, JRStopEngineException
	{

		C("<td ");
		writeSizeAttributes(newContainerWidth, newContainerHeight);
		writeSpanAttributes(colSpan, rowSpan);
		// An invisible object keeps an empty sized cell so the grid stays aligned.
		if (isInvisibleObj(vResult))
		{
			C(">\n");
			C("</td>\n");
			return;
		}

		// Navigate buttons and filter controls hold their own render, while fields get theirs from
		// S.getRender. A RenderHidden leaves the cell empty.
		Render render = null;
		if (vResult instanceof DSNavigateButton)
		{
			render = ((DSNavigateButton) vResult).getRender();
		}
		else if (vResult instanceof DSFilterControl)
		{
			render = ((DSFilterControl) vResult).getRender();
		}
		else if (vResult instanceof DSField)
		{
			render = S.getRender((DSField) vResult);
		}
		if (render instanceof RenderHidden)
		{
			C(">\n");
			C("</td>\n");
			return;
		}
		//get the cell use css
		String containerObjectID = getStyleID(vResult);

		// A crosstab class is used only when the object has no style of its own and a class was
		// passed in; otherwise the cell gets the rect-prefixed id and its registered rule.
		if (!hasCellStyle(vResult) && (showColor != null))
		{

			C(" class=\"" + showColor + "\"");
			C(">\n");
		}
		else
		{
			C(" class=\"rect" + containerObjectID + "\"");
			writeObjectRectCSS(vResult, "rect"
					+ containerObjectID);
			C(">\n");
		}

		String textStyle = getTextStyle(vResult)[0];
		ExpRect rect = new ExpRect();
		// The inner box is taken with both setRect flags false; an invisible box closes the cell
		// with no content.
		setRect(vResult, rect, false, false);
		if (isInvisibleRectSize(rect))
		{
			C("</td>\n");
			return;
		}

		// The text rule goes under the plain id used by the divs of writeTextRender. The render's
		// cache is cleared once its content is written.
		writeTextInternalCSS(containerObjectID, textStyle);
		exportRender(containerObjectID, render, vResult);
		render.clearCacheRender();

		Z();
		B();
		C("</td>\n");
	}

	private void fillParentBackground(ExpRect rect, JRVisiableResult vResult)
	{
		// Walks up the visual parents and takes the first background found: for a cell in a row
		// with none, inside a table with blue, the rect gets blue. For a DSTableObject only the
		// direct parent is checked. If no background is found, the rect's background is set to
		// null.
		Color bgColor2 = null;
		JRVisiableResult temp = vResult;
		while ((temp.getParent() != null)
				&& temp.getParent() instanceof JRVisiableResult)
		{
			temp = (JRVisiableResult) temp.getParent();
			bgColor2 = C(temp, "Background");
			if (bgColor2 != null || vResult instanceof DSTableObject)
				break;
		}
		rect.setBgColor(bgColor2);
	}

	/**
	 * Writes the img tag for a cell object. Maps and charts use their pixel bounds as the image
	 * size, plus a usemap name. Pictures use the ImageInfo's image, type and converted size, an id
	 * from getDSPictureImgID and a user link. Other objects use the ImageInfo size unconverted.
	 */
	private void writeImageTag(JRVisiableResult vResult, Image newImage, ImageInfo imageInfo) throws IOException, JRStopEngineException
	{
		Rectangle rect = getPixelBounds(vResult);
		int rectWidth = (int) rect.getWidth();
		int rectHeight = (int) rect.getHeight();

		String mapName = null;
		int meidaType = 0;
		int objectHashCode = 0;
		if (vResult instanceof DSMap)
		{
			mapName = ((DSMap) vResult).getName();
			meidaType = imageInfo.getType();
			objectHashCode = ((DSMap) vResult).hashCode();
		}
		else if (vResult instanceof DSChartPlatform)
		{
			mapName = getChartMapName(newImage);
			meidaType = _params.getExportImageType();
		}
		boolean hasHref = false;

		if (vResult instanceof DSPicture)
		{
			hasHref = createUserLink(vResult);
		}

		int imageWidth;
		int imageHeight;
		if (vResult instanceof DSPicture)
		{
			newImage = imageInfo.getImage();
			meidaType = imageInfo.getType();
			imageWidth = convertUnitToPixel(imageInfo.getWidth());
			imageHeight = convertUnitToPixel(imageInfo.getHeight());
		}
		else if (vResult instanceof DSMap || vResult instanceof DSChartPlatform)
		{
			imageWidth = rectWidth;
			imageHeight = rectHeight;
		}
		else
		{
			Dimension newRect = new Dimension(imageInfo.getWidth(), imageInfo
					.getHeight());

			imageWidth = (int) newRect.getWidth();
			imageHeight = (int) newRect.getHeight();
		}

		String id = null;
		if (vResult instanceof DSPicture)
			id = getDSPictureImgID(vResult, newImage);

		//generate <img width height src=

		String align = "";
		// A chart's usemap is its map name; a map's is Map followed by its hash code.
		if (mapName != null)
		{
			if (vResult instanceof DSChartPlatform)
			{
				align += " usemap=\"#" + mapName
						+ "\"";
			}
			else
			{
				align += " usemap=\"#Map" + objectHashCode + "\"";
			}
		}

		align += I(vResult, "Alt");
		String containerId = C(vResult);
		align += containerId;

		indent();
		writeImage(newImage, imageWidth, imageHeight, meidaType, id, align);
		// A link opened by createUserLink is closed after the image.
		if (hasHref)
		{
			Z();
			B();
			C("</a>");
		}
		Z();
		B();
	}

	private void writeCrossTabTableStart(DSCrossTab baseCT, int containerWidth,
			int containerHeight) throws IOException
	{

		C(
				"<table class=\"c0\" cellpadding=\"0\" cellspacing=\"0\" width=\""
						+ containerWidth + "\" height=\"" + containerHeight
						+ "\"");

		// With Hasborder, the table gets a 1 px border in the border colour; a Background colour
		// becomes bgcolor.
		boolean hasBoder = Z(baseCT, "Hasborder");
		Color borderColor = C(baseCT, "BorderColor");
		if (hasBoder)
		{
			C(" border=\"1\"");
			C(" bordercolor=\"#" + HtmlUtil.getColorString(borderColor) + "\"");
		}

		Color bgColor = C(baseCT, "Background");
		if (bgColor != null)
		{
			C(" bgcolor=\"#" + HtmlUtil.getColorString(bgColor) + "\"");
		}

		if (_params.isSect508Html())
			C(I(baseCT, "Summary"));

		C(">\n");
	}

	/**
	 *
	 * @param jrImage JR Image 对象
	 * @param id String image address and id
	 * @param type int image type
	 * @param align String ajustment attributes
	 */
	private void writeImage(Image jrImage, int imageWidth,
			int imageHeight, int type, String id, String align)
			throws IOException
	{
		// Saves an image once and writes an img tag for it; a null image does nothing.
		if (jrImage == null)
			return;

		String fileName;
		try
		{
			// The pool key is the given id, or else the absolute value of the key imgKeyMaker
			// generates for the image. If that throws, the error is logged and reported to
			// listeners, and no tag is written.
			if (id == null)
				fileName = "" + Math.abs(imgKeyMaker.generate(jrImage)
						.intValue());
			else
				fileName = id;
		}
		catch (Exception ex)
		{
			if (JRLog.isTrace(2))
				JRLog.error(2, 2400105, jrImage);

			if (listeners != null)
				for (int l = 0; l < listeners.length; l++)
					listeners[l].noteError(Thread.currentThread(), ex, 1, "");
			return;
		}

		// A key not yet in _imgPool is saved under the current page's file head, an underscore and
		// the key. A successful save is added to the result file list and pooled, so repeated
		// images reuse one file; a failed save leaves the key unpooled.
		if (!_imgPool.containsKey(fileName))
		{
			String savedFile = HtmlUtil.I(
					getFilenameHead(_currentProcessPageCount) + "_" + fileName,
					jrImage, type);
			if (savedFile != null)
			{
				_rstFileList.add(savedFile);
				_imgPool.put(fileName, HtmlUtil.getFilename(savedFile));
			}
		}

		C("<img border=\"0\" ");
		C("width=\"" + imageWidth
				+ "\" height=\"" + imageHeight + "\" ");

		String imageName = (String) _imgPool.get(fileName);

		C(" src=\"");

		// For HTML mail the source is a cid content-id reference built from the image name;
		// otherwise the image name is prefixed with the configured URI when one is set.
		if (_params.isForHtmlMail())
		{
			C("cid:" + imageName + ".mail@reports.example\"");
		}
		else
		{
			String path = _params.getURI();
			if (path != null && path.length() != 0)
				C(path);

			C(imageName + "\" ");
		}

		if (align != null)
			C(align);

		C(" />");
	}

	/**
	 * Each call uses a fresh CalculatedTableMaker. The grid writers read its row heights, its
	 * column widths and its cell map keyed by ExcelToolkit.createKey(row, column).
	 */
	private CalculatedTableMaker calculateTableMaker(Vector childrens,
			ParentInfo vo)
	{
		CalculatedTableMaker calcTableMaker = new CalculatedTableMaker(0);
		calcTableMaker.calculateTable(childrens, vo);
		return calcTableMaker;
	}

	private CalculatedTableMaker calculateTableObjectMaker(DSTableObject childrens,
			int vo)
	{
		// Table objects are laid out from the object itself, its start Y position and S, instead
		// of from a child list.
		CalculatedTableMaker calcTableMaker = new CalculatedTableMaker(0);
		calcTableMaker.calculateTable(childrens, vo, S);
		return calcTableMaker;
	}
}
