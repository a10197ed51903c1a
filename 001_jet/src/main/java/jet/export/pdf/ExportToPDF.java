package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.IntHashtable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.PDFParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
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
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.relayout.table.ContainerInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.BitmapReader;
import jet.util.FontSets;
import jet.util.TreeIterater;

/**
 * Exports a report to PDF files or to a PDF stream.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {

    /**
     * name of the main PDF file.
     */
    private String pdfFileName = null;
    /**
     * buffered target stream of a stream export.
     */
    private OutputStream outputStream = null;
    /**
     * separator used in drill-down file names.
     */
    public static final String FILENAME_SEPARATE = "_";

    public static final String FILENAME_OF = "of";

    /**
     * maximum size of one PDF file, -1 for no limit.
     */
    public final int maxSizeofPDF;
    /**
     * maximum number of pages of one PDF file, -1 for no limit.
     */
    public final int maxPageofPDF;

    /**
     * names of the embedded fonts.
     */
    private String embeddedFonts;

    /**
     * enumeration of the report pages.
     */
    private CommEnumeration pages;

    /**
     * shape and table borders drawn after the page contents.
     */
    private Vector deferredBorders;

    /**
     * drill-down pages keyed by their file names.
     */
    private Hashtable drillDownPages;

    /**
     * file names of the drill-down pages.
     */
    private Vector drillDownFiles;

    /**
     * whether hyperlinks and drill-down files are created.
     */
    private boolean createLinks;

    /**
     * stack of the current drawing offsets.
     */
    private Stack offsets;

    /**
     * side borders of the table rows, cell borders and field borders drawn after the table contents.
     */
    private Vector cellBorders;

    /**
     * top and bottom borders of the table rows.
     */
    private Vector rowBorders;

    /**
     * printable area of the current page.
     */
    private Rectangle printableArea;

    /**
     * left margin in points.
     */
    private int marginX;

    /**
     * top margin in points.
     */
    private int marginY;

    /**
     * page width in points.
     */
    private int pageWidth;

    /**
     * page height in points.
     */
    private int pageHeight;

    /**
     * whether the evaluation watermark is drawn.
     */
    private boolean evaluation;

    /**
     * number of the current page.
     */
    private int currentPageNum;

    /**
     * running y position of drill-down sections, -1 when not used.
     */
    private int drillDownY = -1;

    /**
     * table width used for section bottom lines, -1 when not set.
     */
    private float tableWidth = -1f;

    /**
     * whether Arabic letters are shaped.
     */
    private boolean arabic;

    /**
     * whether right-to-left text is reordered.
     */
    private boolean rightToLeft;

    /**
     * mirrored characters for right-to-left text.
     */
    private IntHashtable mirrorChars;

    /**
     * Arabic letter shaper.
     */
    private ArabicShaping arabicShaping;

    /**
     * writer of the current PDF file.
     */
    private PDFWriter writer;

    /**
     * font helper of the PDF writer.
     */
    private PdfExt pdfExt;

    /**
     * group level of the last drill-down section.
     */
    private int lastGroupLevel;

    /**
     * bookmark name of the current drill-down group.
     */
    private String bookmarkName;

    /**
     * resolution of the communicator before the export.
     */
    private int orgResolution;

    /**
     * whether charts are drawn as vectors.
     */
    private final boolean vectorChart;

    private int indent = 1;

    /**
     * PDF export parameters.
     */
    private final PDFParameter parameter;

    /**
     * image engine.
     */
    private ImageEngine imageEngine;

    /**
     * true when no image compression ratio is set.
     */
    private boolean uncompressed = false;

    /**
     * image ids keyed by template.
     */
    private HashMap imageIds = new HashMap();

    /**
     * text styles keyed by template.
     */
    private HashMap textStyles = new HashMap();

    /**
     * field borders keyed by template.
     */
    private HashMap fieldBorders = new HashMap();

    /**
     * render cache.
     */
    private ExportCache renderCache = new ExportCache(null, "pdf");

    private ImageTool imageTool;

    /**
     * expanded content cells drawn after the table rows.
     */
    private Hashtable expandedCells;

    /**
     * merged cells drawn after the table rows.
     */
    private Hashtable mergedCells;

    /**
     * Builds a new ExportToPDF class with an assigned Communicator.
     *
     * @param c   assigned Communicator.
     * @param pdf assigned PDFParameter.
     */
    public ExportToPDF(Communicator c, PDFParameter pdf) {
        // The communicator goes into the inherited _commu field, from which the export reads
        // pages, header info, locale, encoding and resolution.
        _commu = c;
        parameter = pdf;
        // Fixed for the life of the exporter: when true, charts, maps, UDOs, fill patterns and
        // non-text renders are painted as vector graphics into the writer; otherwise they are
        // rasterized to images first.
        vectorChart = parameter.isSimPrintMode();
        // Both limits are read once here; a size limit also changes the end of exportToFile, where
        // the writer is disposed without the table of contents step and signing is skipped.
        maxSizeofPDF = parameter.getMaxSizeOfOneFile();
        maxPageofPDF = parameter.getMaxPageOfOneFile();
        imageTool = new ImageTool();
    }

    /**
     * Builds the report to a PDF file.
     *
     * @param file the file to which the export file shall be written.
     * @return the names of the written files.
     * @throws ExpException          if an export error occurs.
     * @throws JRStopEngineException if the engine is stopped.
     */
    @Override
    public List exportToFile(String file) throws ExpException, JRStopEngineException {
        // The log indent opened here is closed at the end of the method; an exception leaves it
        // open because only the inner indent is closed in the finally block.
        JRLog.indent("PDF Exporter");
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4401001);
        }
        // The target path is checked before any export state is created, so a bad path fails
        // before the communicator resolution is changed.
        checkFilePathExist(file);
        // fillColor only appends ".pdf" when the name does not already end with it,
        // case-sensitively: "report" becomes "report.pdf", "a.pdf" stays, and "A.PDF" becomes
        // "A.PDF.pdf".
        pdfFileName = fillColor(file);

        // init
        init();
        // The mirror table and the Arabic shaper are built only for right-to-left locales;
        // visualOrder reads them only when rightToLeft is true, so they can stay null otherwise.
        if (rightToLeft) {
            initBidi();
        }
        // Collects the written file paths in order, main file first and drill-down files after it;
        // the same stack is signed, split and returned.
        Stack files = new Stack();
        try {
            JRLog.indent("build PDF file.");
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, 4401011);
            }
            // The background of the first header info is used for every page; null means pages are
            // left unfilled.
            Color backGround = _commu.getHeaderInfo(0).background;
            DSPage page;
            // pageNo counts the pages actually written and decides when the writer is created,
            // while i counts every enumerated page for the page filter; with exportPages {2,3},
            // i=1 is skipped and the page at i=2 becomes pageNo 1.
            int pageNo = 1;
            int i = 0, exportPages[] = parameter.getExportPages(),
                    exportPageRange[][] = parameter.getExportPageRange();

            while (pages.hasMoreElements()) {
                ExportUtil.checkStop(_commu);
                i++;
                // With no page list and no range every page is exported; otherwise the 1-based
                // index i must be listed or fall in a range, because isPageExcluded reports true
                // when both arrays are null.
                if (exportPages == null && exportPageRange == null || !isPageExcluded(exportPages, exportPageRange, i)) {
                    // exportPage and the helpers it calls use the page through shared fields such
                    // as currentPageNum, printableArea and the margins set by pageSize.
                    page = (DSPage) pages.nextElement();

                    // pageSize runs inside beginFilePage before the writer is opened, so the first
                    // page's size becomes the document's opening size.
                    beginFilePage(page, pageNo, files, backGround);

                    // fill the page background
                    if (backGround != null) {
                        // The background is filled over the full page in points before the
                        // contents, so every later drawing lies on top of it.
                        writer.fillRect(0, 0, pageWidth, pageHeight, backGround);
                    }
                    exportPage(page);
                    pageNo++;
                } else {
                    // Excluded pages are still taken from the enumeration so that i and the
                    // enumeration stay in step.
                    pages.nextElement();
                }
            }
            // With a size limit the writer is disposed directly, bypassing finishWriter, so no
            // table of contents is added in that mode.
            if (maxSizeofPDF != -1) {
                if (writer != null) {
                    writer.dispose();
                }
                files.push(pdfFileName);
            } else {
                finishWriter();
                files.push(pdfFileName);
            }
            // Drill-down pages are written only after the main file is finished, each into a file
            // of its own that is pushed onto the same stack.
            exportDrillDownPages(files, backGround);
        } catch (IOException ioe) {
            // I/O failures are handed to the inherited treatIOException together with the main
            // file name.
            treatIOException(ioe, pdfFileName, true);
        } catch (Exception e) {
            // checkStop runs before the generic wrap so that, when the engine has been stopped,
            // that condition can surface instead of ExpException 401001.
            ExportUtil.checkStop(_commu);
            if (JRLog.isError(2)) {
                JRLog.error(2, 2401001, e);
            }
            throw new ExpException(401001, e);
        } finally {
            // The resolution changed by init is restored even when the export fails.
            _commu.setResolution(orgResolution);
            // A writer left behind by a failed export is disposed here when its Z field is
            // non-null.
            if (writer != null && writer.Z != null) {
                writer.dispose();
            }
            // After this call the text style and image id maps are null, so an exporter instance
            // serves one export.
            clearCaches();

            // clear the render cache
            renderCache.clear();
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, 4401012);
            }
            JRLog.deIndent("build PDF file.");
        }
        ExportUtil.checkStop(_commu);
        // Signing works on finished files, so it runs after the finally block closed the writers,
        // and only when no size limit is set.
        if (maxSizeofPDF == -1) {
            signFiles(files);
        }
        ExportUtil.checkStop(_commu);

        JRLog.deIndent("PDF Exporter");

        // Splitting runs last, on the signed files; a size limit takes precedence when both a size
        // and a page limit are set.
        PDFSpliter spilter = new PDFSpliter(files, parameter);
        if (maxSizeofPDF != -1 && files.size() > 0) {
            spilter.splitBySize();
        } else if (maxPageofPDF != -1 && files.size() > 0) {
            spilter.splitByPage();
        }
        return files;
    }

    /**
     * Empties and then drops the per-template maps; textStyle, hyperlinkStyle and imageId read
     * them, so they must not run after this.
     */
    private void clearCaches() {
        textStyles.clear();
        imageIds.clear();
        textStyles = null;
        imageIds = null;
    }

    /**
     * Each file is moved to a temporary name, read back with PdfReader and stamped into a new file
     * under its original name; the '\0' version argument of PdfStamper.createSignature keeps the
     * source PDF version.
     */
    private void signFiles(Stack files) throws ExpException {
        if (parameter != null && parameter.hasSignature()) {
            try {
                // The key store is loaded once for all files; getKeyStore returns null when no
                // password is given.
                KeyStore keyStore = getKeyStore(parameter.getDigitalIDFileStream(), parameter.getDigitalIDFilePassword());
                Enumeration fileNames = files.elements();
                while (fileNames.hasMoreElements()) {
                    String fileName = (String) fileNames.nextElement();
                    String temp = I("encrypt.pdf", String.valueOf(Math.random()));
                    File f = new File(fileName);

                    File f2 = new File(ReportEnv.temporaryPath, temp);
                    // The original file is moved out of the way so the stamper can read the
                    // temporary copy while writing to the original path.
                    f.renameTo(f2);
                    PdfStamper stp;
                    PdfReader reader = null;
                    FileOutputStream out = null;

                    try {
                        reader = new PdfReader(f2.getPath());
                        out = new FileOutputStream(fileName);
                        stp = PdfStamper.createSignature(reader, out, '\0');

                        // Signing and encryption settings all come from the export parameters;
                        // closing the stamper writes the result.
                        PDFWriter.signAndEncrypt(keyStore, stp, parameter);
                        stp.close();
                    } finally {
                        // Reader, output stream and temporary copy are released whether signing of
                        // this file succeeded or not.
                        if (reader != null) {
                            reader.close();
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // the stream is already closed
                            }
                        }
                        if (f2 != null && f2.exists()) {
                            f2.delete();
                        }
                    }
                }
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2401002, e);
                }
                throw new ExpException(401002, e);
            }
        }
    }

    /**
     * Return the KeyStore.
     */
    protected KeyStore getKeyStore(InputStream digitalIDFileStream, String digitalIDFilePassword) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        // Only PKCS#12 key stores are read; without a password the error is logged and null is
        // returned. The stream is not closed here.
        KeyStore ks = null;
        if (digitalIDFilePassword != null) {
            ks = KeyStore.getInstance("pkcs12");
            ks.load(digitalIDFileStream, digitalIDFilePassword.toCharArray());
        } else if (JRLog.isError(2)) {
            JRLog.error(2, 131590);
        }
        return ks;
    }

    /**
     * starts one page of a file export, creating the writer for the first page.
     */
    private void beginFilePage(DSPage page, int pageNo, Stack files, Color backGround) throws IOException, DocumentException {
        // The page size and margins are computed before the writer exists, because both opening
        // and page calls take pageWidth and pageHeight.
        pageSize(page);

        // The writer is created only for the first written page; later pages reuse it.
        if (pageNo == 1) {
            createWriter(pdfFileName);
        }

        // The first page opens the document with its size and background, later pages go through
        // writer.I with the same arguments.
        if (pageNo == 1) {
            writer.open(new Dimension(pageWidth, pageHeight), backGround);
        } else {
            writer.I(new Dimension(pageWidth, pageHeight), backGround);
        }
    }

    /**
     * @return false if the page is in the exported pages or page ranges, true otherwise.
     */
    private boolean isPageExcluded(int[] exportPages, int[][] exportPageRange, int page) {
        // Ranges are inclusive: with ranges {{3,5}} page 5 returns false and page 6 true. Null
        // arrays count as empty, so the result is true when both are null, which is why callers
        // test for that first.
        int exportPagesLen = 0;
        if (exportPages != null) {
            exportPagesLen = exportPages.length;
        }

        for (int i = 0; i < exportPagesLen; i++) {
            if (page == exportPages[i]) {
                return false;
            }
        }

        int pageRange = 0;
        if (exportPageRange != null) {
            pageRange = exportPageRange.length;
        }

        int fromPage = 0, toPage = 0;
        for (int i = 0; i < pageRange; i++) {
            fromPage = exportPageRange[i][0];
            toPage = exportPageRange[i][1];
            if (page >= fromPage && page <= toPage) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the report to a Stream.
     *
     * @param stream where the report is written to
     * @throws ExpException          if an exporting error occurs
     * @throws JRStopEngineException if the engine is stopped.
     */
    @Override
    public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {

        // The stream export has no drill-down or splitting: pdfFileName stays null here, so
        // drillDownFile and exportSection never build drill-down names.
        JRLog.indent("PDF Exporter");
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4401001);
        }
        // The stream is checked before any state is created; the buffered wrapper is kept in a
        // field because signStream writes to it later.
        checkOutputStream(stream);
        outputStream = new BufferedOutputStream(stream);
        // a document to be signed is buffered first and signed afterwards
        OutputStream output = outputStream;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // When a signature is requested, the whole document is first written to memory and only
        // the signed result reaches the caller's stream.
        if (parameter != null && parameter.hasSignature()) {
            byteArrayOutputStream = new ByteArrayOutputStream();
            output = byteArrayOutputStream;
        }
        // init
        init();
        if (rightToLeft) {
            initBidi();
        }
        try {
            JRLog.indent("build PDF file.");
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, 4401011);
            }
            Color backGround = _commu.getHeaderInfo(0).background;
            // The stream writer is built directly instead of through createWriter, writing to
            // output, which is either the buffered stream or the memory buffer.
            pdfExt = new PdfExt();
            writer = new PDFWriter(pdfExt, output, parameter);

            writer.setEncoding(_commu.getEncoding());
            int i = 0, pageNo = 1, exportPages[] = parameter.getExportPages(),
                    exportPageRange[][] = parameter.getExportPageRange();
            while (pages.hasMoreElements()) {
                ExportUtil.checkStop(_commu);
                i++;
                // Same page filter as in exportToFile, written as an early skip: excluded pages
                // are consumed and the loop continues.
                if ((exportPages != null || exportPageRange != null) && isPageExcluded(exportPages, exportPageRange, i)) {
                    pages.nextElement();
                    continue;
                }
                DSPage page = (DSPage) pages.nextElement();

                // pageSize runs before the writer call on every page so each page opens with its
                // own size.
                pageSize(page);

                if (pageNo == 1) {
                    writer.open(new Dimension(pageWidth, pageHeight), backGround);
                } else {
                    writer.I(new Dimension(pageWidth, pageHeight), backGround);
                }

                // fill the page background
                if (backGround != null) {
                    writer.fillRect(0, 0, pageWidth, pageHeight, backGround);
                }
                exportPage(page);

                pageNo++;
            }
            // finishWriter adds the table of contents when requested and disposes the writer.
            finishWriter();
        } catch (IOException ioe) {
            // I/O failures in a stream export are reported with an empty file name.
            treatIOException(ioe, "", false);
        } catch (Exception e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2401001, e);
            }
            throw new ExpException(401001, e);
        } finally {
            _commu.setResolution(orgResolution);
            if (writer != null && writer.Z != null) {
                writer.dispose();
            }
            clearCaches();
            renderCache.clear();
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, 4401012);
            }
            JRLog.deIndent("build PDF file.");
        }

        ExportUtil.checkStop(_commu);
        // signStream does nothing unless a signature was requested, in which case
        // byteArrayOutputStream holds the document.
        signStream(byteArrayOutputStream);
        ExportUtil.checkStop(_commu);

        JRLog.deIndent("PDF Exporter");

    }

    /**
     * Reads the buffered document back and stamps the signature into the buffered caller stream;
     * the '\0' version argument keeps the PDF version of the buffered document.
     */
    private void signStream(ByteArrayOutputStream byteArrayOutputStream) throws ExpException {
        if (parameter != null && parameter.hasSignature()) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            try {
                PdfStamper stp;
                PdfReader reader;

                reader = new PdfReader(byteArrayInputStream);
                stp = PdfStamper.createSignature(reader, outputStream, '\0');

                // The key store is loaded here for the single signed document; a failure in
                // loading or signing becomes ExpException 401003.
                PDFWriter.signAndEncrypt(getKeyStore(parameter.getDigitalIDFileStream(), parameter.getDigitalIDFilePassword()), stp, parameter);
                stp.close();

            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2401003, e);
                }
                throw new ExpException(401003, e);
            } finally {
                try {
                    byteArrayInputStream.close();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, 2401004, e);
                    }
                    throw new ExpException(401004, e);
                }
            }
        }
    }

    /**
     * Resets all per-export state; it must run before any page is exported because exportPage and
     * the draw helpers read the margins, offsets, image engine and page enumeration set here.
     */
    private void init() throws ExpException, JRStopEngineException {
        JRLog.indent("Init parameters");
        // The inherited waitCommunicator runs first so the header info and data stream read below
        // are available.
        waitCommunicator();
        // Margins start at zero; pageSize replaces them per page unless the parameters ask for no
        // margin.
        marginX = 0;
        marginY = 0;
        // The drill-down collections exist only when drill-down is on; every use of them is
        // guarded by parameter.hasDrill().
        if (parameter.hasDrill()) {
            drillDownPages = new Hashtable();
            drillDownFiles = new Vector();
        }
        // Links and drill-down files are created for the main document; exportDrillDownPages turns
        // this off while writing the drill-down files.
        createLinks = true;
        bookmarkName = "";
        // isRightToLeft also sets the arabic flag as a side effect.
        rightToLeft = isRightToLeft();
        // The embedded font list is one string; each linked report adds its list after "; ", for
        // example "A" and "B" give "A; B". isEmbedded searches it by substring.
        embeddedFonts = _commu.getHeaderInfo(0).getEmbFonts();

        // embedded fonts of the linked reports
        Vector linkComms = _commu.getLinkComms();
        if (linkComms != null) {
            int size = linkComms.size();
            for (int i = 0; i < size; i++) {
                String embFonts = ((Communicator) linkComms.get(i)).getHeaderInfo(0).getEmbFonts();
                embeddedFonts += "; " + embFonts;
            }
        }

        // The watermark is drawn when ie() of the first data stream returns 1.
        evaluation = ((DataStream) _commu.getDataStream(0)).ie() == 1;
        imageEngine = new ImageEngine();
        // A compression ratio of -1 makes uncompressed true; the flag is passed to every
        // imageEngine.getImage call.
        uncompressed = parameter.getImageCompressRatio() == -1;
        imageEngine.setResolusion(Unit.getResolution());
        offsets = new Stack();
        // The base offset (0,0) stays at the bottom of the stack; convertPixelToUnit and error
        // read this element instead of the top.
        offsets.push(new Offset(0, 0));
        pages = new CommEnumeration(_commu);
        // The communicator's resolution is saved and replaced by Unit's resolution; both export
        // methods restore it in their finally blocks.
        orgResolution = _commu.getResolution();
        _commu.setResolution(Unit.getResolution());
        JRLog.indent("Parameters list");
        // The parameter list is logged only at trace level 5.
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5401001, _commu);
            JRLog.trace(5, 5401002, new Integer(parameter.getImageCompressRatio()));
            JRLog.trace(5, 5401003, new Integer(parameter.getMaxSizeOfOneFile()));
            JRLog.trace(5, 5401004, new Boolean(parameter.hasDrill()));
            JRLog.trace(5, 5401005, new Boolean(parameter.hasToc()));
            JRLog.trace(5, 5401006, new Boolean(parameter.isSimPrintMode()));
            JRLog.trace(5, 5401007, new Boolean(parameter.noMargin()));
            JRLog.trace(5, 5401008, parameter.getExportPageRange());
            JRLog.trace(5, 5401009, parameter.getExportPages());
            JRLog.trace(5, 5401010, new Boolean(parameter.hasEncryption()));
            if (parameter.hasEncryption()) {
                JRLog.trace(5, 5401013, new Integer(parameter.getPermissions()));
                JRLog.trace(5, 5401014, new Boolean(parameter.isStrength128Bits()));
            }
            JRLog.trace(5, 5401015, new Boolean(parameter.hasSignature()));
            if (parameter.hasSignature()) {
                JRLog.trace(5, 5401017, parameter.getDigitalIDFileStream());
                JRLog.trace(5, 5401018, new Integer(parameter.getSignatureMethod()));
                JRLog.trace(5, 5401019, parameter.getSigningContact());
                JRLog.trace(5, 5401020, parameter.getSigningLocation());
                JRLog.trace(5, 5401021, parameter.getSigningReason());
            }
            JRLog.trace(5, 5401022, new Boolean(rightToLeft));
            JRLog.trace(5, 5401023, new Boolean(evaluation));
            JRLog.trace(5, 5401024, new Boolean(parameter.isTransparent()));
        }
        JRLog.deIndent("Parameters list");
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4401002);
        }
        JRLog.deIndent("Init parameters");
    }

    /**
     * Builds the character mirror table and the shaper once per exporter instance; the null check
     * makes repeated exports skip the work.
     */
    private void initBidi() {
        if (mirrorChars == null) {
            // Most entries are symmetric pairs so a mirrored character maps back; visualOrder
            // replaces a character by its entry, and IntHashtable.get returns 0 for characters
            // that are not in the table.
            mirrorChars = new IntHashtable();
            mirrorChars.put(0x28, 0x29);
            mirrorChars.put(0x29, 0x28);
            mirrorChars.put(0x3c, 0x3e);
            mirrorChars.put(0x3e, 0x3c);
            mirrorChars.put(0x5b, 0x5d);
            mirrorChars.put(0x5d, 0x5b);
            mirrorChars.put(0x7b, 0x7d);
            mirrorChars.put(0x7d, 0x7b);
            mirrorChars.put(0xab, 0xbb);
            mirrorChars.put(0xbb, 0xab);
            mirrorChars.put(0x2039, 0x203a);
            mirrorChars.put(0x203a, 0x2039);
            mirrorChars.put(0x2045, 0x2046);
            mirrorChars.put(0x2046, 0x2045);
            mirrorChars.put(0x207d, 0x207e);
            mirrorChars.put(0x207e, 0x207d);
            mirrorChars.put(0x208d, 0x208e);
            mirrorChars.put(0x208e, 0x208d);
            mirrorChars.put(0x2208, 0x220b);
            mirrorChars.put(0x2209, 0x220c);
            mirrorChars.put(0x220a, 0x220d);
            mirrorChars.put(0x220b, 0x2208);
            mirrorChars.put(0x220c, 0x2209);
            mirrorChars.put(0x220d, 0x220a);
            mirrorChars.put(0x2215, 0x29f5);
            mirrorChars.put(0x223c, 0x223d);
            mirrorChars.put(0x223d, 0x223c);
            mirrorChars.put(0x2243, 0x22cd);
            mirrorChars.put(0x2252, 0x2253);
            mirrorChars.put(0x2253, 0x2252);
            mirrorChars.put(0x2254, 0x2255);
            mirrorChars.put(0x2255, 0x2254);
            mirrorChars.put(0x2264, 0x2265);
            mirrorChars.put(0x2265, 0x2264);
            mirrorChars.put(0x2266, 0x2267);
            mirrorChars.put(0x2267, 0x2266);
            mirrorChars.put(0x2268, 0x2269);
            mirrorChars.put(0x2269, 0x2268);
            mirrorChars.put(0x226a, 0x226b);
            mirrorChars.put(0x226b, 0x226a);
            mirrorChars.put(0x226e, 0x226f);
            mirrorChars.put(0x226f, 0x226e);
            mirrorChars.put(0x2270, 0x2271);
            mirrorChars.put(0x2271, 0x2270);
            mirrorChars.put(0x2272, 0x2273);
            mirrorChars.put(0x2273, 0x2272);
            mirrorChars.put(0x2274, 0x2275);
            mirrorChars.put(0x2275, 0x2274);
            mirrorChars.put(0x2276, 0x2277);
            mirrorChars.put(0x2277, 0x2276);
            mirrorChars.put(0x2278, 0x2279);
            mirrorChars.put(0x2279, 0x2278);
            mirrorChars.put(0x227a, 0x227b);
            mirrorChars.put(0x227b, 0x227a);
            mirrorChars.put(0x227c, 0x227d);
            mirrorChars.put(0x227d, 0x227c);
            mirrorChars.put(0x227e, 0x227f);
            mirrorChars.put(0x227f, 0x227e);
            mirrorChars.put(0x2280, 0x2281);
            mirrorChars.put(0x2281, 0x2280);
            mirrorChars.put(0x2282, 0x2283);
            mirrorChars.put(0x2283, 0x2282);
            mirrorChars.put(0x2284, 0x2285);
            mirrorChars.put(0x2285, 0x2284);
            mirrorChars.put(0x2286, 0x2287);
            mirrorChars.put(0x2287, 0x2286);
            mirrorChars.put(0x2288, 0x2289);
            mirrorChars.put(0x2289, 0x2288);
            mirrorChars.put(0x228a, 0x228b);
            mirrorChars.put(0x228b, 0x228a);
            mirrorChars.put(0x228f, 0x2290);
            mirrorChars.put(0x2290, 0x228f);
            mirrorChars.put(0x2291, 0x2292);
            mirrorChars.put(0x2292, 0x2291);
            mirrorChars.put(0x2298, 0x29b8);
            mirrorChars.put(0x22a2, 0x22a3);
            mirrorChars.put(0x22a3, 0x22a2);
            mirrorChars.put(0x22a6, 0x2ade);
            mirrorChars.put(0x22a8, 0x2ae4);
            mirrorChars.put(0x22a9, 0x2ae3);
            mirrorChars.put(0x22ab, 0x2ae5);
            mirrorChars.put(0x22b0, 0x22b1);
            mirrorChars.put(0x22b1, 0x22b0);
            mirrorChars.put(0x22b2, 0x22b3);
            mirrorChars.put(0x22b3, 0x22b2);
            mirrorChars.put(0x22b4, 0x22b5);
            mirrorChars.put(0x22b5, 0x22b4);
            mirrorChars.put(0x22b6, 0x22b7);
            mirrorChars.put(0x22b7, 0x22b6);
            mirrorChars.put(0x22c9, 0x22ca);
            mirrorChars.put(0x22ca, 0x22c9);
            mirrorChars.put(0x22cb, 0x22cc);
            mirrorChars.put(0x22cc, 0x22cb);
            mirrorChars.put(0x22cd, 0x2243);
            mirrorChars.put(0x22d0, 0x22d1);
            mirrorChars.put(0x22d1, 0x22d0);
            mirrorChars.put(0x22d6, 0x22d7);
            mirrorChars.put(0x22d7, 0x22d6);
            mirrorChars.put(0x22d8, 0x22d9);
            mirrorChars.put(0x22d9, 0x22d8);
            mirrorChars.put(0x22da, 0x22db);
            mirrorChars.put(0x22db, 0x22da);
            mirrorChars.put(0x22dc, 0x22dd);
            mirrorChars.put(0x22dd, 0x22dc);
            mirrorChars.put(0x22de, 0x22df);
            mirrorChars.put(0x22df, 0x22de);
            mirrorChars.put(0x22e0, 0x22e1);
            mirrorChars.put(0x22e1, 0x22e0);
            mirrorChars.put(0x22e2, 0x22e3);
            mirrorChars.put(0x22e3, 0x22e2);
            mirrorChars.put(0x22e4, 0x22e5);
            mirrorChars.put(0x22e5, 0x22e4);
            mirrorChars.put(0x22e6, 0x22e7);
            mirrorChars.put(0x22e7, 0x22e6);
            mirrorChars.put(0x22e8, 0x22e9);
            mirrorChars.put(0x22e9, 0x22e8);
            mirrorChars.put(0x22ea, 0x22eb);
            mirrorChars.put(0x22eb, 0x22ea);
            mirrorChars.put(0x22f0, 0x22f1);
            mirrorChars.put(0x22f1, 0x22f0);
            mirrorChars.put(0x22f2, 0x22fa);
            mirrorChars.put(0x22f3, 0x22fb);
            mirrorChars.put(0x22f4, 0x22fc);
            mirrorChars.put(0x22f6, 0x22fd);
            mirrorChars.put(0x22f7, 0x22fe);
            mirrorChars.put(0x22fa, 0x22f2);
            mirrorChars.put(0x22fb, 0x22f3);
            mirrorChars.put(0x22fc, 0x22f4);
            mirrorChars.put(0x22fd, 0x22f6);
            mirrorChars.put(0x22fe, 0x22f7);
            mirrorChars.put(0x2308, 0x2309);
            mirrorChars.put(0x2309, 0x2308);
            mirrorChars.put(0x230a, 0x230b);
            mirrorChars.put(0x230b, 0x230a);
            mirrorChars.put(0x2329, 0x232a);
            mirrorChars.put(0x232a, 0x2329);
            mirrorChars.put(0x2768, 0x2769);
            mirrorChars.put(0x2769, 0x2768);
            mirrorChars.put(0x276a, 0x276b);
            mirrorChars.put(0x276b, 0x276a);
            mirrorChars.put(0x276c, 0x276d);
            mirrorChars.put(0x276d, 0x276c);
            mirrorChars.put(0x276e, 0x276f);
            mirrorChars.put(0x276f, 0x276e);
            mirrorChars.put(0x2770, 0x2771);
            mirrorChars.put(0x2771, 0x2770);
            mirrorChars.put(0x2772, 0x2773);
            mirrorChars.put(0x2773, 0x2772);
            mirrorChars.put(0x2774, 0x2775);
            mirrorChars.put(0x2775, 0x2774);
            mirrorChars.put(0x27d5, 0x27d6);
            mirrorChars.put(0x27d6, 0x27d5);
            mirrorChars.put(0x27dd, 0x27de);
            mirrorChars.put(0x27de, 0x27dd);
            mirrorChars.put(0x27e2, 0x27e3);
            mirrorChars.put(0x27e3, 0x27e2);
            mirrorChars.put(0x27e4, 0x27e5);
            mirrorChars.put(0x27e5, 0x27e4);
            mirrorChars.put(0x27e6, 0x27e7);
            mirrorChars.put(0x27e7, 0x27e6);
            mirrorChars.put(0x27e8, 0x27e9);
            mirrorChars.put(0x27e9, 0x27e8);
            mirrorChars.put(0x27ea, 0x27eb);
            mirrorChars.put(0x27eb, 0x27ea);
            mirrorChars.put(0x2983, 0x2984);
            mirrorChars.put(0x2984, 0x2983);
            mirrorChars.put(0x2985, 0x2986);
            mirrorChars.put(0x2986, 0x2985);
            mirrorChars.put(0x2987, 0x2988);
            mirrorChars.put(0x2988, 0x2987);
            mirrorChars.put(0x2989, 0x298a);
            mirrorChars.put(0x298a, 0x2989);
            mirrorChars.put(0x298b, 0x298c);
            mirrorChars.put(0x298c, 0x298b);
            mirrorChars.put(0x298d, 0x2990);
            mirrorChars.put(0x298e, 0x298f);
            mirrorChars.put(0x298f, 0x298e);
            mirrorChars.put(0x2990, 0x298d);
            mirrorChars.put(0x2991, 0x2992);
            mirrorChars.put(0x2992, 0x2991);
            mirrorChars.put(0x2993, 0x2994);
            mirrorChars.put(0x2994, 0x2993);
            mirrorChars.put(0x2995, 0x2996);
            mirrorChars.put(0x2996, 0x2995);
            mirrorChars.put(0x2997, 0x2998);
            mirrorChars.put(0x2998, 0x2997);
            mirrorChars.put(0x29b8, 0x2298);
            mirrorChars.put(0x29c0, 0x29c1);
            mirrorChars.put(0x29c1, 0x29c0);
            mirrorChars.put(0x29c4, 0x29c5);
            mirrorChars.put(0x29c5, 0x29c4);
            mirrorChars.put(0x29cf, 0x29d0);
            mirrorChars.put(0x29d0, 0x29cf);
            mirrorChars.put(0x29d1, 0x29d2);
            mirrorChars.put(0x29d2, 0x29d1);
            mirrorChars.put(0x29d4, 0x29d5);
            mirrorChars.put(0x29d5, 0x29d4);
            mirrorChars.put(0x29d8, 0x29d9);
            mirrorChars.put(0x29d9, 0x29d8);
            mirrorChars.put(0x29da, 0x29db);
            mirrorChars.put(0x29db, 0x29da);
            mirrorChars.put(0x29f5, 0x2215);
            mirrorChars.put(0x29f8, 0x29f9);
            mirrorChars.put(0x29f9, 0x29f8);
            mirrorChars.put(0x29fc, 0x29fd);
            mirrorChars.put(0x29fd, 0x29fc);
            mirrorChars.put(0x2a2b, 0x2a2c);
            mirrorChars.put(0x2a2c, 0x2a2b);
            mirrorChars.put(0x2a2d, 0x2a2c);
            mirrorChars.put(0x2a2e, 0x2a2d);
            mirrorChars.put(0x2a34, 0x2a35);
            mirrorChars.put(0x2a35, 0x2a34);
            mirrorChars.put(0x2a3c, 0x2a3d);
            mirrorChars.put(0x2a3d, 0x2a3c);
            mirrorChars.put(0x2a64, 0x2a65);
            mirrorChars.put(0x2a65, 0x2a64);
            mirrorChars.put(0x2a79, 0x2a7a);
            mirrorChars.put(0x2a7a, 0x2a79);
            mirrorChars.put(0x2a7d, 0x2a7e);
            mirrorChars.put(0x2a7e, 0x2a7d);
            mirrorChars.put(0x2a7f, 0x2a80);
            mirrorChars.put(0x2a80, 0x2a7f);
            mirrorChars.put(0x2a81, 0x2a82);
            mirrorChars.put(0x2a82, 0x2a81);
            mirrorChars.put(0x2a83, 0x2a84);
            mirrorChars.put(0x2a84, 0x2a83);
            mirrorChars.put(0x2a8b, 0x2a8c);
            mirrorChars.put(0x2a8c, 0x2a8b);
            mirrorChars.put(0x2a91, 0x2a92);
            mirrorChars.put(0x2a92, 0x2a91);
            mirrorChars.put(0x2a93, 0x2a94);
            mirrorChars.put(0x2a94, 0x2a93);
            mirrorChars.put(0x2a95, 0x2a96);
            mirrorChars.put(0x2a96, 0x2a95);
            mirrorChars.put(0x2a97, 0x2a98);
            mirrorChars.put(0x2a98, 0x2a97);
            mirrorChars.put(0x2a99, 0x2a9a);
            mirrorChars.put(0x2a9a, 0x2a99);
            mirrorChars.put(0x2a9b, 0x2a9c);
            mirrorChars.put(0x2a9c, 0x2a9b);
            mirrorChars.put(0x2aa1, 0x2aa2);
            mirrorChars.put(0x2aa2, 0x2aa1);
            mirrorChars.put(0x2aa6, 0x2aa7);
            mirrorChars.put(0x2aa7, 0x2aa6);
            mirrorChars.put(0x2aa8, 0x2aa9);
            mirrorChars.put(0x2aa9, 0x2aa8);
            mirrorChars.put(0x2aaa, 0x2aab);
            mirrorChars.put(0x2aab, 0x2aaa);
            mirrorChars.put(0x2aac, 0x2aad);
            mirrorChars.put(0x2aad, 0x2aac);
            mirrorChars.put(0x2aaf, 0x2ab0);
            mirrorChars.put(0x2ab0, 0x2aaf);
            mirrorChars.put(0x2ab3, 0x2ab4);
            mirrorChars.put(0x2ab4, 0x2ab3);
            mirrorChars.put(0x2abb, 0x2abc);
            mirrorChars.put(0x2abc, 0x2abb);
            mirrorChars.put(0x2abd, 0x2abe);
            mirrorChars.put(0x2abe, 0x2abd);
            mirrorChars.put(0x2abf, 0x2ac0);
            mirrorChars.put(0x2ac0, 0x2abf);
            mirrorChars.put(0x2ac1, 0x2ac2);
            mirrorChars.put(0x2ac2, 0x2ac1);
            mirrorChars.put(0x2ac3, 0x2ac4);
            mirrorChars.put(0x2ac4, 0x2ac3);
            mirrorChars.put(0x2ac5, 0x2ac6);
            mirrorChars.put(0x2ac6, 0x2ac5);
            mirrorChars.put(0x2acd, 0x2ace);
            mirrorChars.put(0x2ace, 0x2acd);
            mirrorChars.put(0x2acf, 0x2ad0);
            mirrorChars.put(0x2ad0, 0x2acf);
            mirrorChars.put(0x2ad1, 0x2ad2);
            mirrorChars.put(0x2ad2, 0x2ad1);
            mirrorChars.put(0x2ad3, 0x2ad4);
            mirrorChars.put(0x2ad4, 0x2ad3);
            mirrorChars.put(0x2ad5, 0x2ad6);
            mirrorChars.put(0x2ad6, 0x2ad5);
            mirrorChars.put(0x2ade, 0x22a6);
            mirrorChars.put(0x2ae3, 0x22a9);
            mirrorChars.put(0x2ae4, 0x22a8);
            mirrorChars.put(0x2ae5, 0x22ab);
            mirrorChars.put(0x2aec, 0x2aed);
            mirrorChars.put(0x2aed, 0x2aec);
            mirrorChars.put(0x2af7, 0x2af8);
            mirrorChars.put(0x2af8, 0x2af7);
            mirrorChars.put(0x2af9, 0x2afa);
            mirrorChars.put(0x2afa, 0x2af9);
            mirrorChars.put(0x3008, 0x3009);
            mirrorChars.put(0x3009, 0x3008);
            mirrorChars.put(0x300a, 0x300b);
            mirrorChars.put(0x300b, 0x300a);
            mirrorChars.put(0x300c, 0x300d);
            mirrorChars.put(0x300d, 0x300c);
            mirrorChars.put(0x300e, 0x300f);
            mirrorChars.put(0x300f, 0x300e);
            mirrorChars.put(0x3010, 0x3011);
            mirrorChars.put(0x3011, 0x3010);
            mirrorChars.put(0x3014, 0x3015);
            mirrorChars.put(0x3015, 0x3014);
            mirrorChars.put(0x3016, 0x3017);
            mirrorChars.put(0x3017, 0x3016);
            mirrorChars.put(0x3018, 0x3019);
            mirrorChars.put(0x3019, 0x3018);
            mirrorChars.put(0x301a, 0x301b);
            mirrorChars.put(0x301b, 0x301a);
            mirrorChars.put(0xff08, 0xff09);
            mirrorChars.put(0xff09, 0xff08);
            mirrorChars.put(0xff1c, 0xff1e);
            mirrorChars.put(0xff1e, 0xff1c);
            mirrorChars.put(0xff3b, 0xff3d);
            mirrorChars.put(0xff3d, 0xff3b);
            mirrorChars.put(0xff5b, 0xff5d);
            mirrorChars.put(0xff5d, 0xff5b);
            mirrorChars.put(0xff5f, 0xff60);
            mirrorChars.put(0xff60, 0xff5f);
            mirrorChars.put(0xff62, 0xff63);
            mirrorChars.put(0xff63, 0xff62);

            // The shaper is created inside the same guard, so it exists whenever the mirror table
            // does; visualOrder uses it only when arabic is set.
            arabicShaping = new ArabicShaping(127);
        }
    }

    /**
     * Exports one page: it brackets the page with writer.I() and writer.Z(), passing the margins
     * and the printable area in points to writer.I, then exports the page's children.
     */
    private void exportPage(DSPage page) throws IOException, DocumentException, JRStopEngineException {

        writer.I();

        float x = convertUnitToPoint(printableArea.width), y = convertUnitToPoint(printableArea.height);
        writer.I(marginX, marginY, x, y);
        // The page number is kept because drillDownFile asks the communicator for the drill-down
        // page relative to it.
        currentPageNum = page.getPageNum();
        // Deferred borders are collected per page; exportChildren draws the queue after the
        // contents.
        deferredBorders = new Vector();

        List children = ExportUtil.getContainerChildren(page);
        exportChildren(children, 0, 0);
        // The watermark is drawn after all contents, so it lies on top of them.
        if (evaluation) {
            getDbBinaryPropertyByName();
        }

        writer.Z();
    }

    /**
     * Exports one list of siblings in layers: table background, section backgrounds, table
     * columns, shapes, contents, then the deferred borders. The children are scanned from the last
     * index to the first, so normSection holds them in reverse order and contents are drawn in
     * that order.
     */
    private void exportChildren(List children, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        List normSection = new ArrayList();
        List shapeSection = new ArrayList();
        HashMap sectionRec = new HashMap();
        DSTable dsTable = null;
        Vector columns = null;
        Box table = null;
        int size = children.size();
        while (--size >= 0) {
            JRObjectResult obj = (JRObjectResult) children.get(size);

            // References are resolved first so the type tests below see the referenced result.
            obj = dereference(obj);

            // invisible objects are skipped unless drill-down sections are exported
            if (CCUtil.getBooleanPropertyByName(obj, "Invisible") && drillDownY == -1) {
                continue;
            } else if (obj instanceof DSShape) {
                shapeSection.add(obj);
            } else if (obj instanceof DSTable) {
                // Only one table is kept: with tables at indices 1 and 3 the backward scan sees 3
                // first and then 1, so the table at index 1 wins.
                dsTable = (DSTable) obj;
            } else if (!(obj instanceof DSGroup)) {
                normSection.add(obj);
            }
        }

        // table background and table border first
        if (dsTable != null) {
            // convertInchToPixel fills the table background at once and queues its border, so the
            // table lies below everything drawn later in this list.
            table = convertInchToPixel(dsTable, xOffset, yOffset, (Offset) offsets.peek());
            columns = dsTable.getChildren();
            tableWidth = table.I;
        }

        // section backgrounds
        JRObjectResult obj;
        ListIterator iter = normSection.listIterator();
        while (iter.hasNext()) {
            obj = (JRObjectResult) iter.next();
            if (obj instanceof DSSection) {
                // Section rectangles are computed and filled before any content so each section's
                // background lies under all siblings; getY may advance drillDownY here, which
                // fixes the stacked position of each section.
                ExportRectangle sRect = sectionRectangle((DSSection) obj, xOffset, yOffset);
                sectionRec.put((DSSection) obj, sRect);
                fillRectangle(sRect);
            }
        }

        // table columns
        if (columns != null) {
            // Column fills and borders are drawn after section backgrounds and before contents.
            convertPixelToUnit(columns, xOffset, table);
        }

        // shapes
        iter = shapeSection.listIterator();
        while (iter.hasNext()) {
            // error draws shape fills now and queues their outlines into deferredBorders.
            error((DSShape) iter.next(), xOffset);
        }

        // contents
        for (int i = 0; i < normSection.size(); i++) {
            obj = (JRObjectResult) normSection.get(i);
            ExportRectangle bodyRec = null;
            if (obj instanceof DSSection) {
                bodyRec = (ExportRectangle) sectionRec.get((DSSection) obj);
                // The rectangle computed in the background pass is reused, so the section is not
                // measured twice and drillDownY is not advanced again.
                exportSection((DSSection) obj, bodyRec, xOffset);
            } else {
                exportObject(obj, xOffset, yOffset);
            }
        }

        // shape and table borders last, over the contents
        Enumeration elts = deferredBorders.elements();
        // Queued borders are drawn last so fills and contents cannot cover them.
        while (elts.hasMoreElements()) {
            getDataStream((GeoBdrInfo) elts.nextElement());
        }
        // Reset so that sections exported outside this table are not widened to its width.
        tableWidth = -1;
    }

    /**
     * Dispatches one result to its export method; the first matching branch wins, so an object
     * that matches several tests goes to the earliest of them.
     */
    private void exportObject(JRObjectResult obj, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        // invisible objects are skipped unless drill-down sections are exported
        if (CCUtil.getBooleanPropertyByName(obj, "Invisible") && drillDownY == -1) {
            return;
        }

        // The numeric object type is used for pictures and UDOs, which have no class test here.
        int typ = obj.getObjectType();
        if (obj instanceof DSField) {
            // drillDownFile returns a file name only for drill-down group fields of a file export;
            // otherwise null, and deIndent then draws no file link.
            String pdf = drillDownFile((DSField) obj);
            deIndent((DSField) obj, xOffset, yOffset, pdf);
        } else if (obj instanceof DSSubReport) {
            exportSubReport((DSSubReport) obj, xOffset, yOffset);
        } else if (obj instanceof DSBody) {
            exportBody((DSBody) obj, xOffset, yOffset);
        } else if (obj instanceof DSTabular) {
            exportTabular((DSTabular) obj, xOffset, yOffset);
        } else if (obj instanceof DSTabularCell) {
            exportTabularCell((DSTabularCell) obj, xOffset, yOffset);
        } else if (obj instanceof DSParagraph) {
            exportParagraph((DSParagraph) obj, xOffset, yOffset);
        } else if (obj instanceof DSParagraphText) {
            createSignature((DSParagraphText) obj, xOffset, yOffset);
        } else if (obj instanceof DSCrossTab) {
            // crosstab
            elementAt((DSCrossTab) obj, xOffset, yOffset);
        } else if (obj instanceof DSTextObj) {
            dy((DSTextObj) obj, xOffset, yOffset);
        } else if (obj instanceof DSChartPlatform) {
            // Charts get no xOffset; dx positions them with an xOffset of zero.
            dx((DSChartPlatform) obj, yOffset);
        } else if (obj instanceof DSTableObject) {
            exportTableObject((DSTableObject) obj, xOffset, yOffset);
        } else if (obj instanceof DSTableRow) {
            exportTableRow((DSTableRow) obj, xOffset, yOffset);
        } else if (obj instanceof DSTableCell) {
            exportTableCell((DSTableCell) obj, xOffset, yOffset);
        } else if (obj instanceof DSTextBox) {
            exportTextBox((DSTextBox) obj, xOffset, yOffset);
        } else if (obj instanceof DSMultiValueContainer) {
            // Multi-value containers are skipped unless their ExportToPDF property is true.
            if (CCUtil.getBooleanPropertyByName(obj, "ExportToPDF")) {
                exportMultiValueContainer((DSMultiValueContainer) obj, xOffset, yOffset);
            }
        } else if ((typ & 0x80) == 128) {

            // picture
            if (typ == 128) {
                convertUnitToPoint((DSPicture) obj, xOffset, yOffset);
            } else if (typ == 129) {
                // image from a binary column
                elements((DSPicture) obj, xOffset, yOffset);
            }
        } else if (typ == 4096) {

            // udo
            endsWith((JRVisiableResult) obj, xOffset);
        } else if (obj instanceof DSMap) {
            exportMap((DSMap) obj, xOffset, yOffset);
        } else if (obj instanceof DSFilterControl) {
            exportControl((JRVisiableResult) obj, xOffset, yOffset);
        } else if (obj instanceof DSNavigateButton) {
            exportControl((JRVisiableResult) obj, xOffset, yOffset);
        } else if (obj instanceof DSParameterForm) {
            exportParameterForm((DSParameterForm) obj, xOffset, yOffset);
        } else if (obj instanceof DSNavigateControl) {
            exportNavigateControl((DSNavigateControl) obj, xOffset, yOffset);
        } else {
            // Unhandled types are only traced at level 3.
            if (JRLog.isTrace(3)) {
                JRLog.trace(3, 3401001, obj);
            }
        }
    }

    /**
     * Draws a filter control or navigate button: fill, then its render inside the pushed offset,
     * then the border over the render.
     */
    private void exportControl(JRVisiableResult obj, int xOffset, int yOffset) throws IOException, DocumentException {
        writer.I();
        ExportRectangle fRect = objectRectangle(obj, xOffset, yOffset);
        writer.I(fRect.I.x, fRect.I.y, fRect.I.I, fRect.I.Z);
        fillRectangle(fRect);

        Render render = null;
        if (obj instanceof DSFilterControl) {
            render = ((DSFilterControl) obj).getRender();
        } else if (obj instanceof DSNavigateButton) {
            render = ((DSNavigateButton) obj).getRender();
        }
        if (null != render) {
            // The offset is pushed only while the render is exported so its coordinates are
            // relative to the control.
            offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), getY(obj, yOffset)));

            exportRender(render, xOffset, null);

            offsets.pop();
        }
        drawRectangleBorder(fRect);
        writer.Z();
    }

    /**
     * Navigate controls are exported as plain containers.
     */
    private void exportNavigateControl(DSNavigateControl obj, int xOffset, int yOffset) throws JRStopEngineException, IOException, DocumentException {
        exportContainer(obj, xOffset, yOffset);
    }

    /**
     * Exports the form as a container and then draws its title over it, so the title covers the
     * form contents.
     */
    private void exportParameterForm(DSParameterForm obj, int xOffset, int yOffset) throws JRStopEngineException, IOException, DocumentException {
        exportContainer(obj, xOffset, yOffset);
        if (CCUtil.getBooleanPropertyByName(obj, "IsShowTitle")) {
            // Peeked after exportContainer has popped its own offset, so this is the offset of the
            // form's parent.
            Offset offset = (Offset) offsets.peek();
            Rectangle titleRec = obj.getTitleRec();
            int[] titleXY = obj.getTitleXY();
            Color bgColor = CCUtil.getColorPropertyByName(obj, "TitleBackground");

            if (null != titleRec) {

                // The title rectangle is placed from the form's x plus xOffset and its y from
                // getY, both relative to the parent offset.
                int titleX = obj.getX() + xOffset + titleRec.x;
                int titleY = getY(obj, yOffset) + titleRec.y;

                // getFontName turns the title rectangle into points with margins, used only for
                // the background fill.
                Box titleBox = getFontName(offset, titleX, titleY, titleRec.width, titleRec.height);

                if (null != bgColor) {
                    writer.fillRect(titleBox.x, titleBox.y, titleBox.I, titleBox.Z, bgColor);
                }

                Color foregroundColor = CCUtil.getColorPropertyByName(obj, "TitleForeground");
                boolean isUnderline = CCUtil.getBooleanPropertyByName(obj, "TitleUnderline");
                String fontName = CCUtil.getStringPropertyByName(obj, "TitleFontFace");

                // isEmbedded decides the third ExportTextStyle argument: true only for an embedded
                // font face.
                boolean bold = isEmbedded(fontName);
                int fontSize = CCUtil.getIntPropertyByName(obj, "TitleFontSize");
                // A TrueType font's own style overrides the TitleBold and TitleItalic properties.
                int itypeface = titleStyleFlags(obj, fontName, FontSets.isTrueType(fontName));
                float fontsize = toPointSize(fontSize);
                boolean isTrueType = FontSets.isTrueType(fontName);
                Font font = FontSets.getFont(fontName, itypeface, fontsize);
                FontMetrics fontMetrics = PDFWriter.getFontMetrics(font);
                int ascent = fontMetrics.getAscent();

                ExportTextStyle titleFontStyle = new ExportTextStyle(foregroundColor, font, bold);
                titleFontStyle.setUnderline(isUnderline, 1, foregroundColor);
                titleFontStyle.setAscent(ascent);
                titleFontStyle.setIsTureType(isTrueType);

                String titleText = CCUtil.getStringPropertyByName(obj, "TitleText");
                // The text position adds the title offset inside the rectangle and the parent
                // offset before conversion; the margins are added after conversion, because they
                // are already in points.
                float titleX1 = marginX + convertUnitToPoint(titleX + titleXY[0] + offset.dx);
                float titleY1 = marginY + convertUnitToPoint(titleY + titleXY[1] + offset.dy);
                ExportText title = new ExportText(titleText, titleX1, titleY1, titleFontStyle);

                drawText(title);
            }
        }
    }

    /**
     * Table rows, text boxes and table cells are exported as plain containers: fill, children,
     * border.
     */
    private void exportTableRow(DSTableRow obj, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        exportContainer(obj, xOffset, yOffset);
    }

    private void exportTextBox(DSTextBox obj, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        exportContainer(obj, xOffset, yOffset);
    }

    private void exportTableCell(DSTableCell obj, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        exportContainer(obj, xOffset, yOffset);
    }

    /**
     * Draws a table object row by row from the DrawingTable layout. Each row's borders are split
     * in two: a copy without top and bottom goes to cellBorders and a copy without left and right
     * goes to rowBorders, and both lists are drawn only after all rows and cells are filled.
     */
    private void exportTableObject(DSTableObject obj, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        writer.I();
        ExportRectangle matterBox = objectRectangle(obj, xOffset, yOffset);
        writer.I(matterBox.I.x, matterBox.I.y, matterBox.I.I, matterBox.I.Z);
        fillRectangle(matterBox);

        offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), getY(obj, yOffset)));

        int startY = obj.getStartYPos();
        // The per-table collections below are fields, replaced for each table object; the cell
        // methods add to them while the rows are walked.
        DrawingTable components = DrawingTable.getInstance(obj, renderCache, (byte) 0);
        expandedCells = new Hashtable();
        mergedCells = new Hashtable();
        cellBorders = new Vector();
        rowBorders = new Vector();

        while (components.hasMoreChild()) {
            Row row = components.nextChild();

            Box rowBox = getFontName((Offset) offsets.peek(), row.getX(), row.getY(), row.getWidth(),
                    row.getHeight());
            // The row rectangle carries the row's background, borders, shadow and fill pattern.
            ExportRectangle cRect = cellRectangle(row, rowBox);

            ExportRectangle rRect = new ExportRectangle(cRect);
            rRect.setTopBorder(null);
            rRect.setBottomBorder(null);
            cellBorders.add(rRect);
            ExportRectangle lRect = new ExportRectangle(cRect);
            lRect.setLeftBorder(null);
            lRect.setRightBorder(null);
            rowBorders.add(lRect);

            // The row fill comes before its cells, so cell fills lie on top of it.
            fillRectangle(cRect);

            // Cells are positioned relative to the row's origin inside the table offset.
            Offset rowOffset = new Offset((Offset) offsets.peek(), row.getX(), row.getY());

            while (row.hasMoreChild()) {
                RectCell chunk = row.nextChild();
                // Merged cells are held back with their row offset and drawn after every row, so
                // no later row fill lies over them.
                if (chunk.isMerged()) {
                    mergedCells.put(chunk, rowOffset);
                    continue;
                }
                exportRectCell(chunk, rowOffset, xOffset, startY);
            }
        }

        // top and bottom borders of the rows
        drawRowBorders();

        // merged cells
        exportMergedCells(xOffset, startY);

        // expanded cell contents
        exportExpandedCells(xOffset, startY);

        // side borders of the rows, cell borders and field borders
        drawCellBorders();

        // The table offset is popped before the table's own border is drawn, as in the other
        // containers.
        offsets.pop();
        drawRectangleBorder(matterBox);
        writer.Z();
    }

    /**
     * Tabular cells and tabulars are exported as plain containers.
     */
    private void exportTabularCell(DSTabularCell obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {
        exportContainer(obj, xOffset, yOffset);

    }

    private void exportTabular(DSTabular obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {
        exportContainer(obj, xOffset, yOffset);

    }

    /**
     * Builds a section's rectangle in points with its background, borders and fill pattern; getY
     * gives the stacked drill-down position when drillDownY is set and advances it by the section
     * height.
     */
    private ExportRectangle sectionRectangle(DSSection obj, int xOffset, int yOffset) {
        int xpos = obj.getX() + xOffset;
        int ypos = getY(obj, yOffset);
        int w = obj.getWidth();
        int h = obj.getHeight();

        return borderRectangle(obj, getFontName((Offset) offsets.peek(), xpos, ypos, w, h));
    }

    /**
     * Draws one section and its children inside the rectangle computed in the background pass,
     * adding a bottom line where requested and tracking drill-down bookmark names.
     */
    private void exportSection(DSSection obj, ExportRectangle bodyRec, int xOffset) throws IOException, DocumentException,
            JRStopEngineException {

        // Only the side effect on bookmarkName and lastGroupLevel matters here; the returned name
        // is discarded. The last four characters of pdfFileName are dropped because fillColor
        // guaranteed the ".pdf" ending.
        if (parameter.hasDrill() && pdfFileName != null) {
            drillDownName(obj, pdfFileName.substring(0, pdfFileName.length() - 4));
        }
        // The empty branch leaves the rectangle unchanged unless ShowBottomLine is true and
        // bodyRec.D is still null; only then is a bottom border of width 1 and style 1 in black
        // added.
        if (!(CCUtil.getBooleanPropertyByName(obj, "ShowBottomLine") && null == bodyRec.D)) {
        } else {
            if (tableWidth != -1) {
                bodyRec.I.I = tableWidth;
            }
            bodyRec.setBottomBorder(new ExportLineStyle(1, 1, Color.BLACK));
        }

        Offset offset = (Offset) offsets.peek();
        // The section's y is taken back from the rectangle: its point value minus the margin is
        // converted back to report units, then the current offset's dy is taken off before the
        // child offset is built.
        int yOffSet = (int) Unit.convertPixelToUnit(
                (bodyRec.I.y - marginY), 72) - offset.dy;

        writer.I();
        writer
                .I(bodyRec.I.x, bodyRec.I.y, bodyRec.I.I, bodyRec.I.Z);

        // drillDownY is suspended while the children are exported so nested sections use their
        // normal positions instead of the stacked one, and it is restored afterwards.
        int tempStop = -1;
        if (drillDownY != -1) {
            tempStop = drillDownY;
            drillDownY = -1;
        }

        // Children of a section are placed with an xOffset one larger than the section received.
        xOffset++;
        // startY is passed as the children's yOffset; getY subtracts it from the y of children
        // whose own start position is zero.
        int startY = obj.getStartYPos();
        offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), yOffSet));

        List children = obj.getChildren();
        if (children != null) {
            int size = children.size();
            while (--size >= 0) {
                JRObjectResult jrObject = (JRObjectResult) children.get(size);
                // Children are exported from the last index to the first, each after resolving
                // references.
                exportObject(dereference(jrObject), xOffset, startY);
            }
        }

        if (tempStop != -1) {
            drillDownY = tempStop;
        }

        offsets.pop();
        // The border is drawn after the children, over them.
        drawRectangleBorder(bodyRec);
        writer.Z();
    }

    private void exportBody(DSBody obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {
        exportContainer(obj, xOffset, yOffset);
    }

    /**
     * A paragraph draws no background or border of its own; only its children are exported inside
     * its offset.
     */
    private void exportParagraph(DSParagraph obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {
        exportContainerChildren(obj, xOffset, yOffset);
    }

    /**
     * Common bracket for containers: the fill comes before the children and the border after them,
     * so borders lie over the contents.
     */
    private void exportContainer(DSContainer obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {

        // begin
        writer.I();
        ExportRectangle rect = objectRectangle(obj, xOffset, yOffset);
        writer.I(rect.I.x, rect.I.y, rect.I.I, rect.I.Z);
        fillRectangle(rect);

        exportContainerChildren(obj, xOffset, yOffset);

        // end
        drawRectangleBorder(rect);
        writer.Z();
    }

    /**
     * Pushes the container's offset, exports the children from the last index to the first with
     * the container's start position as yOffset, and pops again.
     */
    private void exportContainerChildren(DSContainer obj, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), getY(obj, yOffset)));

        int startY = obj.getStartYPos();
        List children = ExportUtil.getContainerChildren(obj);
        if (children != null) {
            int size = children.size();
            while (--size >= 0) {
                JRObjectResult jrObject = (JRObjectResult) children.get(size);
                exportObject(dereference(jrObject), xOffset, startY);
            }
        }
        offsets.pop();
    }

    /**
     * Exports one table cell: its rectangle is queued in cellBorders for drawCellBorders, its fill
     * drawn at once, and its content cells exported inside the cell origin.
     */
    private void exportRectCell(RectCell chunk, Offset rowOffset, int xOffset, int startY) throws JRStopEngineException,
            IOException, DocumentException {

        // row cell background border
        ExportRectangle cRect = cellRectangle(chunk, getFontName(rowOffset, chunk.getX(), chunk.getY(),
                chunk.getWidth(), chunk.getHeight()));

        cellBorders.add(cRect);

        fillRectangle(cRect);

        Offset cellOffset = new Offset(rowOffset, chunk.getX(), chunk.getY());

        // The content area starts at the cell origin, so x and y are zero relative to cellOffset.
        Box pos = getFontName(cellOffset, 0, 0, chunk.getWidth(), chunk.getHeight());

        // the contents of the cell
        writer.I();
        writer.I(pos.x, pos.y, pos.I, pos.Z);

        while (chunk.hasMoreChild()) {
            ContentCell realChunk = chunk.nextChild();
            Offset cOffset = new Offset(cellOffset, realChunk.getX(), realChunk.getY());
            // Expanded content cells are held back and drawn after all rows and merged cells.
            if (realChunk.isExpand()) {
                expandedCells.put(realChunk, cOffset);
                continue;
            }
            exportContentCell(realChunk, cOffset, xOffset, startY);
        }

        writer.Z();
    }

    /**
     * Converts the border, shadow and background settings of a row or cell into an
     * ExportRectangle; only sides the layout reports as present get a border style.
     */
    private ExportRectangle cellRectangle(ContainerInfo box, Box contentBox) {
        Color bg = box.getBackground();
        ExportRectangle cRect = new ExportRectangle(contentBox, bg);
        ExportLineStyle TL = null;

        if (box.hasTopBorder()) {
            // Border widths are converted to points and styles pass through lineStyle, which turns
            // unknown codes into 0.
            TL = new ExportLineStyle(convertUnitToPoint(box
                    .getTopBorderWidth()), lineStyle(box.getTopBorderStyle()),
                    box.getTopBorderColor());
            cRect.setTopBorder(TL);
        }
        if (box.hasBottomBorder()) {
            TL = new ExportLineStyle(convertUnitToPoint(box
                    .getBottomBorderWidth()), lineStyle(box.getBottomBorderStyle()),
                    box.getBottomBorderColor());
            cRect.setBottomBorder(TL);
        }
        if (box.hasLeftBorder()) {
            TL = new ExportLineStyle(convertUnitToPoint(box.getLeftBorderWidth()),
                    lineStyle(box.getLeftBorderStyle()), box
                            .getLeftBorderColor());
            cRect.setLeftBorder(TL);
        }
        if (box.hasRightBorder()) {
            TL = new ExportLineStyle(convertUnitToPoint(box
                    .getRightBorderWidth()), lineStyle(box.getRightBorderStyle()),
                    box.getRightBorderColor());
            cRect.setRightBorder(TL);
        }
        boolean hasShadow = box.hasShadow();
        // The single shadow flag is applied to all four shadow settings at once.
        cRect.setShadow(hasShadow, hasShadow, hasShadow, hasShadow, box
                .getShadowColor(), shadow);

        // Only rows carry a fill pattern; cells get the background color alone.
        if (box instanceof Row) {
            Row row = (Row) box;
            cRect.setFillPatternProperties(FillPatternAdapter.ConvertProperties(row.getDSRow()));
        }

        return cRect;
    }

    /**
     * Exports one content cell inside its own offset; fields are drawn through exportCellField,
     * paragraph children directly, and anything else through exportObject.
     */
    private void exportContentCell(ContentCell chunk, Offset offset, int xOffset, int startY) throws JRStopEngineException,
            IOException, DocumentException {
        JRObjectResult simpleObj = chunk.getSimpleObject();
        offsets.push(new Offset(offset, chunk.getContentX(), chunk.getContentY()));
        Box pos = getFontName(offset, 0, 0, chunk.getWidth(), chunk.getHeight());

        writer.I();
        writer.I(pos.x, pos.y, pos.I, pos.Z);
        if (simpleObj instanceof DSField) {
            // Fields with no width or height are skipped; the early exit still pops the offset and
            // calls writer.Z(), as the normal path does, to match the writer.I() above.
            if (pos.I <= 0 || pos.Z <= 0) {
                offsets.pop();
                writer.Z();
                return;
            }
            exportCellField((DSField) simpleObj, pos, xOffset, startY);
        } else if (simpleObj instanceof DSParagraph) {
            // A paragraph inside a cell does not push an offset of its own; its children are
            // exported relative to the content cell's offset.
            List children = ExportUtil.getContainerChildren((DSParagraph) simpleObj);
            if (children != null) {
                int size = children.size();
                while (--size >= 0) {
                    JRObjectResult jrObject = (JRObjectResult) children.get(size);
                    exportObject(dereference(jrObject), xOffset, startY);
                }
            }
        } else {
            exportObject(dereference(simpleObj), xOffset, startY);
        }

        offsets.pop();
        writer.Z();
    }

    /**
     * Draws a field that sits in a table cell at the position the layout gives, instead of the
     * field's own coordinates.
     */
    private void exportCellField(DSField obj, Box objAxis, int xOffset, int startY) throws JRStopEngineException, IOException,
            DocumentException {

        Render render = renderCache.getRender(obj);
        if (render instanceof RenderHidden) {
            return;
        }

        int type = obj.getRenderType();
        // these render types are only exported when enabled for PDF
        if ((type == 4 || type == 5 || type == 6 || type == 7 || type == 8 || type == 9 || type == 10
                || type == 11)
                && !CCUtil.getBooleanPropertyByName(obj, "ExportToPDF")) {
            return;
        }

        // fieldBorder returns a copy of the template's cached border, refreshed for formula-driven
        // properties.
        ExportRectFromV7 tire = fieldBorder(obj);
        Object[] pair = {tire, objAxis};
        // Field border and position are queued as a pair; drawCellBorders tells them from
        // rectangles by their Object[] type and draws them over the cell contents.
        cellBorders.add(pair);
        // Background first, then the fill pattern, then the render.
        delete(tire.background, tire.hasShadow, objAxis);
        dispose(obj, tire, objAxis);

        exportRender(render, xOffset, objAxis);

        // The render's cached drawing is dropped once it is on the page.
        render.clearCacheRender();
        render = null;

        // link
        if (tire.enableLink) {
            addLink(obj, objAxis);
        }
    }

    /**
     * Draws the expanded content cells held back during the row walk, each with the offset
     * recorded for it.
     */
    private void exportExpandedCells(int xOffset, int startY) throws JRStopEngineException, IOException,
            DocumentException {

        if (expandedCells.size() <= 0) {
            return;
        }
        ContentCell chunk;
        Offset offset;
        Enumeration elts = expandedCells.keys();
        while (elts.hasMoreElements()) {
            chunk = (ContentCell) elts.nextElement();
            offset = (Offset) expandedCells.get(chunk);
            exportContentCell(chunk, offset, xOffset, startY);
        }
    }

    /**
     * Draws the merged cells held back during the row walk; their borders are added to cellBorders
     * when exportRectCell runs, so they still come out in drawCellBorders.
     */
    private void exportMergedCells(int xOffset, int startY) throws JRStopEngineException, IOException,
            DocumentException {
        if (mergedCells.size() <= 0) {
            return;
        }

        RectCell chunk;
        Offset offset;
        Enumeration elts = mergedCells.keys();
        while (elts.hasMoreElements()) {
            chunk = (RectCell) elts.nextElement();
            offset = (Offset) mergedCells.get(chunk);
            exportRectCell(chunk, offset, xOffset, startY);
        }
    }

    /**
     * Draws the top and bottom borders of every row of the current table; the list holds only
     * rectangles.
     */
    private void drawRowBorders() {
        for (int i = 0; i < rowBorders.size(); i++) {
            Object obj = rowBorders.get(i);
            if (obj instanceof ExportRectangle) {
                drawRectangleBorder((ExportRectangle) obj);
            }
        }
    }

    /**
     * Draws side row borders, cell rectangles and queued field borders in the order they were
     * added.
     */
    private void drawCellBorders() {
        for (int i = 0; i < cellBorders.size(); i++) {
            Object obj = cellBorders.get(i);
            if (obj instanceof ExportRectangle) {
                drawRectangleBorder((ExportRectangle) obj);
            } else if (obj instanceof Object[]) {
                Object[] pair = (Object[]) obj;
                drawArc((ExportRectFromV7) pair[0], (Box) pair[1]);
            }
        }
    }

    /**
     * Places the object in points relative to the current offset and attaches its border settings.
     */
    private ExportRectangle objectRectangle(JRVisiableResult obj, int xOffset, int yOffset) {
        Box pos = objectBox(obj, (Offset) offsets.peek(), xOffset, yOffset);
        return borderRectangle(obj, pos);
    }

    /**
     * Reads the four border sides, shadow and fill pattern of an object into an ExportRectangle;
     * index 0 is the top, 1 the left, 2 the bottom and 3 the right side, matching BORDERLINENAME
     * and the width and color name arrays.
     */
    private ExportRectangle borderRectangle(JRVisiableResult obj, Box base) {
        Color bg = CCUtil.getColorPropertyByName(obj, "Background");
        ExportRectangle bor = new ExportRectangle(base, bg);

        // Objects of type 45 also carry a border joint and a corner radius converted to points.
        if (obj.getObjectType() == 45) {
            int corner = CCUtil.getIntPropertyByName(obj, "BorderJoint");
            float round = convertUnitToPoint(CCUtil.getFloatPropertyByName(obj, "RoundJointRadius"));
            bor.setBorderJoint(corner);
            bor.setRoundJointRadius(round);
        }

        int[] typ = new int[4];
        float[] size = new float[4];
        Color[] colors = new Color[4];
        int ii = 4;
        while (--ii >= 0) {
            typ[ii] = lineStyle(CCUtil.getIntPropertyByName(obj, BORDERLINENAME[ii]));
            size[ii] = convertUnitToPoint(CCUtil.getIntPropertyByName(obj, NEWBORDERWIDTH[ii]));
            colors[ii] = CCUtil.getColorPropertyByName(obj, NEWBORDERCOLOR[ii]);
        }
        ExportLineStyle TL = null;
        // A side is set only when its style is non-zero, its color non-null and its width
        // positive, so a 2-unit red top with style 0 draws nothing.
        if (typ[1] != 0 && colors[1] != null && size[1] > 0) {
            TL = new ExportLineStyle(size[1], typ[1], colors[1]);
            bor.setLeftBorder(TL);
        }
        if (typ[0] != 0 && colors[0] != null && size[0] > 0) {
            TL = new ExportLineStyle(size[0], typ[0], colors[0]);
            bor.setTopBorder(TL);
        }
        if (typ[3] != 0 && colors[3] != null && size[3] > 0) {
            TL = new ExportLineStyle(size[3], typ[3], colors[3]);
            bor.setRightBorder(TL);
        }
        if (typ[2] != 0 && colors[2] != null && size[2] > 0) {
            TL = new ExportLineStyle(size[2], typ[2], colors[2]);
            bor.setBottomBorder(TL);
        }
        boolean hasShadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");

        bor.setShadow(hasShadow, hasShadow, hasShadow, hasShadow, CCUtil.getColorPropertyByName(obj,
                "ShadowColor"), shadow);

        // Fill patterns are read only for sections, table rows and bodies, and kept only when they
        // are not a plain color fill.
        if (obj instanceof DSSection || obj instanceof DSTableRow || obj instanceof DSBody) {
            FillPatternProperties fillpatternproperties = FillPatternAdapter.ConvertProperties(obj);
            if (fillpatternproperties.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
                bor.setFillPatternProperties(fillpatternproperties);
            }
        }
        return bor;
    }

    /**
     * Accepts style codes 0 to 5 unchanged; any other code is traced and becomes 0, which makes
     * the side undrawn, so 7 gives 0.
     */
    private int lineStyle(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                if (JRLog.isTrace(3)) {
                    JRLog.trace(3, 3401002, new Integer(type));
                }
        }
        return 0;
    }

    /**
     * Draws a subreport: fill, its children through a full exportChildren pass inside its offset,
     * then the border.
     */
    private void exportSubReport(DSSubReport obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {
        boolean isInvisible = CCUtil.getSubReportInvisible(obj, "Invisible");
        int startY = obj.getStartYPos();
        if (isInvisible) {
            return;
        }

        writer.I();
        ExportRectangle rect = objectRectangle(obj, xOffset, yOffset);
        // A round border joint opens the clip through the five-argument writer.I with the radius.
        if (rect.L == BorderProperties.BORDERJOINT_ROUND) {
            writer.I(rect.I.x, rect.I.y, rect.I.I, rect.I.Z, rect.M);
        } else {
            writer.I(rect.I.x, rect.I.y, rect.I.I, rect.I.Z);
        }
        fillRectangle(rect);

        int xpos = obj.getX();
        int ypos = getY(obj, yOffset);
        offsets.push(new Offset((Offset) offsets.peek(), xpos, ypos));

        List children = ExportUtil.getContainerChildren(obj);
        // The subreport's start position becomes the children's yOffset.
        exportChildren(children, xOffset, startY);

        offsets.pop();

        drawRectangleBorder(rect);
        writer.Z();
    }

    /**
     * Fills the table background at once and queues its border as a type 23 rectangle in black of
     * width 1, so it is drawn after the contents.
     */
    Box convertInchToPixel(DSTable table, int xOffset, int yOffset, Offset offset) {
        Box tPos = objectBox(table, offset, xOffset, yOffset);
        Color bg = CCUtil.getColorPropertyByName(table, "Background");
        if (bg != null) {
            writer.fillRect(tPos.x, tPos.y, tPos.I, tPos.Z, bg);
        }
        if (CCUtil.getBooleanPropertyByName(table, "ShowBorder")) {
            deferredBorders.addElement(new GeoBdrInfo(tPos.x, tPos.y, tPos.I, tPos.Z, 23, Color.black, 1, 1,
                    -1, -1, -1));
        }
        return tPos;
    }

    /**
     * Draws column backgrounds and right-hand column lines inside the table box; x is taken from
     * the base offset at the bottom of the stack, not the current one, plus the table box's x.
     */
    void convertPixelToUnit(Vector columns, int xOffset, Box tPos) {
        DSColumn column = null;

        Offset offSet = (Offset) offsets.elementAt(0);
        float y = tPos.y;
        float h = tPos.Z;

        // fill color
        for (int i = 0; i < columns.size(); i++) {
            column = (DSColumn) columns.elementAt(i);
            float x = convertUnitToPoint(column.getX() + offSet.dx + xOffset) + tPos.x;
            float w = convertUnitToPoint(column.getWidth());
            Color bg = CCUtil.getColorPropertyByName(column, "Background");
            if (bg != null) {
                writer.fillRect(x, y, w, h, bg);
            }
        }

        // column border
        for (int i = 0; i < columns.size(); i++) {
            column = (DSColumn) columns.elementAt(i);
            float x = convertUnitToPoint(column.getX() + offSet.dx + xOffset) + tPos.x;
            float w = convertUnitToPoint(column.getWidth());

            if (CCUtil.getBooleanPropertyByName(column, "ShowBorder")) {
                // Only the right edge of a column gets a line, from the top to the bottom of the
                // table box.
                writer.drawLine(x + w, y, x + w, y + h, 1, 1, Color.black);
            }
        }
    }

    /**
     * Exports a multi-value container as fill, render inside its offset, then border.
     */
    private void exportMultiValueContainer(DSMultiValueContainer obj, int xOffset, int yOffset) throws IOException, DocumentException {
        writer.I();
        ExportRectangle rect = objectRectangle(obj, xOffset, yOffset);
        writer.I(rect.I.x, rect.I.y, rect.I.I, rect.I.Z);
        fillRectangle(rect);

        int xpos = obj.getX();
        int ypos = getY(obj, yOffset);
        offsets.push(new Offset((Offset) offsets.peek(), xpos, ypos));

        exportRender(obj.getRender(), xOffset, null);

        offsets.pop();

        drawRectangleBorder(rect);
        writer.Z();
    }

    /**
     * Draws a map either as an image or as vector drawing, then adds links for the fields inside
     * its areas.
     */
    private void exportMap(DSMap obj, int xOffset, int yOffset) throws JRStopEngineException {
        writer.I();

        Box pos = objectBox(obj, (Offset) offsets.peek(), xOffset, yOffset);
        writer.I(pos.x, pos.y, pos.I, pos.Z);
        Image im = null;
        JReportMap map = new JReportMap();

        if (!vectorChart) {
            // In raster mode nothing is drawn when the map yields no image.
            im = map.getMapImage(obj);

            if (null != im) {
                createChildren(obj, im, pos.x, pos.y, pos.I, pos.Z);
            }
        } else {
            map.setProperty(obj);
            map.setBounds(obj.getBounds());
            map.createChildren(obj);
            // The graphics area is at least the page size so the map is not cut by it.
            float width = pageWidth > pos.I ? pageWidth : pos.I;
            float height = pageHeight > pos.Z ? pageHeight : pos.Z;
            Graphics2D g2d = writer.getGraphics(width, height);

            AffineTransform affinetransform = new AffineTransform();
            // The transform scales device units to points and translates by the box position taken
            // back to device units; with a resolution of 96, a box at 72 points is translated by
            // 96 units and scaled by 0.75, landing at 72 points.
            affinetransform.scale(72F / Unit.getResolution(), 72F / Unit.getResolution());
            affinetransform.translate((pos.x * Unit.getResolution()) / 72F, (pos.y * Unit.getResolution()) / 72F);
            g2d.setTransform(affinetransform);
            map.paint(g2d);
            g2d.dispose();
        }
        // The offset uses the map's raw y, not getY.
        offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), obj.getY()));

        List children = ExportUtil.getContainerChildren(obj);
        if (children != null) {
            int size = children.size();
            while (--size >= 0) {
                JRObjectResult jrObject = (JRObjectResult) children.get(size);

                jrObject = dereference(jrObject);
                // Only fields inside area children get links, each placed at its own box relative
                // to the map offset.
                if (jrObject instanceof DSArea) {
                    DSArea lArea = (DSArea) jrObject;
                    List areaChildren = ExportUtil.getContainerChildren(lArea);

                    int areaSize = areaChildren.size();
                    while (--areaSize >= 0) {
                        JRObjectResult child = (JRObjectResult) areaChildren.get(areaSize);
                        child = dereference(child);
                        if (child instanceof DSField) {
                            DSField fMatter = (DSField) child;
                            addLink(fMatter, objectBox(fMatter, (Offset) offsets.peek(), xOffset, yOffset));
                        }
                    }
                }
            }
        }
        offsets.pop();
        writer.Z();
    }

    /**
     * Draws a picture from its image engine data at the position the image info gives inside the
     * object box, then adds the object's link.
     */
    void convertUnitToPoint(DSPicture obj, int xOffset, int yOffset) throws JRStopEngineException {
        Box base = objectBox(obj, (Offset) offsets.peek(), xOffset, yOffset);

        ImageInfo ii = imageEngine.getImage(uncompressed, true, obj);
        if (null != ii) {
            Image im = ii.getImage();
            int width = ii.getWidth();
            int height = ii.getHeight();
            // The image's position and size inside the object are converted to points.
            int xpos = Unit.convertUnitToPixel(ii.getX(),
                    72);
            int ypos = Unit.convertUnitToPixel(ii.getY(),
                    72);
            int w = Unit.convertUnitToPixel(width,
                    72);
            int h = Unit.convertUnitToPixel(height,
                    72);

            // begin
            writer.I();

            writer.I(base.x, base.y, base.I, base.Z);

            // picture
            if (null != im) {
                createChildren(obj, im, base.x + xpos, base.y + ypos, w, h);
            }
        }
        // The link is added whether or not an image was found.
        addLink(obj, base);

        writer.Z();
    }

    /**
     * Waits for the image to load before handing it to the writer; only pictures get a reusable
     * image id, other sources pass null.
     */
    void createChildren(JRVisiableResult src, Image im, float x, float y, float w, float h) {

        String ref = null;
        ExportUtil.waitImage(im);

        if (src instanceof DSPicture) {
            ref = imageId(src, im);
        }
        writer.drawImage(im, x, y, w, h, ref);
    }

    /**
     * Returns the writer's image id for a picture, cached per template so the same image is
     * registered once.
     */
    private String imageId(JRVisiableResult obj, Image im) {
        DSTemplatible template = obj.getTemplate();
        Object identifier = imageIds.get(template);
        if (null != identifier) {
            return identifier.toString();
        }

        // generate the identifier which is the image's parameter in the PDFWriter.
        String identifier_ = writer.getImgID(im);

        // a picture changed by a formula is not cached.
        if (!CCUtil.isChangeByFormularProperty(obj, "PictureName")) {
            imageIds.put(template, identifier_);
        }
        return identifier_;
    }

    /**
     * Draws one run of paragraph text with its font, strikeout, underline and background, word by
     * word when the paragraph is justified.
     */
    void createSignature(DSParagraphText obj, int xOffset, int yOffset) throws IOException, DocumentException {

        String xx = obj.getText();

        // Null, empty or blank text draws nothing, not even the background.
        if (null == xx || xx.trim().length() <= 0) {
            return;
        }

        Box pos = objectBox(obj, (Offset) offsets.peek(), xOffset, yOffset);

        String fontName = CCUtil.getStringPropertyByName(obj, "FontFace");
        boolean bold = isEmbedded(fontName);
        boolean isSuperSub = CCUtil.getIntPropertyByName(obj, "SupersubScript") != 0;
        float fontSize = CCUtil.getIntPropertyByName(obj, "FontSize");
        // Superscript and subscript runs use two thirds of the size: 12 becomes 8 before
        // conversion to points.
        if (isSuperSub) {
            fontSize = fontSize * 2 / 3f;
        }
        float fontsize = toPointSize(fontSize);

        boolean isTrueType = FontSets.isTrueType(fontName);
        Font font = FontSets.getFont(fontName, styleFlags(obj, fontName, isTrueType), fontsize);

        // Strikeout
        boolean isStrikethrough = CCUtil.getBooleanPropertyByName(obj, "StrikeOut");
        int stylestrikethrough = 0;
        Color colorstrikethrough = null;
        if (isStrikethrough) {
            stylestrikethrough = CCUtil.getIntPropertyByName(obj, "StrikeoutStyle");
            // Strikeout style 0 becomes 1 and 1 becomes 5; other values pass unchanged.
            stylestrikethrough = (stylestrikethrough == 0) ? 1
                    : (stylestrikethrough == 1) ? 5 : stylestrikethrough;
            colorstrikethrough = CCUtil.getColorPropertyByName(obj, "StrikeoutlineColor");
        }
        // Underline
        boolean isUnderline = CCUtil.getBooleanPropertyByName(obj, "Underline");
        int styleunderline = 0;
        Color colorunderline = null;
        if (isUnderline) {
            styleunderline = CCUtil.getIntPropertyByName(obj, "UnderlineStyle");
            styleunderline = underlineStyle(obj, styleunderline);
            colorunderline = CCUtil.getColorPropertyByName(obj, "UnderlineColor");
        }

        // Background
        Color bgcolor = CCUtil.getColorPropertyByName(obj, "Background");
        // ForeGround
        Color fgcolor = CCUtil.getColorPropertyByName(obj, "Foreground");
        // background
        if (bgcolor != null) {
            writer.fillRect(pos.x, pos.y, pos.I, pos.Z, bgcolor);
        }

        ExportTextStyle textFontStyle = new ExportTextStyle(fgcolor, font, bold);
        textFontStyle.setUnderline(isUnderline, styleunderline, colorunderline);
        textFontStyle.setStrikethrough(isStrikethrough, stylestrikethrough, colorstrikethrough);
        textFontStyle.setIsTureType(isTrueType);

        // The alignment is read from the parent, which must be a DSParagraph, under the property
        // named by getNameByID(979).
        int align_ = CCUtil.getIntPropertyByName((DSParagraph) obj.getParent(), PropertyNameConstant.getNameByID(979));

        // justified text is drawn word by word
        if (align_ == 3) {
            // Alignment 3 places each word at its own position; a justified run without words
            // falls through to the whole-string drawing below.
            int size = obj.getWords().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    xx = (String) obj.getWords().elementAt(i);
                    xx = visualOrder(xx);

                    // Each word is placed at its recorded position plus the run's text x, relative
                    // to the object box.
                    float x1 = pos.x + convertUnitToPoint(obj.getWordsPosition()[i] + obj.getTextX());
                    float y1 = pos.y + convertUnitToPoint(obj.getTextY());

                    // text
                    drawText(new ExportText(xx, x1, y1, textFontStyle));
                }
                return;
            }
        }

        xx = visualOrder(xx);

        // x coordinate of the start of the text.
        float x1 = pos.x + convertUnitToPoint(obj.getTextX());

        // y coordinate of the text.
        float y1 = pos.y + convertUnitToPoint(obj.getTextY());

        // text
        drawText(new ExportText(xx, x1, y1, textFontStyle));
    }

    /**
     * Draws a standalone field: background, pattern, render, border, then its link and file link.
     * The zero-size check comes before writer.I so no call is left unmatched.
     */
    void deIndent(DSField obj, int xOffset, int yOffset, String name) throws IOException, DocumentException,
            JRStopEngineException {

        Render render = renderCache.getRender(obj);
        if (render instanceof RenderHidden) {
            return;
        }

        int type = obj.getRenderType();
        // these render types are only exported when enabled for PDF
        if ((type == 4 || type == 5 || type == 6 || type == 7 || type == 8 || type == 9 || type == 10
                || type == 11 || type == 12 || type == 13)
                && !CCUtil.getBooleanPropertyByName(obj, "ExportToPDF")) {
            return;
        }

        Box base = objectBox(obj, (Offset) offsets.peek(), xOffset, yOffset);
        if (base.I <= 0 || base.Z <= 0) {
            return;
        }

        writer.I();

        writer.I(base.x, base.y, base.I, base.Z);
        ExportRectFromV7 bdr = fieldBorder(obj);

        delete(bdr.background, bdr.hasShadow, base);
        dispose(obj, bdr, base);

        offsets.push(new Offset((Offset) offsets.peek(), obj.getX(), getY(obj, yOffset)));

        // The render's box, when present, replaces the width and height of the attached box, which
        // drawFieldText uses for right alignment.
        Rectangle model = render.getBox();
        Box attachedBox = new Box(base);

        if (model != null) {
            attachedBox.I = convertUnitToPoint(model.width);
            attachedBox.Z = convertUnitToPoint(model.height);
        }
        exportRender(render, xOffset, attachedBox);

        render.clearCacheRender();
        render = null;

        offsets.pop();
        // The border is drawn after the render, over it.
        drawArc(bdr, base);

        // link
        if (bdr.enableLink) {
            addLink(obj, base);
        }

        // Add the file link
        if (name != null) {
            // Only the part after the last backslash is linked, so "C:\out\r_1.pdf" links
            // "r_1.pdf"; names with forward slashes are kept whole.
            if (name.lastIndexOf("\\") != -1) {
                name = name.substring(name.lastIndexOf("\\") + 1, name.length());
            }
            writer.drawFileLink(name, base.x, base.y, base.I, base.Z);
        }
        writer.Z();
    }

    /**
     * Fills a field background; when a shadow is present the fill is shortened by the shadow size
     * on the right and bottom so the shadow stays visible.
     */
    void delete(Color bgColor, boolean submit, Box rect) {
        // field backgroud
        if (null != bgColor) {
            if (submit) {
                writer.fillRect(rect.x, rect.y, rect.I - shadow, rect.Z - shadow, bgColor);
            } else {
                writer.fillRect(rect.x, rect.y, rect.I, rect.Z, bgColor);
            }
        }
    }

    /**
     * Draws a field's fill pattern inside its borders and shadow; bdr.shadowWidth is read as the
     * pattern style, and 0 means no pattern.
     */
    void dispose(DSField obj, ExportRectFromV7 bdr, Box rect) {
        int[] style = bdr.borderStyle;
        float size = bdr.borderWidth;
        float x = rect.x;
        float y = rect.y;
        float width = rect.I;
        float height = rect.Z;
        int patternStyle = bdr.shadowWidth;

        if (patternStyle == 0) {
            return;
        }
        // field pattern color
        Color patternColor = CCUtil.getColorPropertyByName(obj, "PatternColor");
        // Style 5 sides take three times the border width: with size 1, left style 5 and right
        // style 1, a box at x 10 and width 100 becomes x 13 and width 96.
        float bottomw = size, topw = size, rightw = size, leftw = size;

        // The insets apply only when at least one side has a non-zero style code.
        if (bdr.borderCount > 0) {

            if (style[0] == 5) {
                topw = size * 3;
            }

            if (style[1] == 5) {
                leftw = size * 3;
            }

            if (style[2] == 5) {
                bottomw = size * 3;
            }

            if (style[3] == 5) {
                rightw = size * 3;
            }
            // Includes the Border
            x += leftw;
            y += topw;
            width -= leftw + rightw;
            height -= topw + bottomw;
        }
        // Include shadow
        if (bdr.hasShadow) {
            width -= shadow;
            height -= shadow;
        }

        Box patternBox = new Box(x, y, width, height);
        drawPattern(patternBox, patternColor, patternStyle);
    }

    /**
     * Draws a field's border with one color and width for all sides and its shadow on all sides if
     * any.
     */
    void drawArc(ExportRectFromV7 bdr, Box rect) {
        boolean shadow_ = bdr.hasShadow;
        drawBorder(rect, null, bdr.borderColor, bdr.borderWidth, bdr.borderStyle, shadow_, shadow_, shadow_, shadow_, bdr.shadowColor,
                shadow);
    }

    /**
     * Returns a field's border settings, cached per template; a cache hit is copied and only the
     * properties marked as formula-driven are read again.
     */
    private ExportRectFromV7 fieldBorder(DSField obj) {
        DSTemplatible template = obj.getTemplate();

        Object identifier = fieldBorders.get(template);
        if (null != identifier) {
            // The copy keeps the cached entry unchanged while the refreshed values are set.
            ExportRectFromV7 newBdr = new ExportRectFromV7((ExportRectFromV7) identifier);
            Vector propsChangedBy = newBdr.getPropsChangedBy();

            if (propsChangedBy != null) {
                int size = propsChangedBy.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        int code = (Integer) propsChangedBy.get(i);
                        switch (code) {
                            // A formula on any one border line makes all four styles and the style
                            // sum be read again.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            {
                                int len = 0;
                                int[] style = new int[4];
                                for (int side = 4; --side >= 0; ) {
                                    style[side] = CCUtil.getIntPropertyByName(obj, BORDERLINENAME[side]);
                                    // The sum of the four style codes is the border count; dispose
                                    // treats a positive sum as having a border.
                                    len += style[side];
                                }
                                newBdr.setBorderCount(len);
                                newBdr.setBorderStyle(style);
                            }
                            break;
                            case 5:
                                newBdr.setHasShadow(CCUtil.getBooleanPropertyByName(obj, "Shadow"));
                                break;
                            case 6:
                                newBdr.setShadowColor(CCUtil.getColorPropertyByName(obj, "ShadowColor"));
                                break;
                            case 7:
                                newBdr.setBorderColor(CCUtil.getColorPropertyByName(obj, "BorderColor"));
                                break;
                            case 8:
                                newBdr.setBorderWidth(convertUnitToPoint(CCUtil.getIntPropertyByName(obj,
                                        "BorderWidth")));
                                break;
                            case 9:
                                newBdr.setBackground(CCUtil.getColorPropertyByName(obj, "Background"));
                                break;
                            case 10:
                                newBdr.setEnablelink(CCUtil.getBooleanPropertyByName(obj, "EnableHyperlinkOnPDF"));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            return newBdr;
        }
        int[] style = new int[4];

        int len = 0;
        for (int i = 4; --i >= 0; ) {
            style[i] = CCUtil.getIntPropertyByName(obj, BORDERLINENAME[i]);
            len += style[i];
        }
        boolean shadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");
        Color shadowColor = CCUtil.getColorPropertyByName(obj, "ShadowColor");
        Color borderColor = CCUtil.getColorPropertyByName(obj, "BorderColor");
        float borderWidth = convertUnitToPoint(CCUtil.getIntPropertyByName(obj, "BorderWidth"));
        Color background = CCUtil.getColorPropertyByName(obj, "Background");
        int patternStyle = CCUtil.getIntPropertyByName(obj, "PatternStyle");
        boolean enablelink = CCUtil.getBooleanPropertyByName(obj, "EnableHyperlinkOnPDF");
        ExportRectFromV7 newBdr = new ExportRectFromV7(background, borderWidth, style, borderColor, len, patternStyle);

        newBdr.setShadow(shadow, shadowColor);

        newBdr.setEnablelink(enablelink);

        // Formula markers are recorded once on the cached entry and replayed on each copy.
        markBorderFormulas(obj, newBdr);
        fieldBorders.put(template, newBdr);

        return newBdr;
    }

    /**
     * Codes 1 to 4 stand for the top, left, bottom and right lines, 5 to 10 for shadow, shadow
     * color, border color, border width, background and link flag, matching the cases in
     * fieldBorder.
     */
    private void markBorderFormulas(DSField obj, ExportRectFromV7 bdr) {

        if (CCUtil.isChangeByFormularProperty(obj, "TopLine")) {
            bdr.addPropsChangedBy(1);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "LeftLine")) {
            bdr.addPropsChangedBy(2);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "BottomLine")) {
            bdr.addPropsChangedBy(3);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "RightLine")) {
            bdr.addPropsChangedBy(4);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "Shadow")) {
            bdr.addPropsChangedBy(5);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "ShadowColor")) {
            bdr.addPropsChangedBy(6);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "BorderColor")) {
            bdr.addPropsChangedBy(7);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "BorderWidth")) {
            bdr.addPropsChangedBy(8);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "Background")) {
            bdr.addPropsChangedBy(9);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "EnableHyperlinkOnPDF")) {
            bdr.addPropsChangedBy(10);
        }
    }

    /**
     * Text renders draw through the text path, image and barcode renders through the image paths,
     * and everything else through exportRenderImage.
     */
    private void exportRender(Render render, int xOffset, Box attachedBox) throws IOException, DocumentException {

        if (render instanceof RenderText) {
            exportRenderText((RenderText) render, attachedBox);
        } else if (render instanceof RenderImage) {
            exportImageRender(render, xOffset);
        } else if (render instanceof RenderBarCode) {
            exportBarCode((RenderBarCode) render, xOffset);
        } else {
            exportRenderImage(render, xOffset);
        }
    }

    /**
     * Draws a render as an image or as vector drawing inside its box, inset by 0.75 point on the
     * left and 0.5 point at the top.
     */
    private void exportRenderImage(Render render, int xOffset) {
        Box base = renderBox(render, (Offset) offsets.peek(), xOffset);

        // The right and bottom edges stay where they were, because the width and height shrink by
        // the same amounts as x and y move.
        base.x += 0.75;
        base.y += 0.5;
        base.I -= 0.75;
        base.Z -= 0.5;

        if (!vectorChart) {
            ImageInfo ii = imageEngine.getImage(uncompressed, true, render);
            if (null != ii) {
                Image im = ii.getImage();
                if (im == null) {
                    return;
                }
                // Image buttons and rank renders use the image's own size, taken from the original
                // resolution to points, placed at the image info offset.
                if (render instanceof RenderImageButton || render instanceof RenderRank) {
                    int xpos = Unit.convertUnitToPixel(ii.getX(), 72);
                    int ypos = Unit.convertUnitToPixel(ii.getY(), 72);
                    int w = Unit.convertTwoRes(ii.getWidth(), orgResolution, 72);
                    int h = Unit.convertTwoRes(ii.getHeight(), orgResolution, 72);
                    createChildren(render.getParent(), im, base.x + xpos, base.y + ypos, (float) Unit.convertUnitToPixel(w),
                            (float) Unit.convertUnitToPixel(h));
                } else {
                    createChildren(render.getParent(), im, base.x, base.y, base.I, base.Z);
                }
            }
        } else {
            Rectangle imageBound = new Rectangle(Unit.convertUnitToPixel(render.getWidth()), Unit.convertUnitToPixel(render.getHeight()));
            // The flag is cleared before painting into the writer's graphics.
            render.setPaintCalledByField(false);

            // The vector graphics area is at least the page size.
            int width = pageWidth > imageBound.width ? pageWidth : imageBound
                    .width;
            int height = pageHeight > imageBound.height ? pageHeight : imageBound.height;
            Graphics2D g2d = writer.getGraphics(width, height);

            AffineTransform affinetransform = new AffineTransform();
            affinetransform.scale(72F / Unit.getResolution(), 72F / Unit.getResolution());
            affinetransform.translate((base.x * Unit.getResolution()) / 72F, (base.y * Unit.getResolution()) / 72F);
            g2d.setTransform(affinetransform);

            render.paint(g2d);

            g2d.dispose();
        }
    }

    /**
     * Barcodes go through the general render image path.
     */
    private void exportBarCode(RenderBarCode render, int xOffset) {
        exportRenderImage(render, xOffset);
    }

    /**
     * Draws an image render at the image info's offset and size inside the render box.
     */
    private void exportImageRender(Render render, int xOffset) {
        Box base = renderBox(render, (Offset) offsets.peek(), xOffset);
        ImageInfo ii = imageEngine.getImage(uncompressed, true, render);
        if (null != ii) {
            Image im = ii.getImage();
            int xpos = Unit.convertUnitToPixel(ii.getX(),
                    72);
            int ypos = Unit.convertUnitToPixel(ii.getY(),
                    72);
            int w = Unit.convertUnitToPixel(ii.getWidth(),
                    72);
            int h = Unit.convertUnitToPixel(ii.getHeight(),
                    72);

            writer.I();
            writer.I(base.x, base.y, base.I, base.Z);
            // picture
            if (null != im) {
                createChildren(render.getParent(), im, base.x + xpos, base.y + ypos, w, h);
            }
        }
        writer.Z();
    }

    /**
     * Draws each line of a text render at its own position; lines and positions are read by the
     * same index, so positions must cover every line.
     */
    private void exportRenderText(RenderText render, Box attachedBox) throws IOException, DocumentException {
        Offset offset = (Offset) offsets.peek();
        // text style
        ExportTextStyle textFontStyle = textStyle(render.getParent());

        Vector lines = render.getVLines();
        int[][] allline = render.getEveryLinePos();

        if (lines != null && allline != null) {
            // text
            for (int i = 0; i < lines.size(); i++) {
                String part = (String) lines.get(i);
                // Right-to-left lines are reordered before drawing.
                part = visualOrder(part);
                // Offset is added in report units before conversion, the margins after it.
                float xpos1 = convertUnitToPoint(allline[i][0] + offset.dx) + marginX;
                float ypos1 = convertUnitToPoint(allline[i][1] + offset.dy) + marginY;
                ExportText text = new ExportText(part, xpos1, ypos1, textFontStyle);
                drawFieldText(text, attachedBox);
            }
        }
    }

    /**
     * Returns the text style of a field, cached per template; a cached style is copied and only
     * its formula-driven properties are read again.
     */
    private ExportTextStyle textStyle(DSField obj) {
        DSTemplatible template = obj.getTemplate();

        Object identifier = textStyles.get(template);
        if (null != identifier) {
            ExportTextStyle newText = new ExportTextStyle((ExportTextStyle) identifier);
            Vector propsChangedBy = newText.getPropsChangedBy();

            if (propsChangedBy != null) {
                int size = propsChangedBy.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        int code = (Integer) propsChangedBy.get(i);
                        switch (code) {
                            // Codes 1 and 2 reset the line style to 1 and take the current fore
                            // color; markTextFormulas records code 3 first, so if the order is
                            // kept a changed foreground is already set when these run.
                            case 1:
                                newText.setStrikethrough(
                                        CCUtil.getBooleanPropertyByName(obj, "StrikeOut"),
                                        1, newText.foreColor);
                                break;
                            case 2:
                                newText.setUnderline(
                                        CCUtil.getBooleanPropertyByName(obj, "Underline"),
                                        1, newText.foreColor);
                                break;
                            case 3:
                                Color fontColor = CCUtil.getColorPropertyByName(obj, "Foreground");
                                newText.setUnderlineColor(fontColor);
                                newText.setStrikethroughColor(fontColor);
                                newText.setForeColor(fontColor);
                                // The font is kept and only its color is replaced.
                                newText.setFont(fontColor, newText.font, newText.fontFlag);
                                break;
                            case 4:
                                // font name, italic, bold, font size
                            case 5:
                            case 6:
                            case 7:
                                // A formula on any of font face, italic, bold or size rebuilds the
                                // whole font with its ascent.
                                String fontName = CCUtil.getStringPropertyByName(obj, "FontFace");
                                float fontSize = toPointSize(CCUtil.getIntPropertyByName(obj, "FontSize"));
                                boolean bold = isEmbedded(fontName);
                                boolean isTrueType = FontSets.isTrueType(fontName);
                                Font font = FontSets.getFont(fontName, styleFlags(obj, fontName, isTrueType),
                                        fontSize);
                                FontMetrics fontMetrics = PDFWriter.getFontMetrics(font);
                                int ascent = fontMetrics.getAscent();
                                newText.setFont(newText.foreColor, font, bold);
                                newText.setAscent(ascent);
                                newText.setIsTureType(isTrueType);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            return newText;
        }
        boolean isStrikethrough = CCUtil.getBooleanPropertyByName(obj, "StrikeOut");
        boolean isUnderline = CCUtil.getBooleanPropertyByName(obj, "Underline");
        Color fgcolor = CCUtil.getColorPropertyByName(obj, "Foreground");
        String fontName = CCUtil.getStringPropertyByName(obj, "FontFace");
        boolean bold_ = isEmbedded(fontName);
        boolean isTrueType = FontSets.isTrueType(fontName);
        Font font = FontSets.getFont(fontName, styleFlags(obj, fontName, isTrueType),
                toPointSize(CCUtil.getIntPropertyByName(obj, "FontSize")));

        FontMetrics fontMetrics = PDFWriter.getFontMetrics(font);
        int ascent = fontMetrics.getAscent();
        // Alignment is only set on a fresh style; copies keep the cached value.
        int align = CCUtil.getIntPropertyByName(obj, "HorizontalAlignment");
        ExportTextStyle textFontStyle = new ExportTextStyle(fgcolor, font, bold_);
        textFontStyle.setUnderline(isUnderline, 1, fgcolor);
        textFontStyle.setStrikethrough(isStrikethrough, 1, fgcolor);
        textFontStyle.setAlignment(align);
        textFontStyle.setAscent(ascent);
        textFontStyle.setIsTureType(isTrueType);

        markTextFormulas(obj, textFontStyle);

        textStyles.put(template, textFontStyle);
        return textFontStyle;
    }

    /**
     * Code 3 is recorded first so that its refresh in textStyle comes before the strikeout and
     * underline refreshes, which reuse the fore color.
     */
    private void markTextFormulas(DSField obj, ExportTextStyle textFontStyle) {
        if (CCUtil.isChangeByFormularProperty(obj, "Foreground")) {
            textFontStyle.addPropsChangedBy(3);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "StrikeOut")) {
            textFontStyle.addPropsChangedBy(1);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "Underline")) {
            textFontStyle.addPropsChangedBy(2);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "FontFace")) {
            textFontStyle.addPropsChangedBy(4);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "Italic")) {
            textFontStyle.addPropsChangedBy(5);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "Bold")) {
            textFontStyle.addPropsChangedBy(6);
        }
        if (CCUtil.isChangeByFormularProperty(obj, "FontSize")) {
            textFontStyle.addPropsChangedBy(7);
        }
    }

    /**
     * Draws a chart either as an RGB image painted on white or as vector drawing; its box uses an
     * xOffset of zero.
     */
    void dx(DSChartPlatform obj, int yOffset) {
        Box pos = objectBox(obj, (Offset) offsets.peek(), 0, yOffset);
        int width = pageWidth;
        int height = pageHeight;
        Rectangle bound = obj.getBounds();
        Image image = null;
        if (!vectorChart) {
            // This is not vector version
            image = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_RGB);

            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, bound.width, bound.height);
            obj.paint(graphics);
            createChildren(obj, image, pos.x, pos.y, pos.I, pos.Z);
        } else {
            // The vector graphics area is at least the page size, at least as large as the chart.
            width = width > bound.width ? width : bound.width;
            height = height > bound.height ? height : bound.height;
            Graphics2D g2d = writer.getGraphics(width, height);

            AffineTransform affinetransform = new AffineTransform();
            affinetransform.scale(72F / Unit.getResolution(), 72F / Unit.getResolution());
            affinetransform.translate((pos.x * Unit.getResolution()) / 72F, (pos.y * Unit.getResolution()) / 72F);
            g2d.setTransform(affinetransform);
            obj.paint(g2d);
            g2d.dispose();
        }
    }

    /**
     * Draws a text object: background, children, then border and shadow; the xOffset is raised by
     * one before its own x is computed.
     */
    void dy(DSTextObj obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {

        xOffset++;
        Offset offset = (Offset) offsets.peek();
        float xpos = obj.getX();
        float ypos = getY(obj, yOffset);
        float w = obj.getWidth();
        float h = obj.getHeight();
        offsets.push(new Offset(offset, (int) xpos, (int) ypos));
        // The position is computed here instead of through objectBox, with the offset added in
        // report units and margins in points.
        xpos = convertUnitToPoint(xpos + offset.dx + xOffset) + marginX;
        ypos = convertUnitToPoint(ypos + offset.dy) + marginY;
        w = convertUnitToPoint(w);
        h = convertUnitToPoint(h);

        int startY = obj.getStartYPos();
        // cover Back ground

        boolean isshadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");
        Color color = CCUtil.getColorPropertyByName(obj, "Background");

        if (color != null) {
            if (isshadow) {
                // With a shadow the fill stops short by the shadow size on the right and bottom.
                writer.fillRect(xpos, ypos, w - shadow, h - shadow, color);
            } else {
                writer.fillRect(xpos, ypos, w, h, color);
            }
        }

        Vector children = obj.getChildren();
        // output children
        int size = children.size();
        while (--size >= 0) {
            JRObjectResult childrenObj = (JRObjectResult) children.elementAt(size);
            // Children are exported from the last index to the first, without resolving
            // references.
            exportObject(childrenObj, xOffset, startY);
        }

        // output border
        int[] typ = new int[4];
        Color colors_ = null;
        float widths = 0;
        Box rect = null;
        int len = 0;
        for (int i = 4; --i >= 0; ) {
            typ[i] = CCUtil.getIntPropertyByName(obj, BORDERLINENAME[i]);
            // The style codes are summed; a positive sum means at least one side draws a line.
            len += typ[i];
        }
        rect = new Box(xpos, ypos, w, h);
        if (len > 0) {
            widths = convertUnitToPoint(CCUtil.getIntPropertyByName(obj, "BorderWidth"));
            colors_ = CCUtil.getColorPropertyByName(obj, "BorderColor");
            if (isshadow) {
                Color colors_shadow = CCUtil.getColorPropertyByName(obj, "ShadowColor");
                drawBorder(rect, color, colors_, widths, typ, isshadow, isshadow, isshadow,
                        isshadow, colors_shadow, shadow);
            } else {
                drawBorder(rect, color, colors_, widths, typ, false, false, false, false, null,
                        shadow);
            }
        } else {
            if (isshadow) {
                Color colors_shadow = CCUtil.getColorPropertyByName(obj, "ShadowColor");
                drawBorder(rect, color, null, 0, null, isshadow, isshadow, isshadow, isshadow,
                        colors_shadow, shadow);
            } else {
                drawBorder(rect, color, null, 0, null, false, false, false, false, null, shadow);
            }
        }
        offsets.pop();
    }

    /**
     * Draws a crosstab: background, cell fills and grid lines, then its fields; the background
     * uses the xOffset as passed and the grid and fields the raised one.
     */
    void elementAt(DSCrossTab obj, int xOffset, int yOffset) throws IOException, DocumentException,
            JRStopEngineException {

        Box backgroundRecy = fillObjectBackground(obj, xOffset, yOffset);

        xOffset++;
        Offset offset = (Offset) offsets.peek();
        int xpos = obj.getX();
        int ypos = getY(obj, yOffset);

        offset = new Offset(offset, xpos, ypos);
        offsets.push(offset);

        boolean isshow = CCUtil.getBooleanPropertyByName(obj, "Hasborder");
        Color colors = CCUtil.getColorPropertyByName(obj, "BorderColor");
        int startY = obj.getStartYPos();

        GridBoxes boxes = new GridBoxes();

        Vector gridInfos = obj.getGridInfos();
        int size = gridInfos.size();
        while (--size >= 0) {
            Vector g = (Vector) gridInfos.elementAt(size);
            // Grid rows and their cells are both scanned from the last index to the first.
            int size_g = g.size();
            while (--size_g >= 0) {
                CTGridInfo bInfo = (CTGridInfo) g.elementAt(size_g);

                // if only one cell, and this cell is null, not display.
                if (size == 0 && size_g == 0) {
                    if (bInfo.getChildren().size() == 0) {
                        continue;
                    }
                }

                // the page margins are added when the box is created.
                float x0 = convertUnitToPoint(bInfo.bgRect.x + offset.dx);
                float y0 = convertUnitToPoint(bInfo.bgRect.y - startY + offset.dy);
                float x1 = convertUnitToPoint(bInfo.bgRect.x + offset.dx + bInfo.bgRect.width);
                float y1 = convertUnitToPoint(bInfo.bgRect.y - startY + offset.dy + bInfo.bgRect.height);
                x1 -= x0;
                y1 -= y0;

                // A cell becomes a box only when grid lines are shown or it has a fill color.
                if (isshow || bInfo.fillColor != null) {
                    boxes.add(new GridBox(x0 + marginX, y0 + marginY, x1, y1, bInfo.fillColor));
                }
            }
        }
        Enumeration enum_boxes = boxes.I.elements();
        while (enum_boxes.hasMoreElements()) {
            Vector boxes_el = (Vector) enum_boxes.nextElement();
            int size_gb = boxes_el.size();
            while (--size_gb >= 0) {
                GridBox bb = (GridBox) boxes_el.elementAt(size_gb);
                int width = 1;
                // Fills and lines are shifted down by half the line width, 0.5 point.
                if (bb.D != null) {
                    writer.fillRect(bb.I, bb.Z + width / 2f, bb.C, bb.B,
                            bb.D);
                }
                // A line is drawn only when its color differs from the cell fill.
                if (isshow && colors != null && !colors.equals(bb.D)) {
                    writer.drawRect(bb.I, bb.Z + width / 2f, bb.C, bb.B - width / 2f, width,
                            1, colors);
                }

            }

        }
        Vector children = obj.getChildren();
        int size_child = children.size();
        while (--size_child >= 0) {
            JRObjectResult objChild = (JRObjectResult) children.elementAt(size_child);
            // Every child is cast to DSField, so crosstab children must be fields; none of them
            // gets a drill-down file link.
            deIndent((DSField) objChild, xOffset, startY, null);
        }
        offsets.pop();
    }

    /**
     * Draws an image stored in a binary column and the picture's border; the image is inset by the
     * border width on all sides when any side has a style.
     */
    void elements(DSPicture obj, int xOffset, int yOffset) {
        // draw image
        xOffset++;
        Box base = objectBox(obj, (Offset) offsets.peek(), xOffset, yOffset);
        Box bounds = new Box(base.x, base.y, base.I, base.Z);

        // The border width is converted to points once and used for both the inset and the border.
        int lineWidth = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(obj, "BorderWidth"), 72);
        boolean isshadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");

        int[] typ = new int[4];
        int len = 0;
        for (int i = 4; --i >= 0; ) {
            typ[i] = CCUtil.getIntPropertyByName(obj, BORDERLINENAME[i]);
            len += typ[i];
        }

        DbBinary oleData = CCUtil.getDbBinaryPropertyByName(obj, "ColumnName");
        if (!oleData.isNull()) {
            byte[] values = oleData.get();
            int media = (Integer) obj.getPropertyByName("MediaType").getObject();
            if (null != values) {
                // detect the image format from the data
                if (media == 2) {
                    if (values[0] == 'B' && values[1] == 'M') {
                        media = 1;
                    } else if (values[0] == 'G' && values[1] == 'I' && values[2] == 'F') {
                        media = 4;
                    } else if (values[0] == -1 && values[1] == -40 && values[2] == -1 && values[3] == -32) {
                        media = 0;
                    }
                }
                if (media == 4 || media == 0) {
                    Image img = PDFWriter.I.createImage(values);

                    if (len > 0) {
                        base.x += lineWidth;
                        base.y += lineWidth;
                        // The inset takes the width twice: width 100 and line width 2 give 96.
                        base.I -= lineWidth << 1;
                        base.Z -= lineWidth << 1;
                    }
                    // A shadow shortens the image by the shadow size on the right and bottom.
                    createChildren(obj, img, base.x, base.y,
                            isshadow ? base.I - shadow : base.I,
                            isshadow ? base.Z - shadow : base.Z);
                } else if (media == 1) {
                    BitmapReader bitmap = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(values)));
                    if (bitmap != null) {
                        Image img = PDFWriter.I.createImage(bitmap.getMemImgSrc());

                        // wait until the image is loaded
                        ExportUtil.waitImage(img);

                        if (len > 0) {
                            base.x += lineWidth;
                            base.y += lineWidth;
                            base.I -= lineWidth << 1;
                            base.Z -= lineWidth << 1;
                        }
                        createChildren(obj, img, base.x, base.y,
                                isshadow ? base.I - shadow : base.I,
                                isshadow ? base.Z - shadow : base.Z);
                    }
                }
            }
        }
        // The border is drawn on the original bounds, not on the inset image box.
        if (len > 0) {
            Color borderColor = CCUtil.getColorPropertyByName(obj, "BorderColor");
            if (isshadow) {
                Color shadowColor = CCUtil.getColorPropertyByName(obj,
                        "ShadowColor");
                drawBorder(bounds, null, borderColor, lineWidth, typ, isshadow, isshadow, isshadow,
                        isshadow, shadowColor, shadow);
            } else {
                drawBorder(bounds, null, borderColor, lineWidth, typ, false, false, false,
                        false, null, shadow);
            }
        } else {
            if (isshadow) {
                Color shadowColor = CCUtil.getColorPropertyByName(obj,
                        "ShadowColor");
                drawBorder(bounds, null, null, 0, null, isshadow, isshadow, isshadow, isshadow,
                        shadowColor, shadow);
            } else {
                drawBorder(bounds, null, null, 0, null, false, false, false, false, null,
                        shadow);
            }
        }
    }

    /**
     * Draws a user-defined object by loading its render class by name; hyperlink results draw text
     * or an image plus a URL link, others are painted as a component.
     */
    void endsWith(JRVisiableResult obj, int xOffset) throws IOException, DocumentException {
        Box pos = objectBox(obj, (Offset) offsets.peek(), xOffset, 0);

        // begin
        writer.I();

        writer.I(pos.x, pos.y, pos.I, pos.Z);
        try {
            // create the UDO render
            JRObjectRender udo = (JRObjectRender) DynamicClassManager.getInstance().getClass(
                    (String) obj.getPropertyByName("UDORenderName").getObject()).newInstance();

            if (udo != null) {
                udo.setProperty(obj);
                if (obj instanceof JHyperLinkRslt) {
                    Image image = (Image) obj.getPropertyByName("displayImage").getObject();
                    // Without a display image the link text is drawn line by line at the line
                    // positions, underlined in its fore color.
                    if (image == null) {
                        ExportTextStyle textFontStyle = hyperlinkStyle(obj);
                        // When hyperlinkStyle returned its cached entry, this sets underline on
                        // that entry itself.
                        textFontStyle.setUnderline(true, 1, textFontStyle.foreColor);
                        Box linkBox = new Box(pos.x, pos.y, pos.I, pos.Z);
                        Color bg = (Color) obj.getPropertyByName("background").getObject();
                        if (bg != null) {
                            writer.fillRect(pos.x, pos.y, pos.I, pos.Z, bg);
                        }

                        List lineinfos = ((JHyperLinkRslt) obj).getLines();
                        for (int i = 0; i < lineinfos.size(); i++) {
                            float x = linkBox.x + convertUnitToPoint(((JHyperlinkLineInfo) lineinfos.get(i)).getX());
                            float y = linkBox.y + convertUnitToPoint(((JHyperlinkLineInfo) lineinfos.get(i)).getY());
                            String line = ((JHyperlinkLineInfo) lineinfos.get(i)).getLine();

                            ExportText text = new ExportText(line, x, y, textFontStyle);
                            drawText(text);
                        }
                    } else if (image != null) {
                        createChildren(obj, image, pos.x, pos.y, pos.I, pos.Z);
                    }
                    try {
                        boolean enablelink = true;
                        // Without an EnableHyperlinkOnPDF property the link is drawn; only an
                        // explicit false turns it off.
                        if (obj.getPropertyByName("EnableHyperlinkOnPDF") != null) {
                            enablelink = CCUtil.getBooleanPropertyByName(obj, "EnableHyperlinkOnPDF");
                        }
                        if (enablelink) {
                            // Only the first hyperlink of the object is linked, over the whole
                            // box.
                            writer.drawURLLink(((HtmlGeneratable) obj).getHyperLinks()[0], pos.x, pos.y, pos.I, pos.Z);
                        }
                    } catch (Exception ex) {
                        if (JRLog.isError(2)) {
                            JRLog.error(2, 2401005, ex);
                        }
                    }
                } else {
                    Rectangle bound = obj.getBounds();
                    ((Component) udo).setBounds(bound);
                    if (!vectorChart) {
                        int width = bound.width;
                        int height = bound.height;
                        // This is not vector version
                        Image image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

                        Graphics csr = image.getGraphics();
                        csr.setColor(Color.WHITE);
                        csr.fillRect(0, 0, bound.width, bound.height);
                        // The clip keeps the component inside its bounds in both painting modes.
                        csr.setClip(0, 0, bound.width, bound.height);
                        ((Component) udo).paint(csr);
                        csr.dispose();
                        createChildren(obj, image, pos.x, pos.y, pos.I, pos.Z);
                    } else {
                        int width = pageWidth > bound.width ? pageWidth : bound.width;
                        int height = pageHeight > bound.height ? pageHeight : bound.height;
                        Graphics2D g2d = writer.getGraphics(width, height);

                        AffineTransform affinetransform = new AffineTransform();
                        affinetransform.scale(72F / Unit.getResolution(), 72F / Unit.getResolution());
                        affinetransform.translate((pos.x * Unit.getResolution()) / 72F, (pos.y * Unit.getResolution()) / 72F);
                        g2d.setTransform(affinetransform);
                        g2d.setClip(0, 0, bound.width, bound.height);
                        ((Component) udo).paint(g2d);
                        g2d.dispose();
                    }
                }
            }
        } catch (ClassNotFoundException exception) {
        } catch (InstantiationException exception) {
        } catch (IllegalAccessException exception) {
        }

        // end
        writer.Z();

    }

    /**
     * Builds the font style of a hyperlink UDO from its own property names; the style shares the
     * textStyles cache with fields and is cached only when none of its five font properties is
     * formula-driven.
     */
    private ExportTextStyle hyperlinkStyle(JRVisiableResult obj) {
        DSTemplatible template = obj.getTemplate();

        Object identifier = textStyles.get(template);
        if (null != identifier) {
            return (ExportTextStyle) identifier;
        }

        // special for hyperlink
        int itypeface = 0;

        // The size property must hold an Integer and the bold and italic properties Booleans, as
        // they are cast without checks.
        int fontSize = (Integer) obj.getPropertyByName("fontSize").getObject();
        float fontsize = toPointSize(fontSize);
        String fontName = (String) obj.getPropertyByName("fontFace").getObject();
        boolean isTrueType = FontSets.isTrueType(fontName);
        int typeface = trueTypeStyle(fontName, isTrueType);
        // A TrueType font's own style overrides the bold and italic properties.
        if (typeface != -1) {
            if ((typeface & 1) == 1) {
                itypeface |= Font.BOLD;
            }
            if ((typeface & 2) == 2) {
                itypeface |= Font.ITALIC;
            }
        } else {
            if ((Boolean) obj.getPropertyByName("fontBold").getObject()) {
                itypeface |= Font.BOLD;
            }
            if ((Boolean) obj.getPropertyByName("fontItalic").getObject()) {
                itypeface |= Font.ITALIC;
            }
        }

        Color fgcolor = (Color) obj.getPropertyByName("foreground").getObject();
        Font font = FontSets.getFont(fontName, itypeface, fontsize);
        boolean bold = isEmbedded(fontName);
        ExportTextStyle newText = new ExportTextStyle(fgcolor, font, bold);
        newText.setIsTureType(isTrueType);
        if (!CCUtil.isChangeByFormularProperty(obj, "foreground") &&
                !CCUtil.isChangeByFormularProperty(obj, "fontFace") &&
                !CCUtil.isChangeByFormularProperty(obj, "fontItalic") &&
                !CCUtil.isChangeByFormularProperty(obj, "fontBold") &&
                !CCUtil.isChangeByFormularProperty(obj, "fontSize")) {
            textStyles.put(template, newText);
            return newText;
        }
        return newText;
    }

    /**
     * Draws a shape's fill at once and queues its outline or line for the deferred pass; positions
     * use the base offset at the bottom of the stack, not the current one.
     */
    void error(DSShape obj, int xOffset) {

        Rectangle shapeBounds = new DSShapeRegion(obj, false).getShapeRegion();
        if (shapeBounds == null) {
            return;
        }

        Offset offset = (Offset) offsets.elementAt(0);
        float xpos = convertUnitToPoint(shapeBounds.x + offset.dx + xOffset) + marginX;
        float ypos = convertUnitToPoint(shapeBounds.y + offset.dy) + marginY;
        float w = convertUnitToPoint(shapeBounds.width);
        float h = convertUnitToPoint(shapeBounds.height);

        Color scolor = null;
        Color bcolor = null;
        int lsstyle = 0;
        float lswidth = 0;
        int type = obj.getObjectType();

        if (type != 22) {
            scolor = CCUtil.getColorPropertyByName(obj, "BorderColor");
            bcolor = CCUtil.getColorPropertyByName(obj, "Background");
            lsstyle = CCUtil.getIntPropertyByName(obj, "BorderStyle");

            // For filled shapes with a visible border the fill is inset by half the width, rounded
            // down: width 3 moves x and y by 1 and shrinks width and height by 3.
            lswidth = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(obj, "BorderWidth"), 72);
            if (lswidth > 0 && lsstyle != 0 && bcolor != null) {
                xpos += (((int) lswidth) >> 1);
                ypos += (((int) lswidth) >> 1);
                w -= lswidth;
                h -= lswidth;
            }
        } else {
            scolor = CCUtil.getColorPropertyByName(obj, "LineColor");
            lswidth = convertUnitToPoint(CCUtil.getFloatPropertyByName(obj, "LineWidth"));
            lsstyle = CCUtil.getIntPropertyByName(obj, "LineStyle");
        }

        // Lines are always queued, with their end point computed from the bounds; the outline of
        // the other shapes is queued only when it has a style, a color and a color different from
        // the fill.
        if (type == 22) {
            // line
            deferredBorders.addElement(new GeoBdrInfo(xpos, ypos, xpos + w, ypos + h, type, scolor, lswidth, lsstyle, -1,
                    -1, -1));
        } else if (type == 23) {
            // rectangle
            if (bcolor != null) {
                writer.fillRect(xpos, ypos, w, h, bcolor);
            }
            if ((lsstyle != 0) && (scolor != null) && !scolor.equals(bcolor)) {
                deferredBorders.addElement(new GeoBdrInfo(xpos, ypos, w, h, type, scolor, lswidth, lsstyle, -1, -1, -1));
            }
        } else if (type == 20) {
            // rounded rectangle
            int corner = Unit.convertUnitToPixel(CCUtil
                    .getIntPropertyByName(obj, "CornerFactor"));
            if (bcolor != null) {
                writer.fillRoundRect(xpos, ypos, w, h, corner, corner, bcolor);
            }

            if ((lsstyle != 0) && (scolor != null) && !scolor.equals(bcolor)) {
                deferredBorders.addElement(new GeoBdrInfo(xpos, ypos, w, h, type, scolor, lswidth, lsstyle, corner, -1, -1));
            }

        } else if (type == 19) {
            // ellipse, the outline is only drawn when it differs from the fill
            if (bcolor != null) {
                writer.fillOval(xpos, ypos, w, h, bcolor);
            }
            if ((lsstyle != 0) && (scolor != null) && !scolor.equals(bcolor)) {
                deferredBorders.addElement(new GeoBdrInfo(xpos, ypos, w, h, type, scolor, lswidth, lsstyle, -1, -1, -1));
            }

        } else if (type == 18) {
            // arc
            int startAngle = CCUtil.getIntPropertyByName(obj, "StartAngle");
            int arcAngle = CCUtil.getIntPropertyByName(obj, "ArcAngle");
            if (bcolor != null) {
                writer.fillArc(xpos, ypos, w, h, startAngle, arcAngle, bcolor);
            }
            if ((lsstyle != 0) && (scolor != null) && !scolor.equals(bcolor)) {
                deferredBorders.addElement(new GeoBdrInfo(xpos, ypos, w, h, type, scolor, lswidth, lsstyle, -1, startAngle,
                        arcAngle));
            }
        }
    }

    /**
     * Writes each registered drill-down page into its own file after the main document; links and
     * new drill-down files are turned off first, so the list does not grow while it is being
     * walked.
     */
    private void exportDrillDownPages(Stack files, Color backGround) throws IOException, DocumentException, JRStopEngineException {
        if (parameter.hasDrill() && drillDownFiles.size() > 0) {
            createLinks = false;
            String file;
            DSPage page;
            // one file for each drill-down page
            for (int i = 0; i < drillDownFiles.size(); i++) {
                // drillDownY 0 makes sections stack from the top of the page and makes invisible
                // objects exported; it is reset after each file.
                drillDownY = 0;

                file = (String) drillDownFiles.elementAt(i);
                page = (DSPage) drillDownPages.get(file);

                // Each file gets its page size, a fresh writer and a fresh PdfExt before the page
                // is exported.
                pageSize(page);
                createWriter(file);

                writer.open(new Dimension(pageWidth, pageHeight), backGround);
                exportPage(page);
                // Drill-down files are disposed directly, without a table of contents.
                writer.dispose();
                files.push(file);
                drillDownY = -1;
            }
        }
    }

    /**
     * Adds the table of contents when requested and the runtime passes the version check, then
     * disposes the writer. A version whose first three characters do not parse, such as "21-ea",
     * throws NumberFormatException.
     */
    private void finishWriter() throws NumberFormatException {
        if (parameter.hasToc()) {
            // At most the first three characters of the version are read. Example: "1.8.0_202" gives 1.8.
            String javaVersion = System.getProperty("java.version");
            // "11.0.2" gives 11.0 and "17" gives 17, both above the limit.
            float VM_VERSION = Float.valueOf(
                    "" + javaVersion.substring(0, Math.min(3, javaVersion.length()))).floatValue();

            if (VM_VERSION > 1.29f) {
                DSTOC tocNode = _commu.getDSTOC();
                if (null != tocNode && writer != null) {
                    // The TOC node tree is handed to the writer before disposal.
                    writer.I(tocNode.getTOCNode());
                }
            } else {
                if (JRLog.isTrace(3)) {
                    JRLog.trace(3, 3401003);
                }
            }
        }

        if (writer != null) {
            writer.dispose();
        }
    }

    /**
     * Appends ".pdf" unless the name already ends with it, case-sensitively.
     */
    String fillColor(String file) {
        return (file.endsWith(".pdf")) ? file : (file + ".pdf");
    }

    /**
     * Replaces each character of the listed set with '-', so "a/b(c)" becomes "a-b-c-"; used to
     * turn group values into file-name parts.
     */
    String fillOval(String name) {
        char ch;
        int il = name.length();
        for (int i = 0; i < il; i++) {
            ch = name.charAt(i);
            if ("\\/:*?\"<>|()".indexOf(ch) != -1) {
                name = name.replace(ch, '-');
            }
        }
        return name;
    }

    /**
     * A new PdfExt goes with each writer, so font state is not shared between files.
     */
    private void createWriter(String file) throws IOException, DocumentException {
        pdfExt = new PdfExt();
        writer = new PDFWriter(pdfExt, file, parameter);
        writer.setEncoding(_commu.getEncoding());
    }

    /**
     * Drops the last four characters, assumed to be ".pdf", then appends the name and ".pdf":
     * "out.pdf" and "_x" give "out_x.pdf".
     */
    static String I(String file, String name) {
        // strip the ".pdf" extension
        String filename = file.substring(0, file.length() - 4);
        return filename + name + ".pdf";

    }

    /**
     * Sets pageWidth, pageHeight, the margins and printableArea for one page, converting report
     * units to points; sizes larger than LIMITEDBOUND are clamped first.
     */
    private void pageSize(DSPage obj) {
        Rectangle page_rect = obj.getPageArea();

        printableArea = obj.getPrintableArea();
        page_rect.width = page_rect.width > LIMITEDBOUND ? LIMITEDBOUND : page_rect.width;
        page_rect.height = page_rect.height > LIMITEDBOUND ? LIMITEDBOUND : page_rect.height;
        printableArea.width = printableArea.width > LIMITEDBOUND ? LIMITEDBOUND : printableArea.width;
        printableArea.height = printableArea.height > LIMITEDBOUND ? LIMITEDBOUND : printableArea.height;

        // With noMargin the margins keep the zero set by init.
        if (!parameter.noMargin()) {
            marginX = Unit.convertUnitToPixel(printableArea.x, 72);
            marginY = Unit.convertUnitToPixel(printableArea.y, 72);
        }
        pageWidth = Unit.convertUnitToPixel(page_rect.width, 72);
        pageHeight = Unit.convertUnitToPixel(page_rect.height, 72);
    }

    /**
     * Maintains bookmarkName as a path of "_value" parts, one per group level, and returns the
     * parent name plus the sanitized path for the sections of types 515 and 518; other types
     * return null and leave the state alone.
     */
    private String drillDownName(DSSection obj, String parentBookmarkName) {
        int typ = obj.getObjectType();
        String name = null;

        if (typ == 515 || typ == 518) {
            // Moving up to a lower level keeps only the parts above it: from "_A_X" at level 2, a
            // level 1 section finds the first separator at index 0, so the path is emptied and
            // becomes "_B".
            if (obj.groupLevel < lastGroupLevel) {
                int index = -1;
                for (int i = 0; i < obj.groupLevel; i++) {
                    index = bookmarkName.indexOf(FILENAME_SEPARATE, index + 1);
                }
                bookmarkName = (index > 0) ? bookmarkName.substring(0, index) : "";
            } else if (obj.groupLevel == lastGroupLevel) {
                bookmarkName = bookmarkName.substring(0, bookmarkName.lastIndexOf(FILENAME_SEPARATE));
            }

            // the group value could be null
            String currentBookmarkName = ((obj.groupValue == null) ?
                    bookmarkName + FILENAME_SEPARATE + "NULL" :
                    bookmarkName + FILENAME_SEPARATE + obj.groupValue.toString());

            bookmarkName = currentBookmarkName;
            lastGroupLevel = obj.groupLevel;
            // Going down from "_A" at level 1 to level 2 with value "X" gives "_A_X" and the name
            // parent + "_A_X".
            name = parentBookmarkName + fillOval(currentBookmarkName);
        }
        return name;
    }

    /**
     * Registers a drill-down file and its page only for DB fields of groupable columns in group
     * sections, only when drill-down is on in a file export, and only while links are created. While the drill-down
     * files themselves are written, no further files are created.
     */
    private String drillDownFile(DSField obj) throws JRStopEngineException {
        // Returns the file name of the drill-down file for this field, with ".pdf" appended, and
        // registers the page that the communicator builds for it; returns null otherwise.
        String name = null;
        if (parameter.hasDrill() && createLinks && pdfFileName != null) {
            DSSection sect = obj.getSection();
            if (sect != null) {
                int typ = sect.getObjectType();
                if ((typ == 515 || typ == 518) && isGroupable(obj)) {
                    // The name is built from the main file name without its ".pdf" ending.
                    name = drillDownName(sect, pdfFileName.substring(0, pdfFileName.length() - 4));
                    if (name != null) {
                        name = fillColor(name);
                        drillDownFiles.addElement(name);
                        // The page is requested for the section's data stream, the current page,
                        // its record, its template and the template's BranchIdx.
                        DSPage p = _commu.getDrillDownPage(sect.getDataStream().getSubIndex(),
                                currentPageNum, sect.getRecordIndex(), sect.getTemplateIndex(),
                                (Integer) sect.getTemplate().getPropertyByName("BranchIdx")
                                        .getObject(), sect);
                        drillDownPages.put(name, p);
                    }
                }
            }
        }
        return name;
    }

    /**
     * Follows references of type 8192 until a result of another type is reached and returns that
     * result.
     */
    private JRObjectResult dereference(JRObjectResult obj) {
        JRObjectResult reference = obj;
        int t = reference.getObjectType();
        while (t == 8192) {
            reference = ((DSReference) reference).getRefData();
            t = reference.getObjectType();
        }
        return reference;
    }

    /**
     * Only results of type 258 are checked; they are read as database fields and their column
     * description decides.
     */
    private boolean isGroupable(DSField obj) {
        boolean ret = false;
        if (obj.getObjectType() == 258) {
            ret = ((DSDBField) obj).getValue().getColDesc().isGroupable();
        }
        return ret;
    }

    /**
     * Sets arabic as a side effect and returns true for Arabic or Hebrew; both sides of each test
     * go through Locale, so the comparison follows the runtime's language code normalization.
     */
    private boolean isRightToLeft() {
        arabic = _commu.getLocale().getLanguage().equals(new Locale("ar", "", "").getLanguage());
        return arabic || _commu.getLocale().getLanguage().equals(new Locale("iw", "", "").getLanguage());
    }

    /**
     * Adds a page jump when the object links to a page inside this export, otherwise a URL link
     * for unlinked objects while links are created.
     */
    private void addLink(JRObjectResult obj, Box contentPos) throws JRStopEngineException {

        int dest;
        if (pages != null) {
            // getChildren returns -1 when no page inside the export was found.
            dest = getChildren(pages.getCurrentCommunicator(), obj);
        } else {
            dest = -1;
        }

        if (dest != -1) {
            // Sets the page jump
            writer.drawLocalLink(dest, contentPos.x, contentPos.y, contentPos.I,
                    contentPos.Z);
        } else {
            // hyperlink
            if (obj.getLinkComm() == -1 && createLinks) {
                String urlLink = null;
                if (pages != null) {
                    urlLink = pages.getCurrentCommunicator().getLinkedInfo(obj.getLinkCondition());
                }
                if (null != urlLink) {
                    writer.drawURLLink(urlLink, contentPos.x, contentPos.y, contentPos.I,
                            contentPos.Z);
                }
            }
        }
    }

    /**
     * Returns true only for face names starting with "*" that appear in the embedded font list as
     * a substring; "*Arial" in "*Arial; *Times" gives true.
     */
    private boolean isEmbedded(String fontface) {
        boolean bold = false;
        if (embeddedFonts.length() > 0 && fontface.startsWith("*")) {

            bold = embeddedFonts.indexOf(fontface) > -1;
        }
        return bold;
    }

    /**
     * Maps paragraph text underline codes to drawing styles, for example 2 to 5, which drawText
     * draws as a double line; other objects and codes give 0.
     */
    private int underlineStyle(JRObjectResult obj, int type) {
        if (obj instanceof DSParagraphText) {
            switch (type) {
                case 1:
                    return 1;
                case 2:
                    return 5;
                case 3:
                    return 6;
                case 4:
                    return 3;
                case 5:
                    return 9;
                case 6:
                    return 7;
                case 7:
                    return 8;
                case 8:
                    return 10;
                case 9:
                    return 11;
                case 10:
                    return 4;
                case 11:
                    return 12;
                case 12:
                    return 13;
                case 13:
                    return 14;
                case 14:
                    return 15;
                case 15:
                    return 16;
                case 16:
                    return 17;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Reorders text for right-to-left display: the string is reversed, runs of other characters
     * are flipped back, mirrored characters are replaced, and Arabic text is shaped. For letters
     * p,q from the checked ranges followed by digits 1,2, the reverse 2,1,q,p becomes 1,2,q,p.
     */
    private String visualOrder(String inStr) {
        if (rightToLeft) {
            int statementLength = inStr.length();
            StringBuffer doubleline = new StringBuffer(statementLength);
            StringBuffer singleline = new StringBuffer(statementLength);

            String reverse = getColDesc(inStr);

            // Strings without a character from the checked ranges are returned unchanged.
            if (reverse == null) {
                return inStr;
            }

            char ch;
            char ch_visual;
            int type;
            int i;
            for (i = 0; i < statementLength; i++) {
                ch = reverse.charAt(i);
                // Letters from the checked ranges end the current run, which is appended reversed,
                // and are appended as they are.
                if (getBottomBorderWidth(ch)) {
                    if (singleline.length() != 0) {
                        doubleline.append(singleline.reverse().toString());
                        singleline = new StringBuffer();
                    }

                    doubleline.append(ch);
                } else {
                    // A character with a mirror entry ends the current run and is appended as its
                    // mirror.
                    ch_visual = (char) mirrorChars.get(ch);

                    if (ch_visual != 0) {
                        if (singleline.length() != 0) {
                            doubleline.append(singleline.reverse().toString());
                            singleline = new StringBuffer();
                        }

                        doubleline.append(ch_visual);
                    } else {
                        type = Character.getType(ch);
                        // Punctuation of these types also ends the current run and keeps its
                        // place.
                        if (type == Character.DASH_PUNCTUATION || type == Character.END_PUNCTUATION || type == Character.OTHER_PUNCTUATION || type == Character.PARAGRAPH_SEPARATOR) {
                            if (singleline.length() != 0) {
                                doubleline.append(singleline.reverse().toString());
                                singleline = new StringBuffer();
                            }

                            doubleline.append(ch);
                        } else {
                            singleline.append(ch);
                        }
                    }
                }
            }
            // The last run is flushed after the loop.
            if (singleline.length() != 0) {
                doubleline.append(singleline.reverse().toString());
            }
            inStr = doubleline.toString();
            if (arabic) {
                // Shaping runs on the reordered text.
                inStr = arabicShaping.shape(inStr);
            }
        }

        return inStr;
    }

    /**
     * True for characters from 0x0590 up to but not including 0x0700, the union of the two ranges
     * below.
     */
    boolean getBottomBorderWidth(char c) {
        return getBounds(c) || getBox(c);
    }

    /**
     * Range 0x0600 up to but not including 0x0700.
     */
    boolean getBounds(char c) {
        return c >= 0x0600 && c < 0x0700;
    }

    /**
     * Range 0x0590 up to but not including 0x0600.
     */
    boolean getBox(char c) {
        return c >= 0x0590 && c < 0x0600;
    }

    /**
     * Finds the absolute page inside the export that a linked object points to, or -1 when it has
     * no linked communicator, the communicator is missing or the linked page is negative.
     */
    int getChildren(Communicator comm, JRObjectResult obj) throws JRStopEngineException {
        int linkComm = obj.getLinkComm();
        int linkPage = -1;

        if (linkComm != -1) {
            Communicator subRpt = comm.getLinkedComm(linkComm);
            if (subRpt != null) {
                int childPageNum = subRpt.getLinkedPage(obj.getLinkCondition());
                if (childPageNum >= 0) {
                    linkPage = getClass(comm, linkComm, childPageNum);
                }
            }
        }

        return linkPage;
    }

    /**
     * Turns a page number inside a linked communicator into an absolute page by walking the
     * communicator tree in order from the root and adding the page counts of all nodes before the
     * target. If the root has 10 pages, a first child 5 and the target comes next, page 2 becomes
     * 17; when the target is never reached the full sum is returned.
     */
    int getClass(Communicator comm, int linkComm, int linkPage) {
        if (linkComm != -1 || linkPage != -1) {
            // walks the communicator tree in order and adds the page counts of the
            // communicators before the linked one
            CommNode root = new CommNode(_commu);
            TreeIterater iter = new TreeIterater(root, false);
            Communicator parent = comm.getLinkedComm(linkComm);
            Communicator child;
            CommNode childNode;

            while ((childNode = (CommNode) iter.next()) != null) {
                child = childNode.getComm();
                if (child == parent) {
                    return linkPage;
                }
                linkPage += child.getPageNum();
            }
        }

        return linkPage;
    }

    /**
     * Returns the reversed string, for example "ab" becomes "ba". It returns null when the string
     * holds no Hebrew or Arabic letter. Characters are swapped from the middle outward.
     */
    String getColDesc(String str) {
        char[] tmp = str.toCharArray();
        int len = tmp.length - 1;
        char ch;
        boolean hasBidi = false;
        // Swapping from the middle outward reverses the array in place and checks each swapped
        // pair for a letter from the checked ranges.
        for (int i = (len - 1) >> 1; i >= 0; i--) {
            ch = tmp[i];
            tmp[i] = tmp[len - i];
            tmp[len - i] = ch;
            if (!hasBidi) {
                hasBidi = getBottomBorderWidth(tmp[i]) || getBottomBorderWidth(tmp[len - i]);
            }
        }
        // the middle character of an odd-length string stays in place
        if (!hasBidi && (len & 1) == 0) {
            hasBidi = getBottomBorderWidth(tmp[len >> 1]);
        }

        return hasBidi ? new String(tmp) : null;
    }

    /**
     * Picks a pattern by style: 1 diagonal lines every 2 points, 2 horizontal lines, 3 vertical
     * lines, 4 both, every 6 points, 5 diagonal lines every 6 points; other styles and a null
     * color draw nothing.
     */
    private void drawPattern(Box rect, Color patternColor, int patternStyle) {
        if (patternColor == null) {
            return;
        }
        switch (patternStyle) {
            case 1:
                drawDiagonalPattern(rect, 2, patternColor);
                break;
            case 2:
                drawGridPattern(rect, 6, 1, patternColor);
                break;
            case 3:
                drawGridPattern(rect, 6, 2, patternColor);
                break;
            case 4:
                drawGridPattern(rect, 6, 3, patternColor);
                break;
            case 5:
                drawDiagonalPattern(rect, 6, patternColor);
                break;
            default:
                break;
        }
    }

    /**
     * Draws parallel diagonal lines spaced by size in three phases: from the top edge to the left
     * edge, then across the long side, then from the right edge to the bottom. For a box at 0,0 of
     * 20 by 6 with size 2 the lines run (2,0)-(0,2), (4,0)-(0,4), then (6,0)-(0,6) up to
     * (18,0)-(12,6), then from (20,0)-(14,6) to (20,6)-(20,6).
     */
    private void drawDiagonalPattern(Box content, int size, Color patternColor) {
        float startX = content.x;
        float x1 = content.x;
        float startY = content.y;
        float y1 = content.y;
        float endX = content.x + content.I;
        float endY = content.y + content.Z;

        float width = 1;
        // A zero-length line marks the top-left corner.
        writer.drawLine(startX, startY, startX, startY, width, 1, patternColor);
        // Wide boxes sweep along the top edge, tall boxes along the left edge.
        if (content.I > content.Z) {
            while ((startY + size) < endY) {
                writer.drawLine(startX + size, y1, x1, startY + size, width, 1, patternColor);
                startX += size;
                startY += size;
            }
            float tempX2, tempY2;
            tempX2 = startX + size;
            tempY2 = startY + size - endY + x1;
            while ((tempX2) < endX) {
                writer.drawLine(tempX2, y1, tempY2, endY, width, 1, patternColor);
                tempX2 += size;
                tempY2 += size;
            }
            float tempY3 = tempX2 - endX + y1;
            while ((tempY3) <= endY) {
                writer.drawLine(endX, tempY3, tempY2, endY, width, 1, patternColor);
                tempY3 += size;
                tempY2 += size;
            }
        } else {
            while ((startX + size) < endX) {
                writer.drawLine(startX + size, y1, x1, startY + size, width, 1, patternColor);
                startX += size;
                startY += size;
            }
            float tempX2, tempY2;
            tempX2 = startY + size;
            tempY2 = startX + size - endX + y1;
            while ((tempX2) < endY) {
                writer.drawLine(endX, tempY2, x1, tempX2, width, 1, patternColor);
                tempX2 += size;
                tempY2 += size;
            }
            tempX2 = tempX2 - endY + x1;
            while ((tempX2) <= endX) {
                writer.drawLine(endX, tempY2, tempX2, endY, width, 1, patternColor);
                tempX2 += size;
                tempY2 += size;
            }
        }

    }

    /**
     * Bit 1 draws horizontal lines and bit 2 vertical ones, so style 3 draws both; the first line
     * lies size minus one in from the start and the lines run up to one past the end: for y from 0
     * to 20 with size 6 they fall at 5, 11 and 17.
     */
    private void drawGridPattern(Box content, int size, int patternStyle, Color patternColor) {
        float startX = content.x;
        float endX = content.x + content.I;
        float startY = content.y;
        float endY = content.y + content.Z;
        float i;
        int width = 1;
        if ((patternStyle & 1) != 0) {
            for (i = startY + size - 1; i < endY + 1; i = i + size) {
                writer.drawLine(startX, i, endX, i, width, 1, patternColor);
            }
        }
        if ((patternStyle & 2) != 0) {
            for (i = startX + size - 1; i < endX + 1; i = i + size) {
                writer.drawLine(i, startY, i, endY, width, 1, patternColor);
            }
        }
    }

    /**
     * Fills an object's background in points relative to the current offset and returns its box,
     * also when there is no background.
     */
    private Box fillObjectBackground(JRVisiableResult obj, int xOffset, int yOffset) {
        Offset offset = (Offset) offsets.peek();
        float xpos = convertUnitToPoint(obj.getX() + offset.dx + xOffset) + marginX;
        float ypos = convertUnitToPoint(getY(obj, yOffset) + offset.dy) + marginY;
        float w = convertUnitToPoint(obj.getWidth());
        float h = convertUnitToPoint(obj.getHeight());

        // cover back ground
        Color bg = CCUtil.getColorPropertyByName(obj, "Background");

        if (bg != null) {
            writer.fillRect(xpos, ypos, w, h, bg);
        }
        return new Box(xpos, ypos, w, h);
    }

    /**
     * Returns AWT font style bits: a TrueType font's own style wins, bit 1 giving bold and bit 2
     * italic, so 3 gives BOLD and ITALIC; otherwise the Bold and Italic properties decide.
     */
    private int styleFlags(JRObjectResult obj, String fontName, boolean isTrueType) {
        int itypeface = 0;
        int typeface = trueTypeStyle(fontName, isTrueType);
        if (typeface != -1) {
            if ((typeface & 1) == 1) {
                itypeface |= Font.BOLD;
            }
            if ((typeface & 2) == 2) {
                itypeface |= Font.ITALIC;
            }
        } else {
            if (CCUtil.getBooleanPropertyByName(obj, "Bold")) {
                itypeface |= Font.BOLD;
            }
            if (CCUtil.getBooleanPropertyByName(obj, "Italic")) {
                itypeface |= Font.ITALIC;
            }
        }
        return itypeface;
    }

    /**
     * Same as styleFlags but reading the title bold and italic properties.
     */
    private int titleStyleFlags(JRObjectResult obj, String fontName, boolean isTrueType) {
        int itypeface = 0;
        int typeface = trueTypeStyle(fontName, isTrueType);
        if (typeface != -1) {
            if ((typeface & 1) == 1) {
                itypeface |= Font.BOLD;
            }
            if ((typeface & 2) == 2) {
                itypeface |= Font.ITALIC;
            }
        } else {
            if (CCUtil.getBooleanPropertyByName(obj, "TitleBold")) {
                itypeface |= Font.BOLD;
            }
            if (CCUtil.getBooleanPropertyByName(obj, "TitleItalic")) {
                itypeface |= Font.ITALIC;
            }
        }
        return itypeface;
    }

    /**
     * Returns -1 for fonts that are not TrueType, which sends the callers to the properties.
     */
    private static int trueTypeStyle(String fontName, boolean isTrueType) {
        int typeface = -1;
        if (isTrueType) {
            typeface = FontSets.getTrueTypeFontStyle(fontName);
        }
        return typeface;
    }

    /**
     * Font sizes are converted like every other length, from report units to points.
     */
    private float toPointSize(float fontsize) {
        fontsize = convertUnitToPoint(fontsize);
        return fontsize;
    }

    /**
     * @return true if charts are exported as vectors, false otherwise.
     */
    public boolean isVectorExportChart() {
        return vectorChart;
    }

    /**
     * Replays one queued shape border with the writer call that matches its type; types other than
     * 23, 20, 22, 18 and 19 draw nothing.
     */
    void getDataStream(GeoBdrInfo geo) {
        switch (geo.I) {
            case 23:
                writer.drawRect(geo.F, geo.J, geo.S, geo.A, geo.E, geo.Z, geo.G);
                break;
            case 20:
                writer.drawRoundRect(geo.F, geo.J, geo.S, geo.A, geo.C, geo.C, geo.E,
                        geo.Z, geo.G);
                break;
            case 22:
                writer.drawLine(geo.F, geo.J, geo.S, geo.A, geo.E, geo.Z, geo.G);
                break;
            case 18:
                writer.drawArc(geo.F, geo.J, geo.S, geo.A, geo.B, geo.D, geo.E, geo.Z, geo.G);
                break;
            case 19:
                writer.drawOval(geo.F, geo.J, geo.S, geo.A, geo.E, geo.Z, geo.G);
                break;
            default:
                break;
        }
    }

    /**
     * Gives an object's y relative to its container, trying in order: stacked drill-down sections,
     * page children and tables at their own y, objects with a zero start position and subreports
     * at y minus yOffset, and sections with a start position.
     */
    private int getY(JRVisiableResult obj, int yOffset) {
        // With drillDownY set, each section takes the running position and moves it down by its
        // height: sections of height 100 and 50 get 0 and 100.
        if (obj instanceof DSSection && drillDownY != -1) {
            int ypos = drillDownY;
            drillDownY += obj.getHeight();
            return ypos;
        } else if (obj.getParent() instanceof DSPage) {
            return obj.getY();
        } else if (obj instanceof DSTable) {
            return obj.getY();
        } else if (obj.getStartYPos() == 0) {
            return obj.getY() - yOffset;
        } else if (obj instanceof DSSubReport) {
            return obj.getY() - yOffset;
        }
        // sections with a start position
        else if (obj instanceof DSSection) {
            int result = 0;
            if (obj.getStartYPos() != 0) {

                int ysub = 0;
                if (obj instanceof DSSection) {
                    JRObjectResult par = (JRObjectResult) ((DSSection) obj).getParent();
                    // Inside a parent of type 45, or of type 33 when the section is embedded, the
                    // section's y minus the parent's start position is used, never below 0: 500
                    // with start 300 gives 200, 200 gives 0. Other parents give 0.
                    if (par.getObjectType() == 45
                            || (par.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(obj, "Embedded"))) {
                        ysub = ((DSSection) obj).getY()
                                - ((DSSubReport) par).getStartYPos();
                        ysub = Math.max(0, ysub);
                    }
                }
                if (ysub <= 0) {
                    ysub = 0;
                }
                result = ysub;
            }
            return result;
        }
        return 0;
    }

    /**
     * Draws the watermark text block repeatedly along a diagonal, starting 2 by 1 inches in and
     * stepping 3 by 2 inches, as long as either coordinate is still inside the page. On a 612 by
     * 792 point page the blocks fall at x 144, 360, 576, 792 and 1008 and stop when y reaches 792.
     */
    void getDbBinaryPropertyByName() throws IOException, DocumentException {

        int x = Unit.convertInchToPixel(2, 72);
        int y = Unit.convertInchToPixel(1, 72);

        int tdx = Unit.convertInchToPixel(3, 72);
        int tdy = Unit.convertInchToPixel(2, 72);

        while (x < pageWidth || y < pageHeight) {

            // Each of the three lines is centered by subtracting half of a constant from the
            // anchor, and the first and last lines are moved 5 points beyond half of another
            // constant up and down.
            int x1 = x - TW / 2;
            int x2 = x - BW1 / 2;
            int x3 = x - BW2 / 2;
            int y1 = y - BH / 2 - 5;
            int y2 = y;
            int y3 = y + BH / 2 + 5;

            writer.setFont(FT, false);
            writer.drawString("JReport Evaluation Copy", x1 + marginX, y1
                    + marginY, DEF_COLOR);

            writer.setFont(FB, false);
            writer.drawString(CONTACT, x2 + marginX, y2 + marginY,
                    DEF_COLOR);

            writer.drawString(PHONE, x3 + marginX, y3 + marginY, DEF_COLOR);

            x += tdx;
            y += tdy;
        }

    }

    /**
     * Draws a border with one color and width on all four sides; a null color draws no lines, only
     * the shadow.
     */
    private void drawBorder(Box rect, Color bgColor, Color borderColor, float borderWidth, int[] style, boolean bottom, boolean right, boolean indentBottom, boolean indentRight, Color shadowColor,
            int shadow)
    {
        Color[] c = null;
        float[] w = new float[ 4 ];
        if (borderColor != null)
        {
            c = new Color[ 4 ];
            c[ 3 ] = borderColor;
            c[ 1 ] = borderColor;
            c[ 2 ] = borderColor;
            c[ 0 ] = borderColor;
        }
        w[ 3 ] = borderWidth;
        w[ 1 ] = borderWidth;
        w[ 2 ] = borderWidth;
        w[ 0 ] = borderWidth;
        drawBorders(rect, bgColor, c, w, style, bottom, right, indentBottom, indentRight, shadowColor, shadow);
    }

    /**
     * Draws up to four border lines and the shadow strips of a box: index 0 is the top, 1 the
     * left, 2 the bottom and 3 the right. The lines use the box shortened by the shadow, while the
     * shadow strips use the full box.
     */
    private void drawBorders(Box rect, Color bgColor, Color[] borderColor, float[] border, int[] style,
            boolean bottom, boolean right, boolean indentBottom, boolean indentRight,
            Color shadowColor, int shadow)
    {

        float width, height;
        width = rect.I;
        height = rect.Z;

        // Includes shadow
        if (bottom)
        {
            //  down
            height -= shadow;
        }

        if (right)
        {
            // right
            width -= shadow;
        }

        // Consider the frame
        if (borderColor != null)
        {
            float bottomdrawY;
            float rightdrawX;
            // A side is drawn only when it has a width, a color different from the background and
            // a non-zero style.
            if (border[ 0 ] > 0 && borderColor[ 0 ] != null && !borderColor[ 0 ].equals(bgColor) && style[ 0 ] != 0)
            {
                if (style[ 0 ] != 5)
                {
                    // Lines lie half their width inside the edge so the whole stroke stays in the
                    // box.
                    writer.drawLine(rect.x, border[ 0 ] / 2 + rect.y, width + rect.x, border[ 0 ] / 2 + rect.y, border[ 0 ], style[ 0 ],
                            borderColor[ 0 ]);
                } else
                {
                    // Style 5 draws two solid lines of the full width, the second two widths
                    // further in: with width 1 the top lines lie at 0.5 and 2.5 below the top.
                    writer.drawLine(rect.x, border[ 0 ] / 2 + rect.y, width + rect.x, border[ 0 ] / 2 + rect.y, border[ 0 ], 1,
                            borderColor[ 0 ]);
                    writer.drawLine(rect.x, border[ 0 ] * 2 + border[ 0 ] / 2 + rect.y, width + rect.x, border[ 0 ] * 2 + border[ 0 ] / 2 + rect.y, border[ 0 ],
                            1, borderColor[ 0 ]);
                }
            }

            if (border[ 2 ] > 0 && borderColor[ 2 ] != null && !borderColor[ 2 ].equals(bgColor) && style[ 2 ] != 0)
            {
                bottomdrawY = height - border[ 2 ] / 2;

                if (style[ 2 ] != 5)
                {
                    writer.drawLine(rect.x, bottomdrawY + rect.y, width + rect.x, bottomdrawY + rect.y, border[ 2 ], style[ 2 ], borderColor[ 2 ]);
                } else
                {
                    writer.drawLine(rect.x, bottomdrawY + rect.y, width + rect.x, bottomdrawY + rect.y, border[ 2 ], 1,
                            borderColor[ 2 ]);
                    writer.drawLine(rect.x, height - border[ 2 ] * 2 - border[ 2 ] / 2 + rect.y, width + rect.x,
                            height - border[ 2 ] * 2 - border[ 2 ] / 2 + rect.y, border[ 2 ], 1, borderColor[ 2 ]);
                }
            }

            if (border[ 1 ] > 0 && borderColor[ 1 ] != null && !borderColor[ 1 ].equals(bgColor) && style[ 1 ] != 0)
            {
                if (style[ 1 ] != 5)
                {
                    writer.drawLine(border[ 1 ] / 2 + rect.x, rect.y, border[ 1 ] / 2 + rect.x, height + rect.y, border[ 1 ], style[ 1 ],
                            borderColor[ 1 ]);
                } else
                {
                    writer.drawLine(border[ 1 ] / 2 + rect.x, rect.y, border[ 1 ] / 2 + rect.x, height + rect.y, border[ 1 ], 1,
                            borderColor[ 1 ]);
                    writer.drawLine(border[ 1 ] * 2 + border[ 1 ] / 2 + rect.x, rect.y, border[ 1 ] * 2 + border[ 1 ] / 2 + rect.x, height + rect.y,
                            border[ 1 ], 1, borderColor[ 1 ]);
                }
            }
            if (border[ 3 ] > 0 && borderColor[ 3 ] != null && !borderColor[ 3 ].equals(bgColor) && style[ 3 ] != 0)
            {
                rightdrawX = width - border[ 3 ] / 2;
                if (style[ 3 ] != 5)
                {
                    writer.drawLine(rightdrawX + rect.x, +rect.y, rightdrawX + rect.x, height + rect.y, border[ 3 ], style[ 3 ], borderColor[ 3 ]);
                } else
                {
                    writer.drawLine(rightdrawX + rect.x, rect.y, rightdrawX + rect.x, height + rect.y, border[ 3 ], 1,
                            borderColor[ 3 ]);
                    writer.drawLine(width - border[ 3 ] * 2 - border[ 3 ] / 2 + rect.x, rect.y, width - border[ 3 ] * 2 - border[ 3 ] / 2 + rect.x,
                            height + rect.y, border[ 3 ], 1, borderColor[ 3 ]);
                }
            }
        }

        // consider shadow
        if ((bottom || right) && shadowColor != null && shadow > 0)
        {
            // down
            if (bottom)
            {
                int xOffse = 0;
                if (indentBottom)
                {
                    xOffse = shadow;
                }
                // The bottom strip starts one shadow size in when indented, and spans the rest of
                // the box width.
                writer.fillRect(xOffse + rect.x, rect.Z - shadow + rect.y, rect.I - xOffse, shadow, shadowColor);
            }

            // right
            if (right)
            {
                int yOffse = 0;
                if (indentRight)
                {
                    yOffse = shadow;
                }
                // The right strip starts one shadow size down when indented, and spans the rest of
                // the box height.
                writer.fillRect(rect.I - shadow + rect.x, yOffse + rect.y, shadow, rect.Z - yOffse, shadowColor);
            }
        }
    }

    private void drawBorderLine(ExportLine l) {
        ExportLineStyle style = l.D;
        if (style != null && style.C != null && style.I > 0) {
            float width = style.I;
            if (style.Z == 5) {
                // double line
                if (width < 3) {
                    writer.drawLine(l.I, l.Z, l.C, l.B, style.I, 1, style.C);
                } else {
                    if (l.I == l.C) {
                        writer.drawLine(l.I, l.Z, l.C, l.B, width / 3, 1, style.C);
                        writer.drawLine(l.I + width * 2 / 3, l.Z, l.C + width * 2 / 3, l.B, width / 3, 1,
                                style.C);
                    } else if (l.Z == l.B) {
                        writer.drawLine(l.I, l.Z, l.C, l.B, width / 3, 1, style.C);
                        writer.drawLine(l.I, l.Z + width * 2 / 3, l.C, l.B + width * 2 / 3, width / 3, 1,
                                style.C);
                    }
                }
            } else if (style.Z != 0) {
                writer.drawLine(l.I, l.Z, l.C, l.B, width, style.Z, style.C);
            }
        }
    }

    /**
     * Fills a rectangle with its fill pattern, as an image for pattern type 2 with gradient style
     * 1 and as vector drawing otherwise.
     */
    private void fillPatternRect(ExportRectangle cRect) {
        if (cRect.K == null) {
            return;
        }

        Box box = new Box(cRect.I);
        if (box != null) {
            FillPatternAdapter adapter = new FillPatternAdapter(cRect.K);
            if ((cRect.K.getFillPatternType() == 2) &&
                    (cRect.K.getGradientStyle() == 1)) {
                // The image has the box size in points, is filled white first and is then drawn at
                // the box position.
                Image image = new BufferedImage((int) box.I, (int) box.Z, BufferedImage.TYPE_INT_RGB);

                Graphics graphics = image.getGraphics();
                graphics.setColor(Color.WHITE);
                graphics.fillRect(0, 0, (int) box.I, (int) box.Z);
                Rectangle clientBox = new Rectangle(0, 0, (int) box.I, (int) box.Z);
                adapter.fillPattern(graphics, clientBox);
                createChildren(null, image, box.x, box.y, box.I, box.Z);
            } else {
                int width = (int) box.I;
                int height = (int) box.Z;

                // The size is taken to device units because the graphics transform scales device
                // units back to points: 72 points at a resolution of 96 become 96 units.
                width = Unit.convertTwoRes(width, 72, Unit.getResolution());
                height = Unit.convertTwoRes(height, 72, Unit.getResolution());


                Graphics2D g2d = vectorGraphics(box);
                Rectangle clientBox = new Rectangle(0, 0, width, height);
                adapter.fillPattern(g2d, clientBox);
                g2d.dispose();
            }
        }
    }

    /**
     * Creates writer graphics at least the size of the page, scaled from device units to points
     * and moved to the box position, as in the other vector paths.
     */
    private Graphics2D vectorGraphics(Box box) {
        float width = pageWidth > box.I ? pageWidth : box.I;
        float height = pageHeight > box.Z ? pageHeight : box.Z;
        Graphics2D g2d = writer.getGraphics(width, height);

        AffineTransform affinetransform = new AffineTransform();
        affinetransform.scale(72F / Unit.getResolution(), 72F / Unit.getResolution());
        affinetransform.translate((box.x * Unit.getResolution()) / 72F, (box.y * Unit.getResolution()) / 72F);

        g2d.setTransform(affinetransform);
        return g2d;
    }

    /**
     * Fills a rectangle's background: a non-color fill pattern replaces the fill, the shadow
     * shortens the box, and a round joint fills with corner radius M.
     */
    private void fillRectangle(ExportRectangle cRect) {
        Box box = new Box(cRect.I);
        if (box == null) {
            return;
        }

        if (cRect.K != null && cRect.K.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
            fillPatternRect(cRect);
            return;
        }

        // Consider the shadow
        if (cRect.J) {
            // the lower edge
            box.Z -= cRect.H;
        }

        if (cRect.S) {
            // Right
            box.I -= cRect.H;
        }

        float radius;
        if (cRect.F != null) {
            if (cRect.L == BorderProperties.BORDERJOINT_ROUND) {
                radius = cRect.M;
                writer.fillRoundRect(box.x, box.y, box.I, box.Z, radius, radius, cRect.F);
            } else {
                writer.fillRect(box.x, box.y, box.I, box.Z, cRect.F);
            }
        }

    }

    /**
     * Draws a rectangle's borders after its contents: a round joint draws one rounded outline from
     * cRect.B's settings; otherwise each present side is drawn half its width inside the box
     * shortened by the shadow, and the shadow strips follow.
     */
    private void drawRectangleBorder(ExportRectangle cRect) {
        Box box = new Box(cRect.I);
        if (box == null) {
            return;
        }

        if (cRect.L == BorderProperties.BORDERJOINT_ROUND) {
            float radius = cRect.M;
            ExportLineStyle c = cRect.B;
            if (c != null) {
                writer.drawRoundRect(box.x, box.y, box.I, box.Z, radius, radius, c.I, c.Z, c.C);
            }
        } else {
            // Consider the shadow
            if (cRect.J) {
                // Lower
                box.Z -= cRect.H;
            }
            if (cRect.S) {
                // Right
                box.I -= cRect.H;
            }

            ExportLineStyle c = cRect.Z;
            float p = 0;
            ExportLine l = null;
            if (c != null) {
                p = c.I / 2;
                l = new ExportLine(box.x + p, box.y, box.x + p, box.y + box.Z);
                l.setExpLineStyle(c);
                drawBorderLine(l);
            }

            c = cRect.B;
            if (c != null) {
                p = c.I / 2;
                l = new ExportLine(box.x, box.y + p, box.x + box.I, box.y + p);
                l.setExpLineStyle(c);
                drawBorderLine(l);
            }

            c = cRect.C;
            if (c != null) {
                p = c.I / 2;
                l = new ExportLine(box.x + box.I - p, box.y, box.x + box.I - p, box.y + box.Z);
                l.setExpLineStyle(c);
                drawBorderLine(l);
            }

            c = cRect.D;
            if (c != null) {
                p = c.I / 2;
                l = new ExportLine(box.x, box.y + box.Z - p, box.x + box.I, box.y + box.Z - p);
                l.setExpLineStyle(c);
                drawBorderLine(l);
            }

            // Shadow strips are drawn after the border lines.
            getExportPages(cRect);
        }
    }

    /**
     * Fills the bottom and right shadow strips of a rectangle, using the full box, when a shadow
     * side, a color and a positive size are present; the indent flags move each strip's start by
     * the shadow size.
     */
    void getExportPages(ExportRectangle cRect) {
        Box box = new Box(cRect.I);

        // if Shadow and need print shadow
        if ((cRect.J || cRect.S) && cRect.G != null && cRect.H > 0) {
            int xOffse = 0;
            int yOffse = 0;

            // down
            if (cRect.J) {
                if (cRect.A) {
                    xOffse = cRect.H;
                }
                writer.fillRect(xOffse + box.x, box.Z - cRect.H + box.y, box.I - xOffse, cRect.H, cRect.G);
            }

            // right
            if (cRect.S) {
                if (cRect.E) {
                    yOffse = cRect.H;
                }
                writer.fillRect(box.I - cRect.H + box.x, yOffse + box.y, cRect.H, box.Z - yOffse,
                        cRect.G);
            }
        }
    }

    /**
     * Draws one text string at its baseline, y plus the font ascent, and its underline or
     * strikeout measured with the PDF base font's width.
     */
    private void drawText(ExportText textFont) throws IOException, DocumentException {
        String text = textFont.I;
        ExportTextStyle textStyle = textFont.Z;
        Font font = textStyle.font;
        if (textStyle.foreColor == null || text == null || text.length() == 0 || font == null) {
            return;
        }
        BaseFont bf = pdfExt.getBaseFont(text, font, textStyle.fontFlag, textStyle.isTrueType);

        float size = font.getSize2D();
        writer.setFont(font, textStyle.fontFlag);
        FontMetrics fontMetrics = PDFWriter.getFontMetrics(font);
        int ascent = fontMetrics.getAscent();
        // The line width is a tenth of the font size, plus 2 for bold fonts, times three quarters,
        // at least 1: size 12 bold gives 1.05 and size 10 gives 0.75, raised to 1.
        float sixlines = (font.getSize() + (font.isBold() ? 2 : 0)) / 10f;
        float lineWidth = sixlines * 3f / 4f;
        if (lineWidth <= 1) {
            lineWidth = 1;
        }
        float x = textFont.x;
        float y = textFont.y;

        writer.drawString(text, bf, size, x, y + ascent, textStyle.foreColor);

        if (textStyle.underline && textStyle.underlineColor != null) {
            float textWidthY = bf.getWidthPoint(text, size);
            // Underline style 5 draws two lines, at one point and at two points plus half the line
            // width below the baseline.
            if (textStyle.underlineWidth == 5) {
                // double underline
                writer.drawLine(x, (y + 1) + ascent, x + textWidthY, (y + 1) + ascent, lineWidth,
                        1, textStyle.underlineColor);

                writer.drawLine(x, (((y + 2) + ascent) + (lineWidth / 2)), x
                        + textWidthY, (((y + 2) + ascent) + (lineWidth / 2)), lineWidth, 1,
                        textStyle.underlineColor);
            } else {
                writer.drawLine(x, (y + 2) + ascent, x + textWidthY, (y + 2) + ascent, lineWidth,
                        textStyle.underlineWidth, textStyle.underlineColor);
            }
        }

        if (textStyle.strikethrough && textStyle.strikethroughColor != null) {
            float strikeoutwidthY = bf.getWidthPoint(text, size);
            // The strikeout lies at half the integer line height plus one; a height of 15 gives 7
            // plus one.
            int strikeoutYPos = fontMetrics.getHeight();
            if (textStyle.strikethroughWidth == 5) {
                // double strikeout
                writer.drawLine(x, (y + strikeoutYPos / 2) + 1, x + strikeoutwidthY,
                        (y + strikeoutYPos / 2) + 1, lineWidth, 1, textStyle.strikethroughColor);

                writer
                        .drawLine(x, (((y + strikeoutYPos / 2) + 2) + (lineWidth / 2)), x
                                + strikeoutwidthY, (((y + strikeoutYPos / 2) + 2) + (lineWidth / 2)),
                                lineWidth, 1, textStyle.strikethroughColor);
            } else {
                writer.drawLine(x, (y + strikeoutYPos / 2) + 1, x + strikeoutwidthY,
                        (y + strikeoutYPos / 2) + 1, lineWidth, textStyle.strikethroughWidth, textStyle.strikethroughColor);
            }
        }

    }

    /**
     * Draws a line of field text like drawText, but uses the style's stored ascent and can
     * right-align text itself.
     */
    private void drawFieldText(ExportText textFont, Box attachedBox) throws IOException, DocumentException {

        String stringy = textFont.I;
        ExportTextStyle textStyle = textFont.Z;
        Font font = textStyle.font;

        if (textStyle.foreColor == null || stringy == null || stringy.length() == 0 || font == null) {
            return;
        }

        BaseFont curbasefont = pdfExt.getBaseFont(stringy, font, textStyle.fontFlag, textStyle.isTrueType);

        float size = font.getSize2D();

        writer.setFont(font, textStyle.fontFlag);

        // Text vertical position
        int ytoc = textStyle.ascent;
        float x = textFont.x;
        float y = textFont.y;

        float textWidthX = -1;
        // Right alignment is computed here only for fonts that are not TrueType and only when an
        // attached box is given: a box at x 100 and 80 wide with text 30 points wide puts the text
        // at 148.
        if ((textFont.Z.alignment == 1)) {
            // right alignment is computed here for fonts which are not True Type
            if (!FontSets.isTrueType(font.getFontName())) {
                if (attachedBox != null) {
                    textWidthX = curbasefont.getWidthPoint(stringy, size);
                    x = attachedBox.x + attachedBox.I - textWidthX - 2;
                }
            }
        }

        writer.drawString(stringy, curbasefont, size, x, y + ytoc, textStyle.foreColor);

        if (textStyle.underline && textStyle.underlineColor != null) {
            // The text width is measured at most once and shared by the underline and strikeout.
            if (textWidthX == -1) {
                textWidthX = curbasefont.getWidthPoint(stringy, size);
            }

            float sixlines = (font.getSize() + (font.isBold() ? 2 : 0)) / 10f;
            float lineWidth = sixlines * 3f / 4f;
            if (lineWidth <= 1) {
                lineWidth = 1;
            }

            if (textStyle.underlineWidth == 5) {
                // double underline
                writer.drawLine(x, (y + ytoc) + 1, x + textWidthX, (y + ytoc) + 1, lineWidth,
                        1, textStyle.underlineColor);

                writer.drawLine(x, (((y + ytoc) + 2) + (lineWidth / 2)), x
                                + textWidthX, (((y + ytoc) + 2) + (lineWidth / 2)), lineWidth,
                        1, textStyle.underlineColor);
            } else {
                writer.drawLine(x, (y + ytoc) + 2, x + textWidthX, (y + ytoc) + 2, lineWidth,
                        textStyle.underlineWidth, textStyle.underlineColor);
            }
        }

        if (textStyle.strikethrough && textStyle.strikethroughColor != null) {
            if (textWidthX == -1) {
                textWidthX = curbasefont.getWidthPoint(stringy, size);
            }

            int strikeoutytoc = PDFWriter.getFontMetrics(font).getHeight();
            float sixlines = (font.getSize() + (font.isBold() ? 2 : 0)) / 10f;
            float lineWidth = sixlines * 3f / 4f;
            if (lineWidth <= 1) {
                lineWidth = 1;
            }
            if (textStyle.strikethroughWidth == 5) {
                writer.drawLine(x, (y + strikeoutytoc / 2) + 1, x + textWidthX,
                        (y + strikeoutytoc / 2) + 1, lineWidth, 1, textStyle.strikethroughColor);

                writer
                        .drawLine(x, (((y + strikeoutytoc / 2) + 2) + (lineWidth / 2)), x
                                + textWidthX, (((y + strikeoutytoc / 2) + 2) + (lineWidth / 2)),
                                lineWidth, 1, textStyle.strikethroughColor);
            } else {
                writer.drawLine(x, (y + strikeoutytoc / 2) + 1, x + textWidthX,
                        (y + strikeoutytoc / 2) + 1, lineWidth, textStyle.strikethroughWidth, textStyle.strikethroughColor);
            }
        }
    }

    /**
     * Places a render in points: its position plus the offset and xOffset in report units, then
     * the margins in points.
     */
    private Box renderBox(Render render, Offset offset, int xOffset) {
        Box rect = new Box();
        rect.x = convertUnitToPoint(render.getX() + offset.dx + xOffset) + marginX;
        rect.y = convertUnitToPoint(render.getY() + offset.dy) + marginY;
        rect.I = convertUnitToPoint(render.getWidth());
        rect.Z = convertUnitToPoint(render.getHeight());
        return rect;
    }

    /**
     * Objects inside a table cell are placed at the xOffset and yOffset given by the caller
     * instead of their own coordinates.
     */
    private Box objectBox(JRVisiableResult obj, Offset offset, int xOffset, int yOffset) {
        int xpos;
        int ypos;

        if (obj.getParent() instanceof DSTableCell) {
            xpos = xOffset;
            ypos = yOffset;
        } else {
            xpos = obj.getX() + xOffset;
            ypos = getY(obj, yOffset);
        }

        return getFontName(offset, xpos, ypos, obj.getWidth(), obj.getHeight());
    }

    /**
     * Converts a rectangle to points, adding the offset in report units before conversion and the
     * margins after.
     */
    Box getFontName(Offset offset, int xpos, int ypos, int width, int height) {
        float xpos1 = convertUnitToPoint(xpos + offset.dx) + marginX;
        float ypos1 = convertUnitToPoint(ypos + offset.dy) + marginY;
        float width1 = convertUnitToPoint(width);
        float height1 = convertUnitToPoint(height);
        return new Box(xpos1, ypos1, width1, height1);
    }

    /**
     * get pdf value by screen pixel
     *
     * @param pixel pixel on viewer.
     * @return pdf pixel.
     */
    public static float convertUnitToPoint(float pixel) {
        // Lengths in report units become PDF points at 72 per inch.
        return Unit.convertUnitToPixel(pixel, 72);
    }
}
