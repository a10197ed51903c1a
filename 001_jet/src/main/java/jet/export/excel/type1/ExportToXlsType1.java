/*
 * Exports a report's pages into one multi-sheet .xls workbook in two passes over the
 * communicator's page stream. The first pass registers colours, charts and column templates for
 * each page and notes whether any page is landscape. The second pass builds a row template for
 * each page, resolves formulas against the current sheet, merges row and column templates into
 * cells, and hands them to ExcelSheetMaker, which reports when the next page must start a new
 * sheet. Containers that get their own sheets are grouped by sheet name into LogicSplit objects
 * through addContainerToSheet, prepareSplit and the shared sheetCounters, lastPositions and
 * splitsBySheet tables. The workbook is written only after every sheet is closed and the formula
 * records are made.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChart;
import jet.export.excel.ExcelToolkit;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.LongKeyHashtable;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Workbook;
import jet.util.EngineErrorListener;

/** 
 * 导出成多个sheet的Excel
 * 此导出器以复杂长度匹配(Match Layout)方式导出Excel
 */
public class ExportToXlsType1 extends AbstractExporter {

    /**
     * Taken from the communicator, or the JVM default locale when it has none; passed to the
     * chart, sheet maker and every LogicSplit.
     */
    private final Locale locale;

    /**
     * Communicator encoding, or "UTF-8" when it is null; used by the workbook, colour maker, chart
     * and formula records.
     */
    private final String encoding;

    private final int wordWrapType;

    private final boolean exportShape;

    private final boolean shareLabel;

    /**
     * Always 1 here; passed to both template makers and to each LogicSplit.
     */
    private final float columnTemplateScale;

    private final String printPageHeader;

    private final String printPageFooter;

    private final boolean printGridlines;

    /**
     * Maps a container to "sheetName_suffix", filled by recordSheetReference and removed on first
     * read by getSheetSuffix.
     */
    private Hashtable sheetSuffixes;

    /**
     * Obtained from the workbook in publish, so it is null until an export starts.
     */
    private GlobalWorksheet globalWorksheet;

    /**
     * Replaced by a fresh enumeration before the second pass, because the first pass consumes it;
     * new LogicSplit objects receive whichever one is current.
     */
    private CommEnumeration pageEnumeration;

    /**
     * Maps the name from cache.getSheetName to its LogicSplit; every key is also added to
     * sheetNames at the same time.
     */
    private Hashtable splitsBySheet;

    private ExcelFomular formula;

    private Workbook workbook;

    /**
     * Maps a container template to the last position key seen for it, so isNewPosition can tell a
     * repeat of a template from a new occurrence.
     */
    private Hashtable lastPositions;

    // 大写的sheet名 -> 计数器
    private Hashtable sheetCounters;

    /**
     * Holds temporary data for both passes; each export clears it and sets it to null in a finally
     * block.
     */
    private ExcelCache cache;

    // 当前页号
    private int pageNumber;

    //maximum number of rows per sheet.
    public static int MAX_ROWNUMBER = 65000;

    /**
     * Values stored in the per-page flags matrix; createCell marks the start cell of each placed
     * element with HOLD_CELL.
     */
    public static byte EMPTY_CELL = 0;

    public static byte HOLD_CELL = 1;

    public static byte PROCESSED_CELL = 2;

    /**
     * Split sheet names in creation order, iterated by calculateSplitColumns and
     * closeSplitWorkSheets.
     */
    private ArrayList sheetNames;

    /**
     * Row limit per sheet taken from header 0 and clamped in publish.
     */
    private int rowsPerSheet;
    
    /**
     * 构造函数
     * @param communicator 报表数据通道
     * @param excelParameter Excel导出格式
     */
    public ExportToXlsType1(Communicator communicator,
            ExcelParameter excelParameter) {
        // Must be set first, because the locale and encoding below are read from it.
        _commu = communicator;
        Locale loc = _commu.getLocale();
        if (loc == null) {
            this.locale = Locale.getDefault();
        } else {
            this.locale = loc;
        }
        String encoding = _commu.getEncoding();
        if (encoding == null) {
            encoding = "UTF-8";//NOI18N
        }
        this.encoding = encoding;
        this.wordWrapType = excelParameter.getWordWrapType();
        this.exportShape = excelParameter.isExportShape();
        // The cache is created with the shape option so later stages can tell whether shapes are
        // exported.
        this.cache = new ExcelCache(exportShape, null, "MatchLayout");
        this.shareLabel = excelParameter.isShareLabel();
        this.columnTemplateScale = 1;
        this.printPageHeader = excelParameter.getPrintPageHeader();
        this.printPageFooter = excelParameter.getPrintPageFooter();
        this.printGridlines = excelParameter.isPrintGridlines();

        // ======== 公共信息 ================
        sheetReferences = new Hashtable();
        // All lookup tables start empty; the second-pass logic relies on the counter and position
        // tables being present.
        sheetSuffixes = new Hashtable();
        splitsBySheet = new Hashtable();
        sheetNames = new ArrayList();
        lastPositions = new Hashtable();
        sheetCounters = new Hashtable();
    }

