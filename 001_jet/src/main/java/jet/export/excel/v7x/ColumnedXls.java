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

/**
 * Exports a columned report to one workbook in two passes over the pages. The first pass registers
 * colours and formulas so the palette can be built, and the second pass writes the cells.
 */
class ColumnedXls extends ExportToXls1
{
	private Hashtable addReportLink = null;
    private long addValue = 0L;
    private boolean addWidth = false;
    private boolean FALSE = false;
    private boolean I;
    private boolean[][] J = (boolean[][]) null;
    private int QOIV;
    private int[] TRUE;
    private short[] Z;
    private Object[][] add = (Object[][]) null;
    private Object[][] addCell = (Object[][]) null;
    private Stack addChart;
    private Stack addColor;
    private Vector addElement;
    private int addFormula;
    private int addHyperLink;
    private ExportColumnedTool addLabel;
    private ExcelTable addObject;

    public ColumnedXls(Communicator communicator, ExcelParameter excelParameter)
    {
        super(communicator, excelParameter);
        this.addElement = new Vector(2);
        // With -1 no page is skipped, because page indexes start at 1.
        this.addFormula = -1;
        // Integer.MAX_VALUE as the last page index means the page loops in practice end only when
        // the pages run out.
        this.addHyperLink = 2147483647;

        this.addLabel = null;

        // Set here so the base class sees a columned export before publish runs.
        this.isColumned = true;
    }

