package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;
import jet.JResource;
import jet.ReportEnv;
import jet.Resource;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataservice.api.JDataService;
import jet.datasource.JRExternalQueryRunner;
import jet.export.print.JReportPrintListener;
import jet.export.xml.ExportToXML;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.ParameterEnvAdapter;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.security.PageACL;
import jet.server.api.RptServerException;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.api.engine.ReportEngine;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.Converter;
import jet.util.EngineExecuter;
import jet.util.LocaleUtil;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundleManager;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;
import jet.util.tokenChecker;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.NDC;
import java.awt.Rectangle;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.export.style.StyleLoader;
import jet.export.xml.LoadXSDException;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.JCommunicator;
import jet.universe.JetUStyleGroup;
import jet.util.CatalogKeyCreater;
import jet.util.EngineErrorListener;
import jet.util.SystemTools;
import java.awt.print.Pageable;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.ie.ConvertToJCommunicator;
import jet.ie.PJFCommunicator;
import jet.ie.RSDLoadControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.security.PageFilter;
import jet.universe.JetUStyleNode;
import jet.util.JFieldValueNLSManager;
import jet.util.TreeIterater;
import com.mirevo.util.JRPatternLayout;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;
import jet.css.CssStyleSheetManager;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.ParamDesc;
import jet.log.JRLoggingEvent;
import jet.reportset.JetRptDataSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.util.StringTools;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.export.util.ExportUtil;
import jet.jetc.util.JetCManager;
import jet.rptservice.util.Tools;
import jet.export.ExportEngine;
import jet.export.html.HtmlPipeExporter;
import jet.rptengine.EngineRefreshListener;
import java.io.OutputStream;
import jet.export.ExpException;
import jet.export.xml.XSSerializer;
import org.w3c.dom.Element;
import jet.export.mail.mail;
import jet.export.mail.mailconfig;
import jet.Env;
import jet.controls.JetStringList;
import jet.util.EngineRuntimeInfo;
import jet.util.TempFile;
import jet.rptservice.util.ReportTools;
import jet.udo.UDOManager;
import jet.universe.JetUDatabase;
import jet.util.EngineTools;
import java.awt.Dimension;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.datastream.DSSubStream;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.report.JetRptSubReport;
import jet.report.fax.FaxException;
import jet.report.fax.JRExportToFax;
import jet.report.fax.JRFax;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.universe.JetUReportDoc;
import jet.util.AsciiProperties;
import jet.export.ExportEngineForViewer;
import jet.report.JetRptDataContainer;
import jet.exception.JREngineErrorException;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.pub.RSDInfo;
import jet.universe.exception.UniverseFileException;
import java.text.ParseException;
import java.util.Set;
import jet.controls.JetBoolean;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportset.DataSet;
import jet.rptservice.design.BreakPoint;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.universe.JetUConnection;
import jet.ie.CLSInfo;
import jet.ie.RSDSaveControler;
import jet.util.ReportsetEngineInfo;
import jet.util.nls.NLSFontMap;
import jet.util.nls.NLSToolKit;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.datasource.InputStreamFactory;
import jet.datastream.ChartDataTool;
import jet.report.ChartDefine;
import jet.report.JetRptArcShape;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDBField;
import jet.report.JetRptDataSource;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGTBox;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptLine;
import jet.report.JetRptMediaField;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTextObject;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.util.ReportViewRuntimeInfo;

/**
 * JREngine provides methods to create, update, and print reports.
 */

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1,
    EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

  private String getDataSetInfo = null;
	/**
	 * Stays true until a check fails. getDataSetInfo then holds the message shown as the run
	 * status.
	 */
	private boolean getDataSetInfos = true;

  Throwable getDataSetLogic = null;
    /**
     * A report that cannot be read while B() looks for a bound universe is stored here too.
     */
    Throwable B = null;                            // Exception from loading the catalog

  private JRSetEngine getExportFormat = null;

  boolean D = false;
  /**
   * Performs a LAYOUT_ONLY operation.
   */
  public final static int LAYOUT = 1;
  /**
   * Performs a LAYOUT_GROUP operation.
   */
  public final static int GROUP = LAYOUT << 4;
  /**
   * Performs a PAINT operation.
   */
  public final static int PAINT = 0;

  /**
   * Re-creates the data stream.
   */
  public final static int RECREATE_DATASTREAM = 0x1;
  /**
   * Reloads the data source.
   */
  public final static int RELOAD_DATASOURCE = 0x2;
  /**
   * Generates data source error exception.
   */
  public final static int DATASOURCE_ERROR = 0x4;

  /**
   * No debugging messages.
   */
  public final static int vOff = 0;
  /**
   * Used for debugging.
   */
  public final static int vDebug = 1;
  /**
   * Used for debugging.
   */
  public final static int vError = 4;

  /**
   * Sets the page orientation to landscape.
   */
  public final static int LANDSCAPE = 0;
  /**
   * Sets the page orientation to portrait.
   */
  public final static int PORTRAIT = 1;

  /**
   * Sends the mail attachment in .rst format.
   */
  public final static int RSTFILEMAIL = 0x4;
  /**
   * Sends the mail as html format.
   */
  public final static int HTMLMAIL = 0;
  /**
   * Sends the mail attachment as a HTML file.
   */
  public final static int HTMLFILEMAIL = 0x2;
  /**
   * Sends the mail attachment as a PDF file.
   */
  public final static int PDFFILEMAIL = 0x3;
  /**
   * Sends the mail as a plain text file.
   */
  public final static int PLAINTXTMAIL = 0x1;
  /**
   * Sends the mail attachment as a SDF text file.
   */
  public final static int SDFTEXTMAIL = 0x5;
  /**
   * Sends the mail attachment as a PS file.
   */
  public final static int PSFILEMAIL = 0x6;
  /**
   * Sends the mail attachment as a XLS file.
   */
  public final static int XLSFILEMAIL = 0x7;
  /**
   * Sends the mail attachment as a RTF file.
   */
  public final static int RTFFILEMAIL = 0x8;
  /**
   * Sends the mail attachment as a XML file.
   */
  public final static int XMLFILEMAIL = 0x9;

  public final static int DHTMLFILEMAIL = 0xa;

  /**
   * Sets the browser type to Internet Explorer.
   */
  public final static int IE = 0;
  /**
   * Sets the browser type to Netscape Navigator.
   */
  public final static int NETSCAPE = 1;

  /**
   * Sets cell visibility to visible.
   */
  public final static int VISIBLE = 0;
  /**
   * Sets cell visibility to hidden.
   */
  public final static int HIDDEN = 1;
  /**
   * Sets whether to keep the cell's original word wrap style.
   */
  public final static int KEEPORIGIN = 0;
  /**
   * Sets whether to set cell's word wrap style to no word wrap.
   */
  public final static int NOWORDWRAP = 1;
  /**
   * Sets whether to set cell's word wrap style to word wrap all.
   */
  public final static int WORDWRAPALL = 2;
  /**
   * Sets whether to export shapes.
   */
  public final static int EXPORTSHAPE = 1;
  /**
   * Sets to not export shapes.
   */
  public final static int NOEXPORTSHAPE = 0;
  /**
   * Converts encoding to GB2312.
   */
  public static final int GB = Converter.GB2312;
  /**
   * Converts encoding to BIG5.
   */
  public static final int BIG5 = Converter.BIG5;

  public final static int RPT_STATUS_CURRENT = 0;
  public final static int RPT_STATUS_OPEN = 1;
  public final static int RPT_STATUS_ALL = 2;

    // style group property names, indexed by export format id
    static private String[] C = new String[]{
            "StyleGroupOfRST", "StyleGroupOfHTML", "StyleGroupOfDHTML",
            "StyleGroupOfPDF", "StyleGroupOfFax", "StyleGroupOfText",
            "StyleGroupOfPS", "StyleGroupOfExcel", "StyleGroupOfRTF",
            "StyleGroupOfXML"};

    private static String GB2312 = "";

    private static String GetCurrentUniverse = System.getProperty("file.encoding");

    private static JRLogger IsParameters = JRLogger
            .getLogger(JREngine.class.getName());

  private String MyMailAddress = "";
    /**
     * Null or empty means no report set file; hasReportParam then reports false.
     */
    private String QOIV = "";
  private String RegisterUDO = "";
  private String SMTPServerIP = "";
  private Properties SMTPServerPort = null;
  private String ThreadException = "";
  private String UNKNOWN = "";
  private String add = "no";
  private String addAppender = null;
  private String addElement = null;
  private boolean addFileQuery = false;
	/**
	 * Outcome text of the latest export: "OK" on success, an error text on a caught failure. An
	 * export rejected by the error-type check or stopped by JRStopEngineException leaves the
	 * previous text in place.
	 */
	private String addListener = "No Report Load";
	// message of the last error
	private String addReferParamToVsortParams = "";

  private String addReferedParameters = "No print job";
  private Thread afterInitParameter = null;
  private JFrame append = null;
  private SheetContainer apply;

  private boolean applyStyleNls = false;
  private boolean buildFontMap = false;
    /**
     * When true, report read errors in openReport() are rethrown instead of returned as false.
     */
    private boolean buildToken = false;
  private boolean cacheLoadedCatalogs = true;
  private JReportEngine cacheLoadedReports = null;
  protected JRExternalQueryRunner ueqRunner = null;
  private String changedVectorToHash = null;
  private String charValue = null;
  private String check = null;
  private String checkEnv = null;
  private java.sql.ResultSet checkToken = null;
  private Connection clear = null;
  private boolean clearMem = false;

   // catalog the where portions are saved into
   private JetUUniverse clearMemory = null;

	// exported HTML files
    private java.util.Vector clearReferedBy;
	// exported PDF files
	private Vector clearStatus;

  private java.util.Vector clone;
  private Vector cloneRSTFile;
  private java.util.Vector compareTo;
  private java.io.PrintStream configLog = null;

    /**
     * Page orientation cache: -1 until getPageOrientation has read a page area, then 0 or 1.
     */
    private int contains = -1;
  private int containsKey = 5;
  private Locale copy = Locale.getDefault();
	
	/**
	 * Takes the static GetCurrentUniverse value when the instance is built; later changes to the
	 * static do not reach existing instances.
	 */
	private String copyInto = JREngine.GetCurrentUniverse;

    /**
     * Captured per instance at construction; later changes to the default time zone do not reach
     * this field.
     */
    private TimeZone createCatalogKey = TimeZone.getDefault();
  private String createDataSerivce;
  private String createEngineRuntimeInfo = null;
  private boolean createRSTExporter;
  private String createTempFolder;
  private int[] currentThread;
	// number of engines that have not exited yet
	private static int currentTimeMillis = 0;

    // CPU count and the time it was last read
    static int delXMLExt;
    /**
     * Time of the last CPU read, 0 before the first read. It is static, so the hourly re-read is
     * shared by all instances.
     */
    static long delete = 0;
	/**
	 * Optional. When present, it gets a start call and an elapsed-time call around each export.
	 */
	private CPUToken deleteWherePortion = null;
  private int displayName;
  private int elementAt;
  private boolean elements;

    // runtime uid, key and options
    private String endsWith = null;
  private String equals = null;
  private String equalsIgnoreCase = null;
  static int error;
  int exists;
  long exit;
	// start time of the export, used for the exit trace
	long export;

    private static String exportHtmlBodyToStream = JResource.getMessage("JReport");
  JetUJDBCConnection exportToExcelFile;
  private ExportToXML exportToExcelStream = null;
  private ArrayList exportToFaxServer;
    /**
     * Selects the third argument passed to ReportTools.loadReportSet in B() and openReport().
     */
    boolean exportToHtmlFile;
    /**
     * Field B below keeps the last Throwable caught by exportToXls and is not cleared on a later
     * successful export.
     */
    int exportToMail = 0;
  Vector exportToPDFFile;
  private int exportToPDFStream = Converter.UNKNOWN;
  private int exportToPlsHtmlFile = Converter.UNKNOWN;
  private boolean exportToPsFile = false;

    public static int NLSSTATUS_ENABLE = 1;

    public static int NLSSTATUS_DISABLE = 2;

    public static int NLSSTATUS_AUTO = 3;
  private int exportToPsStream = JREngine.NLSSTATUS_AUTO;
  private boolean exportToRst = false;
  private boolean exportToRtfFile;
  private Vector exportToRtfStream;
  Hashtable I;
  private boolean exportToTextFile = false;
  private int exportToTextStream = 2;
  private static SecurityData exportToXML;
  String Z = null;
  private SecurityContext fillRptSetEngineInfo;

    private static JRMemoryAppender forName = null;

  private String free;

  private String genRSDInfo;

  private boolean get;
  private String getAbsolutePath = null;
  private String getActualExportStyleGroup = null;
  private String getAllDatabaseNames = null;

   // whether the mail server needs authentication
   private boolean getAllPrinters = false;
  private static ConsoleAppender getAllReports;
  private static String getAllReportsName;
  private static String getAllSubReport;
  private static String getAllViewNames;

    /**
     * Name of the report last loaded successfully. "" means none yet, which also triggers UDO
     * registration in openReport().
     */
    private String getAppletSize = "";
  // the current report set
  private JetRptReportSet getAvailableLocalesOfReport = null;
  private JetRptReportSet getAvailableMediaTray = null;
  private ConnectionInfoProvider getAvailablePrinter;
  private Hashtable getAvailableQueryFields = null;
  private Hashtable getAvailableWherePortions = null;

    static final Object getBCRCPermissionNames = new Object();
	/**
	 * Serialises the stop, thread-stop and clear-memory steps of both exit variants.
	 */
	protected final Object lock = new Object();

	//buffer for error of the engine running
	private EngineErrorImpl getBindInfos;
  private Map getBindUniverse;
  private HashMap getBurstingSchemas;
  private HashMap getCLSInfo;
  private RuntimeInfo getCLSInfos = null;
  private NLSBundleInfo getCPU = null;
  JdbcDriversConfig getCPUs;
  boolean getCachedCatNames;
	// loaders opened for RST files, keyed by file name
	private Hashtable getCachedRptNames;
  private Vector getCatalog = null;
  private int getCell = 0;
  private volatile boolean getChildren;
  private NLSApplyParam getClass = new NLSApplyParam();
    private JDataService getCommunicator = null;

    private JDataService getConnection = null;

    private CatalogKey getCurReport = null;

    /**
     * Passed as the thread priority of the default data service.
     */
    private int getCurReportId = 5;
  public static final String PARAM_ALL_VALUE = "\u0007";

  public void clearErrorListener() {
    getBindInfos.clear();
  }

  public void clearErrorListenerStatus() {
    getBindInfos.clearStatus();
  }

  public EngineProperties getEngineProperties() {
    return new EngineProperties(endsWith, equals, equalsIgnoreCase, getCPUs, getCachedCatNames);
  }

  public void setAllowFFP(boolean exportToPsFile) {
    this.exportToPsFile = exportToPsFile;
  }

  public boolean isAllowFFP() {
    return exportToPsFile;
  }

  private boolean getCurRuntimeInfo = false;

  public void setLocalSort(boolean getCurRuntimeInfo) {
    this.getCurRuntimeInfo = getCurRuntimeInfo;
  }

  public void setConfigFile(String configFile) {
    this.genRSDInfo = configFile;
  }

  /**
   * Constructs a JREngine object.
   */

  public JREngine()
  {
    exit = System.currentTimeMillis();
    synchronized (getBCRCPermissionNames) {
      exists = error++;
      ++currentTimeMillis;
    }

    free = hashCode()+"";

    if (!get) {
      initLogger();
      get  = true;
    }

    if (JRLog.isTrace(4)) {
      JRLog.trace(4, 2230039,
                  new Object[] {new Integer(exists),
                  new java.sql.Timestamp(System.currentTimeMillis())});
    }


    getExportFormat = new JRSetEngine(this);

    getBindInfos = new EngineErrorImpl();
  }

    public JREngine(boolean flag) {
      this();
    }

  public JREngine(String uid, String key) {
    this();
    this.endsWith = uid;
    this.equals = key;
  }

  public JREngine(String uid, String key, boolean flag)
  {
    this(uid, key, null, flag);
  }
  public JREngine(String uid, String key, String extraKey, boolean flag) {
      this(flag);
      this.endsWith = uid;
      this.equals = key;
      this.equalsIgnoreCase = extraKey;
    }

  public JREngine(String uid, String key, String extraKey) {
    this();
    this.endsWith = uid;
    this.equals = key;
    this.equalsIgnoreCase = extraKey;
  }

  public JREngine(EngineProperties properties) {
    this();
    this.getCPUs = properties.B;
    this.endsWith = properties.I;
    this.equals = properties.Z;
    this.equalsIgnoreCase = properties.C;
    this.getCachedCatNames = properties.D;
  }

  /**
   * Initializes the logging mechanism: sets the NDC of this engine and
   * registers the engine with the memory appender.
   */
  public void initLogger() {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, 2230040);
    }

    if(!free.equals(NDC.get())){
        JRLoggingUtil.setNDC(free);
    }

    JRLogger.getRootLogger().addAppender(forName);
    forName.registerEngine(NDC.get());
}

  /**
   * Sets the engine's debug level.
   * @param level the debug level
   */
  public void setLogLevel(int level) {
    JRLogger.setDebugLevel(level);
  }

  public void setEnableNLS(int enableNls) {
    this.exportToPsStream = enableNls;
  }

  public int getEnableNLS() {
    return exportToPsStream;
  }

  public void setIsDHtmlPipe(boolean dhtmlPipe) {
    this.exportToRst = dhtmlPipe;
  }

  public boolean isDHtmlPipe() {
    return exportToRst;
  }

  public void setEngineType(int cell) {
    this.getCell = cell;
    getExportFormat.setRunType(cell);
  }

  public ParameterEnvAdapter getParameterEnvAdapter()
      throws JRScheduleException {
    return getExportFormat.getParameterEnvAdapter();
  }

  public static String getDefaultLocale() {
    return GB2312;
  }

  public static void setDefaultLocale(String locale) {
    GB2312 = locale;
  }

  public static String getDefaultEncoding() {
    return GetCurrentUniverse;
  }

  public static void setDefaultEncoding(String encoding) {
    GetCurrentUniverse = encoding;
  }

  @Override
  public int getID()
  {
    return exists;
  }

  @Override
  public void setConvertEncoding(int f, int t)
  {
    exportToPlsHtmlFile = t;
    exportToPDFStream = f;
  }

  @Override
  public int getConvertFromEncoding()
  {
    return exportToPDFStream;
  }

  @Override
  public int getConvertToEncoding()
  {
    return exportToPlsHtmlFile;
  }


  private ServerInfo getCurUniverse = null;

  public void setServerInfo(ServerInfo serverInfo) {
    this.getCurUniverse = serverInfo;

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, cacheLoadedReports() + "setServerInfo:" + serverInfo);
    }
  }

  public ServerInfo getServerInfo() {
    return getCurUniverse;
  }

  /**
   * Specifies the provider over which reports, parameters, and data are
   * obtained from an external location.
   * @param provider - A reference to the ReportSetProvider
   */
  public void setReportSetProvider(ReportSetProvider provider) {
    getExportFormat.setReportSetProvider(provider);
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, cacheLoadedReports() + "setReportSetProvider:" + provider);
    }

  }

  /**
   * Returns pages the current user has access to.
   * @property pages
   * @return The pages returned by the method.
   */
  public int[] getPages() {
    return getPages(getPageACL());
  }

  /**
   * Returns indexes of accessible pages for the current user
   * @param acl PageACL
   * @return the list of accessible pages
   */
  public int[] getPages(PageACL acl) {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, 2230041, new Object[] {acl});
    }
    if (getCurUniverse == null || acl == null) {
      return null;
    }
    else {
      Vector v;
      try {
        v = getCurUniverse.getUserGroups(createTempFolder);
      }
      catch (RptServerException ex) {
        v = new Vector();
      }
      // the user itself comes first, followed by its groups
      v.insertElementAt(createTempFolder, 0);
      int size = v.size();
      String[] acls = new String[size];
      v.copyInto(acls);
      return acl.get(acls, exportToXML);
    }
  }

  /**
   * Sets the value of the dhtml parameter.
   * @property dhtml
   * @param dhtml
   */
  public void setDHTML(boolean dhtml) {
    this.exportToHtmlFile = dhtml;
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, cacheLoadedReports() + "setDHTML:" + dhtml);
    }
  }

  /**
   * Indicates whether of dhtml is currently selected.
   * @property dhtml
   * @return boolean true if dhtml is selected or false otherwise.
   */
  public boolean isDHTML() {
    return exportToHtmlFile;
  }

  /**
   * Sets the security data shared by all engines.
   * @param securityData
   */
  public static void setSecurityData(SecurityData securityData) {
    JRSetEngine.setSecurityData(securityData);
    JREngine.exportToXML = securityData;
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "JREngine setSecurityData:" + securityData);
    }
  }
/**
 * Add a resultset for the user-defined query
 * @param queryName Name of the user-defined query
 * @param rs Resultset object
 */
  public void setUserResultSet(String queryName,java.sql.ResultSet rs,MappingNameBindInfo[] bind) {
		getExportFormat.setUserResultSet(queryName, rs, bind);
	}

  boolean BIG5()
  {
  return getChildren;
}

  void C(boolean flag)
  {
  getChildren = flag;
}

  // Returns true if the given path is an existing file, throws otherwise.
  private boolean GB(String fileName) throws FileNotFoundException {
    File file = new File(fileName);

    if (!file.exists() || !file.isFile()) {
      throw new FileNotFoundException(fileName + " not exists!");
    }
    return true;
  }

  private boolean GB2312(Vector files) throws FileNotFoundException {
    for (int i = 0; i < files.size(); i++) {
      GB((String) files.elementAt(i));
    }
    return true;
  }

  private void GetCurrentUniverse(Throwable e)
  {
    getDataSetLogic = e;
    addListener = "Error!";
    addReferParamToVsortParams = e.getMessage();

    if (JRLog.isError(2)) {
      JRLog.error(2, e);
    }

  }

    // Validates the engine key and records the result.
    private void IsParameters(String vendor, String key, String caller) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "checkEngine ");
        }
        // Verify the server engine key
        if (vendor != null && vendor.trim().equals("mirevo") && key != null
                && (key.trim().equals("KRKUCVIFASFS2ITMAKQOUAHI6KUCUYCIFQSXNIH1UGCDQLC")
                || key.trim().equals("QH3B6H3BKE16WQEWK3CN1FORL3CXY4JTNGACBNMD5QQW3OB"))) {
            getDataSetInfos = false;
            getDataSetInfo = "This is a VOID key.  You can not use it again.";
        }
        
        if (caller == null || caller.trim().length() == 0) {
            // Verify Report Server engine
            Object[] engineKey = ReportEnv.check(this, vendor, key, 5);

            if (((Integer) engineKey[0]).intValue() != (hashCode() % 126342217 + 126344669)) {
                getDataSetInfos = false;
                getDataSetInfo = (String) engineKey[1];
            } else if (ReportEnv.getPN() != 64 && ReportEnv.getPN() != 97 && ReportEnv.getPN() != 101) {
                getDataSetInfos = false;
                getDataSetInfo = "It is not a valid Server Engine key.  Please check the key or contact " + JResource.getMessage("Sale") + " for assistance.";
            } else {
                getDataSetInfos = true;
                getDataSetInfo = null;
            }

        } else {

            if (caller.equals("Pasdf56q890weB2s5fC43fDE") || caller.equals("89Sfdswer470eGs190dfew324C")) {
                Object[] reportsetKey = ReportEnv.check(this, vendor, key, 4);
                if (((Integer) reportsetKey[0]).intValue() != (hashCode() % 126342217 + 126344669)) {

                    getDataSetInfos = false;
                    getDataSetInfo = (String) reportsetKey[1];

                } else {
                    getDataSetInfos = true;
                    getDataSetInfo = null;
                }

            } else {

                getDataSetInfos = false;
                getDataSetInfo = "Invalid caller ID!";
            }
        }
    }

  public String getUID()
  {
    return endsWith;
  }

  public void setUID(String uid)
  {
    this.endsWith = uid;
  }

  public String getKey()
  {
    return equals;
  }

  public void setKey(String key)
  {
    this.equals = key;
  }

  String I()
  {
    return equalsIgnoreCase;
  }

  public void setSheetContainer(SheetContainer container){
    this.apply = container;
  }

  /**
   * Use to set the priority of the engine.
   * @param p - The priority of the engine.
   */
  @Override
  public void setPriority(int p) {
		containsKey = p;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setPriority:" + p);
		}
  }
  /**
   * Invokes singlethread mode.
   * @param flag true to invoke single thread mode.
   */
  @Override
  public void setSingleThread(final boolean flag) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setSingleThread: " + flag);
		}

		createRSTExporter = flag;
		Resource.setSingleThread(flag);
		if (clearMemory != null) {
			clearMemory.setSingleThread(flag);
		}
	}

  @Override
  public boolean getSingleThread() {
    return createRSTExporter;
  }

   /**
   * Sets the name for a style group.
   * @property styleGroup
   * @param name
   */
  @Override
  public void setStyleGroup(final String name) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setStyleGroup " + name);
		}

		createEngineRuntimeInfo = name;

	}

  String Z() {
    return createEngineRuntimeInfo;
  }

  /**
   * Removes the style group of the given report.
   * @param reportName String
   */
  public void clearStyleGroup(String reportName) {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6,
                  cacheLoadedReports() + "clearStyleGroup of report: " +
                  reportName);
    }

    createEngineRuntimeInfo = null;

    if (getRptSetEngine() == null ||
        getRptSetEngine().getReportEngine(reportName) == null) {
      return;
    }

    JetRptReport rpt = getRptSetEngine().getReportEngine(reportName).getReport();
    if(rpt != null){
      getRptSetEngine().setStyleGroup(reportName, rpt.getCurViewName(), null);
    }
  }

  /**
   * Sets the locale category, which represents a geographical region. The locale is used to format different types of data according
   * to country customs. Use the LocaleUtil class to get a list of available locales
   * @property locale
   * @param loc
   */
  @Override
  public void setLocale(final Locale loc) {
		copy = loc;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setLocale " + copy);
		}

		if (getRptSetEngine() != null) {
			getRptSetEngine().setLocale(copy);
		}
	}

  public void setLocale(final String locale)
  {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setLocale " + locale);
		}

		this.copy = LocaleUtil.getLocalebyId(locale);

		if (getRptSetEngine() != null) {
			getRptSetEngine().setLocale(this.copy);
		}
	}

  /**
   * Sets locale.
   * @param language - the ISO locale language code
   * @param country - the ISO country element code.
   */
  @Override
  public void setLocale(final String language, final String country)
  {
    copy = new Locale(language, country);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setLocale " + language + ","
					+ country);
		}

		if (getRptSetEngine() != null) {
			getRptSetEngine().setLocale(copy);
		}
	}

  /**
   * Indicates encoding to display a report. A null encoding keeps the current one.
   * @property encoding
   * @param encoding
   */
  @Override
  public void setEncoding(final String encoding) {
		if (encoding != null) {
			this.copyInto = encoding;
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setEncoding " + encoding);
		}

		if (getRptSetEngine() != null) {
			getRptSetEngine().setEncoding(encoding);
		}
	}

  public String getEncoding()
  {
    return copyInto;
  }

  /**
   * Get the locales that are available for a report. The preferred locale,
   * or else the default locale, is moved to the front.
   * @param preferedLocale - the preferred Locale.
   * @return the locales that are available for a report.
   */

  @Override
  public Vector getAvailableLocales(String preferedLocale)
  {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "getAvailableLocales: " + preferedLocale);
    }
    Vector allLocales = new Vector();
    Locale[] availLocale = NLSResourceBundleManager.getAvailableLocalesOfReport(
        QOIV);
    for (int i = 0; i < availLocale.length; i++) {
      allLocales.add(availLocale[i].toString());
    }
    int index = allLocales.indexOf(preferedLocale);
    if (index != -1) {
      allLocales.removeElementAt(index);
      allLocales.insertElementAt(preferedLocale, 0);
    }
    else {
      int i = allLocales.indexOf(GB2312);
      if (i != -1) {
        allLocales.removeElementAt(i);
        allLocales.insertElementAt(GB2312, 0);
      }
    }
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "getAvailableLocales return " + allLocales);
    }
    return allLocales;
  }

  /**
   * Sets the time zone that is used to show date-time related data for a report.
   * @param timeZone - the time zone.
   */
  @Override
  public void setTimeZone(TimeZone timeZone) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "setTimeZone: " + timeZone);
		}
		this.createCatalogKey = timeZone;
	}

  /**
   * Sets the time zone that is used to show date-time related data for a report.
   * @param timeZoneId - the time zone id
   * @see java.util.TimeZone
   */
  @Override
  public void setTimeZone(String timeZoneId) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "setTimeZone: " + timeZoneId);
		}
		createCatalogKey = TimeZone.getTimeZone(timeZoneId);
	}
    private String getErrors = null;
    
    public void setClientName(String clientName)
    {
        this.createDataSerivce = clientName;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setClientName " + clientName);
        }
    }
    
    public String getClientName()
    {
        return createDataSerivce;
    }
    
    public void setTempPath(String path) {
        // path must not be null, because endsWith is called on it next. "/tmp" becomes "/tmp/" on
        // Unix.
        ReportEnv.temporaryPath = path;
        if (!ReportEnv.temporaryPath.endsWith(File.separator))
            ReportEnv.temporaryPath += File.separator;
        
        if (JRLog.isTrace(6)) {
            JRLog.trace(6 , "setTempPath: " + path + "," + ReportEnv.temporaryPath);
        }
    }
    
    public String getTempPath() {
        return ReportEnv.temporaryPath;
    }
    
    public void setTemplatePath(String path){
        // A path without ":" is appended to the current template path rather than replacing it.
        // Two calls with "a" give ...a/a/. Unix absolute paths contain no ":", so they are
        // appended as well.
        if (path.indexOf(":") == -1) {
            ReportEnv.templatePath += path;
        } else {
            ReportEnv.templatePath = path;
        }

        if (!ReportEnv.templatePath.endsWith(File.separator)) {
            ReportEnv.templatePath += File.separator;
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6 , "setTemplatePath: " + path + "," + ReportEnv.templatePath);
        }
    }
    
    public void setXSDFile(String xsdFile){
       if(ReportEnv.templatePath.endsWith(".xsd")) 
          ReportEnv.xsdFile=xsdFile;
       
       if (JRLog.isTrace(6)) {
           JRLog.trace(6 , "setXSDFile: " + xsdFile + "," + ReportEnv.xsdFile);
       }
    }
    
    public String getXSDFile(){
        return ReportEnv.xsdFile;
    }
      
    public String getTemplatePath() {
        return ReportEnv.templatePath;
    }

    /**
     * Set the help root directory name(path). A path without ":" is appended to the current help path.
     */
	public void setHelpPath(String path){
		if (path.indexOf(":")==-1)
		   ReportEnv.helpPath += path;
		else
			ReportEnv.helpPath = path;
		// The help path always ends with File.separator, so callers can concatenate file names
		// directly.
		if (!ReportEnv.helpPath.endsWith(File.separator))
		   ReportEnv.helpPath += File.separator;		

		if(JRLog.isTrace(6))
			JRLog.trace(6,"setHelpPath:"+path+ReportEnv.helpPath);
	}
	
    /**
     * Get the help root directory name(path).
     */
	public String getHelpPath(){
		return ReportEnv.helpPath;
	}

    /**
     * Get the report home path
     *
     * @return The report home path.
     */
	public String getReportHome(){
		return MyMailAddress;
	}

    /**
     * Set the report home path
     *
     * @param path The report home path.
     */
    public void setReportHome(String path) {
        // Changing the report home clears addFileQuery, as every run entry point does.
        addFileQuery = false;
        MyMailAddress = path;

        if (JRLog.isTrace(6))
            JRLog.trace(6, "setReportHome:" + path);
    }

    private String getCurViewName = "";
	private String getCurrentViewObject = "";
	private String getDataContainers = "";
    /**
     * Verifies the report home and the runtime license information.  On an error
     * getDataSetInfos is set to false and getDataSetInfo holds the error message.
     */
    private synchronized void check() {
		String reportHomeMsg = cacheLoadedCatalogs(MyMailAddress);
		if (reportHomeMsg != null) {
			getDataSetInfos = false;
			getDataSetInfo = reportHomeMsg;
		} else {
			// The uid is tested before the key, so a missing uid hides a missing key. Both early
			// returns skip the trailing trace.
			if (endsWith == null || endsWith.trim().length() == 0) {
				getDataSetInfos = false;
				getDataSetInfo = "Beginning with Version 4.0, users must have a runtime uid and key in order to call " + 
					exportHtmlBodyToStream + " Engine Bean.  Please read " + 
					JResource.getMessage("EngineBeanURL") + " file for usage or contact " +
					JResource.getMessage("Sale") + " for assistance.";
				return;
			} else if (equals == null || equals.trim().length() == 0) {
				getDataSetInfos = false;
				getDataSetInfo = "Please enter the runtime key information.";
				return;
			}
			if ( equalsIgnoreCase == null )
				equalsIgnoreCase = ""; // avoid null for options
			// only re-apply when the runtime values changed
			if (!getCurViewName.equals(endsWith) || !getCurrentViewObject.equals(equals) || !getDataContainers.equals(equalsIgnoreCase)) {
				// The new values are cached before IsParameters runs, so the same uid, key and
				// options are not applied again on the next call. When nothing changed, the result
				// of the earlier check stands.
				getCurViewName = endsWith == null ? "" : endsWith;
				getCurrentViewObject = equals == null ? "" : equals;
				getDataContainers = equalsIgnoreCase == null ? "" : equalsIgnoreCase;
				IsParameters( endsWith, equals, equalsIgnoreCase );
				if (getDataSetInfos) {
					// re-read the CPU count at most once an hour
					if ( delete == 0 || (System.currentTimeMillis() - delete) > 3600000L ) {
						delXMLExt = SystemTools.getCPUs();
						delete = System.currentTimeMillis();
					}
					boolean isFlex = ReportEnv.isFlexCPU();
					int maxCpuCount = ReportEnv.getCPU();
					if (JRLog.isTrace(4)) {
						JRLog.trace(4, "Trace info\n" + 
										(isFlex ?  "Flex CPU(s) is " : ". Max CPU(s) is ") + delXMLExt + 
										" License is " + maxCpuCount);
					}
					if ( isFlex ) {	// apply token checking
						// The token is built only once per instance and only when more than one
						// CPU is seen.
						if (deleteWherePortion == null && delXMLExt > 1) {
							deleteWherePortion = CPUToken.buildToken(maxCpuCount, delXMLExt, this);
						}
					} else {
						// A license CPU count of 0 means no limit. With a limit of 2, a 4-CPU
						// machine fails the check.
						if (maxCpuCount != 0 && delXMLExt > maxCpuCount) {
							getDataSetInfos = false;
							getDataSetInfo = "The license you have acquired for " + ReportEnv.getProdNameFromKey() + " supports up to "
										 + maxCpuCount + " CPU(s). You cannot run the product in your computer "
										 + "which has " + delXMLExt + " CPU(s).";
						}
					}	
				}
			}
		}
        if (JRLog.isTrace(5))
            JRLog.trace(5, "check:" + getDataSetInfo);
    }
    
    /**
     * Get the report name which will be explicitly run by the engine.
     * 
     * @return String object representing the final report name
     */
	public String getReportName(){
		return QOIV;
	}

    /**
     * Set the report name which will be explicitly run by the engine.
     * 
     * @see #setParamValues
     */
	public void setReportName(String s){
        QOIV = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setReportName " + s);
        }
	}

    /**
     * Set the catalog name and create the catalog key for it.
     *
     * @param s The catalog name.
     */
    public void setCatName(String s){
        String previousName = RegisterUDO;
		RegisterUDO = s;
		if(!s.equalsIgnoreCase(RegisterUDO)) {
			RegisterUDO = previousName;
		}

		// The catalog key is rebuilt on every call from the stored name.
		getCurReport = CatalogKeyCreater.createCatalogKey(RegisterUDO);
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setCatName & catKey@" + s + "," + getCurReport);
        }
	} 

    /**
     * Return the catalog name which is needed to run the report by the engine.
     *
     * @return String object representing catalog name.
     */
	public String getCatName(){
         return RegisterUDO;      
	} 
    
    public PageACL getPageACL() {
        return getExportFormat == null ? null : getExportFormat.getPageACL();
    }
    
    public PageACL getPageACL(String currentReportName, String currentSystemReportName) {
        return getExportFormat == null ? null : getExportFormat.getPageACL(currentReportName, currentSystemReportName);
    }
    
    public void setSID(String sid) {
        this.createTempFolder = sid;
    }
    
    public void setPageNumbers(int[] pns) {
        this.currentThread = pns;
    }
    
    public int[] getPageNumbers() {
        return currentThread;
    }
    
    public String getSID() {
        return createTempFolder;
    }
    
    public boolean hasPageSecurity() {
        if (JRLog.isTrace(6))
            JRLog.trace(6 , "hasPageSecurity:");
        
        boolean withSecurityFlag = false;
        
        // When a report set engine exists, its current report decides. Otherwise QOIV is opened
        // only for this check and freed afterwards.
        if (getRptSetEngine() != null) {
            JetRptReportSet rs = getExportFormat.getReportSet();            
            withSecurityFlag = ObjectLogicFactory.getReportLogic().isSecurity(rs.getCurReport());            
        } else if (QOIV != null && !QOIV.equals("")) {
            JetRptReportSet set;
            try {
                JetUUniverse universe = getCatalog();
                
                // With no catalog loaded yet, the catalog is fetched again only when B() returns
                // true.
                if (universe == null) {
                    if (B())
                        universe = getCatalog();
                }
                
                set = createEngineRuntimeInfo(QOIV, null, universe);
            } catch (ReadFailureException e) {            
                addFileQuery = false;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";      
                B = e;
                return withSecurityFlag;
            } catch (NullPointerException npe) {
                //returns false              
                return withSecurityFlag;
            } 
            withSecurityFlag = ObjectLogicFactory.getReportLogic().isSecurity(set.getCurReport());
            // The report set was opened only for this check, so it is released here.
            set.free();
        }
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "end of hasPageSecurity: " + withSecurityFlag);
        
        return withSecurityFlag;
        
    }
    
    /**
     * Same lookup as hasPageSecurity(), but checks the named report. The uid argument is not used
     * in this method.
     */
    public boolean hasPageSecurity(String reportName, String uid) {
        boolean withSecurityFlag = false;
        if (getRptSetEngine() != null) {
            JetRptReportSet rs = getExportFormat.getReportSet();
            withSecurityFlag = ObjectLogicFactory.getReportLogic().
			                            isSecurity(rs.getReport(reportName));
        } else if (QOIV != null && !QOIV.equals("")) {
            JetRptReportSet reportSet;
            try {
                JetUUniverse universe = getCatalog();
                if (universe == null) {
                    if (B()) {
                        universe = getCatalog();
                    }
                }                    
                reportSet = createEngineRuntimeInfo(QOIV, null, universe);
            } catch (ReadFailureException e) {
                addFileQuery = false;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                B = e;                    
                return withSecurityFlag;
            } catch(NullPointerException npe) {
                return false;
            }
            withSecurityFlag = ObjectLogicFactory.getReportLogic().isSecurity(reportSet.getReport(reportName) );                    
            reportSet.free();
        }
        
        return withSecurityFlag;
    }
    
    /**
     * Returns 0 when the page area of the current report is wider than high, 1 otherwise.
     */
	public int getPageOrientation(){
		if (getRptSetEngine() != null)
		{
			JetRptReportSet set = getExportFormat.getReportSet();
			Communicator comm = null;
			if ( set != null ) {
				String reportId = set.getCurReportId();
				comm = getExportFormat.getCommunicator( reportId, null, true );				
			}
            if (comm != null) {
                try {
                    // Width greater than height gives 0: 800x600 gives 0, while 600x800 and
                    // 600x600 give 1.
                    Rectangle r = ((DataStream)comm.getDataStream(0)).getPageArea();
                    if (r.width > r.height)
                        contains = 0;
                    else {
                        contains = 1;              
                    }
                } catch (JRStopEngineException e) {
                }
            }
		}

        return contains;     		
	}
	
	/**
	 * Adds an <i>EngineListener</i> to the bean.
	 *
	 * @param listener the listener to add.
     */
	public void addEngineListener(EngineErrorListener listener) {
		getBindInfos.addListener(listener);
		if (JRLog.isTrace(6))
			JRLog.trace(6, cacheLoadedReports() + "addEngineListener " + listener);
	}
	
	public EngineErrorListener getErrorListener() {
		return getBindInfos;
	}

	/**
	 * Removes an <i>EngineListener</i> from the bean.
	 *
	 * @param listener the listener to remove.
     */
	public void removeEngineListener(EngineErrorListener listener) {
		getBindInfos.removeEngineListener(listener);
	}

	/**
	 * Returns the parameter values string.
	 *
	 * @see #setParamFile
	 * @see #setReportName
     */
	public String getParamValues(){
       return SMTPServerIP;
	}

    /**
	  * @see #getParamValues
     */
	public void setParamValues(String s){
        SMTPServerIP = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamValues " + s);
        }
	}

	/**
	 * Returns the parameter file name.
	 *
     * @see #setReportName
	 * @see #setParamValues
     */
	public String getParamFile(){
       return ThreadException;
	}

    /**
	  * @see #getParamFile
     */
	public void setParamFile(String s){
		ThreadException = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamFile " + s);
        }
	}

    /**
     * set user request parameter values
     * @see #getParamValues
     */
    public void setParamValues(Properties values) {
        SMTPServerPort = values;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamValues " + values);
        }
    }

    /**
     * get user request parameter values
     * @see #setParamValues
     */
    public Properties getParamProperties() {
        return this.SMTPServerPort;
    }
    
    /**
     * set user request parameter description
     * @see #retrieveParamDescs
     */
    public void setParamDescs(Vector paraDesc) {
        this.exportToRtfStream = paraDesc;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamDescs " + paraDesc);
        }
    }
    
    /**
     * get user request parameter description
     * @see #setParamDescs
     */   
    public Vector retrieveParamDescs() {
        return exportToRtfStream;
    } 
    /**
	 * Returns the result file name.
	 *
	 * @return The result file name.
     */
	public String getResultFile(){
       return UNKNOWN;
	}

    /**
	 * @see #getResultFile()
     */
	public void setResultFile(String s){
		UNKNOWN = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setResultFile " + s);
        }
	}

    /**
	 * Uses the given result file as the data driver.
	 * @see #getResultSet(String)
     */
	public void setResultSet(String s){            
		// Replaces any data driver set before, because both share addAppender. "a.rst" becomes
		// "jrquery:/jet.universe.resultfile.UResultFileResultSet;a.rst".
		addAppender = "jrquery:/jet.universe.resultfile.UResultFileResultSet;"+s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setResultSet " + s);
        }
	}
    
    public String getResultSet(String s) {
        return addAppender;
    }

    
    /**
     * Specify a data service (query driver) which can be used only by the <i>Engine</i>. 
     * @param dataDriver
     * @see #getDataDriver
     */
	public void setDataDriver(String dataDriver) {
		this.addAppender = dataDriver;
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, cacheLoadedReports() + "setDataDriver " + dataDriver);
	}
    
    /**
     * Specify a data service (query driver) which can be used only by the <i>Engine</i>, and record it under the specified dataSet name.
	 *  
     * @param dataDriver
     * @param dataSetName 
     * @see #getDataDriver
     */
    public void setDataDriver(String dataDriver, String dataSetName) {
        this.addAppender = dataDriver;
        this.addElement = dataSetName;
        // The map is created lazily. A pair with a null name or driver still becomes the current
        // driver and data set, but is not recorded in the map.
        if (I == null)
        	I = new Hashtable();
        if (dataSetName != null && dataDriver != null)
        	I.put(dataSetName, dataDriver);
        if (JRLog.isTrace(6))
        	JRLog.trace(6, cacheLoadedReports() + "setDataDriver " + dataDriver + "," + dataSetName);
    }
	
	/**
     * get the last dataSet name set.
     * @see #setDataDriver
     */
    public String getDataSetName() {
        return addElement;
    }
    
	/**
	 * Return the set data service
     * @see #setDataDriver
	 */
	public String getDataDriver() {
        return addAppender;        	 
    }

    /**
     * Returns the load report mode.
     *
     * @return The String representing the loadReport state
     */
	public String getLoadReport() {
   	     return add;	 
	}

    /**
     * Sets whether to load the report or not. Any value other than "no" runs the report.
     * @param s "no" to not load the report, otherwise the mode kept when the report runs OK
     */
	public void setLoadReport(String s) {
        // The match is case-insensitive, so "NO" also skips the run. s must not be null.
        if (s.equalsIgnoreCase("no")) {
		   add = s;
        } else {
			runReport(); 
			// The mode is stored only when the run ends with status "OK". After a failed run,
			// getLoadReport keeps the previous mode.
			if(addListener != null && addListener.equals("OK") ) {
				add = s;	
            }       
        }
         
	}

    /**
     * When the engine throws some exceptions, you have to run getThrowable to catch the errors.  This method makes the engine just throw them out.
     * 
     * @param flag true if want to throw the exception. otherwise, don't throw it.
     */
    public void setThrowException(boolean flag){   
            this.buildToken = flag;
    }

    public boolean getThrowException(){   
            return this.buildToken;
    }

	/** 
     *  implementing class for FinishedListener interface
	 *  Just the notification that the engine thread got started
	 */  
	public void started(){ 
        
    } 
     
	/** 
     *  implementing class for FinishedListener interface
	 *  Just the notification that the engine thread got finished
	 */  
	public void finished(){ 
        // Leaving pipe mode and removing both the JR and log4j diagnostic contexts ends the
        // per-thread logging context opened for the run.
        elements = false;
        JRLoggingUtil.removeNDC();
        NDC.remove();
        
    } 	


    private boolean getDataSets = false;

    /**
     * Tell engine whether it runs in pipe mode.
     */
    public void setIsPipe( boolean ispipe ) {
        elements = ispipe;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setIsPipe " + ispipe);
        }
    }
    
    /** 
     *  implementing class for EngineListener interface
	 *  Just collect and store the Exceptions that are thrown from online engine
	 */  

    public void ThreadException(Thread t, Throwable throwable)     {

		// Both fields are set: getDataSetLogic is preferred by getThrowable, and B decides
		// loadReport's result.
		getDataSetLogic = throwable;
		B = throwable;
		// notify() must hold this object's monitor, or it throws IllegalMonitorStateException. It
		// wakes one thread waiting on this engine.
		synchronized ( this ) {
           try {
			   notify();
           } catch (Exception e) {}
		}

	}

    /**
	 *  Returns the thread error, or else the error of the error handler.
	 */  
	public Throwable getThrowable() { 
			// An error from the engine thread takes precedence over the one kept by the error
			// listener.
			return getDataSetLogic != null ? getDataSetLogic : getBindInfos.getError();
	} 

	public Vector getErrors() {
		// Errors are looked up in the shared memory appender under this engine's id in free.
		return forName.getErrorsByID(free);
	}
	/**
	 * Load report!
	 * The method runs the current report configuration.
     *
     * @return boolean Returns <code>true</code> when no error occurred.
	 *
     */
	public boolean loadReport() throws Exception {
		runCurrentReport();
        // True only when no error has been recorded in B.
        return (B == null);
	}
    
    /**
     * run report in rpt system.
     */
    public void runReportInRptSystem() throws Exception {
        getBindInfos.clearStatus();
        addFileQuery = false;
        addListener = "Busy";
        long timerStart = System.currentTimeMillis();
        if(JRLog.isTrace(6))
            JRLog.trace(6, "runReportInRptSystem()");
        
        try {            
            loadReport();            
            String result = UNKNOWN();
            // The status becomes "OK" only when the result is saved. If save returns false, the
            // status stays "Busy".
            boolean saved = save(result);
            if (saved) {               
                addListener = "OK";
            }
        } catch (Exception e) {
             addListener = "Error!";
             // The exception message is kept for later display, and buildToken then receives the
             // exception.
             addReferParamToVsortParams = e.getMessage();
             buildToken(e);             
        }
        
        long timerEnd = System.currentTimeMillis();
        if(JRLog.isTrace(6))
            JRLog.trace(6, "runReportInRptSystem(), [ELAPSED]:" + (timerEnd - timerStart) + "[ms]" );    
    }
    
    public void runReport( boolean useRptSet ) {
       if ( JRLog.isTrace(6)) 
       {
           // The start time is recorded only when trace level 6 is on, because it is used only for
           // tracing.
           export = System.currentTimeMillis();
       }
       if (useRptSet) {
           runReport();
       } else {
           MyMailAddress();
       }
    }
	/**
	 * Runs the report without a result set file.
     */	
	private void MyMailAddress() {
		getBindInfos.clearStatus();
		// License and report home checks run first. On failure the status is set to the message
		// and nothing is run.
		check();
		if ( !getDataSetInfos ) {
			addListener = getDataSetInfo;
			return;
		}
				
        addFileQuery = false;
        long timerStart = System.currentTimeMillis();
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "runReportWithOutRst()");
        }
        if (JRLog.isTrace(6)) 
        {
          export = System.currentTimeMillis(); 
        }
        
        try {           
            getExportFormat.runReport();
        } catch (NullPointerException e) {            
            // When BIG5() is true, a null pointer during the run is reported as a stopped engine
            // rather than as the raw exception.
            if (BIG5()) {
                B = new JRStopEngineException();
            } else {
                B = e;
            }
        } catch (Exception e1) {
            B = e1;
        }
        
        // The status comes from the thread error if there is one, so an error caught above does
        // not by itself change it.
        if (getThreadError() != null) {
            addListener = getThreadError().getMessage();
        } else {
            addListener = "OK";
        }         

        long timerEnd = System.currentTimeMillis();
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "runReportWithOutRst()," + addListener + " [ELAPSED]:" + (timerEnd - timerStart) + "[ms]" );
        }
	}

    /**
	 * loadReport and then return the communicator object.
     */
	public Communicator getReportCommunicator() {
        Communicator comm = null;
        addFileQuery = false;
        addListener = "Busy";
		check();
		if ( !getDataSetInfos ) {
			addListener = getDataSetInfo;
			return null;
		}
			
		int licenseUsers = ReportEnv.getUsers();			
		if ( JRLog.isTrace(6)) {
			JRLog.trace(6, "Trace info " +
											"\nLicenseUsers: " + licenseUsers);
		}
		// A license user count of 0 means no limit. Otherwise exceeding it returns null with the
		// message as the status.
		if (licenseUsers != 0 ) {
			if ( copy() > licenseUsers ) {
			   getErrors = "The license you have acquired for " + ReportEnv.getProdNameFromKey() + " supports up to "
						   + licenseUsers + " User(s).  You cannot run the product in your computer "
						   + "which has " + copy() + " User(s).";				   
			   addListener = getErrors;
			   if ( JRLog.isTrace(6)) {
				   JRLog.trace(6, "Trace info " +
												"\nerrorRptHomeInfo: " + getErrors);
			   }
			   return comm;
			}
		}
        
		exit();
        try {          
            boolean state = loadReport();
            // The communicator is returned only when loadReport reports no error. Otherwise the
            // result is null.
            if (state)
                comm = getCommunicator();
        } catch (Exception e) {
            addListener = "Error!";
            addReferParamToVsortParams = e.getMessage();
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
            }
        }
        return comm;
	}
	
	public void waitForEngineFinish() {
		addFileQuery = false;
		Communicator comm = getCommunicator();
		// No wait happens when createRSTExporter is set.
		if(!createRSTExporter) {
			I(comm);	
		}	
	}
	
	void I(Communicator comm) {
		addFileQuery = false;
		// Only a JCommunicator can be waited on. A null or other communicator returns at once.
		if (comm != null && comm instanceof JCommunicator) {			
			((JCommunicator)comm).waitFinished();			
		}  
	}
    
    public JetUStyleGroup loadGroup(String groupName){
        if(JRLog.isTrace(6))
		    JRLog.trace(6, cacheLoadedReports() + "loadGroup " + groupName);
        JetUStyleGroup group =null;
        // Lookup order is the catalog's style groups, then StyleLoader's loaded groups, then the
        // file stylePath + name + "_stl.xsd". For example, "Blue" loads Blue_stl.xsd.
        JetUUniverse universe = getCatalog();
        if (universe != null && universe.root != null) {
            group = universe.root.getGroupByName(groupName);
        }

        if (group == null) {
            group = (JetUStyleGroup) StyleLoader.loadedGroups.get(groupName);
        }

        if (group == null) {
            StyleLoader loader = new StyleLoader();
            try {
                group = loader.loadStyleGroup(ReportEnv.stylePath + groupName + "_stl.xsd") ;
            } catch(LoadXSDException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
        }

        return group;
    }
	/**
	 * Walks every object under cmp and applies the style node whose name equals the object's
	 * trimmed style, so " Title " matches "Title". Objects without a matching node keep their
	 * style, and a null group changes nothing.
	 */
	public void setStyle(JetRptReportPanel cmp, JetUStyleGroup group)
	{
		TreeIterater it = new TreeIterater (cmp ,false);
		JetObject jo = null;
		while((jo = (JetObject)it.next()) != null)
		{
			if(jo instanceof JRObjectTemplate && group != null)
			{		
				// Assumes style.getObject() is a non-null String.
				JetUStyleNode node = group.getStyleByName(((String)((JRObjectTemplate)jo).style.getObject()).trim());
				if(node != null)
					node.apply((JRObjectTemplate)jo);
			}
		}	
	}

    private Hashtable getImages = null;

    private Hashtable getImgMappingTable = null;

	public boolean isRepaintLevel()
	{
		return getDataSets;
	}
	
	/**
	 * Writes the current view of the current report to an RST file. Returns false when there is no
	 * communicator, or when getBindInfos reports error type 1 after I(comm).
	 */
	public boolean save(String fileName) throws Exception
	{
		boolean isOK = false;
		Communicator comm = getCommunicator(false);
		long exportTime = System.currentTimeMillis();
		if (comm != null)
		{
			addFileQuery = false;
			I(comm);
			if (JRLog.isTrace(6)) JRLog.trace(6, "save rst:" + getBindInfos.getErrorType());
			if (getBindInfos.getErrorType() == 1)
				return false;
			if (deleteWherePortion != null)
				deleteWherePortion.checkToken(this, 0, true);
			// Taken again after I(comm) so the time passed to checkToken covers only the RST
			// write.
			exportTime = System.currentTimeMillis();
			
			RSTExporter re = RSTExporterFactory.createRSTExporter(0, fileName);
			Enumeration rstFileList = null;
			Communicator comm1 = null;
			String curReportId = getExportFormat.getReportSet().getCurReportId();
			JetRptReport curReport = getExportFormat.getReportSet().getCurReport();
			String reportName = curReport.getCurViewName();
			
			if(comm instanceof PageFilter)
				re.setCommunicators(curReportId ,reportName ,new ConvertToJCommunicator((PageFilter)comm));
			else
				re.setCommunicators(curReportId ,reportName ,comm);
			//set report attach info
			String[] reportAttachInfo = new String[1];
			// Attach info per report id is a Vector holding one String[] with the report display
			// name.
			reportAttachInfo[0] = curReport.getDisplayName();
			Vector attachInfo = new Vector();
			attachInfo.add(reportAttachInfo);
			Hashtable adiInfo = new Hashtable();
			adiInfo.put(curReportId, (Vector)attachInfo);
			re.setReportAttachInfos(adiInfo);
			JFieldValueNLSManager nlsMgr = getExportFormat.getNlsManager(curReportId, reportName);
			if( nlsMgr != null)
				re.setNLSManager(curReportId, reportName, nlsMgr );
			//set report info
			Hashtable reportName2Desc = new Hashtable();
			Vector viewsInfoForReport = new Vector();
			// Each view entry is {view name, description, display name}. A null description or
			// display name becomes "", e.g. {"v1", "", "Sales"}.
			String infoStrForView[] =  new String[3];
			infoStrForView[0] = reportName;
			if(curReport.getDescription() != null)
				infoStrForView[1] = curReport.getDescription();
			else
				infoStrForView[1] = "";
			JetRptView currentView = curReport.getCurrentViewObject();
			if(currentView.displayName.get()!= null)
				infoStrForView[2] = currentView.displayName.get();
			else
				infoStrForView[2] = "";
			viewsInfoForReport.add(infoStrForView);
			reportName2Desc.put(curReportId, viewsInfoForReport);
			re.setReportInfos(reportName2Desc);
			//add the writing process
			re.saveRSTFile();
			re.clear();
			isOK = true;
			addListener = "OK";
		}
		if (deleteWherePortion != null)
		{
			long spendTime = System.currentTimeMillis() - exportTime;
			deleteWherePortion.checkToken(this,spendTime, false);
		}
		return isOK;
	}

	/**
	 * Returns -1 and sets the load status when there is no report set or no communicator.
	 */
	public int getTotalPageNumber(){
		int totalPageNumber = -1;
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet != null)
		{
			String curReportId = curRepSet.getCurReportId();
			Communicator comm = getExportFormat.getCommunicator(curReportId , null, true);
			if (comm != null){
				totalPageNumber = comm.getPageNum();
				return totalPageNumber;
			}
		}
        addListener = "No report load";
		return totalPageNumber;
	}
	public void printStart()
	{
		addReferedParameters = "Busy";
	}
	public void printEnd()
	{
		addReferedParameters = "OK";
	}
	
	public void printReport()
	{
		printReport(null, null ,true, false, false);
	}
	public void printReport(Object psetting, Object psettingdlg, boolean psget
		, boolean pdget, boolean onlyComponent)
	{
		printReport(psetting, psettingdlg, psget, pdget, onlyComponent, false);
	}
	public void printReport(Object psetting, Object psettingdlg, boolean psget
		, boolean pdget, boolean onlyComponent, boolean disableProgressTip)
	{
		printReport(psetting, psettingdlg, psget, pdget, onlyComponent, disableProgressTip, null);
	}

	public void printReport(Object psetting, Object psettingdlg, boolean psget
		, boolean pdget, boolean onlyComponent, boolean disableProgressTip, String printerName)
	{
		printReport(psetting, psettingdlg, psget, pdget, onlyComponent, disableProgressTip, printerName, null);
	}	
	/**
	 * Passes this as the print listener, so printStart and printEnd update the print status.
	 * Nothing is printed when there is no communicator.
	 */
	public void printReport(Object psetting, Object psettingdlg, boolean psget, boolean pdget, boolean onlyComponent, boolean disableProgressTip, String printerName , String reportName)
	{		
		Communicator comm = getCommunicator();
		if (comm != null)
		{
			try
			{
				JReportSwingPrinter.printInSameProcess(append, comm, psetting, psget, psettingdlg, pdget, this, onlyComponent , false, disableProgressTip, printerName, reportName);
			}
			catch(JRStopEngineException jre)
			{
				// the print job was stopped
			}
		}		
	}

	public void printReport(Object psetting, boolean psget, Object psettingdlg, boolean pdget, JReportPrintListener listener, int pbase, String pagerange, Vector addi, String printerName) throws NoSuchPrintAttributeException
	{
		Communicator comm = getCommunicator();
		if (comm != null)
		{		
			try
			{
				// The fallback print carries over only pdget and printerName. Settings, listener,
				// page base, page range and addi are not passed on.
				JReportSwingPrinter.printInSameProcess(append, comm, psetting, psget, psettingdlg, pdget, listener, pbase, false, true, pagerange, addi, printerName);
			}
			catch (NoClassDefFoundError e)
			{
				//jdk12 support
				JReportSwingPrintViewer_JDK12.print(append, comm, null, true, null, pdget, null, false, true, printerName);
			}
			catch(JRStopEngineException jre)
			{
				JRLog.trace(5, jre);
			}
		}
	}	
	/**
	 * Same as the overload above, but prints from the communicator obtained for rstInfo.
	 */
	public void printReport(ExportInfo rstInfo, Object psetting, boolean psget, Object psettingdlg, boolean pdget, JReportPrintListener listener, int pbase, String pagerange, Vector addi, String printerName) throws NoSuchPrintAttributeException
	{
		Communicator comm = clearMem(rstInfo);
		
		if (comm != null)
		{	
			try
			{
				JReportSwingPrinter.printInSameProcess(append, comm, psetting, psget, psettingdlg, pdget, listener, pbase, false, true, pagerange, addi, printerName);
			}
			catch (NoClassDefFoundError e)
			{
				//jdk12 support
				JReportSwingPrintViewer_JDK12.print(append, comm, null, true, null, pdget, null, false, true, printerName);
			}
			catch(JRStopEngineException jre)
			{
				// the print job was stopped
			}
		}
	}
	/**
	 * Reading the status consumes it. Any value other than "Busy" is returned once and then
	 * replaced by "No report load".
	 */
	public String getPrintStatus()
	{
		String rtnstr = addReferedParameters;
		if (!addReferedParameters.equals("Busy"))
			addReferedParameters = "No report load";
		return rtnstr;
	}
	public void setPrintStatus()
	{
		addReferedParameters = "Printing";
	}
	/**
	 * The communicator itself is returned as the Pageable, after I(comm).
	 */
	public Pageable ExportToPageable()
	{
		Communicator comm = getCommunicator();
		I(comm);
		return comm;
	}
	public void exit()
	{
		// Default timeout of 600000 ms, i.e. 10 minutes.
		exit(600000);
	}
	/**
	 * Shuts the engine down in a fixed order: stop the report set, wait up to timeout ms for its
	 * threads, clear memory, free the report set and catalog, drop cached loaders, decrement the
	 * live engine count, then release the CPUToken and the logging context. Each of the three stop
	 * steps catches Throwable into B, so one failing step does not skip the ones after it.
	 */
	public void exit(int timeout)
	{
		long tokentime = 0;
		
		if (JRLog.isTrace(4)) JRLog.trace(4, cacheLoadedReports() + "exit within " + timeout);
		
		// With no getExportFormat, exportToPage counts as true and the token is neither checked
		// nor released. The same flag guards the checkToken here and the release at the end, so
		// the two always pair up.
		boolean exportToPage = getExportFormat == null ? true : getExportFormat.ignoreToken();
		if (deleteWherePortion != null && !exportToPage)
		{
			deleteWherePortion.checkToken(this, 0, true);
			tokentime = System.currentTimeMillis();
		}
		
		C(true);
		try
		{
		synchronized (lock)
		{
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stopreport()");
				stopReport();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end stop");
			}
			catch (Throwable ex)
			{
				B =  ex;
				JRLog.error(1, ex);
			}
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stop all threads");
				stopAllThreads(timeout);  
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end all threads");
			}
			catch (Throwable ex)
			{	
				B =  ex; 
				JRLog.error(1, ex);
			}
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "clear memory");
				clearMemory();  
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end memory");
			}
			catch (Throwable ex)
			{
				B =  ex; 
				JRLog.error(1, ex);
			}
		}
		
		String s = cacheLoadedReports();
		if (getAvailableLocalesOfReport != null)
		{
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "free reportset");
			getAvailableLocalesOfReport.free();
			getAvailableLocalesOfReport = null;
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free reportset");
		}
		if (clearMemory != null)
		{
			try
			{
				// When exportToHtmlFile is set the catalog is kept, and clearMemory stays non-null
				// after exit.
				if (!exportToHtmlFile)
				{
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "free cat");
					clearMemory.free();
					clearMemory = null;
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free cat");
				}
			}
			catch (Exception ex)
			{	
				JRLog.error(1, ex); 
				// If free fails, the reference is dropped anyway, so a later exit will not try to
				// free it again.
				clearMemory = null;
			}
		}
		
		this.getBurstingSchemas = null;
		this.getCLSInfo = null;
		// Also resets B to null, so a failure recorded by the stop steps above does not outlive
		// exit. Cached RST/RSD loaders are cleared and the catalog is unregistered from the data
		// service here.
		NLSSTATUS_DISABLE();
		
		synchronized (getBCRCPermissionNames)
		{
			// The count of live engines is static and shared, so it is changed only under the
			// static getBCRCPermissionNames monitor.
			JREngine.currentTimeMillis --;
		}
		
		if (JRLog.isTrace(6))
		{
			long exportEnd = System.currentTimeMillis();
			Timestamp time = new Timestamp(exportEnd);
			JRLog.trace(6, "Trace info \n" + toString() + "@" + "exit at" + "@" + time + "@" +
				"spend time" + "@" + (exportEnd - export) + "ms");
		}
		
		if (deleteWherePortion != null && !exportToPage)
		{
			long spendTime = System.currentTimeMillis() - tokentime;
			deleteWherePortion.checkToken(this,spendTime, false);
			deleteWherePortion.release(this);
		}
		// The popped NDC entry is handed to the memory appender before the thread's NDC stack is
		// discarded, so the pop has to come first.
		forName.releaseEngine(NDC.pop());
		JRLoggingUtil.removeNDC();
		NDC.remove();
		}
		finally
		{
			C(false);
		}
	}

	/**
	 * Opens the RST file and returns the communicator for the first report key and that report's
	 * first view. If the first key is "noReportSet", the view name stays null. A VersionException
	 * is stored in B and gives null; an IOException propagates.
	 */
	public Communicator getCommunicator(String rstFileName, int[] pages) throws IOException
	{
		try
		{
			//cache the RST information	
			RSTLoadControler birt = new RSTLoadControler(rstFileName);
			birt.openFile();
			String reportName = null, viewName = null;
			//add the relation :: Communicator and report name 
			Map reportInfos = birt.getReportInfos();//this contains all the reports in this RST file
			Iterator infoIt = reportInfos.keySet().iterator();
			// Which report counts as first depends on the iteration order of the map from
			// getReportInfos.
			if(infoIt.hasNext())
			{
				reportName = (String)infoIt.next();
				if(!reportName.equals("noReportSet"))
				{
					Vector views = (Vector)reportInfos.get(reportName);
					if(views != null && views.size()>0)
					{
						String[] value = (String[])views.get(0);
						viewName = value[0];
					}
				}
			}	
			Communicator comm = birt.getCommunicator(reportName, viewName);
			JFieldValueNLSManager nlsMgr = birt.getNLSManager(reportName, viewName);
			if(getCachedRptNames == null)
			{
				getCachedRptNames = new Hashtable();
			}
			// Every call adds its own loader, so one file name can collect several loaders. All of
			// them are cleared in NLSSTATUS_DISABLE.
			Vector loaders = (Vector)getCachedRptNames.get(rstFileName);
			if(loaders == null)
			{
				loaders = new Vector();
				getCachedRptNames.put(rstFileName, loaders);
			}
			loaders.add(birt);
			
			if(nlsMgr != null)
				((PJFCommunicator)comm).setFieldNLSManager(nlsMgr);
			if(pages != null)
				return new PageFilter(comm , pages);
			else
				if(pages != null)
					return new PageFilter(comm , pages);
				else
					return comm;
		}
		catch (VersionException e)
		{
			B = e;
			return null;			
		}
	}
	/**
	 * A null or blank reportName selects the first report in the file, and a null viewName selects
	 * the first view of the chosen report. If the first report key is "noReportSet", any given
	 * viewName is discarded.
	 */
	public Communicator getCommunicator(String rstFileName, int[] pages , 
								    String reportName,  String viewName) throws IOException
	{
		try
		{
			//cache the RST information	
			RSTLoadControler birt = new RSTLoadControler(rstFileName);
			birt.openFile();
			//add the relation :: Communicator and report name 
			Map reportInfos = birt.getReportInfos();//this contains all the reports in this RST file
			Iterator infoIt = reportInfos.keySet().iterator();
			if(reportName == null || reportName.trim().length() == 0)
			{
				if(infoIt.hasNext())
				{
					reportName = (String)infoIt.next();
					if(reportName.equals("noReportSet"))
					{
						viewName = null;
					}
				}
			}
			if(viewName == null)
			{
				Vector views = (Vector)reportInfos.get(reportName);
				if(views != null && views.size()>0)
				{
					String[] value = (String[])views.get(0);
					viewName = value[0];
				}
			}
			Communicator comm = birt.getCommunicator(reportName, viewName);
			JFieldValueNLSManager nlsMgr = birt.getNLSManager(reportName, viewName);
			if(getCachedRptNames == null)
			{
				getCachedRptNames = new Hashtable();
			}
			Vector loaders = (Vector)getCachedRptNames.get(rstFileName);
			if(loaders == null)
			{
				loaders = new Vector();
				getCachedRptNames.put(rstFileName, loaders);
			}
			loaders.add(birt);
			if(nlsMgr != null)
				((PJFCommunicator)comm).setFieldNLSManager(nlsMgr);
			if(pages != null)
			{
				comm = new PageFilter(comm , pages);
			}
			if(pages != null)
			{
				comm = new PageFilter(comm , pages);
			}
			return comm;
		}
		catch (VersionException e)
		{
			B = e;
			return null;			
		}
	}
	/**
	 * getExportFormat must be set. Unlike the stop and clear methods, this does not check it for
	 * null.
	 */
	public JCommunicator getJCommunicator()
	{
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet == null)
		{
			return null;			
		}
		else
		{
			String curReportId = curRepSet.getCurReportId();
			return (JCommunicator)getExportFormat.getCommunicator(curReportId , null, true);
		}
	}
	public void stopAllThreads(Thread r, int timeout)
	{
		if (getExportFormat != null)
			getExportFormat.stopAllThreads(r, timeout);
	}
	/**
	 * Exceptions from clear are ignored so the remaining loaders are still cleared. Objects of
	 * other types are skipped.
	 */
	private void NLSSTATUS_AUTO(Object loader)
	{
		if(loader instanceof RSTLoadControler)
		{
			
			try {
				((RSTLoadControler)loader).clear();
			} catch (VersionException ve) {
				// ignored
			}
		}
		else if(loader instanceof RSDLoadControler)
		{
			
			try {
				((RSDLoadControler)loader).clear();
			} catch (IOException ioe) {
				// ignored
			}
		}	
	}
	/**
	 * Requires getBindInfos to be set. A failed unregistCatalog is logged and clear is still
	 * attempted.
	 */
	private void  NLSSTATUS_DISABLE()
	{
		getImages = null;
		getImgMappingTable = null;
		getCLSInfos = null;
		B = null;
		cacheLoadedCatalogs = true;
		getBindInfos.clear();
		//dispose the cached loaders
		if( getCachedRptNames != null)
		{
			Object loaders = null;
			Enumeration loaderElements = getCachedRptNames.elements();
			while(loaderElements.hasMoreElements())
			{
				loaders = loaderElements.nextElement();
				for(int i = 0; i < ((Vector)loaders).size(); i++)
				{
					NLSSTATUS_AUTO(((Vector)loaders).get(i));
				}
			}
			getCachedRptNames = null;
		}
		if (getConnection != null)
		{
			try {
				getConnection.unregistCatalog(getCurReport);
			} catch (DSException ex) {
				JRLog.error(1, ex);
			}				
			try {
				getConnection.clear();
			} catch (DSException ex) {
				JRLog.error(1, ex);
			}				
			getConnection = null;
		}
	}
	public void exit(Thread r)
	{
		exit(r, 600000);
	}
	/**
	 * Same shutdown sequence as exit(int), with thread stopping done relative to r.
	 */
	public void exit(Thread r, int timeout)
	{		
		long tokentime = 0;
		
		boolean exportToPage = getExportFormat == null ? true : getExportFormat.ignoreToken();
		if (deleteWherePortion != null && !exportToPage)
		{
			deleteWherePortion.checkToken(this, 0, true);
			tokentime = System.currentTimeMillis();
		}
		
		C(true);
		synchronized (lock)
		{
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(4)) JRLog.trace(4, s + "exit in " + timeout);
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stopreport()");
				stopReport();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end stop");
			}
			catch (Throwable ex)
			{	
				B =  ex; 
				JRLog.error(1, ex);
			}

			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stop all threads");
				stopAllThreads(r, timeout);
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end all threads");
			}
			catch (Throwable ex)
			{
				B =  ex; 
				JRLog.error(1, ex);
			}

			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "clear memory");
				clearMemory();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end memory");
			}
			catch (Throwable ex)
			{
				B =  ex; 
				JRLog.error(1, ex);
			}
		}
		
		//release memory.
		
		String s = cacheLoadedReports();
		if (getAvailableLocalesOfReport != null)
		{
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "free reportset");
			getAvailableLocalesOfReport.free();
			getAvailableLocalesOfReport = null;
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free reportset");
		}
		if (clearMemory != null)
		{
			try
			{
				if (!exportToHtmlFile)
				{
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "free cat");
					clearMemory.free();
					clearMemory = null;
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free cat");
				}
			}
			catch (Exception ex)
			{	
				JRLog.error(1, ex); 
				clearMemory = null;
				if (JRLog.isError(2)) JRLog.error(2, ex);
			}
		}
		
		NLSSTATUS_DISABLE();
		C(false);
		synchronized (getBCRCPermissionNames)
		{
			JREngine.currentTimeMillis --;
		}
		
		if (JRLog.isTrace(6))
		{
			long exportEnd = System.currentTimeMillis();
			Timestamp time = new Timestamp(exportEnd);
			JRLog.trace(6, "Trace info \n" + toString() + "@" + "exit at" + "@" + time + "@" +
				"spend time" + "@" + (exportEnd - export) + "ms");
		}
		
		if (deleteWherePortion != null && !exportToPage)
		{
			long spendTime = System.currentTimeMillis() - tokentime;
			deleteWherePortion.checkToken(this, spendTime, false);
			deleteWherePortion.release(this);
		}
		forName.releaseEngine(NDC.pop());
		JRLoggingUtil.removeNDC();
		NDC.remove();
	}	
	public void clearMemory()
	{
		if (getExportFormat != null)
			getExportFormat.clearMem();
	}
		
	public void stopAllThreads(int timeout)
	{
		if (getExportFormat != null)
			getExportFormat.stopAllThreads(timeout);
	}
	
	/**
	 * getExportFormat must be set. Returns null when there is no current report set.
	 */
	public Communicator getCommunicator()
	{
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet == null)
		{
			return null;			
		}
		else
		{
			String curReportId = curRepSet.getCurReportId();
			return getCommunicator(curReportId);
		}
	}
	public Communicator getCommunicator(boolean removeInvisible)
	{
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet == null)
		{
			return null;			
		}
		else
		{
			String curReportId = curRepSet.getCurReportId();
			return getCommunicator(curReportId, null, removeInvisible);
		}
	}
	/**
	 * The three stop methods differ only in what they stop and in the status message they leave in
	 * addListener.
	 */
	public void stopReport()
	{
		if (getExportFormat != null)
			getExportFormat.stopReportSet();
		addFileQuery = false;
		addListener = "Stop Report run";
	}
	public void stopReportSet()
	{
		if (getExportFormat != null)
			getExportFormat.stopReportSet();
		addFileQuery = false;
		addListener = "Stop Report run";
	}
	public void stopReport(String[] reportNames ,Vector[] viewNames )
	{
		if (getExportFormat != null)
			getExportFormat.stopReport(reportNames ,viewNames);
		addFileQuery = false;
		addListener = "Stop Report running.";
	}

    /**
     * Stops a running report.
     */
    public void stopReport(String serverName, String userName) {
        if (getExportFormat != null)
            getExportFormat.stopReport(serverName, userName);
        // Clearing the flag lets the next getStatus() return the stop message before the text is
        // reset.
        addFileQuery = false;
        addListener = "Stop Report running.";
    }

    /**
     * Sets the debug level and makes sure log output goes to the console when
     * no console or file appender is configured.
     * @param level debug level
     */
    @Override
    public void setShowInfoLevel(int level) {
        JRLogger.setDebugLevel(level);
        if (!JRLogger.hasConsoleOrFileAppender()) {
            JRPatternLayout layout = new JRPatternLayout();
            // A single static console appender is created once and then reused by every instance.
            if (getAllReports == null) {
                getAllReports = new ConsoleAppender(layout);
            }
            JRLogger.getRootLogger().addAppender(getAllReports);
        }
    }

    @Override
    public void closeLog() {
    }

    @Override
    public boolean setLogFile(String logFilePath) {
        return JRLoggingUtil.configLog(logFilePath);
    }


    // Externalizable interface -----------------------------------
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order must match readExternal(). Only these five strings are serialized.
        out.writeObject(MyMailAddress);
        out.writeObject(QOIV);
        out.writeObject(RegisterUDO);
        out.writeObject(ThreadException);
        out.writeObject(add);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        MyMailAddress = (String) in.readObject();
        QOIV = (String) in.readObject();
        RegisterUDO = (String) in.readObject();
        ThreadException = (String) in.readObject();
        // The fifth value goes through setLoadReport() instead of being assigned to add directly.
        setLoadReport((String) in.readObject());
    }

    // --------------------------------------------------------------------------------
    // getters
    // --------------------------------------------------------------------------------
    /**
     * Returns the status of the report
     * @return a message string
     */
    @Override
    public String getStatus() {

        Vector vec = getErrors();

        int size = 0;
        if (vec != null)
            size = vec.size();

        // A status other than exactly "OK" is reported once. The call that reports it sets
        // addFileQuery (line 204), and the next call resets the text to "No Report Load" before
        // the errors are appended again.
        if (addFileQuery && !addListener.equals("OK")) {
            addListener = "No Report Load";
            addFileQuery = false;
        }

        if (size > 0) {
            addListener += "\n\nThe following error occurred while running the report:\n\n";

            for (int i = 0; i < size; i++) {
                JRLoggingEvent loggingEvent = (JRLoggingEvent) vec.elementAt(i);
                if (!StringTools.nullOrAllSpaces((String) loggingEvent.getMessage())) {
                    addListener += "=========" + loggingEvent.getMessage() + "\n\n";
                } else if (loggingEvent.getThrowableInformation() != null) {
                    addListener += "=========" + NLSSTATUS_ENABLE(loggingEvent) + "\n";
                }
            }
        }

        Vector errors = getBindInfos.getErrors();

        int errorCount = 0;
        if (errors != null)
            errorCount = errors.size();

        if (errorCount > 0) {
            addListener += "\n\nThe following error occurred while running the report:\n\n";

            for (int j = 0; j < errorCount; j++) {
                Throwable tempEx = (Throwable) errors.elementAt(j);
                String msg = tempEx.getMessage();
                if (!StringTools.nullOrAllSpaces(msg)) {
                    addListener += "=========" + msg + "\n\n";
                }
            }
        }

        if (B != null) {
            addListener += "\n\nThe following error occurred while running the report:\n\n";
            addListener += B;
        }

        if (addListener == null) {
            addListener = "";
            addFileQuery = true;
        } else if (!addListener.equals("No Report Load"))
            addFileQuery = true;

        // An error recorded on the error object disables catalog caching.
        if (errorCount > 0)
            cacheLoadedCatalogs = false;

        return addListener;
    }

    // joins the stack trace lines of the event's throwable
    private static String NLSSTATUS_ENABLE(JRLoggingEvent event) {
        String string = "";
        String[] throwableStrRep = event.getThrowableInformation().getThrowableStrRep();
        if (throwableStrRep != null && throwableStrRep.length > 0) {
            for (int i = 0; i < throwableStrRep.length; i++) {
                string = string + throwableStrRep[i] + '\n';
            }
        }
        return string;
    }

    /**
     * @return reason Reason
     */
    @Override
    public String getReason() {

        // The reason is fetched from the error object only while no non-empty reason is cached.
        // After that the cached text is returned unchanged.
        if (addReferParamToVsortParams == null || addReferParamToVsortParams.length() == 0) {
            addReferParamToVsortParams = getBindInfos.getStatus();
        }
        return addReferParamToVsortParams;
    }

    @Override
    public boolean hasParameter() {
        return applyStyleNls;
    }

    public RptInfo getRptInfo() {
        RptInfo rptinfo = new RptInfo();
        if (getRptSetEngine() != null) {
            List usedDataSet = ObjectLogicFactory.getReportLogic().getUsedDataSet(
                    getExportFormat.getReportSet().getCurReport());
            Vector vtRtdsName = new Vector<Object>(usedDataSet);
            SpecialFields spcField = null;
            // Special fields come from the first data set the current report uses, or from the
            // default (null) name when it uses none.
            if (!vtRtdsName.isEmpty()) {
                JetRptDataSet rtds = (JetRptDataSet) vtRtdsName.get(0);
                spcField = getExportFormat.getSpecialFields(rtds.getName());
            } else {
                spcField = getExportFormat.getSpecialFields(null);
            }

            String userName = spcField.getUserName().toString();
            rptinfo.setUserName(userName == null ? "" : userName);
            Communicator comm = this.getCommunicator();

            rptinfo.setPageNum(comm.getPageNum());
            rptinfo.setRecordNum(((JCommunicator) comm).getRecNum());
            // Timestamp.valueOf needs the "yyyy-mm-dd hh:mm:ss[.f...]" form and throws
            // IllegalArgumentException otherwise, so the print date and time must join into that
            // form.
            rptinfo.setPrintStart(Timestamp.valueOf(spcField.getPrintDate().toString() + ' '
                    + spcField.getPrintTime()));
            rptinfo.setPrintEnd(new Timestamp(System.currentTimeMillis()));
        }
        return rptinfo;
    }

    /**
     * @return styleGroupNames style group names
     */
    @Override
    public Vector getStyleGroupNames() {
        if (JRLog.isTrace(6)) JRLog.trace(6, "getStyleGroupNames");
        // Copied into a new Vector, so callers can change the list without touching the manager's
        // list.
        Vector list = new Vector(CssStyleSheetManager.getSupportStyleNameList());
        if (JRLog.isTrace(6)) JRLog.trace(6, "end of getAvailableLocales: " + list);
        return list;
    }

    public String getCurrStlGrpName() {
        String stlGrpName = null;
        // Source of the style group name, in priority order: getAvailableMediaTray, then a
        // temporary report set built from the catalog, then getAvailableLocalesOfReport.
        if (getAvailableMediaTray != null) {
            String id = getAvailableMediaTray.getCurReportId();
            stlGrpName = (String) getAvailableMediaTray.getReport(id).stlGroup.get();
        } else if (getAvailableLocalesOfReport == null) {
            JetRptReportSet tempReportSet = null;
            boolean hasCreate = false;
            if (getCatalog() == null) {
                // When no catalog is loaded, B() loads a temporary one. hasCreate records this so
                // that only a catalog created here is freed again, on both the failure path and
                // the success path.
                hasCreate = B();
            }
            try {
                tempReportSet = createEngineRuntimeInfo(QOIV, null, getCatalog());
            } catch (Exception exc) {
                if (hasCreate) {
                    if (clearMemory != null) {
                        clearMemory.free();
                        clearMemory = null;
                    }
                }
                // If the temporary report set cannot be built, null is returned.
                return stlGrpName;
            }

            String id = tempReportSet.getCurReportId();
            stlGrpName = (String) tempReportSet.getReport(id).stlGroup.get();
            // The temporary report set is freed right after its style group has been read.
            tempReportSet.free();

            if (hasCreate) {
                if (clearMemory != null) {
                    clearMemory.free();
                    clearMemory = null;
                }
            }
        } else {
            String id = getAvailableLocalesOfReport.getCurReportId();
            stlGrpName = (String) getAvailableLocalesOfReport.getReport(id).stlGroup.get();
        }
        return stlGrpName;
    }


    // --------------------------------------------------
    /**
     * Check if the engine is running or stopping
     * @return bRet False=running or stopping
     */
    public boolean canRunReport() {
        // Returns true when no set engine exists yet.
        boolean bRet = true;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine != null) {
            bRet = !rptSetEngine.isRunning() && !rptSetEngine.isStopping();
        }
        return bRet;
    }

    // copies values for keys whose upper-case form already exists in destTable
    private void QOIV(Hashtable destTable, Hashtable sourceTable) {
        Enumeration keyEnum = sourceTable.keys();
        while (keyEnum.hasMoreElements()) {
            String key = (String) keyEnum.nextElement();
            String upperKey = key.toUpperCase();
            if (destTable.get(upperKey) != null) {
                destTable.put(upperKey, sourceTable.get(key));
            }
        }
    }


    Vector RegisterUDO(Vector vec, boolean isFirstLevel, boolean isAddRefParam) {
        return I(vec, isFirstLevel, isAddRefParam, false, false);
    }

    Vector SMTPServerIP(Vector vec, boolean isFirstLevel, boolean isAddRefParam, boolean isExpand) {
        return I(vec, isFirstLevel, isAddRefParam, isExpand, false);
    }

    /**
     * Orders the parameters the way the report declares them. Declared names are matched exactly
     * first, then in upper case. Every other entry is appended afterwards in Hashtable enumeration
     * order, which is unspecified. Example: the report declares [b, a] and vec holds a, B, c, so
     * the result is B, a, c. Any exception is logged and the list built so far is returned.
     */
    Vector I(Vector vec, boolean isFirstLevel, boolean isAddRefParam, boolean isExpand, boolean bIsMulti) {
        Vector retVec = new Vector();
        try {
            if ((vec == null) || (vec.size() <= 0))
                return retVec;
            // determine parameter order declared in the report
            List lstParams = ObjectLogicFactory.getReportSetLogic().getSortParameters(
                    getExportFormat.getReportSet(), null);
            Hashtable paraHash = ParamDesc.changedVectorToHash(vec);
            Hashtable dialogParams = getExportFormat.getParamsBuffer();

            // Nested parameters are expanded unless the call is for multi-value handling.
            if (ParamDesc.hasNestedPara(paraHash) && !bIsMulti) {
                paraHash = addAppender(paraHash, isFirstLevel);
            }

            // Keys are upper-cased, so a declared parameter is never appended a second time when
            // the table holds it under a different case.
            Hashtable orderedHT = new Hashtable(paraHash.size());
            QOIV(dialogParams, paraHash);
            if (isAddRefParam)
                addReferedParameters(dialogParams, paraHash);
            if (lstParams != null) {
                int nCnt = lstParams.size();
                for (int i = 0; i < nCnt; ++i) {
                    // The cast requires getSortParameters() to return a Vector. Any other List
                    // type throws, and the catch below then returns whatever has been collected.
                    String paraName = (String) ((Vector) lstParams).elementAt(i);
                    String UpperParamName = paraName.toUpperCase();
                    Object paramObj = paraHash.get(paraName); // exact name first, then upper case
                    if (paramObj == null) {
                        paramObj = paraHash.get(UpperParamName);
                    }
                    if (paramObj != null) {
                        orderedHT.put(UpperParamName, paramObj);
                        retVec.addElement(paramObj);
                    }
                }
            }

            Enumeration keys = paraHash.keys();
            while (keys.hasMoreElements()) {
                String paraName = (String) keys.nextElement();
                if (orderedHT.get(paraName.toUpperCase()) == null)
                    retVec.addElement(paraHash.get(paraName));
            }

            addElement(retVec, dialogParams);
            // Only this overload records the result as the current parameter list that
            // getReportParams(String, String, String, boolean) reads and edits.
            getDataStream = retVec;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, e);
        }

        return retVec;
    }


    Vector I(Vector vec, boolean isFirstLevel, boolean isAddRefParam, boolean isExpand) {
        Vector retVec = new Vector();
        try {
            if ((vec == null) || (vec.size() <= 0))
                return retVec;
            // determine parameter order declared in the report
            List lstParams = ObjectLogicFactory.getReportSetLogic().getSortParameters(
                    getExportFormat.getReportSet(), null);
            Hashtable paraHash = ParamDesc.changedVectorToHash(vec);
            Hashtable dialogParams = getExportFormat.getParamsBuffer();

            // Unlike the 5-argument overload, this one skips nested expansion when isExpand is
            // set, and it leaves getDataStream unchanged.
            if (ParamDesc.hasNestedPara(paraHash) && !isExpand) {
                paraHash = addAppender(paraHash, isFirstLevel);
            }

            Hashtable orderedHT = new Hashtable(paraHash.size());
            QOIV(dialogParams, paraHash);

            if (isAddRefParam)
                addReferedParameters(dialogParams, paraHash);
            if (lstParams != null) {
                int nCnt = lstParams.size();
                for (int i = 0; i < nCnt; ++i) {
                    String paraName = (String) ((Vector) lstParams).elementAt(i);
                    String UpperParamName = paraName.toUpperCase();
                    Object paramObj = paraHash.get(paraName); // exact name first, then upper case
                    if (paramObj == null) {
                        paramObj = paraHash.get(UpperParamName);
                    }
                    if (paramObj != null) {
                        orderedHT.put(UpperParamName, paramObj);
                        retVec.addElement(paramObj);
                    }
                }
            }
            Enumeration keys = paraHash.keys();
            while (keys.hasMoreElements()) {
                String paraName = (String) keys.nextElement();
                if (orderedHT.get(paraName.toUpperCase()) == null)
                    retVec.addElement(paraHash.get(paraName));
            }
            addElement(retVec, dialogParams);
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, e);
        }
        return retVec;
    }

    /**
     * Returns the parameters of the report, sorted in report order.
     */
    public Vector getReportParams() throws Exception {
        String cmd = "getReportParams()";
        addFileQuery = false;

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start " + cmd);

        Vector params = getExportFormat.getParameters();

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + cmd + " ori:" + params);

        Vector paraVec = RegisterUDO(params, false, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " end " + cmd + " " + paraVec);
        // "OK!" is not the "OK" that getStatus() keeps, so this text is reported by one
        // getStatus() call and then reset.
        addListener = "OK!";

        return paraVec;
    }

    public Vector getReportParams(int retTypeBit) throws Exception {
        addFileQuery = false;
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start getReportParams() status = " + retTypeBit);

        Vector paraVec = RegisterUDO(getExportFormat.getParameters(retTypeBit), true, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " end getReportParams() status = " + retTypeBit);
        addListener = "OK!";
        return paraVec;
    }

    public Vector getReportParams(int retTypeBit, boolean bFirstLevel) throws Exception {
        addFileQuery = false;
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start getReportParams() status = " + retTypeBit
                    + ",bFirstLevel = " + bFirstLevel);
        Vector paraVec = RegisterUDO(getExportFormat.getParameters(retTypeBit), bFirstLevel, true);
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " end getReportParams() status = " + retTypeBit
                    + ",bFirstLevel = " + bFirstLevel);
        addListener = "OK!";
        return paraVec;
    }

    public Vector getReportParams(Vector vDsName, boolean bFirstLevel) throws Exception {
        addFileQuery = false;
        // Remembering the data-source names changes how later first-level refreshes load
        // parameters.
        this.getDataSourceName = vDsName;
        long start = System.currentTimeMillis();

        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(" + vDsName + ")");

        // vDsName must not be null.
        String[] vDsNames = new String[vDsName.size()];
        for (int i = 0; vDsName != null && i < vDsName.size(); i++)
            vDsNames[i] = (String) vDsName.get(i);
        Vector dsParams = getExportFormat.getParameters(vDsNames);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() ori:" + dsParams);

        Vector paraVec = RegisterUDO(dsParams, bFirstLevel, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() :" + paraVec);

        long end = System.currentTimeMillis();
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(), [ELAPSED]:" + (end - start) + "[ms]");
        addListener = "OK!";
        return paraVec;
    }

    public Hashtable getReportParamNames(int retTypeBit) throws Exception {
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start getReportParamNames() " + retTypeBit);
        Hashtable paraHT = getExportFormat.getParameterMap(retTypeBit);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "end getReportParamNames() " + retTypeBit);
        return paraHT;
    }

    private Vector getDataSourceName = null;

    public Vector getReportParams(Vector vDsName) throws Exception {
        addFileQuery = false;
        // Remembering the data-source names changes how later first-level refreshes load
        // parameters.
        this.getDataSourceName = vDsName;
        long start = System.currentTimeMillis();

        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(" + vDsName + ")");

        // vDsName must not be null.
        String[] vDsNames = new String[vDsName.size()];
        for (int i = 0; vDsName != null && i < vDsName.size(); i++)
            vDsNames[i] = (String) vDsName.get(i);
        Vector dsParams = getExportFormat.getParameters(vDsNames);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() ori:" + dsParams);

        Vector paraVec = RegisterUDO(dsParams, false, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() :" + paraVec);

        long end = System.currentTimeMillis();
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(), [ELAPSED]:" + (end - start) + "[ms]");
        addListener = "OK!";
        return paraVec;
    }

    @Override
    public Vector getReportParams(String serverName) throws Exception {
        return getReportParams(serverName, false);
    }

    @Override
    public Vector getReportParams(String serverName, boolean bFirstLevel)
            throws Exception {
        addFileQuery = false;
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() :" + bFirstLevel);
        // The user name is set before the parameters are fetched with C(0).
        setUserName(serverName);
        Vector params = getExportFormat.getParameters(0);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() ori:" + params);

        containsKey(params);
        Vector vecRet = RegisterUDO(params, bFirstLevel, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams():" + vecRet);
        addListener = "OK!";

        return vecRet;
    }

    Vector getDataStream = null;

    @Override
    public Vector getReportParams(String serverName, String curParamName,
            String curParamValue, boolean bFirstLevel) throws Exception {
        ParamDesc pd = null;
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(" + serverName + ","
                    + curParamName + "," + curParamValue + "," + bFirstLevel);
        // A named parameter must already be in the current list. An unknown name or a multi-value
        // parameter makes the call return null.
        if (curParamName != null) {
            int nCnt = (getDataStream == null) ? 0 : getDataStream.size();
            boolean bFound = false;
            for (int i = 0; i < nCnt; ++i) {
                ParamDesc tmpPd = (ParamDesc) getDataStream.elementAt(i);
                if (tmpPd.name.equalsIgnoreCase(curParamName)) {
                    pd = tmpPd;
                    if (pd.isMultipleValue()) { // multi-value parameters are not handled here
                        if (JRLog.isTrace(6))
                            JRLog.trace(6, "getReportParams(" + serverName
                                    + "," + curParamName + "," + curParamValue + "," + bFirstLevel
                                    + ", error:The param support multi-value.");
                        return null;
                    }
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
                return null;
        } else if (!bFirstLevel && getDataStream != null) {
            Enumeration enums = getParamDescs().elements();
            ParamDesc tmpPd;
            while (enums.hasMoreElements()) {
                tmpPd = (ParamDesc) enums.nextElement();
                tmpPd.clearReferedBy();
            }

        }

        // With no value given, the parameter's default value is used.
        if (curParamValue == null && pd != null)
            curParamValue = pd.getDefaultValue();
        Vector vRet = null;
        if (!bFirstLevel) {
            vRet = getReportParams(serverName, pd, curParamValue, false);
            // Only entries not already present, by equals(), are added, so the current list never
            // gains duplicates from this branch.
            for (int i = 0, isize = vRet.size(); i < isize; i++) {
                Object obj = vRet.elementAt(i);
                if (!getDataStream.contains(obj)) {
                    getDataStream.add(obj);
                }
            }
        } else if (curParamName == null || getDataStream == null) {
            // Once a data-source list has been set by getReportParams(Vector...), the first-level
            // refresh goes through getReportParams(2) instead of the server-name path.
            if (getDataSourceName == null)
                vRet = getReportParams(serverName);
            else {
                vRet = getReportParams(2);
            }

        } else
            if (pd != null && (pd.IsParameters() || pd.isReferedBy()) || (pd == null)) {
                if (pd != null && pd.IsParameters()) {
                    Vector vals = getReportParams(serverName, pd, pd.getValue().toString(),
                            true);
                    int idxRef = getDataStream.size();
                    int nCnt = (vals == null) ? 0 : vals.size();
                    // drop the entries returned for the old value
                    for (int i = nCnt - 1; i >= 0; --i) {
                        ParamDesc valPd = (ParamDesc) vals.elementAt(i);
                        for (int j = getDataStream.size(); --j >= 0;) {
                            idxRef = j;
                            ParamDesc tmpPd = (ParamDesc) getDataStream.elementAt(j);
                            if (tmpPd.name.equalsIgnoreCase(valPd.name)) {
                                getDataStream.removeElementAt(j);
                                break;
                            }
                        }
                    }
                    vRet = getReportParams(serverName, pd, curParamValue, false);
                    // The new value is stored only after the old value's entries have been looked
                    // up and removed.
                    pd.setValue(curParamValue, null);
                    nCnt = (vRet == null) ? 0 : vRet.size();
                    // insert the entries for the new value where the old ones were
                    for (int i = nCnt; --i >= 0;)
                        getDataStream.insertElementAt(vRet.elementAt(i), idxRef);

                } else {
                    getReportParams(serverName, pd, curParamValue, false);
                }
                vRet = getDataStream;
            } else {
                vRet = getDataStream;
            }

        // Final pass over the result. It expands nested parameters, does not add referred
        // parameters and inverts the first-level flag. Through the 5-argument I() it also replaces
        // getDataStream with the returned list, so the next call works on this list.
        vRet = SMTPServerIP(vRet, !bFirstLevel, false, true);

        return vRet;
    }

    public Vector paramValueChanged(String curParamName, String curParamValue) {
        try {

            if (JRLog.isTrace(6))
                JRLog.trace(6, cacheLoadedReports() + "paramValueChanged() :" + curParamName
                        + "," + curParamValue);
            // Z is passed as the server name and the call is always first-level. On failure the
            // error is recorded through I(e, ...) and null is returned.
            Vector retVal = getReportParams(Z, curParamName, curParamValue, true);
            if (JRLog.isTrace(6))
                JRLog.trace(6, cacheLoadedReports() + "paramValueChanged() :" + retVal);
            return retVal;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, e);
            I(e, "change parameter value failed . ");
            return null;
        }
    }

    /******************** END LOAD CATALOG OPERATION *************************/
    /*************************************************************************/

    private boolean getDrivers = false;

	/**
	 * Non-null only during an export, where getCommunicator takes it as the export style group
	 * ahead of the report-set value.
	 */
	private String getFullFileName = null;

public Vector paramValueChanged(String paraName, String[] singleValues) throws InvalidParameterException {
        if (singleValues == null || singleValues.length == 0) {
            throw new InvalidParameterException("Multiple value parameter can't be null or empty.");
        }
    try {
    if (JRLog.isTrace(6)) {
    JRLog.trace(6, cacheLoadedReports() + "paramValueChanged() :" + paraName + "," + Tools.toString(singleValues));
    }
        return SMTPServerPort(paraName, singleValues);
    } catch (Exception e) {
    if (JRLog.isError(2)) {
    JRLog.error(2, e);
    }
    I(e, "change parameter value failed . ");
        return null;
    }
     }

    /**
     * Looks up paramName in getDataStream case-insensitively and uses only the first match.
     * Returns null when the name or values are null, when no parameter matches, or when the match
     * is not multi-value. A PARAMETERS-type match throws instead.
     */
    Vector SMTPServerPort(String paramName, String[] singleValues) throws Exception {
        ParamDesc pd=null;
        boolean b=false;
        if(JRLog.isTrace(6))
        JRLog.trace(6,"getChangedReportParams("+paramName+","+ Tools.toString(singleValues));
        if (paramName == null || singleValues == null) {
            return null;
        }
        // A null getDataStream counts as empty, so the lookup finds nothing and the method returns
        // null.
        int size=getDataStream==null?0:getDataStream.size();
        for (int i = 0; i < size; i++) {
            ParamDesc desc = (ParamDesc) this.getDataStream.elementAt(i);
            if (desc.name.equalsIgnoreCase(paramName) ) {
                pd = desc;
                if (!pd.isMultipleValue()) {
                    if(JRLog.isTrace(6))
                        JRLog.trace(6,"getChangedReportParams("+paramName+","+ Tools.toString(singleValues)+" Error: the parameter did not support multi-value");
                    return null;
                }else if(pd.IsParameters() ){
                    throw new InvalidParameterException("Void parameter type:PARAMETERS");
                }
                b=true;
                break;
            }
        }
        if(!b ) return null;
        Vector result;
        // Both branches return getDataStream. The difference is only the side effects of
        // ThreadException, which stores the values and notifies referrers when the parameter is
        // referred by others.
        if (!pd.isReferedBy()){
            result= this.getDataStream;
        }
        else{
            ThreadException(pd,singleValues,false);
            result= this.getDataStream;
        }
        return RegisterUDO(result,false,false);
    }

     /**
      * Values are stored only when pd has referrers. Without referrers, notifyChangedParameter
      * still runs, with just pd's own name.
      */
     Vector ThreadException(ParamDesc pd,String[] singleValues,boolean bp) throws Exception {
        Hashtable desTable=getExportFormat.getParamsBuffer();
        if(desTable == null||desTable.size()==0){
        desTable = ParamDesc.changedVectorToHash(this.getExportFormat.getParameters());
        }
        Vector referPara;
        referPara=pd.getReferedBy();
        if(referPara ==null || referPara.isEmpty()){
        referPara=new Vector();
        }else{
            // a single BEL value stands for "all values selected"
            if(singleValues.length==1
                 && pd.isAllowAll()
                 && singleValues[0].equals("\007")){
                pd.setAllSelected(true);
            }else
            pd.setValue(singleValues,null);

         // Remembers the name of the last parameter whose value was set here.
         getDatabase=pd.getName();
        }
        // Slot 0 holds pd's name, followed by its referrers in order. For example, 2 referrers
        // give an array of length 3.
        String [] allParams=new String[referPara.size()+1];
        allParams[0]=pd.getName();
        for(int i=0;i<referPara.size();i++ )
        allParams[i+1]=((ParamDesc)referPara.get(i)).getName();
        getExportFormat.notifyChangedParameter(allParams);
        return referPara;
    }

/**
 * Does any work only while getDataSetInfo is null; otherwise it returns null. Failures are not
 * thrown: the status becomes "Error!", the message is kept in addReferParamToVsortParams, and the
 * method returns null.
 */
public Vector getSortParameter()
                             throws Exception {
        if(JRLog.isTrace(6))
        JRLog.trace(6,"getSortParameter:");
        if(getDataSetInfo == null){
            try {
                if (!openReport()) {
                    return null;
                }
                // The status is set to "OK" once the report opens, even if no report set is
                // available afterwards.
                addListener = "OK";
                if(getAvailableLocalesOfReport == null)
                return null;
                List la=ObjectLogicFactory.getReportSetLogic().getSortParameters(getAvailableLocalesOfReport,null);
                // Copies the returned list into a Vector to match the return type.
                Vector result=new Vector(la);
                if(JRLog.isTrace(6)){
                JRLog.trace(6,"end of getSortParameter:"+result);
                }
                return result;
            } catch (Exception e) {
                addListener = "Error!";
                addReferParamToVsortParams = e.getMessage();
                buildToken(e);
                return null;
            }
        }
        return null;

    }

    /**
     * Builds the output name without an extension. An empty UNKNOWN gives just the base report
     * name.
     */
    private String UNKNOWN() {
         String outPutFileName = "";
         if (this.UNKNOWN.equals("")) {
             outPutFileName = add();
         }
         else {
             String subPath = new File(this.UNKNOWN).getName();
             // A path whose last element is non-empty and ends the string is used as-is, so
             // "/tmp/a" counts as a file. "/tmp/out/" gets the name "out" from File but ends with
             // a separator, so the base name is appended under check's result.
             if (!subPath.equals("") && UNKNOWN.endsWith(subPath)) {
                 outPutFileName = UNKNOWN;
             }
             else {
                 outPutFileName = check(this.UNKNOWN) + File.separator + add();
             }
         }
         return outPutFileName;
     }

     /**
      * Strips one known report extension from QOIV's file name. "sales.cls.xml" and "sales.rpt"
      * both give "sales", while "sales.txt" stays unchanged.
      */
     private String add() {
         String baseName = new File(this.QOIV).getName();
         int iLastIndexOfDot = -1;
         if(baseName.endsWith(".cls")||baseName.endsWith(".cls.xml")){
         // lastIndexOf cuts at the final ".cls", so "x.cls.cls" keeps "x.cls".
         iLastIndexOfDot = baseName.lastIndexOf(".cls");
         } else if(baseName.endsWith(".rpt")){
         iLastIndexOfDot = baseName.lastIndexOf(".rpt");
         } else if(baseName.endsWith(".wls")){
         iLastIndexOfDot = baseName.lastIndexOf(".wls");
         }

         if (iLastIndexOfDot != -1) {
             baseName = baseName.substring(0, iLastIndexOfDot);
         }
         return baseName;
     }

    public int getFetchingCount() {
        return -1;
    }

    public int getGroupingCount() {
        return -1;
    }

    public int getPagingCount() {
        return -1;
    }

    @Override
    public boolean afterRun() {
        Thread currThread = Thread.currentThread();
        boolean supportContinuous = false;
        getBindInfos.ThreadException(currThread, new Exception(""));

        return supportContinuous;
    }

    public boolean preinitEngine() throws EngingPreinitException {
        return false;
   }

       @Override
       public Hashtable getParamDescs() {
        // Stays null when the engine has no parameter vector.
        Hashtable desTable = null;
        Vector desVector = this.getExportFormat.getParameters();
        if (desVector != null) {
            desTable = ParamDesc.changedVectorToHash(desVector);
        }
        return desTable;
}

    /**
     * Returns the parameters still to fill, keyed by upper-case name. That is every entry of
     * needFillPDs except those found as referrers or as cascading previous levels. needFillPDs is
     * cloned first, so the caller's table is left unchanged.
     */
    private Hashtable addAppender(Hashtable needFillPDs,boolean bpq){
        Hashtable fillPDs=new Hashtable();
        Hashtable selectedPDs=(Hashtable)needFillPDs.clone();
        Vector referPDs=ParamDesc.getReferPara(needFillPDs);
        addElement(referPDs,needFillPDs);
        for(int i=0;i<referPDs.size();i++){
            ParamDesc pd=(ParamDesc)referPDs.get(i);
            if(selectedPDs.containsKey(pd.getName().toUpperCase()))
            selectedPDs.remove(pd.getName().toUpperCase());
        }
        Enumeration pds=selectedPDs.keys();
        while(pds.hasMoreElements()){

            ParamDesc temp=(ParamDesc)needFillPDs.get(pds.nextElement());
            fillPDs.put(temp.getName().toUpperCase(),temp);
            // In non-bpq mode, each single-value parameter also pulls in the parameters first
            // shown for its current string value.
            if(!bpq && !temp.isMultipleValue()){
            Vector firstItems=new Vector();
            ParamDesc.getFirstShowParamDescs(needFillPDs,firstItems,temp,temp.getStrValue());
            for(int j=0;j<firstItems.size();j++){
            ParamDesc tempParam=(ParamDesc)firstItems.get(j);
            fillPDs.put(tempParam.getName().toUpperCase(),tempParam);
            }
            }
        }
        return fillPDs;
    }

    private String getDatabase=null;

    private  String getDefault=null;

    /**
     * Appends the previous level of every cascading parameter found in needFillPDs. The loop
     * re-reads the size on each pass, so appended entries are checked too and the whole chain is
     * walked. The contains test keeps entries unique, which stops the loop. A null referPDs is a
     * no-op.
     */
    private void addElement(Vector referPDs,Hashtable needFillPDs){
        ParamDesc  emptyParamDesc=null;
    for(int i=0;referPDs!=null && i<referPDs.size();i++){
            ParamDesc pd=(ParamDesc)referPDs.get(i);
            if(pd.isCascading() && needFillPDs.containsKey(pd.getPreviousLevel().toUpperCase()) && !referPDs.contains(needFillPDs.get(pd.getPreviousLevel().toUpperCase())))
                referPDs.add(needFillPDs.get(pd.getPreviousLevel().toUpperCase()));
            
        }
    }

   public Vector getReportParams(String fillName,ParamDesc pd,String value,boolean bpq)throws Exception{
    // Without a parameter, falls back to the two-argument overload.
    if(pd==null)
    return getReportParams(fillName,true);
    Hashtable needFillPDs=getExportFormat.getParamsBuffer();
       if(needFillPDs == null||needFillPDs.size()==0){
       needFillPDs = ParamDesc.changedVectorToHash(this.getExportFormat.getParameters());
       }
    Vector referPDs=null;
       if(pd.IsParameters()){
           referPDs=new Vector();
           // Related parameters are chosen by the given value, or by pd's default when value is
           // null.
           if(value!=null){
           referPDs=ParamDesc.getFirstLevelRelatedParamByValue(needFillPDs,pd,value);
           }else{
              referPDs=ParamDesc.getFirstLevelRelatedParamByValue(needFillPDs,pd,pd.getDefaultValue());
           }
          addElement(referPDs,needFillPDs);
       // Outside bpq mode, parameters added by addReferedParameters that are not yet listed are
       // inserted at the front, ahead of the directly related ones.
       if(!bpq && referPDs!=null && !referPDs.isEmpty()){
          Hashtable temp=ParamDesc.changedVectorToHash(referPDs);
          addReferedParameters(needFillPDs,temp);
          Enumeration elements=temp.elements();
       while(elements.hasMoreElements()){
            Object element=elements.nextElement();
            if(!referPDs.contains(element))
             referPDs.insertElementAt(element,0);
        }
       }
       }else{
           referPDs=pd.getReferedBy();
           if(referPDs==null ||referPDs.isEmpty()){
           referPDs=new Vector();
           }else{
           // Records the changed parameter's name and its value as a string.
           pd.setValue(value,null);
           getDatabase=pd.getName();
           getDefault=pd.getStrValue();
           }
           String[]  allParams=new String[referPDs.size()+1];
           allParams[0]=pd.getName();
           for(int i=0;i<referPDs.size();i++)
           allParams[i+1]=((ParamDesc)referPDs.get(i)).getName();
           getExportFormat.notifyChangedParameter(allParams);
       }

       return referPDs;
   }

   public void initParamsWithString(Hashtable params, Locale locale) throws InvalidParameterException {
   }

   /**
    * Mutates params by copying in every cached descriptor whose key is absent, so entries already
    * in params win. Returns false when no report is cached or when afterInitParameter throws; the
    * exception goes to getBindInfos.
    */
   public boolean initParamsWithDesc(Hashtable params,Locale loc) throws InvalidParameterException {
       boolean b = false;
       if (cacheLoadedReports != null) {
       Hashtable tempParam =cacheLoadedReports.getParamDescs();
       for (Enumeration tempEnum = tempParam.keys(); tempEnum.hasMoreElements(); ) {
        Object key = tempEnum.nextElement();
        if (!params.containsKey(key)) {
        params.put(key, tempParam.get(key));
        }
    }
    cacheLoadedReports.initParamsWithDesc(params,loc,copyInto);
           try {
               b = cacheLoadedReports.afterInitParameter(this);
           } catch (Exception se) {
               getBindInfos.ThreadException(Thread.currentThread(), se);
           }
       }
       return b;
   }

       public Vector getDrivers(String filterStr) {
       if(cacheLoadedReports!=null)
           cacheLoadedReports.getDrivers(filterStr);
           return null;
   }

   public void initDriver(String driver){
        if(cacheLoadedReports!=null)
            cacheLoadedReports.initDriver(driver);
    }

public Vector getAvlGroupFields()
                                 {
        if(JRLog.isTrace(6))
        JRLog.trace(6, "getAvlGroupFields" ) ;
        Vector result=getExportFormat.getAvlGroupFields();
        if(JRLog.isTrace(6)){
        JRLog.trace(6, "end of getAvlGroupFields:"+ result) ;
        }
        return result;
    }

public Hashtable getSubRptAvlGrp() {
        if(cacheLoadedReports!=null)
        return cacheLoadedReports.getSubRptAvlGrp();
    return null;
    }

  @Override
  public Hashtable getParamToSubRpt() {
        if (cacheLoadedReports!=null)
        return cacheLoadedReports.getParamToSubRpt();
    return null;
    }


    public static void setCacheSize(int catalogCacheSize) {
    setCacheSize(catalogCacheSize,catalogCacheSize);
    }

    /**
     * A new size is applied only when the current count fits within it. With 10 cached catalogs, a
     * request for 5 leaves the catalog cache unchanged. A null name list counts as 0.
     */
    public static void setCacheSize(int catalogCacheSize, int reportCacheSize) {
    JetCManager cacheManager = new JetCManager();
        if ((cacheManager.getCachedCatNames() != null?cacheManager.getCachedCatNames().size(): 0)<= catalogCacheSize) {
        cacheManager.setCatCacheSize(catalogCacheSize);
        cacheManager.cacheLoadedCatalogs(true);
    }
        if ((cacheManager.getCachedRptNames() != null?cacheManager.getCachedRptNames().size(): 0)<= reportCacheSize) {
        cacheManager.setRptCacheSize(reportCacheSize);
        cacheManager.cacheLoadedReports(true);
    }
     }

     public boolean saveRunnableResult(String rstPath){
     return saveRSD(rstPath);
     }

     public boolean saveRunnableResult(String rstPath,boolean close){
     return configLog(null,rstPath,close);
     }

     public boolean saveRunnableResult(Communicator runnableCom,String rstPath){
     return configLog(runnableCom,rstPath,false);
     }


    /**
     * Clones an RST file.
     * @return true if export successed
     */
    @Override
    public boolean exportToRst(String oldPath,String newPath){
        boolean isOk=false;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() :" + oldPath+","+newPath);
    }
try {
// Succeeds only when cloneRSTFile reports a positive result. An IOException is logged and gives
// false.
isOk=ExportUtil.cloneRSTFile(oldPath,newPath)>0;
} catch (IOException e) {
    if (JRLog.isError(2)) {
    JRLog.error(2, e);
    }
}
return isOk;
    }
/**
  * export current view result to an RST file
  */
   @Override
   public boolean exportToRst(String rstPath) {
    boolean isOk=false;
    // getFullFileName is set only for the duration of the export and cleared afterwards.
    // Z(null,null) runs even when there is no communicator, in which case the result is false.
    getFullFileName=this.copyInto(0);
    Communicator defCom=getCommunicator();
    if(defCom!=null){
    I((String)null,(String)null);
    isOk=addFileQuery(defCom, rstPath, false);
    }
    getFullFileName=null;
    Z(null,null);
    return isOk;
    }

   /**
     * export current view result to an RST file
     * @return true if export successed
     */
    public boolean exportToRst(String rstPath, boolean saved) {
    boolean isOk=false;
    getFullFileName=this.copyInto(0);
    Communicator defCom=getCommunicator();
    if(defCom!=null){
    I((String)null,(String)null);
    isOk=addFileQuery(defCom, rstPath, saved);
    }
    getFullFileName=null;
    Z(null,null);
    return isOk;
    }

    private boolean addFileQuery(Communicator com,String path,boolean saved) {
    return addListener(com,path,saved,0);
    }

    private boolean addListener(Communicator com,String path,boolean saved,int format){
    boolean isOk=false;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() :" + path+","+saved+","+format);
    }
    try {

            // An empty path is replaced by the default output name, with ".wst" when
            // getExportFormat.isWls() is true and ".rst" otherwise.
            if (path.equals("")) {
                if(getExportFormat.isWls()){
                path = UNKNOWN() + ".wst";
                }else{
                path = UNKNOWN() + ".rst";
                }
            }
            this.addFileQuery = false;
            RSTExporter filter = RSTExporterFactory.createRSTExporter(format,path);
            Object accountInfo = null;
            Object userInfo = null;

            String reportName = getExportFormat.getReportSet().getCurReportId();
            JetRptReport report=getExportFormat.getReportSet().getCurReport();
            String viewName = report.getCurViewName();
            filter.zipRST(saved);
            filter.setCatalogPath(report.getResourcePath());
            // PageFilter communicators are wrapped in ConvertToJCommunicator before being given to
            // the exporter.
            if(com instanceof PageFilter){
            filter.setCommunicators(reportName, viewName, new ConvertToJCommunicator((PageFilter)com) );
            }else{
            filter.setCommunicators(reportName, viewName, com);
            }
            String[] reportAttachment={report.getDisplayName()};
            Vector tempVector=new Vector();
            tempVector.add(reportAttachment);
            Hashtable temp=new Hashtable();
            temp.put(reportName,tempVector);
            filter.setReportAttachInfos(temp);
            JFieldValueNLSManager manager = getExportFormat.getNlsManager(reportName, viewName);
            if (manager != null) {
                filter.setNLSManager(reportName, viewName,manager);
            }
            Hashtable reportInfos = new Hashtable();
            Vector infos = new Vector();
            // Per-view info holds the view name, the description or "", and the display name or
            // "".
            String[] info = new String[3];
            info[0] = viewName;
            if(report.getDescription()!=null)
            info[1] = report.getDescription();
            else
            info[1] = "";
            JetRptView view=report.getCurrentViewObject();
            if(view.displayName.get()!=null)
            info[2] = view.displayName.get();
            else
            info[2] = "";
            infos.add(info);
            reportInfos.put(reportName, infos);
            filter.setReportInfos(reportInfos);




            try {
                filter.saveRSTFile();
           } catch (JRStopEngineException tex) {
           if(JRLog.isTrace(6))
                JRLog.trace(6,"engine be stopped");
           }
            filter.clear();

            if (GB(path)) {
                isOk = true;
                addListener = "OK";
            }
        } catch (FileNotFoundException e) {
            GetCurrentUniverse(e);
        } catch (VersionException e) {
            GetCurrentUniverse(e);
        }
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() : finish");
    }
        return isOk;
    }

      @Override
      public boolean exportToRst(Map reports,String path,boolean save){
        boolean isOk=false;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() :" + path+","+save+","+reports);
    }
    try{
            if (path==null||path.equals("")) {
                if(getExportFormat.isWls()){
                path = UNKNOWN() + ".wst";
                }else{
                path = UNKNOWN() + ".rst";
                }
            }
            this.addFileQuery = false;
            RSTExporter filter = RSTExporterFactory.createRSTExporter(0,path);
            Object reportFileName = null;
            Object accountInfo = null;
            Object userInfo = null;
            Iterator set=reports.keySet().iterator();
            Hashtable temp=new Hashtable();
            Hashtable descTemp=new Hashtable();
            filter.zipRST(save);
            while(set.hasNext()){
            String reportName=(String)set.next();
            JetRptReport tempReport=null;
            tempReport=getExportFormat.getReportSet().getReport(reportName);
                if(tempReport!=null){
                    filter.setCatalogPath(tempReport.getResourcePath());
                    String[] reportAttachment={tempReport.getDisplayName()};
                    Vector tempVector=new Vector();
                    tempVector.add(reportAttachment);
                    descTemp.put(reportName,tempVector);
                    Vector views=(Vector)reports.get(reportName);
                    Vector viewsDesc=new Vector();
                    if(views!=null){
                    // An empty view list is filled with the current view, which changes the
                    // caller's vector.
                    if(views.size()==0){
                    views.add(tempReport.getCurViewName());
                    }
                    for(int i=0;i<views.size();i++){
                    String viewName=(String)views.get(i);
                    getFullFileName = I(reportName,0);
                    Communicator com=getCommunicator(reportName,viewName);
                    // A missing communicator returns false at once, so no file is written for any
                    // report.
                    if(com==null)
                    return isOk;
                    if(com instanceof PageFilter){
                    filter.setCommunicators(reportName, viewName, new ConvertToJCommunicator((PageFilter)com) );
                    }else{
                    filter.setCommunicators(reportName, viewName,com);
                    }
                    JFieldValueNLSManager manager =
                        getExportFormat.getNlsManager(reportName,viewName);
                    if (manager != null) {
                        filter.setNLSManager(reportName, viewName,manager);
                    }
                    String[] info = new String[3];

                    info[0] = viewName;
                    if(tempReport.getDescription()!=null)
                    info[1] = tempReport.getDescription();
                    else
                    info[1] = "";
                    JetRptView view=tempReport.getCurrentViewObject();
                    if(view.displayName.get()!=null)
                    info[2] = view.displayName.get();
                    else
                    info[2] = "";
                    viewsDesc.add(info);
                    }
                    temp.put(reportName,viewsDesc);
                    }
                }
            }
            filter.setReportAttachInfos(descTemp);
            filter.setReportInfos(temp);

            try {
               filter.saveRSTFile();
               } catch (JRStopEngineException tex) {
         if(JRLog.isTrace(6))
                 JRLog.trace(6,"engine be stopped");
               }
               filter.clear();
               // Success is set whenever saving returns or is stopped. Unlike the single-report
               // export, the output file is not checked.
               isOk=true;
        } catch (VersionException e) {
            GetCurrentUniverse(e);
       }
       getFullFileName=null;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst(): finish");
    }
    return isOk;
      }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml) {
		try {
			Communicator communicator=getCommunicator(sInputQuery,currentThread);
			// The shorter overloads fill in these defaults. Multi-file output, hyperlinks, page
			// numbers and absolute font sizes are on. Applet chart, chart JS, drill-down and no
			// margin are off. Browser type is 0, there is no title, resolution is -1 and overflow
			// type is 1.
			boolean success=exportToHtml(communicator,sOutputHtml,false,true,false,true,true,true,0,false,false,null,-1,1);
			// Memory is released only after the export returns. If getCommunicator throws, the
			// error is logged and false is returned.
			communicator.clearMem();
			return success;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2,e);
			}
			return false;
		}
	}

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,false,false,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,false,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,int nResolution) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,nResolution,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	@Override
	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,overflowType);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sOutputHtml) {
		boolean success=false;
		// The file name from copyInto(1) is held only for this call. It is reset to null and
		// Z(null, null) runs afterwards even when no communicator was found, in which case the
		// result is false.
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,false,true,false,true,true,true,0,false,false,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	@Override
	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,false,false,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,false,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,int nResolution) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,nResolution,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	@Override
	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,nResolution,overflowType);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	@Override
	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType,int imageType) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            // The image type is stored in a field, not passed on, so it stays in force for every
            // later HTML or pipe export on this engine until it is changed again.
            getDefaultValue = imageType;
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,overflowType);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	@Override
	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType,int imageType) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			// As in the query overload, the image type stays set after this call returns and
			// applies to later exports as well.
			getDefaultValue = imageType;
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,nResolution,overflowType);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

    private boolean exportToHtml(Communicator communicator,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType) {
		boolean b=false;
        I(communicator);
        if (deleteWherePortion!= null)
        	deleteWherePortion.checkToken(this,0L,true);
        // This return sits before the try, so the finally block's closing token check does not run
        // for it. Only the opening check, at elapsed 0, has been made.
        if(getBindInfos.getErrorType()==1)
            return false;
        long t1 = System.currentTimeMillis();
        try {
        	// A null name throws inside the try and ends in the catch, which returns false with
        	// status "Error!". Only an empty name is replaced by UNKNOWN() plus ".html".
        	if (sOutputHtml.equals("")) {
				sOutputHtml = UNKNOWN() + ".html";
			}
            addFileQuery = false;
            String path = new File(sOutputHtml).getName();

            String temp = check(sOutputHtml);
            if(JRLog.isTrace(6))
                JRLog.trace(6,"Trace info \nHtml file path:"+temp+", file name:"+path);

            HtmlParameter pp = new HtmlParameter();
            pp.setIsExportAppletChart(isExportAppletChart);
            pp.setIsExportToMultiFiles(isExportToMultiFiles);
            pp.setIsIncludeDrillDownFile(includeDrillDown);
            pp.setIsNoMargin(isNoMargin);
            pp.setExportImageType(getDefaultValue);
            pp.setHasHyperlink(hasHyperlink);
            pp.setHasPageNumber(hasPageNumber);
            pp.setIsAbsoluteFontSize(isAbsoluteFontSize);
            pp.setBrowserType(browserType);
            pp.setResolution(nResolution);
            pp.setOverflowType(overflowType);
            pp.setTitle(title);
            Timestamp ts0 = new Timestamp(t1);
            String sTrace = cacheLoadedReports();
			if(JRLog.isTrace(6))
				JRLog.trace(6,sTrace+"Export html at@"+ts0);

			List l = ExportEngine.exportToHtmlFile(communicator, sOutputHtml, pp, contains());
			// Each export replaces the list with a new Vector, so getAllHtmlFile returns the files
			// of the latest HTML export made here. Success also needs GB2312 to accept this list;
			// if it does not, false is returned and the status is not set to "OK".
			clearReferedBy = new Vector<>(l);
			if (GB2312(clearReferedBy)) {
				addListener = "OK";
				b=true;
			}
            long t2 = System.currentTimeMillis();
            new Timestamp(t2);
            if(JRLog.isTrace(4))
    			JRLog.trace(4,sTrace+"SCHEDULE_EXPORT, [ELAPSED]:"+(t2-t1)+"[ms]");
        } catch (Exception e) {
			addListener = "Error!";
			addReferParamToVsortParams = e.getMessage();
            B = e;
            GetCurrentUniverse(e);
            return b;
        }finally{
			if(deleteWherePortion!=null){
				long elapsed = System.currentTimeMillis()-t1;
				deleteWherePortion.checkToken(this, elapsed,false);
			}
		}
        return b;
    }
    // image type used for HTML export
    private int getDefaultValue = 0;
    private EngineRefreshListener getDeniedBLNames;
    /**
     * The value is kept for all later HTML and pipe exports, not only the next one.
     */
    public void setHtmlImageType(int it){
        getDefaultValue = it;
    }

	public Filenames htmlPipe(String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,boolean hasHyperlink,
								boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,boolean hasDrillDown,
								boolean isNoMargin, String url,ExportFinishListener listener){
		return htmlPipe(sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink,hasPageNumber,isAbsoluteFontSize,
								browserType,hasDrillDown,isNoMargin,url,null,listener,-1);
	}

	public Filenames htmlPipe(String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,boolean hasHyperlink,
								boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,boolean hasDrillDown,
								boolean isNoMargin, String url,String obtainUrl,ExportFinishListener listener){
		return htmlPipe(sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink,hasPageNumber,isAbsoluteFontSize,
								browserType,hasDrillDown,isNoMargin,url,obtainUrl,listener,-1);
	}

	 public Filenames htmlPipe(String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,boolean hasHyperlink,
	 		  						boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,boolean hasDrillDown,
	 								boolean isNoMargin, String url,String obtainUrl,ExportFinishListener listener,int nResolution){
        // These flags are set before the report starts, so they are in effect for the run started
        // by addReferParamToVsortParams.
        elements=true;
        setSingleThread(false);

	    try{
			//Output file name and output resolution
			if (sOutputHtml == null || sOutputHtml.length()==0) {
				sOutputHtml = UNKNOWN() + ".html";
			}

			addFileQuery = false;
			// The split is used only for the trace below. On a '/' system, "out/r.html" gives
			// directory "out" and name "r.html". Without a separator, the directory is the working
			// directory from user.dir.
			int end = sOutputHtml.lastIndexOf(File.separator);
			String path = null;
			String sformula = null;
			if(end != -1) {
				path = sOutputHtml.substring(end+1, sOutputHtml.length());
				sformula = sOutputHtml.substring(0, end);
			}
			else {
				path = sOutputHtml;
				sformula = System.getProperty("user.dir");
			}
			if(JRLog.isTrace(6))
				JRLog.trace(6,"Trace info \nHtml file path:"+sformula+", file name:"+path);

	        //Pipe Mode implements htmlPipe perform exporter
	        HtmlPipeExporter htmlPipe=new HtmlPipeExporter(null,null);
	        //Start the report
	        JCommunicator communicator=addReferParamToVsortParams(htmlPipe);

	        if(communicator==null)return null;

	        HtmlParameter pp = new HtmlParameter();
			pp.setIsExportAppletChart(isExportAppletChart);
			pp.setIsIncludeDrillDownFile(hasDrillDown);
			pp.setIsNoMargin(isNoMargin);
            pp.setExportImageType(getDefaultValue);
			pp.setHasHyperlink(hasHyperlink);
			pp.setHasPageNumber(hasPageNumber);
			pp.setIsAbsoluteFontSize(isAbsoluteFontSize);
			pp.setBrowserType(browserType);
            pp.setResolution(nResolution);
			//Pipe Mode
			pp.setIsExportToMultiFiles(true);
			pp.setUrl(url);
			if(obtainUrl != null)
				pp.setLastPageURL(obtainUrl);
			//Add listener
            htmlPipe.addListener(this);
            if(listener!=null)
                htmlPipe.addListener(listener);
			//Set the title
			String title = null;
			// QOIV is non-empty here, because addReferParamToVsortParams returned null for a null
			// or empty name. The suffixes are tried in the order .cls, .rpt, .wls and may match
			// anywhere in the name, not only at the end. For example, "a.cls.rpt" gives "a" and
			// "r.rpt" gives "r".
			if(QOIV.lastIndexOf(".cls") != -1) {
				int endIndex = QOIV.lastIndexOf(".cls");
				title = QOIV.substring(0, endIndex);
			}
			else if(QOIV.lastIndexOf(".rpt") != -1) {
				int endIndex = QOIV.lastIndexOf(".rpt");
				title = QOIV.substring(0, endIndex);
			}
			else if(QOIV.lastIndexOf(".wls") != -1) {
				int endIndex = QOIV.lastIndexOf(".wls");
				title = QOIV.substring(0, endIndex);
			}
			else
				title = QOIV;

			// The directory part is dropped after the suffix is cut, so "rep/sales.rpt" with '/'
			// as the separator gives the title "sales".
			if(title.lastIndexOf(File.separatorChar) != -1)
				title = title.substring(title.lastIndexOf(File.separatorChar)+1, title.length());
			pp.setTitle(title);

			return htmlPipe.start(communicator,pp,sOutputHtml);
		}catch(Exception e){
			addListener = "Error!";
			if(JRLog.isError(2))
				JRLog.error(2,e);
			addReferParamToVsortParams = e.getMessage();
            getDataSetLogic = e;
			return null;
		}
	 }

	 public Filenames htmlPipe(JCommunicator communicator,
             ExportInfo info, HtmlParameter parameter, ExportFinishListener listener) {
         try {
             // Unlike the other pipe overloads, the name is used as given. There is no default for
             // an empty name, and a null name throws into the catch, giving null with status
             // "Error!". The HtmlParameter is also used unchanged, so multi-file output is not
             // forced here.
             String sOutputHtml=info.getFileName();

             addFileQuery = false;
             int end = sOutputHtml.lastIndexOf(File.separator);
             String path = null;
             String sformula = null;
             if(end != -1) {
                 path = sOutputHtml.substring(end+1, sOutputHtml.length());
                 sformula = sOutputHtml.substring(0, end);
             }
             else {
                 path = sOutputHtml;
                 sformula = System.getProperty("user.dir");
             }
             if(JRLog.isTrace(6))
                 JRLog.trace(6,"Trace info \nHtml file path:"+sformula+", file name:"+path);

             //Pipe Mode implements htmlPipe perform exporter
             HtmlPipeExporter htmlPipe=new HtmlPipeExporter(null,null);

             // This check comes after the exporter is created. A null communicator returns null
             // and leaves the status text as it was.
             if(communicator == null)
                 return null;
             //Add listener
             htmlPipe.addListener(this);
             if(listener!=null)
                 htmlPipe.addListener(listener);

             return htmlPipe.start(communicator,parameter,sOutputHtml);
         }catch(Exception e){
             addListener = "Error!";
             if(JRLog.isError(2))
                 JRLog.error(2,e);
             addReferParamToVsortParams = e.getMessage();
             getDataSetLogic = e;
             return null;
         }
      }

    /**
     * Returns the refresh listener stored by the last addReferParamToVsortParams call, or null
     * until one is stored.
     */
    EngineRefreshListener C(){
        return getDeniedBLNames;
    }

    /**
     * Runs the current report with the given refresh listener and returns its communicator.
     */
    private JCommunicator addReferParamToVsortParams(EngineRefreshListener refreshListener)throws Exception
    {
        System.currentTimeMillis();

        addFileQuery = false;
        // The status reads "Busy" during the run; a missing report name or an exception replaces
        // it with a message.
        addListener = "Busy";
        try{
			if(QOIV==null || QOIV.length()==0){
				addListener = "Please set report name first!";
				return null;
			}
            // Both error fields are cleared before each run, so they describe only this run.
            getDataSetLogic = null;
            B = null;
            // The listener is stored before runCurrentReport, so it is in place for the whole run.
            this.getDeniedBLNames=refreshListener;

            runCurrentReport();
            return getJCommunicator();
        }
        catch(Exception e){
            addListener = "Error!";
            addReferParamToVsortParams = e.getMessage();

            buildToken(e);
            return null;
        }
    }


    /**
     * Returns the stored Vector itself, not a copy, so changes a caller makes are visible to later
     * callers.
     */
    @Override
    public Vector getAllHtmlFile()
	{
		return clearReferedBy;
	}

    @Override
    public Vector getAllPdfFile()
	{
		return clearStatus;
	}

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml){
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,false,true,false,true,true,true,0,false,false,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

    /**
     * hasDrillDown and includeDrillDown are separate flags and are passed on independently.
     */
    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,
                    hasHyperlink,hasPageNumber,
                    isAbsoluteFontSize,hasDrillDown,browserType,false,false,null,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }


    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,
                    hasHyperlink,hasPageNumber,
                    isAbsoluteFontSize,hasDrillDown,browserType,includeDrillDown,false,null,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown, boolean isNoMargin) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,
                    hasHyperlink,hasPageNumber,
                    isAbsoluteFontSize,hasDrillDown,browserType,includeDrillDown,isNoMargin,null,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown, boolean isNoMargin, int nResolution) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink,
                    hasPageNumber,isAbsoluteFontSize,hasDrillDown,
                    browserType,includeDrillDown, isNoMargin, null,nResolution,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown, boolean isNoMargin,String title) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink
                    ,hasPageNumber,isAbsoluteFontSize,hasDrillDown,
                    browserType,includeDrillDown, isNoMargin,title,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

		@Override
		public boolean exportToDhtml(String hostAndPort, String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, 
				boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, 
				boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution,
				int overFlowImageNum) {
			
			boolean success = false;
			try {
				// Remote overloads build their own communicator for hostAndPort and never touch
				// getFullFileName or the I/Z pair that the local overloads use. clearMem runs only
				// when the export returns; an IOException from getCommunicator is logged at level
				// 2 and gives false.
				Communicator comm = getCommunicator(hostAndPort, currentThread);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, htmlTitle,
						maxResolution, overFlowImageNum);
				comm.clearMem();
			} catch (IOException e) {
				if( JRLog.isError( 2 ) )
					JRLog.error( 2, e );
				return false;
			}
			return success;
		}
		
		public boolean exportToDhtml(String htmlFileName) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				// Defaults: no applet chart, multiple files, no bookmark, with hyperlinks, page
				// numbers and absolute font size, browser type 0, no drill-down file, margins
				// kept, title derived from the report name, maxResolution -1, overflow type 1.
				success = exportToDhtml( comm, htmlFileName, false, true, false, true, true, true, 0,
					false, false, null, -1, 1 );
			}
			getFullFileName = null; //reset to default value.			
			Z(null, null);
			return success;			
		}			
			
		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, false, false, null, -1, 1 );
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}

		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, false, null, -1, 1 );
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}

		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, null, -1, 1);
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}
		
		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, int maxResolution) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, null, maxResolution, 1 );
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}
		
		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, htmlTitle, -1, 1);
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}		
		
        @Override
        public
		boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution, int overFlowImageNum) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, htmlTitle, maxResolution, overFlowImageNum );
			}
			getFullFileName = null;	//reset to default value.
			Z(null, null);
			return success;
		}
		
	/**
	 * Shared DHTML export. Order: call I(comm), stop on error type 1, take the token, export,
	 * judge the written files, release the token.
	 */
	private boolean exportToDhtml(Communicator comm, String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark
			, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution, int overFlowImageNum) {
		boolean success = false;
		I(comm);
		// This check comes before the token is taken, so a rejected export never calls checkToken
		// and has nothing to release.
		if(this.getBindInfos.getErrorType() == 1)
			return false;
		//token
		if (deleteWherePortion != null) {
			// The token is taken with elapsed time 0 and released in the finally block with the
			// measured time since lStartTime; the two calls must stay paired.
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		try {			
			// An empty name falls back to UNKNOWN(). A null name throws here and ends as a failed
			// export through the catch below.
			if (htmlFileName.equals("")) {
				htmlFileName = UNKNOWN();
			}

			this.addFileQuery = false;
			File html = new File(htmlFileName);
			String htmlFileName2 = html.getName();
			String htmlFilePath = this.check(htmlFileName);
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, "Trace info \nHtml file path:" + htmlFilePath + ", file name:" + htmlFileName2 );
			// derive the title from the report name when none is given
			if( htmlTitle == null ) {			
				// Example: QOIV "reports/sales.cls" with '/' as separator gives the title "sales".
				// Extensions are tried in the order .cls, .rpt, .wls, and only the first one found
				// is cut at its last occurrence, so "a.rpt.cls" gives "a.rpt".
				if (QOIV.lastIndexOf(".cls") != -1)
					htmlTitle = QOIV.substring(0, QOIV.lastIndexOf(".cls"));
				else if(QOIV.lastIndexOf(".rpt") != -1)
					htmlTitle = QOIV.substring(0, QOIV.lastIndexOf(".rpt"));
				else if(QOIV.lastIndexOf(".wls") != -1)
					htmlTitle = QOIV.substring(0, QOIV.lastIndexOf(".wls"));
				else
					htmlTitle = QOIV;
				// Only File.separatorChar is stripped; a path written with the other slash style
				// keeps its directories in the title.
				if (htmlTitle.lastIndexOf(File.separatorChar) != -1)
					htmlTitle = htmlTitle.substring(htmlTitle.lastIndexOf(File.separatorChar)+1, htmlTitle.length());
			}
			HtmlParameter htmlp = new HtmlParameter();
			htmlp.setDhtml( true );
			htmlp.setIsExportAppletChart(isExportAppletChart);
			htmlp.setIsExportToMultiFiles(isExportToMultiFiles);
			htmlp.setIsIncludeDrillDownFile(isIncludeDrillDownFile);
			htmlp.setIsNoMargin(isNoMargin);
			htmlp.setHasHyperlink(hasHyperlink);
			htmlp.setHasPageNumber(hasPageNumber);
			htmlp.setIsAbsoluteFontSize(isAbsoluteFontSize);
			htmlp.setBrowserType(browserType);
			htmlp.setResolution( maxResolution );
			htmlp.setOverflowType( overFlowImageNum );
			htmlp.setTitle(htmlTitle);
			htmlp.setExportImageType( getDefaultValue );

			Timestamp ts = new Timestamp(lStartTime);
			String startMsg = cacheLoadedReports();
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, startMsg + "Export dhtml at@" + ts );
			List list = ExportEngine.exportToHtmlFile( comm, htmlFileName, htmlp, contains() );
			clearReferedBy = new Vector(list);
			long l2 = System.currentTimeMillis(); //ms
			Timestamp ts2 = new Timestamp(l2);
			if( JRLog.isTrace( 4 ) )
				JRLog.trace( 4, startMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (l2 - lStartTime) + "[ms]" );
			// Success requires GB2312 to accept the list of written files; the list is also kept
			// in clearReferedBy.
			if (GB2312(clearReferedBy)) {
				addListener = "OK";
				success = true;
			}
		} catch (Exception e) {
			addListener = "Error!";
			B = e;
			GetCurrentUniverse(e);
		}finally{
			//reset token
			if (deleteWherePortion != null) {
				long t = System.currentTimeMillis() - lStartTime;				
				deleteWherePortion.checkToken(this, t, false);
			}
		}
		return success;
	}	
	
	public boolean exportToPdf(String hostAndPort, String pdfFileName){
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, false, false, 20, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	@Override
	public boolean exportToPdf(String pdfFileName) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			// Defaults: margins kept, no simulated print mode, image compression ratio 20, the
			// remaining flags off, no password.
			success = exportToPdf(comm, pdfFileName, false, false, 20, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}
	
	public boolean exportToPdf(OutputStream out) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, out, false, 20, false, false, null, null, (int[][]) null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	public boolean exportToPdf(String pdfFileName, boolean isNoMargin) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, false, 20, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, false, 20, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	public boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, 20, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, 20, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	public boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, boolean isImageCompression) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			// Compression on maps to ratio 20, off to -1.
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, isImageCompression?20:-1, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	
	public boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;		
		
	}
	
		
	public boolean exportToPdf(String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}	

	
	@Override
	public boolean exportToPdf(String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink, String password){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, password);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

    public
	boolean exportToPdf(OutputStream out, boolean isNoMargin, 
			  int imageCompressRatio, boolean hasToc, boolean hasBookmark, String passwd, int[] exportPages, int[][] exportPageRanges){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, out, isNoMargin, imageCompressRatio, hasToc, hasBookmark, passwd, exportPages, exportPageRanges);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	
	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, boolean isImageCompression) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, isImageCompression?20:-1, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc){
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;		
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;				
	}
	
	@Override
	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink, String password) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, password);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;				
	}
		
	/**
	 * Shared PDF file export; same order as the DHTML one: I(comm), error-type check, token,
	 * export, result, token release.
	 */
	private boolean exportToPdf(Communicator comm, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean unusedFlag, boolean hasToc, boolean hasDrill, String password) {
		I(comm);
		if(this.getBindInfos.getErrorType() == 1)
		{
			return false;
		}		
		//token
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		boolean success = false;
		try {
			// An empty name becomes UNKNOWN() plus ".pdf"; the DHTML path adds no extension.
			if (pdfFileName.equals("")) {
				pdfFileName = UNKNOWN() + ".pdf";
			} 
			this.addFileQuery = false;
			PDFParameter pp = new PDFParameter();
			pp.setNoMargin(isNoMargin);
			pp.setIsSimPrintMode(isSimulatePrintMode);
			pp.setImageCompressRatio(imageCompressRatio);
			pp.setToc(hasToc);
			pp.setDrill(hasDrill);
			pp.setPassword( password );

			Timestamp ts = new Timestamp(lStartTime);
			String startMsg = cacheLoadedReports();
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, startMsg + "export pdf at@" + ts );
			List list = ExportEngine.exportToPDFFile( comm, pdfFileName, pp, contains() );
			long l2 = System.currentTimeMillis(); //ms
			Timestamp ts2 = new Timestamp(l2);
			if( JRLog.isTrace( 4 ) )
				JRLog.trace( 4, startMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (l2 - lStartTime) + "[ms]" );
			clearStatus = new Vector(list);
			// Success requires GB2312 to accept the returned file list, which is also kept in
			// clearStatus.
			if (GB2312(clearStatus)) {
				success = true;
				addListener = "OK";
			}			
		}catch(FileNotFoundException e){
			// FileNotFoundException and ExpException go to GetCurrentUniverse without changing
			// addListener. A JRStopEngineException is dropped quietly, leaving success false and
			// no message.
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			GetCurrentUniverse(e);
		} catch( JRStopEngineException stopEngE ) {
		}
	  catch (Throwable e) {
		  addListener = "errors when generating pdf";
          GetCurrentUniverse(e);
	  }
		//reset token
		if (deleteWherePortion != null) {
			long t = System.currentTimeMillis() - lStartTime;				
			deleteWherePortion.checkToken(this, t, false);
		}		
		return success;
	}

	private boolean exportToPdf(Communicator comm, OutputStream out, boolean isNoMargin, int imageCompressRatio, boolean unusedFlag, boolean hasToc, String passwd, int[] exportPages, int[][] exportPageRanges){
		// A null stream is rejected before I(comm) and before the token, so nothing needs
		// releasing; the reason goes to addReferedParameters, not addListener.
		if (out == null) {
			addReferedParameters("pdf stream is null.");
			return false;
		}
		I(comm);
		if(this.getBindInfos.getErrorType() == 1)
		{
			return false;
		}
		//token
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		boolean success = false;
		try {
			this.addFileQuery = false;
			PDFParameter pp = new PDFParameter();
			pp.setNoMargin(isNoMargin);
			pp.setImageCompressRatio(imageCompressRatio);
			pp.setToc(hasToc);
			pp.setPassword(passwd);
			pp.setExportPages(exportPages);
			pp.setExportPageRange(exportPageRanges);
			Timestamp ts = new Timestamp(lStartTime);
			String startMsg = cacheLoadedReports();
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, startMsg + "Export pdf stream at@" + ts );
			ExportEngine.exportToPDFStream( comm, out, pp, contains() );
			long l2 = System.currentTimeMillis(); //ms
			Timestamp ts2 = new Timestamp(l2);
			if( JRLog.isTrace( 4 ) )
				JRLog.trace( 4, startMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (l2 - lStartTime) + "[ms]" );
			// A stream yields no file list, so the result comes from the thread error. None means
			// "OK". A thread error still counts as success unless the error type is 1, and its
			// message becomes the outcome text.
			if (this.getThreadError() != null) {
				addListener = this.getThreadError().getMessage();
				int errorType = getBindInfos.getErrorType();
				if(errorType != 1)
					success = true;
			} else {
				addListener = "OK";
				success = true;
			}
		} catch (ExpException e) {
			addListener = "Error!";
			B = e;
		} catch (JRStopEngineException stopEngE) {
		}catch (Throwable e) {
			addListener = "errors when generating pdf";
			GetCurrentUniverse(e);
		}
		//reset token
		if (deleteWherePortion != null) {
			long t = System.currentTimeMillis() - lStartTime;				
			deleteWherePortion.checkToken(this, t, false);
		}
		return success;
	}	
	
	
	public
	boolean exportToPdf(String pdfFileName, PDFParameter pdfParameter ) {

		// pdfParameter is passed through as given; none of the defaults the other overloads fill
		// in are applied.
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		checkToken( comm );
		I((String) null, (String) null);
		
		boolean success = false;
		success = exportToPdf(comm, pdfFileName, pdfParameter );
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}
	
	public
	boolean exportToPdf( String hostAndPort, String pdfFileName, PDFParameter pdfParameter ) {
		try {
			Communicator comm = getCommunicator( hostAndPort, currentThread );
			boolean b = exportToPdf(comm, pdfFileName, pdfParameter );
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;	
	}	

	/**
	 * No empty-name fallback and no trace logging here: pdfFileName reaches the export engine
	 * unchanged.
	 */
	private boolean exportToPdf(Communicator comm, String pdfFileName, PDFParameter pdfParameter ) {
		I(comm);
		if(getBindInfos.getErrorType() == 1)
			return false;
		//token
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		boolean success = false;
		try {
			this.addFileQuery = false;
			
			List list = ExportEngine.exportToPDFFile( comm, pdfFileName, pdfParameter, contains() );
			clearStatus = new Vector(list);
			
			// The file list is stored in clearStatus but not judged by GB2312; success follows the
			// thread error, as in the stream export.
			if (this.getThreadError() != null) {
				addListener = this.getThreadError().getMessage();
				int errorType = getBindInfos.getErrorType();
				if(errorType != 1)
					success = true;
			} else {
				addListener = "OK";
				success = true;
			}
		} catch (Throwable e) {
			// Every failure, JRStopEngineException included, ends here with this message, unlike
			// the other PDF paths.
			addListener = "errors when generating pdf";
			GetCurrentUniverse(e);
		}
		//reset token
		if (deleteWherePortion != null) {
			long t = System.currentTimeMillis() - lStartTime;				
			deleteWherePortion.checkToken(this, t, false);
		}
		return success;
	}

	public boolean exportToText(String url, String path, boolean normalTextFile) {
		try {
			// Each url overload opens its own communicator from url and currentThread. clearMem is
			// reached only once the export returns. An IOException while opening is logged at
			// error level 2 and becomes false.
			Communicator com = getCommunicator(url, currentThread);
			// Defaults: space delimiter and -1 for both DPI values and rowGroup. Compression is
			// off, quote marks and head/foot are on, forWinExport is true and udch is false.
			boolean ok = exportToText(com, path, normalTextFile, false, ' ', -1, -1, false, -1,
					true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, int DPI_X,
			int DPI_Y) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, false, ' ', DPI_X, DPI_Y, false,
					-1, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, -1, -1,
					false, -1, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, false, -1, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, true, true, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean useQuoteMark,
			boolean hasHeadFoot) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, false, -1, useQuoteMark, hasHeadFoot, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, useQuoteMark, hasHeadFoot, true, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	@Override
	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String url, String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport, boolean
			udch) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X,
					DPI_Y, compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, udch);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	public boolean exportToText(String path, boolean normalTextFile) {
		boolean ok = false;
		// Text exports set copyInto(5); the PostScript overloads use 6 and the RTF overloads use
		// 8. getFullFileName holds this value only while the call runs and is reset to null
		// afterwards.
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			// I(null, null) runs only when a communicator was found, but Z(null, null) below runs
			// in both cases.
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, false, ' ', -1, -1, false, -1,
					true, true, true, false);
		}
		getFullFileName = null;
		// Runs even when no communicator was available, in which case false is returned.
		Z((String) null, (String) null);
		return ok;
	}

	/**
	 * Stream form of the default text export; the stream is passed through as given.
	 */
	public boolean exportToText(OutputStream stream, boolean normalTextFile) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, stream, normalTextFile, false, ' ', -1, -1, false, -1,
					true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, int DPI_X, int DPI_Y) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, false, ' ', DPI_X, DPI_Y, false,
					-1, true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	@Override
	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, -1, -1, false, -1,
					true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y, false,
					-1, true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, true, true, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, true, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	@Override
	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(String path, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport, boolean
			udch) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, path, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, udch);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	public boolean exportToText(OutputStream stream, boolean normalTextFile, boolean
			repeat, char delim, int DPI_X, int DPI_Y, boolean compress, int rowGroup,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport) {
		boolean ok = false;
		getFullFileName = copyInto(5);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			ok = exportToText(com, stream, normalTextFile, repeat, delim, DPI_X, DPI_Y,
					compress, rowGroup, useQuoteMark, hasHeadFoot, forWinExport, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return ok;
	}

	/**
	 * Exports the communicator's report as text to a file. An empty path falls back to
	 * the default base name with a <code>.txt</code> suffix; the delimiter is left unset
	 * when <code>udch</code> is true.
	 */
	private boolean exportToText(Communicator com, String url, boolean normalTextFile,
			boolean repeat, char delim, int DPI_X, int DPI_Y, boolean compress,
			int rowGroup, boolean useQuoteMark, boolean hasHeadFoot, boolean
			forWinExport, boolean udch) {
		boolean retStatus = false;
		I(com);
		// Error type 1 ends the export before the opening checkToken call, so the start and end
		// token calls stay paired. Keep this check ahead of the first checkToken.
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long tm0 = System.currentTimeMillis();
		try {
			if (url.equals("")) {
				url = UNKNOWN() + ".txt";
			}
			// addFileQuery is cleared before every export, whatever an earlier call left in it.
			addFileQuery = false;
			TextParameter textParam = new TextParameter();
			textParam.setNormalTextFile(normalTextFile);
			if (!udch) {
				textParam.setDelimiter(delim);
			}
			textParam.setRepeat(repeat);
			textParam.setCompress(compress);
			textParam.setUseQuoteMark(useQuoteMark);
			textParam.setHasHeadFoot(hasHeadFoot);
			textParam.setForWinExport(forWinExport);
			textParam.setUDCHWidth(DPI_X);
			textParam.setUDCHHeight(DPI_Y);
			// tm0 is taken before the try so the elapsed time is available to the closing
			// checkToken even after a failure.
			Timestamp tm = new Timestamp(tm0);
			// The prefix from cacheLoadedReports is fetched once and reused for both trace
			// messages.
			String errMsg = cacheLoadedReports();
			// Trace output is guarded, so the message string is built only when level 6 tracing is
			// on; level 4 below carries the elapsed time.
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errMsg + "Export text at@" + tm);
			}
			ExportEngine.exportToTextFile(com, url, textParam, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			// Success depends on GB(url), not only on the export call returning. When GB is false,
			// retStatus stays false and addListener keeps its earlier value.
			if (GB(url)) {
				retStatus = true;
				addListener = "OK";
			}
		} catch (Throwable t) {
			// Every Throwable lands here, including one from a null path at equals. It is stored
			// in B and passed to GetCurrentUniverse, and false is returned after the closing
			// checkToken.
			B = t;
			GetCurrentUniverse(t);
		}
		// The closing checkToken gets the elapsed time and runs on success and failure alike. For
		// example, tm0 of 1000 and a current time of 1250 report 250 ms.
		if (deleteWherePortion != null) {
			long tm1 = System.currentTimeMillis();
			tm1 -= tm0;
			deleteWherePortion.checkToken(this, tm1, false);
		}
		return retStatus;
	}

	/**
	 * Exports the communicator's report as text to a stream; the delimiter is left
	 * unset when <code>udch</code> is true.
	 */
	private boolean exportToText(Communicator com, OutputStream out, boolean normalTextFile,
			boolean repeat, char delim, int DPI_X, int DPI_Y, boolean compress,
			int rowGroup, boolean useQuoteMark, boolean hasHeadFoot, boolean
			forWinExport, boolean udch) {
		boolean retStatus = false;
		I(com);
		// Same ordering as the file export: the error type check comes before the opening
		// checkToken.
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long tm0 = System.currentTimeMillis();
		try {
			addFileQuery = false;
			TextParameter textParam = new TextParameter();
			textParam.setNormalTextFile(normalTextFile);
			if (!udch) {
				textParam.setDelimiter(delim);
			}
			textParam.setRepeat(repeat);
			textParam.setCompress(compress);
			textParam.setUseQuoteMark(useQuoteMark);
			textParam.setHasHeadFoot(hasHeadFoot);
			textParam.setForWinExport(forWinExport);
			textParam.setUDCHWidth(DPI_X);
			textParam.setUDCHHeight(DPI_Y);
			Timestamp tm = new Timestamp(tm0);
			String errmsg = cacheLoadedReports();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errmsg + "Export text stream at@" + tm);
			}
			ExportEngine.exportToTextStream(com, out, textParam, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errmsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			// A thread error does not by itself fail a stream export. Its message goes into
			// addListener, and the call still returns true unless the error type is 1.
			if (getThreadError() == null) {
				retStatus = true;
				addListener = "OK";
			} else {
				addListener = getThreadError().getMessage();
				if (getBindInfos.getErrorType() != 1) {
					retStatus = true;
				}
			}
		} catch (Throwable t) {
			B = t;
			GetCurrentUniverse(t);
		}
		// Runs after both success and a caught Throwable, matching the opening checkToken call.
		if (deleteWherePortion != null) {
			long tm1 = System.currentTimeMillis();
			tm1 -= tm0;
			deleteWherePortion.checkToken(this, tm1, false);
		}
		return retStatus;
	}

	@Override
	public boolean exportToPS(String url, String path, boolean noMargin) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToPS(com, path, noMargin);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	/**
	 * Shorthand for exportToPS(url, path, false): margins are kept.
	 */
	public boolean exportToPS(String url, String path) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToPS(com, path, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	/**
	 * Margins are kept. An empty path falls back to the default .ps name in the private overload.
	 */
	public boolean exportToPS(String path) {
		boolean result = false;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToPS(com, path, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	public boolean exportToPS(OutputStream out) {
		boolean result = false;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToPS(com, out, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	@Override
	public boolean exportToPS(String path, boolean noMargin) {
		boolean result = false;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToPS(com, path, noMargin);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	/**
	 * Unlike the other path and stream overloads, this one does not delegate to the private stream
	 * export.
	 */
	public boolean exportToPS(OutputStream out, boolean noMargin) {
		boolean result = true;
		getFullFileName = copyInto(6);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			PSParameter psp = new PSParameter();
			psp.setNoMargin(noMargin);
			try {
				// This stream overload calls ExportEngine directly. It has no timing trace and no
				// thread error check, so its result comes only from the caught exceptions.
				ExportEngine.exportToPsStream(com, out, psp, contains());
			} catch (ExpException ee) {
				B = ee;
				GetCurrentUniverse(ee);
				result = false;
			} catch (JRStopEngineException jse) {
				result = false;
			}
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	/**
	 * Exports the communicator's report as PostScript to a file. An empty path falls back
	 * to the default base name with a <code>.ps</code> suffix.
	 */
	private boolean exportToPS(Communicator com, String url, boolean noMargin) {
		// Unlike the text exports, this overload does not call I(com), check the error type or
		// call checkToken.
		boolean retStatus = false;
		try {
			if (url.equals("")) {
				url = UNKNOWN() + ".ps";
			}
			addFileQuery = false;
			PSParameter psParam = new PSParameter();
			psParam.setNoMargin(noMargin);
			long tm0 = System.currentTimeMillis();
			Timestamp tm = new Timestamp(tm0);
			String errmsg = cacheLoadedReports();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errmsg + "Export ps at@" + tm);
			}
			ExportEngine.exportToPsFile(com, url, psParam, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errmsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			if (GB(url)) {
				retStatus = true;
				addListener = "OK";
			}
		} catch (FileNotFoundException e) {
			// A missing file is passed to GetCurrentUniverse but, unlike ExpException, is not
			// stored in B.
			GetCurrentUniverse(e);
		} catch (ExpException ee) {
			B = ee;
			GetCurrentUniverse(ee);
		} catch (JRStopEngineException jse) {
			
			// the engine was stopped; the export is reported as failed
		}
		return retStatus;
	}

	/**
	 * Exports the communicator's report as PostScript to a stream.
	 */
	private boolean exportToPS(Communicator com, OutputStream out, boolean noMargin) {
		boolean retStatus = false;
		// The parameter is built outside the try because building it raises none of the caught
		// exceptions.
		PSParameter psp = new PSParameter();
		psp.setNoMargin(noMargin);
		try {
			long tm0 = System.currentTimeMillis();
			Timestamp tm = new Timestamp(tm0);
			String errMsg = cacheLoadedReports();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, errMsg + "Export ps stream at@" + tm);
			}
			ExportEngine.exportToPsStream(com, out, psp, contains());
			long tm1 = System.currentTimeMillis();
			tm = new Timestamp(tm1);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, errMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (tm1 - tm0) + "[ms]");
			}
			// Same rule as the text stream export: a thread error still gives true unless the
			// error type is 1.
			if (getThreadError() == null) {
				retStatus = true;
				addListener = "OK";
			} else {
				addListener = getThreadError().getMessage();
				if (getBindInfos.getErrorType() != 1) {
					retStatus = true;
				}
			}
		} catch (ExpException ee) {
			B = ee;
			GetCurrentUniverse(ee);
		} catch (JRStopEngineException jse) {
			
			// the engine was stopped; the export is reported as failed
		}
		return retStatus;
	}

	/**
	 * url names the report source to open, and path is the output file. Images are not rendered.
	 */
	public boolean exportToRtf(String url, String path) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToRtf(com, path, false);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	/**
	 * The single argument is used as the output path, and images are not rendered.
	 */
	public boolean exportToRtf(String url) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, url, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	/**
	 * Stream form of the RTF export, with images not rendered.
	 */
	public boolean exportToRtf(OutputStream out) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, out, false);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	@Override
	public boolean exportToRtf(String url, boolean renderImages) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, url, renderImages);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	public boolean exportToRtf(OutputStream out, boolean renderImages) {
		boolean result = false;
		getFullFileName = copyInto(8);
		Communicator com = getCommunicator();
		if (com != null) {
			I((String) null, (String) null);
			result = exportToRtf(com, out, renderImages);
		}
		getFullFileName = null;
		Z((String) null, (String) null);
		return result;
	}

	@Override
	public boolean exportToRtf(String url, String path, boolean renderImages) {
		try {
			Communicator com = getCommunicator(url, currentThread);
			boolean ok = exportToRtf(com, path, renderImages);
			com.clearMem();
			return ok;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
			return false;
		}
	}

	private boolean exportToRtf(Communicator cm,String fileName,boolean isNoMargin){

        boolean ret = false;
        I(cm);

        // Returns before the timing token is taken when binding leaves error type 1, so no begin
        // call is left without its end call.
        if(getBindInfos.getErrorType()==1){
        	return false;
        } 
        // A begin call with zero elapsed time. The matching end call below reports the measured
        // milliseconds, and both run only when a token object is set.
        if (deleteWherePortion != null){
            deleteWherePortion.checkToken(this, 0, true);
        }
        long startMs = System.currentTimeMillis();
        try{
        	String directory;
        	boolean needArchival;
        	// An empty name is replaced by a generated base name plus ".rtf". A null name throws
        	// inside the try and is recorded like any other failure.
        	needArchival = fileName.equals("");
            if(needArchival){
                fileName = UNKNOWN() + ".rtf";
            }
        	addFileQuery = false;

			File file =new File(fileName);
            String shortName =file.getName();
        	directory = check(fileName);
        	if(JRLog.isTrace(6)){
        		JRLog.trace(6,"Trace info \nRtf file path:"+directory+", file name:"+shortName);
        	}
	        RtfParameter rtfPara=new RtfParameter();
	        rtfPara.setNoMargin(isNoMargin);
        	Timestamp before = new Timestamp(startMs);
        	String messageOfRept = cacheLoadedReports();
        	if(JRLog.isTrace(6)){

        		JRLog.trace(6,messageOfRept+"Export rtf at@"+before);
        	}
        	List result = ExportEngine.exportToRtfFile(cm,fileName,rtfPara,contains());
        	
	        long endMs = System.currentTimeMillis();
	        Timestamp after = new Timestamp(endMs);
				if(JRLog.isTrace(4)){

					JRLog.trace(4,messageOfRept
	                    +"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
				}            
            
            
			// The returned list is copied into the field read by getAllRtfFile. Success depends on
			// GB2312 accepting that copy, not on the export call returning.
			cloneRSTFile =new Vector(result);
		
			if(GB2312(cloneRSTFile)){
				ret = true;
				addListener = "OK";
		
			}
        }catch(Throwable e){
        	// The failure is kept in B and passed on rather than thrown, so callers see only a
        	// false result.
        	B = e;
            GetCurrentUniverse(e);
        }
        // Runs even after a failure, because the catch swallows every Throwable, so each begin
        // call above is paired with this end call.
        if (deleteWherePortion != null){
            long endMs = System.currentTimeMillis();
            deleteWherePortion.checkToken(this, endMs - startMs, false);
        }
        return ret;
	}

	/**
	 * Writes a trace message.
	 * @param string
	 */
	private void addReferedParameters(String string) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6,"Trace info \n"+string);
		}
	}

	private boolean exportToRtf(Communicator cm, OutputStream streamClone,boolean isNoMargin) {
    	boolean ret = false;
    	
        // Returns before I(cm) or the token begin call run.
        if (streamClone == null) {
            addReferedParameters("rtf stream is null.");
            return ret;
        }
		
        I(cm);
        if(getBindInfos.getErrorType()==1){
        	return false;
        } 
        if (deleteWherePortion != null){
	
            deleteWherePortion.checkToken(this, 0, true);
        }
        long startMs = System.currentTimeMillis();
        try{
            addFileQuery = false;
	        RtfParameter rtfPara=new RtfParameter();
	        rtfPara.setNoMargin(isNoMargin);

        	Timestamp before = new Timestamp(startMs);
        	String messageOfRept = cacheLoadedReports();
        	if(JRLog.isTrace(6)){

        		JRLog.trace(6,messageOfRept+"Export rtf stream at@"+before);
        	}
        	ExportEngine.exportToRtfStream(cm,streamClone,rtfPara,contains());
	        long endMs = System.currentTimeMillis();
	        Timestamp after = new Timestamp(endMs);
				if(JRLog.isTrace(4)){

					JRLog.trace(4,messageOfRept
	                    +"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
				}

	        // A thread error alone does not fail the stream export. Its message becomes the status
	        // text, and the result stays true unless the error type is 1.
	        if(getThreadError()!=null){
	        	addListener = getThreadError().getMessage();
    	        if (getBindInfos.getErrorType() != 1) {
                    ret = true;
                
                }
            }else{
            addListener = "OK";
            ret = true;
            }
        }catch(Throwable e){
        B = e;
            GetCurrentUniverse(e);
  
        }
        if (deleteWherePortion != null){
            long endMs = System.currentTimeMillis();
            deleteWherePortion.checkToken(this, endMs - startMs, false);
        }
        return ret;
        
	}
	
	
	@Override
	public Vector getAllRtfFile() {
		return cloneRSTFile;
	}

	@Override
	public boolean exportToXML(String xmlFile,boolean onlyData,String schemaFile) throws ClassNotFoundException {
		boolean ret=false;
		Communicator cm;
		
		// The full file name is set only for the duration of the export. It is cleared, together
		// with Z(null,null), whether or not a communicator was found.
		this.getFullFileName=copyInto(9);
    	cm =this.getCommunicator();
    	if(cm!=null){
    			I((String)null,(String)null);
    			ret = exportToXML(cm,xmlFile,onlyData,schemaFile);
    	}
    	this.getFullFileName =null;
    	Z(null,null);
		
		return ret;
	}

	/**
	 * Delegates with no schema file.
	 */
	public boolean exportToXML(String xmlFile,boolean flag,boolean onlyData) throws ClassNotFoundException {
		return exportToXML(xmlFile,onlyData,null);
	}

	@Override
	public boolean exportToXML(String rstName, String xmlFile, boolean onlyData, String schemaFile) throws ClassNotFoundException {
		Communicator cm;
		boolean ret=false;
		try {
			// An IOException from getCommunicator is logged at error level 2 and false is
			// returned. clearMem runs only after the export call completes.
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXML(cm,xmlFile,onlyData,schemaFile);
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	public boolean exportToXML(String rstName, String xmlFile,boolean flag, boolean onlyData) throws ClassNotFoundException {
		return exportToXML(rstName,xmlFile,onlyData,null);
	}

	@Override
	public boolean exportToXML(ExportInfo info,XmlParameter paramXml) throws ClassNotFoundException {
        Communicator cm;
        String reptName = info.getReportName();
        String viewName = info.getViewName();
        String rstName = info.getRstName();
        String fileName = info.getFileName();
    	boolean ret = false;
        Object obj = null;
        // With an RST name the page numbers come from info. An IOException is kept in B, and the
        // null communicator leads to the false return below.
        if(rstName!=null){
            int[] ints = info.getPageNums();
            try{
                cm =getCommunicator(rstName,ints,reptName,viewName);
            }catch(IOException e){
                B = e;
                cm = null;
            }
        }else{
            // Without a report name, the report set's current report is used, along with its
            // current view when no view is given. With no report set nothing is exported.
            if(reptName==null){
                JetRptReportSet reportSet = getExportFormat.getReportSet();
                if(reportSet==null){
                    return ret;
                }
                reptName = reportSet.getCurReportId();
                if(viewName==null){
                    viewName = reportSet.getReport(reptName).getCurViewName();
                }
            }
            // Covers a report name given without a view name.
            if(viewName == null){
                JetRptReportSet reportSet = getExportFormat.getReportSet();
                if(reportSet==null){
                    return ret;
                }
                viewName = reportSet.getReport(reptName).getCurViewName();
            }
            
            this.getFullFileName = I(reptName, 9);

            cm = getCommunicator(reptName,viewName);
            if(cm!=null){ 
            	checkToken(cm);
            }
        }
        // Clears the file name set above before returning false.
        if(cm==null){
            this.getFullFileName =null;
            Z(reptName,null);
            return ret;
        }
        // Fails early with a localized message when the DOM classes are not on the class path.
        try{
            Class.forName("org.w3c.dom.Document");
        }catch(ClassNotFoundException e){
            throw new ClassNotFoundException(JResource.getMessage("RPT_XML3"));
        }
		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		if (deleteWherePortion != null){
			deleteWherePortion.checkToken(this, 0, true);
		}
		
		// Unlike the file-based exports, success is assumed here. It is withdrawn only by a
		// Throwable or by a thread error of type 1.
		ret = true;
		long startMs = System.currentTimeMillis();
		try{
			addFileQuery = false;
            
			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){
                JRLog.trace(6,messageOfRept+"Export xml at@"+before);
			}
            // The file name in the supplied parameter object is overwritten with the one from
            // info.
            paramXml.setXmlFileName(fileName);
            I((String)null,(String)null);
			compareTo = ExportToXML.export(cm,paramXml,contains());
			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
			if(JRLog.isTrace(4)){

				JRLog.trace(4,messageOfRept
					+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
			}

			if(getThreadError()!=null){
				addListener = getThreadError().getMessage();
				if (getBindInfos.getErrorType() == 1) {
					ret = false;
				
				}
			}else{
				addListener = "OK";
			}
		
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);
			ret = false;
		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
        this.getFullFileName =null;
        Z(reptName,null);
		return ret;
	}

	private boolean exportToXML(Communicator cm,String fileName,boolean onlyData,String schemaFile) throws ClassNotFoundException {
		boolean ret = false;
		try{
			Class.forName("org.w3c.dom.Document");
		}catch(ClassNotFoundException e){
			throw new ClassNotFoundException(JResource.getMessage("RPT_XML3"));
		}
		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		if (deleteWherePortion != null){
			deleteWherePortion.checkToken(this, 0, true);
		}
		
		long startMs = System.currentTimeMillis();
		try{
			checkToken(cm);
			
			
			addFileQuery = false;

			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){
				JRLog.trace(6,messageOfRept+"Export xml at@"+before);
			}
			XmlParameter paramXml = new XmlParameter();
			paramXml.setXmlFileName(fileName);
			paramXml.setOnlyData(onlyData);
			paramXml.setSchemaFile(schemaFile);
			
			compareTo = ExportToXML.export(cm,paramXml,contains());
			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
			if(JRLog.isTrace(4)){

				JRLog.trace(4,messageOfRept
					+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
			}
			// Success requires GB2312 to accept the returned list. The list stays available to
			// getAllXMLFile even when that check fails.
			if(GB2312(compareTo)){
				addListener = "OK";
				ret = true;
			}
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);
		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
		return ret;
	}

	@Override
	public Vector getAllXMLFile() {
		return compareTo;
	}

	@Override
	public boolean exportToXMLObject(String rstName,boolean onlyData,String schemaFile){
		boolean ret = false;
		Communicator cm;
		try {
			cm = getCommunicator(rstName,currentThread);
			long startMs = System.currentTimeMillis();
			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){
				JRLog.trace(6,messageOfRept+"Export xml object at@"+before);
			}
			// The trace line is written before this check, so a null communicator still logs a
			// start message.
			if(cm==null){
				return ret;
			}
			ret = afterInitParameter(cm,onlyData,schemaFile);
			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
			if(JRLog.isTrace(4)){

				JRLog.trace(4,messageOfRept
					+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
			}
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}

	@Override
	public boolean exportToXMLObject(boolean onlyData,String schemaFile) {
		boolean ret=false;
		Communicator cm;
		cm =this.getCommunicator();
		if(cm!=null){
			ret = afterInitParameter(cm,onlyData,schemaFile);
		}
		return ret;
	}
	
	/**
	 * Prepares a page-by-page XML export of the given communicator.
	 */
	private boolean afterInitParameter(Communicator cm,boolean onlyData,String schemaFile) {
		boolean ret = false;

		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		// startMs is taken only when a token object is set. The elapsed time is computed only
		// under the same condition, so the zero start never reaches a report.
		long startMs = 0;
		if (deleteWherePortion != null){
			deleteWherePortion.checkToken(this, 0, true);
			startMs = System.currentTimeMillis();
		}
		try{
			ret = true;
			XmlParameter paramXml = new XmlParameter();
			paramXml.setOnlyData(onlyData);
			paramXml.setSchemaFile(schemaFile);

			// The prepared exporter is kept for getXMLSerializer, xmlHasNextPage and
			// publishXMLNextPage. Each of these returns null or false while no exporter has been
			// prepared.
			exportToExcelStream = new ExportToXML(cm,paramXml);
			exportToExcelStream.setListeners(contains());
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);
			ret = false;
		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
		return ret;
	}

	public XSSerializer getXMLSerializer() {
		if(exportToExcelStream!=null){
			return exportToExcelStream.getSerializer();
		}else{
			return null;
		}
	}

	@Override
	public boolean xmlHasNextPage() {
		if(exportToExcelStream != null){
			try {
				return exportToExcelStream.hasNextPage();
			} catch (ExpException e) {
				GetCurrentUniverse(e);
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public Element publishXMLNextPage() {
		Element rt = null;
		if(exportToExcelStream != null){
			rt= exportToExcelStream.publishNextPage();
		}
		return rt;
	}

	@Override
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap,boolean usesBIFF8,int lastRow,boolean canShare) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap,usesBIFF8,lastRow,canShare );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	/**
	 * Delegates with sharing off.
	 */
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap,boolean usesBIFF8,int lastRow) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap,usesBIFF8,lastRow,false );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}	
	
	
	
	/**
	 * Delegates with last row 0 and sharing off.
	 */
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap,boolean usesBIFF8) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap,usesBIFF8,0,false );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	public boolean exportToXls(String rstName,String xlsFile ) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}




	/**
	 * Uses wordwrap type 0, then BIFF8 off, last row 0 and sharing off.
	 */
	private boolean exportToXls(Communicator cm,String xlsFile ) {
		return exportToXls(cm,xlsFile,0);
	}
	private boolean exportToXls(Communicator cm,String xlsFile,int optWordwrap) {
		return exportToXls(cm, xlsFile, optWordwrap, false, 0, false);
	}

	public boolean exportToXls(String xlsFile) {
        boolean ret = false;
        // The file name comes from copyInto(7), whereas the XML exports use copyInto(9).
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	/**
	 * Stream export with wordwrap type 0, last row 0 and BIFF8 off.
	 */
	public boolean exportToXls(OutputStream streamXls) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,streamXls,0,0,false);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	public boolean exportToXls(String xlsFile,int optWordwrap) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile,optWordwrap);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	public boolean exportToXls(String xlsFile,int optWordwrap,boolean useBIFF8) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile,optWordwrap,useBIFF8,0,false);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	public boolean exportToXls(String xlsFile,int optWordwrap,boolean useBIFF8,int lastRow) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile,optWordwrap,useBIFF8,lastRow,false);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	@Override
	public boolean exportToXls(String xlsFile,int optWordwrap,boolean useBIFF8,int lastRow,boolean canShare) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);

        Communicator cm = this.getCommunicator();

        if(cm!=null){
            I((String)null,(String)null);

            ret = exportToXls(cm,xlsFile,optWordwrap,useBIFF8,lastRow,canShare);
        }
        this.getFullFileName =null;

        Z(null,null);
        return ret;
	}	
	
	
	public boolean exportToXls(OutputStream streamXls,int optWordwrap,int lastRow,boolean useBIFF8) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,streamXls,optWordwrap,lastRow,useBIFF8);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	private boolean exportToXls(Communicator cm,String xlsFile,int optWordwrap,boolean usesBIFF8,int lastRow,boolean  canShare) {
		boolean ret=false;
		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		if (deleteWherePortion != null){

			deleteWherePortion.checkToken(this, 0, true);
		}
		long startMs = System.currentTimeMillis();
		try{
			String directory;
			boolean needArchival;
			needArchival = xlsFile.equals("");
			if(needArchival){
				xlsFile = UNKNOWN() + ".xls";
			}

			addFileQuery = false;

			File file =new File(xlsFile);
			String shortName =file.getName();
			directory = check(xlsFile);
			if(JRLog.isTrace(6)){
				JRLog.trace(6,"Trace info \nXls file path:"+directory+", file name:"+shortName);
			}		
			// The new Excel layout is always off on this path.
			boolean newExcelLayout = false;	
			ExcelParameter para = new ExcelParameter();
			para.setBiff8(usesBIFF8);
			para.setNewExcelLayout(newExcelLayout);
			para.setParam(lastRow);
			para.setShareLable(canShare);
			para.setWordWrapType(optWordwrap);
			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){

				JRLog.trace(6,messageOfRept+"Export excel at@"+before);
			}
			List result = ExportEngine.exportToExcelFile(cm,xlsFile,para,contains());

			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
				if(JRLog.isTrace(4)){

					JRLog.trace(4,messageOfRept
						+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
				}
			// The result is copied into clone. Success requires GB2312 to accept that copy.
			clone =new Vector(result);

			if(GB2312(clone)){

				addListener = "OK";

				ret = true;
			}
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);

		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
		return ret;
	}

   // set once a mail attachment has been produced
   boolean getDesc = false;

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
    private static String[] propertyNames;
    private String fileName="";
    private JFrame frame=null;
    private SheetContainer sheetContainer;

    private boolean styleNlsApplied=false;
    private boolean fontMapBuilt=false;
    private String vectorKey=null;
    private Connection conn=null;
    private boolean memCleared=false;
    int exportState;
    private boolean rstExported=false;
    private String absolutePath=null;
    private String actualExportStyleGroup=null;
    private String allDatabaseNames=null;
    private boolean allPrinters=false;
    private JDataService dataService;
    private boolean curRuntimeInfoSet=false;
    private JRSetEngine exportFormat=null;

    private void exportToMail(Communicator com,MailInformation id,String[] fm)throws Exception
	{
		// Nothing is mailed when there is no communicator.
		if(com==null)
			return;
		mail mail=new mail(null,fileName);
		// The authenticator message is set only when allPrinters is true.
		if(allPrinters==true)
			id.setAuthencatorMessage(absolutePath,actualExportStyleGroup,allDatabaseNames);
		File attachedpath=null;
		// one flag per mail format (0..10) that has to be produced with the other precision
		int html=0;
		int html3=0;
		int applet=0;
		int pdf=0;
		int rtf=0;
		int excel=0;
		int ps=0;
		int xml=0;
		int text=0;
		int text2=0;
		int html2=0;
		String reportName=fm[0];
		String viewName=fm[1];
		RuntimeInfo ri=this.getCurRuntimeInfo(reportName);
		// Captured before any style-group or precision relayout below, so the final relayout
		// restores the report's original layout for the formats that still remain.
		EngineRuntimeInfo ori=EngineRuntimeInfo.createEngineRuntimeInfo(ri);
		Hashtable delta=append(reportName);
		if(delta!=null && delta.size()>0)
		{
			// Each format with its own style group is produced on its own and removed from id
			// before the precision split.
			if(id.getMailFormat(8))
				applyStyleNls(id,mail,reportName,viewName,delta,8);
			if(id.getMailFormat(4))
				applyStyleNls(id,mail,reportName,viewName,delta,4);
			if(id.getMailFormat(7))
				applyStyleNls(id,mail,reportName,viewName,delta,7);
			if(id.getMailFormat(3))
				applyStyleNls(id,mail,reportName,viewName,delta,3);
			if(id.getMailFormat(6))
				applyStyleNls(id,mail,reportName,viewName,delta,6);
			if(id.getMailFormat(0))
				applyStyleNls(id,mail,reportName,viewName,delta,0);
			if(id.getMailFormat(2))
				applyStyleNls(id,mail,reportName,viewName,delta,2);
			if(id.getMailFormat(10))
				applyStyleNls(id,mail,reportName,viewName,delta,10);
			if(id.getMailFormat(9))
				applyStyleNls(id,mail,reportName,viewName,delta,9);
			if(id.getMailFormat(5))
				applyStyleNls(id,mail,reportName,viewName,delta,5);
			if(id.getMailFormat(1))
				applyStyleNls(id,mail,reportName,viewName,delta,1);
		}

			// Precision split: getPrecise 0 follows the current layout, 1 asks for normal and 2
			// for high precision. Formats asking for the precision the layout does not have are
			// pulled out here and produced after a relayout with the other precision.
			if(isPrecisionSensitive(fm[0])==true)
			{
				if(ri.isHighPrecision())
				{
					if(id.getMailFormat(3) && id.getPrecise(3)==1)
					{
						pdf=1;
						id.setMailFormat(3,false);
					}
					if(id.getMailFormat(8) && id.getPrecise(8)==1)
					{
						rtf=1;
						id.setMailFormat(8,false);
					}
					if(id.getMailFormat(4) && id.getPrecise(4)==1)
					{
						applet=1;
						id.setMailFormat(4,false);
					}
					if(id.getMailFormat(7) && id.getPrecise(7)==1)
					{
						excel=1;
						id.setMailFormat(7,false);
					}
					if(id.getMailFormat(6) && id.getPrecise(6)==1)
					{
						ps=1;
						id.setMailFormat(6,false);
					}
					if(id.getMailFormat(0) && id.getPrecise(0)==1)
					{
						html=1;
						id.setMailFormat(0,false);
					}
					if(id.getMailFormat(2) && id.getPrecise(2)==1)
					{
						html2=1;
						id.setMailFormat(2,false);
					}
					if(id.getMailFormat(10) && id.getPrecise(10)==1)
					{
						html3=1;
						id.setMailFormat(10,false);
					}
					if(id.getMailFormat(9) && id.getPrecise(9)==1)
					{
						xml=1;
						id.setMailFormat(9,false);
					}
					if(id.getMailFormat(5) && id.getPrecise(5)==1)
					{
						text2=1;
						id.setMailFormat(5,false);
					}
					if(id.getMailFormat(1) && id.getPrecise(1)==1)
					{
						text=1;
						id.setMailFormat(1,false);
					}
					// Formats still requested and not pulled out are produced first, with the
					// current layout, because the relayout below changes the layout every later
					// production uses.
					if(id.getMailFormat(3) && pdf==0
					||id.getMailFormat(2) && html2==0
					||id.getMailFormat(0) && html==0
					||id.getMailFormat(10) && html3==0
					||id.getMailFormat(8) && rtf==0
					||id.getMailFormat(6) && ps==0
					||id.getMailFormat(9) && xml==0
					||id.getMailFormat(5) && text2==0
					||id.getMailFormat(1) && text==0
					||id.getMailFormat(7) && excel==0
					||id.getMailFormat(4) && applet==0
					)
					{
						mail.setNextInformation(com,id);
						mail.produceFile();
						this.descProduced=true;
						// All flags are cleared so formats produced here are not produced again by
						// the final pass.
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
					}
					if(html!=0 || html3!=0 || applet!=0 || pdf!=0 || rtf!=0 || excel!=0 || ps!=0 || xml!=0
										|| text2!=0 || text!=0 || html2!=0)
					{
						EngineRuntimeInfo nri=new EngineRuntimeInfo();
						nri.setHighPrecision(false);
						nri.setExportStyleGroup(ri.getExportStyleGroup());
						relayout(fm[0],nri);
						Communicator relaidOutCom=getCommunicator(fm[0],fm[1]);
						// Only the pulled-out formats are switched back on, so this pass produces
						// just them under the switched precision.
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
						if(html!=0)
							id.setMailFormat(0,true);
						if(html2!=0)
							id.setMailFormat(2,true);
						if(html3!=0)
							id.setMailFormat(10,true);
						if(xml!=0)
							id.setMailFormat(9,true);
						if(text!=0)
							id.setMailFormat(1,true);
						if(text2!=0)
							id.setMailFormat(5,true);
						if(pdf!=0)
							id.setMailFormat(3,true);
						if(rtf!=0)
							id.setMailFormat(8,true);
						if(excel!=0)
							id.setMailFormat(7,true);
						if(ps!=0)
							id.setMailFormat(6,true);
						if(applet!=0)
							id.setMailFormat(4,true);
						mail.setNextInformation(relaidOutCom,id);
						mail.produceFile();
						this.descProduced=true;
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
					}
				}
				else
				{
					if(id.getMailFormat(3) && id.getPrecise(3)==2)
					{
						pdf=1;
						id.setMailFormat(3,false);
					}
					if(id.getMailFormat(8) && id.getPrecise(8)==2)
					{
						rtf=1;
						id.setMailFormat(8,false);
					}
					if(id.getMailFormat(4) && id.getPrecise(4)==2)
					{
						applet=1;
						id.setMailFormat(4,false);
					}
					if(id.getMailFormat(7) && id.getPrecise(7)==2)
					{
						excel=1;
						id.setMailFormat(7,false);
					}
					if(id.getMailFormat(6) && id.getPrecise(6)==2)
					{
						ps=1;
						id.setMailFormat(6,false);
					}
					if(id.getMailFormat(0) && id.getPrecise(0)==2)
					{
						html=1;
						id.setMailFormat(0,false);
					}
					if(id.getMailFormat(2) && id.getPrecise(2)==2)
					{
						html2=1;
						id.setMailFormat(2,false);
					}
					if(id.getMailFormat(10) && id.getPrecise(10)==2)
					{
						html3=1;
						id.setMailFormat(10,false);
					}
					if(id.getMailFormat(9) && id.getPrecise(9)==2)
					{
						xml=1;
						id.setMailFormat(9,false);
					}
					if(id.getMailFormat(5) && id.getPrecise(5)==2)
					{
						text2=1;
						id.setMailFormat(5,false);
					}
					if(id.getMailFormat(1) && id.getPrecise(1)==2)
					{
						text=1;
						id.setMailFormat(1,false);
					}
					if(id.getMailFormat(3) && pdf==0
					||id.getMailFormat(2) && html2==0
					||id.getMailFormat(0) && html==0
					||id.getMailFormat(10) && html3==0
					||id.getMailFormat(8) && rtf==0
					||id.getMailFormat(6) && ps==0
					||id.getMailFormat(9) && xml==0
					||id.getMailFormat(5) && text2==0
					||id.getMailFormat(1) && text==0
					||id.getMailFormat(7) && excel==0
					||id.getMailFormat(4) && applet==0
				)
					{
						mail.setNextInformation(com,id);
						mail.produceFile();
						this.descProduced=true;
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
					}
					if(html!=0 || html3!=0 || applet!=0 || pdf!=0 || rtf!=0 || excel!=0 || ps!=0 || xml!=0
										|| text2!=0 || text!=0 || html2!=0)
					{
						// Mirror of the high-precision branch: here the pulled-out formats asked
						// for high precision.
						EngineRuntimeInfo nri=new EngineRuntimeInfo();
						nri.setHighPrecision(true);
						nri.setExportStyleGroup(ri.getExportStyleGroup());
						relayout(fm[0],nri);
						Communicator relaidOutCom=getCommunicator(fm[0],fm[1]);
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
						if(html!=0)
							id.setMailFormat(0,true);
						if(html2!=0)
							id.setMailFormat(2,true);
						if(html3!=0)
							id.setMailFormat(10,true);
						if(xml!=0)
							id.setMailFormat(9,true);
						if(text!=0)
							id.setMailFormat(1,true);
						if(text2!=0)
							id.setMailFormat(5,true);
						if(pdf!=0)
							id.setMailFormat(3,true);
						if(rtf!=0)
							id.setMailFormat(8,true);
						if(excel!=0)
							id.setMailFormat(7,true);
						if(ps!=0)
							id.setMailFormat(6,true);
						if(applet!=0)
							id.setMailFormat(4,true);
						mail.setNextInformation(relaidOutCom,id);
						mail.produceFile();
						this.descProduced=true;
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);

					}
				}
			}

		try
		{
			if(id.isRSTFile())
			{
				attachedpath=new TempFile(null,"mail").createTempFolder();
				String rstname=id.getRSTFileName();
				if(rstname==null)
				{
					if(fileName==null || fileName.length()==0)
						rstname="default";
					else
					{
						File file=new File(fileName);
						rstname=file.getName();
						int ii=Env.delXMLExt(rstname).lastIndexOf(".");
						// ii>0 keeps a name whose only dot is its first character whole.
						if(ii>0)
							rstname=rstname.substring(0,ii);
					}
				}
				// When isWls() is true the attachment gets .wst, otherwise .rst; a name that already
				// ends with that suffix is left unchanged.
				if(exportFormat.isWls())
				{
					if(rstname!=null  && !rstname.endsWith(".wst"))
						rstname+=".wst";
				}
				else
					if(rstname!=null  && !rstname.endsWith(".rst"))
					rstname+=".rst";
				File tmp=new File(attachedpath.getAbsolutePath(),rstname);
				// The RST is written into a fresh temporary folder and attached; a failed write
				// stops the whole mail.
				boolean flag=exportToRst(tmp.getPath(),id.isCompressedRST());
				if(!flag)
				{
					throw new Exception("Can not produce the RST file to mail");
				}
				Vector vecs=new Vector(1);
				vecs.add(tmp.getPath());
				id.setOtherAttachedFile(vecs);

			}
			// The final relayout and production run when nothing has been produced yet by the
			// passes above.
			if(!descProduced || buildFontMap(id))
			{
				this.relayout(reportName,ori);
				mail.setNextInformation(getCommunicator(reportName,viewName),id);
				mail.produceFile();
			}
			mail.send();
			changedVectorToHash();
			id.clear();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// Files go first because a directory is only deleted when it is empty.
			if(attachedpath!=null)
			{
				File file[]=attachedpath.listFiles();
				if(file!=null)
				{
					for(int i=0;i<file.length;i++)
						file[i].delete();
				}
				attachedpath.delete();
				file=null;
			}
			mail.clear();
			mail=null;
			// Reset so the next call starts with nothing produced.
			descProduced=false;
		}
	}
	public void exportToMail(MailInformation id)throws Exception
	{
		Communicator com=getCommunicator();
		String[] fm=this.clear();
		exportToMail(com,id,fm);
		fm=null;
		com=null;
	}
	public void exportToMail(ExportInfo ei,MailInformation id)throws Exception
	{
		Communicator com=clearMem(ei);
		String fm[]={ei.getReportName(),ei.getViewName()};
		exportToMail(com,id,fm);
		fm=null;
		com=null;
	}
	public void sendNormalMail(String to,String cc,String bcc
								,String subject,String msg
								,boolean isconcrete,Vector files)throws Exception
	{
		sendNormalMail(null,to,cc,bcc,subject,msg,isconcrete,files);
	}
	boolean descProduced=false;
	@Override
	public void sendNormalMail(String from,String to,String cc
									,String bcc,String subject,String msg
									,boolean isconcrete,Vector files)throws Exception
	{
		mail mail=new mail(null,null);
		if(allPrinters==true)
			mail.setAuthencatorMessage(absolutePath,actualExportStyleGroup,allDatabaseNames);
		try
		{
			mail.send(from,to,cc,bcc,subject,msg,isconcrete,-1,files);
			changedVectorToHash();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			mail.clear();
		}
	}
	/**
	 * Collects the named properties that exist on the report; returns an empty table when the
	 * report is not in the report set.
	 */
	private Hashtable append(String rptname)
	{
		JetRptReport rst=this.exportFormat.getReportSet().getReport(rptname);
		Hashtable tbl=new Hashtable();
		if(rst==null)
			return tbl;
		for(int i=0;i<propertyNames.length;i++)
		{
			if(rst.nameToProperty(propertyNames[i])==null)
				continue;
			String str=((JetStringList) rst.nameToProperty(propertyNames[i])).get();
			tbl.put(propertyNames[i],str);
		}
		return tbl;
	}
	// maps a mail format index to the report property holding its export style group
	private String apply(int format)
	{
		String ret=null;
		switch(format)
		{
			case 0:
			case 2:
			case 10:
			{
				return "StyleGroupOfHTML";
			}
			case 1:
			case 5:
			{
				return "StyleGroupOfText";
			}
			case 3:
			{
				return "StyleGroupOfPDF";
			}
			case 4:
			{
				return "StyleGroupOfApplet";
			}
			case 6:
			{
				return "StyleGroupOfPS";
			}
			case 7:
			{
				return "StyleGroupOfExcel";
			}
			case 8:
			{
				return "StyleGroupOfRTF";
			}
			case 9:
			{
				return "StyleGroupOfXML";
			}
		}
		return ret;
	}
	private void applyStyleNls(MailInformation mif,mail m,String reportName,String viewName,Hashtable hs,int format) throws Exception
	{
		RuntimeInfo info=this.getCurRuntimeInfo(reportName);
		String name=apply(format);
		if(mif.getMailFormat(format) && name!=null
			&& hs.get(name)!=null && ((String)hs.get(name)).length()>0)
		{
			// Skipped when the report's style group for this format is missing, empty, or already
			// the current export style group; the format then stays in mif for a later pass.
			if(!hs.get(name).equals(info.getExportStyleGroup()))
			{
				EngineRuntimeInfo ori=new EngineRuntimeInfo();

				if(isPrecisionSensitive(reportName))
				{
					// Precise 0 keeps the current precision; otherwise only 2 means high
					// precision.
					if(mif.getPrecise(format)==0)
						ori.setHighPrecision(info.isHighPrecision());
					else
						ori.setHighPrecision(mif.getPrecise(format)==2);
				}
				else
					ori.setHighPrecision(info.isHighPrecision());
				ori.setExportStyleGroup((String)hs.get(name));
				this.relayout(reportName,ori);
				Communicator com=getCommunicator(reportName,viewName);
				// Works on a copy that carries only this one format, so formats sharing mif are
				// not rendered with this style group's layout.
				MailInformation idd=mif.copy();
				for(int i=0;i<12;i++)
					idd.setMailFormat(i, false);
				idd.setMailFormat(format, true);
				m.setNextInformation(com,idd);
				m.produceFile();
				this.descProduced=true;
				// Cleared in the caller's MailInformation so the precision passes and the final
				// pass skip this format.
				mif.setMailFormat(format, false);

			}
		}
	}

   /**
    * Mails the report in every requested format. Does nothing when com is null. For a
    * precision-sensitive report, formats that ask for the other precision are produced in a
    * separate pass after a relayout.
    */
   void exportToMail(Communicator com, MailInformation mi, String reportName, String viewName, Map additionalFields, Map printerProperties, JFieldValueNLSManager fvnm) throws Exception {
      if (com != null) {
         int i;
         // Built without a PageFilter, unlike the per-user mails in exportToMultiMail.
         mail oTargetMail = new mail(null, QOIV);
         if (getAllPrinters) {
            mi.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
         }
         boolean emailedExcel = false;
         boolean emailedPDF = false;
         boolean emailedTIFF = false;
         boolean emailedRTF = false;
         boolean emailedJPEG = false;
         boolean emailedText = false;
         boolean emailedHTML = false;
         boolean emailedXML = false;
         boolean emailedSLK = false;
         boolean emailedLOTUS123 = false;
         boolean emailedClipBoard = false;

         RuntimeInfo rinfo = getCurRuntimeInfo(reportName);
         // Captured before any relayout, so the final pass below lays out with the settings of the
         // current run.
         EngineRuntimeInfo cinfo = EngineRuntimeInfo.createEngineRuntimeInfo(rinfo);
         // applyStyleNls only receives requested formats, and only when this table is non-null and
         // non-empty.
         Hashtable nlsformats = append(reportName);
         if (nlsformats != null && nlsformats.size() > 0) {
            if (mi.getMailFormat(8)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 8);
            }
            if (mi.getMailFormat(4)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 4);
            }
            if (mi.getMailFormat(7)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 7);
            }
            if (mi.getMailFormat(3)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 3);
            }
            if (mi.getMailFormat(6)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 6);
            }
            if (mi.getMailFormat(0)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 0);
            }
            if (mi.getMailFormat(2)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 2);
            }
            if (mi.getMailFormat(10)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 10);
            }
            if (mi.getMailFormat(9)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 9);
            }
            if (mi.getMailFormat(5)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 5);
            }
            if (mi.getMailFormat(1)) {
               applyStyleNls(mi, oTargetMail, reportName, viewName, nlsformats, 1);
            }
         }

         // The deferred-format passes apply only to precision-sensitive reports. Other reports
         // skip straight to the final produce step.
         if (this.isPrecisionSensitive(reportName)) {
            if (rinfo.isHighPrecision()) {
               // In a high-precision run, a format whose precise value is 1 is switched off and
               // remembered. It is produced later, after a relayout with high precision off.
               if (mi.getMailFormat(3) && mi.getPrecise(3) == 1) {
                  emailedExcel = true;
                  mi.setMailFormat(3, false);
               }

               if (mi.getMailFormat(8) && mi.getPrecise(8) == 1) {
                  emailedClipBoard = true;
                  mi.setMailFormat(8, false);
               }

               if (mi.getMailFormat(4) && mi.getPrecise(4) == 1) {
                  emailedLOTUS123 = true;
                  mi.setMailFormat(4, false);
               }

               if (mi.getMailFormat(7) && mi.getPrecise(7) == 1) {
                  emailedSLK = true;
                  mi.setMailFormat(7, false);
               }

               if (mi.getMailFormat(6) && mi.getPrecise(6) == 1) {
                  emailedHTML = true;
                  mi.setMailFormat(6, false);
               }

               if (mi.getMailFormat(0) && mi.getPrecise(0) == 1) {
                  emailedPDF = true;
                  mi.setMailFormat(0, false);
               }

               if (mi.getMailFormat(2) && mi.getPrecise(2) == 1) {
                  emailedTIFF = true;
                  mi.setMailFormat(2, false);

               }

               if (mi.getMailFormat(10) && mi.getPrecise(10) == 1) {
                  emailedRTF = true;
                  mi.setMailFormat(10, false);

               }

               if (mi.getMailFormat(9) && mi.getPrecise(9) == 1) {
                  emailedText = true;
                  mi.setMailFormat(9, false);

               }

               if (mi.getMailFormat(5) && mi.getPrecise(5) == 1) {
                  emailedXML = true;
                  mi.setMailFormat(5, false);
               }

               if (mi.getMailFormat(1) && mi.getPrecise(1) == 1) {
                  emailedJPEG = true;
                  mi.setMailFormat(1, false);
               }

               // Produces files at the current precision for the formats still requested. The
               // deferred formats were switched off above, so this holds when at least one format
               // remains on.
               if ((mi.getMailFormat(3) && !emailedExcel) || (mi.getMailFormat(2) && !emailedTIFF) || (mi.getMailFormat(0) && !emailedPDF) || (mi.getMailFormat(10) && !emailedRTF) || (mi.getMailFormat(8) && !emailedClipBoard)
                  || (mi.getMailFormat(6) && !emailedHTML) || (mi.getMailFormat(9) && !emailedText) || (mi.getMailFormat(5) && !emailedXML) || (mi.getMailFormat(1) && !emailedJPEG) || (mi.getMailFormat(7) && !emailedSLK)
                  || (mi.getMailFormat(4) && !emailedLOTUS123)) {

                  oTargetMail.setNextInformation(com, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  // Clears all 12 format slots, so that the next pass and the check before the
                  // final produce see only what is set again.
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }

               if (emailedPDF || emailedRTF || emailedLOTUS123 || emailedExcel || emailedClipBoard || emailedSLK || emailedHTML || emailedText || emailedXML || emailedJPEG
                  || emailedTIFF) {
                  // A fresh runtime info. Only the flipped precision and the export style group
                  // are carried over; no other setting of rinfo is copied.
                  EngineRuntimeInfo runtimeinfo = new EngineRuntimeInfo();
                  runtimeinfo.setHighPrecision(false);
                  runtimeinfo.setExportStyleGroup(rinfo.getExportStyleGroup());

                  // The communicator is fetched after the relayout, so the deferred formats come
                  // from the relaid-out report.
                  relayout(reportName, runtimeinfo);
                  Communicator oTargetCommunicator = this.getCommunicator(reportName, viewName);

                  // Resets all slots, then switches on exactly the deferred formats. Example: a
                  // PDF with precise 1 and an HTML with precise 0 in a high-precision run; the
                  // HTML was produced above and only slot 0 is on here.
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
                  if (emailedPDF) {
                     mi.setMailFormat(0, true);

                  }

                  if (emailedTIFF) {
                     mi.setMailFormat(2, true);

                  }

                  if (emailedRTF) {
                     mi.setMailFormat(10, true);

                  }

                  if (emailedText) {
                     mi.setMailFormat(9, true);

                  }

                  if (emailedJPEG) {
                     mi.setMailFormat(1, true);

                  }

                  if (emailedXML) {
                     mi.setMailFormat(5, true);

                  }

                  if (emailedExcel) {
                     mi.setMailFormat(3, true);

                  }

                  if (emailedClipBoard) {
                     mi.setMailFormat(8, true);

                  }

                  if (emailedSLK) {
                     mi.setMailFormat(7, true);

                  }

                  if (emailedHTML) {
                     mi.setMailFormat(6, true);

                  }

                  if (emailedLOTUS123) {
                     mi.setMailFormat(4, true);

                  }

                  oTargetMail.setNextInformation(oTargetCommunicator, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }
            } else {
               // Mirror of the branch above for a run without high precision. Formats with precise
               // value 2 are deferred and produced after a relayout with high precision on.
               if (mi.getMailFormat(3) && mi.getPrecise(3) == 2) {
                  emailedExcel = true;
                  mi.setMailFormat(3, false);
               }

               if (mi.getMailFormat(8) && mi.getPrecise(8) == 2) {
                  emailedClipBoard = true;
                  mi.setMailFormat(8, false);

               }

               if (mi.getMailFormat(4) && mi.getPrecise(4) == 2) {
                  emailedLOTUS123 = true;
                  mi.setMailFormat(4, false);

               }

               if (mi.getMailFormat(7) && mi.getPrecise(7) == 2) {
                  emailedSLK = true;
                  mi.setMailFormat(7, false);

               }

               if (mi.getMailFormat(6) && mi.getPrecise(6) == 2) {
                  emailedHTML = true;
                  mi.setMailFormat(6, false);

               }

               if (mi.getMailFormat(0) && mi.getPrecise(0) == 2) {
                  emailedPDF = true;
                  mi.setMailFormat(0, false);

               }

               if (mi.getMailFormat(2) && mi.getPrecise(2) == 2) {
                  emailedTIFF = true;
                  mi.setMailFormat(2, false);

               }

               if (mi.getMailFormat(10) && mi.getPrecise(10) == 2) {
                  emailedRTF = true;
                  mi.setMailFormat(10, false);

               }

               if (mi.getMailFormat(9) && mi.getPrecise(9) == 2) {
                  emailedText = true;
                  mi.setMailFormat(9, false);

               }

               if (mi.getMailFormat(5) && mi.getPrecise(5) == 2) {
                  emailedXML = true;
                  mi.setMailFormat(5, false);

               }

               if (mi.getMailFormat(1) && mi.getPrecise(1) == 2) {
                  emailedJPEG = true;
                  mi.setMailFormat(1, false);

               }

               if ((mi.getMailFormat(3) && !emailedExcel) || (mi.getMailFormat(2) && !emailedTIFF) || (mi.getMailFormat(0) && !emailedPDF) || (mi.getMailFormat(10) && !emailedRTF) || (mi.getMailFormat(8) && !emailedClipBoard)
                  || (mi.getMailFormat(6) && !emailedHTML) || (mi.getMailFormat(9) && !emailedText) || (mi.getMailFormat(5) && !emailedXML) || (mi.getMailFormat(1) && !emailedJPEG) || (mi.getMailFormat(7) && !emailedSLK)
                  || (mi.getMailFormat(4) && !emailedLOTUS123)) {
                  oTargetMail.setNextInformation(com, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }

               if (emailedPDF || emailedRTF || emailedLOTUS123 || emailedExcel || emailedClipBoard || emailedSLK || emailedHTML || emailedText || emailedXML || emailedJPEG
                  || emailedTIFF) {
                  EngineRuntimeInfo runtimeinfo = new EngineRuntimeInfo();

                  runtimeinfo.setHighPrecision(true);
                  runtimeinfo.setExportStyleGroup(rinfo.getExportStyleGroup());

                  this.relayout(reportName, runtimeinfo);
                  Communicator oTargetCommunicator = this.getCommunicator(reportName, viewName);

                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
                  if (emailedPDF) {
                     mi.setMailFormat(0, true);

                  }

                  if (emailedTIFF) {
                     mi.setMailFormat(2, true);

                  }

                  if (emailedRTF) {
                     mi.setMailFormat(10, true);

                  }

                  if (emailedText) {
                     mi.setMailFormat(9, true);

                  }

                  if (emailedJPEG) {
                     mi.setMailFormat(1, true);

                  }

                  if (emailedXML) {
                     mi.setMailFormat(5, true);

                  }

                  if (emailedExcel) {
                     mi.setMailFormat(3, true);

                  }

                  if (emailedClipBoard) {
                     mi.setMailFormat(8, true);

                  }

                  if (emailedSLK) {
                     mi.setMailFormat(7, true);

                  }

                  if (emailedHTML) {
                     mi.setMailFormat(6, true);

                  }

                  if (emailedLOTUS123) {
                     mi.setMailFormat(4, true);

                  }

                  oTargetMail.setNextInformation(oTargetCommunicator, mi);
                  oTargetMail.produceFile();
                  getDesc = true;
                  for (i = 0; i < 12; ++i) {
                     mi.setMailFormat(i, false);
                  }
               }
            }
         }

         // Final step for the formats that no precision pass handled, followed by the single send.
         try {
            if (mi.isRSTFile()) {
               oTargetMail.setRSTInfo(reportName, viewName, additionalFields, printerProperties, fvnm);
            }
            // Runs when nothing has been produced yet, or when some slot is still on. Relaying out
            // with cinfo restores the run's own settings before this produce.
            if (!getDesc || buildFontMap(mi)) {
               this.relayout(reportName, cinfo);
               oTargetMail.setNextInformation(this.getCommunicator(reportName, viewName), mi);
               oTargetMail.produceFile();
            }
            // send is called once, after every produceFile call on this mail object.
            oTargetMail.send();
            changedVectorToHash();
            mi.clear();
         } catch (Exception e) {
            throw e;
         } finally {
            oTargetMail.clear();
            oTargetMail = null;
            getDesc = false;
         }
      }
   }

   /**
    * True when any of the 12 format slots is still requested.
    */
   private boolean buildFontMap(MailInformation mi) {
      for (int i = 0; i < 12; ++i) {
         if (mi.getMailFormat(i)) {
            return true;
         }
      }
      return false;
   }

   /**
    * call this method for send multi e-mail by the send-mail table.
    * 
    * @param mit
    * @exception Exception
    */
   public void exportToMultiMail(MailInfoTool mit) throws Exception {
      // Does nothing when getRptSetEngine() returns null, when cacheLoadedCatalogs is false, when
      // there is no communicator, or when the report set has no security.
      if (this.getRptSetEngine() != null) {
         if (!this.cacheLoadedCatalogs) {
            return;
         }
         Communicator context = this.getCommunicator();
         if (context != null && this.getExportFormat.hasSecurity()) {
            I(context);
            PageACL pageACL = getPageACL();

            if (pageACL != null) {
               Enumeration keys = pageACL.keys();
               // One mail per user key in the page ACL. A user with neither a MailInformation nor
               // a MailInfo entry in mit gets no mail.
               while (keys.hasMoreElements()) {
                  String user = (String) keys.nextElement();
                  int[] pageNo = pageACL.get(user, exportToXML);
                  MailInformation mi = mit.getMailInformation(user);
                  if (mi != null) {
                     PageFilter filter = null;
                     // A user without page numbers gets a filter over an empty page array, not
                     // over the whole report.
                     if (pageNo != null) {
                        filter = new PageFilter(context, pageNo);
                     } else {
                        filter = new PageFilter(context, new int[0]);
                     }

                     mail oMail = new mail(filter, QOIV);
                     if (getAllPrinters) {
                        oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                     }
                     // An exception here propagates and ends the loop, so users after the failing
                     // one get no mail. The overload taking ExportInfo logs and continues instead.
                     oMail.send(mi);
                  } else {
                     MailInfo mInfo = mit.getMailInfo(user);
                     if (mInfo != null) {
                        PageFilter filter = null;
                        if (pageNo != null) {
                           filter = new PageFilter(context, pageNo);
                        } else {
                           filter = new PageFilter(context, new int[0]);
                        }
                        mail oMail = new mail(filter, QOIV);
                        if (getAllPrinters) {
                           oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                        }
                        // The MailInfo fields are passed by position, so their order must match
                        // the parameters of mail.send.
                        oMail.send(mInfo.I, mInfo.Z, mInfo.C, mInfo.B, mInfo.D, mInfo.J, mInfo.G, mInfo.S, mInfo.H, mInfo.K, mInfo.A, mInfo.L, mInfo.E, mInfo.F, true);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * call this method for send multi e-mail by the send-mail table.
    * 
    * @param mit
    * @exception Exception
    */
   public void exportToMultiMail(MailInfoTool mit, ExportInfo ei) throws Exception {
      if (getExportFormat != null) {
         if (!cacheLoadedCatalogs) {
            return;
         }
         Communicator context = null;

         // The communicator and the security check come from the report and view named in ei.
         context = clearMemory(ei, false);
         if (context != null && getExportFormat.hasSecurity(ei.getReportName(), ei.getViewName())) {
            I(context);
            PageACL pageACL = getPageACL();

            if (pageACL != null) {
               Enumeration keys = pageACL.keys();
               while (keys.hasMoreElements()) {
                  String user = (String) keys.nextElement();
                  int[] pageNo = pageACL.get(user);
                  MailInformation mi = mit.getMailInformation(user);
                  if (mi != null) {
                     PageFilter filter = null;
                     if (pageNo != null) {
                        filter = new PageFilter(context, pageNo);
                     } else {
                        filter = new PageFilter(context, new int[0]);
                     }

                     mail oMail = new mail(filter, QOIV);
                     if (this.getAllPrinters) {
                        oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                     }
                     // A failed send is logged at level 1, and the loop moves on to the next user.
                     try {
                        oMail.send(mi);
                     } catch (Exception e) {
                        JRLog.error(1, e);
                     }
                  } else {
                     MailInfo mInfo = mit.getMailInfo(user);
                     if (mInfo != null) {
                        PageFilter filter = null;
                        if (pageNo != null) {
                           filter = new PageFilter(context, pageNo);
                        } else {
                           filter = new PageFilter(context, new int[0]);
                        }
                        mail oMail = new mail(filter, QOIV);
                        if (this.getAllPrinters) {
                           oMail.setAuthencatorMessage(this.getAbsolutePath, this.getActualExportStyleGroup, this.getAllDatabaseNames);
                        }
                        try {
                           oMail.send(mInfo.I, mInfo.Z, mInfo.C, mInfo.B, mInfo.D, mInfo.J, mInfo.G, mInfo.S, mInfo.H, mInfo.K, mInfo.A, mInfo.L, mInfo.E, mInfo.F, true);
                        } catch (Exception e) {
                           JRLog.error(1, e);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   private String getDescription = null;

   private String getDetailsFields = null;

   /**
    * Set the where SQL portion of the default data query.
    * 
    * @param wp The where portion to use in the SELECT statement
    * @see #setNamedWherePortion(String,String,String)
    */
   @Override
   public void setNamedWherePortion(String wp) {
      // Two-level table: datasource name, then a table of query name to where portion. Created on
      // first use.
      if (getAvailableWherePortions == null) {
         getAvailableWherePortions = new Hashtable();
      }
      // Same entry as setNamedWherePortion("default", "default", wp). A repeated call replaces the
      // earlier value. Hashtable rejects null values, so a null wp throws NullPointerException.
      if (getAvailableWherePortions.get("default") != null) {
         ((Hashtable) getAvailableWherePortions.get("default")).put("default", wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put("default", wp);
         getAvailableWherePortions.put("default", qp);
      }
   }

   /**
    * Set the where SQL portion for a datasource and query.
    * 
    * @param dsName The name of the datasource that will use the where portion.
    * If null or empty is passed, the default datasource is used.
    * @param qName The name of the query that will use the where portion.
    * If null or empty is passed, the default query is used.
    * @param wp The where portion to use in the SELECT statement
    * @see #setNamedWherePortion(String)
    */
   public void setNamedWherePortion(String dsName, String qName, String wp) {
      if (getAvailableWherePortions == null) {
         getAvailableWherePortions = new Hashtable();
      }
      // Null or empty names fall back to "default", so ("", null, wp) and ("default", "default",
      // wp) write the same entry.
      if (dsName == null || dsName.length() == 0) {
         dsName = "default";
      }
      if (qName == null || qName.length() == 0) {
         qName = "default";
      }

      if (getAvailableWherePortions.get(dsName) != null) {
         ((Hashtable) getAvailableWherePortions.get(dsName)).put(qName, wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put(qName, wp);
         getAvailableWherePortions.put(dsName, qp);
      }
   }

   /**
    * Set the where SQL portion from a string for the default data query.
    * 
    * @param wp The where portion to use in the SELECT statement
    * @see #setWherePortion(String, String, String)
    */
   @Override
   public void setWherePortion(String wp) {
      // Same layout as the named where portions, but kept in its own table, so setWherePortion and
      // setNamedWherePortion never overwrite each other.
      if (getAvailableQueryFields == null) {
         getAvailableQueryFields = new Hashtable();
      }
      if (getAvailableQueryFields.get("default") != null) {
         ((Hashtable) getAvailableQueryFields.get("default")).put("default", wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put("default", wp);
         getAvailableQueryFields.put("default", qp);
      }
   }

   /**
    * Set the where SQL portion from a string for a datasource and query.
    * 
    * @param dsName The name of the datasource that will use the where portion.
    * If null or empty is passed, the default datasource is used.
    * @param qName The name of the query that will use the where portion.
    * If null or empty is passed, the default query is used.
    * @param wp The where portion to use in the SELECT statement
    * @see #setWherePortion(String)
    */
   public void setWherePortion(String dsName, String qName, String wp) {
      if (getAvailableQueryFields == null) {
         getAvailableQueryFields = new Hashtable();
      }
      if (dsName == null || dsName.length() == 0) {
         dsName = "default";
      }
      if (qName == null || qName.length() == 0) {
         qName = "default";
      }

      if (getAvailableQueryFields.get(dsName) != null) {
         ((Hashtable) getAvailableQueryFields.get(dsName)).put(qName, wp);
      } else {
         Hashtable qp = new Hashtable();
         qp.put(qName, wp);
         getAvailableQueryFields.put(dsName, qp);
      }
   }

   /**
    * Save a where SQL portion under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, Vector)
    * @see #saveWherePortion(String, String)
    */
   public boolean saveWherePortion(String folder, String objName, String wp) {
      // B() runs first. Any exception from it or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         // This overload passes null as the datasource name.
         return clearMemory.saveWherePortion(folder, null, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param dsName The name of the datasource that will use the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, Vector)
    * @see #saveWherePortion(String, String, String)
    */
   @Override
   public boolean saveWherePortion(String folder, String dsName, String objName, String wp) {
      // Any exception from B() or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         return clearMemory.saveWherePortion(folder, dsName, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion, given as a vector, under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, String)
    * @see #saveWherePortion(String, String, Vector)
    */
   public boolean saveWherePortion(String folder, String objName, Vector wp) {
      // Any exception from B() or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         return clearMemory.saveWherePortion(folder, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion, given as a vector, under a specified name.
    * 
    * @param folder The folder to save the where portion.
    * @param dsName The name of the datasource that will use the where portion.
    * @param objName The name of the where portion.
    * @param wp The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    * @see #saveWherePortion(String, String, Vector)
    * @see #saveWherePortion(String, String, String)
    */
   @Override
   public boolean saveWherePortion(String folder, String dsName, String objName, Vector wp) {
      // Any exception from B() or from the save is swallowed and reported as false.
      try {
         B();
         if (clearMemory == null) {
            return false;
         }
         return clearMemory.saveWherePortion(folder, dsName, objName, wp);
      } catch (Exception e) {

      }
      return false;
   }

   /**
    * Save a where SQL portion for the query of the first data set used by
    * the loaded report.
    * 
    * @param folder The folder to save the where portion.
    * @param tbName The where portion to save for future use.
    * @return Whether the where portion saved successfully.
    */
   @Override
   public boolean saveWherePortion(String folder, String tbName) {
      // tbName is the text saved as the where portion. The datasource and query names come from
      // the loaded reportset.
      String dsName = null;
      String objName = null;

      // An exception here is ignored; the null check below decides whether to go on.
      try {
         B();
      } catch (Exception ex) {

      }

      if (clearMemory == null) {
         return false;
      }

      objName = "";

      // Without a loaded reportset name there is no query to attach the where portion to.
      if (QOIV == null || QOIV.equals("")) {
         return false;
      }

      try {
         JetRptReportSet engineInfo = null;
         // Opens the reportset. It is freed before each normal return in this block, but not when
         // an exception leaves it.
         engineInfo = createEngineRuntimeInfo(QOIV, null, clearMemory);

         List dss = ObjectLogicFactory.getReportLogic().getUsedDataSet(engineInfo.getCurReport());
         Vector queryNames = new Vector(dss);

         // Only the first used data set counts. With no data sets, a null entry or a null query
         // name, nothing is saved and false is returned.
         if (!queryNames.isEmpty()) {
            JetRptDataSet queryName = (JetRptDataSet) queryNames.get(0);
            if (queryName != null) {
               objName = queryName.getQueryName();
               dsName = queryName.getDataSourceName();

               if (objName != null) {
                  engineInfo.free();
                  engineInfo = null;
                  return clearMemory.saveWherePortion(folder, dsName, objName, tbName);
               }

            }

         }
         engineInfo.free();
         engineInfo = null;
         return false;
      } catch (ReadFailureException e) {
         // Besides returning false, marks the load state as failed and replaces the status
         // message, e.g. for reportset a.cls: Error: Cannot open the reportset "a.cls"!
         if (JRLog.isError(2)) {
            JRLog.error(2, e);
         }
         addFileQuery = false;
         addListener = "Error: Cannot open the reportset \"" + QOIV + "\"!";
         return false;
      }

   }

    /**
     * Register a new Where Portion with the specified ID
     *
     * @param ID    Where Portion ID
     * @param vgASCA Where Portion
     */
    @Override
    public boolean saveWherePortion(String ID, Vector vgASCA) {
        // Load local JRCatalog if not already so
        try {
            // Errors from B() are ignored here. A missing catalog shows up as clearMemory being
            // null, and the method then returns false.
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    // A temporary report set is opened only to find the first data set the report
                    // uses. That data set's query and data source names scope the where portion.
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            if (queryname != null) {
                                // clearMemory stays in use after this temporary report set is
                                // freed, so it is detached first.
                                rptSet.setUniverse(null);
                                rptSet.free();
                                rptSet = null;
                                return clearMemory.saveWherePortion(ID, DSName, queryname, vgASCA);
                            }
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    // A read failure keeps the status message and falls through to the code after
                    // the try.
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
            // With no report name, an unreadable report, no data set or a null query name of the
            // first data set, the where portion is still saved, with DSName and queryname left as
            // "" or as far as they were read. The modify methods return false in that case
            // instead.
            return clearMemory.saveWherePortion(ID, DSName, queryname, vgASCA);
        }
        return false;
    }

    /**
     * Modify the Where Portion with the specified ID
     *
     * @param ID    Where Portion ID
     * @param gASCA Where Portion Name
     */
    @Override
    public boolean modifyWherePortion(String ID, String gASCA) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            if (queryname != null) {
                                rptSet.setUniverse(null);
                                rptSet.free();
                                rptSet = null;
                                return clearMemory.modifyWherePortion(ID, DSName, queryname, gASCA);
                            }
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
            // Unlike saveWherePortion, a modify without a report name, or without a query name on
            // the report's first data set, returns false and changes nothing.
            return false;
        }
        return false;
    }

    /**
     * Modify the Where Portion with the specified ID
     *
     * @param ID    Where Portion ID
     * @param vgASCA Where Portion
     */
    @Override
    public boolean modifyWherePortion(String ID, Vector vgASCA) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            if (queryname != null) {
                                rptSet.setUniverse(null);
                                rptSet.free();
                                rptSet = null;
                                return clearMemory.modifyWherePortion(ID, DSName, queryname, vgASCA);
                            }
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
            // Same rule as the String overload: when no report query is found, nothing is changed.
            return false;
        }
        return false;
    }

    /**
     * Delete the Where Portion from the catalog
     *
     * @param ID   Where Portion ID
     */
    @Override
    public boolean deleteWherePortion(String ID) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        // Deletion needs only the ID, so no report is opened.
        if (clearMemory != null) {
            return clearMemory.deleteWherePortion(ID);
        }
        return false;
    }

    /**
     * Delete the Where Portion from the catalog
     *
     * @param ID   Where Portion ID
     * @param qsid   qsid
     */
    @Override
    public boolean deleteWherePortion(String ID, String qsid) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            return clearMemory.deleteWherePortion(ID, qsid);
        }
        return false;
    }

    /**
     * Get available WherePortion in the catalog
     *
     */
    public Enumeration getAvailableWherePortions(String dsname, String queryname) {
        // Unlike the other catalog methods, B() is not guarded here, so its runtime exceptions
        // reach the caller.
        B();
        if (clearMemory != null) {
            return clearMemory.getAvailableWherePortions(dsname, queryname);
        }
        return null;
    }

    /**
     * Get the WherePortion Names in the catalog
     *
     */
    @Override
    public Enumeration getAvailableWherePortions() {
        // Load local JRCatalog if not already so
        try {
            B();
        } catch (Exception exp) {}   // Hide exceptions
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    // Stays null when the report uses no data set. Null is also returned when no
                    // report name is set or the report cannot be read.
                    Enumeration wherePortions = null;
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            wherePortions = clearMemory.getAvailableWherePortions(DSName, queryname);
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                    return wherePortions;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
        }
        return null;
    }

    /**
     * Get Query Fields Names
     *
     * @return the available query fields of the first data set used by the report
     */
    @Override
    public Enumeration getAvailableQueryFields() {
        JetRptDataSet ds = null;
        // When getRptSetEngine() is non-null, the report set of getExportFormat is used. Otherwise
        // the catalog and report are loaded on demand, and any failure there is swallowed and ends
        // in null.
        if (getRptSetEngine() != null) {
            List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(getExportFormat.getReportSet().getCurReport());
            Vector dsVec = new Vector(dsList);
            if (!dsVec.isEmpty()) {
                ds = (JetRptDataSet) dsVec.get(0);
            }
        } else {
            try {
                if (getCatalog() == null) {
                    if (B() == false) {
                        return null;
                    }
                }
                if (this.getAvailableLocalesOfReport == null && openReport() == false) {
                    return null;
                }

                List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(this.getAvailableLocalesOfReport.getCurReport());
                Vector dsVec = new Vector(dsList);
                if (!dsVec.isEmpty()) {
                    ds = (JetRptDataSet) dsVec.get(0);
                }
            } catch (Exception exp) {// Hide exceptions
            }
        }
        // The fields come from getCatalog(), which prefers the bound universe, not from
        // clearMemory.
        if (ds != null) {
            String queryName = ds.getQueryName();
            String dsType = ds.getDataSourceName();
            return getCatalog().getAvailableQueryFields(dsType, queryName);
        }
        return null;
    }

    /**
     * Get the where potion sql of a WherePortion object
     *
     * @param ID   Where Portion ID
     * @return the where potion sql of a WherePortion object
     */
    @Override
    public String getWherePortionsSQL(String ID) {
        // Any exception, including one from B(), yields null.
        try {
            B();
            if (clearMemory == null) {
                return null;
            }
            return clearMemory.getWherePortion(ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the where potion sql of a WherePortion object
     *
     * @param ID   Where Portion ID
     * @param qsid   qsid
     * @return the where potion sql of a WherePortion object
     */
    @Override
    public String getWherePortionsSQL(String ID, String qsid) {
        try {
            B();
            if (clearMemory == null) {
                return null;
            }
            return clearMemory.getWherePortion(ID, qsid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * write back to  catalog
     *
     */
    @Override
    public boolean saveCatalog() {
        try {
            if (!B()) {
                return false;
            }
            return clearMemory.saveCatalog();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * add file query to  Universe
     *
     * @param sqlName  sql name of file query object
     * @param file  file
     */
    @Override
    public boolean addFileQuery(String sqlName, File file) {
        // Stays false when the catalog cannot be loaded or anything throws, because exceptions are
        // dropped.
        boolean result = false;
        try {
            if (B()) {
                StringBuffer sb = new StringBuffer();

                result = clearMemory.addFileQuery(sqlName, file, sb);
                if (result) {
                    addListener = "OK";
                }
                addListener = sb.toString();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * add file query to  Universe
     *
     * @param sqlName  sql name of file query object
     * @param file  file
     * @param della  File delimiter of the file query
     */
    @Override
    public boolean addFileQuery(String sqlName, File file, String della) {
        boolean result = false;
        try {
            if (B()) {
                StringBuffer sb = new StringBuffer();
                result = clearMemory.addFileQuery(sqlName, della, file, sb);
                if (result) {
                    addListener = "OK";
                }
                addListener = sb.toString();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get SQL
     *
     * @return sql
     */
    @Override
    public String getSQL() {
        addFileQuery = false;
        return getExportFormat.getSQL();
    }

    /**
     * Modify User Name & Password
     *
     * @param UIV  User Name
     * @param pwd  password
     */
    public void modifyUserInfo(String UIV, String pwd) {
        modifyUserInfo(UIV, pwd, "");
    }

    /**
     * Modify User Name & Password
     *
     * @param UIV  User Name
     * @param pwd  password
     * @param dsName  Data source name
     */
    @Override
    public void modifyUserInfo(String UIV, String pwd, String dsName) {
        addFileQuery = false;
        // A null user or password is rejected before anything else. A null data source name is
        // rejected, but "" is passed on, as the two-argument overload does.
        if (UIV != null && pwd != null) {
            if (dsName == null) {
                addListener = "Invalid data source name";
                return;
            }
            if (clearMemory == null) {
                // The catalog is loaded only when none is held yet. A failed load returns without
                // setting a status of its own.
                try {
                    B();
                } catch (Exception exp) {
                    return;
                }
            }
            if (clearMemory == null) {
                return;
            }
            JetUDatabase UDB = clearMemory.getDatabase(dsName);
            if (UDB == null) {
                addListener = "There is no database named " + dsName;
                return;
            }
            // The cast requires the data source's connection to be a JetUJDBCConnection; any other
            // kind throws ClassCastException.
            JetUJDBCConnection JDBCConn = (JetUJDBCConnection) UDB.getConnection();
            if (JDBCConn == null) {
                addListener = "There is no connection in the catalog.";
                return;
            }
            // Credentials change only on the in-memory connection, and saveCatalog() is what
            // writes the catalog back.
            JDBCConn.setUID(UIV);
            JDBCConn.setPSWD(pwd);
            addListener = "OK";

        } else {
            addListener = "Invalid User ID or Password";
        }
    }

    private JRCatalog getDisplayName = null;

    /**
     * While this bean is set, B() takes its universe ahead of the catalog name and report name on
     * every call.
     */
    public void setCatalogBean(JRCatalog _catalog) {
        getDisplayName = _catalog;
    }

    private String getDocumentTree = "";

    /**
     * Makes a catalog available by trying its sources in a fixed order: a bound universe, then the
     * JRCatalog bean, then the catalog name, then a universe bound inside the named report. It
     * returns true at the first source that works. On failure it leaves a message in addListener,
     * and for load errors it stores the exception in B. Runtime exceptions are not caught here, so
     * most callers wrap the call in their own try.
     */
    boolean B() {
        long curtime = System.currentTimeMillis();
        Timestamp ts = new Timestamp(curtime);

        String ldRpt = cacheLoadedReports();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, ldRpt + "load catatlog at@" + RegisterUDO);
        }

        /**** UDO ***/

        if (getEngineErrorCode != null) { // UDO reference
            // A bound universe already counts as the catalog, so nothing is loaded and clearMemory
            // is left as it is.
            return true;
        }
        if (getDisplayName != null) { // User Did it !
            JetUUniverse clear = clearMemory;
            clearMemory = getDisplayName.I();
            clearMemory.setSingleThread(createRSTExporter);
            if (clearMemory != null) {
                // The previous universe's memory is cleared only once a new one is in place.
                if (clear != null) {
                    clear.clearMem();
                }
                getDocumentTree = "";
                return true;
            }
        }
        if (RegisterUDO != null && !RegisterUDO.equals("")) {
            try {
                clearMemory = ReportTools.loadUniverse(RegisterUDO);
            } catch (Exception exp) {
                B = exp;
                exp.printStackTrace();
                return false;
            }

            long endtime = System.currentTimeMillis();
            ts = new Timestamp(endtime);

            if (JRLog.isTrace(4)) {
                JRLog.trace(4, ldRpt + "SCHEDULE_LOADUNI, [ELAPSED]:" + (endtime - curtime) + "[ms]");
            }
            return true;
        }

        /**** Report Designs ***/

        if (QOIV != null && QOIV.length() > 0) {
            // Kept so it can be freed or restored, depending on whether the loaded report brings
            // its own universe.
            JetRptReportSet rs = getAvailableLocalesOfReport;
            try {
                if (exportToHtmlFile) {
                    // exportToHtmlFile only switches the third loadReportSet argument, and
                    // openReport() uses the same switch.
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, false, null);
                } else {
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, true, null);
                }
            } catch (ReadFailureException exp) {
                B = exp;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                return false;
            }
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, ldRpt + "load catatlog by reportset@" + getAvailableLocalesOfReport);
            }
            if (getAvailableLocalesOfReport != null) {
                if (getAvailableLocalesOfReport.getBindUniverse() != null) { // if the report is bind to udo
                    // The report's bound universe becomes the engine's universe, so later calls
                    // return at the first check and getCatalog() returns it.
                    getEngineErrorCode = getAvailableLocalesOfReport.getBindUniverse();
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, ldRpt + "load catatlog by bind unv@" + getEngineErrorCode);
                    }
                    if (getEngineErrorCode != null) {
                        // Falls back to the report name when the universe has no full file name.
                        String reportName = getEngineErrorCode.getFullFileName() == null ? QOIV : getEngineErrorCode.getFullFileName();

                        getCurReport = CatalogKeyCreater.createCatalogKey(reportName);
                        if (JRLog.isTrace(6)) {
                            JRLog.trace(6, ldRpt + "load catatlog & catKey@" + reportName + "," + getCurReport);
                        }
                    }
                    // The earlier report set is freed only after the new one is kept.
                    if (rs != null) {
                        rs.free();
                    }
                    // Marks this report as already loaded, so openReport() will not load it a
                    // second time.
                    getAppletSize = QOIV;
                    return true;
                } else {
                    // A report without a bound universe is not kept. It is freed, the previous set
                    // is restored, and the method ends with the catalog-name message.
                    getAvailableLocalesOfReport.free();
                    getAvailableLocalesOfReport = rs;
                }
            }
        }
        addListener = "Please set catalog name first!";
        return false;
    }

    public JetUJDBCConnection getConnection() {
        return exportToExcelFile;
    }

    /**
     * True once UDO registration in openReport() succeeded or F() was called.
     */
    boolean D() {
        return getDrivers;
    }

    void F() {
        getDrivers = true;
    }

    /**
     * Loads the report named by QOIV against the current catalog, only when the name differs from
     * the last report loaded (getAppletSize). Returns false with a message in addListener on an
     * empty name, a failed catalog load or an unreadable report. The read error propagates instead
     * only when buildToken is true.
     */
    private boolean openReport() throws Exception {
        addFileQuery = false;
        long curtime = System.currentTimeMillis();
        Timestamp ts = new Timestamp(curtime);
        String ldRpt = cacheLoadedReports();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, ldRpt + "load report at@" + ts);
        }
        if (QOIV.equals("")) {
            addListener = "Please set report name first!";
            return false;
        }
        if (!getAppletSize.equals(QOIV)) {
            // Runs only before the first report load. UDO registration reads udo.ini under
            // ReportEnv.libPath, and a failure is ignored and leaves getDrivers false.
            if (getAppletSize.equals("")) {
                try {
                    UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
                    getDrivers = true;
                } catch (Exception e) {
                }
            }
            if (getCatalog() == null) {
                if (!B()) {
                    return false;
                }
            }
            try {
                if (exportToHtmlFile) {
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, false, getCatalog());
                } else {
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, true, getCatalog());
                }
                getAvailableLocalesOfReport.setUniverse(getCatalog());
            } catch (ReadFailureException exp) {
                buildToken(exp);
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                return false;
            }
            // Recorded only after success, so a failed load is tried again on the next call.
            getAppletSize = QOIV;
        }

        long endtime = System.currentTimeMillis();
        ts = new Timestamp(endtime);
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, ldRpt + "SCHEDULE_LOADRPTSET, [ELAPSED]:" + (endtime - curtime) + "[ms]");
        }

        return true;
    }

    /**
     * Universe bound through setUnvAndRpt or setUnvAndRptSet, or taken from a loaded report. When
     * non-null it overrides every other catalog source.
     */
    private JetUUniverse getEngineErrorCode = null;
    private JetRptReportPanel getError = null;

    /**
     * Binding a universe makes B() return true at once and getCatalog() return it. The catalog key
     * comes from its full file name. A null universe clears the binding but keeps the previous
     * key.
     */
    public void setUnvAndRpt(JetUUniverse unv, JetRptReportPanel rpt) {
        getEngineErrorCode = unv;
        getError = rpt;
        if (unv != null) {
            getCurReport = CatalogKeyCreater.createCatalogKey(unv.getFullFileName());
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setUnvAndRpt & catKey@" + unv + "," + rpt + "," + getCurReport);
        }
    }

    public void setUnvAndRptSet(JetUUniverse unv, JetRptReportSet set) {
        getEngineErrorCode = unv;
        getAvailableMediaTray = set;
        if (unv != null) {
            getCurReport = CatalogKeyCreater.createCatalogKey(unv.getFullFileName());
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setUnvAndRpt & catKey@" + unv + "," + set + "," + getCurReport);
        }

        // getExportFormat is dereferenced without a check, so it must be set before this call. The
        // same holds for getSQL and the forwarding setConnection overloads.
        getExportFormat.setReportSet(set);
    }

    public JetUUniverse getUnv() {
        return getEngineErrorCode;
    }

    public JetUUniverse getUniverse() {
        // Returns the static current universe, independent of this engine's binding and catalog.
        return JetUUniverse.GetCurrentUniverse();
    }

    /**
     * Returns the bound universe first, otherwise getCurUniverse().
     */
    public JetUUniverse getCatalog() {
        JetUUniverse unvtoret;
        if (getEngineErrorCode != null) {
            unvtoret = getEngineErrorCode;
        } else {
            unvtoret = getCurUniverse();
        }
        return unvtoret;
    }

    public JetRptReportPanel getRpt() {
        return getError;
    }

    public EngineTools getEngineTools() {
        return new EngineTools(this);
    }

    /**
     * Logs the read error and records it in getDataSetLogic. It is rethrown only when buildToken
     * is true; otherwise the caller goes on to its own return false.
     */
    private void buildToken(Exception exp) throws Exception {
        if (JRLog.isError(2)) {
            JRLog.error(2, exp);
        }

        getDataSetLogic = exp;
        if (buildToken) {
            throw exp;
        }
    }

    /**
     * Set sql connection  information
     *
     * @param userId - the agume of the userId
     * @param  password - the agume password of the sql server
     * @param  charValue - the agume charValue  of the sql server
     * @param  jndiDS - the agume JNDI Date Source of the sql server
     */
    public void setConnection(String userId, String password, String charValue, String jndiDS) {
        // The arguments are stored under other names: password goes to charValue, the charValue
        // argument to check, and jndiDS to checkEnv. The two-argument overload reuses charValue
        // and check for DSN and connection string, so what they hold depends on which overload ran
        // last.
        changedVectorToHash = userId;
        this.charValue = password;
        check = charValue;
        checkEnv = jndiDS;
        getExportFormat.setConnection(userId, password, charValue, jndiDS);
    }

    /**
     * Set sql connection  information
     *
     * @param DSN - the argume DSN of the sql server
     * @param  CS - the agume conn string  of the sql server
     */
    public void setConnection(String DSN, String CS) {
        charValue = DSN;
        check = CS;
        getExportFormat.setConnection(DSN, CS);
    }

    /**
     * Set sql connection  information
     *
     * @param userId - the agume of the userId
     * @param  password - the agume password of the sql server
     * @param  charValue - the agume charValue  of the sql server
     * @param  jndiDS - the agume JNDI Date Source of the sql server
     * @param  prepareCalcuFunct -  if prepared before calculate function
     */
    @Override
    public void setConnection(String userId, String password, String charValue, String jndiDS, boolean prepareCalcuFunct) {
        changedVectorToHash = userId;
        this.charValue = password;
        check = charValue;
        checkEnv = jndiDS;
        clearMem = prepareCalcuFunct;
        getExportFormat.setConnection(userId, password, charValue, jndiDS, prepareCalcuFunct);
    }

    /**
     * Set sql connection by connection
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  connConn - the argume connection iformation
     */
    public void setConnection(String jdbcDriver, Connection connConn) {
        getExportFormat.setConnection(jdbcDriver, connConn);
    }

    /**
     * Set sql connection by connection
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  connConn - the argume connection iformation
     * @param  p_prepareCalcuFunct - if the  prepare cacultae function
     */
    public void setConnection(String jdbcDriver, Connection connConn, boolean p_prepareCalcuFunct) {
        getExportFormat.setConnection(jdbcDriver, connConn, p_prepareCalcuFunct);
    }

    /**
     * Set sql connection  information
     *
     * @param value1 - the first connection value
     * @param value2 - the second connection value
     * @param value3 - the third connection value
     */
    public void setConnection(String value1, String value2, String value3) {
        getExportFormat.setConnection(value1, value2, value3);
    }

    /**
     * Set sql connection by connString
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  userID - the argu user id
     * @param   password - the argu passwrord
     * @param  connString - the connection string
     * @param SQLScriptDir - the argume  sql male dir
     */
    public void setConnection(String jdbcDriver, String userID, String password, String connString, String SQLScriptDir) {
        getExportFormat.setConnection(jdbcDriver, userID, password, connString, SQLScriptDir);
    }

    /**
     * Set sql connection by connString
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  userID - the argu user id
     * @param   password - the argu passwrord
     * @param  connString - the connection string
     * @param SQLScriptDir - the argume  sql male dir
     * @param  p_prepareCalcuFunct - the prepared build
     */
    public void setConnection(String jdbcDriver, String userID, String password, String connString, String SQLScriptDir, boolean p_prepareCalcuFunct) {
        getExportFormat.setConnection(jdbcDriver, userID, password, connString, SQLScriptDir, p_prepareCalcuFunct);
    }

    /**
     * Set sql connection by JNDI
     *
     * @param jndiDS - JNDI Date Source of the sql server
     * @param  jndiCntxt - JNDI Context of the sql server
     */
    public void setJNDIConnection(String jndiDS, String jndiCntxt, String jdbcDriver, String script) {
        getExportFormat.setJNDIConnection(jndiDS, jndiCntxt, jdbcDriver, script);
    }

    public void setConnectionInfoProvider(ConnectionInfoProvider _p) {
        this.getAvailablePrinter = _p;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "@setConnectionInfoProvider@" + getAvailablePrinter);
        }
    }

    public ConnectionInfoProvider getConnectionInfoProvider() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "@getConnectionInfoProvider@" + getAvailablePrinter);
        }
        return getAvailablePrinter;
    }

    /**
     * Set sql connection by connector
     *
     * @param connector - the agume connector
     */
    public void setConnection(Connection connector) {
        // The connection is also kept in clear, while the overloads taking a driver name only
        // forward theirs.
        clear = connector;
        getExportFormat.setConnection(connector);
    }

    /**
     * Set sql connection
     *
     * @param connector - the agume connector
     * @param  prepareCalcuFunct -  if prepared before calculate function
     */
    @Override
    public void setConnection(Connection connector, boolean prepareCalcuFunct) {
        clear = connector;
        // Only this overload and the five-argument string one record prepareCalcuFunct in
        // clearMem.
        clearMem = prepareCalcuFunct;
        getExportFormat.setConnection(connector, prepareCalcuFunct);
    }

  @Override
  public void setFetchSupportInfo(boolean isFetchSupported) {
    clearMem = isFetchSupported;
    // getExportFormat starts as null and must be assigned before this or the other setters that
    // forward to it are called.
    getExportFormat.setFetchSupport(isFetchSupported);
  }

  @Override
  public void setUserResultSet(ResultSet rs) {
    checkToken = rs;
    getExportFormat.setUserResultSet(rs);
  }

  public void setExternalQueryRunner(JRExternalQueryRunner runner) {
    this.ueqRunner = runner;
    getExportFormat.setExternalQueryRunner(runner);
  }

  public void setExternalQueryRunner(String name, JRExternalQueryRunner runner) {
    getExportFormat.setExternalQueryRunner(name, runner);
  }

  private String getErrorType = "";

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
    return getExportFormat.getInnerJoinCnd();
  }

  /**
   * Gets the where condition of the report.
   * @return the where condition for the report.
   */
  @Override
  public String getWhereCondition() {
    return getExportFormat.getWhereCnd();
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
    public ReportSetEngineAPI getReportSetEngineAPI() {
        // A null return means getDataSetInfos is false; addListener then holds the text of
        // getDataSetInfo.
        check();
        if (!getDataSetInfos) {
            addListener = getDataSetInfo;
            return null;
        }
        return getExportFormat;
    }

    /**
     * The set is kept here and passed on to getExportFormat; getReportSet reads it back from
     * getExportFormat, not from this field.
     */
    public void setReportSet(JetRptReportSet reportSet) {
        getAvailableMediaTray = reportSet;
        getExportFormat.setReportSet(reportSet);
    }

    public JetRptReportSet getReportSet() {
        return getExportFormat.getReportSet();
    }

    /**
     * @return int
     */
    public int getEngineType() {
        return getExportFormat.getRunType();
    }

    public void clearEngine() {
    }

    /**
     * export the report in the format given by the "export_type" entry
     *
     * @param params  the params which are need for exporting
     * @return boolean true means the export operation have run successfully, false else
     */
    public boolean exportTo(Hashtable params) {
        JetRptReportSet reportSet = getExportFormat.getReportSet();
        // Names are defaulted only when a report set is loaded; without one, params go to the
        // exporter unchanged.
        if (reportSet != null) {
            String reportName = (String) params.get("rpt_name");
            String viewName = (String) params.get("view_name");
            // When rpt_name is absent, view_name is replaced too, even if supplied, so the pair
            // always names the current report and its current view. Both are written back into
            // params for the per-format methods.
            if (reportName == null) {
                reportName = reportSet.getCurReportId();
                viewName = reportSet.getCurReport().getCurViewName();
                params.put("rpt_name", reportName);
                params.put("view_name", viewName);
            }

            if (viewName == null) {
                viewName = reportSet.getReport(reportName).getCurViewName();
                params.put("view_name", viewName);
            }
        }
        // export_type is required and must be a decimal string; a missing or non-numeric value
        // makes parseInt throw NumberFormatException. Codes: 0 HTML, 5 text, 2 PDF, 3 PostScript,
        // 4 RTF, 6 XLS; any other code returns false.
        int type = Integer.parseInt((String) params.get("export_type"));
        boolean successful = false;
        switch (type) {
            case 0:
                successful = exportToHtml(params);
                break;
            case 5:
                successful = exportToText(params);
                break;
            case 2:
                successful = exportToPdf(params);
                break;
            case 3:
                successful = exportToPS(params);
                break;
            case 4:
                successful = exportToRtf(params);
                break;
            case 6:
                exportToXls(params);
                break;
        }
        return successful;
    }

    @Override
    public boolean exportToText(ExportInfo exportInfo, TextParameter param) {
        String reportName = exportInfo.getReportName();
        String viewName = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        Communicator cmr = null;
        // With a result file, a page list selects the pages. An IOException leaves cmr null, which
        // the null check below turns into a false result.
        if (rstFile != null) {
            int[] pageNums = exportInfo.getPageNums();
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                GetCurrentUniverse(ex);
                B = ex;
            }
        } else {
            // Missing names fall back to the set's current report and its current view; without a
            // report set, false is returned before any state is changed.
            if (reportName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null) {
                    reportName = set.getCurReportId();
                    if (viewName == null)
                        viewName = set.getReport(reportName).getCurViewName();
                } else {
                    return false;
                }
            }
            if (viewName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null)
                    viewName = set.getReport(reportName).getCurViewName();
                else
                    return false;
            }
            // The number passed differs per format: 5 for text, 6 for PostScript, 1 for HTML.
            // getFullFileName is set before the communicator is built, and the exits below reset
            // it to null.
            getFullFileName =
                    I(reportName, 5);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
                checkToken(cmr);
            }
        }
        // No communicator means nothing to export; state is cleared the same way as after a
        // finished export.
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = exportInfo.getFileName();
        OutputStream exportStream = exportInfo.getStream();
        boolean successful = true;

        // An error type of 1 here stops the export before timing starts or the start call is made.
        I(cmr);
        if (getBindInfos.getErrorType() == 1)
            return false;

        // This start call with 0L and true is paired with the call after both exports, which
        // passes the elapsed milliseconds and false. Both calls are guarded the same way, so they
        // must be moved or removed together.
        if (deleteWherePortion != null)
            deleteWherePortion.checkToken(this, 0L, true);


        long begin = System.currentTimeMillis();

        if (exportFileName != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export text at@" + ts);
                }
                ExportEngine.exportToTextFile(cmr, exportFileName, param, contains());

                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                // A thread error is copied into addListener, but it makes the export fail only
                // when the error type is 1; otherwise the result stays true with the message kept.
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        // File and stream outputs are independent: when both are given, both are written from the
        // same cmr, each in its own try, so a failure in one does not skip the other. The stream's
        // elapsed time is measured from the shared begin, so it includes the file export (file 800
        // ms, stream 300 ms gives 1100 ms).
        if (exportStream != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export text stream at@" + ts);
                }
                ExportEngine.exportToTextStream(cmr, exportStream, param, contains());
                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        // Duration spans both outputs, for example begin 1000 and end 3500 give 2500 ms.
        if (deleteWherePortion != null) {
            long end = System.currentTimeMillis();
            long duration = end - begin;
            deleteWherePortion.checkToken(this, duration, false);
        }
        // Runs after both outputs whatever their result, so the next export starts with
        // getFullFileName null.
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    // directory part of the path, or the working directory when there is none
    private String check(String path) {
        File f = new File(path);
        String clusterFile;
        if (path.endsWith(f.getName()))
            clusterFile = f.getParent();
        else
            clusterFile = f.getParent() + File.separator + f.getName();
        if (clusterFile != null)
            return clusterFile;
        return System.getProperty("user.dir");
    }

    /**
     * This map-based variant writes only to export_file_name. Only ExpException and
     * JRStopEngineException are caught; other exceptions propagate to the caller.
     */
    private boolean exportToText(Hashtable params) {
        String reportName = (String) params.get("rpt_name");
        String viewName = (String) params.get("view_name");
        String rstFile = (String)
                params.get("rst_file_name");
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = (int[]) params.get("page_num");
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
            }
        } else {
            getFullFileName =
                    I(reportName, 5);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
            }
        }
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = (String)
                params.get("export_file_name");
        OutputStream exportStream = (OutputStream)
                params.get("export_stream");
        boolean successful = true;
        // Flags are strings parsed by Tools.parseBoolean, defaulting to false when absent.
        boolean normalText = Tools.parseBoolean((String) params.get("b_normal_text"), false);
        boolean hasHeadFoot = Tools.parseBoolean((String) params.get("b_has_head_foot"), false);
        boolean compress = Tools.parseBoolean((String) params.get("b_compress"), false);
        boolean forWin = Tools.parseBoolean((String) params.get("b_for_win"), false);
        // delimiter is required and must be a Character; a missing entry throws
        // NullPointerException on the unboxing.
        char delimiter = ((Character) params.get("delimiter")).
                charValue();
        boolean repeat = Tools.parseBoolean((String) params.get("b_report"), false);
        boolean useQuoteMark = Tools.parseBoolean((String) params.get("quote_mark"), false);

        // Absent resolution and user-defined sizes stay 0. HTML defaults resolution to 96 instead.
        int resolution = 0;
        String resolutionStr = (String) params.get(
                "resolution");
        if (resolutionStr != null)
            resolution = Integer.parseInt(resolutionStr);

        int udchWidth = 0;
        String udchWidthStr = (String) params.get("udch_width");
        if (udchWidthStr != null)
            udchWidth = Integer.parseInt(udchWidthStr);

        int udchHeight = 0;
        String udchHeightStr = (String) params.get("udch_height");
        if (udchHeightStr != null)
            udchHeight = Integer.parseInt(udchHeightStr);

        if (exportFileName != null) {
            try {
                TextParameter param = new TextParameter();
                param.setNormalTextFile(normalText);
                param.setHasHeadFoot(hasHeadFoot);
                param.setCompress(compress);
                param.setForWinExport(forWin);
                param.setResolution(resolution);
                param.setDelimiter(delimiter);
                param.setRepeat(repeat);
                param.setUseQuoteMark(useQuoteMark);
                param.setUDCHHeight(udchHeight);
                param.setUDCHWidth(udchWidth);
                ExportEngine.exportToTextFile(cmr, exportFileName, param, contains());
            } catch (ExpException ex) {

                GetCurrentUniverse(ex);
                B = ex;
                successful = false;
            } catch (JRStopEngineException e) {
                successful = false;
            }
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    @Override
    public boolean exportToPS(ExportInfo exportInfo, PSParameter param) {
        String reportName = exportInfo.getReportName();
        String viewName = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = exportInfo.getPageNums();
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                GetCurrentUniverse(ex);
                B = ex;
            }
        } else {
            if (reportName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null) {
                    reportName = set.getCurReportId();
                    if (viewName == null)
                        viewName = set.getReport(reportName).getCurViewName();
                } else {
                    return false;
                }
            }
            if (viewName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null)
                    viewName = set.getReport(reportName).getCurViewName();
                else
                    return false;
            }
            getFullFileName =
                    I(reportName, 6);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
                checkToken(cmr);
            }
        }
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = exportInfo.getFileName();
        OutputStream exportStream = exportInfo.getStream();
        boolean successful = true;

        I(cmr);
        if (getBindInfos.getErrorType() == 1)
            return false;

        if (deleteWherePortion != null)
            deleteWherePortion.checkToken(this, 0L, true);


        long begin = System.currentTimeMillis();

        if (exportFileName != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export ps at@" + ts);
                }
                ExportEngine.exportToPsFile(cmr, exportFileName, param, contains());

                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        if (exportStream != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export ps stream at@" + ts);
                }
                ExportEngine.exportToPsStream(cmr, exportStream, param, contains());
                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (Throwable ex) {
                B = ex;
                GetCurrentUniverse(ex);
                successful = false;
            }
        }
        if (deleteWherePortion != null) {
            long end = System.currentTimeMillis();
            long duration = end - begin;
            deleteWherePortion.checkToken(this, duration, false);
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    /**
     * The only option read is b_no_margin; like the text variant, it writes only to a file.
     */
    private boolean exportToPS(Hashtable params) {
        String reportName = (String) params.get("rpt_name");
        String viewName = (String) params.get("view_name");
        String rstFile = (String)
                params.get("rst_file_name");
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = (int[]) params.get("page_num");
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
            }
        } else {
            getFullFileName =
                    I(reportName, 6);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
            }
        }
        if (cmr == null) {
            getFullFileName = null;
            Z(reportName, null);
            return false;
        }
        String exportFileName = (String)
                params.get("export_file_name");
        OutputStream exportStream = (OutputStream)
                params.get("export_stream");
        boolean successful = true;
        boolean noMargin = Tools.parseBoolean((String) params.get("b_no_margin"), false);

        if (exportFileName != null) {
            try {
                PSParameter param = new PSParameter();
                param.setNoMargin(noMargin);
                ExportEngine.exportToPsFile(cmr, exportFileName, param, contains());
            } catch (ExpException ex) {
                GetCurrentUniverse(ex);
                B = ex;
                successful = false;
            } catch (JRStopEngineException e) {
                successful = false;
            }
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    /**
     * Image type is fixed at 0 and DHTML is always off in this variant; the remaining options come
     * from string entries in params.
     */
    private boolean exportToHtml(Hashtable params) {
        String reportName = (String) params.get("rpt_name");
        String viewName = (String) params.get("view_name");
        String rstFile = (String)
                params.get("rst_file_name");
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = (int[]) params.get("page_num");
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
            }
        } else {
            getFullFileName =
                    I(reportName, 1);
            cmr = getCommunicator(reportName, viewName);
            if (cmr != null) {
                I(reportName, null);
            }
        }
        if (cmr == null)
            return false;
        String exportFileName = (String)
                params.get("export_file_name");
        OutputStream exportStream = (OutputStream)
                params.get("export_stream");

        boolean successful = true;
        boolean noMargin = Tools.parseBoolean((String) params.get("b_no_margin"), false);
        boolean chartApplet = Tools.parseBoolean((String) params.get("b_chart_applet"), false);
        boolean multiFile = Tools.parseBoolean((String) params.get("b_multi_file"), false);
        boolean incDrillDownFile = Tools.parseBoolean((String) params.get("b_inc_drill_down_file"), false);
        boolean hyperlink = Tools.parseBoolean((String) params.get("b_hyperlink"), false);
        boolean pageNo = Tools.parseBoolean((String) params.get("b_pageno"), false);
        boolean absolute = Tools.parseBoolean((String) params.get("b_absolute"), false);
        int exportImageType = 0;


        int browserType = 0;
        String browserStr = (String)
                params.get("browser");
        if (browserStr != null)
            browserType = Integer.parseInt(browserStr);

        // 96 is used unless the caller supplies a resolution.
        int resolution = 96;
        String resolutionStr = (String)
                params.get("resolution");
        if (resolutionStr != null)
            resolution = Integer.parseInt(resolutionStr);

        int overflowType = 0;
        String overflowTypeStr = (String)
                params.get("over_flow_type");
        if (overflowTypeStr != null)
            overflowType = Integer.parseInt(overflowTypeStr);

        String title = (String) params.get("title");

        int[] pageNumberList = (int[])
                params.get("page_number_list");

        int[][] pageNumberRange = (int[][])
                params.get("page_number_range");

        if (exportFileName != null) {
            try {
                HtmlParameter param = new HtmlParameter();
                param.setDhtml(false);
                param.setIsExportAppletChart(chartApplet);
                param.setIsExportToMultiFiles(multiFile);
                param.setIsIncludeDrillDownFile(incDrillDownFile);
                param.setIsNoMargin(noMargin);
                param.setExportImageType(exportImageType);
                param.setHasHyperlink(hyperlink);
                param.setHasPageNumber(pageNo);
                param.setIsAbsoluteFontSize(absolute);
                param.setBrowserType(browserType);
                param.setResolution(resolution);
                param.setOverflowType(overflowType);
                param.setTitle(title);


                List haveDrillDown = ExportEngine.exportToHtmlFile(
                        cmr, exportFileName, param, contains());

                // The returned list is copied into a new Vector, so later changes to the list do
                // not reach clearReferedBy.
                clearReferedBy = new Vector(haveDrillDown);
            } catch (ExpException ex) {
                GetCurrentUniverse(ex);
                B = ex;
                successful = false;
            } catch (JRStopEngineException e) {
                return false;
            }
        }

        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

    @Override
    public boolean exportToHtml(ExportInfo exportInfo, HtmlParameter param) {
        String reportName = exportInfo.getReportName();
        String viewName = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        Communicator cmr = null;
        if (rstFile != null) {
            int[] pageNums = exportInfo.getPageNums();
            try {
                cmr = getCommunicator(rstFile, pageNums, reportName, viewName);
            } catch (IOException ex) {
                B = ex;
                GetCurrentUniverse(ex);
            }
        } else {
            if (reportName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null) {
                    reportName = set.getCurReportId();
                    if (viewName == null)
                        viewName = set.getReport(reportName).getCurViewName();
                } else {
                    return false;
                }
            }
            if (viewName == null) {
                JetRptReportSet set = getExportFormat.getReportSet();
                if (set != null)
                    viewName = set.getReport(reportName).getCurViewName();
                else
                    return false;
            }
            getFullFileName = I(reportName, 1);
            if (param.getisPlsExporter()) {
                cmr = getCommunicator(reportName, viewName, false);
            } else {
                cmr = getCommunicator(reportName, viewName);
            }
            if (cmr != null) {
                I(reportName, null);
                checkToken(cmr);
            }
        }
        // Unlike the text and PostScript variants, Z(reportName, null) is not called on this path.
        if (cmr == null) {
            getFullFileName = null;
            return false;
        }
        String exportFileName = exportInfo.getFileName();
        OutputStream exportStream = exportInfo.getStream();
        boolean successful = true;

        I(cmr);
        if (getBindInfos.getErrorType() == 1)
            return false;

        if (deleteWherePortion != null)
            deleteWherePortion.checkToken(this, 0L, true);


        long begin = System.currentTimeMillis();

        if (exportFileName != null) {
            try {
                java.sql.Timestamp ts = new java.sql.Timestamp(begin);
                String logPrefix = cacheLoadedReports();
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, logPrefix + "Export html at@" + ts);
                }
                List haveDrillDown = null;
                if (param.getisPlsExporter()) {
                    haveDrillDown = ExportEngine.exportToPlsHtmlFile(
                            cmr, exportFileName, param, contains());
                } else {
                    haveDrillDown = ExportEngine.exportToHtmlFile(
                            cmr, exportFileName, param, contains());
                }
                // clearReferedBy is replaced only when the exporter returns a list, so a null
                // result keeps the previous list.
                if (haveDrillDown != null) {
                    clearReferedBy = new Vector<>(haveDrillDown);
                }
                long end = System.currentTimeMillis();
                java.sql.Timestamp finishTS = new java.sql.Timestamp(end);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, logPrefix + "SCHEDULE_EXPORT" +
                            ", [ELAPSED]:" + (end - begin) + "[ms]");
                }
                if (getThreadError() != null) {
                    addListener = getThreadError().getMessage();
                    if (getBindInfos.getErrorType() == 1)
                        successful = false;
                } else
                    addListener = "OK";
            } catch (ExpException ex) {
                successful = false;
                B = ex;
                GetCurrentUniverse(ex);
            } catch (JRStopEngineException e) {
                successful = false;
            } catch (Throwable ex) {
                successful = false;
                B = ex;
                GetCurrentUniverse(ex);
            }
        }
        if (deleteWherePortion != null) {
            long end = System.currentTimeMillis();
            long duration = end - begin;
            deleteWherePortion.checkToken(this, duration, false);
        }
        getFullFileName = null;
        Z(reportName, null);
        return successful;
    }

	/**
	 * Maps a report name to a String. While the value is "true", getCommunicator waits before
	 * relayout.
	 */
	private Hashtable getGroupByName = new Hashtable();

	/**
	 * This method provides the capability of exporting a report content to certain stream.
	 *
	 * @param curInfo
	 * 			export info, basically we need a report name, view name, rst name and output stream name
	 * @param printStream
	 * @param htmlParams
	 * @param pageTitle
	 * @return true/false
	 */
	public boolean exportHtmlBodyToStream(ExportInfo curInfo, OutputStream printStream,
			HtmlParameter htmlParams, String pageTitle) {
		Communicator comm = null;
		Object reports = null;
		String reportID = null;
		String viewID = null;
		reportID = curInfo.getReportName();
		viewID = curInfo.getViewName();
		String rstName = curInfo.getRstName();
		if (rstName != null) {
			int[] iPages = curInfo.getPageNums();
			try {
				// With a result file name, the communicator is built from those stored pages
				// rather than from a loaded report. An IOException leaves comm null, and the
				// method then returns false.
				comm = getCommunicator(rstName, iPages, reportID, viewID);
			} catch (IOException e0) {
				B = e0;
				this.GetCurrentUniverse(e0);
			}
		} else {
			// With no report name, the set's current report is used, along with its current view
			// when no view was given. A missing report set returns false.
			if (reportID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				reportID = reports0.getCurReportId();
				if (viewID == null)
					viewID = reports0.getReport(reportID).getCurViewName();
			}
			if (viewID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				viewID = reports0.getReport(reportID).getCurViewName();
			}
			// This must be set before getCommunicator runs, because getCommunicator uses it as the
			// export style group when the merged runtime info has none. It is reset to null before
			// this method returns.
			this.getFullFileName = this.I(reportID, 1);
			comm = getCommunicator(reportID, viewID);
			if (comm != null) {
				I(reportID, null);
			}
		}
		if (comm == null) {
			this.getFullFileName = null;
			return false;
		}
		OutputStream curStream = curInfo.getStream();
		boolean running = true;
		I(comm);
		// An error of type 1 after preparing the communicator ends the export here. This happens
		// before the start time is taken and before the token is notified.
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		// When deleteWherePortion is set, it gets one call with 0 and true before exporting, and
		// one with the elapsed milliseconds and false afterwards. The first call comes after the
		// last early return, so the two calls always pair up.
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0, true);
		}
		long startTime = System.currentTimeMillis();

		if (curStream != null) {
			try {
				Timestamp strBegTime = new Timestamp(startTime);
				String condition = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, condition + "Export html stream at@" + strBegTime);
				// The returned list is kept in clearReferedBy as a Vector.
				List tempftps = ExportEngineForViewer.exportHtmlBodyToStream(comm, curStream, printStream, htmlParams, pageTitle,
						contains());
				clearReferedBy = new Vector(tempftps);
				long endPageTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(endPageTime);
				if (JRLog.isTrace(4))
					JRLog.trace(4, condition + "SCHEDULE_EXPORT, [ELAPSED]:" + (endPageTime - startTime) + "[ms]");
				// Only an error of type 1 makes the export fail. Other thread errors leave the
				// result true but put their message in addListener.
				if (getThreadError() != null) {
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() == 1) {
						running = false;
					}
				} else {
					addListener = "OK";
				}
			} catch (ExpException e0) {
				running = false;
				B = e0;
				this.GetCurrentUniverse(e0);
			} catch (JRStopEngineException e01) {
				running = false;
			} catch (IOException e02) {
				running = false;
				B = e02;
				this.GetCurrentUniverse(e02);
			} catch (Throwable t0) {
				running = false;
				B = t0;
				this.GetCurrentUniverse(t0);
			}
		}
		if (deleteWherePortion != null) {
			long uUserTime = System.currentTimeMillis() - startTime;
			deleteWherePortion.checkToken(this, uUserTime, false);
		}
		this.getFullFileName = null;
		this.Z(reportID, null);
		return running;
	}

	/**
	 *  Export the specified report view instance (comm/rstName) to RTF format file or stream.
	 * @param curInfo
	 * 			export info, basically we need a report name, view name, rst name and output stream name
	 * @param invokeFile
	 * @return true/false
	 */
	@Override
	public boolean exportToRtf(ExportInfo curInfo, RtfParameter invokeFile) {
		String reportID = curInfo.getReportName();
		String viewID = curInfo.getViewName();
		String rstName = curInfo.getRstName();
		Communicator comm = null;
		Object fittings = null;
		if (rstName != null) {
			int[] iPages = curInfo.getPageNums();
			try {
				comm = getCommunicator(rstName, iPages, reportID, viewID);
			} catch (IOException e01) {
				B = e01;
				this.GetCurrentUniverse(e01);
				comm = null;
			}
		} else {
			if (reportID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				reportID = reports0.getCurReportId();
				if (viewID == null)
					viewID = reports0.getReport(reportID).getCurViewName();
			}
			if (viewID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				viewID = reports0.getReport(reportID).getCurViewName();
			}
			// RTF passes 0x8 here, where the HTML export passes 1.
			this.getFullFileName = this.I(reportID, 0x8);
			comm = getCommunicator(reportID, viewID);
			if (comm != null) {
				I(reportID, null);
				// On-demand reports are driven to their last page before an RTF export.
				checkToken(comm);
			}
		}
		if (comm == null) {
			this.getFullFileName = null;
			return false;
		}
		String expFile = curInfo.getFileName();
		OutputStream curStream = curInfo.getStream();
		boolean sw = true;
		I(comm);
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0, true);
		}
		long startTime = System.currentTimeMillis();

		// When both a file and a stream are given, both exports run, and either failure makes the
		// result false. With neither, the result stays true.
		if (expFile != null) {
			try {
				Timestamp strBegTime = new Timestamp(startTime);
				String condition = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, condition + "Export rtf at@" + strBegTime);
				List tempftps = ExportEngine.exportToRtfFile(comm, expFile, invokeFile, contains());
				long endPageTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(endPageTime);
				if (JRLog.isTrace(4))
					JRLog.trace(4, condition + "SCHEDULE_EXPORT, [ELAPSED]:" + (endPageTime - startTime) + "[ms]");
				cloneRSTFile = new Vector(tempftps);
				if (getThreadError() != null) {
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() == 1) {
						sw = false;
					}
				} else {
					addListener = "OK";
				}
			} catch (Throwable t0) {
				B = t0;
				this.GetCurrentUniverse(t0);
				sw = false;
			}
		}
		if (curStream != null) {
			try {
				Timestamp strBegTime = new Timestamp(startTime);
				String condition = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, condition + "Export rtf stream at@" + strBegTime);
				ExportEngine.exportToRtfStream(comm, curStream, invokeFile, contains());
				long endPageTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(endPageTime);
				if (JRLog.isTrace(4))
					JRLog.trace(4, condition + "SCHEDULE_EXPORT, [ELAPSED]:" + (endPageTime - startTime) + "[ms]");
				if (getThreadError() != null) {
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() == 1) {
						sw = false;
					}
				} else {
					addListener = "OK";
				}
			} catch (Throwable t0) {
				B = t0;
				this.GetCurrentUniverse(t0);
				sw = false;
			}
		}
		if (deleteWherePortion != null) {
			long uUserTime = System.currentTimeMillis() - startTime;
			deleteWherePortion.checkToken(this, uUserTime, false);
		}
		this.getFullFileName = null;
		this.Z(reportID, null);
		return sw;
	}

	/**
	 * Reads the keys rpt_name, view_name, rst_file_name, page_num, export_file_name and
	 * b_no_margin. Only a file export happens here, so without export_file_name the result is
	 * false.
	 */
	private boolean exportToRtf(Hashtable params) {
		String report = (String) params.get("rpt_name");
		String view = (String) params.get("view_name");
		String sRSTFileName = (String) params.get("rst_file_name");
		Communicator comm = null;
		Object fittings = null;
		if (sRSTFileName != null) {
			int[] pageNums = (int[]) params.get("page_num");
			try {
				comm = getCommunicator(sRSTFileName, pageNums, report, view);
			} catch (IOException e) {
				B = e;
				comm = null;
			}
		} else {
			this.getFullFileName = this.I(report, 0x8);
			comm = getCommunicator(report, view);
			if (comm != null) {
				I(report, null);
			}
		}
		if (comm == null) {
			this.getFullFileName = null;
			return false;
		}
		String expFile = (String) params.get("export_file_name");
		OutputStream curStream = (OutputStream) params.get("export_stream");
		// b_no_margin is parsed with false as the default.
		boolean sw = Tools.parseBoolean((String) params.get("b_no_margin"), false);

		boolean parseBoolean = false;
		if (expFile != null) {
			try {
				RtfParameter inf = new RtfParameter();
				inf.setNoMargin(sw);
				List tempftps = ExportEngine.exportToRtfFile(comm, expFile, inf, contains());
				cloneRSTFile = new Vector(tempftps);
				parseBoolean = true;
			} catch (ExpException e) {
				B = e;
				this.GetCurrentUniverse(e);
				parseBoolean = false;
			} catch (JRStopEngineException excep) {
				return false;
			}
		}
		this.getFullFileName = null;
		this.Z(report, null);
		return parseBoolean;
	}

	/**
	 * Return the communicator of current report set, please make sure the RunTimeInfo and 
	 * DataService has been set before call this method.
	 * The normal procedure of creating this communicator is as follows:
	 * 
	 * 1. Open Rpt file, if the RPT file has not been opened
	 * 2. Set the datasource(data service) and runtimeinfo
	 * 3. Calling the getCommunicator method.
	 * 
	 * @param name
	 * @return Communicator
	 */
	public Communicator getCommunicator(String name) {
		return getCommunicator(name, null, true);
	}

	/**
	 * Returns the communicator of certain view, With this communitor, you can get data records of result tables.
	 * 
	 * @param reportName - the report file name, make sure you have loaded the report file before you can access the communicator
	 * @param viewName - the view name in the report, you can pass in null, which will lead to the current view. 
	 * 
	 * @return Communicator 
	 */
	public Communicator getCommunicator(String reportName, String viewName) {
		return getCommunicator(reportName, viewName, true);
	}

	/**
	 * Replaces the export style group of c with the one ReportTools picks for this report and
	 * returns the same object. If the report is not in the set, c comes back unchanged.
	 */
	private RuntimeInfo checkEnv(String reportName, RuntimeInfo c) {
		String sGroupFile = c.getExportStyleGroup();
		JetRptReportSet reports = this.getExportFormat.getReportSet();
		JetRptReport report = reports.getReport(reportName);
		if (report != null) {
			sGroupFile = ReportTools.getActualExportStyleGroup(sGroupFile, report);
			c.setExportStyleGroup(sGroupFile);
		}
		return c;
	}

	/**
	 * For on-demand reports, asking a JCommunicator for its last page drives the engine to the end
	 * of the data. A stop request raised during that is swallowed.
	 */
	private void checkToken(Communicator comm) {
		if (comm instanceof jet.rptengine.JCommunicator) {
			if (this.getRptSetEngine().isOnDemandReport()) {
				try {
					((jet.rptengine.JCommunicator) comm).getOnDemandLastPage();
					if (JRLog.isTrace(6))
						JRLog.trace(6, "Prompt to finish engine running. ");
				} catch (JRStopEngineException e) {
				}
			}
		}
	}

	/**
	 * Returns the communicator of certain view, With this communitor, you can get data records of result tables.
	 * 
	 * @param reportName - the report file name, make sure you have loaded the report file before you can access the communicator
	 * @param viewName - the view name in the report, you can pass in null, which will lead to the current view. 
	 * @param autoRelease
	 * @return Communicator
	 */
	public Communicator getCommunicator(String sReportName, String sViewName, boolean autoRelease) {
		if (this.getRptSetEngine() != null) {
			Communicator result = this.getExportFormat.getCommunicator(sReportName, sViewName, autoRelease);
			// Reports of type 1 get the first communicator as is, with no style group fill-in or
			// runtime-info merge.
			if (this.getRptSetEngine().getType() == 1)
				return result;
			RuntimeInfo iCurParams = getCurRuntimeInfo(sReportName);
			RuntimeInfo mergeParams = getRuntimeInfo(sReportName);
			boolean needLayout = false;
			// When the current runtime info has no style group, the view's own style group is
			// filled in. A null view name is first resolved through getExportFormat.
			if (iCurParams.getExportStyleGroup() == null || iCurParams.getExportStyleGroup().length() == 0) {
				//use default exportStyleGroup instead
				if (sViewName == null)
					sViewName = this.getExportFormat.getCurViewName(sReportName);
				String sGroupFile = this.getRptSetEngine().getReportSetCenter().getReportViewCenter(sReportName, sViewName).getStyleGroup();
				if (sGroupFile != null)
					iCurParams.setExportStyleGroup(sGroupFile);
			}
			if (mergeParams == null) {
				// Without stored runtime info, a fresh EngineRuntimeInfo is used. Only the
				// high-precision flag is copied into it from the current info.
				mergeParams = new EngineRuntimeInfo();
				if (iCurParams != null) {
					mergeParams.setHighPrecision(iCurParams.isHighPrecision());
				}
			} else {
				mergeParams = checkEnv(sReportName, mergeParams);
			}
			if (mergeParams.getExportStyleGroup() == null) {
				String sVID = this.getExportFormat.getStyleGroup(this.getRptSetEngine(), sReportName);
				// Fallback order for a missing export style group: first the value held in
				// getFullFileName during an export, then the one from getExportFormat. If both are
				// null or empty, the merged info keeps none.
				if (this.getFullFileName != null && this.getFullFileName.length() > 0)
					mergeParams.setExportStyleGroup(this.getFullFileName);
				else if (sVID != null && sVID.length() > 0)
					mergeParams.setExportStyleGroup(sVID);
			}
			JetRptReportSet reports = this.getExportFormat.getReportSet();
			JetRptReport report = reports.getReport(sReportName);
			// A relayout happens only when the merged and current runtime info differ for this
			// report. If the report is not in the set, needLayout stays false.
			if (report != null)
				needLayout = !ReportTools.equals(mergeParams, iCurParams, report) ? true : false;
			// When elements is true, no relayout ever happens, so changed runtime info is not
			// applied.
			if (!elements && needLayout) {
				if (JRLog.isTrace(6))
					JRLog.trace(6, "current RuntimeInfo: " + iCurParams + ", new Info: " + mergeParams);
				if (JRLog.isTrace(6))
					JRLog.trace(6, "relayoutReport(" + sReportName + ")");
				this.checkToken(result);
				if (result instanceof jet.rptengine.JCommunicator) {
					if (this.getRptSetEngine().isOnDemandReport()) {
						// On-demand reports must reach a group break before their layout is
						// stopped. This polls every 100 ms and ignores interrupts, so it ends only
						// once isTouchGroupsBreak returns true.
						while (!((jet.rptengine.JCommunicator) result).isTouchGroupsBreak()) {
							try {
								// Object.wait needs the monitor of result to be held, or it throws
								// IllegalMonitorStateException. The wait releases the monitor
								// while it sleeps.
								synchronized (result) {
									result.wait(100l);
								}
							} catch (InterruptedException e) { //ignore
							}
							if (JRLog.isTrace(6))
								JRLog.trace(6, "Prompt to finish data engine of " + sReportName);
						}
						this.getRptSetEngine().stopLayout(sReportName, sViewName);
					}
				}
				if (!this.createRSTExporter)
					this.I(result);
				if (this.getGroupByName.get(sReportName) != null) {
					// While this report's entry is "true", the relayout is held back. The loop
					// rechecks every 100 ms, and only a change of that value ends it. An interrupt
					// is logged and the wait goes on.
					synchronized (result) {
						while (((String) this.getGroupByName.get(sReportName)).equals("true")) {
							try {
								result.wait(100l);
							} catch (InterruptedException e) {
								if (JRLog.isError(2))
									JRLog.error(2, e);
							}
						}
					}
				}
				this.relayout(sReportName, mergeParams);
			}
			// The communicator is fetched again so that the one returned reflects any relayout
			// done above.
			return this.getExportFormat.getCommunicator(sReportName, sViewName, autoRelease);
		}
		// Returns null when there is no report set engine.
		return null;
	}

	/**
	 * Returns the current report and view names. Both are null when there is no report set.
	 */
	private String[] clear() {
		String reportId = null;
		String viewId = null;
		if (this.getExportFormat.getReportSet() != null) {
			reportId = this.getExportFormat.getReportSet().getCurReportId();
			viewId = this.getExportFormat.getReportSet().getCurReport().getCurViewName();
		}
		return new String[] { reportId, viewId };
	}

	public Vector getCurrReportParams() {
		// Always returns null.
		return null;
	}

	/**
	 * nReportType 0 is the current report, 1 the opened reports and 2 all reports. Once the set is
	 * loaded, any other value returns null. A load failure is logged and gives an empty array, not
	 * null.
	 */
	public static String[] getAllDataSource(String rpt, int nReportType) {
		String[] baseDSs = new String[0];
		JetRptReportSet reports = null;
		String[] reportIDs = null;
		String[][] viewIDs = null;
		Vector dataSourceVec = new Vector();
		// Load report set
		try {
			reports = ReportTools.loadReportSet(rpt, null, false, JetUUniverse.GetCurrentUniverse());
		} catch (ReadFailureException e) {
			JRLog.error(1, e);
		}
		if (reports != null) {
			switch (nReportType) {
			case 0:
				// .....curr report
				reportIDs = new String[] { reports.getCurReportId() };
				viewIDs = new String[1][];
				viewIDs[0] = reports.getReport(reportIDs[0]).getViews().getAllViewNames();
				break;
			case 1:
				// .....opened reports
				reportIDs = reports.getOpenedRptNames();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			case 2:
				// .....all reports
				reportIDs = reports.getAllReportsName();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			default:
				return null;
			}
			// Get all data source names from the report views
			for (int i = 0; i < reportIDs.length; i++) {
				for (int j = 0; j < viewIDs[i].length; j++) {
					JetRptReport report = reports.getReportView(reportIDs[i], viewIDs[i][j]);
					Vector dsVec = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < dsVec.size(); k++) {
						JetRptDataContainer curDSC = (JetRptDataContainer) dsVec.elementAt(k);
						String curDsName = ReportTools.getDataSourceName(curDSC);
						if (curDsName == null)
							continue;
						// Each name is kept once, in first-seen order. Containers with no data
						// source name are skipped.
						if (!dataSourceVec.contains(curDsName)) {
							dataSourceVec.add(curDsName);
						}
					}
				}
			}
			baseDSs = new String[dataSourceVec.size()];
			dataSourceVec.copyInto(baseDSs);
		}
		return baseDSs;
	}

	public static String[] getAllDataSource(String catalogName, String rpt, int nReportType) {
		String[] baseDSs = new String[0];
		JetRptReportSet reports = null;
		String[] reportIDs = null;
		String[][] viewIDs = null;
		Vector dataSourceVec = new Vector();
		// Load report set
		try {
			// Unlike the two-argument form, the report set is loaded against the named catalog. It
			// is freed before returning, on both the default branch and the normal path.
			JetUUniverse catalog = ReportTools.loadUniverse(catalogName);
			reports = ReportTools.loadReportSet(rpt, null, false, catalog);
		} catch (Exception e) {
			JRLog.error(1, e);
		}
		if (reports != null) {
			switch (nReportType) {
			case 0:
				// .....curr report
				reportIDs = new String[] { reports.getCurReportId() };
				viewIDs = new String[1][];
				viewIDs[0] = reports.getReport(reportIDs[0]).getViews().getAllViewNames();
				break;
			case 1:
				// .....opened reports
				reportIDs = reports.getOpenedRptNames();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			case 2:
				// .....all reports
				reportIDs = reports.getAllReportsName();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			default:
				reports.free();
				reports = null;
				return null;
			}
			// Get all data source names from the report views
			for (int i = 0; i < reportIDs.length; i++) {
				for (int j = 0; j < viewIDs[i].length; j++) {
					JetRptReport report = reports.getReportView(reportIDs[i], viewIDs[i][j]);
					Vector dsVec = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < dsVec.size(); k++) {
						JetRptDataContainer curDSC = (JetRptDataContainer) dsVec.elementAt(k);
						String curDsName = ReportTools.getDataSourceName(curDSC);
						if (curDsName == null)
							continue;
						if (!dataSourceVec.contains(curDsName)) {
							dataSourceVec.add(curDsName);
						}
					}
				}
			}
			baseDSs = new String[dataSourceVec.size()];
			dataSourceVec.copyInto(baseDSs);
			reports.free();
			reports = null;
		}
		return baseDSs;
	}

	/**
	 * Get the data source names of all existed reports in the engine.
	 * @param nReportType - you may define this to get the data source name by type, like opened report, all reports or just the current report.
	 */
	public String[] getAllDataSource(int nReportType) {
		String[] baseDSs = new String[0];
		String[] reportIDs = null;
		String[][] viewIDs = null;
		Vector dataSourceVec = new Vector();
		// The report set is loaded once and cached in getAvailableLocalesOfReport, and later calls
		// reuse it.
		if (this.getAvailableLocalesOfReport == null) {
			try {
				JetUUniverse catalog = this.getCatalog();
				// If no catalog is found, B() is called and the lookup is tried once more.
				if (catalog == null)
					if (B())
						catalog = this.getCatalog();
				this.getAvailableLocalesOfReport = this.createEngineRuntimeInfo(QOIV, null, catalog);
				this.getAvailableLocalesOfReport.setUniverse(catalog);
			} catch (ReadFailureException e) {
				this.B = e;
			} catch (NullPointerException e) {
				//ignore
			}
		}
		// If loading failed, the field stays null and an empty array is returned.
		if (this.getAvailableLocalesOfReport != null) {
			switch (nReportType) {
			case 0:
				// .....curr report
				reportIDs = new String[] { this.getAvailableLocalesOfReport.getCurReportId() };
				viewIDs = new String[1][];
				viewIDs[0] = this.getAvailableLocalesOfReport.getReport(reportIDs[0]).getViews().getAllViewNames();
				break;
			case 1:
				// .....opened reports
				reportIDs = this.getAvailableLocalesOfReport.getOpenedRptNames();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = this.getAvailableLocalesOfReport.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			case 2:
				// .....all reports
				reportIDs = this.getAvailableLocalesOfReport.getAllReportsName();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = this.getAvailableLocalesOfReport.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			default:
				return null;
			}
			// Get all data source names from the report views
			for (int i = 0; i < reportIDs.length; i++) {
				for (int j = 0; j < viewIDs[i].length; j++) {
					JetRptReport report = this.getAvailableLocalesOfReport.getReportView(reportIDs[i], viewIDs[i][j]);
					Vector dsVec = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < dsVec.size(); k++) {
						JetRptDataContainer curDSC = (JetRptDataContainer) dsVec.elementAt(k);
						String curDsName = ReportTools.getDataSourceName(curDSC);
						if (curDsName == null)
							continue;
						if (!dataSourceVec.contains(curDsName)) {
							dataSourceVec.add(curDsName);
						}
					}
				}
			}
			baseDSs = new String[dataSourceVec.size()];
			dataSourceVec.copyInto(baseDSs);
		}
		return baseDSs;
	}

	
	/**
	 * Returns the names of all databases of the given universe, or an empty array
	 * if the universe cannot be loaded.
	 * 
	 * @param universeFileName
	 * @return String[]
	 */
	public static String[] getAllDataSource(String universeFileName)
	{
		JetUUniverse baseUniverse = null;
		String sAllDataSource[] = new String[0];
		try
		{
		    baseUniverse = ReportTools.loadUniverse(universeFileName);
		}
		catch(ReadFailureException ex)
		{
			JRLog.error(1,ex);
		}
		catch(UniverseFileException ex)
		{
			JRLog.error(1,ex);
		}
		
		if (baseUniverse!=null) 
		{
			Vector vTmp = baseUniverse.getAllDatabaseNames();
		    sAllDataSource = new String[vTmp.size()];
		    vTmp.copyInto(sAllDataSource);
		}
		return sAllDataSource;
	}
	
	public Throwable getThreadError() 
	{
		// Once B holds a throwable, later calls return it without asking getBindInfos again.
		if (B==null) {
		    B = getBindInfos.getError();
		}
		return B;
	}
	
	/**
	 * run all reports and record the resulting status
	 */
	public void runAllReport()
	{
		runReport(false);
		if (getThreadError()!=null) {
		    // The status becomes the recorded error's message, or "OK" when nothing was recorded.
		    addListener = getThreadError().getMessage();
		}
		else {
            addListener = "OK";
		}
	}
	
	/**
	 *  run current report
	 */
	public void runCurrentReport()
	{
		check();
		// When check() fails, the run is skipped and the status takes the check's message instead.
		if (!getDataSetInfos)
		{
			addListener = getDataSetInfo;
			return;
		}
		if (JRLog.isTrace(6)) {
		    export = System.currentTimeMillis();
		}
		addFileQuery = false;
		addListener = "Busy";
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "runCurrentReport()");
		}
		try {
		    getExportFormat.runCurrentReport();
		}
		catch(JRScheduleException ex) {
		    B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		else {
		    addListener = "OK";
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "runCurrentReport(), [ELAPSED]:" + (end-start) + "[ms]");
		}
	}
	
	/**
	 *  run the named report
	 *  
	 * @param currentReport
	 */
	public void runReport(String currentReport)
	{
		// The status in getBindInfos is cleared before check() so the new run starts without the
		// previous run's error type.
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos)
		{
			addListener = getDataSetInfo;
			return;
		}
		D = true;
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "runReport(" + currentReport + ")");
		}

		if (JRLog.isTrace(6))
		    export = System.currentTimeMillis();
		RSDInfo info = null;
		try {
		    info = compareTo(currentReport);
			// No report info found: returns with D already set and the status left as it was.
			if (info == null)
			    return;
			getExportFormat.runReport(info);
		}
		catch(NullPointerException ex) {
			// When BIG5() holds, the NullPointerException is recorded as a JRStopEngineException,
			// so the status shows that exception's message; otherwise the raw exception is kept.
			if (BIG5()) B = new JRStopEngineException();
		    else B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		else {
			addListener = "OK";
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
		}
	}
	
	/**
	 * run report and give PLS parameters
	 * 
	 * @param providor
	 * @return boolean
	 */
	public boolean runPLSReportResult(RSDBurstingProvidor providor)
	{
		boolean result = false;
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos)
		{
			addListener = getDataSetInfo;
			return result;
		}
		D = true;
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "runPLSReportResult(" + providor + ")");
		if (JRLog.isTrace(6))
			export = System.currentTimeMillis();
		// This null check comes after check() and the flag updates, so a null providor returns
		// false with D set and the status unchanged.
		if (providor == null)
			    return false;
		try {
			getExportFormat.runPLSReportResult(providor);
		}
		catch(NullPointerException ex)
		{
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		else {
		    addListener = "OK";
		    // True only when the run left no thread error.
		    result = true;
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runPLSReportResult(), [ELAPSED]:" + (end-start) + "[ms]");
		return result;
	}
	
	/**
	 * run the report and save the result
	 */
	@Override
	public void runReport() 
	{
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos) 
		{
			addListener = getDataSetInfo;
			return;
		}
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"runReport()");
		}
		try {
			getExportFormat.runReport();
		}
		catch(NullPointerException ex) {
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		catch(Exception ex) {
			B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		String fileName = UNKNOWN();
		// change output file extension name
		if (getExportFormat.isWls()) {
		    if (!fileName.endsWith("WST"))	{
		        fileName = fileName + ".wst";
		    }
		}
		else {
		    if (!fileName.endsWith(".rst")) {
		        fileName = fileName + ".rst";
		    }
		}
		try {
			// The save runs even when the run recorded an error, and a successful save replaces
			// that error message with "OK". If save returns false, the status keeps its earlier
			// value.
			if (save(fileName)){
				addListener = "OK";	
			}
		}
		catch(Exception ex) {
			addListener = "Error!";
			JRLog.error(1, ex);
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
		}
	}
	
	/**
	 * run the given reports
	 */
	@Override
	public void runReport(Vector currentReports) 
	{
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos) 
		{
			addListener = getDataSetInfo;
			return;
		}
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
		    JRLog.trace(6, "runReport(" + currentReports + ")");
		try {
			getExportFormat.runReport(currentReports);
			// "OK" is set directly after the call without consulting getThreadError. After a
			// NullPointerException the status keeps its previous value.
			addListener = "OK";
		}
		catch(JREngineErrorException ex) {
		    addListener = ex.getMessage();
		    B = ex;
		}
		catch(JRScheduleException ex) {
		    addListener = ex.getMessage();
		    B = ex;
		}
		catch(NullPointerException ex) {
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
	}
	
	/**
	 * run the named reports with their prompt values
	 */
	public void runReport(String reportNames[],Vector prompts[]) 
	{	
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos) 
		{
			addListener = getDataSetInfo;
			return;
		}
		addFileQuery = false;
		addListener = "Busy";
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportInRptSystem()");
		try {
			getExportFormat.runReport(reportNames,prompts);
		}
		catch(JRScheduleException ex) {
		    B = ex;
		}
		catch(NullPointerException ex) {
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		if (getThreadError()!=null) {
			addListener = getThreadError().getMessage();
		}
		else {
	        addListener = "OK";
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
	}
	
	/**
	 * set the universe and keep its catalog key
	 * @param u
	 */
	public void setUniverse(JetUUniverse u)
	{
		getEngineErrorCode = u;
		// A null universe leaves getCurReport holding the previous catalog key.
		if (getEngineErrorCode!=null) {
		    getCurReport = CatalogKeyCreater.createCatalogKey(getEngineErrorCode.getFullFileName());
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, cacheLoadedReports() + "setUniverse & catKey@"+getEngineErrorCode+","+getCurReport);
	}
	
	public void notifyDelete(String objectId)
	{
		getExportFormat.notifyDelete(objectId);
	}
	
	/**
	 * obtain the error code
	 * 
	 * @return the error code
	 */
	public int getEngineErrorCode()
	{
		// Returns 6 when no report set is loaded. Otherwise the current report's code is returned.
		JetRptReportSet rptSet = getExportFormat.getReportSet();
		if (rptSet == null)
			return 6;
		return getEngineErrorCode(rptSet.getCurReportId());
	}
	
	/**
	 * obtain the error code
	 * 
	 * @param strReportName
	 * @return the error code
	 */
	public int getEngineErrorCode(String strReportName)
	{
		JetRptReportSet rptSet = getExportFormat.getReportSet();
		if (rptSet == null)
			return 6;
		JetRptReport report = rptSet.getReport(strReportName);
		// Returns 7 when the report set has no report with this name.
		if (report == null)
			return 7;
		String  strViewName = report.getCurViewName();
		return getExportFormat.getEngineErrorCode(strReportName , strViewName);
	}
	
	/**
	 * get list of parameters
	 * 
	 * @param report
	 * @param universeName
	 * @return list of parameters
	 */
	public Vector getParameters(JetRptReportSet report, String universeName)
	{
		return getParameters(report, universeName, 1);
	}
	
	/**
	 * get list of parameters
	 * 
	 * @param report
	 * @param universeName
	 * @param cacheType
	 * @return list of parameters
	 */
	public Vector getParameters(JetRptReportSet report, String universeName, int cacheType)
	{
		JetUUniverse universe = null;
        try {
            // A load failure is recorded in B, but the call still goes on and sets a null universe
            // on the report.
            universe = ReportTools.loadUniverse(universeName);
        }
        catch(ReadFailureException e) {
        	B = e;
        }
        catch(UniverseFileException ex) {
        	B = ex;
        }
        getExportFormat.setReportSet(report);
        report.setUniverse(universe);
        return getExportFormat.getParameters(cacheType);
	}
	
	/**
	 * utility function used by export functions in JREngine
	 * 
	 * @param exportInfo
	 * @return the communicator of the report to export, or null
	 */
	private Communicator clearMem(ExportInfo exportInfo)
	{
	    return clearMemory(exportInfo, true);
	}
	
	/**
	 * used by export functions
	 * 
	 * @param exportInfo
	 * @param clearTempListener
	 * @return the communicator of the report to export, or null
	 */
	private Communicator clearMemory(ExportInfo exportInfo, boolean clearTempListener)
	{
		String rptName = exportInfo.getReportName();
		String viewName = exportInfo.getViewName();
		String rstName = exportInfo.getRstName();
		Communicator rst = null;
		if (rstName != null) 
		{
			int pageNums[] = exportInfo.getPageNums();
			try
			{
			    rst = getCommunicator(rstName, pageNums, rptName, viewName);					
			}
			catch(IOException ex)
			{
				B = ex;
				GetCurrentUniverse(ex);
			}
		}
		else 
		{
			if (rptName==null) 
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return null;
				rptName = rptSet.getCurReportId();
				if (viewName == null) {
				    viewName = rptSet.getReport(rptName).getCurViewName(); 
				}
			}
			if (viewName == null)
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return null;
				viewName = rptSet.getReport(rptName).getCurViewName();
			}
			rst = getCommunicator(rptName, viewName, clearTempListener);
		}
		return rst;
	}

	

	
	
	/**
	 * exports a report to PDF format
	 * @param exportInfo
	 * @param pdfParam
	 * @return true if successful
	 */
	@Override
	public boolean exportToPDF(ExportInfo exportInfo, PDFParameter pdfParam)
	{
	    // getFullFileName is set for the time of the export. It is reset when no communicator is
	    // found and again at the end.
	    getFullFileName = copyInto(3) ;
		Communicator rst = clearMem(exportInfo);
		if (rst == null) {
			getFullFileName = null;
		    return false;
		}
		I(exportInfo.getReportName(), null);
		checkToken(rst);
		String expFileName = exportInfo.getFileName();
		OutputStream stream = exportInfo.getStream();
		boolean result = true;
		
		I(rst);
		if(getBindInfos.getErrorType() == 1)
		{
		    return false;
		}
		if(deleteWherePortion != null)
		{
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		if (expFileName != null) 
		{			
			try
			{
				Timestamp startTime = new Timestamp(start);
				String strLog = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6,strLog + "Export pdf at@" + startTime);				
				// The list from the file export is kept in clearStatus.
				List list = ExportEngine.exportToPDFFile(rst, expFileName, pdfParam, contains());
				clearStatus = new Vector(list);
				long end = System.currentTimeMillis();
				startTime = new Timestamp(end);//reused as end time
				if (JRLog.isTrace(4))
					JRLog.trace(4, strLog+"SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
				if ((getThreadError()!=null))
				{
					addListener = getThreadError().getMessage();
					// Only error type 1 makes the export fail. Other recorded errors change the
					// status message but keep true.
					if (getBindInfos.getErrorType() == 1)
						result = false;						
				}
				else
				{
					addListener = "OK";
				}	
			}
			catch(Throwable ex)
			{
				B = ex;
				GetCurrentUniverse(ex);
				result = false;
			}
		}
			// This is not an else branch. When both a file name and a stream are given, the stream
			// export also runs after the file export, and either failure makes the result false.
			if (stream !=null)
			{
				try
				{
					Timestamp startTime = new Timestamp(start);
					String strLog = cacheLoadedReports();
					if (JRLog.isTrace(6))
						JRLog.trace(6, strLog + "Export pdf stream at@" + startTime);
					ExportEngine.exportToPDFStream(rst,stream,pdfParam,contains());
					long end = System.currentTimeMillis();
					startTime = new Timestamp(end); //reused as end time
					if(JRLog.isTrace(4))
					    JRLog.trace(4, strLog + "SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
					if (getThreadError()!=null)
					{
						addListener = getThreadError().getMessage();
						if (getBindInfos.getErrorType() == 1)
							result = false;
					}
					else 
					{
						addListener = "OK";		
					}
				}
				catch(Throwable ex)
				{
					B = ex;
					GetCurrentUniverse(ex);
					result = false;
				}
			}
		if (deleteWherePortion != null)
		{
			long escaped = System.currentTimeMillis() - start;
			deleteWherePortion.checkToken(this, escaped, false);			
		}
		getFullFileName = null;
		Z(exportInfo.getReportName(), null);
		return result;
	}
	
    private boolean exportToPdf(Hashtable parm)
    {
		// rst_file_name takes priority over rpt_name. In that case getFullFileName is not set and
		// I(strRptName, null) is not called.
		String strRptName = (String)parm.get("rpt_name");
		String strViewName = (String)parm.get("view_name");
		String strRstName = (String)parm.get("rst_file_name");
		Communicator rst = null;
		if (strRstName!=null) 
		{
			int[] pageNums = (int[])parm.get("page_num");
			try
			{ 	
				rst = getCommunicator(strRstName, pageNums, strRptName, strViewName);
			} 
            catch (IOException e)
			{
				B = e;
            }
		}
        else 
		{	
			getFullFileName = I(strRptName, 3);
			rst = getCommunicator(strRptName, strViewName);
			if (rst!=null) 
			{
				I(strRptName, null);
            }
		}
		if (rst == null)
		{
			getFullFileName = null;
			return false;
		}
        String strExpFileName = (String) parm.get("export_file_name");
        OutputStream stream = (OutputStream) parm.get("export_stream");

        boolean bNoMargin = Tools.parseBoolean((String)parm.get("b_no_margin"), false);

        boolean bPrintMode = Tools.parseBoolean((String)parm.get("b_print_mode"), false);

        // The default is 20. A non-numeric compress_image value throws NumberFormatException from
        // parseInt.
        int compressImage = 20;
        String strCompressImage = (String)parm.get("compress_image");
        if (strCompressImage != null) 
		{
            compressImage = Integer.parseInt(strCompressImage);
        }

        boolean bTransparent = Tools.parseBoolean((String)parm.get("b_transparent"), false);

        boolean bToc = Tools.parseBoolean((String)parm.get("b_toc"), false);

        boolean bDrill = Tools.parseBoolean((String)parm.get("b_drill"), false);

		// The password is read under the key "parssword"; callers must put it under that exact
		// key.
		String password = (String) parm.get("parssword");
		
		// Page selections apply only to the stream export. b_print_mode and b_drill apply only to
		// the file export.
		int[] selPages = (int[])parm.get("page_number_list");
		int[][] rangePages = (int[][])parm.get("page_number_range");
		
		
		boolean result = false;
		if (strExpFileName!=null) 
		{
            result = exportToPdf(rst, strExpFileName, bNoMargin, bPrintMode, compressImage, bTransparent, bToc, bDrill, password);
			// Unlike exportToPDF, a failed file export returns at once, so the stream export is
			// not attempted.
			if (!result)
			{
				getFullFileName = null;
				Z(strRptName, null);
				return false;
			}
		}
		if (stream!=null) 
		{
            result = exportToPdf(rst, stream, bNoMargin, compressImage, bTransparent, bToc, password,selPages, rangePages);
        }

		getFullFileName = null;
		Z(strRptName, null);
        return result;
    }
	
	
	
	/**
	 * exports a report to Excel format
	 * @param exportInfo
	 * @param xlsParam
	 * @return true if successful
	 */
	@Override
	public boolean exportToXls(ExportInfo exportInfo, ExcelParameter xlsParam)
	{
		String strRptName = exportInfo.getReportName();
		String strViewName = exportInfo.getViewName();
		String strRstName = exportInfo.getRstName();
		Communicator rst = null;
		if (strRstName!=null) 
		{
			int[] pageNums = exportInfo.getPageNums();
			try
			{
			    rst = getCommunicator(strRstName, pageNums, strRptName, strViewName);
    		}
			catch (IOException e)
			{
				B = e;
				GetCurrentUniverse(e);
			}
		}
		else 
		{
			if (strRptName==null) 
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return false;
				strRptName = rptSet.getCurReportId();
				if (strViewName == null) {
				    strViewName = rptSet.getReport(strRptName).getCurViewName(); 
				}
			}
			if (strViewName == null)
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return false;
				strViewName = rptSet.getReport(strRptName).getCurViewName();
			}			
			// Here checkToken(rst) runs only when exporting by report name, not from an rst file.
			getFullFileName = I(strRptName, 7);
			rst = getCommunicator(strRptName, strViewName);
			if (rst!=null) 
			{
				I(strRptName, null);
				checkToken(rst);
			}
		}
		if (rst == null)
		{
		    getFullFileName = null;
			return false;
		}
		String expFileName = exportInfo.getFileName();
		OutputStream stream = exportInfo.getStream();
		// The result starts false, so it becomes true only on a completed export.
		boolean result = false;
		I(rst);
		if (getBindInfos.getErrorType() == 1)
			return false;
		if (deleteWherePortion != null) 
		{
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		if (expFileName != null) 
		{
			try
			{
				Timestamp startTime = new Timestamp(start);
				String strLog = cacheLoadedReports();
				if(JRLog.isTrace(6))
					JRLog.trace(6, strLog +"Export excel at@" + startTime);
				List list = null;
				list = ExportEngine.exportToExcelFile(rst, expFileName, xlsParam, contains());
				// The list from the file export is kept in clone.
				clone = new Vector(list);
				long end = System.currentTimeMillis();
				startTime = new Timestamp(end);//reused as end time
				if (JRLog.isTrace(4))
					JRLog.trace(4, strLog +"SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
				// -1 means no error is recorded. Any other type except 1 still counts as success,
				// with the error message as status.
				if (getBindInfos.getErrorType() != -1)
				{
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() != 1)
						result = true;
				}
				else
				{
					addListener = "OK";
					result = true;
				}					
			}
			catch(Throwable ex)
			{
				B = ex;
				GetCurrentUniverse(ex);
				result = false;
			}
		}
		if (stream !=null) 
		{
			try
			{
				Timestamp startTime = new Timestamp(start);
				String strLog = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, strLog + "Export excel stream at@" + startTime);
			    ExportEngine.exportToExcelStream(rst,stream,xlsParam,contains());
				long end = System.currentTimeMillis();
				startTime = new Timestamp(end);//reused as end time
				if (JRLog.isTrace(4))
					JRLog.trace(4, strLog + "SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
				if (getBindInfos.getErrorType() != -1)
				{
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() != 1)
						result = true;
				}
				else
				{
					addListener = "OK";
					result = true;
				}
			}
			catch(ExpException e) 
			{
				// This path returns before the shared end steps, so it resets getFullFileName and
				// calls Z itself.
				B = e;
				GetCurrentUniverse(e);
				getFullFileName = null;
				Z(strRptName, null);
				return false;
			}
			catch (JRStopEngineException e)
			{
				// Other exceptions from the stream export are not caught here; they leave the
				// method.
				return false;
			}
		}
		if (deleteWherePortion != null) 
		{
			long escaped = System.currentTimeMillis() - start;
			deleteWherePortion.checkToken(this, escaped, false);			
		}
		getFullFileName = null;
		Z(strRptName, null);
		return result;
	}

    /**
     * Clears the throwable kept by a previous failed operation.
     */
    void J() {
        B = null;
    }

    boolean S() {
        return cacheLoadedCatalogs;
    }

    boolean A() {
        return elements;
    }

    Hashtable E() {
        return getAvailableQueryFields;
    }

    Hashtable G() {
        return getAvailableWherePortions;
    }

    /**
     * Methods that delegate to getExportFormat require it to be non-null. It starts as null.
     */
    public void setOnDemandReport(boolean onDemand) {
        getExportFormat.setOnDemand(onDemand);
    }

    public String[] getAvailableDrillMappingName(String rptName, JetRptObject object) {
        return getExportFormat.getDrillMappingNames(rptName, object);
    }

    /**
     * Returns the user name and password of the JDBC connection of the given data source
     * in the catalog file, or null if it can not be resolved.
     */
    public static String[] getUserInfo(String universeFile, String dataSource) {
        JetUUniverse universe;
        try {
            universe = ReportTools.loadUniverse(universeFile);
        } catch (ReadFailureException e) {
            // Catalog read errors are logged at level 1 and turned into a null result.
            JRLog.error(1, e);
            return null;
        } catch (UniverseFileException e) {
            JRLog.error(1, e);
            return null;
        }
        if (universe != null) {
            JetUDatabase database;
            // A null or empty data source name falls back to the no-argument getDatabase().
            if (dataSource != null && dataSource.length() != 0) {
                database = universe.getDatabase(dataSource);
            } else {
                database = universe.getDatabase();
            }
            if (database != null) {
                JetUConnection connection = database.getConnection();
                // Only JDBC connections give credentials. Any other connection type ends in null.
                if (connection instanceof JetUJDBCConnection) {
                    // Index 0 holds the user and index 1 the password.
                    String[] userInfo = new String[2];
                    userInfo[0] = ((JetUJDBCConnection) connection).user.get();
                    userInfo[1] = ((JetUJDBCConnection) connection).password.get();
                    return userInfo;
                }
            } else if (JRLog.isTrace(6)) {
                JRLog.trace(6, "JREngine getUserInfo: void datasource name " + dataSource);
            }
        }
        return null;
    }

    /**
     * Returns the user name and password of the JDBC connection of the given data source
     * in the catalog bound to the report set file, or null if it can not be resolved.
     */
    public static String[] getUserInfoByReport(String rptSetFile, String dataSource) {
        JetUUniverse universe = null;
        JetRptReportSet p = null;
        // A null or empty path skips loading, leaves universe null and ends in null.
        if (rptSetFile != null && rptSetFile.length() > 0) {
            try {
                p = ReportTools.loadReportSet(rptSetFile, null, false, null);
            } catch (ReadFailureException e) {
                // Load failures, including a NullPointerException from the loader, are reported as
                // null rather than thrown.
                return null;
            } catch (NullPointerException e) {
                return null;
            }
            if (p != null && p.getBindUniverse() != null) {
                universe = p.getBindUniverse();
            }
        }
        if (universe != null) {
            JetUDatabase database;
            if (dataSource != null && dataSource.length() != 0) {
                database = universe.getDatabase(dataSource);
            } else {
                database = universe.getDatabase();
            }
            if (database != null) {
                JetUConnection connection = database.getConnection();
                if (connection instanceof JetUJDBCConnection) {
                    String[] userInfo = new String[2];
                    userInfo[0] = ((JetUJDBCConnection) connection).user.get();
                    userInfo[1] = ((JetUJDBCConnection) connection).password.get();
                    // Every exit after a successful load must free the report set. The JDBC
                    // success path frees it here, and all other paths fall through to the free
                    // below.
                    p.free();
                    p = null;
                    return userInfo;
                }
            }
        }
        if (p != null) {
            p.free();
            p = null;
        }
        return null;
    }

    /*
     * Checks whether a dataset used by the selected reports has security parameters.
     * type: 0 = current report, 1 = opened reports, 2 = all reports.
     */
    private boolean clearStatus(JetRptReportSet p, int type) {
        // Starts empty so that an unknown type checks nothing and returns false.
        String[] names = new String[0];
        switch (type) {
        case 0:
            names = new String[1];
            names[0] = p.getCurReportId();
            break;
        case 1:
            names = p.getOpenedRptNames();
            break;
        case 2:
            names = p.getAllReportsName();
            break;
        default:
            break;
        }
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        for (int k = 0; k < names.length; k++) {
            List list = reportLogic.getUsedDataSet(p.getReport(names[k]));
            Vector usedDataSet = new Vector(list);
            if (!usedDataSet.isEmpty()) {
                for (int i = 0; i < usedDataSet.size(); i++) {
                    JetRptDataSet dataSet = (JetRptDataSet) usedDataSet.get(i);
                    JRecordSecurityContainer recContainer;
                    try {
                        // A data set whose security container cannot be parsed is skipped, and
                        // checking continues with the next one.
                        recContainer = new JRecordSecurityContainer(getCatalog(), dataSet, Z, exportToXML,
                                fillRptSetEngineInfo);
                    } catch (ParseException pe) {
                        continue;
                    }
                    // Returns on the first data set with security parameters, without looking at
                    // the rest.
                    if (recContainer.hasParameters()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Type 2 checks all reports in the set.
     */
    public boolean hasReportParam() {
        return hasReportParam(2);
    }

    public boolean hasReportParam(int type) {
        // A runtime report set that is already present is used as is and never freed here.
        // Otherwise the set is loaded from QOIV and freed on each return. Security parameters are
        // checked before report parameters.
        if (getAvailableLocalesOfReport != null) {
            if (clearStatus(getAvailableLocalesOfReport, type)) {
                return true;
            }
            List list = clearReferedBy(getAvailableLocalesOfReport, type);
            if (list != null && list.size() > 0) {
                return true;
            }
        } else if (QOIV != null && !QOIV.equals("")) {
            try {
                // Nothing is loaded when B() returns false.
                if (!B()) {
                    return false;
                }
                JetRptReportSet p = createEngineRuntimeInfo(QOIV, null, getCatalog());
                p.setUniverse(getCatalog());
                if (p == null) {
                    return false;
                }
                if (clearStatus(p, type)) {
                    p.free();
                    return true;
                }
                List list = clearReferedBy(p, type);
                if (list == null || list.size() <= 0) {
                    p.free();
                    return false;
                }
                p.free();
                return true;
            } catch (ReadFailureException ex) {
                // The failure is kept in B for later retrieval (J clears it), and addListener
                // carries a message naming the file.
                B = ex;
                if (JRLog.isError(2)) {
                    JRLog.error(2, ex);
                }
                addFileQuery = false;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                return false;
            }
        }
        return false;
    }

    /*
     * Returns the parameters of the selected reports.
     * type: 0 = current report, 1 = opened reports, 2 = all reports.
     */
    private List clearReferedBy(JetRptReportSet p, int type) {
        // For an unknown type names stays null, and an empty list is passed to getParameters.
        String[] names = null;
        switch (type) {
        case 0:
            names = new String[1];
            names[0] = p.getCurReportId();
            break;
        case 1:
            names = p.getOpenedRptNames();
            break;
        case 2:
            names = p.getAllReportsName();
            break;
        default:
            break;
        }
        List list = new ArrayList();
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                list.add(names[i]);
            }
        }
        return ObjectLogicFactory.getReportSetLogic().getParameters(p, list);
    }


    /**
     * A ReadFailureException is rethrown, but a NullPointerException during loading yields null. A
     * set with no report names also yields null, not an empty vector.
     */
    public static Vector getReportsOfReportSet(String rptSetFile)throws ReadFailureException{
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine getReportsOfReportSet:" + rptSetFile);
        }
        JetRptReportSet p = null;
        try {
        p = ReportTools.loadReportSet(rptSetFile,null,false,JetUUniverse.GetCurrentUniverse());
        }catch (ReadFailureException ex ){
            throw ex;
        }catch (NullPointerException e){
             return null;
        }
        String[] reportNames = p.getAllReportsName();
        if (reportNames==null) {
            p.free();
            p = null;
            return null;
        }
        Vector result = new Vector();
        ObjectLogicFactory.getReportLogic();
        for(int i=0;i<reportNames.length;i++){
            ReportInfo ri = getReportInformation(p.getReport(reportNames[i]),JetUUniverse.GetCurrentUniverse());
            // Only the entry whose name equals the current report id receives I(0).
            if (p.getCurReportId().equals(reportNames[i])) {
                ri.I(0);
            }
            result.addElement(ri);
        }
        p.free();
        p = null;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,"End of JREngine getReportsOfReportSet:" + rptSetFile);
        }
        return result;
    }

    public static ReportInfo getReportInformation(JetRptReport report,JetUUniverse universe) {

        String rptName = report.getCurViewName();

        String rptDesc = report.getDescription();
        String rptInstName = report.getInstName();
        String rptDispName = report.getDisplayName();
        String viewDispName =report.getCurrentViewObject().getDisplayName();
        int hasCRS = 0;
        // Status 0 becomes 1 and every other status becomes 2, so callers only ever see 1 or 2
        // here. For example, 0 gives 1 and 3 gives 2. getReportInfo passes the raw status through
        // instead.
        if (report.getStatus() == 0) {
            hasCRS = 1;
        } else {
            hasCRS = 2;
        }
        ReportInfo ri = new ReportInfo(rptInstName,rptName,rptDesc,hasCRS);
        ri.setRptDisplayName(rptDispName);
        ri.I(viewDispName);
        ri.I(((JetBoolean) report
                .nameToProperty("PrecisionSensitive")).get());
         ri.Z(report.getExportFormat());
        ri.I(report.getExportOptionProperties());

        // Each name in C must resolve to a JetStringList property, or the cast throws. The index k
        // travels with the value, so the order of C is part of the contract.
        for (int k = 0; k < C.length; k++) {
            JetStringList slist = (JetStringList) report
                    .nameToProperty(C[k]);

            ri.I(k, slist.get());
        }
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        ri.I(reportLogic.getBurstingSchemas(report));

        // Column and record security flags are only set when a universe is given. With a null
        // universe they are left untouched, while page-level security below is still set.
        if(universe != null) {

                List usedDataSet = reportLogic.getUsedDataSet(report);
                Vector datasetFields = new Vector(usedDataSet);
                DataSetLogic dataLogic = ObjectLogicFactory.getDataSetLogic();
                if (!datasetFields.isEmpty()) {
                    // Each loop stops at the first data set that has the feature. The column and
                    // record checks are independent, so one can be true without the other.
                    for (int i = 0; i < datasetFields.size(); i++) {
                        if (dataLogic.hasColSec((DataSet)datasetFields.get(i))){
                            ri.C(true);
                            break;
                        }
                    }

                    for (int i = 0; i < datasetFields.size(); i++) {
                        if (dataLogic.hasRecSec((DataSet)datasetFields.get(i))) {
                            ri.B(true);
                            break;
                        }
                    }
               }
         }

        ri.Z(ObjectLogicFactory.getReportLogic().hasPageLevelSecurity(report));

        if(JRLog.isTrace(6)){
              JRLog.trace(6,"JREngine getReportInformation():"+ri);
        }
        return ri;
    }

    public static ReportInfo getReportInfo(JetRptReport report,JetUUniverse universe) {

        String rptName = report.getCurViewName();

        String rptDesc = report.getDescription();
        String rptInstName = report.getInstName();
        String rptDispName = report.getDisplayName();
        String viewDispName =report.getCurrentViewObject().getDisplayName();
        // Unlike getReportInformation, the status is passed through unchanged, so any value the
        // report holds reaches ReportInfo.
        int hasCRS = report.getStatus();
        ReportInfo ri = new ReportInfo(rptInstName,rptName,rptDesc,hasCRS);
        ri.setRptDisplayName(rptDispName);
        ri.I(viewDispName);
        ri.I(((JetBoolean) report
                .nameToProperty("PrecisionSensitive")).get());
        ri.Z(report.getExportFormat());
        ri.I(report.getExportOptionProperties());
        // Each name in C must resolve to a JetStringList property, and k is passed along, so the
        // order of C matters.
        for (int k = 0; k < C.length; k++) {
            JetStringList slist = (JetStringList) report
                    .nameToProperty(C[k]);
            ri.I(k, slist.get());
        }
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        ri.I(reportLogic.getBurstingSchemas(report));
        if(universe != null) {
                List list = reportLogic.getUsedDataSet(report);
                Vector usedDataSets = new Vector(list);
                DataSetLogic dataLogic = ObjectLogicFactory.getDataSetLogic();
                if (!usedDataSets.isEmpty()) {
                    for (int i = 0; i < usedDataSets.size(); i++) {
                        if(dataLogic.hasColSec((DataSet)usedDataSets.get(i))){
                            ri.C(true);
                            break;
                        }
                    }
                    for (int i = 0; i < usedDataSets.size(); i++) {
                        if ( dataLogic.hasRecSec((DataSet)usedDataSets.get(i))) {
                            ri.B(true);
                            break;
                        }
                    }
                }
        }

        ri.Z(ObjectLogicFactory.getReportLogic().hasPageLevelSecurity(report));
        if(JRLog.isTrace(6)){
              JRLog.trace(6,"JREngine getReportInfo:"+ri);
        }
        return ri;
    }

    public static Vector getReportsOfReportSet(String universeFile,String rptSetFile)throws ReadFailureException{
        if(JRLog.isTrace(6)){
              JRLog.trace(6,"JREngine getReportsOfReportSet:"+rptSetFile+","+universeFile);
        }
        JetRptReportSet p = null;
        JetUUniverse universe = null;
        try {
            universe = ReportTools.loadUniverse(universeFile);
            p = ReportTools.loadReportSet(rptSetFile,null,false,universe);
            // The universe is attached right after loading. It is detached again before free() at
            // the end, and this order is kept on the normal path.
            p.setUniverse(universe);
        }catch(ReadFailureException ex){
            throw ex;
        }catch(Exception e){
            return null;
        }
        String[] reportNames = p.getAllReportsName();
        if (reportNames==null) {
            p.free();
            p = null;
            return null;
        }
        Vector result = new Vector();
        ObjectLogicFactory.getReportLogic();
        for(int i=0;i<reportNames.length;i++){
            ReportInfo ri = getReportInformation(p.getReport(reportNames[i]),universe);
            if (p.getCurReportId().equals(reportNames[i])) {
                ri.I(0);
            }
            result.addElement(ri);
        }
        p.setUniverse(null);
        p.free();
        p = null;
        if(JRLog.isTrace(6)){
              JRLog.trace(6,"End of JREngine getReportsOfReportSet:"+rptSetFile);
        }
        return result;
    }

    public Vector getReportsOfReportSet() throws ReadFailureException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine getReportsOfReportSet:");
        }
        Vector result = new Vector();
        JetRptReportSet p = null;
        // When no catalog is present yet, it is read again only if B() returns true.
        JetUUniverse universe = getCatalog();
        if(universe == null) {
            if (B()) {
                universe = getCatalog();
            }
        }

        // Without a runtime report set, a private copy is loaded, detached from the universe and
        // freed. The shared one in the else branch must not be freed.
        if(getAvailableLocalesOfReport == null) {
            try {
                p = createEngineRuntimeInfo(QOIV, null, universe);
                p.setUniverse(universe);
            }catch(ReadFailureException ex){
                throw ex;
            }catch(NullPointerException ne){
                return null;
            }
            if (p==null)return null;
            String[] reportNames = p.getAllReportsName();
            if (reportNames==null) {
                p.free();
                p = null;
                return null;
            }

            ObjectLogicFactory.getReportLogic();

            for(int i=0;i<reportNames.length;i++){
                ReportInfo ri = getReportInformation(p.getReport(reportNames[i]),universe);
                if (p.getCurReportId().equals(reportNames[i])) {
                    ri.I(0);
                }
                result.addElement(ri);
            }
            p.setUniverse(null);
            p.free();
            p = null;
        }else {
            // reuse the runtime report set which is shared by the report engine
            String[] reportNames = getAvailableLocalesOfReport.getAllReportsName();
            // The shared set gives null, not an empty vector, when it has no report names.
            if (reportNames==null)return null;
            for(int i=0;i<reportNames.length;i++){
                ReportInfo ri = getReportInformation(getAvailableLocalesOfReport.getReport(reportNames[i]),universe);
                if (getAvailableLocalesOfReport.getCurReportId().equals(reportNames[i])) {
                    ri.I(0);
                }
                result.addElement(ri);
            }
        }
       if (JRLog.isTrace(6)) {
           JRLog.trace(6, "End of JREngine getReportsOfReportSet:");
       }
       return  result;
    }

       /**
        * Get the report information stored in a result file.
        * @param querySrc the path of the result file.
        * @return the Vector of ReportInfo elements
        */
       public Vector getReportsOfResult(String querySrc){
           Vector retVec = new Vector();
                try {
                    RSTLoadControler cont = new RSTLoadControler(querySrc);
                    cont.openFile();
                    Map reportInfos = cont.getReportInfos();
                    Map reportAttachInfo = cont.getReportAttachInfo();
                    for (String rptName : (Set<String>) reportInfos.keySet()) {
                        ReportInfo ri = null;
                        String dispName = null;
                        String viewName = null;
                        // The "noReportSet" key gets no view name and no display name lookup.
                        if(rptName.equals("noReportSet")) {
                            viewName = null;
                        } else {
                            Vector viewInfo = (Vector)reportInfos.get(rptName);
                            Vector attachInfos = (Vector)reportAttachInfo.get(rptName);
                            if(attachInfos != null && attachInfos.size() > 0) {
                                // Only the first element of the first attach entry is used as the
                                // display name. Likewise only the first view entry's first element
                                // is used as the view name.
                                String[] nameInfo = (String[])attachInfos.get(0);
                                dispName = nameInfo[0];
                            }
                            if(viewInfo != null && viewInfo.size() > 0) {
                                String[] nameInfo = (String[])viewInfo.get(0);
                                viewName = nameInfo[0];
                            }
                        }
                        // Entries read from a result file carry no description and a status of -1.
                        ri = new ReportInfo(rptName,viewName,null,-1);
                        if(dispName != null) {
                            ri.setRptDisplayName(dispName);
                        }
                        retVec.addElement(ri);
                    }
                    cont.clear();
                } catch (VersionException ve) {
                    JRLog.error(1, ve);
                } catch (IOException ie) {
                    JRLog.error(1, ie);
                }
            return retVec;
       }

    private BreakPoint getExportOptionProperties = null;

    void I(BreakPoint breakPoint) {
        this.getExportOptionProperties = breakPoint;
    }

    public BreakPoint getBreakPoint() {
        return getExportOptionProperties;
    }

    public void printReportJDK14(boolean paint, boolean display, JReportPrintListener listener, String listerInfo, Vector customMediaSizes, Vector customTrayInfo,String trayName) throws NoSuchPrintAttributeException {
            Communicator communicator = getCommunicator();
            // Without a communicator nothing is printed and no exception is raised.
            if(communicator != null) {
                try {
                    // If the JDK 1.4 print classes cannot be loaded, printing falls back to the
                    // JDK 1.2 viewer. That fallback does not receive the listener, the custom
                    // media sizes, the tray info or the tray name.
                    JReportSwingPrinter.printJDK14(append,communicator, paint,display,listener,false,listerInfo,customMediaSizes,customTrayInfo,trayName);
                } catch (NoClassDefFoundError ncd) {
                    JReportSwingPrintViewer_JDK12.print(
                            append,
                            communicator,
                            null,
                            true,
                            null,
                            display,
                            null,
                            false,
                            true,
                            listerInfo);
                }
            }
    }

    // checks whether the running Java version is at least 1.4.0
    private static boolean cloneRSTFile() {
        // The comparison is lexical on the version string. For example, "1.4.2" and "1.6.0" pass,
        // "1.3.1" fails. If the property contains "version", only the text from there on is
        // compared.
        String jversion = System.getProperty("java.version");
        int pos = jversion.indexOf("version");
        if ( pos!= -1) {
            jversion = jversion.substring(pos);
        }
        return (jversion.compareTo("1.4.0") >= 0); 
    }
    
    public static Vector getAllMediaTray(String queryString) throws NoSuchPrintAttributeException {
        Vector v = new Vector();
        // Below 1.4 an empty vector is returned instead of querying trays.
        if(cloneRSTFile()) {
            v = JReportSwingPrintViewer_JDK14.getAvailableMediaTray(queryString);
        }
        return v;
    }

    public JRptSetEngine getRptSetEngine() {
        return getExportFormat.getSetEngine();
    }

    public boolean createLinkedReportEngine(LinkInfo link,JReportEngine linkedEngine) {
        try {
            return getExportFormat.prepareLink(link, linkedEngine);
        } catch (JRScheduleException e) {
            return false;
        }
    }

    public boolean createDetailReportEngine(MasterDetailInfo link, JReportEngine detailEngine) {
        try {
            return getExportFormat.prepareMasterDetail(link, detailEngine);
        } catch (JRScheduleException e) {
            return false;
        }
    }

    /**
     * Exports either from a result file (rst_file_name given, pages taken from page_num) or from a
     * report name. getFullFileName is set on the report-name path and reset to null on every exit.
     */
    private boolean exportToXls(Hashtable para) {
        String rptName = (String) para.get("rpt_name");
        String viewName = (String) para.get("view_name");
        String rst = (String) para.get("rst_file_name");
        Communicator comer = null;
        if (rst != null) {
            // page_num must be an int[] or the cast throws.
            int[] rptNumber = (int[]) para.get("page_num");
            try {
                comer = getCommunicator(rst, rptNumber, rptName,viewName);
            } catch (IOException e) {
                B = e;
                comer = null;
            }

        } else {
            getFullFileName = I(rptName, 7);
            comer = getCommunicator(rptName,viewName);

            if(comer!=null) {
                I(rptName,null);
            }
        }

        if (comer == null) {
            getFullFileName = null;
            return false;
        }

        String savePath = (String) para.get("export_file_name");
        OutputStream stm = (OutputStream) para.get("export_stream");

        // b_word_wrap is parsed as an integer line count. Absent means 0, and non-numeric text
        // throws NumberFormatException.
        String lineNoStr = (String) para.get("b_word_wrap");

        int lineNo = 0;
        if (lineNoStr != null) {
            lineNo = Integer.parseInt(lineNoStr);
        }

        // b_biff8 and b_share_label default to false when absent.
        boolean usesBIFF8 = Tools.parseBoolean(((String) para.get("b_biff8")), false);
        boolean result = false;

        String paramStr = (String)para.get("param");
        int param= 0;
        // Absent param means 0, and non-numeric text throws NumberFormatException.
        if(paramStr != null) {
            param = Integer.parseInt(paramStr);
        }
        boolean shareName = Tools.parseBoolean((String) para.get("b_share_label"), false);
        // The file export runs first, and if it fails the stream is not written. When both targets
        // are given, the stream result decides the return value. When neither is given, the result
        // is false.
        if (savePath != null) {
            result = exportToXls(comer, savePath, lineNo, usesBIFF8,param,shareName);
            if (!result) {
                getFullFileName = null;
                Z(rptName,null);
                return false;
            }
        }
        if (stm != null) {
            result = exportToXls(comer, stm, lineNo,param,shareName);
        }
        getFullFileName = null;
        Z(rptName,null);
        return result;
    }

     /**
      * Same as the two-argument form with an empty string.
      */
     void I(Throwable ex) {
        I(ex, "");
    }

	/**
	 * Loads an RSD file into a new RSDInfo and returns null if the file's version cannot be read.
	 * The loader is kept on the returned info and also stays open in getCachedRptNames under the
	 * file name. Loading the same file again adds a second loader to that file's list rather than
	 * replacing the first.
	 */
	private RSDInfo compareTo(String rsdFileName){
		
		RSDInfo rsdInfo = new RSDInfo();

		RSDLoadControler rsdFile = null;
		try{
			rsdFile = new RSDLoadControler(rsdFileName);
			rsdInfo.setLoader(rsdFile);
			
			rsdFile.openFile();
			String[] rptNames = rsdFile.getReportNames();

			//get imgMappingTable
			rsdInfo.setImgMappingTable(rsdFile.getImages());

			//get report names
			rsdInfo.setRptSetNames(rptNames);

			//get universe
			rsdInfo.setUniverse(rsdFile.getUniverse());

			//get report info
			Map rptsInfo = rsdFile.getRptInfo(0);
			// Index 0 is the main report. Its report-to-views map drives the NLS and precision
			// pass at the end.
			rsdInfo.setMainRptInfo(rptsInfo);
			
			//get parameter Info;
			rsdInfo.setParameter(rsdFile.getParameters());

			//get report set
			rsdInfo.setMainReportSet(rsdFile.getReportSet(0));
			// There is one report set per report name, so getReportNames() fixes the size of both
			// arrays below.
			JetRptReportSet[] rptSets = new JetRptReportSet[rptNames.length];
			for (int i = 0; i < rptSets.length; i++) {
				//get report set
				rptSets[i] = rsdFile.getReportSet(i);				
			}
			rsdInfo.setRptSets(rptSets);			
			//userId
			rsdInfo.setUserId(rsdFile.getUserID());

	        //get denied bc
			String[] deniedBcList = rsdFile.getBCRCPermissionNames(1);
			if(deniedBcList != null) rsdInfo.setDeniedBLNames(1, deniedBcList);
			
			Map[] clss = new Map[rptNames.length];
			for (int i = 0; i < rptNames.length; i++) {
				Vector bcNames = rsdFile.getDataSetInfo(i);
				Map clsInfo = new Hashtable();
				for(int m = 0; m < bcNames.size(); m++) {
					CLSInfo clsi = rsdFile.getCLSInfos(i, (String)bcNames.get(m));
					// Data sets without CLS info are left out of the map instead of being stored
					// as null.
					if(clsi != null) clsInfo.put(bcNames.get(m), clsi);
				}
				clss[i] = clsInfo;
			}
			rsdInfo.setCLSInfos(clss);

			//record the loader
			if(getCachedRptNames == null){
				getCachedRptNames = new Hashtable();
			}

			Vector vReport = (Vector)getCachedRptNames.get(rsdFileName);
			if(vReport == null){
				vReport = new Vector();
				getCachedRptNames.put(rsdFileName, vReport);
			}
			vReport.add(rsdFile);
            
			JFieldValueNLSManager mng;
			if(rptsInfo != null) {
				for(Iterator it = rptsInfo.keySet().iterator(); it.hasNext(); ) {
					String rptName = (String)it.next();
					Vector views = (Vector)rptsInfo.get(rptName);
					// Each report in the main report info must map to a non-null Vector of view
					// names.
					for(int i = 0; i < views.size(); i++) {
						String viewName = (String)views.get(i);
						mng = rsdFile.getNLSManager(rptName, viewName);
						if(mng != null) {
							rsdInfo.setNLSManager(rptName, viewName, mng);
						}
						boolean highPrec = rsdFile.getPrecision(rptName, viewName);
						rsdInfo.setHighPrecision(rptName, viewName, highPrec);			
					}
				}
			}
			
		} catch (VersionException vx) {
			if (JRLog.isError(2))
				JRLog.error(2, vx);			
			// The error is recorded before returning null, so callers can read it from B.
			I(vx, "failed to get RSD info. ");
			rsdInfo = null;
		}
		return rsdInfo;
	}

	/**
	 * Record the error to error handler.
	 * @param t the thrown instance.
	 * @param msg the error message.
	 */
	void I(Throwable t, String msg) {
		// B keeps only the latest error. The error listener is told with the current thread and
		// level 1.
		B = t; 

		Thread currentThread = Thread.currentThread();
		getBindInfos.noteError(currentThread, t, 
			1, msg);
	}

	/**
	 * save RSD from main to another RSD
	 */
	public boolean saveRSD(String rsdFilePath) {
		return configLog(null, rsdFilePath, false);
	}

	/**
	 * Returns false with no file written if there is no universe or no report sets. Any exception
	 * while gathering data is stored in B and also gives false. A write failure leaves bsuc false,
	 * but clear() and clearMem() still run.
	 */
	private boolean configLog(Communicator comm, String rsdPath, boolean zip) {
		boolean bsuc = false;
		RSDSaveControler outFile = new RSDSaveControler(rsdPath);
		outFile.hasToZip(zip);
		RSDInfo rsdInfo = null;
		try {
			rsdInfo = getRptSetEngine().genRSDInfo();
			if(rsdInfo.getUniverse() == null) {
				return bsuc;
			}
			outFile.setUniverse(rsdInfo.getUniverse());
			//add image Mapping Table
			outFile.setImages(rsdInfo.getImgMappingTable());
			
			String[] rptNames = rsdInfo.getRptSetNames();
			outFile.setReportNames(rptNames);

			outFile.setUserID(rsdInfo.getUserId());
			
			Map[] rptsInfo = rsdInfo.getReportInfos();
			for(int i = 0; i < rptsInfo.length; i++) {
				outFile.setRptInfos(i, rptsInfo[i]);
			}
			
			JetRptReportSet rptSets[] = rsdInfo.getRptSets();
			if(rptSets == null || rptSets.length == 0)
				return bsuc;
			for (int i = 0; i < rptSets.length; i++) {
				outFile.setRptSet(i, rptSets[i]);
			}

			//set the dataset info
			Vector[] dsInfo = rsdInfo.getDataSetInfos();
			for(int i = 0; i < dsInfo.length; i++) {
				outFile.setDataSetinfos(i, dsInfo[i]);			
			}						
			
			//set bind info
			Map[] bindInfo = rsdInfo.getBindInfos();
			for(int i = 0; i < bindInfo.length; i++) {
				Map info = bindInfo[i];
				for(Iterator it = info.keySet().iterator(); it.hasNext(); ) {
					String dsName = (String)it.next();					
					outFile.setBindInfo(i, dsName, (String[][])info.get(dsName));
				}
			}						

			//set parameter info
			outFile.setParameter(rsdInfo.getParameter());
			
			//set the primary ResultSet			
			Map[] rss = rsdInfo.getResultSet();
			// rss must hold at least one map per report name.
			for(int i = 0; i < rptNames.length; i++) {
				Map rsInfo = rss[i];
				for(Iterator it = rsInfo.keySet().iterator(); it.hasNext(); ) {
					String bcName = (String)it.next();
					outFile.setResultSet(i, bcName, (ResultSet)rsInfo.get(bcName));
				}
			}						

			//set the index info
			outFile.setIndexInfo(rsdInfo.getIndexInfo());

			String[] bcNames = rsdInfo.getDeniedBLNames(1);
			if(bcNames != null) outFile.setBCRCPermissions(1, bcNames);
	        
			//set cls info, only the first entry of each report
			Map[] clsInfo = rsdInfo.getCLSInfo();
			for(int i = 0; i < clsInfo.length; i++) {
				Iterator it = clsInfo[i].keySet().iterator();
				if(it.hasNext()) {
					String dsName = (String)it.next();
					outFile.setCLSInfos(i, dsName, (CLSInfo)clsInfo[i].get(dsName));
				}
			}						
			
			RSTExporter exporter = RSTExporterFactory.createRSTExporter(0);
			exporter.setReportAttachInfos(new Hashtable());
			
			Hashtable rptsImgs = new Hashtable();
			Vector viewNames = new Vector();			
			// Picture lists, NLS managers and precision are saved only for the views of the main
			// report (index 0).
			Map clids = rptsInfo[0];
			for(Iterator it = clids.keySet().iterator(); it.hasNext(); ) {
				String rptID = (String)it.next();
				Vector rptViews = (Vector)clids.get(rptID);
				String viewID = null;
				// With no communicator passed in, every view gets its own communicator. With one
				// passed in, only the first view of each report uses it.
				if(comm == null) {
					for(int i = 0; i < rptViews.size(); i++) {
						viewID = (String)rptViews.get(i);
						Communicator jcomm = getCommunicator(rptID, viewID);
						// viewNames is reset for every view, including views with no communicator.
						// Each report therefore ends up with at most the entry of its last view.
						viewNames = new Vector();
						if(jcomm != null) {		
							checkToken(jcomm);
							viewNames.add(new String[] { viewID, "", ""});
							//the pictures changed by formulas
							if (jcomm instanceof PageFilter) {
								outFile.setChangeByFMLImgList(rptID, viewID,
										((JCommunicator)((PageFilter)jcomm).getOriginalComm()).getListOfPicName());
							} else {
								outFile.setChangeByFMLImgList(rptID, viewID,
										((JCommunicator)jcomm).getListOfPicName());
							}
							JFieldValueNLSManager mng = rsdInfo.getNLSManager(rptID, viewID);
							if(mng != null) {
								outFile.setNLSManager(rptID, viewID, mng);
							}							
							boolean highPrec = rsdInfo.isHighPrecision(rptID, viewID);
							outFile.setPrecision(rptID, viewID, highPrec);
						}
					}
				} else {
					if(rptViews.size() > 0) {
						//only the first view is saved
						viewID = (String)rptViews.get(0);
						viewNames = new Vector();
						viewNames.add(new String[]{ viewID, "", ""});
						checkToken(comm);						
						//the pictures changed by formulas
						if (comm instanceof PageFilter) {
							outFile.setChangeByFMLImgList(rptID, viewID,
									((JCommunicator)((PageFilter)comm).getOriginalComm()).getListOfPicName());
						} else 
							outFile.setChangeByFMLImgList(rptID, viewID, ((JCommunicator)comm).getListOfPicName());
						JFieldValueNLSManager mng = rsdInfo.getNLSManager(rptID, viewID);
						if(mng != null) {
							outFile.setNLSManager(rptID, viewID, mng);
						}
						boolean highPrec = rsdInfo.isHighPrecision(rptID, viewID);
						outFile.setPrecision(rptID, viewID, highPrec);
					}
				}
				rptsImgs.put(rptID, viewNames);
			}
			exporter.setReportInfos(rptsImgs);
		} catch (Exception e) {
			B = e;
			// The gathered info is freed on failure as well, because clearMem() in the finally
			// below is never reached from here.
			if(rsdInfo != null) rsdInfo.clearMem();
			return false;
		}		
		try {
			outFile.write();
			bsuc = true;
		} catch (VersionException e) {
			B = e;
		} catch (JRStopEngineException ste) {
			B = ste;
		}

		try {
			outFile.clear();
		} catch (IOException ie) {
			B = ie;
			return bsuc;
		} finally {
			if(rsdInfo != null) rsdInfo.clearMem();
		}
		return bsuc;
	}

	/**
	 * Ensures the engine's own error handler is in the shared listener vector, adding it there if
	 * needed. The result is an array copy. With no listener vector, the handler alone is returned.
	 */
	EngineErrorListener[] contains() {
		Vector listeners = getBindInfos.getListeners();
		if (listeners != null) {
			if (!listeners.contains(getBindInfos)) {
				listeners.add(getBindInfos);
			}

			EngineErrorListener[] engineListeners = new EngineErrorListener[listeners.size()];
			for (int i = 0; i < engineListeners.length; i++) {
				engineListeners[i] = (EngineErrorListener) listeners.elementAt(i);
			}

			return engineListeners;
		} else {
			return new EngineErrorListener[] {getBindInfos};
		}
	}

	/**
	 * With no report set loaded, the report named by QOIV is opened just for this call and freed
	 * before returning. Returns null if nothing could be opened.
	 */
	public ReportInfo getCurrentReport() {
		boolean dispose = false;
		JetRptReport currentRpt = null;
		JetRptReportSet reportSet = getExportFormat.getReportSet();		
		if (reportSet == null) {			
			if (QOIV != null && QOIV.length() >0) {
				try {
					JetUUniverse universe = this.getCatalog();
					if (universe == null) {
						if (B()) {
							// The catalog is read a second time only when B() returns true.
							universe = this.getCatalog();
						}
					}
					reportSet = createEngineRuntimeInfo(QOIV, null, universe);
				} catch (ReadFailureException re) {
					B = re;					
					// A read failure is reported through addListener. dispose is still set, and
					// the null report set leads to a null result.
					addListener = "Error: Cannot open the report " + "\""+QOIV+ "\"" + "!";
				} catch (java.lang.NullPointerException npe) {
					return null;
				}
			}
			// a report set opened only for this call is released again below
			dispose = true;
		}

		if (reportSet != null) {
			String reportId = reportSet.getCurReportId();
			currentRpt = reportSet.getCurReport();
			String viewName = currentRpt.getCurViewName();
			String backGroundURL = currentRpt.getDescription();
			String display = currentRpt.getDisplayName();
			String viewDisplayName = reportSet.getReportView(reportId, viewName).getDisplayName();
			int type = currentRpt.getStatus();
			ReportInfo info = new ReportInfo(reportSet.getCurReportId(), viewName,
					backGroundURL, type);
			info.setRptDisplayName(display);
			info.I(viewDisplayName);
			JetBoolean highPrec = (JetBoolean)currentRpt.nameToProperty("PrecisionSensitive");
			// The current report must carry a PrecisionSensitive property; a missing one fails the
			// cast call here.
			info.I(highPrec.get());
			info.I(ObjectLogicFactory.getReportLogic().getBurstingSchemas(currentRpt));
			
			// C must hold at least 10 property names, each naming a JetStringList property of the
			// report.
			for(int i=0; i<10; i++){
				JetStringList vec = (JetStringList)currentRpt.nameToProperty(C[i]);
				info.I(i, vec.get());
			}

			if (dispose) {
				// The universe is detached before free() on a report set opened only for this
				// call.
				reportSet.setUniverse(null);
				reportSet.free();
				reportSet = null;
			}
			return info;
		} else {
			return null;
		}
	}

	/**
	 * Maps each parameter name to its ParamDesc. Null entries are skipped, and a later duplicate
	 * name replaces an earlier one. A null vector gives an empty table.
	 */
	private Hashtable containsKey(Vector parameters) {
		Hashtable map = new Hashtable();
		if (parameters != null) {
			for (int i = 0; i < parameters.size(); i++) {
				ParamDesc desc = (ParamDesc)parameters.get(i);
				if (desc != null) {
					map.put(desc.getName(), desc);
				}
			}
		}
		
		return map;
	}

	int copy() {
		// The static counter is read under the same lock object as a shared field.
		synchronized (getBCRCPermissionNames) {
			return currentTimeMillis;
		}
	}

	public void setRunLevel(int level, Map params) {
		exportToTextStream = level;
		getBindUniverse = params;
		getExportFormat.setRunLevel(level, params);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set run level:" + level + ", params = " + params);
		}
	}
	
	/**
	 * lvl is not used; the level always comes from the report set engine.
	 */
	public int getRunLevel(int lvl) {
		return getExportFormat.getRunLevel();
	}
	public void getEngineInfo(ReportsetEngineInfo reportsetEngInfo) {
		 reportsetEngInfo.setReportsetEngineID(exists);
		 if(this.getRptSetEngine()!=null)
			 this.getRptSetEngine().fillRptSetEngineInfo(reportsetEngInfo);
	}

	private int getExportStyleGroup = -1;
	private Properties getFile;
	private java.util.Locale getFileName;
	private String getFirstLevelRelatedParamByValue;
	
	public void setLimitedRecNum(int num){		
		// The default of -1 stays until a limit is set.
		getExportStyleGroup = num;
	}
	
	public int getLimitedRecNum(){
		return getExportStyleGroup;
	}

	public void setBoundleInfo(Properties props, java.util.Locale locale, String encoding) {
		getFile = props;
		getFirstLevelRelatedParamByValue = encoding;
		getFileName = locale;

		NLSFontMap map = NLSToolKit.buildFontMap(props);
		getClass.setFontMap(map);
	}

	public Properties getBoundleProperties() {
		return getFile;
	}
	
	public Locale getNlsLocale() {
		return getFileName;
	}
	
	public String getNlsEncoding() {
		return getFirstLevelRelatedParamByValue;
	}
	
	/**
	 * The report id comes from getAvailableMediaTray first, then the loaded report set, then the
	 * report named by QOIV. If none of these applies, the id is null and the entry is kept under a
	 * null key.
	 */
	public jet.util.RuntimeInfo getRuntimeInfo() {
		String rptName = null;
		if (getAvailableMediaTray != null) {
			rptName = getAvailableMediaTray.getCurReportId();
		} else if(getReportSet() != null) {
			rptName = getReportSet().getCurReportId();
		} else if (B() && QOIV != null && !QOIV.equals("")) {
			JetUUniverse universe = null;
			JetRptReportSet rptSet = null;
			try {
				universe = getCatalog();
				rptSet = createEngineRuntimeInfo(QOIV, null, universe);
			} catch (ReadFailureException e) {
				addFileQuery = false;
				addListener = "Error: Cannot open the report " + "\""+QOIV+ "\"" + "!";
				B = e;
				return null;
			}
			rptName = rptSet.getCurReportId();
		}
		if (getBurstingSchemas == null) {
			getBurstingSchemas = new HashMap();
		}
		RuntimeInfo rinfo = (RuntimeInfo)getBurstingSchemas.get(rptName);
		if (rinfo == null) {
			if (getCLSInfos == null) {
				getCLSInfos = new EngineRuntimeInfo();
			}
			// On a miss, the single shared getCLSInfos object is stored. Several reports can
			// therefore end up holding the same instance.
			getBurstingSchemas.put(rptName, getCLSInfos);
			rinfo = getCLSInfos;
		}
		return rinfo;
	}

	public void setRuntimeInfo(RuntimeInfo info) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set RuntimeInfo: " + info);
		}
		String rptName = null;
		if (getAvailableMediaTray != null) {			
			rptName = getAvailableMediaTray.getCurReportId();
		} else if(getReportSet() != null) {
			rptName = getReportSet().getCurReportId();
		} else if (B() && QOIV != null && !QOIV.equals("")) {
			//get the report set
			JetUUniverse universe = null;
			JetRptReportSet rptSet = null;
			try {
				universe = getCatalog();						
				rptSet = createEngineRuntimeInfo(QOIV, null, universe);
			} catch (ReadFailureException e) {
				addFileQuery = false;
				addListener = "Error: Cannot open the report " + "\""+QOIV+ "\"" + "!";
				B = e;
				return;
			}
			rptName = rptSet.getCurReportId();
		}

		if (getBurstingSchemas == null) {
			getBurstingSchemas = new HashMap();
		}
		
		// With no report id or a null info, only the shared field changes and the per-report map
		// is left alone.
		if(rptName != null && info != null) {
			this.getCLSInfos = info;
			getBurstingSchemas.put(rptName, getCLSInfos);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "JREngine set RuntimeInfo: " + QOIV + "," + info);
			}
		} else {
			this.getCLSInfos = info;
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of JREngine set RuntimeInfo: " + info);
		}
	}

	public void setRuntimeInfos(HashMap infos){
		getBurstingSchemas = infos;
	}
	
	public HashMap getRuntimeInfos(){
		return getBurstingSchemas;
	}
	
	public void setRuntimeInfo(String reportId, jet.util.RuntimeInfo info) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set RuntimeInfo: " + reportId + "," + info);
		}

		if (getBurstingSchemas == null) {
			getBurstingSchemas = new HashMap();
		}
		
		// Null ids or infos are ignored rather than stored.
		if(reportId != null && info != null) {
			getBurstingSchemas.put(reportId, info);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of JREngine set RuntimeInfo: " + reportId + "," + info);
		}
	}
	
	public RuntimeInfo getRuntimeInfo(String reportId) {
		if (reportId != null && getBurstingSchemas != null) {
			return (RuntimeInfo)getBurstingSchemas.get(reportId);
		} else {
			return null;
		}
	}
	
	private HashMap getFirstShowParamDescs = null;
	
	public void setRuntimeInfoByStatus(int status, jet.util.RuntimeInfo info) {
		if(getFirstShowParamDescs == null) {
			getFirstShowParamDescs = new HashMap();
		}
		// status is not used as a key. All entries use key 1, so only one info per engine is held
		// here, and getRuntimeInfo(int) and clearRuntimeInfo use the same key.
		getFirstShowParamDescs.put(new Integer(1), info);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set RuntimeInfo: " + status + "," + info);
		}
	}

	public RuntimeInfo getRuntimeInfo(int status) {
		if(getFirstShowParamDescs != null) {
			return (RuntimeInfo)getFirstShowParamDescs.get(new Integer(1));
		}
		return null;
	}

	public void clearRuntimeInfo(int status) {
		if(getFirstShowParamDescs != null) {
			getFirstShowParamDescs.remove(new Integer(1));
		}
	}

    private boolean getFlag = false;
	public jet.util.RuntimeInfo getCurRuntimeInfo(String rptName) {
		RuntimeInfo runtimeInfo = null;
		if (getRptSetEngine() != null) {
			String viewName = null;
			JetRptReport report = getExportFormat.getReportSet().getReport(rptName);
			if(report != null) {
				viewName = report.getCurViewName();
			}
			runtimeInfo = checkEnv(rptName,getRptSetEngine().getRuntimeInfo(rptName, viewName));
		}
		return runtimeInfo;
	}	
	
	public boolean relayout(String rptName, jet.util.RuntimeInfo newRTInfo) {
		return relayout(rptName, newRTInfo, true);
	}	

	/**
	 * The new info is cached before comparing, so it is kept even when no relayout happens.
	 * Returns true when it equals the current info. Returns false when there is no current info or
	 * no communicator, or when nothing relevant changed.
	 */
	public boolean relayout(String rptName,RuntimeInfo newRTInfo, boolean refromat){

		RuntimeInfo curRTInfo = getCurRuntimeInfo(rptName);

		setRuntimeInfo(rptName, newRTInfo);

		//if the new runtimeinfo and the old one is the same,no need to relayout
		if (curRTInfo != null ) {

			if (curRTInfo.equals(newRTInfo)){
				return true;
			}

			String viewName = null;
			JetRptReport report = getExportFormat.getReportSet().getReport(rptName);
			if(report != null) {
				viewName = report.getCurViewName();
			}
               
			Communicator comm = getExportFormat.getCommunicator(rptName, viewName, true);
			if (comm == null) return false;
			I(comm);
			if(isPrecisionSensitive(rptName)){
				getRptSetEngine().setRuntimeInfo(rptName, viewName, newRTInfo);
				if(refromat) {
					getRptSetEngine().applyStyleNls(rptName, viewName);
				}
				return getRptSetEngine().relayout(rptName, viewName);
			}else{
				//compare ignoring the precision setting
				RuntimeInfo newRTInfoAtCurPrecision = EngineRuntimeInfo.createEngineRuntimeInfo(newRTInfo);
				newRTInfoAtCurPrecision.setHighPrecision(curRTInfo.isHighPrecision());
				if(!curRTInfo.equals(newRTInfoAtCurPrecision)){
					getRptSetEngine().setRuntimeInfo(rptName, viewName, newRTInfo);
					if(refromat) {
						getRptSetEngine().applyStyleNls(rptName, viewName);
					}
					return getRptSetEngine().relayout(rptName, viewName);
				}
			}
		}
		
		return false;
	}

	public boolean isDhtmlInteract() {
		return exportToRtfFile;
	}
	public void setDhtmlInteract(boolean dhtmlInteract) {
		this.exportToRtfFile = dhtmlInteract;
	}

	private boolean isPrecisionSensitive(String rptName) {
		JetRptReport report = getExportFormat.getReportSet().getReport(rptName);
		// A missing report or a missing property counts as not precision sensitive.
		if (report != null && report.nameToProperty("PrecisionSensitive") != null) {
			return ((JetBoolean)report.nameToProperty("PrecisionSensitive")).get();
		}
		return false;
	}

    //initialize the JRMemoryAppender for logging.
    static {
        // Runs once at class load, before any instance exists.
        forName = JRMemoryAppender.getMemoryAppender();
        forName.setName(JRMemoryAppender.class.getName());
    }


    public void setNLSBundleInfo(NLSBundleInfo bundleinfo) {
        this.getCPU = bundleinfo;
        // Only the NLSApplyParam held now receives the bundle; one set later through
        // setNLSApplyParamInfo does not get it from this call.
        getClass.setNLSBoundleInfo(bundleinfo);
    }

    public NLSBundleInfo getNLSBundleInfo() {
        return getCPU;
    }

    public void setNLSApplyParamInfo(NLSApplyParam pam) {
        this.getClass = pam;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine setNLSApplyParamInfo:" + pam);
        }
    }

    public NLSApplyParam getNLSApplyParamInfo() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine getNLSApplyParamInfo:"
                    + getClass);
        }
        return getClass;

    }

    /**
     * Stores the flag and returns the same value.
     */
    public boolean isIgnoreExportStyle(boolean flag) {
        this.getFlag = flag;
        return flag;
    }

    public boolean isIgnoreExportStyle() {
        return this.getFlag;
    }


    void I(String file) {
        this.getFullFileName = file;
    }

    String H() {
        return this.getFullFileName;

    }

    /**
     * Returns null when the report is not in the set or has no style group for the format;
     * formatId must be 0 to 9 to index C.
     */
    String I(String reportName, int formatId) {
        String newStyle = null;
        // getExportFormat must already be set, or this throws NullPointerException.
        JetRptReport report = getExportFormat.getReportSet()
                .getReport(reportName);
        if (report != null
                && report.nameToProperty(C[formatId]) != null)
            newStyle = ((JetStringList) (report
                    .nameToProperty(C[formatId]))).get();

        return newStyle;
    }

    String copyInto(int formatId) {
        JetRptReportSet reportSet = getExportFormat.getReportSet();
        // No report set means no style, not an error.
        if (reportSet == null)
            return null;

        // The style is looked up for whichever report the set marks as current.
        String currentReportId = reportSet.getCurReportId();
        return I(currentReportId, formatId);
    }

    static {
        try {
            Class arcShapeClass = JetRptArcShape.class;
            Class chartCoordinatepaperClass = JetRptChartCoordinatepaper.class;
            Class chartLabelClass = JetRptChartLabel.class;
            Class chartLegendClass = JetRptChartLegend.class;
            Class chartPlatformClass = JetRptChartPlatform.class;
            Class ctAggFieldClass = JetRptCTAggField.class;
            Class ctAggInfoClass = JetRptCTAggInfo.class;
            Class ctCrossTabClass = JetRptCTCrossTab.class;
            Class ctDbFieldClass = JetRptCTDBField.class;
            Class ctHdDbFieldClass = JetRptCTHdDBField.class;
            Class ctHdTextFieldClass = JetRptCTHdTextField.class;
            Class ovalShapeClass = JetRptOvalShape.class;
            Class subReportClass = JetRptSubReport.class;
            Class textObjectClass = JetRptTextObject.class;
            Class parameterFieldClass = JetRptParameterField.class;
            Class roundBoxShapeClass = JetRptRoundBoxShape.class;
            Class chartDefineClass = ChartDefine.class;
            Class chartDataToolClass = ChartDataTool.class;
            Class dataSourceClass = JetRptDataSource.class;
            Class dbFieldClass = JetRptDBField.class;
            Class detailPanelClass = JetRptDetailPanel.class;
            Class groupFooterPanelClass = JetRptGroupFooterPanel.class;
            Class groupHeaderPanelClass = JetRptGroupHeaderPanel.class;
            Class groupPanelClass = JetRptGroupPanel.class;
            Class gtBoxClass = JetRptGTBox.class;
            Class lineClass = JetRptLine.class;
            Class mediaFieldClass = JetRptMediaField.class;
            Class pageFooterPanelClass = JetRptPageFooterPanel.class;
            Class pageHeaderPanelClass = JetRptPageHeaderPanel.class;
            Class pagePanelClass = JetRptPagePanel.class;
            Class pictureClass = JetRptPicture.class;
            Class reportFooterPanelClass = JetRptReportFooterPanel.class;
            Class reportHeaderPanelClass = JetRptReportHeaderPanel.class;
            Class reportPanelClass = JetRptReportPanel.class;
            Class systemFieldClass = JetRptSystemField.class;
            Class textFieldClass = JetRptTextField.class;
        } catch (Throwable ex) {
        }
    }

    /**
     * store the group by
     */
    synchronized void I(String groupby, String formatId) {

        if (groupby == null) {
            JetRptReportSet reportSet = getExportFormat.getReportSet();
            if (reportSet == null)
                return;
            // With no group-by name, the current report id is used instead; with no report set,
            // nothing is stored.
            groupby = reportSet.getCurReportId();

        }
        // Stored as the string "true"; Z stores "false" under the same key, so the last call wins.
        getGroupByName.put(groupby,

                "true");

    }

    /**
     * store the disable group by
     */
    synchronized void Z(String groupby, String formatId) {
        if (groupby == null) {
            JetRptReportSet reportSet = getExportFormat.getReportSet();
            if (reportSet == null)
                return;
            groupby = reportSet.getCurReportId();

        }
        getGroupByName.put(groupby,
                "false");

    }

    public void setXmlStreamFactory(String uniqueName,
                                    InputStreamFactory factory)
            throws JRScheduleException {
        try {
            if (createCatalogKey(uniqueName, factory)) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, cacheLoadedReports()
                            + "setXmlStreamFactory:" + uniqueName + ","
                            + factory);
                }
                // The table is created on first use; storing again under the same uniqueName
                // replaces the earlier factory.
                if (getImages == null)
                    getImages = new Hashtable();
                // Hashtable rejects null keys and values, so a null uniqueName or factory throws
                // NullPointerException.
                getImages.put(uniqueName, factory);
            }
        } catch (IOException ioe) {
            throw new JRScheduleException(ioe);
        }
    }

    private boolean createCatalogKey(String key,
                                     InputStreamFactory factory)
            throws IOException {
        // Always returns true, so setXmlStreamFactory stores every factory it receives.
        return true;
    }

    private boolean createDataSerivce(String key, String uniqueName,
                                      InputStreamFactory factory)
            throws IOException {
        // Always returns true, so setHDSStreamFactory stores every factory it receives.
        return true;
    }

    public InputStreamFactory getXmlStreamFactory(
            String uniqueName) {
        if (getImages != null) {
            // Hashtable.get throws NullPointerException for a null uniqueName.
            return (InputStreamFactory) getImages
                    .get(uniqueName);
        }
        return null;
    }

    Hashtable K() {
        return getImages;
    }

    Hashtable L() {
        return getImgMappingTable;
    }

    public void setHDSStreamFactory(
            String reportName,
            String uniquename,
            InputStreamFactory factory)
            throws JRScheduleException {
        try {
            if (createDataSerivce(reportName, uniquename, factory)) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, cacheLoadedReports()
                            + "setHDSStreamFactory:" + reportName + ","
                            + uniquename + "," + factory);
                }
                Hashtable ht = null;
                if (getImgMappingTable == null)
                    getImgMappingTable = new Hashtable();
                // Two levels: reportName maps to a table of uniquename to factory; an existing
                // inner table is reused so earlier entries for the report are kept.
                ht = (Hashtable) getImgMappingTable.get(reportName);
                if (ht == null)
                    ht = new Hashtable();
                ht.put(uniquename, factory);
                getImgMappingTable.put(reportName, ht);
            }
        } catch (IOException ioe) {
            throw new JRScheduleException(ioe);
        }
    }

    public InputStreamFactory getHDSStreamFactory(
            String reportName, String uniquename) {
        Hashtable ht = null;
        // Returns null when either the report or the unique name has no entry.
        if (getImgMappingTable != null) {
            ht = (Hashtable) getImgMappingTable.get(reportName);
            if (ht != null)
                return (InputStreamFactory) ht
                        .get(uniquename);

        }
        return null;
    }

    private JetRptReportSet createEngineRuntimeInfo(String fileName,
                                                    String rptCatelogName, JetUUniverse connAttr)
            throws ReadFailureException {
        // The third argument is the inverse of exportToHtmlFile.
        return ReportTools.loadReportSet(fileName, rptCatelogName,
                !exportToHtmlFile, connAttr);
    }

    public void addScheduleListeners(ScheduleListener newListener) {
        if (getCatalog == null) {
            getCatalog = new Vector(3);
        }
        // Duplicates, as judged by equals, are not added twice.
        if (!getCatalog.contains(newListener))
            getCatalog.addElement(newListener);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports()
                    + "add scheduleListener " + newListener);
        }
    }

    /**
     * Null until the first listener is added; the live Vector is returned, not a copy.
     */
    protected Vector getScheduleListeners() {
        return getCatalog;
    }

    public void setThreadPriority(int priority) {
        getExportFormat.setThreadPriority(priority);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    cacheLoadedReports() + "setThreadPriority:" + priority);
        }
    }

    public void initBurstingReportSetEngine(String bindingFile)
            throws JRScheduleException {
        try {
            getExportFormat.initBurstingReportSetEngine(bindingFile);
        } catch (JRStopEngineException ex) {
            throw new JRScheduleException(ex);
        } catch (EngingPreinitException ex) {
            throw new JRScheduleException(ex);
        }
    }


    public RawDataQueryCreator getRawDataQueryCreator(
            String dsName) throws JRScheduleException {
        return getExportFormat.getRawDataQueryCreator(dsName);
    }

    class ReportSetProviderImpl implements ReportSetProvider {
        @Override
        public JetRptReportSet getReportSet(Object uniqueKey) {
            // Returns null for every key.
            return null;
        }
    }

    ReportSetProvider M() {
        // A new provider is made on each call.
        return new ReportSetProviderImpl();
    }


    public ReportViewRuntimeInfo getReportViewRuntimeInfo(
            String reportView, String rptset) throws JRScheduleException {
        return getExportFormat.getReportViewRuntimeInfo(reportView, rptset);
    }

    public void setSortMemorySize(int maxMemSize) {
        getExportFormat.setSortMemorySize(maxMemSize);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    cacheLoadedReports() + "setSortMemorySize:" + maxMemSize);
        }
    }

    public int getSortMemorySize() {
        return getExportFormat.getSortMemorySize();
    }


    /**
     * Replaces any earlier user service, key and universe together.
     */
    public void setDataService(CatalogKey key, JetUUniverse uc,
                               JDataService service) {
        this.getCommunicator = service;
        this.getCurReport = key;
        this.getEngineErrorCode = uc;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setDataService:"
                    + key + "," + uc + "," + service);
        }
    }


    public JDataService getUserDataService() {
        return this.getCommunicator;
    }

    public JDataService getDataService() throws JRScheduleException {
        // If user has registered one data service
        if (this.getCommunicator != null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, cacheLoadedReports()
                        + "getDataService:userDataService="
                        + this.getCommunicator);
            }
            return this.getCommunicator;
        }

        // The following codes create the default data service object
        if (this.getConnection == null) {
            // Created at most once and cached; if createRSTExporter throws, getConnection stays
            // null, so the next call tries again.
            this.getConnection = createRSTExporter();
            JetUUniverse connAttrTemp = getCatalog();
            if (connAttrTemp == null && B())
                connAttrTemp = getCatalog();
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, cacheLoadedReports()
                        + "getDataService:" + this.getConnection + ","
                        + connAttrTemp + "," + this.getCurReport);
            }
            // The catalog is registered only when the default service is first created, and only
            // when both the catalog key and a universe are present.
            if (getCurReport != null && connAttrTemp != null)
                if (this.getConnection != null)
                    this.getConnection.registCatalog(this.getCurReport,
                            connAttrTemp);

        }
        return this.getConnection;
    }


    private JDataService createRSTExporter() throws JRScheduleException {
        // Built from this engine's driver config and the shared temporary path; the three settings
        // below come from instance fields at the moment of the call.
        DataServiceConfig config = new DataServiceConfig(getCPUs,
                ReportEnv.temporaryPath, null);
        config.setSingleThread(createRSTExporter);
        config.setCacheZip(getCachedCatNames);
        config.setThreadPriority(getCurReportId);
        JDataService dataservice = null;
        try {
            dataservice = DataServiceFactory.createDataSerivce(config);
        } catch (DSException ex) {
            // The error is logged at level 1, then wrapped with its error code for the caller.
            if (JRLog.isError(1)) {
                JRLog.error(1, ex);
            }
            throw new JRScheduleException(
                    2230049, ex);
        }

        return dataservice;

    }


    CatalogKey N() {
        return this.getCurReport;
    }
}
