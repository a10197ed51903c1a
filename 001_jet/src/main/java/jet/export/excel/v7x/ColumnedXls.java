/*
 * Exports a report result to a columned Excel workbook in two passes over the same pages. The
 * first pass only registers what the pages need: colours, chart and error images, table layouts
 * and formulas, through getCommu and its helpers. The palette is then built on the global
 * worksheet c. The second pass lays each page's sections and bodies out as Object[][] grids,
 * splicing nested subreports, tabulars, paragraphs, crosstabs and tables into their parent grid,
 * and writes each cell to the current worksheet d. QOIV (the running sheet row), the column width
 * array Z and the pending picture stack V are shared by all writers, and a new sheet starts once a
 * page leaves QOIV above the per-sheet row limit H. Formulas and image links gathered while
 * writing are added to their sheets last, just before the workbook is output.
 */
package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import guitools.toolkit.Offset;
import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExpException;
import jet.export.excel.ExcelFormularImp;
import jet.export.excel.ExportColumnedTool;
import jet.export.excel.v7x.xlsAffix.CommuInfo;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.relayout.table.exp.ExcelTable;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEncoder;
import jet.report.xls.Blank;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.Formula;
import jet.report.xls.ImgInfo;
import jet.report.xls.Workbook;
import jet.report.xls.Worksheet;
import guitools.toolkit.Unit;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.util.Propertiable;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.CellCol;
import jet.export.excel.v7x.xlsAffix.CellRow;
import jet.export.excel.v7x.xlsAffix.ReadyTextCell;
import jet.export.excel.v7x.xlsAffix.TableCol;
import jet.export.excel.v7x.xlsAffix.TableRow;
import jet.export.util.CCUtil;
import jet.datastream.DSShape;
import jet.report.xls.ShapesInfo;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSGroup;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.export.excel.reLayout.ExcelInfo;
import jet.util.Containable;
import jet.datastream.DSDBField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSTextObj;
import jet.datastream.render.Render;
import jet.datastream.render.RenderList;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageCell;
import jet.export.excel.v7x.xlsAffix.MergeFieldInfor;
import jet.export.excel.v7x.xlsAffix.PictureInfo;
import jet.report.xls.BLabel;
import jet.report.xls.Biff;
import jet.report.xls.ChartInfo;
import jet.report.xls.HLink;
import jet.thinviewer.JReportMap;
import jet.udos.JHyperLinkRslt;
import guitools.Painter;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.relayout.table.exp.ExportLayoutFactory;

/**
 * Columned Excel exporter. The workbook, sheets, caches and write helpers used below are
 * inherited, while this class owns the two-pass page walk, the recursive grid builders and the
 * panel-merge context held in the fields that follow.
 */
class ColumnedXls extends ExportToXls1
{
	/**
	 * Created lazily by _commu. It maps a subreport key from excelCache.getKey to a saved list of
	 * the eight merge-context values (add, addCell, J, FALSE, addChart, addColor, addElement,
	 * addShapes), so that moving from one subreport to another restores the context that subreport
	 * had last time.
	 */
	private Hashtable addReportLink = null;

  /**
   * time spent in bookmarks() and whether it has been called.
   */
  private long addValue = 0L;
    /**
     * Set to true once any table object has been laid out and never cleared. From then on
     * addWidth(List) returns children in their original order instead of reversing the block of
     * 0x0A04 results, and the final trace reports the flag.
     */
    private boolean addWidth = false;

    //member below is used for merge context
    private boolean FALSE = false;
    private boolean I;
    /**
     * Part of the per-subreport merge context that _commu saves and restores; _locale sets it to
     * null after writing a panel that does not merge onward.
     */
    private boolean[][] J = (boolean[][]) null;

  /**
   * level passed on to the exporters of nested objects.
   */
  private int QOIV;
    /**
     * Column widths from the report header. getField applies them to every new worksheet, and free
     * sets the array to null.
     */
    private int[] TRUE;
    // column widths collected while exporting
    private short[] Z;
    /**
     * Repeat grid for panels handled with anchorLoc 1 in _locale. Visible 0xa03 panels that repeat
     * in the detail panel are overlaid onto it with addReportLink, and a 0x207 panel later has it
     * merged into its own cells.
     */
    private Object[][] add = (Object[][]) null;
    /**
     * Cells of a panel that merges to the next panel, held until a following panel either joins
     * them or forces them out. Part of the context _commu swaps per subreport.
     */
    private Object[][] addCell = (Object[][]) null;
    /**
     * Stack of scope grids. _encoding seeds it with an empty grid. _locale pushes a copy of the
     * top grid when a group starts and pops it when the group ends, and repeating panels are
     * overlaid onto the top grid.
     */
    private Stack addChart;
    /**
     * Parallel to addChart: a stack of shape vectors. Each scope push copies the shapes of the
     * enclosing scope, so shapes collected inside a group stay with that group's grid.
     */
    private Stack addColor;
    /**
     * Shapes collected together with the repeat grid add. A 0x207 panel copies them into
     * chartStore under its own index so they are placed relative to that panel.
     */
    private Vector         addElement=new Vector(2);
    /**
     * First 1-based page index to process. Lower pages are consumed but skipped in both passes;
     * with -1, every page is processed because pageIndex starts at 1.
     */
    private int addFormula = -1;
    /**
     * Last 1-based page index to process; both passes break right after it. Integer.MAX_VALUE
     * leaves the page count unlimited.
     */
    private int addHyperLink = Integer.MAX_VALUE;

  /**
   * Columned report tool created by reflection in getFormulars. It stays null when loading fails,
   * so every use below checks for null first.
   */
  private ExportColumnedTool addLabel = null;
    /**
     * Table layout engine created by getDbValue during the registration pass and used by bookmarks
     * during writing. Table export therefore depends on getDbValue having run first for that
     * table. free releases it.
     */
    private ExcelTable addObject;

    /**
     * Repeats the field initialisers and marks the exporter as columned through the inherited
     * isColumned flag.
     */
    public ColumnedXls(Communicator communicator, ExcelParameter excelParameter)
    {
        super(communicator, excelParameter);
        this.addElement = new Vector(2);
        this.addFormula = -1;
        this.addHyperLink = 2147483647;

        this.addLabel = null;

        this.isColumned = true;
    }

    @Override
    protected void publish(BufferedOutputStream outStream) throws IOException, JRStopEngineException, ExpException {
        initial("ColumnedXls");

        // The cache is told the export is columned before any page is read, so both passes see the
        // same mode.
        this.excelCache.setIsColumned(true);

        Runtime runtime = Runtime.getRuntime();
        showingWaitMessage(false, "Before export to Columned excel");
        long startTime = 0L;
        // Memory and timing figures are gathered only when level-5 tracing is on; startTime stays
        // 0 otherwise.
        boolean trace = JRLog.isTrace(5);
        if (trace) {
            long maxMemory = runtime.maxMemory();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            JRLog.trace(5, "Before export to Columned excel memory info: total(" + totalMemory + ")max(" + maxMemory + ")free(" + freeMemory + ")");

            startTime = System.currentTimeMillis();
            JRLog.indent("Export to JReport v7 Columned excel");
            JRLog.trace(5, 4402301, new Timestamp(startTime));
        }

        if (this.isErrorLog) {
            JRLog.indent("To JReport v7 excel Error information");
        }
        // R starts with one Offset at the origin, and the first pass replaces the top after each
        // page using pageHeight. Q is a fresh vector for this export.
        this.R = new Stack();
        this.R.push(new Offset(0, 0));
        this.Q = new Vector();

        // Enumerates the pages of the main communicator and of any communicators it leads to;
        // getCurrentCommunicator tells which one owns the page returned next.
        this.z = new CommEnumeration(this._commu);
        this.tpls = new Hashtable();

        int excelBufSize = this._commu.getHeaderInfo(0).getExcelBufSize();

        // Rows allowed per sheet. Values of 0 or below, or above 65000, become 65000: a header
        // value of 70000 yields 65000, and 0 yields 65000 as well.
        this.H = this._commu.getHeaderInfo(0).getRowsPerSheet();
        this.TRUE = this._commu.getHeaderInfo(0).getColWidths();
        this.sheetName = this._commu.getHeaderInfo(0).getExcelSheetName();
        this.bookmarks = new Hashtable();
        this.links = new Hashtable();
        this.imageLinks = new Hashtable();
        if ((this.H <= 0) || (this.H > 65000)) {
            this.H = 65000;
        }

        try
        {
            long initStart = System.currentTimeMillis();
            // The workbook buffers its data under the cache's temporary path, using the header's
            // Excel buffer size.
            this.b = new Workbook(this._encoding, excelBufSize, this.excelCache.getTemporaryPath().getAbsolutePath());

            // c is the workbook's global worksheet. It receives every registered colour, the
            // shared-label setting and the palette, and is passed to each cell writer below.
            this.c = this.b.getGlobalWorksheet();
            this.c.setShareLabel(this.F);

            this.excelFormular = new ExcelFormularImp(this._commu, this.c, this._encoding, this._locale, this.imageEngine, this.excelCache);
            this.excelFormular.setIsColumned(true);
            this.M = new Hashtable(5);
            this.N = new Hashtable(2);

            this.U = new Stack();
            // U holds one CommuInfo per communicator change, starting with the main communicator
            // and page K. L counts the changes.
            this.U.push(new CommuInfo(this._commu, this.K));

            int pageIndex = 0;

            long initEnd = System.currentTimeMillis();
            if (trace)
                JRLog.trace(5, "Columned excel initial times(" + (initEnd - initStart) + ")");
            long registerStart = System.currentTimeMillis();
            long formularTime = 0L;
            // First pass: every page is read only to register colours, charts, tables and
            // formulas, and no cell is written. It skips and stops at the same page indices as the
            // second pass, so both passes see the same pages.
            while (this.z.hasMoreElements()) {
                pageIndex++;
                // Pages before addFormula are still pulled from the enumerator so the page count
                // stays aligned.
                if (pageIndex < this.addFormula) {
                    this.z.nextElement();
                    continue;
                }
                ExportUtil.checkStop(this._commu);
                this.f = this.z.getCurrentCommunicator();
                long layoutStart = System.currentTimeMillis();
                DSPage page1 = (DSPage)this.z.nextElement();
                long layoutEnd = System.currentTimeMillis();
                // Time spent producing the page is accumulated separately and subtracted from the
                // export time reported at the end.
                this.layoutTime = this.layoutTime + layoutEnd - layoutStart;

                getPageSize(page1);

                getFormulars();

                // When the page belongs to a communicator other than the one on top of U, the
                // change is counted in L and a CommuInfo with the current page number K is pushed.
                // The columned tool, if loaded, is given the new page.
                if (!this.f.equals(((CommuInfo)this.U.peek()).getCommu())) {
                    this.L += 1;
                    this.U.push(new CommuInfo(this.f, this.K));
                    if (this.addLabel != null)
                    {
                        this.addLabel.setLinkRpCor(page1);
                    }
                }
                // Clearing the old table also empties it for anything that received it earlier,
                // such as addObject through setCurrentInfo; each page then gets a fresh O.
                if ((this.O != null) && (this.O.size() != 0)) {
                    this.O.clear();
                }
                this.O = new Hashtable();
                long formularStart = System.currentTimeMillis();
                this.excelFormular.setCurrentPageNumber(this.K);
                // Formulas are registered with the page number K set just above, so each page's
                // formulas are keyed to that page.
                this.excelFormular.registerFormular(page1);
                formularTime += System.currentTimeMillis() - formularStart;

                // Registers the colours, charts and table layouts of the page's sections, shapes
                // and bodies.
                FALSE(page1);

                this.R.push(new Offset((Offset)this.R.pop(), 0, this.pageHeight));

                this.K += 1;
                // Stops after the page numbered addHyperLink; the same test ends the second pass.
                if (pageIndex == this.addHyperLink)
                    break;
            }
            long registerEnd = System.currentTimeMillis();
            if (trace) {
                long maxMemory = runtime.maxMemory();
                long totalMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();

                JRLog.trace(5, "Columned excel register colors times(" + (registerEnd - registerStart) + ")");
                JRLog.trace(5, "Columned excel register formular times(" + formularTime + ")");
                JRLog.trace(5, "Columned excel after register colors memory info: total(" + totalMemory + ")max(" + maxMemory + ")free(" + freeMemory + ")");
            }

            // The palette is built once every colour of the first pass has been added to c, and
            // before any cell is written in the second pass.
            this.c.makePalette();

            // Second pass: the enumerator, page number K, switch count L and communicator stack U
            // are reset to the values the first pass started with.
            this.z = new CommEnumeration(this._commu);
            this.K = 1; this.L = 0;
            this.U = new Stack();
            this.U.push(new CommuInfo(this._commu, this.K));
            this.B = this.excelFormular.hasSummary();
            int layoutIndex = 0;
            this.excelCache.resetKey();
            long columnStart = System.currentTimeMillis();
            // Writing loop: each page is laid out and written by I, which also opens a new sheet
            // when the row limit is passed.
            while (this.z.hasMoreElements()) {
                layoutIndex++;
                if (layoutIndex < this.addFormula) {
                    this.z.nextElement();
                    continue;
                }
                ExportUtil.checkStop(this._commu);

                long layoutStart = System.currentTimeMillis();
                this.f = this.z.getCurrentCommunicator();

                DSPage page1 = (DSPage)this.z.nextElement();

                long layoutEnd = System.currentTimeMillis();

                this.layoutTime = this.layoutTime + layoutEnd - layoutStart;

                // Same communicator tracking as the first pass, so U and L evolve identically when
                // both passes visit the same pages.
                if (!this.f.equals(((CommuInfo)this.U.peek()).getCommu())) {
                    this.L += 1;
                    this.U.push(new CommuInfo(this.f, this.K));
                }

                // O was created during the first pass, so it is never null here; each page again
                // gets an empty table.
                if (this.O.size() != 0) {
                    this.O.clear();
                }
                this.O = new Hashtable();

                // Row value before the page is written. The bookmark below pairs it with the value
                // after, so a page's rows run from startRow to E on sheet startSheet.
                int startRow = this.QOIV;
                int startSheet = this.S;
                // A records the page's starting row. convertUnitToPixel uses it as the start row
                // of a shape that is attached to no object.
                this.A = this.QOIV;

                this.excelFormular.setCurrentPageNumber(this.K);

                // Lays out and writes the page; afterwards E holds the row counter after the page,
                // and QOIV may have been reset by a sheet change.
                I(page1);

                this.bookmarks.put(new Integer(this.K), new int[] { startSheet, startRow, this.E });

                this.K += 1;
                if (layoutIndex == this.addHyperLink) break;
            }

            // J runs for the open sheet only if neither getField nor an earlier call has set I.
            if (!this.I) {
                J(this.d);
                this.I = true;
            }

            // The open sheet is added when it holds rows (QOIV non-zero) or when S is at most 1.
            // Otherwise it is the empty sheet opened after the last page overflowed, and it is
            // dropped.
            if ((this.S <= 1) || (this.QOIV != 0))
            {
                this.d.converLabel();
                this.b.add(this.d);
            }
            long end_time = System.currentTimeMillis();

            if (trace) {
                JRLog.trace(5, "Columned excel get column info times(" + (end_time - columnStart) + ")");
            }
            setSheetRows(this.d);
            addReportLink();

            // Formulas and image links collected while writing are keyed by 1-based sheet number,
            // hence the minus one when fetching the worksheet.
            Hashtable formulars = this.excelFormular.getFormulars();
            Enumeration keys = formulars.keys();
            long formularWriteStart = System.currentTimeMillis();
            if (trace) {
                JRLog.trace(5, "Columned excel another times(" + (formularWriteStart - end_time) + ")");
            }
            while (keys.hasMoreElements()) {
                Integer integer = (Integer)keys.nextElement();
                Worksheet worksheet = this.b.getWorksheet(integer.intValue() - 1);
                List formularList = (List)formulars.get(integer);
                for (int index = 0; index < formularList.size(); index++) {
                    Object entry = formularList.get(index);
                    // Blank entries are cells. A Formula is added together with the global sheet
                    // c, and any other Blank is added directly.
                    if (entry instanceof Blank) {
                        Blank blank = (Blank)formularList.get(index);
                        if ((blank instanceof Formula))
                            worksheet.addFormula((Formula)blank, this.c);
                        else {
                            worksheet.addCell(blank);
                        }
                    }
                    else {
                        // Any entry that is not a Blank is an ImageLink. Its image is encoded as
                        // PNG and placed at the location set by elementAt, carrying its link.
                        ImageLink imageLink = (ImageLink)entry;
                        ChartLocInfo chartLocInfo = imageLink.picLoc;
                        Image image = imageLink.img;
                        ImageEncoder imageEncoder = new ImageEncoder();
                        byte[] data = imageEncoder.renderImageToPNG(image);
                        worksheet.addPicture(this.c, "picture.jpg", new ImgInfo(chartLocInfo, data), imageLink.link);
                    }

                }

            }

            long writeStart = System.currentTimeMillis();
            if (trace) {
                long maxMemory = runtime.maxMemory();
                long totalMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();

                JRLog.trace(5, "Columned excel write formular times(" + (writeStart - formularWriteStart) + ")");
                JRLog.trace(5, "Columned excel before write to file memeory info: total(" + totalMemory + ")max(" + maxMemory + ")free(" + freeMemory + ")");
            }

            // Only now are all sheets, formulas and pictures written to the stream.
            this.b.output(outStream);
            long writeEnd = System.currentTimeMillis();

            if (trace) {
                long maxMemory = runtime.maxMemory();
                long totalMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();

                JRLog.trace(5, "Columned excel write times(" + (writeEnd - writeStart) + ")");

                JRLog.trace(5, "Columned excel after write to file memory info: total(" + totalMemory + ")max(" + maxMemory + ")free(" + freeMemory + ")");
            }

        }
        finally
        {
            // free runs even when the export stops or throws. The error-log deindent and the final
            // traces below run only after a normal finish.
            free();
        }
        if (this.isErrorLog) {
            JRLog.deIndent("To JReport v7 excel Error information");
        }
        if (trace) {
            long endTime = System.currentTimeMillis();
            JRLog.trace(5, 4402302, new Timestamp(endTime));
            // Reported export time excludes the accumulated page layout time.
            JRLog.trace(5, 4402303, new Long(endTime - startTime - this.layoutTime));
            JRLog.trace(5, "To String times(" + this.toString + ")");
            JRLog.trace(5, "get db value times(" + this.getDB + ")");
            JRLog.trace(5, "Columned excel relayout table times(" + this.addValue + ")isTable(" + this.addWidth + ")");
            JRLog.deIndent("Export to JReport v7 Columned excel");
        }
        if (JRLog.isAd())
            JRLog.print("Successed produce the JReport v7 Columned format excel");
        showingWaitMessage(false, "After export to Columned excel");
    }

    /**
     * Registration for one page. For each exported object, type bit 0x200 sends a section to
     * getErrorImage, bit 0x10 registers a shape's colours, and type 262177 sends a body to
     * getErrorImage. The bit tests come first, so an object matching several tests is handled by
     * the first one; every other type is ignored here.
     */
    private void FALSE(DSPage dsPage) {
        for (int i = 0; i < dsPage.size(); i++) {
            JRObjectResult dsObject = getRealObject(dsPage.getObject(i));
            int k = dsObject.getObjectType();
            if (!isExport(dsObject)) {
                continue;
            }
            if ((k & 0x200) == 512) {
                getErrorImage((DSSection)dsObject);
            } else if ((k & 0x10) == 16) {
                registerSharpColor(dsObject);
            } else if (k == 262177) {
                getErrorImage((DSBody)dsObject);
            }
        }
    }

    /**
     * True only for a result that is not invisible and has both width and height above 0. The
     * argument must be a JRVisiableResult, since it is cast without a check.
     */
    private boolean visible(JRObjectResult dSObject) {
        boolean hasWidth = ((JRVisiableResult)dSObject).getWidth() > 0;
        boolean hasHeight = ((JRVisiableResult)dSObject).getHeight() > 0;
        return (!getInvisible(dSObject)) && (hasWidth) && (hasHeight);
    }

    /**
     * Writes one page. The first call creates the first worksheet. Results are ordered top to
     * bottom, then left to right, sections and bodies are written at the running row QOIV, and the
     * sheet is closed and replaced when QOIV ends above H.
     */
    private void I(DSPage dsPage) throws IOException, JRStopEngineException {
        int index;
        JRObjectResult dSObject = null;

        this.P = new Hashtable();

        // The first sheet is named, registered under index S, given header, footer, orientation
        // and row settings, and has the header column widths applied.
        if (this.d == null) {
            this.d = new Worksheet(this._encoding);
            this.d.setSheetName(getNewSheetName());

            String sheetName = this.d.getSheetName();
            storeSheetName(this.S, sheetName);
            writeHeaderAndFooterAndLandscape(this.d);
            setSheetRows(this.d);
            this.I = getField(this.d, this.TRUE);
        }
        int i = dsPage.size();
        Vector dSObjectVector = new Vector(i);

        // sort the visible objects by their position, top to bottom and then left to right
        for (index = 0; index < i; index++) {
            dSObject = getRealObject(dsPage.getObject(index));

            if (!(dSObject instanceof JRVisiableResult)) {
                continue;
            }
            int x2 = ((JRVisiableResult)dSObject).getX();
            int y2 = ((JRVisiableResult)dSObject).getY();
            int size = dSObjectVector.size();
            int pos;
            for (pos = 0; pos < size; pos++) {
                JRVisiableResult dSVisibleObject = (JRVisiableResult)dSObjectVector.get(pos);
                int x1 = dSVisibleObject.getX();
                int y1 = dSVisibleObject.getY();
                // Insertion before the first entry that lies lower, or on the same line further
                // right. Equal positions keep arrival order: objects at (x,y) (5,10), (0,10),
                // (0,3) end up ordered (0,3), (0,10), (5,10).
                if ((y2 < y1) || ((y2 == y1) && (x2 < x1))) {
                    dSObjectVector.insertElementAt(dSObject, pos);
                    break;
                }
            }
            if (pos == size) {
                dSObjectVector.add(dSObject);
            }
        }

        for (index = 0; index < i; index++) {
            dSObject = (JRObjectResult)dSObjectVector.get(index);
            int objectType = dSObject.getObjectType();

            // With summaries present, each object's summary cells are resolved for the current
            // sheet S before it is written.
            if (this.B) {
                containsKey(dSObject);
            }
            if ((objectType & 0x200) == 512) {
                // P maps each section to the row where it starts, before its cells are written.
                // convertUnitToPixel adds this row to shapes attached to the section. Sections
                // that are not exported still get an entry.
                this.P.put(dSObject, new Integer(this.QOIV));
                if (isExport(dSObject)) {
                    equals((DSSection)dSObject);
                }
            } else if (objectType == 262177) {
                // A body is laid out with QOIV(DSContainer) and written the same way as a section.
                contains((DSBody)dSObject);
            }
        }

        this.E = this.QOIV;
        // The check runs once per page, so a page is never split across sheets; a sheet ends after
        // the first page that leaves QOIV above H.
        if (this.QOIV > this.H) {
            this.d.converLabel();
            if (!this.I) {
                J(this.d);
                this.I = true;
            }
            this.b.add(this.d);

            this.d = new Worksheet(this._encoding);
            this.d.setSheetName(getNewSheetName());
            writeHeaderAndFooterAndLandscape(this.d);
            this.I = getField(this.d, this.TRUE);
            setSheetRows(this.d);
            // The new sheet starts at row 0 and the sheet counter S moves on; sheet names and
            // column widths are set up as for the first sheet.
            this.QOIV = 0;
            this.S += 1;
        }
    }
    private void J(Worksheet sheet)
    {
    }

  private Hashtable adjustString;
  private Hashtable append;