    /**
     * 获得监听器
     * @return EngineErrorListener[] 
     */
    public EngineErrorListener[] getListeners() {
        return this.listeners;
    }

    /**
     * 导出Excel文件
     * @param fileName 文件名
     * @throws ExpException
     * @throws JRStopEngineException
     * @return List
     */
    public List exportToFile(String fileName) throws ExpException,
            JRStopEngineException {
        // Appends the extension when missing, for example "report" becomes "report.xls". The check
        // is case-sensitive, so "a.XLS" becomes "a.XLS.xls".
        if (!fileName.endsWith(".xls")) {
            fileName = fileName + ".xls";
        }
        super.checkFilePathExist(fileName);
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                // The buffer must be flushed before the inner finally closes the file stream;
                // closing the underlying stream does not write bytes still held in the buffer.
                BufferedOutputStream bo = new BufferedOutputStream(out);
                publish(bo);
                bo.flush();
            } finally {
                out.close();
            }
        } catch (IOException ioe) {
            treatIOException(ioe,fileName,true);
        } finally {
            // Runs whether export succeeds or fails, so the exporter's cache is released after
            // every call.
            if (cache != null) {
                cache.clear();
                cache = null;
            }
        }
        
        // Returns a single-element list holding the name actually written, including any added
        // extension.
        Stack fileNames = new Stack();
        fileNames.push(fileName);
        return fileNames;
    }

    /**
     * 导出Excel到输出流
     * @param os 输出流
     * @throws ExpException
     * @throws JRStopEngineException
     */
    public void exportToStream(OutputStream os) throws ExpException,
            JRStopEngineException {
        // The caller's stream is only flushed, never closed, so the caller keeps ownership of it.
        super.checkOutputStream(os);
        try {
            BufferedOutputStream bo = new BufferedOutputStream(os);
            publish(bo);
            bo.flush();
        } catch (IOException ioe) {
            treatIOException(ioe, "", false);
        } finally {
            if (cache != null) {
                cache.clear();
                cache = null;
            }
        }
    }

    /**
     * 导出Excel
     * 
     * @param outputStream
     * @throws IOException
     * @throws ExpException
     * @throws JRStopEngineException
     */
    private void publish(BufferedOutputStream outputStream) throws IOException,
            ExpException, JRStopEngineException {
        // Opens a log indentation that is closed by the deIndent call at the end of a normal run.
        JRLog.indent("Export to Excel File.");
        traceOptions();

        // ===== 开始时间 =======
        long lstart = System.currentTimeMillis();
        if (JRLog.isTrace(5)) {
            JRLog
                    .trace(5, 5405001, new Object[] { new Time(
                            lstart) });
        }

        // ======等待直到数据展开完毕======
        waitCommunicator();

        if (JRLog.isTrace(5)) {
            // ====时间=====
            long lwaitEnd = System.currentTimeMillis();
            JRLog.trace(5, 5405002, new Time(lwaitEnd));
        }

        // Formula handling gets its own copy of the communicator parameters, or an empty table
        // when there are none.
        Hashtable parder = copyParams();

        // ======= 准备工作簿 ========
        // 得到Excel缓存范围
        int cacheSize = _commu.getHeaderInfo(0)
                .getExcelBufSize();
        // The workbook buffer size comes from the first header and spills to the cache's temporary
        // directory.
        this.workbook = new Workbook(encoding, cacheSize, cache
                .getTemporaryPath().getAbsolutePath());
        this.globalWorksheet = workbook.getGlobalWorksheet();
        globalWorksheet.setShareLabel(shareLabel);

        // =======颜色组件=========
        ExcelColor colorMaker = new ExcelColor(globalWorksheet, encoding);

        // 构造公式管理器
        formula = new ExcelFomular(parder, this, cache);
        formula.setCommunicator(_commu);

        // ====== 页面枚举器 ==========
        pageEnumeration = new CommEnumeration(_commu);
        // Clamps out-of-range settings, for example -1 or 70000 become 65000; 0 and values up to
        // 65000 are kept.
        this.rowsPerSheet = _commu.getHeaderInfo(0).getRowsPerSheet();
        if ((rowsPerSheet < 0) || (rowsPerSheet > MAX_ROWNUMBER)) {
            rowsPerSheet = MAX_ROWNUMBER;
        }

        // =======颜色注册管理器=====
        ExcelColorRegister colorRegister = new ExcelColorRegister(this,
                colorMaker, formula, cache);
        // ====动态图表注册管理器======       
        ExcelChart chart = new ExcelChart(_commu, globalWorksheet, encoding,
                locale, cache);
        // ====列模板组件========
        ExcelColTemplateMaker columnTemplatePrepare = new ExcelColTemplateMaker(
                columnTemplateScale,cache);

        long countChartRegister = 0;
        long countChartProcess = 0;
        long interval = 0;
        boolean pageLandScape = false;

        // ======第一次遍历页面-----
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5405003);
        }
        long startrender = 0;
        long pageRenderInterval = 0;
        long istart = System.currentTimeMillis();
        // First pass. pageNumber counts from 1, so getCurrentPageNum gives the current page to
        // collaborators while registration runs.
        for (pageNumber = 0; pageEnumeration.hasMoreElements(); ) {

            // 检查停止进程
            try {
                // On a stop request, local helpers are dropped and the stop is rethrown wrapped in
                // an ExpException.
                ExportUtil.checkStop(_commu);
            } catch (JRStopEngineException e) {
                colorRegister = null;
                chart = null;
                columnTemplatePrepare = null;
                formula = null;
                workbook = null;
                colorMaker = null;
                throw new ExpException(e);
            }

            // 一页一页的遍历
            pageNumber++;
            startrender = System.currentTimeMillis();
            DSPage page = (DSPage) pageEnumeration.nextElement();
            interval = interval + (System.currentTimeMillis() - startrender);

            // 注册颜色
            colorRegister.registerColorForPage(page);
            // 注册图表
            chart.register(page, pageNumber);
            // 列宽
            columnTemplatePrepare.makeTemplate(page);
            // 根据页面的宽高判断是否横向
            pageLandScape = pageLandScape || isLandScape(page.getPageArea());

        }
        // 把颜色设置到GlobalWorksheet中
        globalWorksheet.makePalette();

        // 注册图表结束
        chart.registerEnd();
        // Sheet counters restart so that numbering in the second pass begins afresh.
        sheetCounters.clear();
        columnTemplatePrepare.calculate();
        long iend = System.currentTimeMillis();
        // Split column layouts are computed after the main column template, in the order the split
        // sheets were created.
        calculateSplitColumns();
        // ======获得列模板=========
        LongKeyHashtable colTemplate = columnTemplatePrepare.getTemplate();
        LongKeyHashtable imageColTemplate = columnTemplatePrepare.getImageTemplate();
        int[] widths = columnTemplatePrepare.getColumnWidths();
        // ======获得行的起始点===========       
        int startRow = 0;
        // ======第二次遍历页面-----
        pageEnumeration = new CommEnumeration(_commu);

        //sheetMaker构造
        ExcelSheetMaker sheetMaker = new ExcelSheetMaker(workbook,
                globalWorksheet, pageEnumeration, _commu, this, cache);
        sheetMaker.setColumnWidths(widths);
        //设置页眉页脚
        sheetMaker.setPrintPageHeaderAndFooter(this.printPageHeader,
                this.printPageFooter);
        //设置打印网格线
        sheetMaker.setPrintGridlines(printGridlines);
        sheetMaker.setLocale(locale);
        sheetMaker.setExcelLandScape(pageLandScape);
        sheetMaker.wordWrap(this.wordWrapType);
        String sheetsName =
            _commu.getHeaderInfo(0).getExcelSheetName();
        sheetMaker.setSheetNameKeyWords(sheetsName);
        // Sheet position starts at 1 and grows by one each time addCells reports that the next
        // page begins a new sheet.
        short sheetPos = 1;
        sheetMaker.openWorkBook(cache.getSheetName(sheetsName, sheetPos));
        sheetMaker.setMaxRow(rowsPerSheet);
        // 构造模板维护组件
        ExcelRowTemplateMaker rowTemplatePrepare = new ExcelRowTemplateMaker(
                columnTemplateScale,cache);

        boolean newPage = false;

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5405010, new Object[] { new Long(iend - istart) });
            JRLog.trace(5, 5405004);
        }
        // Resets the cache key before the second pass; pageNumber is also reset so pages are
        // numbered from 1 again.
        cache.resetKey();
        pageNumber = 0;
        ExcelChartRegister dynamicChartRegister = null;
        // When the chart reports logic splits, dynamic chart registration is skipped and chart is
        // set to null, which also skips the final chart flush after the loop.
        boolean isLogicSplit = chart.hasSplit();
        if (!isLogicSplit) {
            // ========= 维护好各图表的位置,方便获取到每张图所在sheet的位置===
            dynamicChartRegister = new ExcelChartRegister(chart,cache);
        } else {
            chart = null;
        }

        long rsPgCount = 0;
        long rsAdCount = 0;
        long intval2 = 0;

        // 第二遍遍历
        while (pageEnumeration.hasMoreElements()) {

            // check stop 
            try {
                ExportUtil.checkStop(_commu);
            } catch (JRStopEngineException e) {
                rowTemplatePrepare = null;
                columnTemplatePrepare = null;
                formula = null;
                workbook = null;
                dynamicChartRegister = null;
                sheetMaker = null;
                throw new ExpException(e);
            }

            pageNumber++;
            startrender = System.currentTimeMillis();
            DSPage page = (DSPage) pageEnumeration.nextElement();
            interval = interval
                    + (System.currentTimeMillis() - startrender);

            // Rows are laid out per page. Example: page 1 has 30 rows, so offset is 0 and startRow
            // is 30. Page 2 has 20 rows, so offset is 30 and startRow is 50. If addCells for page
            // 2 returned true, page 3 uses offset 0, resets startRow, and sheetPos becomes 2.
            rowTemplatePrepare.makeTemplate(page);
            int rows = rowTemplatePrepare.calculate();
            int offset;
            // newPage comes from the previous page's addCells call, so the switch to a new sheet
            // takes effect on the following page.
            if (newPage) {
                offset = 0;
                startRow = 0;
                sheetPos++;

            } else {
                offset = startRow;
            }
            startRow = startRow + rows;
            LongKeyHashtable rowTemplate = rowTemplatePrepare.getRowTemplate();
            LongKeyHashtable imageRowTemplate = rowTemplatePrepare.getRowImageTemplate();
            int[] heights = rowTemplatePrepare.getRowHeights();
            // One flag per page row and per template column, indexed relative to the page rather
            // than the sheet.
            byte[][] flags = new byte[heights.length][widths.length];

            // rowTemplatePrepare还有个printables用来放置行列交叉的报表元素
            ArrayList printables = rowTemplatePrepare.getPrintableObjects();

            //计算公式适用页面的sheet名
            formula.newSumsPerPg();
            String oldSheetName = formula.getSheetName();
            formula.setCurrentSheetName(sheetMaker.getCurrentSheetName());

            // 处理公式
            formula.searchFormula(page, colTemplate, rowTemplate, printables,
                    offset);

            // 恢复公式的sheet名称
            formula.setCurrentSheetName(oldSheetName);

            //把各个元素放到指定的列中去
            ArrayList curData = createCell(colTemplate, rowTemplate, imageColTemplate,
                    imageRowTemplate, printables, offset, flags);
            //计算hyperlink
            if ((curData != null) && (curData.size() > 0)) {
                ExcelCell firstnode = (ExcelCell) curData.get(0);
                Integer linkRowObj = new Integer(firstnode.row);
                linkedReports.put(new Integer(pageNumber), linkRowObj);
            }
            //设置行高
            sheetMaker.setRowHeight(heights, offset);
            List curChart = null;
            // Without logic splits, charts are placed at the current offset and sheet position and
            // handed to the sheet maker with this page's cells.
            if (dynamicChartRegister != null) {
                // 处理图表
                dynamicChartRegister.registerDynamicChart(page, colTemplate,
                        rowTemplate, imageColTemplate, imageRowTemplate, printables,
                        offset, sheetPos, pageNumber, sheetMaker);
                curChart = dynamicChartRegister.getCurChart();
            }

            sheetMaker.setExcelFormula(formula);
            sheetMaker.setCharts(curChart);

            startrender = System.currentTimeMillis();
            // The return value decides whether the next page starts on a new sheet.
            newPage = sheetMaker.addCells(curData, offset,
                    flags, isLogicSplit);
            rsAdCount = rsAdCount
                    + (System.currentTimeMillis() - startrender);
        }

        // 最一个动态图表开始处理
        if (chart != null) {
            List charts = chart.getLastChartInfo();
            sheetMaker.setCharts(charts);
            if (charts != null) {
                sheetMaker.addCharts();
            }
        }

        //关闭工作簿
        sheetMaker.close();
        // Split sheets are closed after the main sheet.
        closeSplitWorkSheets();
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5405005);
        }

        // 处理formula的record
        formula.makeFormularRecord(sheetMaker, globalWorksheet, encoding);

        // The workbook and the sheet maker's cache file are freed even if writing the output
        // fails.
        try {
            // 输出
            workbook.output(outputStream);
        } finally {
            workbook.free();
            workbook = null;
            globalWorksheet = null;
            sheetMaker.clearCachFile();
        }

        // ======时间=====
        long lend = System.currentTimeMillis();

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5405006,
                    new Object[] { Long.toString(interval) });
            JRLog
                    .trace(5, 5405007, new Object[] { new Time(
                            lend) });
            JRLog.trace(5, 5405009, new Object[] { new Long(lend - lstart) });
            JRLog.trace(5, 5405011, new Object[] { new Long(rsAdCount) });
        }

        // Closes the log indentation opened at the start.
        JRLog.deIndent("Export to Excel File.");
    }

    /**
     * Every name in sheetNames has a LogicSplit, because addContainerToSheet adds both together.
     */
    private void calculateSplitColumns() {
        int count = sheetNames.size();
        for (int i = 0; i < count; i++) {
            String key = (String) sheetNames.get(i);
            LogicSplit obj = (LogicSplit) splitsBySheet.get(key);
            obj.calculateCol();
        }
    }

    /**
     * Closes split sheets in creation order.
     */
    private void closeSplitWorkSheets() throws IOException {
        int count = sheetNames.size();
        for (int i = 0; i < count; i++) {
            String key = (String) sheetNames.get(i);
            LogicSplit obj = (LogicSplit) splitsBySheet.get(key);
            obj.closeWorkSheet();
        }
    }

    /**
     * 合并列模板和行模板，处理列表组件
     * 
     * @param colTemplate
     * @param rowTemplate
     * @param imageColTemplate
     * @param imageRowTemplate
     * @param printables
     * @param offset
     * @param flags
     * @return
     */
    public ArrayList createCell(LongKeyHashtable colTemplate,
            LongKeyHashtable rowTemplate, LongKeyHashtable imageColTemplate,
            LongKeyHashtable imageRowTemplate, ArrayList printables,
            int offset, byte[][] flags) {

        // Converts each printable entry into a cell positioned by the templates; cells come out in
        // printables order.
        ArrayList buffer = new ArrayList();

        long mergeKey;
        int startColumn = 0;
        int endColumn = 0;
        int startRow = 0, endRow = 0;

        //循环所有组件
        int count2 = printables.size();
		for(int i = 0;i < count2;i++){
            //printables中有printableObject和key的列名数组
			Object po = ((Object[])printables.get(i))[0];
			Object[] loo = (Object[])printables.get(i);
            int index = printables.indexOf(po);
            long[] colRowKey = (long[]) loo[1];

            // Pictures, charts, shapes, images, maps, ranks and check boxes are anchored by cell
            // plus offset from the image templates. Only the row cells are shifted by the sheet
            // offset. If either template lacks the key, an error is logged and the element is
            // dropped.
            if ((po instanceof DSPicture)
                    || (po instanceof DSChartPlatform)
                    || (po instanceof DSShape)
                    || (po instanceof RenderImageButton)
                    || (po instanceof RenderImage)
                    || (po instanceof DSMap)
                    || (po instanceof RenderRank)
                    || (po instanceof RenderCheckBox)) {
            	//如果包含的组件是图片(图表)等，则取出列模板和行模板
                long rowKey = colRowKey[0];
                ImageLocInfo imgInfoWidth = (ImageLocInfo)imageColTemplate
                        .get(colRowKey[1]);
                ImageLocInfo imgInfoHeight = (ImageLocInfo)imageRowTemplate
                        .get(rowKey);
                if ((imgInfoWidth != null) && (imgInfoHeight != null)) {

                    ExcelImageCell excelCell = new ExcelImageCell(
                            imgInfoWidth.getStartCell(), imgInfoWidth
                                    .getStartOffset(), imgInfoWidth
                                    .getEndCell(), imgInfoWidth.getEndOffset(),
                            imgInfoHeight.getStartCell() + offset,
                            imgInfoHeight.getStartOffset(), imgInfoHeight
                                    .getEndCell()
                                    + offset, imgInfoHeight.getEndOffset(), po);
                    buffer.add(excelCell);
                } else {
                    JRLog.error(2, 2405110, po.toString());
                }
                continue;
            }

            //利用每个元素中的key到已处理的模板中取出元素
            // 其中rowTemplate的key是按照在页面中的行索引排序的
            // colTemplate的key按照在页面中的列索引排序的
            long rowKey = colRowKey[0];
            boolean foundColumn = false;
            boolean foundRow = false;

            // Both templates store a merged key; factor 1 is the start index and factor 2 is the
            // end index.
            if (colTemplate.get(colRowKey[1]) != null) {
                mergeKey = ((Long) colTemplate.get(colRowKey[1])).longValue();

                startColumn = ExcelToolkit.getFactor1FromKey(mergeKey);
                endColumn = ExcelToolkit.getFactor2FromKey(mergeKey);

                foundColumn = true;
            }
            //判断元素所属组件是否处于不正常的位置
            if (rowTemplate.get(rowKey) != null) {
                foundRow = true;

                mergeKey = ((Long) rowTemplate.get(rowKey)).longValue();

                // The start row is moved from a page-relative row to a sheet row by adding the
                // page offset.
                startRow = offset
                        + ExcelToolkit.getFactor1FromKey(mergeKey);
                endRow = ExcelToolkit.getFactor2FromKey(mergeKey);
            }

            // Elements missing from either template are skipped silently. For placed elements, the
            // flag is set at the page-relative start row.
            if (foundColumn && foundRow) {
                ExcelCell excelCell = new ExcelCell(startRow, startColumn,
                        endRow, endColumn, po);
                buffer.add(excelCell);
                flags[startRow - offset][startColumn] = HOLD_CELL;
            }

        }

        return buffer;
    }
    private int splitIndex = 0;
    private DSContainer pendingContainer;
    private Hashtable sheetReferences;
    /**
     * Uses the printable area of page 1 for every split. Indexes are assigned 0, 1, 2 and so on in
     * creation order.
     */
    private LogicSplit newLogicSplit(String name,
            int suffix) throws JRStopEngineException {
        Rectangle r = _commu.getPage(1).getPrintableArea();
        LogicSplit obj = new LogicSplit(_commu, pageEnumeration,
                globalWorksheet, locale, r, wordWrapType, columnTemplateScale,
                this, formula, cache);
        obj.initSheetMaker(name, workbook, suffix, rowsPerSheet);
        obj.setIndex(splitIndex++);
        return obj;
    }

    /**
     * Must be called before recordSheetReference, which consumes and clears this value.
     */
    void setPendingContainer(DSContainer container) {
        this.pendingContainer = container;
    }

    /**
     * One-shot lookup: the reference is removed when read, so a second call for the same container
     * returns null.
     */
    String getSheetReference(DSContainer container) {
        if (sheetReferences.containsKey(container)) {
            return sheetReferences.remove(container).toString();
        }
        return null;
    }

    private boolean logicSplitUsed = false;

    /**
     * Flag set and read by collaborators through these accessors; publish itself does not change
     * it.
     */
    protected boolean getIsLogicSplit() {
        return this.logicSplitUsed;
    }

    protected void setIsLogicSplit(boolean isUsed) {
        this.logicSplitUsed = isUsed;
    }

    /**
     * One-shot like getSheetReference: the suffix is removed on first read.
     */
    String getSheetSuffix(DSContainer container) {
        if (sheetSuffixes.containsKey(container)) {
            return sheetSuffixes.remove(container).toString();
        }
        return null;
    }

    protected Locale getLocale() {
        return this.locale;
    }

    /**
     * Turns a zero-based column index into letters using at most two characters. For example, 0
     * gives "A", 25 gives "Z", 26 gives "AA" and 52 gives "BA".
     */
    protected String numToStr(int i) {
        int num1 = i / 26;
        char[] c = new char[1];
        if (num1 == 0) {
            c[0] = (char) ((i % 26) + ((int) 'A'));
        } else {
            c = new char[2];
            c[0] = (char) (num1 + ((int) 'A' - 1));
            c[1] = (char) ((i % 26) + ((int) 'A'));
        }

        return new String(c);
    }

    //record a split's position in an other sheet. For example:
    // "'Sheet2'!M128", and "Sheet2_1".
    void recordSheetReference(String sheetName, int x, int y, int suffix) {
        // Example: sheetName "\"Sales\"", x 2, y 9 and suffix 3 record "'Sales'!C10" and
        // "Sales_3". Without a pending container nothing is stored, and the pending container is
        // cleared in both cases.
        if (pendingContainer != null) {

            if (sheetName.startsWith("\"") && sheetName.endsWith("\"")) {
                sheetName = sheetName.substring(1, sheetName.length() - 1);
            }

            String suf = "'" + sheetName + "'";
            String ref = suf + "!" + numToStr(x) + (y + 1);
            sheetReferences.put(pendingContainer, ref);
            sheetSuffixes.put(pendingContainer, sheetName + "_" + suffix);
        }
        pendingContainer = null;
    }

    //按sheet名对组件分组，并加入对应LogicSplit的列模板
    void addContainerToSheet(DSContainer fo) throws JRStopEngineException,
            IOException {
    	// Counts are keyed by the upper-case name, so "Data" and "DATA" share one counter, while
    	// the split itself is looked up by the name cache.getSheetName builds from the original
    	// name and the counter.
    	String sheetName = getSheetNameOf(fo);
        String upperName = sheetName.toUpperCase();
        if (isNewPosition(fo)) {
            if (sheetCounters.containsKey(upperName)) {
                int num = Integer.parseInt(sheetCounters.get(upperName)
                        .toString());
                sheetCounters.put(upperName, new Integer(num + 1));

            } else {
                // On the first occurrence of a name, a Postfix of 0 starts the counter at 2; any
                // other value starts it at 1. Later new positions add one each time.
                int postfix = CCUtil.getIntPropertyByName(fo, "Postfix");//NOI18N

                boolean fixedSheetName = true;
                if (postfix == 0) {
                    fixedSheetName = false;
                }

                if (fixedSheetName) {
                    sheetCounters.put(upperName, new Integer(1));
                } else {
                    sheetCounters.put(upperName, new Integer(2));
                }
            }
        }
        int counter = Integer.parseInt(sheetCounters.get(upperName).toString());

        String theSheetName = cache.getSheetName(sheetName, counter);
        LogicSplit obj = (LogicSplit) splitsBySheet.get(theSheetName);

        // A split is created only once per resolved sheet name; later containers for the same
        // sheet add to its column template.
        if (obj == null) {
            obj = newLogicSplit(sheetName,counter);
            splitsBySheet.put(theSheetName,obj);
            sheetNames.add(theSheetName);
        }

        obj.addToColTemplate(fo);
    }

    String getSheetNameOf(DSContainer fo) {
        // Uses the SheetName property, or the container's Name_ property when SheetName is empty.
        Object sheetNameObj = fo.getPropertyByName("SheetName").getObject();//NOI18N
        String sheetName = sheetNameObj.toString();
        if (sheetName.equals("") || sheetName == null) {//NOI18N
            sheetName = fo.getPropertyByName("Name_").getObject().toString();//NOI18N
        }

        return sheetName;
    }

    boolean isNewPosition(DSContainer fo) {
        int x = fo.getStartXPos();
        int y = fo.getStartYPos();

        // For subreports, the vertical part of the key comes from the start location rather than
        // the start Y position.
        if (fo instanceof DSSubReport) {
            DSSubReport sr = (DSSubReport) fo;
            int cond = sr.getStartLocation();
            y = cond;
        }

        long l = ExcelToolkit.createKey(y, x);

        // Returns false only when the template was seen before and the new key is non-zero; a zero
        // key always counts as a new position. The latest key is stored in every case.
        if (lastPositions.containsKey(fo.getTemplate()) && (l != 0)) {
            lastPositions.put(fo.getTemplate(), Long.valueOf(l));
            return false;
        }

        lastPositions.put(fo.getTemplate(), Long.valueOf(l));
        return true;
    }

    private Hashtable copyParams() {
        Hashtable parder = new Hashtable();
        Hashtable old = _commu.getparamsSting();
        // Returns an empty table when the communicator has no parameters.
        if ((old == null) || (old.size() == 0)) {
            return parder;
        }
        parder.putAll(old);
        return parder;
    }

    private void traceOptions() {
        // At trace level 6, logs the options, including two fixed values for layout and format.
        if (JRLog.isTrace(6)) {
            Object[] optionWordWrap = new Object[] { "wordWrapType",
                    Integer.toString(this.wordWrapType) };
            Object[] optionExportShape = new Object[] { "exportShape",
                    Boolean.toString(this.exportShape) };
            Object[] optionShareLabel = new Object[] { "shareLabel",
                    Boolean.toString(this.shareLabel) };
            Object[] optionNewExcelLayout = new Object[] { "isNewExcelLayout",
                    Boolean.toString(true) };
            Object[] optionBiff8 = new Object[] { "isBiff8",
                    Boolean.toString(false) };
            JRLog.trace(6, 5405008, optionNewExcelLayout);
            JRLog.trace(6, 5405008, optionBiff8);
            JRLog.trace(6, 5405008, optionShareLabel);
            JRLog.trace(6, 5405008, optionExportShape);
            JRLog.trace(6, 5405008, optionWordWrap);
        }
    }

    /**
     * 判断页面的相对宽、高
     * @param r
     * @return boolean
     * @see java.awt.Rectangle
     */
    public boolean isLandScape(Rectangle r) {
        // Strictly wider than tall; a square page is not landscape.
        if (r.width > r.height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the split for the given sheet position and returns silently if there is none.
     * Otherwise it builds the row template, then the formulas, then the cells, all at startRow.
     */
    void prepareSplit(DSContainer fo, int startRow, int sheetPos)
            throws IOException, JRStopEngineException {
        String sheetName = getSheetNameOf(fo);
        String theSheetName = cache.getSheetName(sheetName, sheetPos);
        LogicSplit split = (LogicSplit) splitsBySheet.get(theSheetName);

        if (split == null) {
            return;
        }
        split.prepareCurrentRowTemplate(fo, startRow);
        split.searchCurrentFormular(fo, startRow);
        split.addCurrentCells();
    }

    /**
     * Applies the same counting rules as addContainerToSheet. If no counter exists after that
     * step, it creates one at 1 and returns 1.
     */
    int getSheetCounter(DSContainer fo) {
        String sheetName = getSheetNameOf(fo).toUpperCase();

        if (isNewPosition(fo)) {
            if (sheetCounters.containsKey(sheetName)) {
                int num = Integer.parseInt(sheetCounters.get(sheetName)
                        .toString());
                sheetCounters.put(sheetName, new Integer(num + 1));

            } else {
                int postfix = CCUtil.getIntPropertyByName(fo, "Postfix");//NOI18N
                boolean fixedSheetName = true;
                if (postfix == 0) {
                    fixedSheetName = false;
                }
                if (fixedSheetName) {
                    sheetCounters.put(sheetName, new Integer(1));
                } else {
                    sheetCounters.put(sheetName, new Integer(2));
                }
            }
        }
        if (sheetCounters.containsKey(sheetName)) {
            return Integer.parseInt(sheetCounters.get(sheetName).toString());
        }

        sheetCounters.put(sheetName, new Integer(1));

        return 1;

    }
                
    /**
     * Deletes the directory's direct entries before the directory itself; File.delete does not
     * remove a directory that still has entries.
     */
    public static void deleteTemporaryPath(File chartTempPath) {
        if (chartTempPath != null) {
            File[] delfiles = chartTempPath.listFiles();
            if (delfiles != null) {
                for (File df : delfiles) {
                    df.delete();
                }
            }

            chartTempPath.delete();
        }
    }

    /**
     * Maps page number to the sheet row of that page's first cell, filled during the second pass.
     */
    private Hashtable linkedReports = new Hashtable();

    protected Hashtable getLinkedReportInfo() {
        return this.linkedReports;
    }

    /**
     * Page counter of the pass in progress, counted from 1.
     */
    public int getCurrentPageNum() {
    	return pageNumber;
    }

}
