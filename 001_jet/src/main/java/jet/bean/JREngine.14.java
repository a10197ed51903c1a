package jet.bean;
import com.mirevo.util.JRLog;

import java.awt.Dimension;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.dataservice.api.JDataService;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.datastream.DSSubStream;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.formula.ParamDesc;
import jet.report.JetRptSubReport;
import jet.report.fax.FaxException;
import jet.report.fax.JRExportToFax;
import jet.report.fax.JRFax;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUReportDoc;
import jet.universe.JetUUniverse;
import jet.util.AsciiProperties;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.nls.NLSApplyParam;
import jet.util.tokenChecker;

/**
 * A JReport Engine Java bean.
 */
public class JREngine implements Externalizable,
  JReportPrintListener,           // Listen for print dialog
  EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
  private static String GetCurrentUniverse;
  private String MyMailAddress = "";  // the last successfully checked report home
  private boolean addFileQuery = false;
  private String addListener = "No Report Load"; //set the export to fax or export to mail's status
  private String addReferedParameters = "No print job";  //set the print report status
  private boolean cacheLoadedCatalogs = true;
  private JReportEngine cacheLoadedReports = null;
  protected JRExternalQueryRunner ueqRunner = null;
  private String changedVectorToHash = null;
  private String charValue = null;
  private ResultSet checkToken = null;
  private boolean clearMem = false;
  private JetUUniverse clearMemory = null;
  private Vector cloneRSTFile;
  private int contains = -1;
  private Locale copy = Locale.getDefault();
  private String copyInto = JREngine.GetCurrentUniverse;
  private TimeZone createCatalogKey = TimeZone.getDefault();
  private String createTempFolder;
  private static int currentTimeMillis;
  private CPUToken deleteWherePortion;
  private int displayName;
  private int elementAt;
  private String equalsIgnoreCase = null;
  int exists;
  private static String exportHtmlBodyToStream;
  private ArrayList exportToFaxServer;
  int exportToMail;
  Vector exportToPDFFile;
  Hashtable I;
  private boolean exportToTextFile = false;
  String Z = null;
  private SecurityContext fillRptSetEngineInfo;
  private boolean getAllPrinters = false;
  private static String getAllReportsName;
  private static String getAllSubReport;
  private static String getAllViewNames;
  private String getAppletSize = "";
  // the current report set
  private JetRptReportSet getAvailableLocalesOfReport = null;
  private EngineErrorImpl getBindInfos;
  private NLSApplyParam getClass = new NLSApplyParam();
  private JDataService getCommunicator;

  private ServerInfo getCurUniverse = null;
  Throwable B = null;
  private String getDetailsFields = null;
  private JRSetEngine getExportFormat = null;

  private String getFullFileName = null;

  @Override
  public void setFetchSupportInfo(boolean isFetchSupported) {
    clearMem = isFetchSupported;
    // getExportFormat starts as null and must be assigned before this or the other setters that
    // forward to it are called.
    getExportFormat.I(isFetchSupported);
  }

  @Override
  public void setUserResultSet(ResultSet rs) {
    checkToken = rs;
    getExportFormat.I(rs);
  }

  public void setExternalQueryRunner(JRExternalQueryRunner runner) {
    this.ueqRunner = runner;
    getExportFormat.I(runner);
  }

  public void setExternalQueryRunner(String name, JRExternalQueryRunner runner) {
    getExportFormat.I(name, runner);
  }

  private String getErrorType = "";
  private String getErrors = null;

  /**
   * Checks the environment of the given report home, falling back to the default report home.
   * @return null if the check succeeded, otherwise the error message
   */
  private String cacheLoadedCatalogs(String reportHome) {
    if (reportHome == null || reportHome.equals(""))
      reportHome = Env.getReportHome();
    // The temporary path is saved before the check so that it can be put back afterwards.
    String temporaryPath = ReportEnv.temporaryPath;
    if (reportHome == null || reportHome.equals(""))
      return "Error: Please set report home first!";
    // The environment is checked again only when the report home differs, ignoring case, from the
    // last one checked. Otherwise the earlier result in getErrors is reused. Since getErrorType
    // starts empty, the first call with a non-empty home always runs a check.
    if (!getErrorType.equalsIgnoreCase(reportHome)) {
      getErrorType = reportHome;
      // Env.checkEnv is used when equalsIgnoreCase is null, blank or one of the two literal
      // values; any other value switches to ReportEnv.checkEnv.
      if (equalsIgnoreCase == null || equalsIgnoreCase.trim().length() == 0
          || equalsIgnoreCase.equals("LICENSE_KEY_PLACEHOLDER_1") || equalsIgnoreCase.equals("LICENSE_KEY_PLACEHOLDER_2"))
        getErrors = Env.checkEnv(reportHome);
      else
        getErrors = ReportEnv.checkEnv(reportHome);
    }
    // A non-null saved path overrides whatever the check set. If the saved path was null, the
    // value left by the check stays.
    ReportEnv.temporaryPath = temporaryPath == null ? ReportEnv.temporaryPath : temporaryPath;
    // Only a home whose check succeeded is recorded, so MyMailAddress always holds the last good
    // home.
    if (getErrors == null)
      MyMailAddress = reportHome;
    return getErrors;
  }

  public Dimension getAppletSize() {
    // cacheLoadedReports starts as null and must be set before this is called.
    return cacheLoadedReports.getAppletSize();
  }

  public DbValue getReturnValue(String name) {
    try {
      // The cell is looked up by the upper-cased name, so any case may be passed. A stopped engine
      // gives null.
      return ((DSSubStream) getCommunicator().getDataStream(0)).getLastRecord().getCell(name.toUpperCase());
    } catch (JRStopEngineException e) {
      return null;
    }
  }
  /*
  * return the Boolean column
  */
  public boolean getBooleanReturnValue(String name){
  try{
     // The cell must be a DbBit, or the cast throws ClassCastException. A stopped engine gives
     // false, which cannot be told apart from a false value.
     return ((DbBit) ((DSSubStream)getCommunicator().getDataStream(0)).getLastRecord().
                  getCell(name.toUpperCase())).get();
  }catch(JRStopEngineException e){
    return false;
  }
  }

  @Override
  public Vector getDetailsFields() throws Exception {
    Vector detailsField = new Vector();
    // Null means the report could not be prepared. An empty vector means there was no report set
    // to read from.
    if (!B())
      return null;
    if (!openReport())
      return null;
    if (this.getAvailableLocalesOfReport != null)
      getAvailableLocalesOfReport.getCurReport().getDetailsFields(detailsField);
    return detailsField;
  }

  public Vector getBooleanColumns() {
    return new Vector();
  }

  @Override
  public void setUserName(String userName) {
    // The same name is kept in both fields.
    this.Z = userName;
    this.createTempFolder = userName;
  }

  public void setSecurityContext(SecurityContext info) {
    getExportFormat.setSecurityContext(info);
    this.fillRptSetEngineInfo=info;
  }

	public String getVersion(){
		String verInfo = ReportEnv.getVersion();
		// When "version" occurs, the text from it onward is appended, for example "X version N"
		// gives the prefix + " Engine Bean version N". Otherwise the full version text is returned
		// unchanged.
		int i=verInfo.indexOf("version");
		if (i!=-1)
		  return exportHtmlBodyToStream + " Engine Bean " + verInfo.substring(i);
		else return ReportEnv.getVersion();
	}

  public static Vector getAllPrinters(String reportHome) {
    Vector<Object> allPrinters = new Vector<Object>();
    try {
       // When cloneRSTFile() is true, the printers known to the print system are used. Otherwise
       // the comma-separated "printer" property of bin/printers.ini under the report home is used,
       // for example home "rh" gives "rh" + separator + "bin" + separator + "printers.ini".
       if (cloneRSTFile()) {
         allPrinters = getAllPrinters();
       } else {
        if (!reportHome.endsWith(File.separator))
           reportHome += File.separator;
         String fileName = reportHome + "bin" + File.separator + "printers.ini";
         FileInputStream fin = new FileInputStream(fileName);
         AsciiProperties printerList = new AsciiProperties();
         printerList.load(fin);
         StringTokenizer st = new StringTokenizer(printerList.getProperty("printer"), ",");
         while (st.hasMoreTokens())
           allPrinters.addElement(st.nextToken());
       }
    } catch (Exception e) {}
    return allPrinters;
  }

  public static Vector getAllPrinters() {
    Vector<Object> allPrinters = new Vector<Object>();
    String[] printers = JReportSwingPrintViewer_JDK14.getAvailablePrinter();
    // The result is empty unless cloneRSTFile() is true, even though the printer list is fetched
    // first.
    if (cloneRSTFile()) {
      for (int i = 0; i < printers.length; i++)
        allPrinters.add(printers[i]);
    }
    return allPrinters;
  }

  public CPUToken getToken() {
    return deleteWherePortion;
  }

  public int getIOTime() {
    return displayName;
  }

  public int getProcessTime() {
    return elementAt;
  }

  @Override
  public int getRecordLength() throws Exception {
    // -1 is returned because no record length is known here.
    return -1;
  }

  private String getErrorsByID = null;

  @Override
  public String toString() {
    // The text is built once and cached, so a later change to exists does not show up.
    if (getErrorsByID == null)
      getErrorsByID = getClass().getName() + '@' + exists;
    return getErrorsByID;
  }

  // prefix for trace messages of this engine
  private String cacheLoadedReports() {
    // For this class with exists 3 this gives "jet.bean.JREngine@3@".
    return toString() + '@';
  }

  /**
   * Gets the join condition of the report.
   * @return the join condition for the report.
   */
  @Override
  public String getJoinCondition() {
    return getExportFormat.J();
  }

  /**
   * Gets the where condition of the report.
   * @return the where condition for the report.
   */
  @Override
  public String getWhereCondition() {
    return getExportFormat.F();
  }

  /*
   * Gets the descriptions of all reports in the current universe, keyed by file.
   */
  @Override
  public Hashtable getRptDescs() throws Exception {
    Hashtable result = null;
    // The result of B() is ignored, and only clearMemory decides whether a table is built. Reports
    // sharing a file name overwrite earlier entries.
    B();
    if (clearMemory != null) {
      Vector rpts = clearMemory.getDocumentTree().getAllReports();
      int len = rpts.size();
      result = new Hashtable(len);
      for (int i = 0; i < len; i++) {
        JetUReportDoc doc = (JetUReportDoc) rpts.elementAt(i);
        result.put(doc.getFile(), doc.getDesc());
      }
    }
    return result;
  }

  /**
   * get current loaded universe.
   * @return JetUUniverse
   */
  public JetUUniverse getCurUniverse() {
    return clearMemory;
  }

  public void setDHTMLLevel(int level) {
    this.exportToMail = level;
  }

  public void setSubReportPanel(Vector v){
    this.exportToPDFFile=v;
  }

  public Vector getSubReportPanels(){
    return (cacheLoadedReports!=null?cacheLoadedReports.getSubReportPanels():null);
  }

  @Override
  public Locale getLocale() {
    return copy;
  }

  @Override
  public TimeZone getTimeZone() {
    return createCatalogKey;
  }

  /**
   * Sends the report described by the export info as a fax.
   */
  @Override
  public boolean exportToFax(ExportInfo exportInfo, String faxNumber, String dialPrefix,
                             int faxRetries, int retryTimeout, String senderEmail, int horizontalResolution,
                             int verticalResolution, int pageSize, boolean showPageNumbers, boolean sendImmediately,
                             boolean coverPage, boolean highPriority, String title, String recipientName,
                             String regardingLabel, String senderCompany, String senderTitle, String senderFax,
                             String billingCode, String subject, boolean notifyOnSuccess, boolean notifyOnFailure,
                             boolean deleteAfterSend, boolean keepLog) throws Exception {
    // getFullFileName holds a value only while the export runs and is set back to null once the
    // fax has been handled.
    getFullFileName = copyInto(4);
    Communicator comm = clearMem(exportInfo);
    addFileQuery = false;
    if (comm == null)
      return false;
    I(exportInfo.getReportName(), null);
    JRFax fax = new JRFax(comm, faxNumber, dialPrefix, faxRetries, retryTimeout, senderEmail,
        horizontalResolution, verticalResolution, pageSize, showPageNumbers, sendImmediately,
        coverPage, highPriority, title, recipientName, regardingLabel, senderCompany, senderTitle,
        senderFax, billingCode, subject, notifyOnSuccess, notifyOnFailure, deleteAfterSend, keepLog);
    fax.setListeners(contains());
    I(comm);
    if (getBindInfos.getErrorType() == 1)
      return false;
    // The token is taken with zero time before sending. The finally block reports the elapsed
    // milliseconds, so the report happens even if send throws something other than FaxException.
    if (deleteWherePortion != null) {
      deleteWherePortion.checkToken(this, 0L, true);
    }
    long millis = System.currentTimeMillis();
    try {
      Timestamp date = new Timestamp(millis);
      String idPrefix = cacheLoadedReports();
      if (JRLog.isTrace(6))
        JRLog.trace(6, idPrefix + "Export fax at@" + date);
      fax.send();
      long nowMillis = System.currentTimeMillis();
      date = new Timestamp(nowMillis);
      if (JRLog.isTrace(4))
        JRLog.trace(4, idPrefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (nowMillis - millis) + "[ms]");
    } catch (FaxException ex) {
      addListener = "Error!";
      GetCurrentUniverse(ex);
    } finally {
      if (deleteWherePortion != null) {
        millis = System.currentTimeMillis() - millis;
        deleteWherePortion.checkToken(this, millis, false);

      }
    }
    Z(exportInfo.getReportName(), null);
    boolean ret = fax.getFlag();
    if (ret)
      addListener = "OK";
    getFullFileName = null;
    Z(exportInfo.getReportName(), null);
    return ret;
  }

  /**
   * Sends the current report as a fax.
   */
  @Override
  public boolean exportToFax(String faxNumber, String dialPrefix,
                             int faxRetries, int retryTimeout, String senderEmail, int horizontalResolution,
                             int verticalResolution, int pageSize, boolean showPageNumbers, boolean sendImmediately,
                             boolean coverPage, boolean highPriority, String title, String recipientName,
                             String regardingLabel, String senderCompany, String senderTitle, String senderFax,
                             String billingCode, String subject, boolean notifyOnSuccess, boolean notifyOnFailure,
                             boolean deleteAfterSend, boolean keepLog) throws Exception {
    getFullFileName = copyInto(4);
    Communicator comm = getCommunicator();
    if (comm != null) {
      I((String)null, (String)null);
    }
    addFileQuery = false;
    JRFax fax = new JRFax(comm, faxNumber, dialPrefix, faxRetries, retryTimeout, senderEmail,
        horizontalResolution, verticalResolution, pageSize, showPageNumbers, sendImmediately,
        coverPage, highPriority, title, recipientName, regardingLabel, senderCompany, senderTitle,
        senderFax, billingCode, subject, notifyOnSuccess, notifyOnFailure, deleteAfterSend, keepLog);
    fax.setListeners(contains());
    I(comm);
    if (getBindInfos.getErrorType() == 1)
      return false;
    if (deleteWherePortion != null) {
      deleteWherePortion.checkToken(this, 0L, true);
    }
    long millis = System.currentTimeMillis();
    try {
      Timestamp date = new Timestamp(millis);
      String idPrefix = cacheLoadedReports();
      if (JRLog.isTrace(6))
        JRLog.trace(6, idPrefix + "Export fax at@" + date);
      fax.send();
      long nowMillis = System.currentTimeMillis();
      date = new Timestamp(nowMillis);
      if (JRLog.isTrace(4))
        JRLog.trace(4, idPrefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (nowMillis - millis) + "[ms]");
    } catch (FaxException ex) {
      addListener = "Error!";
      GetCurrentUniverse(ex);
    } finally {
      if (deleteWherePortion != null) {
        millis = System.currentTimeMillis() - millis;
        deleteWherePortion.checkToken(this, millis, false);

      }
    }
    Z((String)null, (String)null);
    boolean ret = fax.getFlag();
    if (ret)
      addListener = "OK";
    getFullFileName = null;
    Z((String)null, (String)null);
    return ret;
  }

  /**
   * Sends the current report as a fax.
   */
  public boolean exportToFax(String faxNumber, String dialPrefix,
                             int faxRetries, int retryTimeout, String senderEmail, int horizontalResolution,
                             int verticalResolution, int pageSize, boolean showPageNumbers,
                             boolean sendImmediately, boolean coverPage, String title) throws Exception {
    getFullFileName = copyInto(4);
    Communicator comm = getCommunicator();
    if (comm != null) {
      I((String)null, (String)null);
    }
    addFileQuery = false;
    JRFax fax = new JRFax(comm, faxNumber, dialPrefix, faxRetries, retryTimeout, senderEmail,
        horizontalResolution, verticalResolution, pageSize, showPageNumbers, sendImmediately,
        coverPage, false, title);
    fax.setListeners(contains());
    I(comm);
		if (getBindInfos.getErrorType() == 1)
      return false;
    if (deleteWherePortion != null) {
      deleteWherePortion.checkToken(this, 0L, true);
    }
    long millis = System.currentTimeMillis();
    try {
      Timestamp date = new Timestamp(millis);
      String idPrefix = cacheLoadedReports();
      if (JRLog.isTrace(6))
        JRLog.trace(6, idPrefix + "Export fax at@" + date);
      fax.send();
      long nowMillis = System.currentTimeMillis();
      date = new Timestamp(nowMillis);
      if (JRLog.isTrace(4))
        JRLog.trace(4, idPrefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (nowMillis - millis) + "[ms]");
    } catch (FaxException ex) {
      addListener = "Error!";
      GetCurrentUniverse(ex);

    } finally {
      if (deleteWherePortion != null) {
        millis = System.currentTimeMillis() - millis;
        deleteWherePortion.checkToken(this, millis, false);
      }
    }
    boolean ret = fax.getFlag();
    Z((String)null, (String)null);
    if (ret)
      addListener = "OK";
    getFullFileName = null;
    Z((String)null, (String)null);
    return ret;
  }

  // export the report to a fax server
  public boolean exportToFaxServer(ExportInfo exportInfo, String serverType,
                                   JRFaxServerInfo serverInfo, JRCoverInfo coverInfo) throws JRFaxServerException {
    getFullFileName = copyInto(4);
    Communicator comm = clearMem(exportInfo);
    if (comm != null) {
      I(exportInfo.getReportName(), exportInfo.getViewName());
    }
    addFileQuery = false;
    if (comm == null) {
      getFullFileName = null;
      Z(exportInfo.getReportName(), exportInfo.getViewName());
      return false;
    }
    // ret is never set false later, so on this path success means only that no exception was
    // thrown.
    boolean ret = true;
    I(comm);
    if (getBindInfos.getErrorType() == 1)
      return false;
    if (deleteWherePortion != null) {
      deleteWherePortion.checkToken(this, 0L, true);
    }
    long millis = System.currentTimeMillis();
    try {
      Timestamp date = new Timestamp(millis);
      String idPrefix = cacheLoadedReports();
      if (JRLog.isTrace(6))
        JRLog.trace(6, idPrefix + "Export to fax server at@" + date);
      JRExportToFax.exportToFaxServer(comm, serverType, serverInfo, coverInfo);
      long nowMillis = System.currentTimeMillis();
      date = new Timestamp(nowMillis);
      if (JRLog.isTrace(4))
        JRLog.trace(4, idPrefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (nowMillis - millis) + "[ms]");
    } catch (JRFaxServerException ex) {
      GetCurrentUniverse(ex);
      getFullFileName = null;
      Z(exportInfo.getReportName(), exportInfo.getViewName());
      throw ex;
    } finally {
      if (deleteWherePortion != null) {
        millis = System.currentTimeMillis() - millis;
        deleteWherePortion.checkToken(this, millis, false);
      }
    }
    if (ret)
      addListener = "OK";
    getFullFileName = null;
    Z(exportInfo.getReportName(), exportInfo.getViewName());
    return ret;
  }
  private void changedVectorToHash(){
    addFileQuery = false;
    addListener = "Export OK!";
  }

  // checks recursively whether the report set and all its sub report sets can be saved
  private boolean charValue(JetRptReportSet rptset, Hashtable subReports) {
    boolean ret = true;
    if (JRLog.isTrace(6))
      JRLog.trace(6, "canSaveRSD:" + rptset.getFullFileName());
    // report sets with HDS data sets cannot be saved
    Vector list = rptset.getDataSets().getChildren();
    for (int j = 0; j < list.size(); j++) {
      JetRptDataSet trans = (JetRptDataSet) list.get(j);
      if (trans.isHDS()) {
        return false;
      }
    }
    String[] names = rptset.getAllReportsName();
    ReportLogic logic = ObjectLogicFactory.getReportLogic();
    for (int i = 0; i < names.length; i++) {
      JetRptReport rpt = rptset.getReport(names[i]);
      if (JRLog.isTrace(6))
        JRLog.trace(6, "report is " + names[i]);
      List subrptlist = logic.getAllSubReport(rpt);
      for (int j = 0; j < subrptlist.size(); j++) {
        JetRptReportSet trans = null;
        String subrptset = ((JetRptSubReport) subrptlist.get(j)).reportSet.get();
        if (JRLog.isTrace(6))
          JRLog.trace(6, "subreportset is " + subrptset);
        if (subrptset != null) {
          // subReports is keyed by sub report set name and acts as a visited set. Each set is
          // loaded and checked at most once, which also stops endless recursion when report sets
          // refer to each other.
          if (subReports.get(subrptset) == null) {
            JetRptReport report = logic.getSubOrLinkReport((JetRptSubReport) subrptlist.get(j));
            if (report != null) {
              trans = report.getReportset();
              if (trans != null) {
                subReports.put(subrptset, trans);
                if (JRLog.isTrace(6))
                  JRLog.trace(6, "load subreportset is " + subrptset);
                ret = charValue(report.getReportset(), subReports);
              }
            }
            // The walk stops at the first sub report set that cannot be saved.
            if (!ret)
              return ret;
          }
        }
        trans = null;
      }
    }
    return ret;
  }
  // checks whether the report set, including drill, sub and link reports, can be saved
  public boolean canSaveRSD() {
    boolean ret = true;
    try {
      // A report set already held by getExportFormat takes precedence. The report is opened only
      // when neither that nor a previously loaded set exists.
      JetRptReportSet tempLoadedRptSet = getExportFormat.getReportSet();
      if (tempLoadedRptSet != null) {
        getAvailableLocalesOfReport = tempLoadedRptSet;
      } else if (getAvailableLocalesOfReport == null) { //to not open the report again
        ret = B() && openReport();
      }
    
      if (ret && getAvailableLocalesOfReport != null) {
        Hashtable subReports = new Hashtable();
        // The top set is seeded under its full file name so that a sub report pointing back to it
        // is not loaded again.
        subReports.put(getAvailableLocalesOfReport.getFullFileName(), getAvailableLocalesOfReport);
        boolean tret = charValue(getAvailableLocalesOfReport, subReports);
        subReports = null;
        return tret;
      }
    } catch (Exception ex) {
      // Exceptions are logged and not rethrown. The result is then ret as it stood, which is true
      // unless opening failed.
      if (JRLog.isError(2))
        JRLog.error(2, ex);
    }
    if (JRLog.isTrace(6))
      JRLog.trace(6, "end of canSaveRSD:" + ret);
    return ret;
  }
  // run the report and save it as a runnable result
  public boolean runReportWithRunnableResult(String filePath) {
    exportToTextFile = true;
    this.getBindInfos.clearStatus();
    // The run goes on only if the status is empty or equals "OK", ignoring case. A failure while
    // saving is kept in B and reported as false.
    this.MyMailAddress();
    if (addListener != null && addListener.length() > 0) {
      if (!addListener.equalsIgnoreCase("OK"))
        return false;
    }
    try {
      this.saveRunnableResult(filePath);
    } catch (Exception ex) {
      this.B = ex;
      return false;
    }
    return true;
  }

  public boolean setReRunResult(String reportSet){
    return true;
  }
  // clears the dhtml temp files
  public void clearDhtmlTempFile() {
    // Files that no longer exist are skipped. The list is dropped afterwards, so a second call
    // does nothing.
    if (exportToFaxServer != null) {
      for (int i = 0; i < exportToFaxServer.size(); i++) {
        File tempFile = new File((String) exportToFaxServer.get(i));
        if (tempFile.exists())
          tempFile.delete();
      }
      exportToFaxServer = null;
    }
  }

  /**
   * Adds the parameters referred to by the parameters in ddsmap to ddsmap.
   */
  public void addReferedParameters(Hashtable allparas, Hashtable ddsmap) {
    if (ddsmap == null)
      return;
    Vector vsortparams = new Vector();
    Enumeration paraelem = ddsmap.elements();
    ParamDesc desc = null;
    while (paraelem.hasMoreElements()) {
      desc = (ParamDesc) paraelem.nextElement();
      // Only parameters that import others can add referred names.
      if (desc.getImportParams().size() != 0) {
        desc.addReferParamToVsortParams(allparas, ddsmap, vsortparams);
      }
    }
    for (int i = 0; i < vsortparams.size(); i++) {
      // A referred name is added under its upper-cased key, with the name itself as the value, and
      // only when that key is absent. Entries already in ddsmap are never replaced.
      if (ddsmap.get(((String)vsortparams.get(i)).toUpperCase()) == null) {
        ddsmap.put(((String)vsortparams.get(i)).toUpperCase(), vsortparams.get(i));
      }
    }
  }

  /**
   * Sets the static log keys.
   * @param nameAlias an array of length 3 holding the report names key, the sub report key and the view names key
   * @param flag not used
   */
  public static void setLogInfo(String[] nameAlias, boolean flag) {
    // The keys are static and so are shared by every engine in the process. An array shorter than
    // three throws ArrayIndexOutOfBoundsException.
    getAllReportsName = nameAlias[0];
    getAllSubReport = nameAlias[1];
    getAllViewNames = nameAlias[2];
  }

}