  /**
   * 根据container的子对象获得控件对象的二维表格式
   * @param container the container whose children are laid out.
   */
  private Object[][] QOIV(DSContainer container) throws JRStopEngineException
  {
    // Largest 0-based row and column seen. Because both start at 0, the grid is at least 1 by 1
    // even when no child qualifies.
    int refW=0, refH =0;
    // kept across children: objects that set no position reuse the last one
    int tempW=-1, tempH = -1;
    int expW = 0, expH = 0;
    Vector vector = new Vector();

    List objectList = container.getChildren();

      Vector sortList = new Vector(5);
      Hashtable flags = new Hashtable(5);
      for (int i=0; i<objectList.size(); i++)
      {
        JRObjectResult object = getRealObject((JRObjectResult)objectList.get(i));

        int objectType = object.getObjectType();
        boolean iflag = true;
        if(!isExport(object))   //not export properties
          continue;
        // Container types. The nine listed first are expanded later and need a valid position.
        // Types 36 and 40 only contribute their position. Other container types are logged and
        // keep the position of the previous child.
        if ((objectType & 0x20) == 32)
        {
          switch (objectType)
          {
            // objects that are expanded later are kept sorted by row and column
            case 33:
            case 34:
            case 37:
            case 45:
            case 46:
            case 262178:
            case 262179:
            case 262181:
            case 262183:
              tempW =  getFlag(object);
              tempH = getFieldColor(object);
              if (tempW >= 0 && tempH >= 0)
              {
                // sortList is kept ordered by row, then by column; an equal position goes after
                // the existing entry. flags remembers each entry's [row, column], which later
                // steps move as the grid grows.
                int size = sortList.size();
                for (int k=0; k<size; k++)
                {
                  JRObjectResult tempObject = (JRObjectResult)sortList.elementAt(k);
                  int tW =getFlag(tempObject);
                  int tH =getFieldColor(tempObject);
                  if (tempW < tW)
                  {
                    sortList.insertElementAt(object, k);
                    break;
                  }
                  else if (tW == tempW && tempH < tH)
                  {
                    sortList.insertElementAt(object, k);
                    break;
                  }
                }
                if (sortList.size() == size)
                {
                  sortList.addElement(object);
                }
                flags.put(object, new int[]{tempW, tempH});
              }    
              else
              {
                // A negative row or column is logged with 1-based figures and the object is left
                // out of the grid.
                if(JRLog.isError(2))
                {
              	  JRLog.error(2, 2402309, objectType + "");
              	  JRLog.error(2, 2402310, (tempW+1) +" * " + (tempH+1));
                }
              	iflag = false;
              }
              
              break;
            case 36:
            case 40:
              tempW = getFlag(object);
              tempH = getFieldColor(object);
              break;
            default:
              if (JRLog.isAd())
                JRLog.print("Now can not export to this object to excel! object type is : " + objectType);
              break;
          }
        }
        else if ((objectType & 0x200)== 512)
        {
          tempW = getFlag(object);
          tempH = getFieldColor(object);

          if (tempW < 0 || tempH<0)
          {
            if (JRLog.isError(2))
            {
              JRLog.error(2, 2402309, objectType + "");
              JRLog.error(2, 2402310, (tempW+1) +" * " + (tempH+1));
            }
            continue;
          }
          else
          {
            int size = sortList.size();
            for (int k=0; k<size; k++)
            {
              JRObjectResult tempObject = (JRObjectResult)sortList.elementAt(k);
              int tW =getFlag(tempObject);
              int tH =getFieldColor(tempObject);
              if (tempW < tW)
              {
                sortList.insertElementAt(object, k);
                break;
              }
              else if (tW == tempW && tempH < tH)
              {
                sortList.insertElementAt(object, k);
                break;
              }
            }
            if (sortList.size() == size)
            {
              sortList.addElement(object);
            }
            flags.put(object, new int[]{tempW, tempH});
          }
        }
        else if ((objectType & 0x40)== 64)
        {
          // Only type 71 is sized in this branch. Its extent reaches row + RowNumber - 1 and
          // column + ColumnNumber + 1. For example, RowIndex 3, RowNumber 4, ColumnIndex 2 and
          // ColumnNumber 3 give last row 5 and column 5.
          if(objectType == 71)
          {
            int tempFH = getFieldColor(object);
            int tempFW = getFlag(object);
            tempH = tempFH + (freeMemory(object) + 1);
            tempW = tempFW + (free(object) - 1);
          }
        }
        else if ((objectType & 0x80)== 128)
        {
          // Same sizing without the extra column: ColumnIndex 2 with ColumnNumber 3 gives column
          // 4, so the grid covers the whole span.
          int tempFH = getFieldColor(object);
          int tempFW = getFlag(object);
          tempH = tempFH + freeMemory(object);
          tempW = tempFW + (free(object) - 1);
        }
        else if ((objectType & 0x100)== 256)
        {
          DSField field = (DSField)object;
          // Fields with start line -1 are not placed at all.
          if (field.getStartLine() == -1)
          {
            continue;
          }
          tempW = getFlag(object);
          tempH = getFieldColor(object);
        }
        else if (objectType == 4096)
        {
          tempW = getFlag(object);
          tempH = getFieldColor(object);
        }
        else if (object.getPropertyByName("RowIndex") != null)   // other objects with row index
        {
          tempW = getFlag(object);
          tempH = getFieldColor(object);
        }
        else
          iflag = false;

        // Only objects that set iflag grow the grid and are placed. Objects after a skipped one
        // still see the skipped position values in tempW and tempH.
        if(iflag)
        {
          if (tempW > refW)
            refW = tempW;
          if (tempH > refH)
            refH = tempH;
          vector.addElement(object);
        }
      }

      // The grid is rows by columns, sized by the largest 0-based row and column plus one.
      if (refW >= 0 && refH >= 0)
      {
        expW =  refW+1;
        expH =  refH+1;

        Object grid[][] = new Object[expW][expH];

        boolean tflag = false;


        for (int i=0; i<vector.size(); i++)
        {
          JRObjectResult object = (JRObjectResult)vector.elementAt(i);

          int cellW = getFlag(object);
          int cellH = getFieldColor(object);
          if (cellW >= 0 && cellH >= 0)
          {
            // A single occupant is stored as is. A second one turns the cell into a Vector and
            // sets tflag, which asks for the re-layout below.
            if (grid[cellW][cellH] == null)
            {
              grid[cellW][cellH] = object;
            }
            else
            {
              tflag = true;
              if (grid[cellW][cellH] instanceof Vector)
              {
                Vector tempV = (Vector)grid[cellW][cellH];
                tempV.addElement(object);
                grid[cellW][cellH] = tempV;
              }
              else
              {
                Vector tempV = new Vector();
                tempV.addElement(grid[cellW][cellH]);
                tempV.addElement(object);
                grid[cellW][cellH] = tempV;
              }
            }
          }
          else
          {
            if (JRLog.isError(2))
            {
              JRLog.error(2, 2402309, object.getObjectType() + "");
              JRLog.error(2, 2402310, (cellW+1) +" * " + (cellH+1));
            }
          }
        }

        // Re-layout of shared cells. Each grid row i becomes rowLengths[i] rows and each column j
        // becomes colLengths[j] columns. A shared cell is split into a small block whose rows
        // group its objects by pixel y and whose columns order them by pixel x. All blocks are
        // then copied into one larger grid at cumulative offsets.
        if (tflag)
        {
          boolean iflag = sortList.size() > 0;
          int rowLengths[] = new int[expW];
          int colLengths[] = new int[expH];
          for(int i= 0; i < expW; i++)
            rowLengths[i] = 1;
          for(int i= 0; i < expH; i++)
            colLengths[i] = 1;

          Object objects[][] = new Object[expW][expH];//用来存放调整过行列顺序的object二维表格式
          for (int i=0; i<expW; i++)
          {
            int rowValue = 0;
            int colValue = 0;
            for (int j=0; j<expH; j++)
            {
              if (grid[i][j] != null)
              {
                if (grid[i][j] instanceof Vector)
                {
                  Vector tv = (Vector)grid[i][j];
                  Hashtable hrow = new Hashtable(tv.size());
                  // Two objects share a block row when their y values, in pixels, differ by at
                  // most lowValue. For example, y values 10, 11 and 40 give the rows 10 (two
                  // objects) and 40.
                  int lowValue = 2;
                  for (int k=0; k<tv.size(); k++)
                  {
                    JRObjectResult tobj = (JRObjectResult)tv.get(k);
                    int[] sizes = adjustString(tobj);
                    int cw = Unit.convertUnitToPixel(sizes[0]);
                    int ch = Unit.convertUnitToPixel(sizes[1]);
                    String key = String.valueOf(ch);
                    Vector te = null;
                    // Within a row, objects are ordered by ascending x; a new object goes before
                    // the first one whose x is not smaller.
                    if (hrow.containsKey(key))
                    {
                      te = (Vector)hrow.get(key);
                      boolean contain = true;
                      for (int ti=0; ti<te.size(); ti++)
                      {
                        JRObjectResult ip = (JRObjectResult)te.get(ti);
                        int[] isizes = adjustString(ip);
                        int ipw = Unit.convertUnitToPixel(isizes[0]);
                        if (cw <= ipw)
                        {
                          te.insertElementAt(tobj ,ti);
                          contain = false;
                          break;
                        }
                      }
                      if (contain)
                        te.add(tobj);
                    }
                    else
                    {
                      boolean ineed = true;
                      Enumeration rmKeys = hrow.keys();
                      while (rmKeys.hasMoreElements())
                      {
                        String rmKey = (String)rmKeys.nextElement();
                        int ti = Integer.parseInt(rmKey);
                        // heights within lowValue pixels share one row
                        if (ti >= (ch - lowValue) && ti <= (ch + lowValue))
                        {
                          Vector lt = (Vector)hrow.get(rmKey);
                          te = null;
                          boolean contain = true;
                          for (int ti2=0; ti2<lt.size(); ti2++)
                          {
                            JRObjectResult ip = (JRObjectResult)lt.get(ti2);
                           int[] isizes = adjustString(ip);
                           int ipw = Unit.convertUnitToPixel(isizes[0]);
                           if (cw <= ipw)
                           {
                             lt.insertElementAt(tobj ,ti2);
                             contain = false;
                             break;
                           }
                         }
                          if (contain)
                            lt.add(tobj);

                          ineed = false;
                          break;
                        }
                      }
                      if (ineed)
                      {
                        Vector vc = new Vector();
                        vc.add(tobj);
                        hrow.put(key, vc);
                      }
                    }
                  }

                  // Block height is the number of y groups. colValue holds the widest group seen
                  // so far in this grid row, and it sets the block width and colLengths[j].
                  int rowLength = hrow.size();
                  if (rowValue < rowLength)
                    rowValue = rowLength;
                  Enumeration rows = hrow.keys();
                  Vector tempKey = new Vector(rowLength);
                  Vector tempValue = new Vector(rowLength);
                  while (rows.hasMoreElements())
                  {
                    String key = (String)rows.nextElement();
                    int v = Integer.parseInt(key);
                    boolean iadd = true;
                    Vector lt = (Vector)hrow.get(key);
                    if (colValue < lt.size())
                      colValue = lt.size();
                    int size = tempKey.size();
                    for (int k=0; k<size; k++)
                    {
                      // The y keys are sorted ascending, so the top group becomes the first row of
                      // the block.
                      if (v < Integer.parseInt((String)tempKey.get(k)))
                      {
                        tempKey.insertElementAt(key, k);
                        tempValue.insertElementAt(lt, k);
                        iadd = false;
                        break;
                      }
                    }
                    if (iadd)
                    {
                      tempKey.add(key);
                      tempValue.add(lt);
                    }
                  }

                  hrow.clear();
                  hrow = null;
                  tempKey.clear();
                  tempKey = null;

                  // For example, objects at (x,y) (5,10), (50,11) and (5,40) give a 2 by 2 block:
                  // [(5,10), (50,11)] on top and [(5,40), null] below.
                  Object object[][] = new Object[rowLength][colValue];
                  for (int k=0; k<rowLength; k++)
                  {
                    Vector lt = (Vector)tempValue.get(k);
                    for (int l=0; l<lt.size(); l++)
                    {
                      object[k][l] = lt.get(l);
                    }
                  }
                  objects[i][j] = object;

                  if (colLengths[j] < colValue)
                    colLengths[j] = colValue;
                }
                else
                {
                  // A cell with one occupant becomes a 1 by 1 block, so every non-empty cell can
                  // be copied the same way.
                  Object object[][] = new Object[1][1];
                  object[0][0] = grid[i][j];
                  objects[i][j] = object;
                }
              }
            }
            if (rowLengths[i] < rowValue)
              rowLengths[i] = rowValue;
          }

          // New grid size is the sum of the row heights and of the column widths. For example,
          // rows of height 1, 2, 1 give 4 rows.
          expW = 0;
          expH = 0;

          for (int i=0; i<rowLengths.length; i++)
            expW += rowLengths[i];
          for (int i=0; i<colLengths.length; i++)
            expH += colLengths[i];
          grid = new Object[expW][expH];
          int beginRow = 0;
          int beginCol = 0;
          for (int i=0; i<rowLengths.length; i++)
          {
            beginCol = 0;
            for (int j=0; j<colLengths.length; j++)
            {
              // Empty cells still advance the column offset by that column's width, so later
              // blocks stay aligned with their original columns.
              if (objects[i][j] == null)
              {
                beginCol += colLengths[j];
                continue;
              }
              Object objectTemp[][] = (Object[][])objects[i][j];
              int rowLength = objectTemp.length;
              int colLength = objectTemp[0].length;
              for (int k=0; k<rowLength; k++)
              {
                for (int l=0; l<colLength; l++)
                {
                  grid[k+beginRow][l+beginCol] = objectTemp[k][l];
                  // Nested objects that end up in a copied block get their positions in flags
                  // rewritten to the new row and column, which the expansion step below reads.
                  if ((iflag && flags.containsKey(grid[k+beginRow][l+beginCol])))
                  {
                    int[] pi = new int[]{k+beginRow, l+beginCol};
                    flags.put(grid[k+beginRow][l+beginCol], pi);
                  }
                }
              }
              beginCol += colLengths[j];
            }
            beginRow += rowLengths[i];
          }
          objects = null;
        }

        // Expansion. object holds only the nested objects at their current positions, and iw lists
        // the rows containing them. Rows are walked top down. Each nested object is replaced by
        // its builder's grid: a 1 by 1 result replaces the cell, while a larger one is spliced in
        // by growing the grid and shifting the cells below and to the right.
        int priCount = sortList.size();
        if (priCount != 0)
        {
          Object object[][] = new Object[grid.length][grid[0].length];
          IntegerContainer iw = new IntegerContainer(10);
          for (int i=0; i<priCount; i++)
          {
            JRObjectResult tempObject = (JRObjectResult)sortList.get(i);
            int pi[] = (int[])flags.get(tempObject);
            object[pi[0]][pi[1]] = tempObject;
            iw.add(pi[0]);
          }
          int colValue = 0;// widest column span added so far
          Object tempObject[][] = null;
          int flagRow = 0;// rows the previous row has grown by
          for (int i=0; i<object.length; i++)
          {
            // After a row whose blocks grew by flagRow rows, the recorded positions of the nested
            // objects in all lower rows move down by that amount before they are used.
            if (flagRow != 0)
            {
              for (int k=i; k<object.length; k++)
              {
                if (iw.contains(k))
                {
                  for (int l=0; l<object[k].length; l++)
                  {
                    JRObjectResult obj = (JRObjectResult)object[k][l];
                    if (obj != null)
                    {
                      int pi[] = (int[])flags.get(obj);
                      pi[0] += flagRow;
                      flags.put(obj, pi);
                    }
                  }
                }
              }
            }
            flagRow = 0;
            int colCount = 0;// col count added in this row
            int lastCol = 0;// cols the previous object has grown by
            // Rows without nested objects need no work; flagRow and lastCol have already been
            // reset for them.
            if (!iw.contains(i))
            {
              continue;
            }
            int rowValue = 0;// rows already added for this row
            for (int j=0; j<object[i].length; j++)
            {
              // A block that grew lastCol columns pushes the recorded positions of the later
              // nested objects in the same row to the right.
              if (lastCol != 0)
              {
                for (int k=j; k<object[i].length; k++)
                {
                  JRObjectResult obj = (JRObjectResult)object[i][k];
                  if (obj != null && flags.containsKey(obj))
                  {
                    int pi[] = (int[])flags.get(obj);
                    pi[1] += lastCol;
                    flags.put(obj, pi);
                  }
                }
              }
              lastCol = 0;
              JRObjectResult obj = (JRObjectResult)object[i][j];
              if (obj == null)
                continue;
              int pi[] = (int[])flags.get(obj);
              int rowIndex = pi[0];
              int colIndex = pi[1];
              tempObject = null;

              int objectType = obj.getObjectType();
              if ((objectType & 0x20) == 32)
              {
                // Builder by type: 33 and 37 go to get, 34 to the crosstab layout, 45 to
                // horizontal or vertical subreport layout, 46 to the tabular layout, 262181 to
                // this method, 262178 to the paragraph layout and 262179 to the table layout
                // (timed). 262183 stays a single cell.
                switch (objectType)
                {
                  case 33:
                  case 37:
                    tempObject = get((DSSubReport)obj, rowIndex, colIndex, QOIV);
                    break;
                  case 34:
                    tempObject = getChartInfoKey((DSCrossTab)obj);
                    break;
                  case 45:
                  {
                    Propertiable horizontal = obj.getPropertyByName("Horizontal");
                    boolean isHorizontal = false;
                    // Without a Horizontal property the subreport is laid out vertically.
                    if (horizontal != null)
                      isHorizontal = ((Boolean)horizontal.getObject()).booleanValue();
                    if (isHorizontal)
                      tempObject = addLabel((DSSubReport)obj, rowIndex, colIndex, QOIV, true);
                    else
                      tempObject = _locale((DSSubReport)obj, rowIndex, colIndex, QOIV, false, true);
                  }
                  break;
                  case 46:
                  {
                    tempObject  =  append((DSTabular)obj);
                  }
                  break;
                  case 512:
                  case 262181:
                    tempObject = QOIV((DSContainer)obj);
                    break;
                  case 262178:
                    tempObject =  Z((DSParagraph)obj);
                    break;
                  case 262179:
                  {
                    long v1 = System.currentTimeMillis();
                    tempObject =  bookmarks((DSTableObject)obj, rowIndex, colIndex, QOIV);
                    long v2 = System.currentTimeMillis();
                    addValue += v2 - v1;
                    addWidth = true;
                  }
                  break;
                  case 262183:
                  {
                    tempObject = new Object[][]{{obj}};
                  }
                  break;
                default:
                  if (JRLog.isAd())
                  {
                    JRLog.print("now, can not treat the object, it is container:" + obj + " in method getBodyFields");
                  }
                  break;
              }
            }
            else if((objectType & 0x200) == 512)
            {
              tempObject = QOIV((DSSection)obj);
            }
            if (tempObject == null)
              continue;
            //置换行列的情况
            if(tempObject.length==1 && tempObject[0].length==1)
            {
              grid[rowIndex][colIndex] = tempObject[0][0];
              continue;
            }
            // Extra rows and columns the block needs beyond its own cell, as block height - 1 and
            // width - 1.
            int tempRowValue = tempObject.length - 1;
            lastCol = tempObject[0].length - 1;
            int addRow = 0;
            int addCol = 0;
            // rowValue counts rows already added for this grid row by blocks further left, so only
            // the excess is added. A 3-row block after a 2-row block adds 1 more row, not 2.
            if (rowValue < tempRowValue)
              addRow = tempRowValue - rowValue;//根据占用的行数的多少来添加行
            if (tempRowValue > flagRow)
              flagRow = tempRowValue;
            colCount += lastCol;
            // colValue is the widest column growth seen in any row so far, so columns are added
            // only when this row's total growth passes it.
            if (colCount > colValue)
            {
              addCol = colCount - colValue;
              colValue = colCount;
            }
            expW += addRow;
            expH += addCol;
            // Worked case: a 3 by 3 grid with a 2 by 3 block at (1,1) gives addRow 1 and addCol 2,
            // so a 4 by 5 grid. Old row 2 becomes row 3, cell (1,2) moves to (1,4), and the block
            // fills rows 1-2, columns 1-3.
            Object objTemp[][] = new Object[expW][expH];
            for(int k = 0; k < rowIndex; k++)
              System.arraycopy(grid[k], 0, objTemp[k], 0, grid[k].length);

            // Rows below the rows already used by this grid row move down by the added row count.
            for(int k = rowIndex+rowValue+1; k< grid.length; k++)
              System.arraycopy(grid[k], 0 , objTemp[k+addRow], 0, grid[k].length);

            for(int k = 0 ;k < tempObject.length; k++)
            {
              if (k == 0)
              {
                // Cells left of the block keep their columns; cells to its right move right by the
                // block width minus one.
                int leftNumber   = colIndex;// number of the left objects
                int rightCount = grid[rowIndex+ k].length - colIndex - 1;// number of columns on the right
                if(leftNumber!=0) //have objects on the left
                  System.arraycopy(grid[rowIndex], 0, objTemp[rowIndex], 0, leftNumber);
                if(rightCount>0)
                {
                  for (int l = 1; l <= rightCount; l++)
                  {
                    int lt = l + colIndex;
                    if(grid[rowIndex][lt]!=null)
                    {
                      objTemp[rowIndex][lt+tempObject[0].length-1] = grid[rowIndex][lt];
                    }
                  }
                }
              }
              else if(k <= rowValue)
              {
                if(grid[k+rowIndex].length<colIndex+1)
                {
                  int tempValue = colIndex +1;
                }
                // Rows added earlier for this grid row hold blocks further left, so they are
                // copied whole before the block is written over them from colIndex.
                if(colIndex!=0)
                  System.arraycopy(grid[k+rowIndex],0,objTemp[k+rowIndex],0,grid[k+rowIndex].length);
              }
              System.arraycopy(tempObject[k],0,objTemp[k+rowIndex],colIndex,tempObject[k].length);
            }
            // copy the remainder rows or columns
            for(int k=tempObject.length+rowIndex;k<rowIndex+rowValue+1;k++)
            {
              // Remaining rows already owned by this grid row but lower than the block are copied
              // unchanged.
              System.arraycopy(grid[k],0,objTemp[k],0,grid[k].length);
            }
            grid = objTemp;
            // The rows added for this grid row now include this block's growth, which limits what
            // the next block in the row adds.
            rowValue =rowValue+addRow;
          }
        }
      }
      return grid;
      }
    return null;
  }

    /**
     * A run of paragraph content with its position. Text runs carry the concatenated text and use
     * the paragraph as source. The second constructor sets isPicture and is used for pictures and
     * for non-text fields, so excelCache dispatches on the type of source. Z orders runs by x.
     */
    class PargarphValue {

	/*
	 * x,y is current paragraph location
	 */
	int x, y, w, h;
	StringBuffer buffer;
	boolean isPicture;
	Object source;

        public void addWidth(int add) {
	    }

        public PargarphValue(int x, int y, int w, int h, String value, Object source) {
	    set(x, y, w, h);
	    buffer = new StringBuffer(value);
	    this.source = source;
	}

        public PargarphValue(int x, int y, int w, int h, Object source) {
	    set(x, y, w, h);
	    isPicture = true;
	    this.source = source;
	}

        private void set(int x, int y, int w, int h) {
	    this.x = x;
	    this.y = y; 
	    this.w = w; 
	    this.h = h;
	}

        /**
         * Text is appended with no separator, so "Total" and "100" become "Total100".
         */
        public void addValue(String append) {
	    buffer.append(append);
	}
		
        /**
         * Picture entries have no buffer and return null.
         */
        public String getValue() {
	    if(buffer != null)
		return buffer.toString();
			else
			return null;
		}

        public void add(int add)
	    {
		w = w + add;
	    }
    }

    
    /**
     * A paragraph child placed by its own RowIndex and ColumnIndex (position property 2). For
     * pictures, span holds RowNumber and extra holds ColumnNumber; fields use -1 for both. picture
     * tells which kind the object is.
     */
    class PargarphValuePositionOb{
    	int row,column,span,extra;
    	Object obj;
    	boolean picture;

		PargarphValuePositionOb(int row,int column,int span,int height,Object ob, boolean picture) {
			this.row=row;
			this.column=column;
			this.span=span;
			this.extra= height;
			this.obj=ob;
			this.picture = picture;
		}
	}
    

    /**
     * Builds a grid from the pixel geometry of a container's children. Each child becomes a Cell
     * registered in a row collection and a column collection. getRecord groups the rows and
     * getExcelSheetName the columns. Every cell's object is then placed in its row at the index of
     * the first column group containing it. Returns null when the container has no children.
     */
    private Object[][] TRUE(DSContainer container) {

        // Every cell below is given this fixed height value instead of the child's own height.
        int                     hide      = 13653;

        List                    children  = container.getChildren();
        if (children.size() == 0 ) {
            return null;
        }

        CellRow                 row       = new CellRow(1024);
        CellCol                 col       = new CellCol(1024);
        Cell                    cell      = null;
        boolean                 flag      = true;

        DSParameterForm   form      = null;

        JRObjectResult    out       = null;
        DSField            ds        = null;
        JRVisiableResult dd        = null;

        if (container instanceof DSParameterForm) {
            form = (DSParameterForm) container;

            // With IsShowTitle, the form title becomes one more cell built from a ReadyTextCell
            // carrying the title text, font, alignment, underline and colours. equalsIgnoreCase
            // writes any ReadyTextCell grid entry through error().
            if ( getNewBoolean(form, "IsShowTitle") ) {
                Rectangle title = form.getTitleRec();
                int         x          = title.x;
                int         width      = title.width;
                Color       bkground   = getNewColorProperty(form, "TitleBackground");
                Color       font       = getNewColorProperty(form, "TitleForeground");
                int         height     = title.height;
                int         y          = title.y;
                Font titleFont  =  form.getTitleFont();
                String      text       = getNewStringProperty(form, "TitleText");
                boolean     underLine  = getNewBoolean(form, "TitleUnderline");
                int         align      = getNewIntProperty(form, "TitleHorizontalAlignment");

                ReadyTextCell texts1 = new ReadyTextCell(text, titleFont, align, underLine,
                                      bkground, font);
                cell = new Cell(5, x, y, width, height, texts1);
                row.insert(cell);  col.insert(cell);
            }
        }

        for (int i = 0; i < children.size(); i++) {
            out = (JRObjectResult) children.get(i);
            if (out instanceof DSField) {
                ds = (DSField) out;
                cell = new Cell(0, ds.getX(), ds.getY(), ds.getWidth(), hide, ds);
                row.insert(cell);  col.insert(cell);
                continue;
            }
            // Children that are not fields are cast to JRVisiableResult, and paragraphs with no
            // children are skipped.
            dd = (JRVisiableResult) out;
            if (dd instanceof DSParagraph &&
                  ((DSParagraph)dd).getChildren().size() == 0) {
                continue;
            }
            cell = new Cell(0, dd.getX(), dd.getY(), dd.getWidth(), hide, dd);
            row.insert(cell);  col.insert(cell);
        }

        // G ends as the widest row of the grid, counted by the number of cells placed.
        G = 0;
        Object[][]            temp   = null;
        TableRow        row3   = new TableRow(1024);
        TableCol  col3   = new TableCol(16);
        CellRow                 rcol   = null;

        // Each round removes the first remaining cell, and the CellRow getRecord returns for it
        // becomes one grid row in row3.
        while (row.length > 0) {
            cell = row.getCell(0);
            row.delete(0);
            rcol = getRecord(row, cell);
            row3.add(rcol);
        }
        row.removeAll();
        row      = null;
        rcol     = null;
        cell     = null;

        CellCol ccol   = null;
        Cell    pcol   = null;

        // Each round takes the first remaining cell. Cells starting between its x and its
        // horizontal middle join its column group in col3.
        while (col.length > 0) {
            pcol = col.col[0];
            col.delete(0);
            ccol = getExcelSheetName(col, pcol);
            col3.add(ccol);
        }

        col.removeAll();
        col    = null;
        ccol   = null;
        pcol   = null;

        temp = new Object[row3.length][col3.length];

        for (int i = 0; i < row3.length; i++) {
            CellRow    celler  = row3.row[i];
            int        object  = 0;

            for (int cellIndex = 0;cellIndex < celler.length;cellIndex++) {
                Cell      rowCell   = celler.getCell(cellIndex);

                // place the row cell in the first column group that holds it
                for (int colIndex = 0;colIndex < col3.length;colIndex++) {
                    CellCol column = col3.cellcol[colIndex];
                    // pcol starts as the sentinel W and changes only when the row cell is found in
                    // this column group, which ends the search over groups.
                    pcol = W;

                    for (int k = 0;k < column.length;k++) {
                        Cell colCell = column.col[k];

                        if (!rowCell.equals(colCell)) {
                            continue;
                        }

                        // A match at or left of the next free slot appends at that slot, growing
                        // the row by doubling when it is full. A match further right lands in its
                        // own column and the slot moves past it. Cells matching groups 0, 0 and 3
                        // land at indexes 0, 1 and 3.
                        if (colIndex <= object ) {
                            try {
                                if (object == temp[i].length) {
                                    Object[] grown = new Object[temp[i].length + temp[i].length];
                                    System.arraycopy(temp[i],0,grown,0,temp[i].length);
                                    temp[i] = grown;
                                }
                                temp[i][object++] = colCell.obj;
                            } catch (Exception e) {
                                if (JRLog.isError(2)) JRLog.error(2, e);
                                // A failed placement is logged and reported to every listener, and
                                // the loop continues.
                                if (listeners != null) {
                                    for (int j = 0;j < listeners.length; j++) {
                                        listeners[j].noteError(Thread.currentThread(),e,0,"");
                                    }
                                }
                            }
                        } else {
                            temp[i][colIndex] = colCell.obj;
                            object  = colIndex;
                            object++;
                        }

                        pcol  = colCell;
                        // The matched cell is removed from its column group, so a duplicate cannot
                        // match again.
                        col3.cellcol[colIndex].delete(k);
                        break;
                    }

                    if (!pcol.equals(W)) {
                        break;
                    }
                }
            }
            G = (G > object) ? G : object;
        }
        // Rows can differ in length after growth; all are padded to the longest so the result is
        // rectangular.
        flag = true;
        int length = temp[0].length;
        for (int i=1; i<temp.length; i++) {
            if (length != temp[i].length) {
                flag = false;
                if (length < temp[i].length) {
                    length = temp[i].length;
                }
            }
        }
        if (!flag) {
            Object[][] newTemp = new Object[temp.length][length];
            for (int i=0; i<temp.length; i++) {
                System.arraycopy(temp[i], 0, newTemp[i], 0, temp[i].length);
            }
            temp = newTemp;
            newTemp = null;
        }

        return temp;
    }


