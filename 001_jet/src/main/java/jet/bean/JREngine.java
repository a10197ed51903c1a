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

/**
 * JREngine provides methods to create, update, and print reports.
 */

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1,
    EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

  private String getDataSetInfo = null;
  private boolean getDataSetInfos = true;

  Throwable getDataSetLogic = null;
  Throwable B = null;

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
  public final static int GB;
  /**
   * Converts encoding to BIG5.
   */
  public final static int BIG5;

  public final static int RPT_STATUS_CURRENT = 0;
  public final static int RPT_STATUS_OPEN = 1;
  public final static int RPT_STATUS_ALL = 2;

  private static String[] C;
  private static String GB2312;
  private static String GetCurrentUniverse;
  private static JRLogger IsParameters;

  private String MyMailAddress = "";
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
  private String addListener = "No Report Load";
  private String addReferParamToVsortParams = "";

  private String addReferedParameters = "No print job";
  private Thread afterInitParameter = null;
  private JFrame append = null;
  private SheetContainer apply;

  private boolean applyStyleNls = false;
  private boolean buildFontMap = false;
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
  private JetUUniverse clearMemory = null;
  private java.util.Vector clearReferedBy;
  private Vector clearStatus;

  private java.util.Vector clone;
  private Vector cloneRSTFile;
  private java.util.Vector compareTo;
  private java.io.PrintStream configLog = null;
  private int contains = -1;
  private int containsKey = 5;
  private Locale copy = Locale.getDefault();
  private String copyInto = JREngine.GetCurrentUniverse;
  private TimeZone createCatalogKey = TimeZone.getDefault();
  private String createDataSerivce;
  private String createEngineRuntimeInfo = null;
  private boolean createRSTExporter;
  private String createTempFolder;
  private int[] currentThread;
  private static int currentTimeMillis;
  static int delXMLExt;
  static long delete;
  private CPUToken deleteWherePortion;
  private int displayName;
  private int elementAt;
  private boolean elements;
  private String endsWith = null;
  private String equals = null;
  private String equalsIgnoreCase = null;
  static int error;
  int exists;
  long exit;
  long export;
  private static String exportHtmlBodyToStream;
  JetUJDBCConnection exportToExcelFile;
  private ExportToXML exportToExcelStream = null;
  private ArrayList exportToFaxServer;
  boolean exportToHtmlFile;
  int exportToMail;
  Vector exportToPDFFile;
  private int exportToPDFStream = Converter.UNKNOWN;
  private int exportToPlsHtmlFile = Converter.UNKNOWN;
  private boolean exportToPsFile = false;

  public static int NLSSTATUS_ENABLE;
  public static int NLSSTATUS_DISABLE;
  public static int NLSSTATUS_AUTO;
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
  private static JRMemoryAppender forName;//JREngine specific appender

  private String free;

  private String genRSDInfo;

  private boolean get;
  private String getAbsolutePath = null;
  private String getActualExportStyleGroup = null;
  private String getAllDatabaseNames = null;
  private boolean getAllPrinters = false;
  private static ConsoleAppender getAllReports;
  private static String getAllReportsName;
  private static String getAllSubReport;
  private static String getAllViewNames;
  private String getAppletSize = "";
  private JetRptReportSet getAvailableLocalesOfReport = null;
  private JetRptReportSet getAvailableMediaTray = null;
  private ConnectionInfoProvider getAvailablePrinter;
  private Hashtable getAvailableQueryFields = null;
  private Hashtable getAvailableWherePortions = null;
  static final Object getBCRCPermissionNames;
  protected final Object lock = new Object();
  private EngineErrorImpl getBindInfos;
  private Map getBindUniverse;
  private HashMap getBurstingSchemas;
  private HashMap getCLSInfo;
  private RuntimeInfo getCLSInfos = null;
  private NLSBundleInfo getCPU = null;
  JdbcDriversConfig getCPUs;
  boolean getCachedCatNames;
  private Hashtable getCachedRptNames;
  private Vector getCatalog = null;
  private int getCell = 0;
  private volatile boolean getChildren;
  private NLSApplyParam getClass = new NLSApplyParam();
  private JDataService getCommunicator;
  private JDataService getConnection;
  private CatalogKey getCurReport;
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
    getExportFormat.I(cell);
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
    getExportFormat.I(provider);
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
    JRSetEngine.I(securityData);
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
		getExportFormat.I(queryName, rs, bind);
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
}
