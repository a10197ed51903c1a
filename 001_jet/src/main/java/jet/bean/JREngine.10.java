package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.ExportEngine;
import jet.export.mail.mail;
import jet.export.mail.mailconfig;
import jet.export.print.JReportPrintListener;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Report engine bean that exports a report to an Excel stream or sends it by mail. It also serves
 * as the listener, token checker and executer for the interfaces it implements. Status messages
 * and the last caught Throwable are kept in fields, so one instance holds the state of its latest
 * export.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter,
    FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

    boolean getDesc = false;
    private static String GetCurrentUniverse;
    private String QOIV = "";
    Hashtable I;

    private boolean addFileQuery = false;
    /**
     * Status text. It keeps its initial message until an Excel export replaces it with "OK" or
     * with the thread error's message.
     */
    private String addListener = "No Report Load";
    private String addReferedParameters = "No print job";

    private JReportEngine cacheLoadedReports = null;
    private String changedVectorToHash = null;
    private Vector clone;
    private int contains = -1;
    private CPUToken deleteWherePortion;
    private String getAbsolutePath = null;
    private String getActualExportStyleGroup = null;
    private String getAllDatabaseNames = null;
    private boolean getAllPrinters = false;
    private EngineErrorImpl getBindInfos;
    private JDataService getCommunicator;
    /**
     * Field B below keeps the last Throwable caught by exportToXls and is not cleared on a later
     * successful export.
     */
    int exportToMail = 0;
    Throwable B = null;

    /**
     * Exports the report behind source as an Excel stream to fos. Returns true when the export
     * finishes with error type -1, or with any error type other than 1. Returns false on a null
     * stream, on error type 1 before or after the export, or when the export throws. The caller
     * owns fos; it is neither flushed nor closed here.
     */
    private boolean exportToXls(Communicator source, OutputStream fos, int wrapOpt, int exportROIPolicy,
            boolean shareLabel) {
        boolean status = false;

        // A null stream is rejected before any token or engine work, and the reason goes to the
        // status message instead of an exception.
        if (fos == null) {
            addReferedParameters("xls stream is null.");
            return false;
        }

        I(source);
        // Error type 1 means the source is already unusable. Returning here happens before the
        // first checkToken call, so no matching second call is owed.
        if (getBindInfos.getErrorType() == 1) {
            return false;
        }

        // The two checkToken calls form a pair guarded by the same null check. The first passes 0
        // ms and true, the second the elapsed time and false. Keep them matched if either one
        // moves.
        if (deleteWherePortion != null) {
            deleteWherePortion.checkToken(this, 0L, true);
        }

        // One start time feeds both the trace timestamp and the duration reported to the token and
        // the log.
        long before = System.currentTimeMillis();

        try {
            addFileQuery = false;

            boolean bExportPolicyInsideRepeater = false;
            ExcelParameter para = new ExcelParameter();
            // The local flag is always false here, so the new Excel layout is never requested by
            // this method.
            para.setNewExcelLayout(bExportPolicyInsideRepeater);
            para.setParam(exportROIPolicy);
            para.setShareLable(shareLabel);
            para.setWordWrapType(wrapOpt);

            Timestamp d = new Timestamp(before);
            String tag = cacheLoadedReports();
            // The trace level is tested first so the message string is only built when tracing at
            // that level is on.
            if (JRLog.isTrace(6))
                JRLog.trace(6, tag + "Export excel stream at@" + d);

            ExportEngine.exportToExcelStream(source, fos, para, contains());

            long after = System.currentTimeMillis();
            d = new Timestamp(after);
            // Example: start at 1000 ms and end at 1350 ms logs "[ELAPSED]:350[ms]".
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, tag + "SCHEDULE_EXPORT, [ELAPSED]:" + (after - before) + "[ms]");
            }

            // The error type is read again after the export because the export itself can set it.
            // -1 counts as clean success. Any value other than 1 still counts as success but keeps
            // the thread error's message as status.
            if (getBindInfos.getErrorType() == -1) {
                addListener = "OK";
                status = true;
            } else {
                addListener = getThreadError().getMessage();
                if (getBindInfos.getErrorType() != 1)
                    status = true;
            }

        } catch (Throwable t) {
            // Throwable is caught so that the closing checkToken call below still runs. status
            // stays false on this path.
            B = t;
            GetCurrentUniverse(t);
        }

        // Runs on every path that got past the early returns, including a thrown export. Example:
        // an export that throws after 350 ms still reports 350 to the token.
        if (deleteWherePortion != null) {
            long duration = System.currentTimeMillis() - before;
            deleteWherePortion.checkToken(this, duration, false);
        }

        return status;
    }

    @Override
    public Vector getAllXlsFile() {
        return clone;
    }

    /**
     * set Mail's Server config
     */
    @Override
    public void configMailServer(String smtpIP, String address, int port) {
        mailconfig.SMTPServerIP = smtpIP;
        mailconfig.MyMailAddress = address;
        mailconfig.SMTPServerPort = port;
    }

    /**
     * set Authenticating Message
     */
    public void setAuthencatorMessage(String server, String username, String password) {
        getAllPrinters = true;
        getAbsolutePath = server;
        getActualExportStyleGroup = username;
        getAllDatabaseNames = password;
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat) throws Exception {
        // The overloads without a from address pass null for the sender.
        exportToMail(null, mailTo, mailCc, mailBcc, subject, content, compressArchive, reportFormat);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat) throws Exception {
        // Crop margin defaults to true when not given.
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, true);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat, boolean cropMargin) throws Exception {
        exportToMail(null, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat, boolean cropMargin) throws Exception {
        // -1 for character width and height is passed on as given, with no check here.
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, -1, -1);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies the
     * number of characters across the page, and down.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight) throws Exception {
        exportToMail(null, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight);

    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies the
     * number of characters across the page, and down.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight) throws Exception {

        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);

        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies
     * the image compress value.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl) throws Exception {
        // Image compression defaults to 20 in both prtl overloads.
        exportToMail(mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, 20);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies
     * the image compress value.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl) throws Exception {
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, 20);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies
     * what image compress value to use.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress) throws Exception {
        exportToMail(null, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, compress);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies
     * what image compress value to use.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress) throws Exception {
        // Fills the remaining options: storeMetaData true, no schema location, keepHeadFoot true
        // and transparentImage true. Those then pass through the chain that adds compressedSend
        // false and isMultiPagePostScript false.
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, compress, true, (String) null, true, true);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters, it also specifies
     * what image compress value to use and if the report is printed with or
     * without header and footer.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, boolean onlyDataXML, boolean keepHeadFoot) throws Exception {
        // This overload sets no sender. It feeds onlyDataXML, not storeMetaData, into
        // setOnlyDataXML.
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        mailInfo.setOnlyDataXML(onlyDataXML);
        mailInfo.setKeepHeadFoot(keepHeadFoot);
        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot) throws Exception {
        // transparentImage defaults to false here. This differs from the true default supplied by
        // the 13-argument overload above.
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, compress, storeMetaData, schemaLocation, keepHeadFoot, false);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage) throws Exception {
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, compress, storeMetaData, schemaLocation, keepHeadFoot, transparentImage, false);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage, boolean compressedSend) throws Exception {
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, compress, storeMetaData, schemaLocation, keepHeadFoot, transparentImage, compressedSend, false);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage, boolean compressedSend, boolean isMultiPagePostScript) throws Exception {
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        // In this and the following overloads, storeMetaData is what sets the data-only XML flag.
        mailInfo.setOnlyDataXML(storeMetaData);
        mailInfo.setXSDFile(schemaLocation);
        mailInfo.setTransparentImage(transparentImage);
        mailInfo.setCompressText(compressedSend);
        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage,
            boolean compressedSend, boolean isMultiPagePostScript, int wordWrap) throws Exception {
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        mailInfo.setOnlyDataXML(storeMetaData);
        mailInfo.setXSDFile(schemaLocation);
        mailInfo.setTransparentImage(transparentImage);
        mailInfo.setCompressText(compressedSend);
        mailInfo.setWordWrap(wordWrap);
        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage,
            boolean compressedSend, boolean isMultiPagePostScript, int wordWrap, boolean isBiff8) throws Exception {
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        mailInfo.setOnlyDataXML(storeMetaData);
        mailInfo.setXSDFile(schemaLocation);
        mailInfo.setTransparentImage(transparentImage);
        mailInfo.setCompressText(compressedSend);
        mailInfo.setWordWrap(wordWrap);
        mailInfo.setIsBiff8(isBiff8);
        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage,
            boolean compressedSend, boolean isMultiPagePostScript, int wordWrap, boolean isBiff8,
            int xlsFormat) throws Exception {
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        mailInfo.setOnlyDataXML(storeMetaData);
        mailInfo.setXSDFile(schemaLocation);
        mailInfo.setTransparentImage(transparentImage);
        mailInfo.setCompressText(compressedSend);
        mailInfo.setWordWrap(wordWrap);
        mailInfo.setIsBiff8(isBiff8);
        mailInfo.setExcelParam(xlsFormat);
        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage,
            boolean compressedSend, boolean isMultiPagePostScript, int wordWrap, boolean isBiff8, int xlsFormat,
            boolean toc, boolean drill) throws Exception {
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        mailInfo.setOnlyDataXML(storeMetaData);
        mailInfo.setXSDFile(schemaLocation);
        mailInfo.setTransparentImage(transparentImage);
        mailInfo.setCompressText(compressedSend);
        mailInfo.setWordWrap(wordWrap);
        mailInfo.setIsBiff8(isBiff8);
        mailInfo.setExcelParam(xlsFormat);
        mailInfo.setToc(toc);
        mailInfo.setDrill(drill);
        exportToMail(mailInfo);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage,
            boolean compressedSend, boolean isMultiPagePostScript, int wordWrap, boolean isBiff8,
            boolean toc, boolean drill, String encoding) throws Exception {
        // Overload without xlsFormat; it passes 0 as the Excel parameter.
        exportToMail(from, mailTo, mailCc, mailBcc, subject,
                content, compressArchive,
                reportFormat, cropMargin, charWidth, charHeight, prtl, compress, storeMetaData, schemaLocation, keepHeadFoot,
                transparentImage, compressedSend, isMultiPagePostScript, wordWrap,
                isBiff8, 0, toc, drill, encoding);
    }

    /**
     * The specified report is exported to the mail server and is delivered to
     * the e-mail addresses provided in the parameters.
     */
    @Override
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, int reportFormat,
            boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress,
            boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage,
            boolean compressedSend, boolean isMultiPagePostScript, int wordWrap, boolean isBiff8,
            int xlsFormat, boolean toc, boolean drill, String encoding) throws Exception {
        MailInformation mailInfo = new MailInformation();
        mailInfo.setMailFrom(from);
        mailInfo.setMailTo(mailTo);
        mailInfo.setCarbonCopy(mailCc);
        mailInfo.setBlindCarbonCopy(mailBcc);
        mailInfo.setSubject(subject);
        mailInfo.setComments(content);
        mailInfo.setArchiveCompress(compressArchive);
        mailInfo.setMailFormat(reportFormat, true);
        mailInfo.setNoMarginHtml(cropMargin);
        mailInfo.setNoMarginPDF(cropMargin);
        mailInfo.setNoMarginPS(cropMargin);
        mailInfo.setNoMarginRTF(cropMargin);
        mailInfo.setCharWidth(charWidth);
        mailInfo.setCharHeight(charHeight);
        mailInfo.setPrintModePDF(prtl);
        mailInfo.setCompressImage(compress);
        mailInfo.setOnlyDataXML(storeMetaData);
        mailInfo.setXSDFile(schemaLocation);
        mailInfo.setTransparentImage(transparentImage);
        mailInfo.setCompressText(compressedSend);
        mailInfo.setWordWrap(wordWrap);
        mailInfo.setIsBiff8(isBiff8);
        mailInfo.setExcelParam(xlsFormat);
        mailInfo.setToc(toc);
        mailInfo.setDrill(drill);
        // The encoding is only set by this overload; all shorter ones leave MailInformation's
        // default.
        mailInfo.setEncoding(encoding);
        exportToMail(mailInfo);
    }

    /**
     * Sends the reports by e-mail.
     * @param mailTo E-mail address of the receiver.
     * @param mailCc E-mail addresses of the carbon copy e-mail receivers.
     * @param mailBcc E-mail addresses of the blind carbon copy e-mail receivers.
     * @param subject Subject of the message.
     * @param content Content of the message.
     */
    public void exportToMail(String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, boolean cropMargin, String extra) throws Exception {
        exportToMail(null, mailTo, mailCc, mailBcc, subject,
                content, compressArchive, cropMargin, extra);
    }

    /**
     * Sends the reports by e-mail.
     * @param from E-mail address of the sender.
     * @param mailTo E-mail address of the receiver.
     * @param mailCc E-mail addresses of the carbon copy e-mail receivers.
     * @param mailBcc E-mail addresses of the blind carbon copy e-mail receivers.
     * @param subject Subject of the message.
     * @param content Content of the message.
     */
    public void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject,
            String content, boolean compressArchive, boolean cropMargin, String extra) throws Exception {
        Communicator source = getCommunicator();
        if (source != null) {
            // QOIV goes to every mail created here. The stored credentials are applied only while
            // the flag from setAuthencatorMessage is true.
            mail mail = new mail(source, QOIV);
            if (getAllPrinters) {
                // Set the properties for password authentication
                mail.setAuthencatorMessage(getAbsolutePath,
                        getActualExportStyleGroup,
                        getAllDatabaseNames);
            }

            try {
                mail.send(from, mailTo, mailCc, mailBcc, subject,
                        content, compressArchive, cropMargin, extra);
                // Runs only after send returns normally.
                changedVectorToHash();
            } catch (Exception e) {
                // The exception reaches the caller unchanged.
                throw e;
            } finally {
                // clear runs whether send succeeds or throws, so each mail object is used for
                // exactly one send attempt.
                mail.clear();
            }
        }
    }
}
