package jet.rptservice.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import jet.bean.JRCatalog;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JDataService;
import jet.report.JetRptSystemVariable;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.Converter;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.nls.NLSApplyParam;

public class JRptSetEngine implements EngineListener {

	public final static int LEVEL_PARAMETER = 0;

	public final static int LEVEL_RUN_REPORT = 1;

	public final static int ENGINE_TYPE_NORMAL = 0;
	public final static int ENGINE_TYPE_LINK = 1;
	public final static int ENGINE_TYPE_DETAIL = 2;
	public final static int ENGINE_TYPE_GOTODETAIL = 3;

	public final static String JAVA_FORMULA = "java_formula";

	public static final String IS_FAST_PASS = "is_fast_pass";

	public final static String PARAMETERS = "parameters";

	public final static String MAPPING_NAMES = "mapping_names";
	
	public final static String RPT_FORMULAS = "rpt_formulas";

	public final static String FILTER = "filter";

	public static final int PAINT = 0;

	public static final int RECREATE_DATASTREAM = 1;

	public static final int RELOAD_DATASOURCE = 2;

	public static final int DATASOURCE_ERROR = 4;

	public static final int REPORT_MODIFIED = 5;

	public static final int CATALOG_MODIFIED = 6;

	public final static int DATASET_MODIFIED = 32;

	public final static int QUERY_MODIFIED = 64;
	
	public final static String PARAM_ALL_VALUE = "\u0007";

	protected Hashtable htReportEngine = new Hashtable();

	protected ReportSetCenter rptSetCenter = null;
	
	private String clientName;
	
	private String encoding;
	
	private String key;
	
	private String uid = null;
	
	private String callerId = null;
	
	private Locale locale;
	
	protected boolean singleThread;
	
	private TimeZone timeZone;

	protected String userName;

	private boolean rsd = false;

	private RSDInfo rsdInfo = null;

	private int rsdIndex = 0;

	protected RSDInfoForSingleRptSet rsdInforForRptSet = null;
	
	protected JetRptReportSet rptSet;

	protected JetUUniverse universe;

	private int type = ENGINE_TYPE_NORMAL;

	private JRCatalog catalogBean;

	private String configFile;

	private Hashtable dynamicQueryInfos = new Hashtable();

	private DynamicQueryInfo dynamicQueryInfo = null;

	private int fromEncoding = Converter.UNKNOWN;

	private int toEncoding = Converter.UNKNOWN;

	private String textValue1 = null;

	private String textValue2 = null;

	private Properties extraProperties = null;

	private Hashtable extraTable1;

	private Hashtable extraTable2;

	protected JDataService dataService = null;

	private CatalogKey catalogKey;

	private boolean batchRun = false;

	private boolean dhtml = false;

	private boolean pipe = false;

	private boolean ready = false;

	private ParameterManager parameterManager = null;

	private SecurityContext securityContext = null;

	private static SecurityData securityData = null;

	private ServerInfo serverInfo = null;

	private boolean option1 = false;

	private boolean allowFFP = false;

	private CPUToken cpuToken;

	protected JReportEngine parentReportEngine;

	private JSubLinkContainer subLinkContainer;

	private LinkInfo linkInfo = null;

	private MasterDetailInfo masterDetailInfo = null;

	private JetRptSystemVariable sysVariable = new JetRptSystemVariable();

	private Vector listeners;

	private IntVector indexVector;

	private HashMap extraMap1;

	private boolean option2;

	private boolean option3 = false;

	private Object lock = new Object();

	private int index1 = -1;

	private EngineExecuter engineExecuter = null;

	private JdbcDriversConfig jdbcDriversConfig = null;

	protected NLSApplyParam nlsParam;

	private boolean option4 = false;

	private ScheduleListener scheduleListener = null;

	private boolean cacheZip = false;

	public final Object priorityLocker = new Object();

	private int level = 5;

	private boolean option5 = false;

	private boolean option6 = false;

	private int index2 = -1;

	private boolean option7 = false;

	private String textValue3 = null;

	private BurstingSchema[] burstingSchemas = null;

	private RSDBurstingProvidor burstingRSDProvidor;

	private ReportSetProvider reportSetProvider;

	private HashMap extraMap2 = new HashMap();

	JRptSetEngine() {
	}