	/**
	 * Lays out a paragraph. When the inherited asNotOneObject check is false, the paragraph stays
	 * one cell. A single child container is laid out by geometry, and a single other child becomes
	 * one cell. With several children, text runs and loose objects form row 0, ordered by x, and
	 * children positioned by row and column are placed in the rows below.
	 */
	private Object[][] Z(DSParagraph container) throws JRStopEngineException {
        Object[][] data = null;
        if (asNotOneObject(container)){
            List children = container.getChildren();
            int size = children.size();
            if (size == 1) {
                JRVisiableResult out = (JRVisiableResult) children.get(0);
                if (out instanceof DSContainer) {
                    data = TRUE((DSContainer)out);
                } else {
                    data = new Object[1][1];
                    data[0][0] = children.get(0);
                }
            } else {
                PargarphValue valueStart = null;
                JRObjectResult out = null;
                List tmp = new ArrayList();
                List listPosition =new ArrayList();

                for (int i=0; i<size; i++) {
                    out = (JRObjectResult)children.get(i);
                    // Consecutive non-empty texts and text fields join one run that keeps the
                    // first piece's position. Any other object or positioned field ends the
                    // current run.
                    if (isExport(out)) {

                        if (out instanceof DSParagraphText) {
                            DSParagraphText text = (DSParagraphText)out;
                            String obj = text.getText();
                            if (obj == null || obj.length() == 0L) {
                                continue;
                            }
                            if (valueStart == null) {
                            	valueStart = new  PargarphValue(text.getX(), text.getY(), text.getWidth(), text.getHeight(),obj,container);
                            }else{
                            	valueStart.addValue(obj);
                            	valueStart.addWidth(text.getWidth());
                            }
                        }else
			                if (out instanceof DSField) {
			                    DSField field = (DSField)out;
			                    // Fields with position property 2 keep their own RowIndex and
			                    // ColumnIndex instead of joining the text row.
			                    if(CCUtil.getIntPropertyByName(field,"position") == 2)
			                    {
			                        int row = getFlag(field);
			                        int column = getFieldColor(field);
			                        listPosition.add( new PargarphValuePositionOb(row, column, -1, -1, out,false) );
			                        if( valueStart != null ){
			                        	tmp.add(valueStart);
			                        	valueStart = null;
			                        }
			                    }
			                    else if (isTextField(field)) {
			                        String obj = field.toString();
			                        if (obj == null || obj.length() == 0L) {
			                            continue;
			                        }
			                        if (valueStart == null) {
			                        	valueStart = new  PargarphValue(field.getX(), field.getY(), field.getWidth(), field.getHeight(),obj,container);
			                        }else{
			                        	valueStart.addValue(obj);
			                        	valueStart.addWidth(field.getWidth());
			                        }
			                    } else {
				                    if( valueStart != null ){
				                       tmp.add(valueStart);
				                       valueStart = null;
				                    }
				                    	// Other fields become their own entry through the picture
				                    	// constructor, so excelCache later writes them as fields
				                    	// by their source type.
				                    	PargarphValue pvv = new PargarphValue(field.getX(), field.getY(), field.getWidth(), field.getHeight(),out);
										tmp.add(pvv);					
				                    	valueStart = null;
				                }
			                }else{
			                	if( valueStart != null ){
			                    tmp.add(valueStart);
			                    valueStart = null;
		                       }
			                   int objectType = out.getObjectType();
							   // Among positioned objects that are not fields, only pictures are
							   // kept, with RowNumber as span and ColumnNumber as extra.
							   if(CCUtil.getIntPropertyByName(out,"position") == 2) 
			                    {
			                        int shape, line;
			                        shape = line = -1;
			                        int width, height;
			                        width = height = -1;
			                        if (objectType == 128) {
			                           DSPicture picture = (DSPicture)out;
			                           int row = getFlag(picture);
			                           int column = getFieldColor(picture);
			                           width = free(picture);
			                           height = freeMemory(picture);
			                           listPosition.add( new PargarphValuePositionOb(row, column, width, height, out,true) );
			                        }
			                    } else if (objectType == 128) {
			                        // Pictures without a position become their own entries in the
			                        // text row.
			                        DSPicture picture = (DSPicture)out;
			                        tmp.add(new  PargarphValue(picture.getX(), picture.getY(), picture.getWidth(), picture.getHeight(),out));
			                    	valueStart = null;
			                    }

			                }
                     }
                }
                if( valueStart != null ){
                   tmp.add(valueStart);
                   valueStart = null;
                }
                data = null;
                int tmpSize = tmp.size();

                // Entries are ordered by x, and an equal x goes after the earlier entry, so the
                // row keeps reading order.
                if(  tmpSize != 0 ) {
                	data = new Object[1][tmpSize];
                    List listSort =new ArrayList();
                    for( int i=0; i<tmpSize; i++){
                      PargarphValue obj = (PargarphValue)tmp.get(i);
                      int index=0;
                      for(; index<listSort.size();index++){
                        PargarphValue item = ((PargarphValue)listSort.get(index));
                        if( obj.x < item.x ) break;
                      }
                      listSort.add(index,obj);
                    }

                    for( int i=0; i<tmpSize; i++){
                    	data[0][i] = listSort.get(i);
                    }
                }

                // rowCount is the number of rows needed, counting the span. For example, row 2 with
                // span 3 needs 5 rows.
                int posSize = listPosition.size();
                if(  posSize != 0 ) {
                    int rowCount = 1;
                    // colCount covers the largest positioned column: column 3 makes 4 columns.
                    // Objects with a negative row do not raise rowCount.
                    int colCount = 1;
                    for( int i=0; i<posSize; i++){
                        PargarphValuePositionOb obj = (PargarphValuePositionOb)listPosition.get(i);
                        if( obj.row > -1  ){
                            if( obj.span > 0 ){
                              if( (obj.row + obj.span) > rowCount ){
                            	  rowCount= obj.row + obj.span;
                              }
                            }else{
                              if( obj.row >= rowCount ){
                            	  rowCount = obj.row + 1;
                              }
                            }
                        }
                        if( obj.column >= colCount ){
                            colCount = obj.column + 1;
                        }
                    }

                    // The text row occupies row 0 and sets the minimum width; positioned objects
                    // placed afterwards may overwrite cells of that row.
                    if( data != null ){
                        if( data[0].length > colCount ) colCount = data[0].length;
                        Object[][] grid = new Object[rowCount][ colCount];
                        System.arraycopy(data[0],0,grid[0],0,data[0].length);
                        for( int i=0; i<posSize; i++){
                            PargarphValuePositionOb obj = (PargarphValuePositionOb)listPosition.get(i);
                            if((obj.row > -1) && (obj.column > -1)){
                            	grid[obj.row][obj.column] = obj;
                            }
                        }
                        data = grid;
                    }else{
                        Object[][] grid = new Object[rowCount][ colCount];
                        for( int i=0; i<posSize; i++){
                            PargarphValuePositionOb obj = (PargarphValuePositionOb)listPosition.get(i);
                            if((obj.row > -1) && (obj.column > -1)){
                            	grid[obj.row][obj.column] = obj;
                            }
                        }
                        data = grid;
                    }
                }
            }
        } else {
            data = new Object[1][1];
            data[0][0] = container;
        }
        return data;
    }

    /**
     * Key of the subreport whose merge context is currently loaded; null until _commu first runs.
     */
    private Object addPicture = null;

    /**
     * Switches the merge context when the subreport key changes. The outgoing context is saved in
     * addReportLink in a fixed order that the restore below reads back by index 0 to 7. The
     * incoming one is restored when known, otherwise the scope stacks are reset. The key also
     * depends on the page number K.
     */
    private void _commu(DSSubReport subReport) {
        Object subReportKey = excelCache.getKey(subReport,K);
        if (addPicture != null) {
            if (!subReportKey.equals(addPicture)) {
                if (addReportLink == null) addReportLink = new Hashtable(2);
                    ArrayList container = new ArrayList(6);

                    container.add(add);
                    container.add(addCell);
                    container.add(J);
                    if (FALSE) {
                        container.add(Boolean.TRUE);
                    } else {
                        container.add(Boolean.FALSE);
                    }
                    container.add(addChart);
                    container.add(addColor);
                    container.add(addElement);
                    if (addShapes) {
                        container.add(Boolean.TRUE);
                    } else {
                        container.add(Boolean.FALSE);
                    }

                    addReportLink.put(addPicture, container);

                    if (addReportLink.containsKey(subReportKey)) {
                        container = (ArrayList) addReportLink.get(subReportKey);
                        add         = (Object[][]) container.get(0);
                        addCell     = (Object[][]) container.get(1);
                        J           = (boolean[][]) container.get(2);
                        FALSE       = ((Boolean) container.get(3)).booleanValue();
                        addChart    = (Stack) container.get(4);
                        addColor   = (Stack) container.get(5);
                        addElement  = ( Vector ) container.get(6);
                        addShapes   = ((Boolean) container.get(7)).booleanValue();
                    } else {
                        // For a subreport not seen before, only the scope stacks and addShapes are
                        // reset. add, addCell, J, FALSE and addElement carry over from the
                        // previous context.
                        _encoding();
                    }
            }
        } else {
            _encoding();
        }
        addPicture = subReportKey;
    }

    /**
     * Fresh scope stacks: an empty grid and an empty shape vector sit at the bottom, so peek
     * always finds an entry.
     */
    private void _encoding() {
        addChart = new Stack();
        addChart.push(new Object[0][]);
        addColor = new Stack();
        addColor.push(new Vector());
        addShapes = true;
    }

    /**
     * True while the top entries of addChart and addColor belong to a scope that the next group
     * end or 0x206 panel should pop. A 0x206 panel clears it after popping.
     */
    private boolean addShapes = true;