    @Override
    protected void publish(BufferedOutputStream outStream) throws IOException, JRStopEngineException, ExpException {
        initial("ColumnedXls");

        this.excelCache.setIsColumned(true);

        Runtime runtime = Runtime.getRuntime();
        showingWaitMessage(false, "Before export to Columned excel");
        long startTime = 0L;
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
        this.R = new Stack();
        this.R.push(new Offset(0, 0));
        this.Q = new Vector();

        this.z = new CommEnumeration(this._commu);
        this.tpls = new Hashtable();

        int excelBufSize = this._commu.getHeaderInfo(0).getExcelBufSize();

        this.H = this._commu.getHeaderInfo(0).getRowsPerSheet();
        this.TRUE = this._commu.getHeaderInfo(0).getColWidths();
        this.sheetName = this._commu.getHeaderInfo(0).getExcelSheetName();
        this.bookmarks = new Hashtable();
        this.links = new Hashtable();
        this.imageLinks = new Hashtable();
        // A zero, negative or too large rows-per-sheet value falls back to 65000. I(...) starts a
        // new sheet only after the counter passes this, so a sheet can end up one page's rows over
        // it.
        if ((this.H <= 0) || (this.H > 65000)) {
            this.H = 65000;
        }

        try
        {
            long initStart = System.currentTimeMillis();
            this.b = new Workbook(this._encoding, excelBufSize, this.excelCache.getTemporaryPath().getAbsolutePath());

            this.c = this.b.getGlobalWorksheet();
            this.c.setShareLabel(this.F);

            this.excelFormular = new ExcelFormularImp(this._commu, this.c, this._encoding, this._locale, this.imageEngine, this.excelCache);
            this.excelFormular.setIsColumned(true);
            this.M = new Hashtable(5);
            this.N = new Hashtable(2);

            this.U = new Stack();
            this.U.push(new CommuInfo(this._commu, this.K));

            int pageIndex = 0;

            long initEnd = System.currentTimeMillis();
            if (trace)
                JRLog.trace(5, "Columned excel initial times(" + (initEnd - initStart) + ")");
            long registerStart = System.currentTimeMillis();
            long formularTime = 0L;
            // First pass: nothing is written to a sheet here. It only collects colours and
            // formulas, which must all be known before makePalette.
            while (this.z.hasMoreElements()) {
                pageIndex++;
                // The index is raised before the check, so with addFormula at 5 pages 1 to 4 are
                // stepped over unread.
                if (pageIndex < this.addFormula) {
                    this.z.nextElement();
                    continue;
                }
                ExportUtil.checkStop(this._commu);
                this.f = this.z.getCurrentCommunicator();
                long layoutStart = System.currentTimeMillis();
                DSPage page1 = (DSPage)this.z.nextElement();
                long layoutEnd = System.currentTimeMillis();
                this.layoutTime = this.layoutTime + layoutEnd - layoutStart;

                getPageSize(page1);

                getFormulars();

                // A different communicator on the stack top means pages now come from another
                // communicator. It is pushed with the current page number so later pages can be
                // tied to it.
                if (!this.f.equals(((CommuInfo)this.U.peek()).getCommu())) {
                    this.L += 1;
                    this.U.push(new CommuInfo(this.f, this.K));
                    if (this.addLabel != null)
                    {
                        this.addLabel.setLinkRpCor(page1);
                    }
                }
                // O is null on the first page, which is why this pass checks for null and the
                // second does not.
                if ((this.O != null) && (this.O.size() != 0)) {
                    this.O.clear();
                }
                this.O = new Hashtable();
                long formularStart = System.currentTimeMillis();
                this.excelFormular.setCurrentPageNumber(this.K);
                this.excelFormular.registerFormular(page1);
                formularTime += System.currentTimeMillis() - formularStart;

                FALSE(page1);

                // Moves the running offset down by this page's height, so each page stacks under
                // the one before.
                this.R.push(new Offset((Offset)this.R.pop(), 0, this.pageHeight));

                this.K += 1;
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

            // Must run after every colour has been registered and before any cell is written in
            // the second pass.
            this.c.makePalette();

            // The first pass used up the enumeration and advanced K, L and U. They are rebuilt
            // here so the second pass sees the same page numbers.
            this.z = new CommEnumeration(this._commu);
            this.K = 1; this.L = 0;
            this.U = new Stack();
            this.U.push(new CommuInfo(this._commu, this.K));
            this.B = this.excelFormular.hasSummary();
            int layoutIndex = 0;
            this.excelCache.resetKey();
            long columnStart = System.currentTimeMillis();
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

                if (!this.f.equals(((CommuInfo)this.U.peek()).getCommu())) {
                    this.L += 1;
                    this.U.push(new CommuInfo(this.f, this.K));
                }

                // No null check is needed because the first pass already assigned O if there is
                // any page.
                if (this.O.size() != 0) {
                    this.O.clear();
                }
                this.O = new Hashtable();

                // Row value before the page is written. The bookmark below pairs it with the value
                // after, so a page's rows run from startRow to QOIV on sheet S.
                int startRow = this.QOIV;
                this.A = this.QOIV;

                this.excelFormular.setCurrentPageNumber(this.K);

                I(page1);

                this.bookmarks.put(new Integer(this.K), new int[] { this.S, startRow, this.QOIV });

                this.K += 1;
                if (layoutIndex == this.addHyperLink) break;
            }

            if (!this.I) {
                J(this.d);
                this.I = true;
            }

            // Adds the last open sheet unless it is empty after a rollover. When S is at most 1 it
            // is always added, so the workbook never ends up with no sheet.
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

            Hashtable formulars = this.excelFormular.getFormulars();
            Enumeration keys = formulars.keys();
            long formularWriteStart = System.currentTimeMillis();
            if (trace) {
                JRLog.trace(5, "Columned excel another times(" + (formularWriteStart - end_time) + ")");
            }
            while (keys.hasMoreElements()) {
                Integer integer = (Integer)keys.nextElement();
                // Formula keys are 1-based sheet numbers, so key 1 goes to worksheet 0.
                Worksheet worksheet = this.b.getWorksheet(integer.intValue() - 1);
                List formularList = (List)formulars.get(integer);
                for (int index = 0; index < formularList.size(); index++) {
                    Object object1 = formularList.get(index);
                    if (object1 instanceof Blank) {
                        Blank blank = (Blank)formularList.get(index);
                        // Formula is tested inside the Blank branch so formulas go through
                        // addFormula with the global sheet, and all other blanks are added as
                        // plain cells.
                        if ((blank instanceof Formula))
                            worksheet.addFormula((Formula)blank, this.c);
                        else {
                            worksheet.addCell(blank);
                        }
                    }
                    else {
                        // Every entry that is not a Blank must be an ImageLink, or this cast
                        // throws.
                        ImageLink imageLink = (ImageLink)object1;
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
            // Runs even when the export is stopped or fails. The trailing logging and wait message
            // run only on success.
            free();
        }
        if (this.isErrorLog) {
            JRLog.deIndent("To JReport v7 excel Error information");
        }
        if (trace) {
            long endTime = System.currentTimeMillis();
            JRLog.trace(5, 4402302, new Timestamp(endTime));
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
     * First-pass scan of one page. The 0x200 bit is tested first, so an object with both 0x200 and
     * 0x10 set is handled as a DSSection. 262177 must match exactly.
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
     * An object with zero width or height counts as not visible even when it is not flagged
     * invisible.
     */
    private boolean visible(JRObjectResult dSObject) {
        boolean bool1 = ((JRVisiableResult)dSObject).getWidth() > 0;
        boolean bool2 = ((JRVisiableResult)dSObject).getHeight() > 0;
        return (!getInvisible(dSObject)) && (bool1) && (bool2);
    }

    /**
     * Second-pass writer for one page. It opens the first worksheet lazily and rolls to a new
     * sheet once the row count passes H.
     */
    private void I(DSPage dsPage) throws IOException, JRStopEngineException {
        int i1;
        JRObjectResult dSObject1 = null;

        this.P = new Hashtable();

        if (this.d == null) {
            this.d = new Worksheet(this._encoding);
            this.d.setSheetName(getNewSheetName());

            String sheetName = this.d.getSheetName();
            storeSheetName(this.S, sheetName);
            writeHeaderAndFooterAndLandscape(this.d);
            setSheetRows(this.d);
            // The result decides whether J still has to be called for this sheet.
            this.I = getField(this.d, this.TRUE);
        }
        int i = dsPage.size();
        Vector dSObjectVector = new Vector(i);

        // sort the visible objects by their position, top to bottom and then left to right
        for (i1 = 0; i1 < i; i1++) {
            dSObject1 = getRealObject(dsPage.getObject(i1));

            if (!(dSObject1 instanceof JRVisiableResult)) {
                continue;
            }
            // Objects that are not JRVisiableResult have no position and are left out of the
            // ordering.
            int x2 = ((JRVisiableResult)dSObject1).getX();
            int y2 = ((JRVisiableResult)dSObject1).getY();
            int size = dSObjectVector.size();
            int pos;
            for (pos = 0; pos < size; pos++) {
                JRVisiableResult dSVisibleObject = (JRVisiableResult)dSObjectVector.get(pos);
                int x1 = dSVisibleObject.getX();
                int y1 = dSVisibleObject.getY();
                // Insertion happens only on a strictly smaller position, so objects at the same x
                // and y keep their page order. For example, two objects at y=10 and x=5 stay in
                // the order the page gives them.
                if ((y2 < y1) || ((y2 == y1) && (x2 < x1))) {
                    dSObjectVector.insertElementAt(dSObject1, pos);
                    break;
                }
            }
            if (pos == size) {
                dSObjectVector.add(dSObject1);
            }
        }

        for (i1 = 0; i1 < i; i1++) {
            dSObject1 = (JRObjectResult)dSObjectVector.get(i1);
            int objectType = dSObject1.getObjectType();

            if (this.B) {
                containsKey(dSObject1);
            }
            if ((objectType & 0x200) == 512) {
                // The row is recorded for every such object, even when isExport rejects it and
                // nothing is written.
                this.P.put(dSObject1, new Integer(this.QOIV));
                if (isExport(dSObject1)) {
                    equals((DSSection)dSObject1);
                }
            } else if (objectType == 262177) {
                contains((DSBody)dSObject1);
            }
        }

        this.E = this.QOIV;
        // Checked only after the whole page is written, so a page is never split across two
        // sheets.
        if (this.QOIV > this.H) {
            // The full sheet is finished and added before the new one replaces it. Reversing this
            // order would lose the full sheet.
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
            // A new sheet starts at row 0, and S counts the sheets opened so far.
            this.QOIV = 0;
            this.S += 1;
        }
    }
    private void J(Worksheet sheet)
    {
    }
}