	public JRptSetEngine(String rptSetName, JetRptReportSet _jet_rpt_program,
			JetUUniverse universe, JDataService dataService, CatalogKey catalogKey)
			throws JRScheduleException {
		long preTime = 0;
		if (JRLog.isTrace(6))
		{
			preTime = System.currentTimeMillis();
			JRLog.trace(6,"JRptSetEngine()..., rptSetName: "+rptSetName+" rptSet: "+_jet_rpt_program+" unv: "+universe+" catKey: "+catalogKey+" dataService: "+dataService);
		}
		rptSet = _jet_rpt_program;
		this.universe = universe;
		this.catalogKey = catalogKey;
		this.dataService = dataService;
		rptSetCenter = new ReportSetCenter(this);
		rptSetCenter.setRptSetName(Tools.getFileNameWithoutPath(rptSetName));
		parameterManager = new ParameterManager(rptSetCenter);
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"create report set engine, cost time: "+(System.currentTimeMillis()-preTime)+"[ms]");
			JRLog.trace(6,"End of JRptSetEngine().");			
		}
	}
	
	public JRptSetEngine(String rptSetName, JetRptReportSet _jet_rpt_program, JetUUniverse universe, JDataService dataService, CatalogKey catalogKey, 
			boolean flag) throws JRScheduleException {	
		this(rptSetName, _jet_rpt_program, universe, dataService, catalogKey);
		this.option6 = flag;
	}

	public void setParentEngine(JReportEngine parentEngine) {
		parentReportEngine = parentEngine;
	}

	public JReportEngine getParentEngine() {
		return parentReportEngine;
	}

	public void setSubLinkContainer(JSubLinkContainer subLinkContainer) {
		this.subLinkContainer = subLinkContainer;
	}

	public JSubLinkContainer getSubLinkContainer() {
		return subLinkContainer;
	}

	public void setLinkInfo(LinkInfo linkInfo) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "JRptSetEngine.setLinkInfo..., info: "+linkInfo);
		}
		this.linkInfo = linkInfo;
	}

	public LinkInfo getLinkInfo() {
		return linkInfo;
	}

	public void setMasterDetailInfo(MasterDetailInfo info) {
		masterDetailInfo = info;
	}

	public MasterDetailInfo getMasterDetailInfo() {
		return masterDetailInfo;
	}

	public void setServerInfo(ServerInfo info) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "JRptSetEngine.setServerInfo()..., info: "+info);
		}
		serverInfo = info;
	}

	public ServerInfo getServerInfo() {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "JRptSetEngine.getServerInfo()..., return: "+serverInfo);
		}
		return serverInfo;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getUID() {
		return uid;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public String getCallerId() {
		return callerId;
	}

	public JRSReportEngine getReportEngine(String reportName) {
		return (htReportEngine == null || reportName == null) ? null
				: (JRSReportEngine) htReportEngine.get(reportName);
	}

	public JReportEngine getReportViewEngine(String reportName, String viewName) {
		if (htReportEngine == null) return null;
		if (reportName == null)
			reportName = rptSet.getCurReportId();

		JRSReportEngine reportEngine = (JRSReportEngine) htReportEngine
				.get(reportName);
		return (reportEngine == null) ? null : reportEngine
				.getViewEngine(viewName);
	}

	public Vector getAllReportEngines() {
		Vector reportEngines = new Vector();
		if (htReportEngine == null) return reportEngines;
		String[] reportNames = rptSet.getAllReportsName();
		for (int i = 0; i < reportNames.length; i++) {
			JRSReportEngine reportEngine = (JRSReportEngine) htReportEngine
					.get(reportNames[i]);
			if (reportEngine != null)
				reportEngines.addElement(reportEngine);
		}

		return reportEngines;
	}

	public Vector getAllReportViewEngines() {
		Vector viewEngines = new Vector();
		Vector reportEngines = getAllReportEngines();
		for (int i = 0; i < reportEngines.size(); i++) {
			JRSReportEngine reportEngine = (JRSReportEngine) reportEngines.elementAt(i);
			viewEngines.addAll(reportEngine.getViewEngines());
		}

		return viewEngines;
	}

	public Vector getReportViewEngines(String[] reportNames, Vector[] viewNameLists) {
		Vector viewEngines = new Vector();
		if (htReportEngine == null) return viewEngines;
		if (reportNames == null || reportNames.length == 0)
			return viewEngines;

		if (viewNameLists == null || viewNameLists.length == 0)
			return viewEngines;

		for (int i = 0; i < reportNames.length; i++)
			for (int j = 0; j < viewNameLists[i].size(); j++) {
				String viewName = (String) viewNameLists[i].elementAt(j);
				JReportEngine viewEngine = getReportViewEngine(reportNames[i],viewName);
				if (viewEngine != null) {
					viewEngines.addElement(viewEngine);
				}
			}

		return viewEngines;
	}

	public ReportSetCenter getReportSetCenter() {
		return rptSetCenter;
	}

	public void setReportSetCenter(ReportSetCenter rptSetCenter) {
		this.rptSetCenter = rptSetCenter;
	}

	public JRptSetEngine getMainRptSetEngine() {
		return this;
	}

	public void setCatalogBean(JRCatalog catalogBean) {
		this.catalogBean = catalogBean;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public void setUserName(String userName) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "JRptSetEngine.setUserName()..., userName: "+userName);
		}
		this.userName = userName;
		sysVariable.setUserName(userName);
	}

	public String getUserName() {
		return userName;
	}

	public void setSecurityContext(SecurityContext ctx) {
		securityContext = ctx;
	}

	public SecurityContext getSecurityContext() {
		return securityContext;
	}

	public static void setSecurityData(SecurityData data) {
		securityData = data;
	}

	public static SecurityData getSecurityData() {
		return securityData;
	}

	public void setWherePortion(String sWhere) {
		rptSetCenter.setWherePortion(sWhere);
	}

	public void setWherePortion(String dataSetName, String field, String value) {
		rptSetCenter.setWherePortion(dataSetName, field, value);
	}

	public void setWhereName(String sWhere) {
		rptSetCenter.setWhereName(sWhere);
	}

	public void setWhereName(String dataSetName, String field, String value) {
		rptSetCenter.setWhereName(dataSetName, field, value);
	}

	public void setDataDriver(String dsUrl) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.setDataDriver()..., url: "+dsUrl);
		}
		rptSetCenter.setDataDriver(dsUrl);
	}

	public void setDataDriver(String dataSetName, String sWhere) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.setDataDriver()..., dataSetName: "+dataSetName+" url: "+sWhere);
		}
		rptSetCenter.setDataDriver(dataSetName, sWhere);
	}

	public JetRptSystemVariable getSysVariable() {
		return sysVariable;
	}

	public void setSysVariable(JetRptSystemVariable sysVariable) {
		this.sysVariable = sysVariable;
	}

	public Date getModifyDate() {
		return getSysVariable().getModifiedDate();
	}

	public DynamicQueryInfo getDynamicQueryInfo(String dataSourceName) {
		if (dynamicQueryInfos == null)
			return null;
		return (DynamicQueryInfo) dynamicQueryInfos.get(dataSourceName);
	}

	public String[] getDataSourceNamesForDynamicInfo() {
		if (dynamicQueryInfos == null || dynamicQueryInfos.isEmpty())
			return null;
		return (String[]) dynamicQueryInfos.keySet().toArray(new String[0]);
	}

	public void setDynamicQueryInfo(String dataSourceName,
			DynamicQueryInfo info) {
		if (dynamicQueryInfos == null)
			dynamicQueryInfos = new Hashtable();
		dynamicQueryInfos.put(dataSourceName, info);
	}

	public DynamicQueryInfo getDynamicQueryInfo() {
		return dynamicQueryInfo;
	}

	public void setDynamicQueryInfo(DynamicQueryInfo info) {
		dynamicQueryInfo = info;
	}

	public void setDynamicQueryInfo(Hashtable info) {
		dynamicQueryInfos = info;
	}

	public void setFromEncoding(int fromEncoding) {
		this.fromEncoding = fromEncoding;
	}

	public int getFromEncoding() {
		return fromEncoding;
	}

	public void setToEncoding(int toEncoding) {
		this.toEncoding = toEncoding;
	}

	public int getToEncoding() {
		return toEncoding;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	public boolean isSingleThread()
	{
		return singleThread;
	}

	public void setSingleThread(boolean bSingle)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.setSingleThread()..., singleThread: "+bSingle+" this: "+this);
		}
		singleThread = bSingle;
		if (htReportEngine != null) {
			Enumeration e = htReportEngine.keys();
			while (e.hasMoreElements()) {
				JRSReportEngine engine = (JRSReportEngine) htReportEngine.get(e.nextElement());
				engine.setSingleThread(bSingle);
			}
		}
	}

	protected boolean isBatchRun() {
		return batchRun;
	}

	public void setIsDHTML(boolean isDHTML) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.setIsDHTML()..., isDHTML: "+isDHTML+" this: "+this);
		}
		dhtml = isDHTML;
	}

	public boolean isDHTML() {
		return dhtml;
	}

	public void setPipe(boolean pipe) {
		this.pipe = pipe;
	}

	public boolean isPipe() {
		return pipe;
	}

	public void setIsRsd(boolean isRSD) {
		rsd = isRSD;
	}

	public boolean isRsd() {
		return rsd;
	}
	public boolean isBurstingRsd() {
		return burstingRSDProvidor != null;
	}

	public boolean isReady() {
		return ready;
	}

	public int getRSDIndex() {
		return rsdIndex++;
	}

	public void setIsReady(boolean bReady) {
		ready = bReady;
	}

	public String getEncoding() {
		return encoding;
	}
	
	public void setEncoding(String encoding) {
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.setEncoding()..., encoding: "+encoding);
		}
		this.encoding = encoding;
	}

	public int getConvertFromEncoding() {
		return fromEncoding;
	}

	public int getConvertToEncoding() {
		return toEncoding;
	}

	public void setConvertEncoding(int _fromEncoding, int _toEncoding) {
		fromEncoding = _fromEncoding;
		toEncoding = _toEncoding;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale == null ? Locale.getDefault() : locale;
	}
	
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}
	
	public void setClientName(String clientName)
	{
		this.clientName = clientName;
	}
	
	public String getClientName()
	{
		return clientName;
	}
	
	public void setAllowFFP(boolean b)
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.setAllowFFP()..., bAFFP: "+b);
		}
		allowFFP = b;
	}
	
	public boolean isAllowFFP()
	{
		return allowFFP;
	}
	
	public void setCPUToken(CPUToken token)
	{
		cpuToken = token;
	}
	
	public CPUToken getCPUToken()
	{
		return cpuToken;
	}
	
	public JDataService getDataService()
	{
		return dataService;
	}
	
	public CatalogKey getCatalogKey()
	{
		return catalogKey;
	}
	
	public void setRSDInfo(RSDInfo info)
	{
		rsdInfo = info;
	}
	
	public RSDInfo getRSDInfo()
	{
		return rsdInfo;
	}

	public RSDBurstingProvidor getBurstingRSDProvidor() {
		return burstingRSDProvidor;
	}

	public void setRSDInfoForRptSet(RSDInfoForSingleRptSet info)
	{
		rsdInforForRptSet = info;
	}
	
	public RSDInfoForSingleRptSet getRSDInfoForRptSet()
	{
		return rsdInforForRptSet;
	}
	
	public ReportSetEnv getReportSetEnv()
	{
		return isBurstingRsd() ? getBurstingRSDProvidor().getReportSetEnv(0) : null;
	}
	
	public void setNLSParam(NLSApplyParam param)
	{
		nlsParam = param;
	}
	
	public NLSApplyParam getNLSParam()
	{
		return nlsParam;
	}
	
	public void setEngineExecuter(EngineExecuter executer)
	{
		engineExecuter = executer;
	}
	
	public EngineExecuter getEngineExecuter()
	{
		return engineExecuter;
	}
	
	protected Vector getListeners() {
		return listeners;
	}

	protected void setListeners(Vector listeners) {
		this.listeners = listeners;
	}
	
	public void addEngineListener(EngineErrorListener l)
	{
		if(getListeners() == null)
		{
			setListeners(new Vector(3));
		}
		if(!getListeners().contains(l))
		{
			getListeners().addElement(l);
		}
		
	}
	
	public void removeEngineListener(EngineErrorListener l)
	{
		if(getListeners() != null)
		{
			getListeners().removeElement(l);
			if(getListeners().isEmpty())
			{
				setListeners(null);
			}
		}
	}
	public SpecialFields getSpecialFields(String dataSetName) {
		SpecialFields specialFields = null;
		DataSetCenter dsCenter = rptSetCenter.getDataSetCenter(dataSetName);
		if (dsCenter != null)
			specialFields = dsCenter.getSpecialFields();
		return specialFields;
	}

	private int aliasNo = 0;

	public synchronized int genAliasNo() {
		return ++aliasNo;
	}

	public JFieldValueNLSManager getNLSManager(String reportName,String viewName)
	{
		if( JRLog.isTrace(6))
		{
			JRLog.trace(6,"JRptSetEngine.getNLSManager()..., rptName: "+reportName+" viewName: "+viewName);
		}
		JFieldValueNLSManager manager = null;
		JRSReportEngine engine = getReportEngine(reportName);
		if (engine != null)
		{
			manager = engine.getNLSManager(viewName);
		}
		if (engine == null)
		{
			Tools.logTrace(6, "invalid report name, no such engine.");
		}
		
		if( JRLog.isTrace(6))
		{
			JRLog.trace(6,"End of JRptSetEngine.getNLSManager(). return: "+manager);
		}
		return manager;
	}

	public void setScheduleListener(ScheduleListener listener)
	{
		scheduleListener = listener;
	}

	public boolean isCacheZip()
	{
		return cacheZip;
	}

	private void notifyMessage(int msg)
	{
		if (scheduleListener != null)
		{
			scheduleListener.notifyMessage(msg);
		}
	}
}
