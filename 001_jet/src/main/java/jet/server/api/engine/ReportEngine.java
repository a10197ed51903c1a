/*
 * Declares the contract that application code uses to drive one report engine: it configures the
 * report home, report, catalog, parameters, connection, locale and logging, runs the report, and
 * exports the result through many exportTo methods. ReportEngineFactory.getInstance returns a
 * fresh JREngine on each call. All export methods except exportToMail return a boolean. Several
 * members are declared to throw checked exceptions, so callers must catch or propagate them: the
 * parameter and field queries, exportToXML, exportToMail, sendNormalMail and exportToFax.
 */
package jet.server.api.engine;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import jet.bean.ExcelParameter;
import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;

import org.w3c.dom.Element;

/**
 * The report engine bean as the applications see it: report home, report, catalog, parameters
 * and result file, the run, and the exports of the result. JREngine implements it, and
 * ReportEngineFactory hands one out.
 */
public interface ReportEngine {

    // report, catalog, parameters and result file of the run
    void setReportHome(String path);
    String getReportHome();
    void setReportName(String s);
    String getReportName();
    void setCatName(String s);
    String getCatName();
    void setParamValues(String s);
    String getParamValues();
    void setResultFile(String s);
    String getResultFile();

    // members JREngine overrides
    int getID();
    /**
     * Takes the from and to codes in one call; they are read back separately through the two
     * getters below.
     */
    void setConvertEncoding(int f, int t);
    int getConvertFromEncoding();
    int getConvertToEncoding();
    void setPriority(int p);
    void setSingleThread(boolean flag);
    boolean getSingleThread();
    void setStyleGroup(String name);
    /**
     * Two ways to give the same setting: a ready Locale, or the language and country strings;
     * getLocale further down reads it back.
     */
    void setLocale(Locale loc);
    void setLocale(String language, String country);
    void setEncoding(String encoding);
    /**
     * Like every collection result in this interface, this is a raw type (Vector, Hashtable or
     * Enumeration), so the element type is fixed only by the implementation and callers must cast.
     */
    Vector getAvailableLocales(String preferedLocale);
    /**
     * As with setLocale, either a ready TimeZone or its id string; getTimeZone reads it back.
     */
    void setTimeZone(TimeZone timeZone);
    void setTimeZone(String timeZoneId);
    void setShowInfoLevel(int level);
    void closeLog();
    boolean setLogFile(String logFilePath);
    String getStatus();
    String getReason();
    boolean hasParameter();
    Vector getStyleGroupNames();
    /**
     * Three overloads narrow the same query: by server name alone, with a first-level flag, and
     * with a current parameter name and value as well; all three declare Exception.
     */
    Vector getReportParams(String serverName) throws Exception;
    Vector getReportParams(String serverName, boolean bFirstLevel) throws Exception;
    Vector getReportParams(String serverName, String curParamName, String curParamValue, boolean bFirstLevel) throws Exception;
    boolean afterRun();
    Hashtable getParamDescs();
    Hashtable getParamToSubRpt();
    /**
     * Three overloads: an old and a new path, a single path, or a Map of reports plus a target
     * path and a save flag.
     */
    boolean exportToRst(String oldPath, String newPath);
    boolean exportToRst(String rstPath);
    boolean exportToRst(Map reports, String path, boolean save);
    /**
     * Five exportToHtml overloads differ by arity and leading argument. This one and the imageType
     * form without sInputQuery both take 14 parameters, and Java tells them apart because the
     * second parameter is a String here and a boolean there.
     */
    boolean exportToHtml(String sInputQuery, String sOutputHtml, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean isWithChartJS, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean includeDrillDown, boolean isNoMargin, String title, int nResolution, int overflowType);
    boolean exportToHtml(String sOutputHtml, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean isWithChartJS, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType);
    boolean exportToHtml(String sOutputHtml, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean isWithChartJS, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean includeDrillDown, boolean isNoMargin, String title, int nResolution, int overflowType);
    /**
     * Adds imageType after overflowType; nResolution, overflowType and imageType are three
     * adjacent ints, so a swapped literal still compiles.
     */
    boolean exportToHtml(String sInputQuery, String sOutputHtml, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean isWithChartJS, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean includeDrillDown, boolean isNoMargin, String title, int nResolution, int overflowType, int imageType);
    boolean exportToHtml(String sOutputHtml, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean isWithChartJS, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean includeDrillDown, boolean isNoMargin, String title, int nResolution, int overflowType, int imageType);
    /**
     * There is one such accessor for each of HTML, PDF, RTF, XML and Excel output, each returning
     * a raw Vector.
     */
    Vector getAllHtmlFile();
    Vector getAllPdfFile();
    /**
     * The hostAndPort form has the same arguments as the next overload with one leading String
     * added, as the url or hostAndPort forms of text, PS and PDF export do.
     */
    boolean exportToDhtml(String hostAndPort, String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution, int overFlowImageNum);
    boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution, int overFlowImageNum);
    /**
     * exportToPdf and exportToPDF at the end are different method names because Java names are
     * case-sensitive, so the ExportInfo and PDFParameter variant is not an overload of these and
     * must be called by its exact spelling.
     */
    boolean exportToPdf(String pdfFileName);
    boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink, String password);
    boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink, String password);
    /**
     * The delimiter is a single char, so a separator of several characters cannot be passed; the
     * two DPI ints are adjacent and easy to swap.
     */
    boolean exportToText(String url, String path, boolean normalTextFile, boolean repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup, boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport);
    boolean exportToText(String path, boolean normalTextFile, boolean repeat, char delim);
    boolean exportToText(String path, boolean normalTextFile, boolean repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup, boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport);
    boolean exportToPS(String url, String path, boolean noMargin);
    boolean exportToPS(String path, boolean noMargin);
    /**
     * In the two-argument form the only String is named url and no path is given, unlike the
     * three-argument form that takes both.
     */
    boolean exportToRtf(String url, boolean renderImages);
    boolean exportToRtf(String url, String path, boolean renderImages);
    Vector getAllRtfFile();
    /**
     * The three exportToXML forms declare ClassNotFoundException, which the exportToXMLObject
     * forms below do not.
     */
    boolean exportToXML(String xmlFile, boolean onlyData, String schemaFile) throws ClassNotFoundException;
    boolean exportToXML(String rstName, String xmlFile, boolean onlyData, String schemaFile) throws ClassNotFoundException;
    boolean exportToXML(ExportInfo info, XmlParameter paramXml) throws ClassNotFoundException;
    Vector getAllXMLFile();
    boolean exportToXMLObject(String rstName, boolean onlyData, String schemaFile);
    boolean exportToXMLObject(boolean onlyData, String schemaFile);
    /**
     * A boolean test paired with a call returning one org.w3c.dom.Element, the only DOM type in
     * this interface, so a caller can loop for as long as the test is true.
     */
    boolean xmlHasNextPage();
    Element publishXMLNextPage();
    /**
     * The BIFF8 flag is spelled usesBIFF8 here and useBIFF8 in the next form; it is the fourth
     * argument here and the third there.
     */
    boolean exportToXls(String rstName, String xlsFile, int optWordwrap, boolean usesBIFF8, int lastRow, boolean canShare);
    boolean exportToXls(String xlsFile, int optWordwrap, boolean useBIFF8, int lastRow, boolean canShare);
    Vector getAllXlsFile();
    void configMailServer(String smtpIP, String address, int port);
    /**
     * Returns void, unlike the other exporters, and declares Exception. Its 25 parameters are
     * positional, with a boolean compressArchive and a separate int compress.
     */
    void exportToMail(String from, String mailTo, String mailCc, String mailBcc, String subject, String content, boolean compressArchive, int reportFormat, boolean cropMargin, int charWidth, int charHeight, boolean prtl, int compress, boolean storeMetaData, String schemaLocation, boolean keepHeadFoot, boolean transparentImage, boolean compressedSend, boolean isMultiPagePostScript, int wordWrap, boolean isBiff8, int xlsFormat, boolean toc, boolean drill, String encoding) throws Exception;
    void sendNormalMail(String from, String to, String cc, String bcc, String subject, String msg, boolean isconcrete, Vector files) throws Exception;
    void setNamedWherePortion(String wp);
    void setWherePortion(String wp);
    /**
     * Four overloads: folder, dsName and objName with either a String or a Vector, folder with
     * tbName, or ID with a Vector.
     */
    boolean saveWherePortion(String folder, String dsName, String objName, String wp);
    boolean saveWherePortion(String folder, String dsName, String objName, Vector wp);
    boolean saveWherePortion(String folder, String tbName);
    boolean saveWherePortion(String ID, Vector vgASCA);
    boolean modifyWherePortion(String ID, String gASCA);
    boolean modifyWherePortion(String ID, Vector vgASCA);
    /**
     * deleteWherePortion and getWherePortionsSQL each come in an ID-only form and an ID-plus-qsid
     * form.
     */
    boolean deleteWherePortion(String ID);
    boolean deleteWherePortion(String ID, String qsid);
    Enumeration getAvailableWherePortions();
    Enumeration getAvailableQueryFields();
    String getWherePortionsSQL(String ID);
    String getWherePortionsSQL(String ID, String qsid);
    boolean saveCatalog();
    boolean addFileQuery(String sqlName, File file);
    boolean addFileQuery(String sqlName, File file, String della);
    String getSQL();
    void modifyUserInfo(String UIV, String pwd, String dsName);
    /**
     * Two ways to supply the database: user, password, charValue and a JNDI data source name, or a
     * ready java.sql.Connection; both take prepareCalcuFunct.
     */
    void setConnection(String userId, String password, String charValue, String jndiDS, boolean prepareCalcuFunct);
    void setConnection(Connection connector, boolean prepareCalcuFunct);
    void setFetchSupportInfo(boolean isFetchSupported);
    void setUserResultSet(ResultSet rs);
    Vector getDetailsFields() throws Exception;
    void setUserName(String userName);
    int getRecordLength() throws Exception;
    String getJoinCondition();
    String getWhereCondition();
    Hashtable getRptDescs() throws Exception;
    Locale getLocale();
    TimeZone getTimeZone();
    /**
     * Both exportToFax forms return boolean and also declare Exception; this form puts an
     * ExportInfo before the same 24 positional arguments.
     */
    boolean exportToFax(ExportInfo exportInfo, String faxNumber, String dialPrefix, int faxRetries, int retryTimeout, String senderEmail, int horizontalResolution, int verticalResolution, int pageSize, boolean showPageNumbers, boolean sendImmediately, boolean coverPage, boolean highPriority, String title, String recipientName, String regardingLabel, String senderCompany, String senderTitle, String senderFax, String billingCode, String subject, boolean notifyOnSuccess, boolean notifyOnFailure, boolean deleteAfterSend, boolean keepLog) throws Exception;
    boolean exportToFax(String faxNumber, String dialPrefix, int faxRetries, int retryTimeout, String senderEmail, int horizontalResolution, int verticalResolution, int pageSize, boolean showPageNumbers, boolean sendImmediately, boolean coverPage, boolean highPriority, String title, String recipientName, String regardingLabel, String senderCompany, String senderTitle, String senderFax, String billingCode, String subject, boolean notifyOnSuccess, boolean notifyOnFailure, boolean deleteAfterSend, boolean keepLog) throws Exception;
    /**
     * Parameter-object forms: each pairs an ExportInfo with a format-specific parameter class
     * instead of a long positional list.
     */
    boolean exportToText(ExportInfo exportInfo, TextParameter param);
    boolean exportToPS(ExportInfo exportInfo, PSParameter param);
    boolean exportToHtml(ExportInfo exportInfo, HtmlParameter param);
    boolean exportToRtf(ExportInfo curInfo, RtfParameter invokeFile);
    void runReport();
    void runReport(Vector currentReports);
    boolean exportToPDF(ExportInfo exportInfo, PDFParameter pdfParam);
    boolean exportToXls(ExportInfo exportInfo, ExcelParameter xlsParam);
}