    /**
     * Lays out a subreport's panels one after another, below each other or, when isHorizontal,
     * side by side, and returns the combined grid. x is added to reportRow to give the sheet row
     * of the first panel. For each exported section, MergeToNextPanel, RepeatInDetailPanel,
     * RemoveBlankRow and the panel type decide whether its cells are appended now, held in
     * addCell, or overlaid on the repeat grid add or the current scope. Shapes are placed after
     * all panels.
     */
    private Object[][] _locale(
            DSSubReport report,
            int reportRow,
            int reportCol,
            int x,
            boolean isHorizontal,
            boolean hasSubSummary) throws JRStopEngineException {
        Object[][] object = (Object[][]) null;
        JRObjectResult jRObjectResult;
        JRObjectResult jRObjectResults[];
        // Children are resolved, and possibly reordered, by addWidth; with no children there is
        // nothing to lay out.
        jRObjectResults = addWidth(report.getChildren());
        if (jRObjectResults == null) {
            return (Object[][]) null;
        }
        int count = jRObjectResults.length;
        Hashtable shapesStore = new Hashtable();
        Hashtable chartStore = new Hashtable();
        Vector allShapes = new Vector();
        // With C set, shapes are collected. Those whose top and bottom attach to the same panel
        // index are grouped under that index in shapesStore, and every shape goes to allShapes.
        if (C)
        {
            for (int i = 0; i < count; i++) {
                jRObjectResult = jRObjectResults[i];
                if ((jRObjectResult.getObjectType() & 0x10) == 16) {
                    DSShape shape = (DSShape) jRObjectResult;
                    int DSIndex = shape.getTopAttachIndex();
                    {
                        if (DSIndex == shape.getBottomAttachIndex()) {
                            String name = "" + DSIndex;
                            if (shapesStore.containsKey(name)) {
                                ((Vector) shapesStore.get(name)).add(shape);
                            } else {
                                Vector shapes = new Vector(2);
                                shapes.add(shape);
                                shapesStore.put(name, shapes);
                            }
                        }
                        allShapes.add(shape);
                    }
                }
            }
        }
        boolean flag = false;// whether the report has sub-summaries
        // A fresh vector is pushed on T for this subreport, so convertUnitToPixel looks up
        // attachments in this subreport's entries.
        if (T == null) {
            T = new Stack();
        }
        int childReportRow = 0;
        int childReportCol = 0;
        Vector vector = new Vector();
        T.push(vector);
        Hashtable indexs = new Hashtable();

        {
            if (hasSubSummary) {
                // flag is true only when summaries are requested and excelFormular reports
                // sub-summaries for this report; it enables summary handling in addPicture.
                flag = excelFormular.hasSubSummary(report);
            }
        }
        boolean dropPendingCells = false;
        boolean bool = false;
        int _z0 = 0;
        // For vertical layout, the first panel starts at reportRow + x; later panels start below
        // the grid built so far.
        int startRow = reportRow + x;
        int startCol = reportCol;
        for (int i = 0; i < count; i++) {
            boolean isValueChanged, removeBlankRow;
            // Nested subreports built for earlier panels may have switched the merge context, so
            // it is switched back to this report before each child.
            _commu(report);
            excelFormular.hasSubSummary(report);
            jRObjectResult = jRObjectResults[i];
            int objectType = jRObjectResult.getObjectType();
            int anchorLoc = 0;
            isValueChanged = false;
            // A group start pushes copies of the current scope grid and shapes, so the group's
            // scope begins with what the enclosing scope already holds.
            if (addValue(objectType, jRObjectResult)) {
                Object[][] outerGrid = (Object[][]) addChart.peek();
                int rowCount = outerGrid.length;
                Object[][] scopeGrid = new Object[rowCount][];
                for (int k = 0; k < rowCount; k++) {
                    scopeGrid[k] = new Object[outerGrid[k].length];
                    System.arraycopy(outerGrid[k], 0, scopeGrid[k], 0, outerGrid[k].length);
                }
                addChart.push(scopeGrid);
                Vector aVector = (Vector) addColor.peek();
                Vector bVector = new Vector();
                int shapeCount = aVector.size();
                for (int k = 0; k < shapeCount; k++) {
                    bVector.add(aVector.get(k));
                }
                addColor.push(bVector);
                isValueChanged = true;
            }
            // A group end pops the open scope and marks the next scope as open again.
            if (addShapes(objectType, jRObjectResult)) {
                if (addShapes) {
                    add();
                }
                addShapes = true;
                isValueChanged = true;
            }
            // At group boundaries with sub-summaries, excelFormular records the group for summary
            // rows.
            if (isValueChanged && flag) {
                converLabel(jRObjectResult);
            }
            if (!isValueChanged)
            {
                // Only sections are laid out here; group markers and other children only affect
                // scopes.
                if ((objectType & 0x200) == 512) {
                    if (object != null) {
                        // Each panel starts after the grid built so far. Vertically, with
                        // reportRow 2, x 10 and 4 rows built, it starts at row 16; horizontally it
                        // starts after the last column.
                        if (isHorizontal) {
                            startCol = object[0].length + reportCol;
                        } else {
                            startRow = object.length + reportRow + x;
                        }
                    }
                    // indexs records each panel's start [row, column] under its child index;
                    // addChart uses it to offset shapes attached to that panel.
                    indexs.put("" + i, new int[]{startRow, startCol});
                    if (isExport(jRObjectResult)) {
                        Propertiable propertiable = jRObjectResult.getPropertyByName("RepeatInDetailPanel");
                        boolean isMulti;
                        if (propertiable != null) {
                            isMulti = ((Boolean) propertiable.getObject());
                        } else {
                            isMulti = false;
                        }
                        Object[][] sectionCells = (Object[][]) null;
                        // Repeating panels are built at level 0 as non-main cells, because their
                        // cells are overlaid elsewhere rather than written at startRow.
                        if (isMulti) {
                            sectionCells = addHyperLink((DSSection) jRObjectResult, 0, false, true);
                        } else {
                            sectionCells = addHyperLink((DSSection) jRObjectResult, startRow, true, true);
                        }
                        _commu(report);
                        // A 0x206 panel closes the open scope, once.
                        if (objectType == 0x206) {
                            if (addShapes) {
                                add();
                                addShapes = false;
                            }
                        }
                        if (sectionCells != null) {
                            Propertiable propertiable1 = jRObjectResult.getPropertyByName("MergeToNextPanel");
                            boolean isMerge;
                            if (propertiable1 != null) {
                                isMerge = ((Boolean) propertiable1.getObject());
                            } else {
                                isMerge = false;
                            }

                            // RemoveBlankRow drops empty rows when addPicture appends this panel.
                            Propertiable propertiable2 = jRObjectResult.getPropertyByName("RemoveBlankRow");
                            removeBlankRow = false;
                            if (propertiable2 != null) {
                                removeBlankRow = ((Boolean) propertiable2.getObject());
                            }
                            // A 0x207 panel's cells are merged with the repeat grid add. The
                            // shapes collected with add are recorded under this panel's index, so
                            // they are placed relative to it.
                            if (jRObjectResult.getObjectType() == 0x207) {
                                sectionCells = addReportLink(sectionCells, this.add, true);
                                Vector shapeVector;
                                if (chartStore.containsKey("" + i)) {
                                    shapeVector = (Vector) chartStore.get("" + i);
                                } else {
                                    shapeVector = new Vector(addElement.size());
                                }
                                Vector tvector = addCell(shapeVector, addElement);
                                chartStore.put("" + i, tvector);
                            }
                            // A repeating 0xa03 panel is not overlaid on the scope. anchorLoc 1
                            // sends it to the repeat grid add instead, together with its own
                            // shapes.
                            if (isMulti && jRObjectResult.getObjectType() == 0xa03) {
                                anchorLoc = 1;
                                isMulti = false;
                            }
                            if (anchorLoc == 1) {
                                this.add = addReportLink(this.add, sectionCells, false);
                                if (shapesStore.containsKey("" + i)) {
                                    addElement = addCell(addElement, (Vector) shapesStore.get("" + i));
                                }
                            }
                            // Other repeating panels are overlaid on the current scope grid and
                            // their shapes join the scope's shapes, so every later detail panel of
                            // the scope receives them.
                            if (isMulti) {
                                Object[][] combined = addReportLink((Object[][]) addChart.pop(), sectionCells, false);
                                addChart.push(combined);
                                Vector scopeShapes = (Vector) addColor.pop();
                                if (shapesStore.containsKey("" + i)) {
                                    scopeShapes = addCell(scopeShapes, (Vector) shapesStore.get("" + i));
                                }
                                addColor.push(scopeShapes);
                            }
                            // Cells from a 0x206 panel that merges onward are pending in addCell.
                            if (FALSE) {
                                if (jRObjectResult.getObjectType() == 0x206) {
                                    // A 0x206 panel merging again joins the pending cells and
                                    // keeps them pending. addObject's result is discarded, so the
                                    // call matters only for the summary handling it performs when
                                    // flag is true.
                                    if (isMerge) {
                                        Object[][] combined = addReportLink(addCell, sectionCells, false);
                                        addCell = combined;
                                        addObject(startRow, startCol, combined, removeBlankRow, flag, isHorizontal, report);
                                        FALSE = true;
                                    } else {
                                        // Otherwise the pending cells and this panel are appended
                                        // together, and the pending state ends.
                                        object = addPicture(startRow, startCol, object, addReportLink(addCell, sectionCells, false), removeBlankRow, flag, isHorizontal, report);
                                        addCell = (Object[][]) null;
                                        FALSE = false;
                                    }
                                    dropPendingCells = false;
                                } else {
                                    // Any other panel first writes out the pending cells, without
                                    // summary handling, then is handled on its own.
                                    object = addPicture(startRow, startCol, object, addCell, removeBlankRow, false, isHorizontal, report);
                                    addCell = (Object[][]) null;
                                    FALSE = false;
                                    if (isMerge) {
                                        if (jRObjectResult.getObjectType() == 0x206) {
                                            FALSE = true;
                                        }
                                        addCell = sectionCells;
                                        // A 0xa01 panel that merges onward stays pending without
                                        // summary handling, which dropPendingCells records.
                                        if (jRObjectResult.getObjectType() == 0xa01) {
                                            dropPendingCells = true;
                                        } else {
                                            addObject(startRow, startCol, sectionCells, removeBlankRow, flag, isHorizontal, report);
                                            dropPendingCells = false;
                                        }
                                    } else {
                                        if (jRObjectResult.getObjectType() == 0xa03) {
                                            object = addPicture(startRow, startCol, object, sectionCells, removeBlankRow, false, isHorizontal, report);
                                        } else {
                                            if (sectionCells != null && sectionCells.length != 0) {
                                                Object[][] scopeCells = (Object[][]) null;
                                                int tType = jRObjectResult.getObjectType();
                                                // Panels other than 0xa04, 0xa03 and 0x206 receive
                                                // the current scope grid overlaid on their cells,
                                                // and the scope's shapes are recorded under this
                                                // panel's index.
                                                if (tType != 0xa04 && tType != 0xa03 && tType != 0x206) {
                                                    scopeCells = (Object[][]) addChart.peek();
                                                    Object[][] object5 = (Object[][]) null;
                                                    Vector shapeVector;
                                                    if (chartStore.containsKey("" + i)) {
                                                        shapeVector = (Vector) chartStore.get("" + i);
                                                    } else {
                                                        shapeVector = new Vector(3);
                                                    }
                                                    shapeVector = addCell(shapeVector, (Vector) addColor.peek());
                                                    chartStore.put("" + i, shapeVector);
                                                }
                                                object = addPicture(startRow, startCol, object, addReportLink(sectionCells, scopeCells, false), removeBlankRow, flag, isHorizontal, report);
                                            }
                                            J = (boolean[][]) null;
                                        }
                                        dropPendingCells = false;
                                    }
                                }
                            } else {
                                //merge to below panel, current panel is merged to below panel, append below panel with current panel.
                                if (isMerge) {
                                    // Merging to the next panel: the cells are joined with any
                                    // pending cells, placed before or after them depending on
                                    // anchorLoc, and held. The panel type then decides how the
                                    // pending state is marked.
                                    if (jRObjectResult.getObjectType() == 0x206) {
                                        FALSE = true;
                                    }
                                    if (addCell != null) {
                                        if (anchorLoc == 1) {
                                            sectionCells = addReportLink(sectionCells, addCell, false);
                                        } else {
                                            sectionCells = addReportLink(addCell, sectionCells, false);
                                        }
                                    }
                                    addCell = sectionCells;
                                    if (jRObjectResult.getObjectType() == 0xa01) {
                                        dropPendingCells = true;
                                        bool = false;
                                    } else if (jRObjectResult.getObjectType() == 0xa03) {
                                        dropPendingCells = false;
                                        bool = true;
                                    } else {
                                        addObject(startRow, startCol, sectionCells, removeBlankRow, flag, isHorizontal, report);
                                        dropPendingCells = false;
                                        bool = false;
                                    }
                                } else {
                                    if (jRObjectResult.getObjectType() == 0xa03) {
                                        // A non-merging 0xa03 panel joins pending cells only when
                                        // they were left by a 0xa03 or 0xa01 panel. Fields sharing
                                        // a cell are combined, and the pending state is cleared.
                                        if ((addCell != null) && (bool || dropPendingCells)) {
                                            if (anchorLoc == 1) {
                                                sectionCells = addReportLink(sectionCells, addCell, true);
                                            } else {
                                                sectionCells = addReportLink(addCell, sectionCells, true);
                                            }
                                            addCell = (Object[][]) null;
                                        }
                                        object = addPicture(startRow, startCol, object, sectionCells, removeBlankRow, flag, isHorizontal, report);
                                    } else {
                                        // A 0xa02 panel is appended alone, leaving any pending
                                        // cells for a later panel.
                                        if (jRObjectResult.getObjectType() == 0xa02) {
                                            object = addPicture(startRow, startCol, object, sectionCells, removeBlankRow, flag, isHorizontal, report);
                                        } else {
                                            // Any other panel absorbs the pending cells, combining
                                            // fields that share a cell, and then gets the scope
                                            // overlay described above.
                                            if (addCell != null) {
                                                sectionCells = addReportLink(addCell, sectionCells, true);
                                            }
                                            addCell = (Object[][]) null;
                                            if (sectionCells != null && sectionCells.length != 0) {
                                                Object[][] scopeCells = (Object[][]) null;
                                                int tType = jRObjectResult.getObjectType();
                                                if (tType != 0xa04 && tType != 0xa03 && tType != 0x206) {
                                                    scopeCells = (Object[][]) addChart.peek();
                                                    Object[][] object5 = (Object[][]) null;
                                                    Vector shapeVector;
                                                    if (chartStore.containsKey("" + i)) {
                                                        shapeVector = (Vector) chartStore.get("" + i);
                                                    } else {
                                                        shapeVector = new Vector(3);
                                                    }
                                                    shapeVector = addCell(shapeVector, (Vector) addColor.peek());
                                                    chartStore.put("" + i, shapeVector);
                                                }
                                                object = addPicture(startRow, startCol, object, addReportLink(sectionCells, scopeCells, true), removeBlankRow, flag, isHorizontal, report);
                                            }
                                            J = (boolean[][]) null;
                                        }
                                    }
                                }
                            }
                        }
                    } else //not export
                    {
                        // Shapes attached only to a panel that is not exported are removed from
                        // allShapes, so they are not placed.
                        if (shapesStore.containsKey("" + i)) {
                            Vector sectionShapes = (Vector) shapesStore.get("" + i);
                            for (int k = 0; k < sectionShapes.size(); k++) {
                                allShapes.remove(sectionShapes.get(k));
                            }
                        }
                        // A visible 0xa03 panel that repeats in the detail panel still adds its
                        // cells and shapes to the repeat grid, even though it is not exported
                        // itself.
                        if (jRObjectResult.getObjectType() == 0xa03) {
                            if (visible(jRObjectResult)) {
                                Propertiable propertiable = jRObjectResult.getPropertyByName("RepeatInDetailPanel");
                                boolean isMulti;
                                if (propertiable != null) {
                                    isMulti = ((Boolean) propertiable.getObject());
                                } else {
                                    isMulti = false;
                                }
                                if (isMulti) {
                                    Object[][] sectionCells;
                                    sectionCells = addElement((DSSection) jRObjectResult, 0, false, true);
                                    this.add = addReportLink(this.add, sectionCells, false);
                                    if (shapesStore.containsKey("" + i)) {
                                        addElement = addCell(addElement, (Vector) shapesStore.get("" + i));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shapes are placed last: allShapes by their own attach indexes, and each chartStore entry
        // relative to the panel index it was stored under.
        addChart(allShapes, indexs, -1);
        Enumeration propertiables = chartStore.keys();
        while (propertiables.hasMoreElements()) {
            Object name = propertiables.nextElement();
            int _index = Integer.parseInt((String) name);
            addChart((Vector) chartStore.get(name), indexs, _index);
        }
        return object;
    }

    /**
     * Closes the current scope by popping both stacks together, keeping them the same depth.
     */
    private void add() {
        addChart.pop();
        addColor.pop();
    }

    /**
     * Appends in place and returns the same shapes vector, so callers that store the result keep
     * one shared vector.
     */
    private Vector addCell(Vector shapes, Vector charts) {
        for (int i = 0; i < charts.size(); i++) {
            shapes.add(charts.get(i));
        }
        return shapes;
    }

    /**
     * addColor returns alternating location and shape entries, hence the pairs below. Shapes whose
     * info type is 4 are not drawn.
     */
    private void addChart(Vector vector, Hashtable setting, int _index) {
        Vector locatedShapes = addColor(vector, setting, _index);
        if (locatedShapes != null) {
            int dim = locatedShapes.size() / 2;
            int index = 0;
            for (int i = 0; i < dim; i++) {
                Object locI = locatedShapes.get(index);
                index++;
                DSShape shape = (DSShape) locatedShapes.get(index);
                index++;
                ShapesInfo shapesInfo = getShapeProp(shape, (ChartLocInfo) locI);
                if (shapesInfo.getType() != 4) {
                    d.addShapes(c, shapesInfo);
                }
            }
        }
    }

    /**
     * Computes sheet locations for shapes. The attach row and column properties are 1-based and
     * become 0-based, then the attached panel's start [row, column] from setting is added. With
     * _index -1, each shape's own top and bottom attach indexes are used; otherwise both ends use
     * _index. Shapes with any negative coordinate are left out.
     */
    private Vector addColor(Vector capitals, Hashtable setting, int _index) {
        int dim = capitals.size();
        Vector result = new Vector(dim);
        for (int i = 0; i < dim; i++) {
            DSShape shape = (DSShape) capitals.get(i);

            int DSTilex;
            int DSTiley;
            int DSBrtx;
            int DSBrty;
            try {
                DSTilex = ((Integer) shape.getPropertyByName("TopAttachCol").getObject()).intValue() - 1;
                DSTiley = ((Integer) shape.getPropertyByName("TopAttachRow").getObject()).intValue() - 1;
                DSBrtx = ((Integer) shape.getPropertyByName("BottomAttachCol").getObject()).intValue() - 1;
                DSBrty = ((Integer) shape.getPropertyByName("BottomAttachRow").getObject()).intValue() - 1;
            } catch (ArrayIndexOutOfBoundsException e) {
                DSTilex = 0;
                DSTiley = 0;
                DSBrtx = 0;
                DSBrty = 0;
            }
            // Worked case: TopAttachCol 2 and TopAttachRow 3 on a panel stored as [10, 1] give
            // column 1 + 1 = 2 and row 2 + 10 = 12.
            if (DSTilex >= 0 && DSBrtx >= 0 && DSTiley >= 0 && DSBrty >= 0) {
                int DSIndex;
                int rtIndex;
                if (_index == -1) {
                    DSIndex = shape.getTopAttachIndex();
                    rtIndex = shape.getBottomAttachIndex();
                } else {
                    DSIndex = _index;
                    rtIndex = _index;
                }
                // row/column offsets of the panels the shape is attached to
                int[] topOffset = DSIndex == -1 ? null : (int[]) setting.get("" + DSIndex);
                int[] bottomOffset = rtIndex == -1 ? null : (int[]) setting.get("" + rtIndex);
                if (topOffset != null) {
                    DSTilex = DSTilex + topOffset[1];
                    DSTiley = DSTiley + topOffset[0];
                }
                if (bottomOffset != null) {
                    DSBrtx = DSBrtx + bottomOffset[1];
                    DSBrty = DSBrty + bottomOffset[0];
                }
                ChartLocInfo chartLocInfo = new ChartLocInfo((short) DSTilex, (short) 0,
                        (short) DSTiley, (short) 0,
                        (short) DSBrtx, (short) 0,
                        (short) DSBrty, (short) 0);
                result.add(chartLocInfo);
                result.add(shape);
            }
        }
        return result;
    }

    /**
     * Same as addHyperLink; used for hidden repeating panels.
     */
    private Object[][] addElement(DSSection section, int y, boolean isHorizontal, boolean isMulti) throws JRStopEngineException {
        return addHyperLink(section, y, isHorizontal, isMulti);
    }

    /**
     * Lays out the children of a container in a two dimensional cell array and
     * expands the nested objects in place.
     *
     * @param container - the container to export
     * @param level - the level passed on to the nested exports
     * @param columnOffset - column offset added for nested subreports
     * @param isMain - passed on to the subreport layout
     * @param cellAsSpans - if true, fields placed in the same cell are merged
     *
     * @return Object[][] - the contents of each cell, or null if there is nothing to write
     *
    */
    private Object[][] addFormula(DSContainer container, int level, int columnOffset, boolean isMain, boolean cellAsSpans) throws JRStopEngineException
    {
        int maxRow = -1;
        int maxCol = -1;

        Vector list = new Vector();
        List objects = container.getChildren();

        int index;

        int type;
        int flag = -1;
        int mergedInfo = -1;

        // nested objects, sorted by row and column, are expanded after the simple objects are placed
        Vector mergedObjectList = new Vector(5);
        Hashtable mergedObjectHashtable = new Hashtable(5);
        boolean markBool;

        // Keep all found objects
        JRObjectResult objectResult;
        for(int i = 0;i < objects.size();i++)
        {
            objectResult = getRealObject((JRObjectResult)objects.get(i));
            type = objectResult.getObjectType();
            markBool = true;
            if(isExport(objectResult))
            {
                if((type & 0x20) == 32)
                {
                    switch(type)
                    {
                    case 33:
                    case 34:
                    case 37:
                    case 45:
                    case 46:
                    case 262178:
                    case 262179:
                    case 262181:
                    case 262183:
                    case 262184:
                    case 262185:
                        // A negative column is treated as column 0, so only a negative row rejects
                        // these container types.
                        flag = getFlag(objectResult);
                        mergedInfo = getFieldColor(objectResult);
                        if(mergedInfo < 0)
                        {
                            mergedInfo = 0;
                        }
                        if(flag < 0  || mergedInfo < 0)
                        {
                            if(JRLog.isError(2))
                            {
                                JRLog.error(2,2402309,""+type);
                                JRLog.error(2,2402310,flag+1+" * "+(mergedInfo+1));
                            }
                            markBool = false;
                            break;
                        }
                        // Insertion before the first entry in a later row, or in the same row and
                        // a later column; equal positions go after the existing entry.
                        for(index = 0;index < mergedObjectList.size();index++){
                            JRObjectResult tmp = (JRObjectResult)mergedObjectList.elementAt(index);
                            int tmpFlag = getFlag(tmp);
                            int tmpFont = getFieldColor(tmp);
                            if(flag < tmpFlag){
                               mergedObjectList.insertElementAt(objectResult,index);
                               break;
                            }
                            else if(tmpFlag == flag ){
                               if(mergedInfo < tmpFont){
                                   mergedObjectList.insertElementAt(objectResult,index);
                                   break;
                               }
                            }
                        }
                        if(index == mergedObjectList.size())
                            mergedObjectList.addElement(objectResult);

                        // The stored [row, column] array is updated in place as the grid grows,
                        // and the expansion reads its final values.
                        int infoInt[] = new int[2];
                        infoInt[0] = flag;
                        infoInt[1]     = mergedInfo;
                        mergedObjectHashtable.put(objectResult,infoInt);
                        break;

                    case 36:
                    case 40:
                        flag = getFlag(objectResult);
                        mergedInfo = getFieldColor(objectResult);
                        break;

                    default:
                        if(JRLog.isAd())
                            JRLog.print("Now can not export to this object to excel! object type is : "+ type);
                    }
                }
                // SECTION
                else if((type & 0x200) == 512)
                {
                    flag = getFlag(objectResult);
                    mergedInfo = getFieldColor(objectResult);

                    if(flag < 0  || mergedInfo < 0)
                    {
                        if(JRLog.isError(2))
                        {
                            JRLog.error(2,2402309,""+type);
                            JRLog.error(2,2402310,flag+1+" * "+(mergedInfo+1));
                        }
                        continue;
                    }

                    for(index = 0;index < mergedObjectList.size();index++){
                         JRObjectResult tmp = (JRObjectResult)mergedObjectList.elementAt(index);
                         int tmpFlag = getFlag(tmp);
                         int tmpFont = getFieldColor(tmp);
                         if(flag < tmpFlag){
                             mergedObjectList.insertElementAt(objectResult,index);
                             break;
                          }
                          else if(tmpFlag == flag ){
                                 if(mergedInfo < tmpFont){
                                     mergedObjectList.insertElementAt(objectResult,index);
                                     break;
                                 }
                          }
                     }
                     if(index == mergedObjectList.size())
                            mergedObjectList.addElement(objectResult);
                     int sectionInfo[] = new int[2];
                     sectionInfo[0] = flag;
                     sectionInfo[1]     = mergedInfo;
                     mergedObjectHashtable.put(objectResult,sectionInfo);
                }
                else if((type & 0x40) == 64)
                {
                    if(type == 71)
                    {
                        mergedInfo = getFieldColor(objectResult);
                        flag = getFlag(objectResult);
                        // A chart reaches column + ColumnNumber + 1 and row + RowNumber - 1,
                        // matching QOIV(DSContainer).
                        mergedInfo = mergedInfo + ((Number)((DSChartPlatform)objectResult).getPropertyByName("ColumnNumber").getObject()).shortValue() + 1;
                        flag = flag + ((Number)((DSChartPlatform)objectResult).getPropertyByName("RowNumber").getObject()).shortValue() -1;
                    }
                }
                else if((type & 0x80) == 128)
                {
                    mergedInfo = getFieldColor(objectResult);
                    flag = getFlag(objectResult);
                    // A picture reaches column + ColumnNumber and row + RowNumber - 1.
                    mergedInfo = mergedInfo + ((Number)((DSPicture)objectResult).getPropertyByName("ColumnNumber").getObject()).shortValue();
                    flag = flag + ((Number)((DSPicture)objectResult).getPropertyByName("RowNumber").getObject()).shortValue() -1;
                }
                else if((type & 0x100) == 256)
                {
                    // a field without a start line is not exported
                    if (((DSField) objectResult).getStartLine() == -1) {
                        markBool = false;
                    } else {
                        flag = getFlag(objectResult);
                        mergedInfo = getFieldColor(objectResult);
                    }
                }
                else if(type == 4096)
                {
                    flag = getFlag(objectResult);
                    mergedInfo = getFieldColor(objectResult);
                }
                else if(objectResult.getPropertyByName("RowIndex") != null)
                {
                    flag = getFlag(objectResult);
                    mergedInfo = getFieldColor(objectResult);
                }
                else
                {
                    markBool = false;
                }

                if(markBool)
                {
                    if(flag > maxRow)
                    {
                        maxRow = flag;
                    }
                    if(mergedInfo > maxCol)
                    {
                        maxCol = mergedInfo;
                    }
                    list.addElement(objectResult);
                }
            }
        }
        // Nothing to write
        if(maxRow < 0  || maxCol < 0)
        {
            return null;
        }
        // Create the object array
        int rowCount = maxRow + 1;
        int colCount = maxCol + 1;
        // Unlike QOIV(DSContainer), this method returns null above when no child has a valid
        // position, so callers must accept a null grid.
        Object[][] objectArray = new Object[rowCount][colCount];
        // Insert objects
        for(index = 0;index < list.size();index++)
        {
            objectResult = (JRObjectResult)list.elementAt(index);
            flag = getFlag(objectResult);
            mergedInfo = getFieldColor(objectResult);
            if(flag >= 0  && mergedInfo >= 0)
            {
                if(objectArray[flag][mergedInfo] == null)
                {
                    objectArray[flag][mergedInfo] = objectResult;
                }
                else
                {
                    Object previousObject = objectArray[flag][mergedInfo];

                    JRObjectResult previousObjectResult = null;
                    // If there already is an object in this cell, merge fields or replace the old object

                    if((cellAsSpans) && (objectResult instanceof DSField) )
                    {
                        // Two fields in one cell become a FieldContainer, which later joins their
                        // texts and widths.
                        if(previousObject instanceof DSField){
                            FieldContainer rc = new FieldContainer((DSField)previousObject,(DSField)objectResult);
                            objectArray[flag][mergedInfo] = rc;
                            if(JRLog.isAd()){
                                JRLog.print("The object(" + objectResult.toString() + ") has been merged to the object(" + previousObject.toString() + ")");
                            }
                        }
                        else if(previousObject instanceof FieldContainer ){
                            FieldContainer rc = (FieldContainer)objectArray[flag][mergedInfo];
                            if(JRLog.isAd()){
                                JRLog.print("The object(" + objectResult.toString() + ") has been merged to the object(" + rc.getString() + ")");
                            }
                            rc.addObject((DSField)objectResult);
                            objectArray[flag][mergedInfo] = rc;
                        }
                        else{
                            // A non-field occupant is replaced by the field and dropped from the
                            // nested list, so it is never expanded.
                            previousObjectResult = (JRObjectResult)objectArray[flag][mergedInfo];
                            // write the log
                            if(JRLog.isAd()){
                                JRLog.print("The object(" + previousObjectResult.toString() + ")has been overwritten by the object(" + objectResult.toString() + ")");
                            }
                            mergedObjectList.remove(previousObjectResult);
                            objectArray[flag][mergedInfo] = objectResult;
                        }
                    }
                    else
                    {
                        // Without merging, the later object wins, the replacement is logged, and a
                        // replaced nested object is not expanded.
                        if(objectArray[flag][mergedInfo] instanceof JRObjectResult)
                        {
                            previousObjectResult = (JRObjectResult)objectArray[flag][mergedInfo];
                            // write the log
                            JRLog.error(2,2405111,new Object[]{previousObjectResult.toString(),objectResult.toString()});
                            mergedObjectList.remove(previousObjectResult);
                        }
                        else if(objectArray[flag][mergedInfo] instanceof FieldContainer)
                        {
                            JRLog.error(2,2405111,new Object[]{((FieldContainer)objectArray[flag][mergedInfo]).getString(),objectResult.toString()});
                        }
                        objectArray[flag][mergedInfo] = objectResult;
                    }
                }
            }
            else if(JRLog.isError(2))
            {
                JRLog.error(2,2402309,""+objectResult.getObjectType());
                JRLog.error(2,2402310,flag+1+" * "+(mergedInfo+1));
            }
        }
        int mergedObjectListSize = mergedObjectList.size();
        if( mergedObjectListSize != 0)
        {
            // place the nested objects at their positions
            Object[][] mergedObjectArray = new Object[objectArray.length][objectArray[0].length];
            IntegerContainer  mergedRowInfo = new IntegerContainer(10);
            int[] infoIntRef;
            for (int i = 0; i < mergedObjectListSize; i++) {
                objectResult = (JRObjectResult)mergedObjectList.get(i);
                infoIntRef = (int[])mergedObjectHashtable.get(objectResult);
                int mergedStartRow = infoIntRef[0];
                int mergedStartCol = infoIntRef[1];

                // Only the first nested object at a start cell is expanded; a later one at the
                // same cell keeps its list entry but gets no slot.
                if(mergedObjectArray[mergedStartRow][mergedStartCol] == null)
                {
                    mergedObjectArray[infoIntRef[0]][infoIntRef[1]] = objectResult;
                }
                mergedRowInfo.add(infoIntRef[0]);
            }
            // rows added by the objects of the previous row
            int rowShift = 0;
            // the widest column growth so far
            int maxColSum = 0;
            // Same row-by-row expansion as QOIV(DSContainer): rowShift carries the previous row's
            // tallest growth down to lower rows, and colShift carries each block's width growth to
            // later objects in the row.
            for(int i = 0; i < mergedObjectArray.length; i++)
            {
                // move the positions of the following nested objects down
                if(rowShift != 0)
                {
                    for(int j = i; j < mergedObjectArray.length; j++)
                    {
                        if(mergedRowInfo.contains(j))
                        {
                            for(int k = 0; k < mergedObjectArray[j].length; k++)
                            {
                                objectResult = (JRObjectResult)mergedObjectArray[j][k];
                                if(objectResult != null)
                                {
                                    int []arrayInfo = (int[])mergedObjectHashtable.get(objectResult);
                                    arrayInfo[0] = arrayInfo[0] + rowShift;
                                    mergedObjectHashtable.put(objectResult,arrayInfo);
                                }
                            }
                        }
                    }
                }
                rowShift = 0;
                int colSum = 0;
                int colShift = 0;
                if(mergedRowInfo.contains(i))
                {
                    int addedRowCnt = 0;
                    for(int j = 0; j < mergedObjectArray[i].length; j++)
                    {
                        // move the positions of the following objects in this row to the right
                        if(colShift != 0)
                        {
                            for(int k = j; k < mergedObjectArray[i].length; k++)
                            {
                                objectResult = (JRObjectResult)mergedObjectArray[i][k];
                                if(objectResult != null && mergedObjectHashtable.containsKey(objectResult))
                                {
                                    int []arrayInfo = (int[])mergedObjectHashtable.get(objectResult);
                                    arrayInfo[1] = arrayInfo[1] + colShift;
                                    mergedObjectHashtable.put(objectResult,arrayInfo);
                                }
                            }
                        }
                        colShift = 0;

                        objectResult = (JRObjectResult)mergedObjectArray[i][j];
                        if(objectResult != null)
                        {
                            infoIntRef = (int[])mergedObjectHashtable.get(objectResult);
                            int refRow = infoIntRef[0];
                            int refCol = infoIntRef[1];
                            Object[][] exportArray = null;
                            type = objectResult.getObjectType();
                            if((type & 0x20) == 32)
                            {
                                switch (type) {
                                    case 33:
                                    case 37:
                                        // Vertical subreports (33, 37 and non-horizontal 45) get
                                        // columnOffset added to their column; horizontal 45
                                        // subreports do not.
                                        exportArray = get((DSSubReport)objectResult,refRow,refCol+columnOffset,level);
                                        break;
                                    case 34:
                                        exportArray = getChartInfoKey((DSCrossTab)objectResult);
                                        break;
                                    case 45:
                                        // Here the Horizontal property must be present, since it
                                        // is read without a null check.
                                        if(((Boolean)objectResult.getPropertyByName("Horizontal").getObject()).booleanValue()) {
                                            exportArray = addLabel((DSSubReport)objectResult,refRow,refCol,level,isMain);
                                            break;
                                        }
                                        exportArray = _locale((DSSubReport)objectResult,refRow,refCol+columnOffset,level,false,isMain);
                                        break;
                                    case 46:
                                        exportArray = append((DSTabular)objectResult);
                                        break;
                                    case 512:
                                    case 262181:
                                        exportArray = QOIV((DSContainer)objectResult);
                                        break;
                                    case 262178:
                                        exportArray = Z((DSParagraph)objectResult);
                                        break;
                                    case 262179:
                                    {
                                        // measure the time spent on table objects
                                        long startTime = System.currentTimeMillis();
                                        exportArray = bookmarks((DSTableObject)objectResult,refRow,refCol,level);
                                        long endTime = System.currentTimeMillis();
                                        addValue += endTime - startTime;
                                        addWidth = true;
                                        break;
                                    }
                                    case 262183:
                                        exportArray = new Object[][]{{objectResult}};
                                        break;
                                    default:
                                        // Container types not listed are laid out by geometry
                                        // through TRUE.
                                        exportArray = TRUE((DSContainer)objectResult);
                                        break;
                                }
                            }
                            else if((type & 0x200) == 512)
                            {
                                exportArray = QOIV((DSSection)objectResult);
                            }

                            if(exportArray != null)
                            {
                                // A 1 by 1 result replaces the object in its cell and the grid
                                // keeps its size.
                                if(exportArray.length == 1 && exportArray[0].length == 1)
                                {
                                    objectArray[refRow][refCol] = exportArray[0][0];
                                }
                                else
                                {
                                    // Worked case: an export 3 rows by 2 columns at (2,1) with
                                    // nothing added yet for this row gives newRows 2 and, if no
                                    // row has grown wider before, newCols 1. A 4 by 4 grid becomes
                                    // 6 by 5, and old row 3 moves to row 5.
                                    int exportRows = exportArray.length - 1;
                                    colShift = exportArray[0].length - 1;
                                    int newRows = 0;
                                    int newCols = 0;
                                    if(addedRowCnt < exportRows)
                                    {
                                        newRows = exportRows - addedRowCnt;
                                    }
                                    if(exportRows > rowShift)
                                    {
                                        rowShift = exportRows;
                                    }
                                    colSum += colShift;
                                    if(colSum > maxColSum)
                                    {
                                        newCols = colSum - maxColSum;
                                        maxColSum = colSum;
                                    }
                                    rowCount += newRows;
                                    colCount += newCols;
                                    Object[][] expandedArray = new Object[rowCount][colCount];
                                    // rows above the object
                                    for(int k = 0; k < refRow; k++)
                                    {
                                        System.arraycopy(objectArray[k],0,expandedArray[k],0,objectArray[k].length);
                                    }
                                    // rows below the object
                                    for(int k = refRow + addedRowCnt + 1; k < objectArray.length; k++)
                                    {
                                        System.arraycopy(objectArray[k],0,expandedArray[k + newRows],0,objectArray[k].length);
                                    }
                                    int k;
                                    for(k = 0; k < exportArray.length; k++)
                                    {
                                        if(k == 0)
                                        {
                                            if(refCol != 0)
                                            {
                                                System.arraycopy(objectArray[refRow],0,expandedArray[refRow],0,refCol);
                                            }
                                            // cells right of the object move by its width
                                            int restCols = objectArray[refRow + k].length - refCol - 1;
                                            if(restCols > 0)
                                            {
                                                for(int m = 1; m <= restCols; m++)
                                                {
                                                    int sourceCol = m + refCol;
                                                    if(objectArray[refRow][sourceCol] != null)
                                                    {
                                                        expandedArray[refRow][sourceCol + exportArray[0].length - 1] = objectArray[refRow][sourceCol];
                                                    }
                                                }
                                            }
                                        }
                                        else if(k <= addedRowCnt)
                                        {
                                            // Rows already added for this source row hold exports
                                            // of objects further left, so they are copied before
                                            // this export is written over them from column
                                            // refCol.
                                            if(refCol != 0)
                                            {
                                                System.arraycopy(objectArray[k + refRow],0,expandedArray[k + refRow],0,objectArray[k + refRow].length);
                                            }
                                        }
                                        System.arraycopy(exportArray[k],0,expandedArray[k + refRow],refCol,exportArray[k].length);
                                    }
                                    for(int m = k + refRow; m < refRow + addedRowCnt + 1; m++)
                                    {
                                        System.arraycopy(objectArray[m],0,expandedArray[m],0,objectArray[m].length);
                                    }
                                    objectArray = expandedArray;
                                    // Rows added here count for later blocks in the same row,
                                    // which only add rows beyond this total.
                                    addedRowCnt += newRows;
                                }
                            }
                        }
                    }
                }
            }
        }
        return objectArray;
    }

    /**
     * Builds a container's grid with no column offset for nested vertical subreports.
     */
    private Object[][] addHyperLink(DSContainer container,int level,boolean isMain, boolean cellAsSpans) throws JRStopEngineException
    {
        return addFormula(container,level,0,isMain,cellAsSpans);
    }

    /**
     * get the object array info for the label
     *
     * @param subReport - the subreport object
     * @param i - row number for alignment
     * @param j - column number for alignment
     * @param level - the level passed on to the subreport layout
     * @param isMain - passed on to the subreport layout
     *
     * @return Object[][] - object array
     *
     */
    private Object[][] addLabel(DSSubReport subReport, int i,int j,int level,boolean isMain) throws JRStopEngineException
    {
        return _locale(subReport, i, j, level, true, isMain);
    }

    /**
     * add the object into the array
     *
     * @param rowOffset - object offset in the row direction
     * @param columnOffset - object offset in the column direction
     * @param exportArrayContainer - array for the object
     * @param movedAway - if true, empty rows are removed
     * @param onlyDynamicObjs - if only adding those dynamic object
     * @param cellAsSpans - if true, the bottom attach layout is used
     * @param cell - exported object
     *
     * @return an object array
     *
     */
    private Object[][] addObject(int rowOffset,int columnOffset,Object[][] exportArrayContainer,boolean movedAway,boolean onlyDynamicObjs,boolean cellAsSpans, JRObjectResult cell) throws JRStopEngineException
    {
        return addPicture(rowOffset,columnOffset,null,exportArrayContainer,movedAway,onlyDynamicObjs,cellAsSpans,cell);
    }

    /**
     * Appends a panel's cells to the grid built so far and returns the new grid. When cellAsSpans
     * is set, the cells go to the right through getBottomAttachIndex. Otherwise they go below
     * imgArray, optionally without empty rows. With onlyDynamicObjs, each object is first offered
     * to excelFormular at its sheet position, and any object it handles leaves its cell empty.
     */
    private Object[][] addPicture(int rowOffset,int columnOffset,Object[][] imgArray,Object[][] exportArrayContainer, boolean movedAway,boolean onlyDynamicObjs,boolean cellAsSpans,JRObjectResult cell) throws JRStopEngineException
    {
        if(onlyDynamicObjs && cell != null){
            excelFormular.hasSubSummary(cell);
        }
        if (cellAsSpans) {
            return getBottomAttachIndex(rowOffset,columnOffset,imgArray, exportArrayContainer, movedAway, onlyDynamicObjs);
        } else {
            Object[][] newExportArrayContainer = (Object[][])null;
            if (movedAway) {
                // drop the rows without any object
                int xSize = exportArrayContainer.length;
                boolean[] checkArray = new boolean[xSize];
                int validRows = 0;
                for (int i = 0;i < xSize;i++) {
                    for (int j = 0;j < exportArrayContainer[i].length;j++)
                    {
                        if (exportArrayContainer[i][j] != null)
                        {
                            checkArray[i] = true;
                            validRows++;
                            break;
                        }
                    }
                }
                if (validRows != xSize) {
                    newExportArrayContainer = new Object[validRows][];
                    int index = 0;
                    for (int i = 0;i < xSize;i++) {
                        if (checkArray[i]) {
                            int length = exportArrayContainer[i].length;
                            newExportArrayContainer[index] = new Object[length];
                            System.arraycopy(exportArrayContainer[i],0,newExportArrayContainer[index],0,length);
                            index++;
                        }
                    }
                } else {
                    newExportArrayContainer = exportArrayContainer;
                }
            } else {
                newExportArrayContainer = exportArrayContainer;
            }

            // The appended grid is as wide as the wider of imgArray's first row and the longest
            // new row.
            int arrayRow = newExportArrayContainer.length;
            int arrayColumn = 0;
            for (int i = 0;i < arrayRow;i++) {
                int length = newExportArrayContainer[i].length;
                if (length > arrayColumn) {
                    arrayColumn = length;
                }
            }
            Object[][] addedExportObjects;
            if (imgArray == null){
                addedExportObjects = new Object[arrayRow][arrayColumn];
            } else {
                int newExportArrayRows = imgArray.length  + arrayRow;
                int newExportArrayColumns = imgArray[0].length;
                if(newExportArrayColumns < arrayColumn) newExportArrayColumns = arrayColumn;
                addedExportObjects = new Object[newExportArrayRows][newExportArrayColumns];
            }
            // the rows of imgArray are placed on top
            int topAttachIndex = imgArray == null?0:imgArray.length;
            for (int j=0;j<topAttachIndex;j++) {
                System.arraycopy(imgArray[j],0,addedExportObjects[j],0,imgArray[j].length);
            }

            for (int i = 0;i < arrayRow;i++) {
                if (onlyDynamicObjs) {
                    for (int j=0;j<arrayColumn;j++) {
                        // objects handled by getChartInfo leave their cell empty
                        boolean handled = false;
                        Object object = newExportArrayContainer[i][j];
                        if ( object instanceof JRObjectResult)
                        {
                            // Sheet coordinates are the row within the new cells plus rowOffset
                            // and the column plus columnOffset; imgArray's rows are not counted.
                            if(getChartInfo((JRObjectResult)newExportArrayContainer[i][j], i + rowOffset, j + columnOffset)){
                                handled = true;
                            }
                        }
                        if(handled) {
                            addedExportObjects[topAttachIndex + i][j] = null;
                        } else {
                            addedExportObjects[topAttachIndex + i][j] = newExportArrayContainer[i][j];
                        }
                    }
                } else {
                    System.arraycopy(newExportArrayContainer[i],0,addedExportObjects[topAttachIndex + i],0,newExportArrayContainer[i].length);
                }
            }

            return addedExportObjects;
        }
    }

	/**
	 * One-shot flag for getFormulars: true until the tool loader has run, successful or not.
	 */
	private boolean arraycopy = true;
	
	/**
	 * Overlays grid2 on grid from the top-left corner and returns a new grid as large as both.
	 * Rows past grid's end come from grid2 alone. Without mergeTable, non-null cells of grid2
	 * replace grid's cells. With mergeTable, an empty target takes grid2's cell, while two fields
	 * combine into a FieldContainer. When either grid is null or empty, the other is returned as
	 * it is.
	 */
	private Object[][] addReportLink(Object[][] grid, Object[][] grid2, boolean mergeTable) {
		if( grid == null || grid.length == 0 )
			return grid2;
		else if( grid2 == null || grid2.length == 0 )
			return grid;
		int rClick = grid.length;
		int rowIndex = rClick, columnIndex_ = grid2.length;
		if( rowIndex < columnIndex_ )
			rowIndex = columnIndex_;
		int colIndex = grid[0].length;
		int columnIndex = colIndex;
		int colIndex_ = 0;
		colIndex_ = grid2[0].length;
		if( colIndex < colIndex_ )
			colIndex = colIndex_;
		Object[][] list = new Object[rowIndex][colIndex];
		Object object = null;
		FieldContainer fc = null;
		DSField f1 = null;
		DSField f3 = null;
		for( int i = 0; i < rowIndex; i++ ) {
			if( i < rClick ) {
				System.arraycopy( grid[i], 0, list[i], 0, columnIndex );
				if( i >= columnIndex_ )
					continue;
			}
			else {
				System.arraycopy( grid2[i], 0, list[i], 0, colIndex_ );
				continue;
			}
			for( int l = 0; l < colIndex_; l++ ) {
				object = grid2[i][l];
				if( object == null )
					continue;
				if( !mergeTable )
					list[i][l] = object;
				else {
					object = list[i][l];
					if( object == null ) {
						list[i][l] = grid2[i][l];
						continue;
					}
					if( grid2[i][l] instanceof DSField ) {
						f1 = (DSField)grid2[i][l];
						if( object instanceof DSField ) {
							// Fields whose texts are equal ignoring case are not doubled;
							// otherwise "Total" over "100" becomes a FieldContainer reading "Total
							// 100" with both widths summed.
							if( !f1.toString().equalsIgnoreCase( object.toString() ) ) {
								fc = new FieldContainer( (DSField)object, f1.toString(), getIntPropertyByName( f1, "Width" ) );
								list[i][l] = fc;
								if( JRLog.isAd() )
									JRLog.print( "The object(" + f1.toString() + ") has been merged to the object(" + object.toString() + ")" );
							}
						}
						else if( object instanceof FieldContainer ) {
							fc = (FieldContainer)object;
							if( JRLog.isAd() )
								JRLog.print( "The object(" + f1.toString() + ") has been merged to the object(" + fc.getString() + ")" );
							fc.addValue( f1.toString(), getIntPropertyByName( f1, "Width" ) );
							list[i][l] = fc;
						}
						else
							list[i][l] = f1;
					}
					else if( grid2[i][l] instanceof FieldContainer ) {
						fc = (FieldContainer)grid2[i][l];
						if( object instanceof DSField ) {
							f3 = (DSField)object;
							// A field under a merged container yields a new container whose text
							// is the field text, a space and the container text.
							list[i][l] = new FieldContainer( f3, fc.getString(), fc.getWidth() );
							if( JRLog.isAd() )
								JRLog.print( "The object(" + fc.getString() + ") has been merged to the object(" + object.toString() + ")" );
						}
						else if( object instanceof FieldContainer ) {
							FieldContainer target = (FieldContainer)object;
							target.addValue( fc.getString(), fc.getWidth() );
							list[i][l] = target;
						}
						else
							list[i][l] = grid2[i][l];
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * True for a group result whose flag is 1; _locale treats it as the end of a scope.
	 */
	private boolean addShapes(int type, JRObjectResult jrResult) {
		if( ( type & 0x002c ) == 0x002c )
			if( ( (DSGroup)jrResult ).getFlag() == 1 ) {
				return true;
			}
		return false;
	}
	
	/**
	 * True for a group result whose flag is -1; _locale treats it as the start of a scope.
	 */
	private boolean addValue(int type, JRObjectResult jrResult) {
		if( ( type & 0x002c ) == 0x002c )
			if( ( (DSGroup)jrResult ).getFlag() == -1 ) {
				return true;
			}
		return false;
	}

	/**
	 * Resolves each child with getRealObject. Unless a table has been laid out, the 0x0A04 results
	 * are written back from the first such position in reverse order. For an adjacent block, [A,
	 * X1, X2, B] becomes [A, X2, X1, B]. Returns null for an empty list.
	 */
	private JRObjectResult[] addWidth(List list) {
		int i = list.size();
		if( i == 0 )
			return null;
		JRObjectResult[] resultArray = new JRObjectResult[i];
		if( addWidth ) {
			for( int j = 0; j < i; j++ )
				resultArray[j] = getRealObject( (JRObjectResult)list.get( j ) );
			return resultArray;
		}
		// results of type 0x0A04 are put back in reverse order, starting at the first such position
		Vector v = new Vector();
		int element = -1;
		for( int j = 0; j < i; j++ ) {
			JRObjectResult result = getRealObject( (JRObjectResult)list.get( j ) );
			if( result.getObjectType() == 0x0A04 ) {
				if( element == -1 )
					element = j;
				v.add( result );
			}
			else
				resultArray[j] = result;
		}
		for( int j = v.size() - 1; j >= 0; j-- ) {
			resultArray[element] = (JRObjectResult)v.get( j );
			element++;
		}
		return resultArray;
	}

	/**
	 * Top-left position [x, y] for the object types QOIV(DSContainer) splits by geometry. Fields
	 * count only when their start line is 0, and every other case gives [0, 0].
	 */
	private int[] adjustString(JRObjectResult jrResult) {
		int type = jrResult.getObjectType();
		int[] position = new int[2];
		position[0] = 0;
		position[1] = 0;
		if( ( type & 0x20 ) == 0x20 ) {
			DSContainer dsc = (DSContainer)jrResult;
			position[0] = dsc.getX();
			position[1] = dsc.getY();
		} else if( ( type & 0x200 ) == 0x200 ) {
			DSSection dss = (DSSection)jrResult;
			position[0] = dss.getX();
			position[1] = dss.getY();
		} else if( ( type & 0x40 ) == 0x40 ) {
			if( type == 0x0047 ) {
				DSChartPlatform dscp = (DSChartPlatform)jrResult;
				position[0] = dscp.getX();
				position[1] = dscp.getY();
			}
		} else if( ( type & 0x80 ) == 0x80 ) {
			DSPicture djp = (DSPicture)jrResult;
			position[0] = djp.getX();
			position[1] = djp.getY();
		} else if( ( type & 0x100 ) == 0x100 && ( (DSField)jrResult ).getStartLine() == 0 ) {
			DSField df = (DSField)jrResult;
			position[0] = df.getX();
			position[1] = df.getY();
		}
		return position;
	}

	/**
	 * Lays out a tabular result. Cells are placed at their 0-based RowIndex and ColumnIndex. Cells
	 * sharing a position are first split into a sub-grid by asNotOneObject and spliced in. Each
	 * cell is then expanded through black and spliced into the final grid with the same row and
	 * column shifting as addFormula.
	 */
	private Object[][] append(DSTabular ds) throws JRStopEngineException {
		List childrens = ds.getChildren();
		DSTabularCell dsc = null;
		int maxRow = 0, tmpInt = 0, maxColumn = 0;
		Vector vector = new Vector();
		Hashtable map = new Hashtable();
		int i = childrens.size();
		for( int j = 0; j < i; j++ ) {
			dsc = (DSTabularCell)childrens.get( j );
			if( !isExport( dsc ) )
				continue;
			int row = getFlag( dsc );
			int column = getFieldColor( dsc );
			// Cells with a negative row or column are logged with 1-based figures and skipped.
			if( row < 0 || column < 0 ) {
				if( JRLog.isError( 2 ) )
					JRLog.error( 2, 2402311, ( row + 1 ) + " * " + ( column + 1 ) );
				continue;
			}
			if( row > maxRow )
				maxRow = row;
			if( column > maxColumn )
				maxColumn = column;
			tmpInt = vector.size();
			int l = 0;
			// Cells are kept in row order; within a row they keep arrival order.
			for( ; l < tmpInt; l++ ) {
				if( row < ( (int[])map.get( vector.get( l ) ) )[0] ) {
					vector.add( l, dsc );
					break;
				}
			}
			if( l == tmpInt )
				vector.add( dsc );
			map.put( dsc, new int[]{ row, column } );
		}
		// From here maxRow and tmpInt are the grid's row and column counts, and maxColumn is
		// reused as the number of placed cells.
		maxRow++;
		tmpInt = maxColumn + 1;
		maxColumn = vector.size();
		Object obj = null;
		Object[][] array = new Object[maxRow][tmpInt];
		boolean isRepeat = false;
		int[] cellPos = null;
		for( i = 0; i < maxColumn; i++ ) {
			dsc = (DSTabularCell)vector.get( i );
			cellPos = (int[])map.get( dsc );
			int row = cellPos[0];
			int column = cellPos[1];
			if( array[row][column] == null )
				array[row][column] = dsc;
			else if( array[row][column] instanceof Vector ) {
				obj = array[row][column];
				( (Vector)obj ).add( dsc );
				array[row][column] = obj;
				isRepeat = true;
			} else {
				obj = new Vector( 2 );
				( (Vector)obj ).add( array[row][column] );
				( (Vector)obj ).add( dsc );
				array[row][column] = obj;
				isRepeat = true;
			}
		}
		if( isRepeat ) {
			int ro = 0, bigBefore = 0, bigAfter = 0;
			// The loop skips the ro rows that the previous row's splices inserted, after shifting
			// the recorded positions of all lower cells down by the same amount.
			for( int j = 0; j < array.length; j = j + ro, j++ ) {
				if( ro != 0 ) {
					for( int l = j; l < array.length; l++ )
						for( int m = 0; m < array[l].length; m++ ) {
							if( array[l][m] == null )
								continue;
							if( array[l][m] instanceof Vector ) {
								Vector v = (Vector)array[l][m];
								for( i = 0; i < v.size(); i++ ) {
									Object o = v.get( i );
									cellPos = (int[])map.get( o );
									cellPos[0] = cellPos[0] + ro;
									map.put( o, cellPos );
								}
							} else {
								Object o;
								o = array[l][m];
								cellPos = (int[])map.get( o );
								cellPos[0] = cellPos[0] + ro;
								map.put( o, cellPos );
							}
						}
				}
				if( bigBefore > bigAfter )
					bigAfter = bigBefore;
				bigBefore = 0;
				ro = bigBefore;
				for( int l = 0; l < array[j].length; l++ ) {
					if( array[j][l] instanceof Vector ) {
						// Shared cells are ordered into rows by exact y and into columns by x,
						// then spliced in. Each cell's recorded position is offset by its place in
						// the sub-grid.
						Object[][] subGrid = asNotOneObject( (List)array[j][l] );
						for( i = 0; i < subGrid.length; i++ )
							for( int k = 0; k < subGrid[i].length; k++ ) {
								if( subGrid[i][k] != null ) {
									obj = subGrid[i][k];
									cellPos = (int[])map.get( obj );
									cellPos[0] = cellPos[0] + i;
									cellPos[1] = cellPos[1] + k;
									map.put( obj, cellPos );
								}
							}
						Object[] objs = arraycopy( array, j, l, subGrid, ro, bigAfter, bigBefore );
						array = (Object[][])objs[0];
						int[] growth = (int[])objs[1];
						// Cells further right in this row move right by the sub-grid's extra
						// width, and the column walk skips the columns just filled.
						int shift = growth[1];
						l = l + shift;
						if( shift != 0 ) {
							for( int m = l + 1; m < array[j].length; m++ )
								if( array[j][m] != null ) {
									if( array[j][m] instanceof Vector ) {
										Vector v = (Vector)array[j][m];
										for( i = 0; i < v.size(); i++ ) {
											Object o = v.get( i );
											cellPos = (int[])map.get( o );
											cellPos[1] = cellPos[1] + shift;
											map.put( o, cellPos );
										}
									} else {
										obj = array[j][m];
										cellPos = (int[])map.get( obj );
										cellPos[1] = cellPos[1] + shift;
										map.put( obj, cellPos );
									}
								}
							bigBefore += shift;
						}
						ro += growth[0];
					}
				}
			}
		}
		cellPos = null;
		Object[][] grid = (Object[][])null;
		// Second phase: each cell's recorded position is final, and its own contents are built and
		// spliced into a fresh grid of the same size.
		grid = new Object[array.length][array[0].length];
		int ro;
		int po = 0;
		int bigBefore = 0;
		int bigAfter = 0;
		for( int j = 0; j < array.length; j++ ) {
			if( bigBefore != 0 ) {
				for( int l = j; l < array.length; l++ ) {
					for( int m = 0; m < array[l].length; m++ ) {
						obj = array[l][m];
						if( obj == null )
							continue;
						cellPos = (int[])map.get( obj );
						cellPos[0] = cellPos[0] + bigBefore;
						map.put( obj, cellPos );
					}
				}
			}
			bigBefore = 0;
			po = 0;
			ro = 0;
			int moved = 0;
			for( int l = 0; l < array[j].length; l++ ) {
				if( po != 0 ) {
					for( int m = l; m < array[j].length; m++ ) {
						obj = array[j][m];
						if( obj == null )
							continue;
						cellPos = (int[])map.get( obj );
						cellPos[1] = cellPos[1] + po;
						map.put( obj, cellPos );
					}
				}
				po = 0;
				obj = array[j][l];
				if( obj == null )
					continue;
				dsc = (DSTabularCell)obj;
				cellPos = (int[])map.get( dsc );
				int ao = cellPos[0];
				int bo = cellPos[1];
				Object[][] as = (Object[][])null;
				as = black( dsc );
				if( as != null ) {
					// A 1 by 1 result replaces the cell; larger results grow the grid using the
					// same rules as addFormula's expansion.
					if( as.length == 1 && as[0].length == 1 )
						grid[ao][bo] = as[0][0];
					else {
						// moved counts rows already added for this row, bigBefore the tallest
						// growth to push lower rows down, ro the row's total column growth and
						// bigAfter the widest growth so far, which limits the columns added.
						int a = as.length - 1;
						int b = as[0].length - 1;
						po = b;
						int c = 0;
						int d = 0;
						if( moved < a ) {
							c = a - moved;
						}
						if( a > bigBefore )
							bigBefore = a;
						ro = ro + b;
						if( ro > bigAfter ) {
							d = ro - bigAfter;
							bigAfter = ro;
						}
						// ao,bo拿到当前的索引值，a是开始使用的方格应该往下移的方格个数，b是方格应该往右移的个数
						maxRow += c;
						tmpInt += d;
						Object[][] grown = new Object[maxRow][tmpInt];
						for( i = 0; i < ao; i++ ) {
							System.arraycopy( grid[i], 0, grown[i], 0, grid[i].length );
						}
						for( i = ao + moved + 1; i < grid.length; i++ ) {
							System.arraycopy( grid[i], 0, grown[i + c], 0, grid[i].length );
						}
						int k = 0;
						for( ; k < as.length; k++ ) {
							if( k == 0 ) {
								if( bo != 0 )
									System.arraycopy( grid[ao], 0, grown[ao], 0, bo );
								i = grid[ao + k].length - bo - 1;
								if( i > 0 ) {
									for( int m = 1; m <= i; m++ ) {
										int s = m + bo;
										if( grid[ao][s] != null )
											grown[ao][s + as[0].length - 1] = grid[ao][s];
									}
								}
							} else if( k <= moved ) {
								if( grid[k + ao].length < bo + 1 ) {
									i = bo + 1;
								}
								if( bo != 0 )
									System.arraycopy( grid[k + ao], 0, grown[k + ao], 0, grid[k + ao].length );
							}
							System.arraycopy( as[k], 0, grown[k + ao], bo, as[k].length );
						}

						for( i = k + ao; i < ao + moved + 1; i++ ) {
							System.arraycopy( grid[i], 0, grown[i], 0, grid[i].length );
						}
						grid = grown;
						moved += c;
					}
				}
			}
		}

		obj = null;
		vector.clear();
		return grid;
	}

	/**
	 * Splices block a1 into grid a3 at (ao, bo), where a counts rows already added for this grid
	 * row. It returns the grid and an int array of rows added, the block's extra width and the two
	 * width totals as passed in. A null block returns a3 unchanged with zero growth.
	 */
	private Object[] arraycopy(Object[][] a3, int ao, int bo, Object[][] a1, int a, int bigAfter, int bigBefore) {
		Object[] object = new Object[2];
		int[] array = new int[]{ 0, 0, bigAfter, bigBefore };
		object[1] = array;
		if( a1 == null ) {
			object[0] = a3;
			return object;
		}
		if( a1.length == 1 && a1[0].length == 1 )
			a3[ao][bo] = a1[0][0];
		else {
			int rows = a1.length - 1;
			int b = a1[0].length - 1;
			int c = a3.length;
			int d = a3[0].length;
			int e = 0;
			int f = 0;
			// Worked case: a 2 by 2 block at (0,0) in a 2 by 2 grid with a, bigAfter and bigBefore
			// all 0 adds 1 row and 1 column. Old row 1 moves to row 2, and old cell (0,1) moves to
			// (0,2).
			if( a < rows ) {
				e = rows - a;
				array[0] = e;
			}
			array[1] = b;
			// Columns are added only when bigAfter plus this block's extra width exceeds
			// bigBefore.
			int total = bigAfter + b;
			if( total > bigBefore ) {
				f = total - bigBefore;
				bigBefore = total;
			}
			Object[][] array1 = new Object[c + e][d + f];
			for( int i = 0; i < ao; i++ ) {
				System.arraycopy( a3[i], 0, array1[i], 0, a3[i].length );
			}
			for( int i = ao + a + 1; i < a3.length; i++ ) {
				System.arraycopy( a3[i], 0, array1[i + e], 0, a3[i].length );
			}
			int k = 0;
			for( ; k < a1.length; k++ ) {
				if( k == 0 ) {
					if( bo != 0 )
						System.arraycopy( a3[ao], 0, array1[ao], 0, bo );
					int i = a3[ao + k].length - bo - 1;
					if( i > 0 ) {
						System.arraycopy( a3[ao], bo + 1, array1[ao], a1[0].length + bo, i );
					}
				} else if( k <= a ) {
					if( a3[k + ao].length < bo + 1 ) {
					}
					if( bo != 0 )
						System.arraycopy( a3[k + ao], 0, array1[k + ao], 0, a3[k + ao].length );
				}
				System.arraycopy( a1[k], 0, array1[k + ao], bo, a1[k].length );
			}
			for( int i = k + ao; i < ao + a + 1; i++ ) {
				System.arraycopy( a3[i], 0, array1[i], 0, a3[i].length );
			}
			a3 = array1;
			a += e;
		}
		object[0] = a3;
		return object;
	}

	/**
	 * Arranges containers into rows by exact y, ordered top down, with each row ordered by x and
	 * then by smaller area. The result is rows by widest row; a null or empty list gives null. For
	 * example, containers at (x,y) (50,0), (0,0) and (10,20) give [[x0, x50], [x10, null]].
	 */
	private Object[][] asNotOneObject(List list) {
		Object[][] array = (Object[][])null;
		if( list == null || list.size() == 0 )
			return array;
		int maxsize = list.size();
		Hashtable hashtable = new Hashtable( 5 );
		DSContainer dsc = null;
		String str = null;
		int[] where = new int[maxsize];
		// where holds the distinct y values in ascending order; unused slots stay
		// Integer.MAX_VALUE, which stops the fill loop below.
		int whereTmp = Integer.MAX_VALUE;
		int i = 0;
		for( ; i < maxsize; i++ )
			where[i] = whereTmp;
		// i tracks the widest row and starts at 1, so even a list of distinct y values gives one
		// column.
		i = 1;
		for( int j = 0; j < maxsize; j++ ) {
			dsc = (DSContainer)list.get( j );
			int num = dsc.getY();
			str = num + "";
			if( !hashtable.containsKey( str ) ) {
				hashtable.put( str, dsc );
				for( int k = 0; k < maxsize; k++ ) {
					if( num < where[k] ) {
						System.arraycopy( where, k, where, k + 1, maxsize - k - 1 );
						where[k] = num;
						break;
					}
				}
			} else {
				Object obj = hashtable.get( str );
				if( obj instanceof Vector ) {
					Vector tmpVector = (Vector)obj;
					if( i < tmpVector.size() + 1 )
						i = tmpVector.size() + 1;
					int k = 0;
					for( ; k < tmpVector.size(); k++ ) {
						DSContainer tmpContainer = (DSContainer)tmpVector.get( k );
						if( tmpContainer.getX() > dsc.getX() ) {
							tmpVector.add( k, dsc );
							break;
						}
						if( ( tmpContainer.getX() == dsc.getX() ) && dsc.getWidth() * dsc.getHeight() < tmpContainer.getHeight() * tmpContainer.getWidth() ) {
							tmpVector.add( k, dsc );
							break;
						}
					}
					if( k == tmpVector.size() )
						tmpVector.add( dsc );
					obj = tmpVector;
					hashtable.put( str, obj );
				} else {
					Vector tmpVector = new Vector( 2 );
					DSContainer tmpContainer = (DSContainer)obj;
					int x0 = tmpContainer.getX();
					int x = dsc.getX();
					if( x0 < x ) {
						tmpVector.add( tmpContainer );
						tmpVector.add( dsc );
					} else if( x < x0 ) {
						tmpVector.add( dsc );
						tmpVector.add( tmpContainer );
					} else {
						if( dsc.getWidth() * dsc.getHeight() > tmpContainer.getHeight() * tmpContainer.getWidth() ) {
							tmpVector.add( tmpContainer );
							tmpVector.add( dsc );
						} else {
							tmpVector.add( dsc );
							tmpVector.add( tmpContainer );
						}
					}
					if( i < 2 )
						i = 2;
					obj = tmpVector;
					hashtable.put( str, obj );
				}
			}
		}
		array = new Object[hashtable.size()][i];
		for( int j = 0; j < where.length; j++ ) {
			int num = where[j];
			str = num + "";
			if( !hashtable.containsKey( str ) )
				break;
			Object objects = hashtable.get( str );
			if( objects instanceof Vector ) {
				Vector tmpVector = (Vector)objects;
				for( int k = 0; k < tmpVector.size(); k++ )
					array[j][k] = tmpVector.get( k );
			} else
				array[j][0] = objects;
		}
		return array;
	}

	/**
	 * A tabular cell's contents are laid out at level 0, not as main, and without merging fields.
	 */
	private Object[][] black(DSTabularCell cell) throws JRStopEngineException {
		return addHyperLink( cell, 0, false, false );
	}

    /**
     * Pair of ints used as a position and extent key: equal when both match. Every instance hashes
     * to 0, so hash lookups rely entirely on equals.
     */
    class PDI {
    	int p;
    	int d;

    	public PDI(int p, int d) {
    		this.p = p;
    		this.d = d;
    	}

    	public boolean equals(Object o) {
    		if (o instanceof PDI) {
    			PDI o1 = (PDI)o;
    			if (o1.p == p && o1. d == d)
    				return true;
    			else
    				return false;
    		}else
    			return false;
    	}

		public int hashCode() {
			return 0;
		}
    }

	/**
	 * Lays out a table through the relayout engine, placing it at the given object row and column
	 * with current row refPage and the current sheet S.
	 */
	private Object[][] bookmarks(DSTableObject table, int refRow, int refColumn, int refPage) throws JRStopEngineException {
        // always exported through the relayout table
        if(true){
            ExcelInfo excelInfo=new ExcelInfo();
            excelInfo.setOjectRowIndex(refRow);
            excelInfo.setObjectColIndex(refColumn);
            excelInfo.setCurrentRow(refPage);
            excelInfo.setCurSheetNumber(S);

            return addObject.getTableObject(table,excelInfo);
        }
		List list = table.getChildren();
		DSTemplatible templatible = table.getTemplate();
		append.clear();
		Hashtable hash =(Hashtable)adjustString.get(templatible);
		boolean isH = table.isHorizontal();

		int n = list.size();
		boolean showSubSummary = excelFormular.hasSubSummary(table);
		Object[][] cells = null;
		Object[][] rowCells = null;

		int startRow = refPage+refRow;
		int startCol = refColumn;

		for (int i = 0; i < n; i++) {
			Object obj = list.get(i);
			JRObjectResult jro = (JRObjectResult)obj;
            if (isGroup(jro)) {
            	if (showSubSummary)converLabel(jro);
                continue;
            }
            JRObjectResult row = (DSTableRow)obj;
            excelFormular.hasSubSummary(table);
            rowCells = booleanValue((DSTableRow)row, hash);
            if (rowCells != null) {
        		cells = addPicture(startRow,startCol,cells,rowCells,false, showSubSummary, isH,table);
        		startRow += rowCells.length;
            }
		}

		return cells;
	}

	private Object[][] booleanValue(DSTableRow tableRow, Hashtable hash) {
		List list = tableRow.getChildren();
		Object[][] rowCells = null;
		for (int i = 0; i < list.size(); i++) {
			DSTableCell tableCell = (DSTableCell)list.get(i);
			short offset = ((Short)hash.get(new PDI(tableCell.getX(),tableCell.getWidth()))).shortValue();
			Object[][] cellObjects = cell(tableCell);
			rowCells = calculateColor(rowCells, cellObjects, offset);
		}

		return rowCells;
	}

	/**
	 * Places cells2 at column offset to the right of cells1's origin. The result has the taller
	 * height and a width of offset plus cells2's widest row. With offset 3, a 2 by 2 and a 1 by 4
	 * give a 2 by 7 grid.
	 */
	private Object[][] calculateColor(Object[][] cells1, Object[][] cells2, short offset) {
		if (cells1 == null){
			return cells2;
		}else if (cells2 == null){
			return cells1;
		}else {


			int l = 0; // new column number
			for (int i = 0; i < cells2.length; i++) {
				if (cells2[i].length > l)
					l = cells2[i].length;
			}



			int h = cells1.length > cells2.length ? cells1.length : cells2.length; // new row number
			int w = offset + l;

			Object[][] cells = new Object[h][w];

			for (int i=0; i<cells1.length; i++) {
				for (int j=0; j<cells1[i].length; j++){
					cells[i][j] = cells1[i][j];
				}
			}
			for (int i=0; i<cells2.length; i++) {
				for (int j=0; j<cells2[i].length; j++){
					cells[i][j+offset] = cells2[i][j];

				}
			}
			return cells;
		}
	}

	/**
	 * Places a table cell's fields, pictures and charts at their 0-based row and column; the grid
	 * size includes picture and chart spans. Returns null when the cell is empty or no child sets
	 * a position.
	 */
	private Object[][] cell(DSTableCell tableCell) {
		List children = tableCell.getChildren();
		if (children.size() == 0) return null;
		else {
			int lastFlag=-1;
			int lastColor=-1;
			Hashtable hash = new Hashtable();
			for (int i = 0; i < children.size(); i++) {
				JRObjectResult jro=(JRObjectResult) children.get(i);
				int type = jro.getObjectType();

				int objFlag = 0;//row
				int objColor = 0;//column
	            if ((type & 0x100) == 0x100) {
	            	objColor = getFieldColor(jro);
	            	objFlag = getFlag(jro);
	            	hash.put(jro,new PDI(objFlag,objColor));
	            } else if ((type & 0x80) == 0x80 || type == 71) {
					objColor=getFieldColor(jro);
					objFlag=getFlag(jro);
					hash.put(jro,new PDI(objFlag,objColor));
					objColor += freeMemory(jro);
					objFlag += free(jro);
				}
				if(objFlag>lastFlag)
					lastFlag=objFlag;
				if(objColor>lastColor)
					lastColor=objColor;
			}
			if(lastFlag==-1||lastColor==-1)return null;
			else{
				Object[][] cellObject=new Object[lastFlag+1][lastColor+1];
				Enumeration e = hash.keys();
				while(e.hasMoreElements()) {
					Object object = e.nextElement();
					PDI pdi = (PDI)hash.get(object);
					cellObject[pdi.p][pdi.d] = object;
				}
				return cellObject;
			}
		}
	}

	/**
	 * Lays out a table through bookmarks at its own origin. If that throws a stop exception, the
	 * trace is printed and a grid is built from cell geometry instead: cells are grouped by column
	 * x and row y, and each child goes to its group's start plus the sub-position CRInfor assigns.
	 */
	private Object[][] cellcol(DSTableObject table) {

        try {
            return bookmarks(table,0,0,0);
        } catch (JRStopEngineException e) {
            e.printStackTrace();
        }

		List children = table.getChildren();
        Object[][] objects = null;
        ArrayList columnsIndex=new ArrayList();
        ArrayList rowsIndex=new ArrayList();
        ArrayList objectIndex=new ArrayList();
        Hashtable rows=new Hashtable();
        Hashtable columns=new Hashtable();

		DSTableRow tableRow = null;
		DSTableCell tableCell = null;
		JRVisiableResult jrvr = null;
		boolean isH = true;
		isH = ((Boolean)table.getPropertyByName("Horizontal").getObject()).booleanValue();
		int n = children.size();
		boolean showSubSummary = excelFormular.hasSubSummary(table);
		for (int i = 0; i < n; i++) {
			Object obj = children.get(i);
			JRObjectResult jro=(JRObjectResult)obj;
            if (isGroup(jro)) {
            	if (showSubSummary)converLabel(jro);
                continue;
            }
			tableRow = (DSTableRow)children.get(i);
			if (!isExport(tableRow)) continue;
				List row = tableRow.getChildren();
					for(int j=0;j<row.size();j++){
						tableCell=(DSTableCell)row.get(j);
						if (!isExport(tableCell)) continue;
							Integer columnIndex=null,rowIndex=null;
							// For horizontal tables the column comes from the parent's x and the
							// row from the cell's y; otherwise the column comes from the cell's x
							// and the row from the parent's y.
							if(isH){
								jrvr=(JRVisiableResult)tableCell.getParent();
								columnIndex=new Integer(jrvr.getX());

								rowIndex=new Integer(tableCell.getY());
							}else{
								jrvr=(JRVisiableResult)tableCell.getParent();
								columnIndex=new Integer(tableCell.getX());
								rowIndex=new Integer(jrvr.getY());
							}
							CRInfor infor1=(CRInfor)rows.get(columnIndex);
							CRInfor infor2=(CRInfor)columns.get(rowIndex);
							if(infor1==null){
								infor1=new CRInfor();
								rows.put(columnIndex,infor1);
							}
							if(infor2==null){
								infor2=new CRInfor();
								columns.put(rowIndex,infor2);
							}
							// Only cells with exported content are placed, and only their
							// coordinates enter the sorted bounds.
							if(checkStop(tableCell,infor1,infor2)){
								objectIndex.add(tableCell);
								if(!columnsIndex.contains(columnIndex))columnsIndex.add(columnIndex);//For sort
								if(!rowsIndex.contains(rowIndex))rowsIndex.add(rowIndex);
							}
					}
		}


		//Sort column and row indexes
		int[] columnBounds=new int[columnsIndex.size()];
		// Bounds are insertion-sorted ascending; equal values go after existing ones.
		int[] rowBounds=new int[rowsIndex.size()];
		int p=0;
		if(columnsIndex.size()>0){
			for(int i=0;i<columnsIndex.size();i++){
				int column=((Integer)columnsIndex.get(i)).intValue();
				int j=0;
				while(j<p&&columnBounds[j]!=-1&&columnBounds[j]<=column)j++;
				System.arraycopy(columnBounds,j,columnBounds,j+1,p-j);
				columnBounds[j]=column;
				p++;
			}
		}
		int q=0;
		if(rowsIndex.size()>0){
			for(int i=0;i<rowsIndex.size();i++){
				int row=((Integer)rowsIndex.get(i)).intValue();
				int j=0;
				while(j<q&&rowBounds[j]!=-1&&rowBounds[j]<=row)j++;
				System.arraycopy(rowBounds,j,rowBounds,j+1,q-j);
				rowBounds[j]=row;
				q++;
			}
		}
		// coorColumn and coorRow map each bound to its first grid index. Each group takes as many
		// indexes as its deepest level, so groups with levels 2, 1, 3 start at 0, 2 and 3.
		Hashtable coorColumn=new Hashtable(columnBounds.length);
		Hashtable coorRow=new Hashtable(rowBounds.length);

		int columns1=0;
		for(int i=0;i<columnBounds.length;i++){
			Integer columnMax=new Integer(columnBounds[i]);
			CRInfor infor=(CRInfor)rows.get(columnMax);
			if(infor!=null){
				coorColumn.put(columnMax,new Integer(columns1));//Only need to put which columnbound has real columns
				infor.Z();
				columns1+=infor.I;
			}
		}

		int rows1=0;
		for(int i=0;i<rowBounds.length;i++){
			Integer rowMax=new Integer(rowBounds[i]);
			CRInfor	infor=(CRInfor)columns.get(rowMax);
			if(infor!=null){
				coorRow.put(rowMax,new Integer(rows1));
				infor.Z();
				rows1+=infor.I;
			}
		}

		objects=new Object[rows1][columns1];
		for(int i=0;i<objectIndex.size();i++){
			tableCell=(DSTableCell)objectIndex.get(i);
			int column=-1,row=-1;
			if(isH){
				jrvr=(JRVisiableResult)tableCell.getParent();
				column=jrvr.getX();
				row=tableCell.getY();
			}else{
				jrvr=(JRVisiableResult)tableCell.getParent();
				column=tableCell.getX();
				row=jrvr.getY();
			}
			Integer columnMax=new Integer(column);
			Integer rowMax=new Integer(row);
			CRInfor infor0=(CRInfor)rows.get(columnMax);
			CRInfor infor1=(CRInfor)columns.get(rowMax);

			int column0=((Integer)coorColumn.get(columnMax)).intValue();
			int rows0=((Integer)coorRow.get(rowMax)).intValue();
			List cellChildren=tableCell.getChildren();
			for(int j=0;j<cellChildren.size();j++){
				Object obj=cellChildren.get(j);
				JRObjectResult jro=(JRObjectResult)obj;
				if (isExport(jro)) {
					JRVisiableResult jrvo=(JRVisiableResult)jro;
					int row1=infor1.Z(new PDI(jrvo.getY(),jrvo.getHeight()));
					int column1=infor0.Z(new PDI(jrvo.getX(),jrvo.getWidth()));
					objects[rows0+row1][column0+column1]=jrvo;
				}
			}
		}
		return objects;
	}

	/**
	 * Records a cell's children in its column and row CRInfor and reports whether it has exported
	 * content. One child registers level 1. With several, the distinct rows and columns are
	 * counted by clear, the first child registers those levels, and the others join the deepest
	 * list when the count exceeds 1.
	 */
	private boolean checkStop(DSTableCell tableCell,CRInfor cInfor,CRInfor cRowInfor){
		JRVisiableResult jrvr = null;
		List cellChildren=tableCell.getChildren();
		// The add flags are reset first, so later I(PDI) calls extend a level list only if this
		// cell raised the level.
		cInfor.I();
		cRowInfor.I();
		if(cellChildren!=null){
			int n=cellChildren.size();
			if(n==0)return false;
			else if(n==1){
				Object obj=cellChildren.get(0);
				JRObjectResult jro=(JRObjectResult)obj;
				if (isExport(jro)) {
					jrvr=(JRVisiableResult)cellChildren.get(0);
					int column=jrvr.getX();
					int row=jrvr.getY();
					int width=jrvr.getWidth();
					int height=jrvr.getHeight();
					cInfor.I(new PDI(column,width),1);
					cRowInfor.I(new PDI(row,height),1);
					return true;
				}else{
					return false;
				}
			}else{
				Vector vector=new Vector(n);
				Hashtable jrstRowsInfor=new Hashtable(n);
				Hashtable jrstColumnsinfor=new Hashtable(n);
				for(int i=0;i<n;i++){
					Object obj=cellChildren.get(i);
					JRObjectResult jro=(JRObjectResult)obj;
					if (isExport(jro)) {
						jrvr=(JRVisiableResult)jro;
						int column=jrvr.getX();
						int row=jrvr.getY();
						int width=jrvr.getWidth();
						int height=jrvr.getHeight();
						String rowString=row+"*"+height;
						String columnString=column+"*"+width;
						vector.add(jrvr);
						if(jrstRowsInfor.get(rowString)==null)jrstRowsInfor.put(rowString,new PDI(row,height));
						if(jrstColumnsinfor.get(columnString)==null)jrstColumnsinfor.put(columnString,new PDI(column,width));
					}
				}
				int countRowsInColumn=clear(jrstRowsInfor);
				int countColumnsInRow=clear(jrstColumnsinfor);
				jrstRowsInfor.clear();jrstRowsInfor=null;
				jrstColumnsinfor.clear();jrstColumnsinfor=null;
				for(int i=0;i<vector.size();i++){
					jrvr=(JRVisiableResult)vector.get(i);
					int column=jrvr.getX();
					int row=jrvr.getY();
					int width=jrvr.getWidth();
					int height=jrvr.getHeight();
					if(i==0){
						cInfor.I(new PDI(column,width),countColumnsInRow);
						cRowInfor.I(new PDI(row,height),countRowsInColumn);
					}else{
						if(countRowsInColumn>1)cRowInfor.I(new PDI(row,height));
						if(countColumnsInRow>1)cInfor.I(new PDI(column,width));
					}
				}
				return true;
			}
		}else{
			return false;
		}
	}

	/**
	 * Clusters positions into sequential groups and returns the group count, rewriting infor to
	 * map each "p*d" key to its group. Positions are sorted by p, larger extent first on ties. A
	 * position starts a new group when it reaches the middle of the current group's first member.
	 * For example, (0,20), (5,10) and (30,20) give groups 0, 0 and 1, so 2.
	 */
	private int clear(Hashtable infor){
		if(infor.size()==0)return 0;
		else{
			int index=0;
			PDI[] pdis=new PDI[infor.size()];
			Enumeration enumeration=infor.elements();
			while(enumeration.hasMoreElements()){
				PDI pdi=(PDI)enumeration.nextElement();
				int i=0;
				while(i<index&&pdi.p>=pdis[i].p&&!(pdi.p==pdis[i].p&&pdi.d>pdis[i].d))i++;
				System.arraycopy(pdis,i,pdis,i+1,index-i);
				pdis[i]=pdi;
				index++;
			}
			int end=pdis[0].p+pdis[0].d/2;//The middle of the first upper cell
			infor.clear();
			int indexOfColumn=0;
			infor.put(col(pdis[0]),new Integer(indexOfColumn));
			for(int i=0;i<index;i++){
				if(pdis[i].p<end)infor.put(col(pdis[i]),new Integer(indexOfColumn));
				else{
					indexOfColumn++;
					infor.put(col(pdis[i]),new Integer(indexOfColumn));
					end=pdis[i].p+pdis[i].d/2;
				}
			}
			return indexOfColumn+1;
		}

	}

	/**
	 * Key format shared with clear and CRInfor: position and extent joined by "*".
	 */
	private String col(PDI pdi){
		return pdi.p+"*"+pdi.d;
	}


	/**
	 * Lays out a body and writes it at the running row.
	 */
	private void contains(DSBody body) throws IOException, JRStopEngineException {
		Object[][] cells = QOIV(body);
		equalsIgnoreCase(cells);
	}

    /**
     * Lets excelFormular resolve the object's summary for the current sheet S.
     */
    private void containsKey(JRObjectResult re) throws IOException {
    	excelFormular.getSummary(re, S);
    }

	private void converLabel(JRObjectResult re) {
		excelFormular.getSubRSum(re);
	}

	/**
	 * Places one shape directly on the current sheet; shapes whose info type is 4 are not drawn.
	 */
	private void convertUnitToInch(DSShape shape, int sheet) {
        ChartLocInfo info = convertUnitToPixel(shape);

        if (info != null) {
        	ShapesInfo shapesInfo = getShapeProp(shape, info);

        	if (shapesInfo.getType() != 4)
        		d.addShapes(c, shapesInfo);
        }
	}

	/**
	 * Computes a shape's sheet location from its 1-based attach properties, returning null for a
	 * negative value. Inside a subreport, the vector on top of T gives the attached panel's [row,
	 * column], plus QOIV. Otherwise the attached objects are looked up on the enclosing page: a
	 * hidden one gives null, and a section adds its recorded start row.
	 */
	private ChartLocInfo convertUnitToPixel(DSShape shape) {
		int startVar = 0;
		int endVar = 0;
		int startRow = 0;
		int endRow = 0;
		try {
			startVar = ((Integer)shape.getPropertyByName("TopAttachCol").getObject()).intValue() - 1;
			startRow = ((Integer)shape.getPropertyByName("TopAttachRow").getObject()).intValue() - 1;
			endVar = ((Integer)shape.getPropertyByName("BottomAttachCol").getObject()).intValue() - 1;
			endRow = ((Integer)shape.getPropertyByName("BottomAttachRow").getObject()).intValue() - 1;
		} catch (ArrayIndexOutOfBoundsException e) {
			endRow = 0;
			endVar = 0;
			startRow = 0;
			startVar = 0;
		}

		if (startVar < 0 || endVar < 0 || startRow < 0 || endRow < 0)
			return null;

		JRVisiableResult startObject = null;
		JRVisiableResult endObject = null;
		Containable page = null;

            int topAttachIndex = shape.getTopAttachIndex();
            int bottomAttachIndex = shape.getBottomAttachIndex();
            Vector childVector=(T==null||T.empty())?null:(Vector) T.peek();

            // Within a subreport, attach indexes select entries of the subreport's vector, so they
            // must follow the order in which get and getAbsolutePath add them.
            if(childVector!=null&&!childVector.isEmpty()){
              	int[] topAttach=(topAttachIndex==-1)?null:(int[])childVector.elementAt(topAttachIndex);
              	int[] bottomAttach=(bottomAttachIndex==-1)?null:(int[])childVector.elementAt(bottomAttachIndex);

                if(topAttach!=null){
                	startVar += topAttach[1];
                	startRow += topAttach[0]+QOIV;
                }
               	if(bottomAttach!=null){
               		endVar += bottomAttach[1];
               		endRow += bottomAttach[0]+QOIV;
               	}

               	return new ChartLocInfo((short)startVar, (short)0,
                    	(short)startRow, (short)0,
                    	(short)endVar, (short)0,
                    	(short)endRow, (short)0);

             }
             // Attached objects are looked up on the enclosing page.

            if(topAttachIndex!=-1||bottomAttachIndex!=-1){
            	page = shape.getParent();
            	while (!(page instanceof DSPage)) {
                    page = ((JRObjectResult)page).getParent();
                }
            }

            startObject =topAttachIndex==-1?null:((JRVisiableResult)((DSPage)page).getObject(topAttachIndex));
            endObject = bottomAttachIndex==-1?null:((JRVisiableResult)((DSPage)page).getObject(bottomAttachIndex));


		// Without a top attachment the row is taken from A, the page's first row, and without a
		// bottom one from E.
		if (startObject != null) {
			if (getInvisible(startObject))
				return null;
			else if (startObject instanceof DSSection)
				startRow += ((Integer)P.get(startObject)).intValue();
		} else
			startRow = A;

		if (endObject != null) {
			if (getInvisible(endObject))
				return null;
			else if (endObject instanceof DSSection)
				endRow += ((Integer)P.get(endObject)).intValue();
		} else
			endRow = E;

		return new ChartLocInfo((short)startVar, (short)0,
				(short)startRow, (short)0,
				(short)endVar, (short)0,
				(short)endRow, (short)0);
	}

	/**
	 * Widens a column to fit text, using the width getWidth derives from the text, the object
	 * width and the font size.
	 */
	private void createChartInfo(int col, String str, int objWidth, int height) {
		deIndent(col, getWidth(str, objWidth, height));
	}

	/**
	 * Paragraphs use their own width; other objects use their Width property, with their FontSize.
	 */
	private void currentThread(int col, String str, JRObjectResult obj) {
		int objectWidth = 0;
		if (obj instanceof DSParagraph) {
			objectWidth = ((DSParagraph)obj).getWidth();
		} else {
			objectWidth = getIntPropertyByName(obj,"Width");
		}

		createChartInfo(col, str, objectWidth , getIntPropertyByName(obj, "FontSize"));
	}

	/**
	 * Column width from an object width; results that are not positive or that exceed
	 * Short.MAX_VALUE become Short.MAX_VALUE.
	 */
	private void currentTimeMillis(int storeCol, int objWidth) {
		int wid = (int)(Unit.convertUnitToInch(objWidth) * 3898.8);
		if (wid > Short.MAX_VALUE || wid <= 0)
	      wid = Short.MAX_VALUE;
	    deIndent(storeCol, (short)wid);
	}

	/**
	 * Only ever widens a column; a call with Z null does nothing. col must lie within Z.
	 */
	private void deIndent(int col, short width) {
		if (Z != null) {
			if (Z[col] < width)
				Z[col] = width;
		}
	}

    /**
     * Writes one grid object at sheet row row + QOIV and column col by type. Text, fields and
     * controls go through Column into labels or cells. Charts, pictures, text-object media and
     * maps are queued on V and written after the whole grid. Unhandled types are only logged.
     */
    private void delete(JRObjectResult obj, int row, int col) throws IOException, JRStopEngineException
    {
		int objectType = obj.getObjectType();

		if (objectType == 4096) {
			String str = obj.toString();
			int[] values = new int[3];

			// Hyperlink results without a display image carry colours: foreground defaults to
			// black, and background is -1 when absent.
			if (obj instanceof JHyperLinkRslt && getImagePropertyByName(obj, "displayImage") == null) {
				Color col1 = getColorPropertyByName(obj, "foreground");
				Color col2 = getColorPropertyByName(obj, "background");

				col1 = col1 == null ? Color.black : col1;
				int foreColor = this.calculateColor(col1);
				int backColor = -1;
				if (col2 != null)
					backColor = this.calculateColor(col2);

				values[0] = foreColor;
				values[1] = backColor;
			}
			Column column = new Column(col, str, values, obj, _encoding, _locale, imageEngine, isColumned, excelCache);
			Object element = column.getField(row + QOIV, c);

			elementAt(element, obj, row, col);
		} 
		else if ((objectType & 0x100) == 256) {
			//columnar support for ds field.
			getChildren((DSField) obj, row + QOIV, col);
		} 
		else if (objectType == 262183) {
			//columnar support for DSMultiValueContainer.
			empty((DSMultiValueContainer) obj, row + QOIV, col);
		} 
		else if ((objectType & 0x40) == 64) {
			// Charts span ColumnNumber columns and RowNumber rows from their cell. A registered
			// error image under the chart's key is queued as an image; otherwise the registered
			// chart is added. Removing the entry makes each chart written once.
			String hashKey = getChartInfoKey((DSChartPlatform) obj);
			int startColIdx = col;
			int endColIdx = col + freeMemory(obj);
			int startRowIdx = row + QOIV;
			int endRowIdx = startRowIdx + free(obj);
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
			if (N.get(hashKey) != null) {
				//for image
				if (V ==  null)
					V = new Stack();
				Image image = (Image) N.remove(hashKey);
				ImageCell imageCell = new ImageCell(chartLocInfo, image);
				V.push(imageCell);
			} else {
				//for chart
				i = (ChartInfo) M.remove(hashKey);
				if (i != null) {
					i.setChartLocInfo(chartLocInfo);
					d.addChart(i, c, _encoding);
				}
			}
		}
		/*
		 * picture support
		 */
		else if ((objectType & 0x80) == 128) {
			int startRowIdx = row + QOIV;
			int endColIdx = col + freeMemory(obj);
			int actualcolWidth = 0;
			// A picture without a column span takes one column, widened to the picture: a width
			// converting to 1 inch gives 1 * 72 * 256 / 5 = 3686, capped at 32767.
			if (endColIdx <= col) {
				endColIdx = col + 1;
				if (null != Z) {
					actualcolWidth = (int)(Unit.convertUnitToInch(((DSPicture)obj).getWidth()) * 72 * 256 / 5);
					if (actualcolWidth > 32767)
						actualcolWidth = 32767;

					if (Z[col] < actualcolWidth)
						Z[col] = (short) actualcolWidth;
				}
			}
			int endRowIdx = startRowIdx + free(obj);
			// Likewise a missing row span gives one row with height inch * 72 * 20, so 1440 for a
			// 1-inch picture, capped at 32767.
			if (endRowIdx <= startRowIdx) {
				endRowIdx = startRowIdx + 1;
				int actualRowHeight = (int)(Unit.convertUnitToInch(((DSPicture)obj).getHeight()) * 72 * 20);
				if (actualRowHeight > 32767)
					actualRowHeight = 32767;

				setRowHeight(startRowIdx, (short) actualRowHeight);
			}
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) col, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
			if (V == null)
				V = new Stack();

			Column column = new Column(0, "", (int[])null, obj, _commu, f, imageEngine, isColumned, excelCache);
			PictureInfo picObj = (PictureInfo) column.getField(0, c);
			picObj.setLoc(chartLocInfo);
			V.push(picObj);
		}
		/*
		 * Textobj support
		 */
		else if (obj instanceof DSTextObj) {
			String string = "";
			DSField dsField = null;
			// Text-object children: media are queued as images at their spans, and field texts are
			// concatenated. The first field that is not a DB field supplies the formatting for the
			// joined text.
			Vector v = (Vector) ((DSTextObj) obj).getChildren();
			for (int j = 0; j < v.size(); j++) {
				JRObjectResult child = (JRObjectResult) v.elementAt(j);
				int childType = child.getObjectType();
				if (!isExport(child))
					continue;
				if ((childType & 0x80) == 128) {
					//media support in DSTextObj
					int startRowIdx = row + QOIV;
					int startColIdx = col;
					int endRowIdx = startRowIdx + free(child);
					int endColIdx = startColIdx + freeMemory(child);
					ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
					if (V == null)
						V = new Stack();

					ImageCell imageCell = new ImageCell(chartLocInfo, (DSPicture) child);
					V.push(imageCell);
				}
				else if ((childType & 0x100) == 256) {
					string += child.toString();
					if (dsField == null && !(child instanceof DSDBField))
						dsField = (DSField) child;
				}
			}

			currentThread(col, string, obj);
			getColWidths(dsField, string, row + QOIV, col, false);
		} 
		else if (objectType == 262178) {
			DSParagraph paragraph = (DSParagraph) obj;
			String str = getParagraphValue(paragraph);
			currentThread(col, str, paragraph);
			elements(paragraph, str, row + QOIV, col);
		}
		/*
		 * map support
		 */
		else if (objectType == 40) {
			// Maps occupy one cell. The column is widened from the Width property and the row set
			// from the Height property, both capped at 32767. If the map produces no image,
			// nothing is queued.
			int startRowIdx = row + QOIV;
			int startColIdx = col;
			int endColIdx = startColIdx + 1;
			int endRowIdx = startRowIdx + 1;
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
			if (V == null)
				V = new Stack();

			DSMap dsMap = (DSMap) obj;
			Image mapImage = new JReportMap().getMapImage(dsMap);
			if (mapImage != null) {
				int mapWidth = getIntPropertyByName(dsMap, "Width");
				int mapHeight = getIntPropertyByName(dsMap, "Height");
				int heightInt = (int) (Unit.convertUnitToInch(mapHeight) * 72 * 100 / 5);
				int widthInt = (int) (Unit.convertUnitToInch(mapWidth) * 72 * 256 / 5);
				widthInt /= 1.42;
				if (widthInt > 32767)
					widthInt = 32767;
				if (heightInt > 32767)
					heightInt = 32767;

				short width = (short) widthInt;
				if (Z != null) {
					if (Z[col] < width)
						Z[col] = width;
				}
				short height = (short) heightInt;
				setRowHeight(startRowIdx, height);
				ImageCell imageCell = new ImageCell(chartLocInfo, mapImage);
				V.push(imageCell);
			}
		} 
		//add filter control and navigate control support
		else if (objectType == 65540) {
			// Filter controls and navigate buttons are written from their renderers through
			// Column, and elementAt adds the result.
			DSFilterControl filter = (DSFilterControl) obj;
			Render render = filter.getRender();
			Column column = new Column(col, null, (int[])null, render, _encoding, _locale, imageEngine, isColumned, excelCache);
			Object blank = column.getField(row + QOIV, c);
			elementAt(blank, filter, row, col);
		} 
		else if (objectType == 65541) {
			DSNavigateButton dsNavigateButton = (DSNavigateButton) obj;
			Render render = dsNavigateButton.getRender();
			Column column = new Column(col, null, (int[])null, render, _encoding, _locale, imageEngine, isColumned, excelCache);
			Object blank = column.getField(row + QOIV, c);
			elementAt(blank, dsNavigateButton, row, col);
		} 
		else if (JRLog.isAd()) {
			JRLog.print("now can not treat this object : " + obj + " when exporting line 1730 ");
		}
    }

    /**
     * Adds the output of a Column to the sheet. A Biff pair holds the cell and an optional link:
     * links of type 8 are kept in links with the sheet number instead of being added now. Image
     * links are anchored at the object's cell and queued on V, and a bare HLink is added directly.
     */
    private void elementAt(Object object, JRObjectResult obj, int row, int col)
    {
		if (object instanceof Biff[]) {
			Biff[] biffs = (Biff[]) object;
			if (biffs[0] instanceof BLabel)
				d.addLabel((BLabel) biffs[0], c);
			else
				d.addCell((Blank) biffs[0]);

			if (biffs[1] instanceof HLink) {
				if (((HLink) biffs[1]).getType() != 8) {
					d.addHyperLink((HLink) biffs[1]);
				} else {
					links.put(biffs[1], new Integer(S));
				}
			}

		} else if (object instanceof ImageLink) {
			int beginColIdx = col;
			int beginRowIdx = row + QOIV;
			int endColIdx = beginColIdx;
			int endXOfs = 0;
			int endYOfs = 0;
			int endRowIdx = beginRowIdx;
			Object columnNumber = obj.getPropertyByName("ColumnNumber");
			// Without both span properties, the image takes one cell and widens its column by the
			// image width. Otherwise the spans are used, and a span below 1 becomes 2:
			// ColumnNumber 0 gives columns col to col + 2.
			if (columnNumber == null || obj.getPropertyByName("RowNumber") == null) {
				int width = ((ImageLink) object).width;
				int height = ((ImageLink) object).height;
				currentTimeMillis(col, width);
				endColIdx = beginColIdx + 1; 
				endRowIdx = beginRowIdx + 1;
			} else {
				int rowSpan = free(obj);
				int colSpan = freeMemory(obj);

				if (colSpan < 1) {
					colSpan = 2;
				}

				if (free(obj) < 1) {
					rowSpan = 2;
				} 
				endColIdx = beginColIdx + colSpan; 
				endRowIdx = beginRowIdx + rowSpan;
			}
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) beginColIdx, (short) 0, (short) beginRowIdx, (short) 0, (short) endColIdx, (short) endXOfs, (short) endRowIdx, (short) 0);
			((ImageLink) object).setPicLoc(chartLocInfo);
	    
			if (V == null)
				V = new Stack();
			V.push(object);

		}
		else if (object instanceof HLink) {
			d.addHyperLink((HLink) object, c, _encoding, null, false);
		}
    }

	
    /**
     * Writes a paragraph's text with its colours as a label; any other result is only logged.
     */
    private void elements(DSParagraph paragraph, String str, int row, int col) throws JRStopEngineException
    {
		int[] values = getParagraphColor(paragraph);
		Column column = new Column(col, str, values, paragraph, _commu, f, true, imageEngine, isColumned, excelCache);
		Object blank = column.getField(row, c);

		if (blank instanceof BLabel)
			d.addLabel((BLabel) blank, c);
		else if (JRLog.isAd())
			JRLog.print("Produce the multivalue container value error");
    }

    /**
     * Writes a multi-value container's rendered text, if any, in black on its background colour.
     * The Column flag is set for list renderers.
     */
    private void empty(DSMultiValueContainer obj, int row, int col) throws JRStopEngineException
    {
		Render render = obj.getRender();
		int[] values = {-1, -1, -1};
		String str = getRenderValue(render, null);
		if (str == null)
			return;
		currentThread(col, str, obj);
		Color backgroundColor = getColorPropertyByName(obj, "Background");
		values[0] = this.calculateColor(Color.black);
		if (backgroundColor != null)
			values[1] = this.calculateColor(backgroundColor);
		Column column = null;
		Object blank = null;
		if (render instanceof RenderList) {
			column = new Column(col, str, values, obj, _commu, f, true, imageEngine, isColumned, excelCache);
		} else
			column = new Column(col, str, values, obj, _commu, f, false, imageEngine, isColumned, excelCache);
		blank = column.getField(row, c);

		if (blank instanceof BLabel)
			d.addLabel((BLabel) blank, c);
		else if (JRLog.isAd())
			JRLog.print("Produce the multivalue container value error");
    }

    /**
     * Lays out a section and writes it at the running row.
     */
    private void equals(DSSection section) throws IOException, JRStopEngineException
    {
		Object[][] values = QOIV(section);
		equalsIgnoreCase(values);
    }

    /**
     * Writes a laid-out grid. Rows are clipped to 256 columns and Z is grown to the widest row.
     * Each cell is dispatched by content type, queued pictures on V are flushed, and QOIV then
     * advances by the grid's row count.
     */
    private void equalsIgnoreCase(Object[][] values) throws IOException, JRStopEngineException
    {
		int rowsNum = values.length;
		for (int row = 0; row < rowsNum; row++) {
			int colNum = values[row].length;
			colNum = (colNum) > 256 ? 256 : colNum;
			//for adjust columns' width
			if (Z == null)
				Z = new short[colNum];
			else if (Z.length < colNum) {
				short[] newColumnWidths = new short[colNum];
				for (int ii = 0; ii < Z.length; ii++)
					newColumnWidths[ii] = Z[ii];
				Z = newColumnWidths;
			}
			for (int col = 0; col < colNum; col++) {
				if (values[row][col] == null)
					continue;
				if (values[row][col] instanceof JRObjectResult)
					delete((JRObjectResult) values[row][col], row, col);
				else if (values[row][col] instanceof FieldContainer)
					excelFormular((FieldContainer) values[row][col], row, col);
				else if (values[row][col] instanceof Vector) {
					Vector vector = (Vector) values[row][col];
					for (int i = 0; i < vector.size(); i++)
						delete((JRObjectResult) vector.get(i), row, col);
				} else if (values[row][col] instanceof PargarphValue) {
					excelCache((PargarphValue) values[row][col], row, col);
				} else if (values[row][col] instanceof ReadyTextCell) {
					error((ReadyTextCell) values[row][col], row, col);
				}
			}
		}
		// Queued pictures are written after all text cells of the grid, popped in reverse order.
		// Images, pictures (128), media fields (129) and image links each have their own writer.
		if (V != null) {
			int size = V.size();
			while (--size >= 0) {
				Object imageCell = V.pop();
				if (imageCell instanceof ImageCell) {
					ImageCell imgCell = (ImageCell) imageCell;
					ChartLocInfo chartLocInfo = imgCell.picLoc;
					if (imgCell.isImage) {
						writeImage(imgCell.image, chartLocInfo);
					} else {
						DSPicture chartObj = imgCell.cell;
						int objectType = chartObj.getObjectType();
						if (objectType == 128)
							writePicture(chartObj, chartLocInfo);
						else if (objectType == 129)
							writeMediaField(chartObj, chartLocInfo);
					}
				} else if (imageCell instanceof PictureInfo) {
					PictureInfo pictureInfo = (PictureInfo) imageCell;
					DSPicture chartObj = pictureInfo.getPicture();
					ChartLocInfo chartLocInfo = pictureInfo.getLoc();
					int objectType = chartObj.getObjectType();
					if (objectType == 128)
						writePicture(chartObj, chartLocInfo, pictureInfo.getLink());
					else if (objectType == 129)
						writeMediaField(chartObj, chartLocInfo);
				} else if (imageCell instanceof ImageLink) {
					ImageLink currImageLink = (ImageLink) imageCell;
					ChartLocInfo chartLocInfo = currImageLink.picLoc;
					Image img = currImageLink.img;
		    
					byte[] rawImage = new ImageEncoder().renderImageToPNG(img);
					// An image link with a format index first gets its cell background written.
					if (currImageLink.xfIndex != -1)
						this.writeImageLinkBackgroud(chartLocInfo, d, currImageLink.xfIndex);
					d.addPicture(c, "picture.jpg", new ImgInfo(chartLocInfo, rawImage), currImageLink.link);
				}
			}
		}
		// Advancing only after the grid and its pictures are written keeps every row + QOIV in
		// this grid relative to the same base.
		QOIV += rowsNum;
    }

    /**
     * Writes a ReadyTextCell, such as a form title, as a label at the given row.
     */
    private void error(ReadyTextCell cell, int row, int col) throws JRStopEngineException
    {
		Column column = new Column(col, 0, cell, "", _locale, -1, imageEngine, isColumned, excelCache);
		Object blank = column.getField(row, c);
		if (blank instanceof BLabel)
			d.addLabel((BLabel) blank, c);
    }
    
    /**
     * Writes a paragraph entry. Picture-kind entries dispatch on their source: pictures are
     * anchored to one cell, sized from the entry's width and height, and queued; fields are
     * written as fields; charts are placed like in delete. Text entries become a label.
     */
    private void excelCache(PargarphValue p, int row, int col) throws JRStopEngineException, IOException {
		if (p.isPicture) {
			if (p.source instanceof DSPicture) {
				ChartLocInfo chartLocInfo = new ChartLocInfo((short) col, (short) 0, (short) row, (short) 0, (short) (col+1), (short) 0, (short) (row+1), (short) 0);
				Column column = new Column(0, "", (int[])null, p.source, _commu, f, imageEngine, isColumned, excelCache);
				PictureInfo picObj = (PictureInfo) column.getField(0, c);
				picObj.setLoc(chartLocInfo);

				if (Z != null) {
					// Column width follows the same conversion as delete: inch * 72 * 256 / 5,
					// capped at 32767.
					int actualcolWidth = (int)(Unit.convertUnitToInch(p.w) * 72 * 256 / 5);
					if (actualcolWidth > 32767)
						actualcolWidth = 32767;

					if (Z[col] < actualcolWidth)
						Z[col] = (short) actualcolWidth;
				}

				int actualRowHeight = (int)(Unit.convertUnitToInch(p.h) * 72 * 20);
				if (actualRowHeight > 32767)
					actualRowHeight = 32767;

				setRowHeight(row, (short) actualRowHeight);

				if (V == null)
					V = new Stack();

				V.push(picObj);
		    } else if (p.source instanceof DSField) {
				getChildren((DSField) p.source, row, col);
		    } 
			else if (p.source instanceof DSChartPlatform){
				DSChartPlatform chartPlatform = (DSChartPlatform)p.source;
				String hashKey = getChartInfoKey(chartPlatform);
				int startColIdx = col;
				int endColIdx = col + freeMemory(chartPlatform);
				int startRowIdx = row;
				int endRowIdx = startRowIdx + free(chartPlatform);
				ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
				if (N.get(hashKey) != null) {
					//for image
					if (V ==  null)
						V = new Stack();
						Image image = (Image) N.remove(hashKey);
					ImageCell imageCell = new ImageCell(chartLocInfo, image);
					V.push(imageCell);
				} else {
					//for chart
					i = (ChartInfo) M.remove(hashKey);
					i.setChartLocInfo(chartLocInfo);
					d.addChart(i, c, _encoding);
				}
		    }
		} else {
		    //for text cells
		    int[] values = {-1, -1, -1};
		    Column column = new Column(col, p.getValue(), values, p.source, _commu, f, true,  imageEngine, isColumned, excelCache);

		    Object blank = column.getField(row, c);

		    if (blank instanceof BLabel)
				d.addLabel((BLabel) blank, c);
		}
    }

    /**
     * Writes merged fields as one cell. The column is widened for the joined text and summed
     * width, and colours come from the container's first field.
     */
    private void excelFormular(FieldContainer container, int row, int col) throws JRStopEngineException
    {
		MergeFieldInfor mergeInfor = container.getMergeInfor();
		createChartInfo(col, container.getString(), mergeInfor.getWidth(), this.getIntPropertyByName(mergeInfor.getField(), "FontSize"));
		int[] values = excelCache.getFieldColor(mergeInfor.getField());
		Column column = new Column(col, container.getString(), values, mergeInfor, _commu, f, imageEngine, isColumned, excelCache);
		Blank obj = (Blank) column.getField(row + QOIV, c);

		if (obj instanceof BLabel)
			d.addLabel((BLabel) obj, c);
		else if (obj != null)
			d.addCell(obj);
    }

    // number of rows the object spans
    private int free(JRObjectResult object)
    {
		Object obj = object.getPropertyByName("RowNumber").getObject();
		return ((Number) obj).shortValue();
    }

    // number of columns the object spans
    private int freeMemory(JRObjectResult object)
    {
		Object obj = object.getPropertyByName("ColumnNumber").getObject();
		return ((Number) obj).shortValue();
    }

   /**
    * Lays out a subreport vertically. Each child's grid is appended below the previous ones, and
    * with sub-summaries, cells excelFormular handles are emptied. Section and group positions are
    * pushed on T for shape attachment, shapes are placed once all children are done, and T is
    * popped before returning.
    */
   private Object[][] get(DSSubReport obj, int rowIndex, int columnIndex,
                          int startRow) throws JRStopEngineException
   {
      Object[][] result = null;
      List children = obj.getChildren();
      int offset = 0;

      if (T == null) T = new Stack();
      Vector groups = new Vector();
      T.push(groups);

      Vector dsshapes = new Vector();
      boolean hasSummary = excelFormular.hasSubSummary(obj);

      for (int j=0; j<children.size(); j++)
      {
         JRObjectResult sub = getRealObject((JRObjectResult)children.get(j));
         int subType = sub.getObjectType();

         if (hasSummary) converLabel(sub);

         if (isExport(sub))
         {
            if ((subType & 0x0200) == 0x0200) //section
            {
               if (result == null) {
						result = QOIV((DSSection) sub);
						offset = 0;
					}
               else
               {
                  Object[][] another = QOIV((DSSection) sub);
                  if (another != null)
                  {
                     // Appending copies every row of both grids into a new array; rows keep their
                     // own lengths, so the result may be ragged.
                     Object[][] tmp = result;
                     offset = tmp.length;

                     int newLength = another.length;

                     result = new Object[offset + newLength][];
                     for (int k=0; k<offset; k++)
                     {
                        Object[] dimension = new Object[tmp[k].length];
                        result[k] = dimension;
                        System.arraycopy(tmp[k], 0, result[k], 0, tmp[k].length);
                     }
                     for (int k=0; k<newLength; k++)
                     {
                        Object[] dimension = new Object[another[k].length];
                        result[offset+k] = dimension;
                        System.arraycopy(another[k], 0,
                                         result[offset+k], 0, another[k].length);
                     }
                  }
               }
               if (hasSummary && result != null)
               {
                  // Only the newly appended rows are checked, at sheet row rowIndex + startRow + k
                  // and column columnIndex + m.
                  for (int k=offset; k<result.length; k++)
                  {
                     for (int m=0; m<result[k].length; m++)
                        if (result[k][m] instanceof JRObjectResult)
                        {
                              if (getChartInfo((JRObjectResult)result[k][m],
                                               (rowIndex + startRow + k),
                                               columnIndex + m))
                                 result[k][m] = null;
                        }
                  }
               }
            } else if ((subType & 0x10) == 16) //shape
               dsshapes.addElement(sub);
            else if (subType == 0x40021) // body
            {
               if (result == null) result = QOIV((DSBody) sub);
               else
               {
                  Object[][] another =  QOIV((DSBody) sub);
                  Object[][] tmp = result;
                  offset = tmp.length;

                  int newLength = another.length;

                  result = new Object[offset + newLength][];
                  for (int k=0; k<offset; k++)
                  {
                     Object[] dimension = new Object[tmp[k].length];
                     result[k] = dimension;
                     System.arraycopy(tmp[k], 0, result[k], 0, tmp[k].length);
                  }
                  for (int k=0; k<newLength; k++)
                  {
                     Object[] dimension = new Object[another[k].length];
                     result[offset+k] = dimension;
                     System.arraycopy(another[k], 0,
                                      result[offset+k], 0, another[k].length);
                  }
               }
            }
            else if ((subType & 0x20) == 32)
            {
               Object[][] t = null;
               switch(subType)
               {
                  case 0x21:
                  case 0x25: //sub-reports
                     t = get((DSSubReport)sub, rowIndex, columnIndex, startRow);
                     break;
                  case 45: //sub-report laid out horizontally or vertically
                  {
                     boolean horizontal = ((Boolean)sub.getPropertyByName("Horizontal").getObject()).booleanValue();

                     if (horizontal) t = getAbsolutePath((DSSubReport)sub, rowIndex, columnIndex, startRow);
                     else t = get((DSSubReport)sub, rowIndex, columnIndex, startRow);
                     break;
                  }
                  case 34:
                     t = getChartInfoKey((DSCrossTab) sub);
                     break;
                  case 46: //tabular
					   t = append((DSTabular) sub);
                     break;
                  case 0x0200://DSContainer
                  case 0x40025:
                     t = QOIV((DSContainer)sub);
                     break;
                  case 0x40027:
                     t = new Object[][]{{sub}};
                     break;
                  // Tables here go through cellcol rather than bookmarks; the time spent is still
                  // added to addValue.
                  case 0x40023: // table object
					   long t1 = System.currentTimeMillis();
					   t = cellcol((DSTableObject) sub);
                     long t2 = System.currentTimeMillis();
                     addWidth = true;
                     addValue += (t2-t1);
                     break;
                  default:
                     // Other containers are laid out by addFormula with the subreport's sheet row
                     // as level and as main cells.
                     t = addFormula((DSContainer)sub, rowIndex + startRow, columnIndex, true, false);
                     break;
               }
               if (t != null)
               {
                  if (result == null) result = t;
                  else
                  {
                     Object[][] tmp = result;
                     offset = tmp.length;

                     int newLength = t.length;

                     result = new Object[offset + newLength][];

                     for (int k=0; k<offset; k++)
                     {
                        Object[] dimension = new Object[tmp[k].length];
                        result[k] = dimension;
                        System.arraycopy(tmp[k], 0, result[k], 0, tmp[k].length);
                     }
                     for (int k=0; k<newLength; k++)
                     {
                        Object[] dimension = new Object[t[k].length];
                        result[offset+k] = dimension;
                        System.arraycopy(t[k], 0, result[offset+k], 0, t[k].length);
                     }
                  }
               }
            } else if (JRLog.isAd()) JRLog.print("Now, can not treat this object : " + sub + " in subreport columned(write)!");
         }

         // Section entries record where the child's block started: rowIndex plus the row at which
         // the latest block was appended. Hidden children still record sections, and visible ones
         // also record groups, so attach indexes keep counting.
         int offsetRow = rowIndex + offset;
         if (getInvisible(sub))
         {
            if ((subType & 0x0200) == 0x0200) //DSSection
            {
               groups.addElement(new int[] { offsetRow, columnIndex });
            }
         } else {
            if ((subType & 0x0200) == 0x0200 || sub instanceof DSGroup)
               groups.addElement(new int[] { offsetRow, columnIndex });
         }
      }

      for (int i=0; i<dsshapes.size(); i++)
         convertUnitToInch((DSShape)dsshapes.elementAt(i), startRow);

      T.pop();
      return result;
   }

   /**
    * Horizontal counterpart of get: child grids are placed side by side through getCell. Recorded
    * positions keep rowIndex and move right by the width built before each child.
    */
   private Object[][] getAbsolutePath(DSSubReport obj, int rowIndex, int columnIndex,
                                      int startRow) throws JRStopEngineException
   {
      Object[][] result = null;
      List children = obj.getChildren();
      int offset = 0;

      if (T == null) T = new Stack();
      Vector groups = new Vector();
      T.push(groups);

      Vector dsshapes = new Vector();
      boolean hasSummary = excelFormular.hasSubSummary(obj);

      for (int j=0; j<children.size(); j++)
      {
         JRObjectResult sub = (JRObjectResult)children.get(j);
         sub = getRealObject(sub);
         int subType = sub.getObjectType();

         if (hasSummary) converLabel(sub);

         int offsetCol = 0;
         // offsetCol is the width already built, measured before this child is added, so summary
         // checks cover only its new columns.
         if (result != null) offsetCol = result[0].length;

         if (isExport(sub))
         {
				if ((subType & 0x0200) == 0x0200) //section
            {
               result = getCell(result, QOIV((DSSection) sub));
               if (hasSummary && result != null)
               {
                  for (int k=0; k<result.length; k++)
                  {
                     for (int m=offsetCol; m<result[k].length; m++)
                        if (result[k][m] instanceof JRObjectResult)
                        {
                              if (getChartInfo((JRObjectResult)
                                               result[k][m],
                                               (rowIndex + startRow + k),
                                               columnIndex + m))
                                 result[k][m] = null;
                        }
                  }
               }
            } else if ((subType & 0x10) == 16) //shape
               dsshapes.addElement(sub);
				else if (subType == 0x40021) // body
				{
               result = getCell(result, QOIV((DSBody) sub));
				}
            else if (sub instanceof DSSubReport)
               result =  getCell(result, get((DSSubReport)sub,
														rowIndex, columnIndex, startRow));
            else if ((subType & 0x20) == 32)
            {
               result = getCell(result, QOIV((DSContainer)sub));
            } else if (JRLog.isAd()) JRLog.print("Now, can not treat this object : " + sub + " in subreport columned(write)!");
         }

         int offsetCol2 = columnIndex + offsetCol;
         if (getInvisible(sub))
         {
            if ((subType & 0x0200) == 0x0200) //DSSection
            {
               groups.addElement(new int[] { rowIndex, offsetCol2 });
            }
         } else {
            if ((subType & 0x0200) == 0x0200 || sub instanceof DSGroup)
               groups.addElement(new int[] { rowIndex, offsetCol2 });
         }
      }

      for (int i=0; i<dsshapes.size(); i++)
            convertUnitToInch((DSShape)dsshapes.elementAt(i), startRow);

      T.pop();
      return result;
   }

   /**
    * Appends dim to the right of oldDim and returns the combined grid. With isIntended, columns
    * empty in every row of dim are dropped first. The height is the larger of the two; with
    * hasSummary, cells excelFormular handles are left empty.
    */
   private Object[][] getBottomAttachIndex(int rowIndex, int columnIndex,
                                           Object[][] oldDim, Object[][] dim,
                                           boolean isIntended, boolean hasSummary)
           throws JRStopEngineException
   {
      //when intended, drop the columns that are empty in every row
      int maxLabel = -1;
      int length = dim.length;
      for (int i=0; i<length; i++)
         if (maxLabel < dim[i].length) maxLabel = dim[i].length;

      Object[][] tmp =  null;
      int kk ;
      int p ;
      if (isIntended)
      {
         boolean[] ii = new boolean[maxLabel];
         int jj = 0;
         for (int i=0; i<maxLabel; i++)
         {
            for (int j=0; j<length; j++)
            {
               try
               {
                  if (dim[j][i] != null)
                  {
                     ii[i] = true;
                     jj++;
                     break;
                  }
               } catch (ArrayIndexOutOfBoundsException e) {}
            }
         }

         // For example, rows [a, null, b] and [null, null, c] lose column 1 and become [a, b] and
         // [null, c].
         if (jj != maxLabel)
         {
            tmp = new Object[length][jj];
            p = 0;
            for (int i=0; i<maxLabel; i++)
            {
               if (ii[i])
               {
                  for (int j=0; j<length; j++)
                     tmp[j][p] = dim[j][i];
                  p++;
               }
            }
         } else tmp = dim;
      } else tmp = dim;
      int zz = tmp.length;
      int maxLength = 0;
      for (p=0; p<zz; p++)
      {
         int length2 = tmp[p].length;
         if (length2> maxLength) maxLength = length2;
      }

      int offset;
      if (oldDim == null) offset = 0;
      else offset = oldDim[0].length;

      length = oldDim == null ? 0 : oldDim.length;

      int firstLength = zz>length ? zz : length;
      Object[][] result = new Object[firstLength][offset+maxLength];

      for (kk=0; kk<length; kk++)
         System.arraycopy(oldDim[kk], 0, result[kk], 0, oldDim[kk].length);

      for (p=0; p<zz; p++)
      {
         if (hasSummary)
         {
            for (kk=0; kk<maxLength; kk++)
            {
               boolean isOwn = true;
               if (tmp[p][kk] instanceof JRObjectResult)
               {
                  if (getChartInfo((JRObjectResult)tmp[p][kk],
                                   (rowIndex + p), columnIndex + kk))
                     isOwn = false;
               }
               if (isOwn) result[p][offset+kk] = tmp[p][kk];
               else result[p][offset+kk] = null;
            }
         } else
            System.arraycopy(tmp[p], 0, result[p], offset, tmp[p].length);
      }
      return result;
   }

	/**
	 * Places more to the right of result, padding to the taller height. A 2 by 3 result with a 3
	 * by 2 addition gives a 3 by 5 grid. A null or empty addition returns result unchanged.
	 */
	private Object[][] getCell(Object[][] result, Object[][] more)
	{
		if (more != null  && more.length != 0)
			{
				int max = -1;
				int length = more.length;
				for (int i=0; i<length; i++)
					if (max < more[i].length) max = more[i].length;

				if (result == null)
				{
					result = new Object[length][max];
					for (int i=0; i<length; i++)
						System.arraycopy(more[i], 0, result[i], 0, more[i].length);
				}
				else
				{
					Object[][] tmp = result;
					int width = tmp[0].length;

					int oldLength = tmp.length;

					int newLength = more.length;

					length = oldLength > newLength ? oldLength : newLength;
					result = new Object[length][width + max];

					for (int i=0; i<tmp.length; i++)
						System.arraycopy(tmp[i], 0, result[i], 0, tmp[i].length);

					for (int i=0; i<more.length; i++)
						System.arraycopy(more[i], 0, result[i], width, more[i].length);
				}
			}
		return result;
	}

   /**
    * True when excelFormular's sub-summary handling writes the object itself at that position on
    * sheet S; callers then leave the cell empty.
    */
   private boolean getChartInfo(JRObjectResult result, int rowIndex,
											int columnIndex) throws JRStopEngineException
   {
      return excelFormular.treatSubSummary(result, rowIndex, columnIndex, S);
   }

   /**
    * Crosstabs are laid out by cell geometry.
    */
   private Object[][] getChartInfoKey(DSCrossTab jrobj)
   {
      return TRUE(jrobj);
   }

   /**
    * Writes a field. Type 261 is rendered and added through elementAt. Text fields are cut to the
    * lines this piece covers and widen their column; other fields widen it from the field width.
    * getColWidths then writes the cell.
    */
   private void getChildren(DSField result, int rowIndex, int columnIndex) throws JRStopEngineException
   {
      String str;
      int subType = result.getObjectType();
      if (subType == 261)
      {
         Render rr = result.getRender();
         Column aa = new Column(columnIndex, null, null, rr, _encoding, _locale,
								  imageEngine, isColumned, excelCache);
			Object cc = aa.getField(rowIndex + QOIV, c);
			elementAt(cc, result, rowIndex, columnIndex);
         return;
      }

      boolean isTextField = isTextField(result);
      if (isTextField){
			long t1 = System.currentTimeMillis();
         str = result.toString();
			long t2 = System.currentTimeMillis();
			toString += (t2 - t1);

			int[][] dims = result.getLineBreakPos();
			if(dims != null){
				str = Painter.adjustString(str);

				if(subType == 257){
					int startLine = result.getStartLine();
					int endLine = result.getEndLine();

					if (endLine >= 0) {
						int t = Math.min(dims.length - 1, endLine);
						t = (t < 0) ? 0 : t;
						str = str.substring(dims[startLine][0],
										dims[t][0] + dims[t][1]);
					}
				}else if ((str.length() > 50)) //if need split
				{
					int startLine = result.getStartLine();
					int endLine = result.getEndLine();

					if (endLine >= 0) {
						int t = Math.min(dims.length - 1, endLine);
						t = (t < 0) ? 0 : t;
						str = str.substring(dims[startLine][0],
								dims[t][0] + dims[t][1]);
					}else{
						JRLog.error(2, 2405109,new Object[]{new Integer(str.length()), new Integer(endLine)});
						return;
					}
				}else if(result.getStartLine() > 0){
					return;
				}
			}

         currentThread(columnIndex, str, result);
		}
      else {
         str = "";

         if (Z != null)
         {
            int tt = (int)(Unit.convertUnitToInch(result.getWidth()) * 72.0 * 256.0 / 5.0);
            if (tt > Short.MAX_VALUE) tt = Short.MAX_VALUE;

            if (Z[columnIndex] < tt) Z[columnIndex] = (short)tt;
         }
      }

			getColWidths(result, str, rowIndex, columnIndex, isTextField);
	}

   /**
    * Writes a field cell through Column. DB field cells pass through summary handling. Biff pairs
    * add a label or cell and a link. Image links take one cell with row height of a third of the
    * image height and are queued on V. Without a field, the text is written as a label directly.
    */
   private void getColWidths(DSField result, String str, int rowIndex,
                             int columnIndex, boolean is)
		throws JRStopEngineException
   {
		if (str != null)
      {
			int[] fontColor = excelCache.getFieldColor(result);
			Column aa = new Column(columnIndex, str, fontColor, result,
											_commu, f, imageEngine, isColumned, excelCache);
			aa.setIsTextField(is);

			Blank tmp = null;
         if (result != null)
			{
				Object cc = aa.getField(rowIndex, c);
				getDB += aa.getDbValue;

				if (cc instanceof Blank)
				{
					tmp = getColorPropertyByName(result, (Blank)cc, rowIndex, columnIndex);
					if (tmp instanceof BLabel) d.addLabel((BLabel)tmp, c);
					else if (tmp != null) d.addCell(tmp);
				} else if (cc instanceof Biff[])
				{
					Biff[] dd = (Biff[]) cc;
					if (dd[0] instanceof BLabel)
							d.addLabel((BLabel)dd[0], c);
					else d.addCell((Blank)dd[0]);

					if (dd[1] instanceof HLink)
					{
						if (((HLink)dd[1]).getType() != 8)
							d.addHyperLink((HLink)dd[1]);
						else links.put(dd[1], new Integer(S));
					}
				}else if (cc instanceof ImageLink)
				{
					int startCol = columnIndex, startRow = rowIndex;
					int endCol = columnIndex + 1, endRow = rowIndex + 1;
               setRowHeight(startRow, (short)(((ImageLink)cc).height/3));
					ChartLocInfo ss = new ChartLocInfo((short)startCol, (short)
																	0, (short)
																	startRow, (short)
																	0, (short)
																	endCol, (short)
																	0, (short)
																	endRow, (short)
																	0);
					((ImageLink)cc).setPicLoc(ss);
                   if(V==null)
                     V=new Stack();
            V.push(cc);
         }
      } else d.addLabel((BLabel) aa.getField(rowIndex, c), c);
      }
   }

   /**
    * DB fields let excelFormular replace the cell with its summary form on sheet S; other fields
    * keep the cell.
    */
   private Blank getColorPropertyByName(DSField obj, Blank comu,
                                        int rowIndex, int columnIndex)
   {
      Blank result = comu;
      if (obj instanceof DSDBField)
        result = excelFormular.treadSummary((DSDBField)obj, comu, rowIndex, columnIndex, S);
      return result;
   }

   /**
    * Registration dispatcher used by the first pass. By type, it sends subreports, tables,
    * paragraphs, text objects and other containers, charts, media fields, fields, sections and
    * type 4096 to their colour, chart or layout registrars. Anything else is only logged.
    */
   private void getCommu(JRObjectResult result)
   {
      int subType = result.getObjectType();

			if ((subType & 0x20) ==  32) //containers
			{
            switch (subType)
            {
					case 40:
					{
						break;
					}
					case 0x21:
					{
						// Type 0x21 also loads the columned tool on first use and tells it about
						// the subreport before its children are registered.
						getFormulars();
						if (addLabel != null) addLabel.setSubCor((DSSubReport) result);
						getDB((DSSubReport)result);
						break;
					}
					case 0x25:
					case 45:
					{
						getDB((DSSubReport)result);
						break;
					}
               case 0x40023:
					{
						getDbValue((DSTableObject) result);
						break;
					}
					case 0x40022: //for the para color
					{
                   registParagrphColor((DSParagraph)result);
                   break;
					}
					case 36:
					{
						getErrorImage((DSTextObj)result);
						break;
					}
					default:
               {
							getErrorImage((DSContainer)result);
                     break;
					}
            }
			}
			else if ((subType & 0x40) ==  64) // for DSChartPlatform
			{
				switch(subType) {
					case 0x47 :
					{
                   getExcelBufSize((DSChartPlatform)result);
						break;
					}
				}
			} else if ((subType & 0x80) ==  128) //  getMediaField
			{
				switch(subType) {
					case 0x81: //media field
					{
                   getMediaField((DSPicture) result);
						break;
					}
				}
			} else if ((subType & 0x100) ==  256 && ((DSField)result).getStartLine() != -1) //DSField
				registerFieldColor((DSField)result);
			else if ((subType & 0x0200) == 0x0200) //DSSection
				getErrorImage((DSSection)result);
			else if (subType  == 0x1000) // for current communicator
              getCurrentCommunicator((JRVisiableResult)result);
			else if (JRLog.isAd()) JRLog.print("Now, Can not treat this object : " +
            result + " type is : " + subType + " When export to excel");
   }

	private void getCurrentCommunicator(JRVisiableResult result) {
		registerUDOColor(result);
	}

    /**
     * Walks the children of a sub report and registers the colours they use.
     */
    private void getDB(DSSubReport report) {
        List children = report.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult realObject = getRealObject((JRObjectResult) children.get(i));
            int objectType = realObject.getObjectType();
            if ((objectType & 0x200) == 512) {
                if (isExport(realObject)) {
                    getErrorImage((DSSection) realObject);
                } else if (realObject.getObjectType() == 2563 && visible(realObject)) {
                    Propertiable repeatProperty = realObject.getPropertyByName("RepeatInDetailPanel");
                    boolean repeatInDetail = false;
                    if (repeatProperty != null) {
                        repeatInDetail = (Boolean) repeatProperty.getObject();
                    }
                    if (repeatInDetail) {
                        getErrorImage((DSSection) realObject);
                    }
                }
            } else if (isExport(realObject)) {
                if ((objectType & 0x10) == 16) {
                    Object o = null;
                    Color background = null;
                    Color borderColor;
                    if (objectType != 22) {
                        borderColor = getColorPropertyByName(realObject, "BorderColor");
                        background = getColorPropertyByName(realObject, "Background");
                    } else {
                        borderColor = getColorPropertyByName(realObject, "LineColor");
                    }
                    if (background != null) {
                        int colorIndex = calculateColor(background);
                        c.addColor(colorIndex);
                    }
                    if (borderColor != null) {
                        int colorIndex = calculateColor(borderColor);
                        c.addColor(colorIndex);
                    }
                } else if (objectType == 262177) {
                    getErrorImage((DSBody) realObject);
                } else {
                    getCommu(realObject);
                }
            }
        }
    }

    /**
     * Creates the table layout engine on first use, gives it the current page K, switch count L
     * and the maps O, N and M, and registers the table. bookmarks later relies on that
     * registration.
     */
    private void getDbValue(DSTableObject object) {
        if (1 != 0) {
            if (addObject == null) {
                addObject = ExportLayoutFactory.getInstance(excelFormular, c, C, _encoding, excelCache);
            }
            addObject.setCurrentInfo(K, L, O, N, M);
            addObject.register(object);
            return;
        }
        List children = object.getChildren();
        DSTemplatible template = object.getTemplate();
        if (adjustString == null) {
            adjustString = new Hashtable<>();
            append = new Hashtable<>();
        }
        Hashtable columnIndexes;
        ArrayList rowTemplates;
        if (adjustString.containsKey(template)) {
            columnIndexes = (Hashtable) adjustString.get(template);
            rowTemplates = (ArrayList) append.get(template);
        } else {
            columnIndexes = new Hashtable<>();
            rowTemplates = new ArrayList<>();
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult result = (JRObjectResult) children.get(i);
            if (!isGroup(result)) {
                DSTableRow row = (DSTableRow) result;
                DSTemplatible rowTemplate = row.getTemplate();
                List cells = row.getChildren();
                if (!rowTemplates.contains(rowTemplate)) {
                    rowTemplates.add(rowTemplate);
                    if (cells.size() == 1) {
                        DSTableCell cell = (DSTableCell) cells.get(0);
                        columnIndexes.put(new PDI(cell.getX(), cell.getWidth()), new Short((short) 0));
                    } else {
                        short column = 0;
                        for (int j = 0; j < cells.size(); j++) {
                            DSTableCell cell = (DSTableCell) cells.get(j);
                            PDI pdi = new PDI(cell.getX(), cell.getWidth());
                            if (columnIndexes.containsKey(pdi)) {
                                short existingColumn = (Short) columnIndexes.get(pdi);
                                if (existingColumn > column) {
                                    column = existingColumn;
                                } else {
                                    columnIndexes.put(pdi, new Short(column));
                                }
                            } else {
                                columnIndexes.put(pdi, new Short(column));
                            }
                            column += getEndLine(cell);
                        }
                    }
                }
                for (int j = 0; j < cells.size(); j++) {
                    JRObjectResult realObject = getRealObject((JRObjectResult) cells.get(j));
                    if (isExport(realObject)) {
                        getCommu(realObject);
                    }
                }
            }
        }
        adjustString.put(template, columnIndexes);
        append.put(template, rowTemplates);
    }

    /**
     * Returns the number of sheet columns taken by the content of a table cell.
     */
    private short getEndLine(DSTableCell cell) {
        List children = cell.getChildren();
        short maxColumn = 0;
        for (short index = 0; index < children.size(); index++) {
            JRObjectResult result = (JRObjectResult) children.get(index);
            int objectType = result.getObjectType();
            int endColumn = 0;
            if ((objectType & 0x100) == 256) {
                endColumn = getFieldColor(result) + 1;
            } else if ((objectType & 0x80) == 128 || objectType == 71) {
                endColumn = getFieldColor(result) + freeMemory(result);
            }
            maxColumn = (short) (endColumn > maxColumn ? endColumn : maxColumn);
        }
        return maxColumn;
    }

    /**
     * Registers a container's children in z-order. A parameter form showing its title first
     * registers its title colours when D is set.
     */
    private void getErrorImage(DSContainer container) {
        List list = zOrder(container.getChildren());
        int size = list.size();
        if (container instanceof DSParameterForm) {
            DSParameterForm form = (DSParameterForm) container;
            if (getNewBoolean(form, "IsShowTitle")) {
                Color titleBackground = getNewColorProperty(form, "TitleBackground");
                Color titleForeground = getNewColorProperty(form, "TitleForeground");
                if (D) {
                    Object o = null;
                    if (titleBackground != null) {
                        c.addColor(calculateColor(titleBackground));
                    }
                    c.addColor(calculateColor(titleForeground));
                }
            }
        }
        for (int i = 0; i < size; i++) {
            JRObjectResult realObject = getRealObject((JRObjectResult) list.get(i));
            if (isExport(realObject)) {
                getCommu(realObject);
            }
        }
    }

    /**
     * Pre-renders a chart during registration. Failures store an error image in N and successes
     * store chart info in M, both under the chart's key, which the writers later remove.
     */
    private void getExcelBufSize(DSChartPlatform platform) {
        ExcelChartWriter writer = new ExcelChartWriter(c, _encoding, excelCache);
        String chartInfoKey = getChartInfoKey(platform);
        writer.createChartInfo(platform);
        if (writer.isError()) {
            N.put(chartInfoKey, writer.getErrorImage());
        } else {
            M.put(chartInfoKey, writer.getChartInfo());
        }
    }

    @Override
    protected void free() throws IOException {
        super.free();
        TRUE = null;
        Z = null;
        if (excelFormular != null) {
            excelFormular.free();
            excelFormular = null;
        }
        if (addObject != null) {
            addObject.free();
            addObject = null;
        }
    }

    /**
     * Moves the cells of the given column that start within the left half of the cell
     * into a new column, ordered by their y position.
     */
    private CellCol getExcelSheetName(CellCol col, Cell cell) {
        // For example, a cell at x 100 with width 40 collects the cells whose x lies between 100
        // and 120, ordered by y with equal y after earlier cells.
        int width = cell.width;
        int middleX = cell.x + width / 2;
        CellCol column = new CellCol(1024);
        column.add(cell);
        for (int index = 0; index < col.length; index++) {
            Cell other = col.col[index];
            if (other.x >= cell.x && other.x <= middleX) {
                col.delete(index--);
                int insertAt;
                for (insertAt = 0; insertAt < column.length && column.col[insertAt].y <= other.y; insertAt++) {}
                column.insert(other, insertAt);
                column.updateWidth(other.width);
            }
        }
        return column;
    }

    /**
     * Applies every column width that differs from the default 8 to the worksheet.
     */
    private boolean getField(Worksheet worksheet, int[] columnWidths) {
        boolean changed = false;
        if (columnWidths != null) {
            for (short column = 0; column < columnWidths.length; column++) {
                if (columnWidths[column] != 8) {
                    changed = true;
                    // Widths other than 8 are applied multiplied by 300, so 10 becomes 3000.
                    worksheet.setColumnWidth(column, (short) (columnWidths[column] * 300));
                }
            }
        }
        return changed;
    }

    /**
     * Converts the 1-based ColumnIndex property to 0-based; the property must hold an Integer.
     */
    private int getFieldColor(JRObjectResult result) {
        return ((Integer) result.getPropertyByName("ColumnIndex").getObject()).intValue() - 1;
    }

    /**
     * Converts the 1-based RowIndex property to 0-based.
     */
    private int getFlag(JRObjectResult result) {
        return ((Integer) result.getPropertyByName("RowIndex").getObject()).intValue() - 1;
    }

    class CRInfor {
        int I = 0;
        ArrayList QOIV;
        Hashtable abs = new Hashtable<>();
        boolean add = false;
        ArrayList append;

        /**
         * A higher level replaces QOIV with this position and lets I(PDI) extend it. append always
         * points to the list for level, which I(PDI) also uses.
         */
        void I(PDI pdi, int level) {
            if (level > I) {
                I = level;
                QOIV = new ArrayList<>();
                QOIV.add(pdi);
                this.add = true;
            }
            Integer levelKey = new Integer(level);
            append = (ArrayList) abs.get(levelKey);
            if (append == null) {
                append = new ArrayList<>(4);
                abs.put(levelKey, append);
            }
            if (!append.contains(pdi)) {
                append.add(pdi);
            }
        }

        /**
         * Must follow I(PDI, int) for the same cell, since it adds to the list that call selected.
         */
        void I(PDI pdi) {
            if (this.add) {
                QOIV.add(pdi);
            }
            if (!append.contains(pdi)) {
                append.add(pdi);
            }
        }

        void I() {
            add = false;
        }

        ArrayList clear = new ArrayList<>();
        Hashtable contains;

        /**
         * Builds the column index of every recorded position from the positions of the deepest level.
         */
        void Z() {
            if (I != 1) {
                for (int i = 0; i < QOIV.size(); i++) {
                    PDI pdi = (PDI) QOIV.get(i);
                    int insertAt = 0;
                    for (int j = 0; j < clear.size() && ((PDI) clear.get(j)).p <= pdi.p; j++) {
                        insertAt++;
                    }
                    clear.add(insertAt, pdi);
                }
                contains = new Hashtable<>();
                for (int i = 0; i < clear.size(); i++) {
                    PDI pdi = (PDI) clear.get(i);
                    Integer index = new Integer(i);
                    contains.put(pdi.p + "*" + pdi.d, index);
                }
                for (int level = 1; level <= I; level++) {
                    Integer levelKey = new Integer(level);
                    ArrayList list = (ArrayList) this.abs.get(levelKey);
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            PDI pdi = (PDI) list.get(i);
                            String key = pdi.p + "*" + pdi.d;
                            if (!contains.containsKey(key)) {
                                int column;
                                for (column = 0; column < clear.size(); column++) {
                                    PDI columnPdi = (PDI) clear.get(column);
                                    if (pdi.p == columnPdi.p) {
                                        Integer index = new Integer(column);
                                        contains.put(key, index);
                                        break;
                                    }
                                    if (pdi.p > columnPdi.p && pdi.p < columnPdi.p + columnPdi.d / 2) {
                                        Integer index = new Integer(column);
                                        contains.put(key, index);
                                        break;
                                    }
                                }
                                if (column == clear.size()) {
                                    // no direct match: take the column whose edges lie nearest
                                    int[] distances = new int[column];
                                    for (int j = 0; j < column; j++) {
                                        PDI columnPdi = (PDI) clear.get(j);
                                        distances[j] = Math.abs(pdi.p - columnPdi.p);
                                        int distance = Math.abs(pdi.p + pdi.d - columnPdi.p);
                                        if (distances[j] > distance) {
                                            distances[j] = distance;
                                        }
                                        int distance1 = Math.abs(pdi.p - columnPdi.p - columnPdi.d);
                                        if (distances[j] > distance1) {
                                            distances[j] = distance1;
                                        }
                                        int distance2 = Math.abs(pdi.p + pdi.d - columnPdi.p - columnPdi.d);
                                        if (distances[j] > distance2) {
                                            distances[j] = distance2;
                                        }
                                    }
                                    int nearest = 0;
                                    int minDistance = Integer.MAX_VALUE;
                                    for (int j = 0; j < column; j++) {
                                        if (distances[j] < minDistance) {
                                            nearest = j;
                                            minDistance = distances[j];
                                        }
                                    }
                                    Integer index = new Integer(nearest);
                                    contains.put(key, index);
                                }
                            }
                        }
                    }
                }
            }
            // The per-level lists are dropped after mapping, so Z() can run only once per
            // instance.
            this.abs.clear();
            this.abs = null;
        }

        /**
         * Single-level groups place everything at offset 0; otherwise the position must have been
         * mapped by Z().
         */
        int Z(PDI pdi) {
            if (I == 1) {
                return 0;
            }
            return (Integer) contains.get(pdi.p + "*" + pdi.d);
        }
    }

    class ColExp extends PDI {
        int QOIV;

        public ColExp(int position, int width, int index) {
            super(position, width);
            QOIV = index;
        }
    }

    /**
     * Small set of ints with linear lookup. Duplicates are ignored, the array doubles when full,
     * and unused slots hold -2.
     */
    class IntegerContainer {
        private int[] QOIV;
        private int arraycopy = 0;

        private IntegerContainer() {}

        public IntegerContainer(int capacity) {
            this();
            QOIV = new int[capacity];
            QOIV = QOIV(QOIV, capacity);
        }

        public void add(int value) {
            if (contains(value)) {
                return;
            }
            if (arraycopy < QOIV.length) {
                QOIV[arraycopy] = value;
            } else {
                int[] grown = new int[QOIV.length * 2];
                int[] filled = QOIV(grown, grown.length);
                System.arraycopy(QOIV, 0, filled, 0, arraycopy);
                QOIV = filled;
                QOIV[arraycopy] = value;
            }
            arraycopy++;
        }

        public boolean contains(int value) {
            for (int i = 0; i < arraycopy; i++) {
                if (QOIV[i] == value) {
                    return true;
                }
            }
            return false;
        }

        void clear() {
            // Resets the used slots to -2 and empties the set while keeping its capacity.
            QOIV = QOIV(QOIV, arraycopy);
            arraycopy = 0;
        }

        /**
         * Marks the first entries of the array as unused.
         */
        private int[] QOIV(int[] values, int count) {
            for (int i = 0; i < count; i++) {
                values[i] = -2;
            }
            return values;
        }
    }

    /**
     * Joins the fields of one cell into a single text. Built from two fields, it sorts them lazily
     * on first read. Built from a field and a value, it holds fixed text and rejects more fields.
     * Text pieces are joined by single spaces and Width values summed.
     */
    class FieldContainer {
        private Vector QOIV;
        private String add;
        private boolean addObject = true;
        private boolean append = false;
        private Vector clear;
        private DSField get;
        private int getHeight;

        public FieldContainer(DSField field, DSField field1) {
            QOIV = new Vector<>(2);
            addObject(field);
            addObject(field1);
        }

        /**
         * Fixed-text mode: text is the field's text, a space and value, and the width is the
         * field's Width plus extraWidth.
         */
        public FieldContainer(DSField field, String value, int extraWidth) {
            add = field.toString() + " " + value;
            this.get = field;
            getHeight = ColumnedXls.this.getIntPropertyByName(field, "Width") + extraWidth;
            addObject = false;
            append = true;
        }

        public int getWidth() {
            if (addObject) {
                sort();
            }
            return getHeight;
        }

        public void addObject(DSField field) {
            if (append) {
                throw new RuntimeException("Can not invoke this method if Create this object with Constructor \"FieldContainer( DSField field, String v, int towW )\"");
            }
            QOIV.add(field);
        }

        /**
         * Appends text and width in either mode; getString sorts pending fields first, so earlier
         * fields keep their place.
         */
        public void addValue(String value, int width) {
            add = getString() + " " + value;
            getHeight += width;
        }

        public MergeFieldInfor getMergeInfor() {
            if (addObject) {
                sort();
            }
            // Formatting comes from the first field after sorting, with the summed width.
            MergeFieldInfor infor = new MergeFieldInfor(get);
            infor.setWidth(getHeight);
            return infor;
        }

        public String getString() {
            if (addObject) {
                sort();
            }
            return add;
        }

        /**
         * Groups the fields into rows by vertical overlap, orders each row by x and width,
         * then joins their text and sums their widths.
         */
        private void sort() {
            clear = new Vector<>();
            Vector firstRow = new Vector<>();
            clear.add(firstRow);
            for (int i = 0; i < QOIV.size(); i++) {
                DSField field = (DSField) QOIV.get(i);
                int top = field.getY();
                int bottom = field.getHeight() + top;
                int unplaced = 1;
                for (int r = 0; r < clear.size(); r++) {
                    Vector row = (Vector) clear.get(r);
                    if (row.isEmpty()) {
                        row.add(field);
                        unplaced = 0;
                        break;
                    }
                    DSField first = (DSField) row.get(0);
                    int rowTop = first.getY();
                    int rowBottom = first.getHeight() + rowTop;
                    if (top == rowTop) {
                        row.add(field);
                        unplaced = 0;
                        break;
                    }
                    if (top < rowTop && bottom >= rowBottom || rowTop < top && rowBottom >= bottom) {
                        row.add(field);
                        unplaced = 0;
                        break;
                    }
                    if (rowBottom > top && bottom > rowTop) {
                        int overlap;
                        int span;
                        if (top < rowTop) {
                            overlap = bottom - rowTop;
                            span = rowBottom - top;
                        } else {
                            overlap = rowBottom - top;
                            span = bottom - rowTop;
                        }
                        if (overlap > span - overlap + span * 0.4) {
                            row.add(field);
                            unplaced = 0;
                            break;
                        }
                    }
                }
                // A field fitting no row starts a new one, inserted before the first row whose
                // first field lies lower.
                if (unplaced != 0) {
                    Vector row = new Vector<>(1);
                    row.add(field);
                    int r = 0;
                    int size = clear.size();
                    for (; r < size; r++) {
                        if (top < ((DSField) ((Vector) clear.get(r)).get(0)).getY()) {
                            clear.insertElementAt(row, r);
                            break;
                        }
                    }
                    if (r == size) {
                        clear.add(row);
                    }
                }
            }
            for (int i = 0; i < clear.size(); i++) {
                Vector row = (Vector) clear.get(i);
                int size = row.size();
                Vector sorted = new Vector<>(size);
                for (int j = 0; j < size; j++) {
                    if (!sorted.isEmpty()) {
                        DSField field = (DSField) row.get(j);
                        int k = 0;
                        int sortedSize = sorted.size();
                        for (; k < sortedSize; k++) {
                            DSField other = (DSField) sorted.get(k);
                            if (field.getX() < other.getX()) {
                                sorted.insertElementAt(field, k);
                                break;
                            }
                            // Within a row, fields go left to right, and the narrower field comes
                            // first on equal x.
                            if (field.getX() == other.getX() && field.getWidth() < other.getWidth()) {
                                sorted.insertElementAt(field, k);
                                break;
                            }
                        }
                        if (k == sortedSize) {
                            sorted.add(field);
                        }
                    } else {
                        sorted.add(row.get(j));
                    }
                }
                clear.set(i, sorted);
            }
            get = (DSField) ((Vector) clear.get(0)).get(0);
            this.add = "";
            getHeight = 0;
            for (int i = 0; i < clear.size(); i++) {
                Vector row = (Vector) clear.get(i);
                for (int j = 0; j < row.size(); j++) {
                    if (i == 0 && j == 0) {
                        this.add = ((DSField) row.get(j)).toString();
                    } else {
                        this.add = this.add + " " + ((DSField) row.get(j)).toString();
                    }
                    getHeight += ColumnedXls.this.getIntPropertyByName((JRObjectResult) row.get(j), "Width");
                }
            }
            // The field list is emptied and sorting marked done, so text and width stay fixed
            // afterwards.
            QOIV.clear();
            clear.clear();
            addObject = false;
        }
    }

    /**
     * Loads the columned report tool once.
     */
    private void getFormulars() {
        if (arraycopy) {
            addLabel = (ExportColumnedTool) new ClassLoad().load();
            arraycopy = false;
        }
    }

    /**
     * Loads the columned tool by class name through this loader's parent delegation; any failure
     * is logged and null returned.
     */
    private class ClassLoad extends ClassLoader {
        Object load() {
            Object o = null;
            try {
                o = loadClass("jet.export.excel.ColumnedRptTool").newInstance();
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2402110);
                }
            }
            return o;
        }
    }
}
