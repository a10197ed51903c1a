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
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import jet.controls.JetObject;
import jet.report.JReportUtil;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportInfo;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.ReportViewInfo;
import jet.security.PageACL;
import java.sql.Time;
import java.util.List;
import java.util.Set;
import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JCubeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataservice.api.JQueryFactory;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.listener.DataSetListener;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.tools.UniverseTools;
import jet.exception.EngingPreinitException;
import java.sql.ResultSet;
import java.util.ArrayList;
import jet.controls.JetColumnName;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportset.DataSet;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.rptservice.util.ITreeIterator;
import jet.rptservice.util.PreOrderIterator;
import jet.rptservice.util.SubReportCheckTool;
import jet.rptservice.util.SubRptLoader;
import jet.rptservice.util.SubRptShareTool;
import jet.universe.JetUDBField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;
import java.security.acl.NotOwnerException;
import jet.acl.ACLException;
import jet.connect.DbValue;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.formula.fArray;
import jet.ie.CLSInfo;
import jet.report.JetRptFilterControl;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.JSecurityEntryException;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.pub.JColumnSecurityContainer;
import jet.rptservice.pub.RSDBurstingInfo;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.SubRptEngineLoader;
import jet.util.RuntimeInfo;
import java.io.FileNotFoundException;
import java.io.IOException;
import jet.dataengine.api.Group;
import jet.dataengine.groupengine.GroupEnd;
import jet.jetc.ReadFailureException;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.ThreadErrorListener;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JetRptSortContainer;
import jet.report.JetRptView;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.rptservice.util.ReportTools;
import jet.datastream.Communicator;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.rptengine.EngineRefreshListener;
import jet.rptservice.pub.ParameterAdapter;
import jet.bean.JREngine;
import jet.datasource.InputStreamFactory;
import jet.report.JetRptSubLinkContainer;
import jet.rptengine.ContainerInfo;
import jet.rptservice.engine.infocenter.PartialData;
import jet.rptservice.security.AccessControllerFactory;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUQueriable;
import jet.universe.JetUXMLConnection;
import jet.util.DataEngineInfo;
import jet.util.EngineRuntimeInfo;
import jet.util.ReportEngineInfo;
import jet.util.ReportsetEngineInfo;
import jet.dataengine.api.DataBlock;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.IQueryBuilder;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportCenter;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.impl.DynamicQueryInfoProviderImpl;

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
    /**
     * Every lookup, thread collection and trimming step walks this table, so a report with no
     * entry is treated as having no engine. containsKey returns the live rptSet unchanged only
     * when the table is null.
     */
    protected Hashtable htReportEngine = new Hashtable(); // <reportName, rptEngine>
    /**
     * Starts null, so it must be assigned before any prepare call creates an engine. Otherwise
     * setReportCenter throws NullPointerException.
     */
    protected ReportSetCenter rptSetCenter = null;
	
	private String clientName;
	
	private String encoding;
	
	private String key;
	
	private String uid = null;
	
	private String callerId = null;
	
	/** the locale */
	private Locale locale;
	
	protected boolean singleThread;

	/** the time zone */
	private TimeZone timeZone;

	protected String userName;

	private boolean rsd = false;

	/** RSDInfo object */
	private RSDInfo rsdInfo = null;

	private int rsdIndex = 0;
	
	/**
	 * Set-level delivery info; clearMem() releases rsdInfo only while this field is non-null, and
	 * never from a JSubRptSetEngine.
	 */
	protected RSDInfoForSingleRptSet rsdInforForRptSet = null;
	/**
	 * Source of report names, the current report id, opened reports and JetRptReport objects for
	 * every preparation path.
	 */
	protected JetRptReportSet rptSet;


    /**
     * Gives the resource entities available for a data source and query; it must be set before
     * group field names are looked up.
     */
    protected JetUUniverse universe;

	private int type = ENGINE_TYPE_NORMAL;

	private JRCatalog catalogBean;

	private String configFile;

	/** 动态过滤条件的配置 */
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

	/** the parameter information */
	private ParameterManager parameterManager = null;

	private SecurityContext securityContext = null;

	private static SecurityData securityData = null;

	private ServerInfo serverInfo = null;

	private boolean option1 = false;

	private boolean allowFFP = false;

	private CPUToken cpuToken;
	
	/**
	 * Only reset to null in clearMem().
	 */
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
		checkSubReportLoop = parameterManager;
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6,"create report set engine, cost time: "+(System.currentTimeMillis()-preTime)+"[ms]");
			JRLog.trace(6,"End of JRptSetEngine().");			
		}
	}
	
	public JRptSetEngine(String rptSetName, JetRptReportSet _jet_rpt_program, JetUUniverse universe, JDataService dataService, CatalogKey catalogKey, 
			boolean flag) throws JRScheduleException {	
		this(rptSetName, _jet_rpt_program, universe, dataService, catalogKey);
		this.bursting = flag;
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

/**
 * Set style group of a report view.
 */
	public void setStyleGroup(String rptName, String viewName, String strStyleGroup) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JRptSetEngine.setStyleGroup()..., rptName: " + rptName + " viewName: " + viewName + " styleGroup: " + strStyleGroup);
		}
		// The map is created on first use. getRptInfo returns null until setStyleGroup has run at
		// least once.
		if (closeRawDatas == null) closeRawDatas = new HashMap();
		ReportInfo rptInfo = (ReportInfo)closeRawDatas.get(rptName);
		// The first call for a report creates both the ReportInfo and the view info. Later calls
		// reuse the ReportInfo and add view info only when it is missing. Calling
		// setStyleGroup("A","v1","g1") and then ("A","v1","g2") leaves one view entry whose style
		// group is g2.
		if (rptInfo == null) {
			rptInfo = new ReportInfo();
			ReportViewInfo rptViewInfo = new ReportViewInfo();
			rptViewInfo.setStyleGroup(strStyleGroup);
			rptInfo.setRptViewInfo(viewName, rptViewInfo);
			closeRawDatas.put(rptName, rptInfo);
		}else{
			ReportViewInfo rptViewInfo = rptInfo.getRptViewInfo(viewName);
			if (rptViewInfo == null) {
				rptViewInfo = new ReportViewInfo();
				rptInfo.setRptViewInfo(viewName, rptViewInfo);
			}
			rptViewInfo.setStyleGroup(strStyleGroup);
		}
	}
	
	/**
	 * Returns null when no style group was ever set, and also when this report name was never
	 * used.
	 */
	public ReportInfo getRptInfo(String rptName) {
		if (closeRawDatas == null) return null;
		return (ReportInfo)closeRawDatas.get(rptName);
	}
	
    /**
     * Keeps the order from rptSet but drops reports with no engine. If the set lists A, B, C and
     * only A and C have engines, the result is {A, C}. A null list from rptSet gives an empty
     * array.
     */
    public String[] getReportNames() {
        String[] strNames = rptSet.getAllReportsName();
        if (strNames == null)
            strNames = new String[0];
        Vector vecRet = new Vector();
        for (int i = 0; i < strNames.length; i++) {
            if (htReportEngine != null) {
                if (htReportEngine.containsKey( (Object) strNames[i]) == true) {
                    vecRet.addElement(strNames[i]);
                }
            }
        }
        return (String[]) vecRet.toArray(new String[] {});
    }

/**
 * Gets the view names of each of the given reports.
 */
    public Vector[] getViewNames(String[] rptNames) {
        // Result index i holds the view names of rptNames[i], in the order the engine reports
        // them.
        Vector[] vrvs = new Vector[rptNames.length];
        for (int i = 0; i < rptNames.length; i++) {
            vrvs[i] = new Vector();
            JRSReportEngine re = this.getReportEngine(rptNames[i]);
            String[] vns = re.getViewNames();
            for (int j = 0; j < vns.length; j++) {
                vrvs[i].addElement(vns[j]);
            }
        }
        return vrvs;
    }

    public Enumeration getAllDataSetName() {
        return rptSetCenter.getAllDataSetName();
    }
    
    public void setPageNumbers(String rptName, String viewName, int[] pageNums) {
	}
    
	public int[] getPageNumbers(String rptName, String viewName) {
		return null;
	}
	
	public PageACL getPageACL(String rptName, String viewName){
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JRptSetEngine.getPageACL()..., rptName: " + rptName + " viewName: " + viewName);
		}
		PageACL pageACL = null;
		// A missing engine is only logged here and null is returned. hasSecurity throws in the
		// same situation.
		JReportEngine re = getReportViewEngine(rptName, viewName);
		if (re != null){
			pageACL = re.getPageACL();
		}else{
			Tools.logTrace(6, "report view engine is null, return null.");
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of JRptSetEngine.getPageACL(). return: " + pageACL);
		}
		return pageACL;
	}
    
    public boolean hasSecurity(String rptName, String viewName) throws JRScheduleException{
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "JRptSetEngine.hasSecurity()..., rptName: " + rptName + " viewName: " + viewName);
    	}
		JReportEngine re = getReportViewEngine(rptName, viewName);
		// Error 220049 carries the report and view names as its arguments.
		if (re == null) throw new JRScheduleException(220049, new String[]{rptName,viewName}, null);
		
		ReportViewCenter rvCenter = re.getReportViewCenter(); 
		String[] objNames = rvCenter.getAllDataContainerNames();
		boolean hasSec = false;
		// Scans each data container of the view by resolving its name in the report view. Only
		// section objects and new tables are asked isSecurity(); any other object counts as not
		// secured. The loop stops at the first secured object. A null or empty name list gives
		// false.
		if (objNames != null && objNames.length > 0){
			JetRptReport rptView = rvCenter.getReportView();
			JetObject obj = null;
			boolean objSec = false;
			for (int i = 0; i < objNames.length; i ++){
				obj = rptView.nameToObject(objNames[i]);
				objSec = false;
				if (obj instanceof JetRptSectionObject){
					objSec = ((JetRptSectionObject)obj).isSecurity();
				}
				else if (obj instanceof JetRptNewTable){
					objSec = ((JetRptNewTable)obj).isSecurity();
				}
				
				if (objSec){
					hasSec = true;
					break;
				}
			}
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of JRptSetEngine.hasSecurity(). return: " + hasSec);
		}
		return hasSec;
    }

/**
 * These following functions will be available after create the report set.
 */    
    
    public boolean prepareReportEngines() {
        Tools.logTrace(6, "JRptSetEngine.prepareReportEngines()...");
        // Status 1 makes QOIV use the opened report names of the set.
        boolean ret = prepareReportEngines(1);
        Tools.logTrace(6, "End of JRptSetEngine.prepareReportEngines().");
        return ret;
    }
    
    public boolean prepareReportEngines(String rptName, String viewName) {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "JRptSetEngine.prepareReportEngines()..., rptName: " + rptName + " viewName: " + viewName);
    	}
    	// Wraps the single pair as one report with a one-element view list, so the bursting
    	// single-view rule still holds.
    	Vector views = new Vector();
    	views.addElement(viewName);    	
    	boolean ret = prepareReportEngines(new String[]{rptName}, new Vector[]{views});
    	Tools.logTrace(6, "End of JRptSetEngine.prepareReportEngines().");
    	return ret;
    }

    public boolean prepareReportEngines(int rptStatus) {
        long start = 0;
        if (JRLog.isTrace(6))
        {
            start = System.currentTimeMillis();
            JRLog.trace(6, "JRptSetEngine.prepareReportEngines()..., rptStatus = " + rptStatus);
        }
        
 		// The exception is only written to the trace at level 4; it is not thrown.
 		if (isBursting()){
 			// there is a bursting request, so can not operate right now.
            if (JRLog.isTrace(4))
            {
                JRLog.trace(4, new JRScheduleException(220075));
            }
 			
 			return false;
 		}
 		
        boolean ret = true;

        // Callers that share this lock object cannot create engines at the same time. A null
        // result means no synchronization at all.
        Object lock = getAllAvailableGroupFieldName();
        if (lock == null){
        	ret = QOIV( rptStatus);
        }else{
        	synchronized(lock){
        		ret = QOIV( rptStatus);
        	}
        }
    	        
        //for debug
        if (JRLog.isTrace(6))
        {
            // displayStructure() is called only when trace level 6 is enabled.
            this.displayStructure();
            JRLog.trace(6, "prepare report engines, cost time: " + (System.currentTimeMillis() - start) + "[ms]");
            JRLog.trace(6, "End of JRptSetEngine.prepareReportEngines()...");
        }
        
        return ret;
	    
    }

    /**
     * createViewEngine for the views of every report. 
     * @param rptNames
     * @param vRptViews
     * @return
     */
    public boolean prepareReportEngines(String[] rptNames, Vector[] vRptViews){
        long start = 0;
        if (JRLog.isTrace(6))
        {
            start = System.currentTimeMillis();
            JRLog.trace(6, "JRptSetEngine.prepareReportEngines()...,rptNames = " + Tools.toString(rptNames) + " vRptViews = " + Tools.toString(vRptViews));
        }
        
        // Null input is logged as a warning and reported as success, without touching any engine.
        if(rptNames== null || vRptViews == null){
			Tools.logTrace(5, "warning: rptNames or vRptViews is null!");
			return true;
        }
        
        if (isBursting()){
        	// bursting only need process one report and one view.
        	if (rptNames.length != 1 || vRptViews.length != 1 || vRptViews[0].size() != 1 ){
    			Tools.logTrace(5, "error: only support one bursting report!");
    			return false;
        	}        	
        }
        
        Object lock = getAllAvailableGroupFieldName();
        if (lock == null){
        	P_VISIBLE(rptNames, vRptViews);
        }else{
        	synchronized(lock){
        		P_VISIBLE(rptNames, vRptViews);
        	}
        }
    	        
        //for debug
        if (JRLog.isTrace(6))
        {
            this.displayStructure();
            JRLog.trace(6, "prepare report engines, cost time: " + (System.currentTimeMillis() - start) + "[ms]");
            JRLog.trace(6, "End of JRptSetEngine.prepareReportEngines()...");
        }
    	    	
    	// Reaching this point always means true, whatever the view engines did.
    	return true;
    }

    /**
     * An existing engine is reused, so preparing the same report twice keeps one engine and one
     * ReportCenter and only asks again for view engines.
     */
    private void P_VISIBLE(String[] rptNames, Vector[] vRptViews) {
    	for(int i = 0; i < rptNames.length; i ++){
    		JetRptReport rpt = rptSet.getReport(rptNames[i]);
			String[] viewNames = (String[])vRptViews[i].toArray(new String[]{});
    		JRSReportEngine re = (JRSReportEngine)htReportEngine.get(rptNames[i]); 
			if (re == null ) {
				re = new JRSReportEngine(rpt, this);
				// singleThread is copied only when an engine is created. Changing the field later
				// does not affect engines that already exist.
				re.setSingleThread(singleThread);
				htReportEngine.put(rptNames[i], re);
							
				ReportCenter rptCenter = new ReportCenter(re, rptNames[i]);
				rptSetCenter.setReportCenter(rptNames[i], rptCenter);
			}
			
    		// Runs for new and existing engines alike. Each call asks for exactly the listed view
    		// names.
    		re.createViewEngine(rpt, viewNames);
    	}
	}
    
    
    /**
     * create ReportEngine and ViewEngine according to the rptStatus.
     * @param rptStatus
     */
	private boolean QOIV( int rptStatus) {
        String[] rptNames = null;
        switch (rptStatus) {
            case 0:
                rptNames = new String[] {rptSet.getCurReportId()};
                break;
            case 1:
                rptNames = rptSet.getOpenedRptNames();
                break;
            case 2:
                rptNames = rptSet.getAllReportsName();
                break;
            default:
            	if (JRLog.isTrace(6)) {
            		JRLog.trace(6, "JRptSetEngine.prepareReportEngines()...,invalid rpt status: " + rptStatus);
            	}
            	return false;
        }
        
        // A null name list from the set returns true with no work done.
        if (rptNames != null)
        {
	        for (int i = 0; i < rptNames.length; i++) {
	        	JetRptReport rpt = rptSet.getReport(rptNames[i]);
				JRSReportEngine re = (JRSReportEngine)htReportEngine.get(rptNames[i]); 
				if (re == null ) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "create report engine for report: " + rptNames[i]);
					}
					re = new JRSReportEngine(rpt, this);
					re.setSingleThread(singleThread);
					htReportEngine.put(rptNames[i], re);
								
					ReportCenter rptCenter = new ReportCenter(re, rptNames[i]);
					rptSetCenter.setReportCenter(rptNames[i], rptCenter);
				}
				
				// Unlike P_VISIBLE, this passes the status code itself instead of view names, so
				// the engine decides which views to build.
				re.createViewEngine(rpt, rptStatus);
	        }
        }

		return true;
	}
	
	
	/**
	 * for rsd file with rptset object.
	 * @param rsdInfo
	 */
    public boolean prepareReportEngines(RSDInfo rsdInfo) {
        long start = 0;
        if (JRLog.isTrace(6))
        {
            start = System.currentTimeMillis();
            JRLog.trace(6, "JRptSetEngine.prepareReportEngines()...,rsdInfo = " + rsdInfo);
        }
        
 		if (isBursting()){
 			// there is a bursting request, so can not operate right now.
            if (JRLog.isTrace(4))
            {
                JRLog.trace(4, new JRScheduleException(220075));
            }
 			
 			return false;
 		}
 		
    	this.addAll = rsdInfo;
		this.add = true;
		
    	int index = this.getRSDIndex();
    	rsdInfo.getMainRptSetName();
    	rsdInforForRptSet = rsdInfo.getRSDInfoForRptSet(index);    	    	
    	checkSubReportLoop.setValidParamValues(rsdInfo.getParameter());
    	
    	rptSetCenter.setDeniedBLColumns(1, rsdInfo.getDeniedBLNames(1));
    	
        // Keys are report names and values are Vectors of view names. Both arrays are filled from
        // the same key in the same step, so they stay aligned, and their order follows the map's
        // iteration order.
        Map rptNames = rsdInfo.getReportInfos(0);
        String[] reportNames = new String[rptNames.size()];
        Vector[] vRptViews = new Vector[rptNames.size()];
        int i = 0;
        for (Iterator it = rptNames.keySet().iterator(); it.hasNext(); i++){
            reportNames[i] = (String) it.next();
            vRptViews[i] = (Vector)rptNames.get(reportNames[i]);
        }        
    	
	    boolean ret = prepareReportEngines(reportNames, vRptViews);
		
	    //for image mapping
        JetRptReportSet[] rptSets = new JetRptReportSet[rsdInfo.getRptSetNames().length];
        for(int k = 0; k < rptSets.length; k++)
        	rptSets[k] = rsdInfo.getRptSet(k);

        Hashtable imgMapping = rsdInfo.getImgMappingTable();
        if (imgMapping != null){
    		JReportUtil.setImgMappingtable(rptSets, imgMapping);
        }
	    
	    //for debug
        if (JRLog.isTrace(6))
        {
            JRLog.trace(6, "prepare report engines, total cost time: " + (System.currentTimeMillis() - start) + "[ms]");
            JRLog.trace(6, "End of JRptSetEngine.prepareReportEngines(rsdInfo).");
        }
        
        return ret;
    }

	/**
	 * for rsd file without rptset object.
	 * bursting or schedule.
	 * @param burstingProvidor
	 */
	public boolean prepareReportEngines(RSDBurstingProvidor burstingProvidor) {
        long start = 0;
        if (JRLog.isTrace(6))
        {
            start = System.currentTimeMillis();
            JRLog.trace(6, "JRptSetEngine.prepareReportEngines(burstingRSDProvidor)...,providor = " + burstingProvidor);
        }

		if (isBursting()){
 			// there is a bursting request, so can not operate right now.
            if (JRLog.isTrace(4))
            {
                JRLog.trace(4, new JRScheduleException(220075));
            }
			return false;
		}

    	this.displayStructure = burstingProvidor;
    	this.burstingRSDProvidor = burstingProvidor;

    	checkSubReportLoop.setValidParamValues(this.displayStructure.getParamerValues());
    	
    	ReportSetEnv rptSetEnv = this.displayStructure.getReportSetEnv(0);
        String[] rptNames = rptSetEnv.getReportNames();
        Vector[] vRptViews = new Vector[rptNames.length];         
        for (int i = 0; i < rptNames.length; i++){
            // Arrays.asList is copied into a new Vector, so the view list can grow like the
            // Vectors built elsewhere.
            vRptViews[i] = new Vector(Arrays.asList(rptSetEnv.getReportViewNames(rptNames[i])));
        }

        boolean ret = prepareReportEngines(rptNames, vRptViews);
		
	    //for debug
        if (JRLog.isTrace(6))
        {
            JRLog.trace(6, "prepare report engines, total cost time: " + (System.currentTimeMillis() - start) + "[ms]");
            JRLog.trace(6, "End of JRptSetEngine.prepareReportEngines(burstingRSDProvidor).");
        }
        
        return ret;
    }




/**
 * Run report and layout view.
 */
    public void runReport(String reportName, String viewName) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runReport()..., rptName: " + reportName + " viewName: " + viewName);
        }
        // Style and NLS are applied by default.
        runReport( reportName, viewName, true);
        Tools.logTrace(6, "End of JRptSetEngine.runReport().");
    }
    
    public void runReport(String reportName, String viewName, boolean applyStyleNls) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runReport()..., rptName: " + reportName + " viewName: " + viewName + " applyStyleNls: " + applyStyleNls);
        }
        String[] rptNames = new String[] {reportName};
        Vector[] vViewNames = new Vector[] {new Vector()};
        vViewNames[0].addElement(viewName);
        runReport(rptNames, vViewNames, applyStyleNls);
        Tools.logTrace(6, "End of JRptSetEngine.runReport().");
    }
/** 
 * relayout one report view, typically regenerate after modify, temparamenter, without
 * re-retrieve data. if data not retrieve them call runReport( rptNames, vecViews);
 **/
    public boolean relayout(String rptName, String viewName) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.relayout()..., rptName: " + rptName + " viewName: " + viewName);
        }
    	    	
    	if (htReportEngine == null) {
    		Tools.logTrace(6, "End of JRptSetEngine.layoutReport(), no any report engines, return false.");
    		return false;
    	}
    	
    	if (genValidValues( rptName, viewName) == false)
    	{
    		Tools.logTrace(6, "End of JRptSetEngine.layoutReport(), report view don't be requested to run, return false.");
    		return false;    		
    	}

    	JRSReportEngine re = (JRSReportEngine)htReportEngine.get( rptName );
    	if (re == null){
    		Tools.logTrace(6, "End of JRptSetEngine.layoutReport(), report engine don't exist, return false.");
    		return false;
    	}
    	ReportViewNames rvNames = new ReportViewNames();
    	rvNames.I(rptName, viewName);
    	doCLS(rvNames);
    	boolean ret = re.I(viewName);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.layoutReport(), return " + ret);
        }
    	return ret;    	
    }

    public void runReport(String[] rptNames, Vector[] vViewNames) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runReport()..., rptNames: " + Tools.toString(rptNames) + " vViewNames: " + Tools.toString(vViewNames));
        }
        runReport(rptNames, vViewNames, true);
        Tools.logTrace(6, "End of JRptSetEngine.runReport().");
    }

    public void runReport(String[] rptNames, Vector[] vViewNames, boolean applyStyleNls) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runReport()..., rptNames: " + Tools.toString(rptNames) + " vViewNames: " + Tools.toString(vViewNames) + " applyStyleNls: " + applyStyleNls);
        }
        // If requestRunReport refuses, nothing runs, and LOCAL_LANGUAGE(7) is not called either.
        if (!requestRunReport(rptNames, vViewNames)) {
            return;
        }
        notifyMessage(7);
        // Views run report by report, in order. {"A","B"} with [[v1, v2], [v3]] runs A/v1, then
        // A/v2, then B/v3.
        for (int i = 0; i < rptNames.length; i++) {
            String rptName = rptNames[i];
            String[] viewNames = (String[]) vViewNames[i].toArray(new String[vViewNames[i].size()]);
            for (int j = 0; j < viewNames.length; j++) {
                doRequestRunReport(rptName, viewNames[j], applyStyleNls);
            }
        }
        Tools.logTrace(6, "End of JRptSetEngine.runReport().");
    }

    /**
     * Returns the dynamic query info of the report, or the default one if the report has none.
     */
    public DynamicQueryInfo getUsedDynamicQueryInfo(String rptName) {
        // The fallback afterInitParameter starts null, so the result is null when neither value is
        // set.
        DynamicQueryInfo dynamicQueryInfo = getDynamicQueryInfo(rptName);
        if (dynamicQueryInfo != null) {
            return dynamicQueryInfo;
        }
        return afterInitParameter;
    }
    
    
    /**
     * Set to true by prepareReportEngines(RSDInfo) and never reset in the shown code.
     */
    private boolean add = false;
    /**
     * The RSDInfo passed to the most recent prepareReportEngines(RSDInfo) call.
     */
    private RSDInfo addAll = null;
	
	/**
	 * Set to true by requestRunBurstingReport() before it closes the raw data.
	 */
	private boolean elementAt = false;
	private DynamicQueryInfo afterInitParameter = null;

	/**
	 * Parameter manager behind getValidParamValues and getParamsBuffer; both dereference it
	 * directly, so it must be assigned before either is called or they throw NullPointerException.
	 */
	private ParameterManager checkSubReportLoop = null;
    private String LOCAL_LANGUAGE;
    private String P_VISIBLE;
    private String QOIV;

	/**
	 * Maps report name to the ReportInfo holding per-view style groups. It stays null until
	 * setStyleGroup first runs.
	 */
	private HashMap closeRawDatas;

	/**
	 * The bursting provider stored by prepareReportEngines(RSDBurstingProvidor), whose report-set
	 * environment 0 drives preparation.
	 */
	private RSDBurstingProvidor displayStructure;

	private ReportSetProvider doCLS;

    /**
     * Cleared after every sub-report engine setup in append.
     */
    private HashMap doRequestRunReport = new HashMap();

	private String REPORT_NAME = null;
	private String ThreadException = null;

	private Locale UNKNOWN;
	private TimeZone __sys__USERNAME;

	/**
	 * Hold the values given to setParamFile, setParamValues and setParamProperty, returned
	 * unchanged by their getters.
	 */
	private String paramFile = null;
	private String paramValues = null;
	private Properties paramProperty = null;

	private boolean catchError = false;

	/**
	 * Holds the on-demand flag written by setOnDemandReport and read by isOnDemandReport.
	 */
	private boolean onDemandReport = false;

	private boolean columnName = false;

	/**
	 * Bursting flag reported by isBursting(); both bursting request methods refuse to run while it
	 * is false.
	 */
	private boolean bursting = false;

	/**
	 * Run single dataset
	 * 
	 * @param: boolean refreshData - true, need refresh data
	 */
	public void runDataSet(String dataSetName, boolean refreshData)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.runDataSet()..., rptSetEngine: " + this
							+ " dataSetName: " + dataSetName + " refreshData: "
							+ refreshData);

		// check status first
		DataSetCenter dsc = rptSetCenter.getDataSetCenter(dataSetName);

		// A name with no center is a silent no-op here, whereas getMappingNamesInRawQuery treats
		// it as an error.
		if (dsc == null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"data set center is null, dataSetName: " + dataSetName);
			// don't has the data set center
			return;
		}

		// Data sets whose mapping list source is 3 are never queried; initRawDataQuery makes the
		// same check before building anything.
		if (dsc.getDataSet().getMappingListSrc() == 3) {
			if (JRLog.isTrace(6))
				JRLog.trace(
						6,
						"data set is hds, can't run data set, dataSetName: "
								+ dataSetName);
			return;
		}

		// With neither db fields or pass-1 formulas nor constant global formulas there is nothing
		// to fetch, and the center's flags are left untouched.
		if (!dsc.hasDbFieldOrPass1Formula() && !dsc.hasConstantGlobalFormula()) {
			// don't has any db fileds
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"run data set: no db fields and formula. ");
				JRLog.trace(6, "hasUsed():"
						+ dsc.hasUsed());
			}
			return;
		}

		// Locking the center keeps its flags, query objects and ids consistent when several
		// threads run or fetch the same data set; getRawDataQuery locks the same object.
		synchronized (dsc) {
			// refreshData forces both init and refresh flags, so initRawDataQuery rebuilds both
			// queries and closes the old ids even if data was fetched before.
			if (refreshData) {
				dsc.setNeedInitQuery(true);
				dsc.setNeedRefresh(true);

				dsc.setNeedInitCubeQuery(true);
				dsc.setNeedRefreshCube(true);
			}

			// Returns when neither refresh flag is set, e.g. after an earlier run cleared
			// needRefresh and no cube refresh is pending.
			if (!dsc.needRefresh() && !dsc.needRefreshCube()) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6,
							"run data set: it is not need to refresh data. ");
					JRLog.trace(6, "hasUsed():"
							+ dsc.hasUsed());
				}
				return;
			}

			try {
				Tools.logTrace(6,
						"init raw data query."); //$NON-NLS-1$

				// Must run before the queries are read below, because it may replace the raw query
				// and, through initCubeQuery, the cube query.
				initRawDataQuery(dsc);
			} catch (JRScheduleException jerr) {
				
				// catchError returns true only in a JSubRptSetEngine, where the error is recorded
				// against the data set and this call returns normally; a plain engine rethrows it.
				if (!catchError(dataSetName, jerr))
					throw jerr; 
				
				return;
			}

			JRawDataQuery query = null;
			JCubeQuery cube = null;

			// Only a query whose refresh flag is still set is sent; e.g. needRefresh false with
			// needRefreshCube true sends just the cube query.
			if (dsc.needRefresh())
				query = dsc.getRawDataQuery();

			if (dsc.needRefreshCube())
				cube = dsc.getCubeQuery();

			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"begin run raw data query..., rawDataQueryId: "
								+ dsc.getRawDataId() + " query: " + query);

			// Both can be null when init built nothing; the data set is then marked used without
			// contacting the data service.
			if (query == null && cube == null) {
				Tools.logTrace(6,
						"raw data query and cube query are all null.");
				dsc.setNeedRefresh(false);
				dsc.setHasUsed(true);
				Tools.logTrace(6, "End of JRptSetEngine.runDataSet().");
				return;
			}

			Tools.logTrace(6, "begin run data set..., "
					+ dataSetName);

			long start = System.currentTimeMillis();
			JQuery[] queries = null;
			DataSetListener listener;

			if (cube == null)
				queries = new JQuery[] { query };
			else if (query == null)
				queries = new JQuery[] { cube };
			else
				queries = new JQuery[] { query, cube };

			Tools.logTrace(6, "rptSetName: "
					+ rptSetCenter.getRptSetName());

			try {
				JDataService dataService = getDataService();
				// Sending assigns the query an id, stored on the center so a later
				// initRawDataQuery can close it before rebuilding.
				if (query != null) {
					dataService.sendQuery(query);
					int dataQueryId = query.getRawDataId();
					dsc.setRawDataId(dataQueryId);
					Tools.logTrace(6,
							"execute raw data query, id: " + dataQueryId);
				}
				// The cube id is stored the same way; closeCubeQuery closes it before the next
				// cube build.
				if (cube != null) {
					dataService.sendQuery(cube);
					int cubeId = cube.getCubeQueryId();
					dsc.setCubeQueryId(cubeId);
					Tools.logTrace(6,
							"execute cubeId query, id: " + cubeId);
				}
			} catch (DSException de) {
				// Data-service failures and engine stops are both wrapped with code 220002 and
				// routed through catchError; returning here leaves needRefresh set, so a later
				// call sends the queries again.
				JRScheduleException jse = new JRScheduleException(220002, de);
				if (!catchError(dataSetName, jse))
					throw jse;
				
				return;
			} catch (JRStopEngineException jsee) {
				JRScheduleException jse = new JRScheduleException(220002, jsee);
				if (!catchError(dataSetName, jse))
					throw jse;
				
				return;
			}

			// The center's listener is disabled once the queries have been sent, and its error is
			// read afterwards.
			listener = dsc.getRawDataListener();
			listener.disable();

			if (listener.getError() != null) {
				JRScheduleException jse = new JRScheduleException(220002, listener.getError());
				if (!catchError(dataSetName, jse))
					throw jse;

				return;
			}

			long end = System.currentTimeMillis();

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "prepare raw data query of data set "
						+ dataSetName);
				JRLog.trace(6,
						"SCHEDULE_PRDQ" + ", [ELAPSED]: " + (end - start));
			}

			// Clearing needRefresh makes later calls without refreshData stop at the flag check,
			// unless a cube refresh is still pending.
			dsc.setNeedRefresh(false);
			dsc.setHasUsed(true);

			Tools.logTrace(6, "End of JRptSetEngine.runDataSet().");
		}
	}

	/**
	 * Decides whether a data-set error is swallowed: a JSubRptSetEngine stores it through
	 * setThrowedError and gets true, any other engine gets false and the caller rethrows.
	 */
	protected boolean catchError(String dataSetName, JRScheduleException jse) {
		if (this instanceof JSubRptSetEngine) {
			((JSubRptSetEngine) this).setThrowedError(dataSetName, jse);
			return true;
		}
		return false;
	}
	
	/**
	 * Re-generate query structure for the data set.
	 * 
	 * @param dataSetName
	 * @param rawDataQuery
	 * @param params
	 * @throws JRScheduleException
	 */
	public void resetRawDataQuery(String dataSetName,
			JRawDataQuery rawDataQuery, Hashtable params)
			throws JRScheduleException {
		// Delegates to a new DataSetQueryBuilder bound to this engine, so no builder state carries
		// over between calls.
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.resetRawDataQuery()..., " + "dataSetName: "
							+ dataSetName + "params: " + params);

		DataSetQueryBuilder dsqb = new DataSetQueryBuilder(this);
		dsqb.resetRawDataQuery(dataSetName, rawDataQuery, params);

		Tools.logTrace(6, "End of JRptSetEngine.resetRawDataQuery().");
	}

	/**
	 * build raw data query for the specified data set.
	 * 
	 * @param queryFactory
	 *            The query factory
	 * @param catKey
	 *            The catalog key
	 * @param dataSetCenter
	 *            The data set center
	 * @param sort
	 *            The sort expression
	 * @param needGlobalFormila
	 *            whether to use data block
	 * @return The generated raw data query
	 * @throws JRScheduleException
	 *             if failed
	 */
	JRawDataQuery I(JQueryFactory queryFactory,
			CatalogKey catKey, DataSetCenter dataSetCenter, ISortExpression sort,
			boolean needGlobalFormila) throws JRScheduleException {
		// The query comes from the query builder's buildRawQuery and is returned as is;
		// initRawDataQuery calls this with a null sort and true for the last flag.
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.genRawDataQuery()..., dataSetName: "
							+ dataSetCenter.getDataSetName()
							+ " queryFactory: " + queryFactory + " catKey: "
							+ catKey + " sort: " + sort
							+ " useDataBlock: " + needGlobalFormila);

		String dataSetName = dataSetCenter.getDataSetName();

		IQueryBuilder qb = this.getQueryBuilder();
		JRawDataQuery query = qb.buildRawQuery(queryFactory, catKey,
				dataSetName, sort, needGlobalFormila);

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of JRptSetEngine.genRawDataQuery(), return: " + query);

		return query;
	}

	/**
	 * Appends to flist every non-null formula that a view returns from getCFJavaFormula for this
	 * data set's data source, across all reports and their views; an unknown data set name adds
	 * nothing.
	 */
	void I(List flist, String dsn) {
		JetRptDataSet dst = getReportSet().getDataSet(dsn);
		if (dst == null)
			return;
		String cnn = dst.getDataSourceName();

		String[] rptNames = getReportNames();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			JRSReportEngine rpte = getReportEngine(rptNames[i]);
			String[] vns = rpte.getViewNames();
			for (int j = 0; vns != null && j < vns.length; j++) {
				JavaFormula jf = rpte.getViewEngine(vns[j]).getCFJavaFormula(cnn);
				if (jf != null)
					flist.add(jf);
			}
		}
	}

	/**
	 * Builds a new table from the center's CF and fly formulas; because fly formulas are added
	 * second, a fly formula replaces a CF formula under the same key.
	 */
	Hashtable I(DataSetCenter dsc) {
		Hashtable merge = new Hashtable();
		Hashtable cfFormulas = dsc.getCFFormulas();
		Hashtable flyFormulas = dsc.getFlyFormulas();
		merge.putAll(cfFormulas);
		merge.putAll(flyFormulas);
		return merge;
	}

	/**
	 * Like the CF collector, but each view is asked for getFlyJavaFormula keyed by data source,
	 * query name and business logic name; nothing is added when the data set or its business logic
	 * is missing.
	 */
	void Z(List flist, String dsn) {
		JetRptDataSet dst = getReportSet().getDataSet(dsn);
		if (dst == null)
			return;
		String cnn = dst.getDataSourceName();
		String qn = dst.getQueryName();

		ObjectLogicFactory.getDataContainerLogic();
		JBusinessLogic busLogic = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dst);
		if (busLogic == null)
			return;
		String blName = busLogic.getName();

		String[] rptNames = getReportNames();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			JRSReportEngine rpte = getReportEngine(rptNames[i]);
			String[] vns = rpte.getViewNames();
			for (int j = 0; vns != null && j < vns.length; j++) {
				JavaFormula jf = rpte.getViewEngine(vns[j]).getFlyJavaFormula(cnn, qn, blName);
				if (jf != null)
					flist.add(jf);
			}
		}
	}

	/**
	 * Get all used mapping name in the raw data query.
	 * 
	 * @param dataSetName
	 * @return
	 * @throws JRScheduleException
	 */
	public String[] getMappingNamesInRawQuery(String dataSetName)
			throws JRScheduleException {
		DataSetCenter dsc = rptSetCenter.getDataSetCenter(dataSetName);
		if (dsc == null)
			throw new JRScheduleException();

		String[] mappingNames = null;

		// Db fields or pass-1 formulas take priority, and constant global formula names are used
		// only when there are none; the last case returns an empty array.
		if (dsc.hasDbFieldOrPass1Formula()) {
			mappingNames = rptSetCenter
					.getDbFieldFormulaMappingFields(dataSetName);
		} else if (dsc.hasConstantGlobalFormula()) {
			mappingNames = dsc.getConstantGlobalFormulaNames();
		} else {
			Tools.logTrace(6,
					"no any mapping name used in data set " + dataSetName);
			mappingNames = new String[] { };
		}

		return mappingNames;
	}

	ParameterValueList I(String dataSetName, Hashtable params)
			throws DSException {
		// Builds one entry per name in the parameter manager's buffer, each resolved by
		// REPORT_NAME so a value in params overrides the buffered one; a null or empty buffer
		// gives an empty list, and dataSetName only appears in the trace.
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.getParameterValueList()..., dataSetName: "
							+ dataSetName + "params: " + params);
		ParameterValueList parameterValueList = new ParameterValueList();

		// add parameters into jquery
		Hashtable paramBuff = getParamsBuffer();
		if (paramBuff != null && !paramBuff.isEmpty()) {
			Set keys = paramBuff.keySet();
			Iterator iter = keys.iterator();

			String paramName = null;
			ParamDesc paramDesc = null;

			while (iter.hasNext()) {
				paramName = (String) iter.next();
				paramDesc = REPORT_NAME(paramName, params, paramBuff);

				Tools.logTrace(6, "add to parameter list: "
						+ paramDesc);
				parameterValueList.addParameterValue(paramDesc);
			}
		}

		Tools.logTrace(6, "End of JRptSetEngine.getParameterValueList().");
		return parameterValueList;
	}

	/**
	 * Resolves a ParamDesc: first from <params>, then from <paramBuff>,
	 * otherwise from the universe, in which case it is also stored in the
	 * parameter manager's buffer.
	 * 
	 * @param paramName
	 * @param params
	 * @param paramBuff
	 * @return
	 */
	private ParamDesc REPORT_NAME(String paramName, Hashtable params,
			Hashtable paramBuff) {
		// Example: with params {a: P1} and buffer {a: P2, b: P3}, name a gives P1 and b gives P3;
		// a name in neither is fetched from the universe and cached in the manager's buffer for
		// later calls.
		ParamDesc paramDesc = null;

		if (params != null)
			paramDesc = (ParamDesc) (params.get(paramName));

		if (paramDesc == null)
			paramDesc = (ParamDesc) (paramBuff.get(paramName));

		if (paramDesc == null) {
			paramDesc = UniverseTools.getParamDesc(paramName, getUniverse());
			getParameterManager().getParamBuff().put(paramName, paramDesc); 
		}

		return paramDesc;
	}

	/**
	 * @param dsc
	 * @throws JRScheduleException
	 */
	public void initRawDataQuery(DataSetCenter dsc)
			throws JRScheduleException {
		
		// Timing is taken only when tracing is on; start stays 0 otherwise and is read only under
		// the same condition.
		long start = 0;
		if (JRLog.isTrace(6)) {
			start = System.currentTimeMillis();
			JRLog.trace(6,
					"JRptSetEngine.initRawDataQuery()..., dataSetName: "
							+ dsc.getDataSetName());
		}
		
		String dataSetName = dsc.getDataSetName();
		
		if (rptSet.getDataSet(dataSetName).getMappingListSrc() == 3) {
			// the data set uses hds
			Tools.logTrace(6, "data set is hds."); //$NON-NLS-1$	
			return;
		}
		
		// With the raw query current, only the cube query may still need building, so
		// initCubeQuery still runs.
		if (!dsc.needInitQuery()) {
			initCubeQuery(dsc);
			Tools.logTrace(6, "return needInitQuery: "
					+ dsc.needInitQuery());
			
			return;
		}
		
		// The open cube query is closed before the early returns below, so a data set with no data
		// also loses its cube query id.
		closeCubeQuery(dsc);
		
		// Returning here leaves needInitQuery set, so the next call repeats these checks.
		if (!dsc.hasData()) {
			// don't need to fetch data forcefully
			Tools.logTrace(6, "data set has not data, dataSetName: "
					+ dsc.getDataSetName());
			return;
		}

		if (!dsc.hasDbFieldOrPass1Formula() && !dsc.hasConstantGlobalFormula()) {
			// don't need to fetch data forcefully

			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"no db fields and formula. ");
				JRLog.trace(6, "hasUsed():"
						+ dsc.hasUsed());
			}
			return;
		}
		
		JQueryFactory qf = getDataService().getQueryFactory();
		CatalogKey catKey = getCatalogKey();
		
		// A null result leaves the previous query, its id and all flags as they were.
		JRawDataQuery rawDataQuery = I(qf, catKey, dsc, null, true);
		if (rawDataQuery == null)
			return;
		
		// The old raw query is closed on the data service before its id is cleared; after
		// clearRawDataId no field here holds that id any more.
		if (dsc.getRawDataId() != null) {
			Tools.logTrace(6,
					"init raw data query, close raw data query, id: "
							+ dsc.getRawDataId().intValue()); //$NON-NLS-1$
			
			getDataService().closeQuery(dsc.getRawDataId().intValue());
		}

		dsc.clearRawDataId();
		dsc.setRawDataQuery(rawDataQuery);
		// Init done and refresh pending, so the next runDataSet sends the new query.
		dsc.setNeedInitQuery(false);
		dsc.setNeedRefresh(true);
		
		// The cube query is initialized on every raw rebuild; it returns at once when
		// needInitCubeQuery is clear, so the traced cost covers it only when it does work.
		initCubeQuery(dsc);
		
		if (JRLog.isTrace(6)) {
			long end = System.currentTimeMillis();
			
			JRLog.trace(6,
					"init raw data query, cost time(include init cube query): "
							+ (end - start) + "[ms]");
			JRLog.trace(6,
					"End of JRptSetEngine.initRawDataQuery().");
		}
	}

	/**
	 * Get raw data query assicated to the data set.
	 * 
	 * @param dataSetName
	 * @param sub
	 * @return The raw data query
	 * @throws JRScheduleException
	 */
	public JRawDataQuery getRawDataQuery(String dataSetName, JetRptSubReport sub)
			throws JRScheduleException {

		DataSetCenter dsc = rptSetCenter.getDataSetCenter(dataSetName);
		if (dsc == null) {
			// data set doesn't need to run
			return null;
		}

		// Built under the same lock runDataSet holds, then returned; a missing center gives null
		// rather than an error.
		synchronized (dsc) {
			initRawDataQuery(dsc);
		}
		return dsc.getRawDataQuery();
	}

	public void initCubeQuery(DataSetCenter dsc)
			throws JRScheduleException {
		long start = 0;
		if (JRLog.isTrace(6)) {
			start = System.currentTimeMillis();
			JRLog.trace(6,
					"JRptSetEngine.initCubeQuery()..., dataSetName: "
							+ dsc.getDataSetName());
		}
		
		// A cube query is built only when the cube model has at least one dimension; otherwise
		// none is set, yet the init flag is still cleared.
		if (!dsc.needInitCubeQuery()) {
			Tools.logTrace(6, "don't need init cube query, return!");
			Tools.logTrace(6, "End of JRptSetEngine.initCubeQuery()...");

			return;
		}

		// Closing first means a set whose model has no dimensions ends with no cube query and no
		// id.
		closeCubeQuery(dsc);
		
		CubeModel cube = dsc.getCubeModel();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "cube model: " + cube);

		if (cube == null || cube.getDimensions() == null
				|| cube.getDimensions().length <= 0) {
			Tools.logTrace(6, "don't create cube. ");
		} else {
			Tools.logTrace(6, "create cube., ");
			
			JQueryFactory qf = getDataService().getQueryFactory();
			JCubeQuery jquery = this.getQueryBuilder().buildCubeQuery(qf,
					dsc.getDataSetName());
			dsc.setCubeQuery(jquery);
			
			Tools.logTrace(6, "generated cube query.");
		}
		// Cleared in both branches, so the dimension check runs once per init request; runDataSet
		// with refreshData sets it again.
		dsc.setNeedInitCubeQuery(false);
		
		if (JRLog.isTrace(6)) {
			long end = System.currentTimeMillis();

			JRLog.trace(6, "init cube query, cost time: "
					+ (end - start) + "[ms]");			
			JRLog.trace(6, "End of JRptSetEngine.initCubeQuery().");
		}
	}

	// closes the data set's cube query, if one is open
	private void closeCubeQuery(DataSetCenter dsc) {
		// Nothing happens before the first cube send; closing on the data service comes before
		// clearing, so the id is still available for the close call.
		Integer cubeId = dsc.getCubeQueryId();
		if (cubeId != null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"close cube query, id: " + cubeId);
			getDataService().closeQuery(cubeId.intValue());
			dsc.setCubeQuery(null);
			dsc.clearCubeId();			
		}
	}
	
	// finds the where name of the data set's query, falling back to the report set's
	private String findWhereName(DataSetCenter dsc) {
		// A null or blank name from the data set's own connection and query counts as missing;
		// e.g. "  " falls back to the report set's where name, which may itself be null.
		JetRptDataSet rdst = dsc.getDataSet();
		String cnnName = rdst.getDataSourceName();
		String queryName = rdst.getQueryName();
		String wname = rptSetCenter.getWhereName(cnnName, queryName);
		if (wname == null || wname.trim().length() == 0)
			wname = rptSetCenter.getWhereName();

		return wname;
	}
	
	// finds the where portion of the data set's query, falling back to the report set's
	private String findWherePortion(DataSetCenter dsc) {
		// Same blank-means-missing rule as findWhereName, applied to where portions instead of where
		// names.
		JetRptDataSet rdst = dsc.getDataSet();
		String cnnName = rdst.getDataSourceName();
		String queryName = rdst.getQueryName();
		String wexp = rptSetCenter.getWherePortion(cnnName, queryName);
		if (wexp == null || wexp.trim().length() == 0)
			wexp = rptSetCenter.getWherePortion();
		
		return wexp;
	}	
	
	String Z(DataSetCenter dsc) {
		// Three steps: the data set's own where portion, then the report set's, and only if both
		// are blank, the universe's portion for the resolved where name; the result can still be
		// blank or null when no name is found.
		String wp = findWherePortion(dsc);
		if(wp == null || wp.trim().length() == 0) {
			String wparam = findWhereName(dsc);
			if(wparam != null)
				wp = universe.getWherePortion(wparam); 
		}
		return wp;
	}	

	public SpecialFields getSpecialFields() {
		SpecialFields sf = new SpecialFields();

		// One timestamp, the system variable's modified date, fills all four date and time fields,
		// so print date and time always equal modified date and time.
		String userName = getUserName();
		sf.setUserName(new DbChar(userName));
		JetRptSystemVariable sysVar = getSysVariable();
		Date d = sysVar.getModifiedDate();
		// java.sql.Date and java.sql.Time are built from the same millisecond value taken from
		// that timestamp.
		sf.setModifiedDate(new DbDate(new java.sql.Date(d.getTime())));
		sf.setModifiedTime(new DbTime(new Time(d.getTime())));
		sf.setPrintDate(new DbDate(new java.sql.Date(d.getTime())));
		sf.setPrintTime(new DbTime(new Time(d.getTime())));

		return sf;
	}

	public int getEngineStatus(String reportName, String viewName) {
	
		return 0;
	}

	public void runReport(Hashtable params) {
		
	}

	public void setUniverse(JetUUniverse universe) {
		// Z dereferences this field when it needs the universe's where portion, and REPORT_NAME
		// passes it on for parameter lookup.
		this.universe = universe;
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setParamFile(String paramFile) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.setParamFile()..., paramFile: " + paramFile);

		this.paramFile = paramFile;
	}

	public String getParamFile() {
		return this.paramFile;
	}

	public void setParamValues(String paramValues) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.setParamValues()..., paramValues: "
							+ paramValues);

		this.paramValues = paramValues;
	}

	public String getParamValues() {
		return this.paramValues;
	}

	public void setParamProperty(Properties pParamValue) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.setParamProperty()..., pParamValue: "
							+ pParamValue);

		paramProperty = pParamValue;
	}

	public Properties getParamProperty() {
		return paramProperty;
	}

	/**
	 * Get the valid parameters
	 */
	public Map getValidParamValues() {
		return checkSubReportLoop.getValidParamValues();
	}

	public Hashtable getParamsBuffer() {
		return checkSubReportLoop.getParamBuff();
	}

	public JetRptReportSet getReportSet() {
		return rptSet;
	}

	public void setReportSet(JetRptReportSet rptSet) {
		
	}
	

  /**
   * set onDemand flag
   */
	public void setOnDemandReport(boolean onDemand) {
		this.onDemandReport = onDemand; 
	}
	
  /**
   * check if onDemandReport
   */
	public boolean isOnDemandReport() {
		return onDemandReport; 
	}

	/**
	 * Stop engine to run.
	 * 
	 * @return boolean true if stop handle is successful, return false
	 *         otherwise.
	 */
	public boolean stop() {
		// Gathers parallel arrays, reportNames[i] with the view names of that report in
		// virtualViewNames[i], and hands them to the array form of stop; with no report engines
		// nothing is stopped and true is returned.
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.stop()...");
	
		boolean ret = true;

		if (htReportEngine != null && !htReportEngine.isEmpty()) {
			columnName = true;
			needCleanup = true;
			
			JRSReportEngine rptEngine;
			String rptName;
			String viewName;
			String[] reportNames = null;
			Vector[] virtualViewNames = null;

			// Both arrays are sized from the table before enumerating; index stays aligned because
			// each key adds exactly one entry to each array.
			int size = htReportEngine.size();
			reportNames = new String[size];
			virtualViewNames = new Vector[size];

			int index = 0;

			for (Enumeration e = htReportEngine.keys(); e.hasMoreElements();) {
				rptName = (String) e.nextElement();
				virtualViewNames[index] = new Vector();
				reportNames[index] = rptName;
				rptEngine = (JRSReportEngine) htReportEngine.get(rptName);

				// get all virtual view name in that real view.
				String[] realViewNames = rptEngine.getViewNames();

				for (int i = 0; i < realViewNames.length; ++i) {
					viewName = realViewNames[i];
					virtualViewNames[index].addElement(viewName);
				}

				index++;
			}

			// The array form's result becomes this method's result.
			ret = stop(reportNames, virtualViewNames);
		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of JRptSetEngine.stop(), return: " + ret);
		}

		return ret;
	}

	/**
	 * Stop engine to run.
	 * 
	 * @return boolean true if stop handle is successful, return false otherwise.
	 */
	public boolean stop(String reportName, String viewName) {
		boolean ret = true;

		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.stop()..., rptName: "
					+ reportName + " viewName: " + viewName);

		// Wraps one report and one view in the same parallel-array form, e.g. ("r1", "v1") becomes
		// ["r1"] and [["v1"]], so both single and bulk stops share one path.
		String[] reportNames = new String[] { reportName };
		Vector[] virtualViewNames = new Vector[] { new Vector() };

		virtualViewNames[0].addElement(viewName);

		ret = stop(reportNames, virtualViewNames);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of JRptSetEngine.stop(), return: " + ret);
		}

		return ret;
	}
    private  String localLanguage;
    private  boolean adding = false;
    private  int appendState=Converter.UNKNOWN;
    private  int applyNLSState=Converter.UNKNOWN;
    private int closeQueryState=0;
    /**
     * Set true only by stop() and set back to false only by clear(). Between those calls, a second
     * stop() returns false without doing anything.
     */
    private boolean stopping;
    /**
     * Read only by clear(), which closes group and raw data only when it is true and then always
     * resets it.
     */
    private boolean needCleanup = false;
    private boolean timingEnabled=false;
    //state control of function cvIExpresstion(String[] rptNames)
    private  int cvIExpressionState=-1;
    private  int rawDataState=1;
    
    /**
     * Maps report name to a Vector of view names. getRealStopReports casts each value to Vector
     * and clones it before narrowing it.
     */
    private Hashtable    runningReports; 
    
    /**
     * Same shape as runningReports; its views are intersected with the running ones to pick what
     * stop() and clear() act on.
     */
    private Hashtable    stoppingReports;

    /**
     * Returns true when nothing is running, and false when a stop is already under way. Otherwise
     * it always returns true after stopping the matched views. The stopping flag stays set until
     * clear() runs, so callers must pair each stop with a later clear.
     */
    public boolean stop(String[] rptNames,Vector[] viewNames)
    {
    	if (JRLog.isTrace(6)){
	    	JRLog.trace(6, "JRptSetEngine.stop()..., rptNames: "+Tools.toString(rptNames)
	    			+" viewNames: "+Tools.toString(viewNames));	    		
    	}
    	if(!isRunning()){
    		Tools.logTrace(5, "report set engine is not running, skip it, return true!");    		
    		return true;
    	}
    	if(isStopping()){
    		Tools.logTrace(5, "report set engine is stopping, skip it, return false!");    		
    		return false;
    	}
    	Tools.logTrace(6, "internal set bStopping as true.");
        // The flag is raised before any closing work, so a concurrent stop() that reaches the
        // isStopping check sees it and backs off.
        stopping=true;
        closeQuery();//notify data node to stop
        // close other related run instance
        closeRelatedDataInstance(rptNames, viewNames);
        // Only views that are both running and marked stopping are stopped. Report and view names
        // passed in are used only for closing related data instances.
        HashMap realStopReports = getRealStopReports();
        if(realStopReports!=null && !realStopReports.isEmpty()){
	    	Iterator iter = realStopReports.keySet().iterator();
	    	JRSReportEngine  reportEngine;
	    	while(iter.hasNext()){
	    		String rpt = (String)iter.next();
	    		Vector views = (Vector)realStopReports.get(rpt);
	    		if(views!=null && !views.isEmpty()){
	    	    	reportEngine = (JRSReportEngine)(htReportEngine.get(rpt));
	    			for(int i=0; i<views.size(); i++){
	    				// Assumes every key in realStopReports has a registered engine, which
	    				// holds when stoppingReports only names reports present in htReportEngine.
	    				reportEngine.stop((String)views.elementAt(i));
	    			}
	    		}
	    	}
    		if(JRLog.isTrace(6)){
    			JRLog.trace(6, "End of JRptSetEngine.stop(). return: true.");
        	}
	    	return true;
        }
    	return true;
    }
    
    // return HashMap(rptName->Vector(viewName))
    private HashMap getRealStopReports(){
    	Tools.logTrace(6, "JRptSetEngine.getRealStopReports()...");
    	HashMap realStopReports = null;
    	runningReports = error;
    	stoppingReports = fetchGroup;
    	if(runningReports==null || runningReports.isEmpty()){
    		Tools.logTrace(6, "no any report is running, can't stop any report.");
    	} else if(stoppingReports==null || stoppingReports.isEmpty()){
    		Tools.logTrace(6, "no any report is stopping, can't stop any report.");
    	} else{
    		Tools.logTrace(6, "running report: "+runningReports + " stopping report: "+stoppingReports);
    		realStopReports = new HashMap();
    		Enumeration rpts = stoppingReports.keys();
    		while(rpts.hasMoreElements()){
    			String rpt = (String)rpts.nextElement();
    			// A report that is stopping but no longer running is left out of the result
    			// entirely rather than mapped to an empty list.
    			if(!runningReports.containsKey(rpt)){
    				continue;
    			}
    			// The clone keeps retainAll from trimming the live Vector in runningReports.
    			Vector runRptViews = (Vector)((Vector)runningReports.get(rpt)).clone();
    			Vector stopRptViews = (Vector)stoppingReports.get(rpt);
    			Tools.logTrace(6, "running: "+runRptViews+" stoping: "+stopRptViews);
    			runRptViews.retainAll(stopRptViews);
    			// The entry is added even when the intersection is empty, which is why clear()
    			// logs an empty views case.
    			realStopReports.put(rpt, runRptViews);
    		}
    		if(JRLog.isTrace(6)){
    			JRLog.trace(6, "End of JRptSetEngine.getRealStopReports(), return: "+realStopReports);
        	}
    	}    	
    	return realStopReports;    	
    }
    
    /**
     * Counterpart of stop(): it recomputes the same report-to-views selection, waits for those
     * runs, clears them and finally lowers the stopping flag. It runs even when stop() was never
     * called; with no matched views, only the cleanup and flag reset take effect.
     */
    public void clear(){
    	Tools.logTrace(6, "JRptSetEngine.clear()...");
    	HashMap realStopReports = getRealStopReports();
	    // Waiting comes before any clear, so views are not cleared while a run is still in
	    // progress; the map passed may be null.
	    waitRunFinished(realStopReports);
    	
    	if(realStopReports!=null && !realStopReports.isEmpty()){
	    	Iterator iter = realStopReports.keySet().iterator();
	    	JRSReportEngine  reportEngine;
	    	while(iter.hasNext()){
	    		String rpt = (String)iter.next();
	    		Vector views = (Vector)realStopReports.get(rpt);
	    		if(views!=null && !views.isEmpty()){
	    	    	reportEngine = (JRSReportEngine)(htReportEngine.get(rpt));
	    			for(int i=0; i<views.size(); i++){
	    				reportEngine.clear((String)views.elementAt(i));
	    			}
	    		} else{
	    			Tools.logTrace(6, "views is "+ (views==null?"null.":"empty."));
	    		}
	    	}
        }
	
    	// Sub report sets under each view engine are closed before that view engine's own groups,
    	// and raw data of the main data sets is closed last.
    	if(needCleanup){
    		Vector viewEngines = getAllReportViewEngines();
    		if(viewEngines!=null && !viewEngines.isEmpty()){
    			for(int i=0; i<viewEngines.size(); i++){
    				JReportEngine viewEngine = (JReportEngine)viewEngines.elementAt(i);
    				JSubRptSetEngine[] subRptSetEngines = viewEngine.getReportViewCenter().getAllSubRptSetEngine();
    				if(subRptSetEngines!=null && subRptSetEngines.length>0){
    					for(int j=0; j<subRptSetEngines.length; j++){
    						subRptSetEngines[j].closeAllGroupDatas();
    						String[] dataSetNames = subRptSetEngines[j].getReportSetCenter().getDataSetNames();
    						subRptSetEngines[j].closeRawDatas(dataSetNames);
    					}    					
    				}
    				viewEngine.closeAllGroups();
    			}    			
    		}

    		String[] dataSetNames = rptSetCenter.getDataSetNames();
    		for(int i=0; i<dataSetNames.length; i++){
    			rptSetCenter.getDataSetCenter(dataSetNames[i]).closeRawData(getDataService());
    		}    		
    	}
    	// Both flags are reset unconditionally, so one clear() ends the current stop cycle
    	// whatever was matched.
    	needCleanup=false;
    	 Tools.logTrace(6, "internal set bStopping as false.");
         stopping=false;   
         Tools.logTrace(6, "End of JRptSetEngine.clear().");
    }
    
	public Hashtable    getReportParams(Vector vRptViews){
		  return   null;
	  }
	  
	public Hashtable    getReportSetParams(){
	    return  null;
	  }

	public void prepareMappingFields() {
	}

	/**
	 * A null viewName falls back to the report's current view from the report center. The view
	 * engine is re-initialized with initRun before runReport, so the run starts from fresh run
	 * state.
	 */
	public void refreshReport(String rptName, String viewName) {
        if (JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.refreshReport()..., rptName: "+rptName
					+" viewName: "+viewName);    		
    	} 
        
        JRSReportEngine reportEngine = (JRSReportEngine)(htReportEngine.get(rptName));
		
        if (viewName == null)
        {
    	    viewName = rptSetCenter.getReportCenter(rptName).getReport().getCurViewName();
        }
        
        reportEngine.getViewEngine(viewName).initRun();
        runReport(rptName, viewName);
        Tools.logTrace(6, "End of JRptSetEngine.refreshReport()...");
    }

	public Hashtable getUseRptView(int type,String currentDataSetName) {
	    return rptSetCenter.getUseRptView(type,currentDataSetName);
	}

	public Hashtable getUseRptView(String currentDataSetName) {
	    return rptSetCenter.getUseRptView(currentDataSetName);
	}

	public JetRptReport getReport(String viewName){
	    return  getReportEngine(viewName).getReport();
	}

	/**
	 * Builds a fresh table of report name to Vector of view names. An engine that reports a null
	 * view array gets an empty Vector rather than no entry.
	 */
	public Hashtable getReportViewNames() {
	    String rptName = null;
	    Hashtable rptViews = new Hashtable();
	    Enumeration allReportNames = htReportEngine.keys();
	    Vector viewNames = null;
	    while(allReportNames.hasMoreElements()){
			rptName = (String)allReportNames.nextElement();
			String[] views = ((JRSReportEngine)htReportEngine.get(rptName)).getViewNames();
			viewNames=new Vector();
			for(int j=0; views!=null && j<views.length;j++){
				viewNames.addElement(views[j]);
			}
			rptViews.put(rptName,viewNames);  
	    }
	    return rptViews;
	}
	/**
	 * Gathers every registered report name with the Vector stored from rptEngine.I() as its view
	 * list, then delegates. Report order follows Hashtable enumeration and is not fixed.
	 */
	public void preinitMainEngine(boolean andSub) throws EngingPreinitException
	{
	    if (JRLog.isTrace(6))
	    {
			JRLog.trace(6, "JRptSetEngine.preinitMainEngine()..., forceInit: "
				+andSub);    		
	    } 
	    
		Vector v = new Vector();
		String rptName = null;
		Enumeration allReportNames = htReportEngine.keys();
		JRSReportEngine rptEngine = null;
		while(allReportNames.hasMoreElements())
		{
			rptName = (String)allReportNames.nextElement();
			v.addElement(rptName);
		}
	
		String[] rptNames = (String[]) v.toArray(new String[0]);
		Vector[] viewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++)
		{
			rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
			if (rptEngine != null) 
			{
			    // A null engine leaves viewNames[i] null, and the array form would then fail when
			    // converting that entry.
			    viewNames[i] = rptEngine.I();
			}
		}
		preinitMainEngine(rptNames, viewNames, andSub);
		Tools.logTrace(6, "end of JRptSetEngine.preinitMainEngine()");
        
	}

	public void preinitMainEngine(String[] rptNames,Vector[] viewNames) throws EngingPreinitException
	{   
	       preinitMainEngine(rptNames, viewNames, false);
	}
	
	/**
	 * rptNames and viewNames are parallel: viewNames[i] must be a non-null Vector of view names
	 * for rptNames[i]. Each report is preinit and then init-run before the next report starts.
	 */
	public void preinitMainEngine(String[] rptNames, Vector[] viewNames,
				      boolean andSub) throws EngingPreinitException
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.preinitMainEngine()..., rptNames = "
				+ Tools.toString(rptNames)+" vRptViews = "+ Tools.toString(viewNames)
				+ " forceInit: "+andSub);    		
	     } 
	     this.notifyMessage(3);
	    
        if (rptNames == null)
        {
             return;         
        }

        if (htReportEngine == null || htReportEngine.isEmpty())
        {
            return;
        }
        
        long begin = System.currentTimeMillis();
		
        // With andSub, parameter state in data set info, query info and the parameter manager is
        // reset first. Sub report info for every requested view is then cleared before any engine
        // is preinit.
        if (andSub) {
        	rptSetCenter.resetParameterInDataSetInfo();
            rptSetCenter.resetParameterInQueryInfo();
            parameterManager.reset();
    		for (int j = 0; j < rptNames.length; j++) {
        	    	     for(int k=0; k<viewNames[j].size(); k++){
        	    		 String viewName = (String) viewNames[j].elementAt(k);
        	    		 clearSubRptInfoMap(rptNames[j], viewName);
        	    	     }
    		}
    	}
        

        // preinit and initRun the main views one by one
		for (int i = 0; i < rptNames.length; i++)
		{
			JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);			
			if (rptEngine == null)
			{
			    Tools.logTrace(6, "engine is not exists! rptName = " + rptNames[i]);
			    // Returns on the first unknown report. Reports earlier in the array are already
			    // preinit and init-run, and later ones are skipped, so the set can be left partly
			    // initialized.
			    return;
			}
			String[] curViewNames = (String[]) viewNames[i].toArray(new String[0]);
			rptEngine.preinitEngine(curViewNames, andSub);
			rptEngine.initRunEngine(curViewNames, andSub);
		}

		Tools.logTrace(6, "pre init main report set ELAPSED: " 
		    + (System.currentTimeMillis() - begin) + " [ms]");
		Tools.logTrace(6, "end of JRptSetEngine.preinitMainEngine()...");
       
	}
	
	public void preinitEngine(boolean andSub)throws EngingPreinitException, JRScheduleException
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.preinitEngine()..., forceInit: "
				+ andSub);    		
	     } 
	     
		 Vector v = new Vector();
		 String rptName = null;
		 Enumeration allReportNames = htReportEngine.keys();
		 JRSReportEngine rptEngine = null;
		 while (allReportNames.hasMoreElements())
		 {
		    rptName = (String) allReportNames.nextElement();
		    v.addElement(rptName);
		 }
	
		 String[] rptNames = (String[]) v.toArray(new String[0]);
		 Vector[] viewNames = new Vector[rptNames.length];
		 for (int i = 0; i < rptNames.length; i++)
		 {
		    rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
		    if (rptEngine != null)
		    {
		       viewNames[i] = rptEngine.I();
		    }
		 }
		 preinitEngine(rptNames, viewNames, andSub);
		 Tools.logTrace(6, "end of JRptSetEngine.preinitEngine()");
	}

	/**
	 * Unlike preinitMainEngine, this only preinits each main report's views and does no init-run.
	 * With force, it also resets parameters and per-view state first, and afterwards appends sub
	 * reports and runs the expression step.
	 */
	public void preinitEngine(String[] rptNames, Vector[] viewNames, boolean force)
    	throws EngingPreinitException, JRScheduleException
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.preinitEngine()..., rptNames: "
				+ Tools.toString(rptNames)+" vRptViews: "+ Tools.toString(viewNames)+ " forceInit: " + force);    		
	     } 
	     this.notifyMessage(3);
 
           if(rptNames == null)
        	   return;


        if (htReportEngine == null || htReportEngine.isEmpty())
        {
            return;
        }
        
        long begin = System.currentTimeMillis();
        
    	if (force) {
    		rptSetCenter.resetParameterInDataSetInfo();
            rptSetCenter.resetParameterInQueryInfo();
            parameterManager.reset();

    	    for (int j = 0; j < rptNames.length; j++) {
    	    	     for(int k=0; k<viewNames[j].size();k++){
    	    		 String viewName = (String) viewNames[j].elementAt(k);
    	    	         // Per-view reset happens after the set-wide parameter resets and before
    	    	         // any preinit, so each view starts from cleared state.
    	    	         reset(rptNames[j], viewName);
    	    	     }
    	    }
        }

        // preinit the main views one by one
		for (int i = 0; i < rptNames.length; i++)
		{
			JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
			
			if (rptEngine == null)
			{
			    Tools.logTrace(6, "engine is not exists! rptName = " + rptNames[i]);
			    return;
			}
			String[] curViewNames = (String[]) viewNames[i].toArray(new String[0]);
			rptEngine.preinitEngine(curViewNames, force);
		}

		Tools.logTrace(6, "pre init main report set ELAPSED: " 
		    + (System.currentTimeMillis() - begin) + " [ms]");
		
		if (force) 
		{
		    long subBegin = System.currentTimeMillis();
		    try
		    {
			   // Sub reports are appended only after all main reports are preinit, and only when
			   // force is set.
			   this.append(rptNames, viewNames);
		    }
		    catch(EngingPreinitException e)
		    {
			    // A preinit failure while appending is wrapped in a JRScheduleException with code
			    // 220013, logged, and thrown. A JRScheduleException raised directly is logged and
			    // rethrown unchanged.
			    JRScheduleException exception = new JRScheduleException(220013, e);
		        JRLog.error(1, exception);
		        throw exception;
		    }
		    catch(JRScheduleException e)
		    {
		    	 JRLog.error(1, e);
		    	throw e;
		    }
		    Tools.logTrace(6, "pre init sub reports ELAPSED: "
			+ (System.currentTimeMillis() - subBegin) + " [ms]");
		}
		
        System.currentTimeMillis();
		if(isRsd())
		{
		}
   	    if(force)
   	    {
   	    	// Runs only on the force path, after append, on the result of getUsedDataSetNames for the
   	    	// same names and views.
   	    	cvIExpresstion(getUsedDataSetNames(rptNames,viewNames));
   	    }
		Tools.logTrace(6, "pre init whole report set ELAPSED: "
			+ (System.currentTimeMillis() - begin) + " [ms]");
		Tools.logTrace(6, "end of JRptSetEngine.preinitEngine()...");
	}

	/**
	 * Same flow as preinitEngine with force, but without the parameter and per-view resets or the
	 * expression step. Every engine uses its absolute preinit, and sub reports are always
	 * appended.
	 */
	public void preinitEngineAbsolute(String[] rptNames, Vector[] viewNames) throws EngingPreinitException, JRScheduleException
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.preinitEngineAbsolute()..., rptNames: "
				+ Tools.toString(rptNames) + " vRptViews: " + Tools.toString(viewNames));
	     } 
	     this.notifyMessage(3);
	    	
	   	if(rptNames == null)
	   	{
	   		return;
	   	}

	    if(htReportEngine == null || htReportEngine.isEmpty())
	    {
	    	return;
	    }
	
	    long begin = System.currentTimeMillis();
	
	    // preinit the main views one by one
	    for (int i = 0; i < rptNames.length; i++)
	    {
			JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
			if (rptEngine == null)
			{
			    Tools.logTrace(6, "engine is not exists! rptName = " + rptNames[i]);
			    return;
			}
			String[] curViewNames = (String[]) viewNames[i].toArray(new String[0]);
			rptEngine.preinitEngineAbsolute(curViewNames);
	    }
	
	    Tools.logTrace(6, "pre init main report set ELAPSED: "
		    + (System.currentTimeMillis() - begin) + " [ms]");
	    long subBegin = System.currentTimeMillis();

	    try
	    {
		    this.append(rptNames, viewNames);
	    }
	    catch(EngingPreinitException e)
		{
		    JRScheduleException exception = new JRScheduleException(220013, e);
	        JRLog.error(1, exception);
	        throw exception;
		}
		catch(JRScheduleException e)
		{
		    JRLog.error(1, e);
		    throw e;
		}
	    Tools.logTrace(6, "pre init sub reports ELAPSED: "
		+ (System.currentTimeMillis() - subBegin) + " [ms]");
	
		System.currentTimeMillis();
		if(isRsd())
		{
		}
	    
		Tools.logTrace(6, "pre init whole report set ELAPSED: "
		    + (System.currentTimeMillis() - begin) + " [ms]");
		Tools.logTrace(6, "end of JRptSetEngine.preinitEngine()...");
	
	}

	/**
	 * Gathers all registered reports and their view Vectors exactly as preinitMainEngine(boolean)
	 * does, then delegates to the array form.
	 */
	public void initRunEngine(boolean andSub)
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.initRunEngine()..., forceInit: "
				+ andSub);    		
	     } 
	     
		 Vector v = new Vector();
		 String rptName = null;
		 Enumeration allReportNames = htReportEngine.keys();
		 JRSReportEngine rptEngine = null;
		 while (allReportNames.hasMoreElements())
		 {
		    rptName = (String) allReportNames.nextElement();
		    v.addElement(rptName);
		 }
	
		 String[] rptNames = (String[]) v.toArray(new String[0]);
		 Vector[] viewNames = new Vector[rptNames.length];
		 for (int i = 0; i < rptNames.length; i++)
		 {
		    rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
		    if (rptEngine != null)
		    {
		       viewNames[i] = rptEngine.I();
		    }
		 }
		 initRunEngine(rptNames, viewNames, andSub);
		 Tools.logTrace(6, "end of JRptSetEngine.initRunEngine()");
	}

	/**
	 * Init-runs the main views, applies NLS or dynamic style, and only with force refreshes
	 * securities, fetches groups and rebuilds every sub report set's data. Called after preinit
	 * for the same names and views.
	 */
	public void initRunEngine(String[] rptNames,Vector[] viewNames, boolean force)
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.initRunEngine()..., rptNames: "
				+ Tools.toString(rptNames) + " viewNames: " + Tools.toString(viewNames)
				+ " forceInit: " + force);
			JRLog.trace(6, "initRun..., parameter buf: "+getParamsBuffer().toString());    		
	     } 
	     this.notifyMessage(5);
	    

	    if (rptNames == null)
	    {
	    	return;
	    }

	    if (htReportEngine == null || htReportEngine.isEmpty())
	    {
	    	return;
	    }
	    
	    long begin = System.currentTimeMillis();
   			    
	    // initRun the main views one by one
	    for (int i = 0; i < rptNames.length; i++)
	    {
			JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
			if (rptEngine == null)
			{
			    Tools.logTrace(6, "engine is not exists! rptName = " + rptNames[i]);
			    return;
			}
			
			String[] curViewNames = (String[]) viewNames[i].toArray(new String[0]);
			rptEngine.initRunEngine(curViewNames, force);
	    }
		
	    Tools.logTrace(6, "init run main report set ELAPSED: "
		    + (System.currentTimeMillis() - begin) + " [ms]");
		
	    long subBegin = System.currentTimeMillis();
	    // Applied after every main view is init-run, so styling sees all requested views in their
	    // run state.
	    applyNLSorDynamicStyle(rptNames, viewNames);
	    Tools.logTrace(6, "init run sub reports ELAPSED: "
		    + (System.currentTimeMillis() - subBegin) + " [ms]");
	   if(force)
	   {
	      // Record securities are refreshed from the current user name, security data and context
	      // before groups are fetched, so fetched groups reflect them.
	      rptSetCenter.refreshAllRecSecurities(this.getUserName(), getSecurityData(),this.getSecurityContext());
	   
	      refreshPartialData(rptNames,viewNames);
	      
		  // Covers all sub report sets of this set, not only those under the requested reports,
		  // unlike initRunEngineAbsolute.
		  JSubRptSetEngine[] allSubRptSet=rptSetCenter.getAllSubRptSetEngines();
		  if(allSubRptSet!=null&&allSubRptSet.length>0)
		  {
			for(int i=0;i<allSubRptSet.length;i++)
			{
				ReportSetCenter subRptSetCenter=allSubRptSet[i].getReportSetCenter();
				// For each sub set the order is close group data, close raw data, refresh
				// securities, then init raw data queries. Data is dropped before the new security
				// filter applies and queries reopen only after it.
				subRptSetCenter.getRptSetEngine().closeAllGroupDatas();
				subRptSetCenter.closeAllRawDatas();
				subRptSetCenter.refreshAllRecSecurities(this.getUserName(), getSecurityData(),this.getSecurityContext());
				allSubRptSet[i].initAllRawDataQuery();
			}
		  }
	    }
		
		Tools.logTrace(6, "init run whole report set ELAPSED: "
		    + (System.currentTimeMillis() - begin) + " [ms]");
		
		Tools.logTrace(6, "end of JRptSetEngine.initRunEngine()");
		   
	}
	
	/**
	 * Behaves like initRunEngine with force always on, except that the main set's securities are
	 * not refreshed here. Only sub report sets under the given reports and views are rebuilt.
	 */
	public void initRunEngineAbsolute(String[] rptNames, Vector[] viewNames)
	{
	     if (JRLog.isTrace(6))
	     {
			JRLog.trace(6, "JRptSetEngine.initRunEngineAbsolute()..., rptNames: "
				+ Tools.toString(rptNames) + " viewNames: " + Tools.toString(viewNames));
			JRLog.trace(6, "initRun..., parameter buf: "+getParamsBuffer().toString());    		
	     } 
	    this.notifyMessage(5);
	
	    if (rptNames == null)
	    {
	    	return;
	    }

	    if (htReportEngine == null || htReportEngine.isEmpty())
	    {
	    	return;
	    }
	    
	    long begin = System.currentTimeMillis();
	    
	    // initRun the main views one by one
	    for (int i = 0; i < rptNames.length; i++)
	    {
			JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
			if (rptEngine == null)
			{
			    Tools.logTrace(6, "engine is not exists! rptName = " + rptNames[i]);
			    return;
			}
			
			String[] curViewNames = (String[]) viewNames[i].toArray(new String[0]);
			rptEngine.initRunEngineAbsolute(curViewNames);
	    }
		
	    Tools.logTrace(6, "init run main report set ELAPSED: "
		    + (System.currentTimeMillis() - begin) + " [ms]");
		
	    long subBegin = System.currentTimeMillis();
	    applyNLSorDynamicStyle(rptNames, viewNames);
	    Tools.logTrace(6, "init run sub reports ELAPSED: "
		    + (System.currentTimeMillis() - subBegin) + " [ms]");

		refreshPartialData(rptNames,viewNames);
		
		// The two-argument lookup limits the sub report sets to those tied to rptNames and
		// viewNames.
		JSubRptSetEngine[] allSubRptSet=rptSetCenter.getAllSubRptSetEngines(rptNames,viewNames);
		if(allSubRptSet!=null&&allSubRptSet.length>0)
		{
			for(int i=0;i<allSubRptSet.length;i++)
			{
				ReportSetCenter subRptSetCenter=allSubRptSet[i].getReportSetCenter();
				subRptSetCenter.getRptSetEngine().closeAllGroupDatas();
				subRptSetCenter.closeAllRawDatas();
				subRptSetCenter.refreshAllRecSecurities(this.getUserName(), getSecurityData(),this.getSecurityContext());
				allSubRptSet[i].initAllRawDataQuery();
			}
		}
		
		Tools.logTrace(6, "init run whole report set ELAPSED: "
		    + (System.currentTimeMillis() - begin) + " [ms]");
		
		Tools.logTrace(6, "end of JRptSetEngine.initRunEngineAbsolute()");
		   
	}
	
	/**
	 * Records whether parameter values were imported once, so later calls without forceInit skip
	 * reimporting.
	 */
	private boolean paramsImported = false;
	/**
	 * Initializes the parameter buffer for the given reports and views before importing values
	 * into it. With a null parameterManager nothing happens and the flag stays false, so a later
	 * call can still import.
	 */
	public void importParamValues(boolean forceInit, String[] rptNames, Vector[] viewNames) throws JRScheduleException
	{
		Tools.logTrace(6, "JRptSetEngine.importParamValues()..., forceInit: "+forceInit+
				" rptNames: "+Tools.toString(rptNames)+" viewNames: "+Tools.toString(viewNames));
		if(parameterManager != null && (forceInit || !paramsImported))
		{
			this.parameterManager.initParamBuff(rptNames, viewNames);
			this.parameterManager.importParamValues(rptNames, viewNames);
			paramsImported = true;
		}
		Tools.logTrace(6, "End of JRptSetEngine.importParamValues().");
	}

    private int addElement = 0;

    // engine type
    private int addIndexOfParentIndex = 0;

    private JRCatalog addParameterValue;

    private String addRefreshListener;

    private Hashtable afterInit = new Hashtable();

    private int append = Converter.UNKNOWN;

    private int applyNLSorDynamicStyle = Converter.UNKNOWN;

    // limited record number
    private int limitedRecNum = -1;

    public void prepareRunningEnv(String[] rptNames, Vector[] viewNames) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.prepareRunningEnv()..., rptNames: " + Tools.toString(rptNames) + " viewNames: " +
                    Tools.toString(viewNames));
        }

        // Same preparation as the overload below, with no parameter descriptors.
        prepareRunningEnv(null, rptNames, viewNames);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.prepareRunningEnv().");
        }
    }


    public void prepareRunningEnv(ParamDesc[] pds, String[] rptNames, Vector[] viewNames) throws JRScheduleException {
        long begTime = 0;
        if (JRLog.isTrace(6)) {
            begTime = System.currentTimeMillis();
            JRLog.trace(6, "JRptSetEngine.prepareRunningEnv()..., pds: " + Tools.toString(pds) + " rptNames: " + Tools.toString(rptNames) + " viewNames: " +
                    Tools.toString(viewNames));
        }

        notifyMessage(4);
        // When no parameter manager exists, preparation stops here and the end trace is not
        // written.
        if (checkSubReportLoop == null) {
            return;
        }
        // The buffer is built from the descriptors, report names and view names before values are
        // imported into it, because the later steps work on this buffer.
        checkSubReportLoop.initParamBuff(pds, rptNames, viewNames);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "init param buff, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
        }

        checkSubReportLoop.importParamValues();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "import param values values, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
        }
        // For RSD use, valid values are not generated from the parameter values, file and
        // property, but the valid values already present are still applied below.
        if (!isRsd()) {
            checkSubReportLoop.genValidValues(getParamValues(), getParamFile(), getParamProperty());
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "gen valid values, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
            }
        }
        checkSubReportLoop.setValidValues();
        // Each trace shows time elapsed since begTime, so the figures add up over the steps: if
        // init takes 5 ms and import 7 ms more, the import trace shows 12 ms.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "set valid values, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");

        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "prepareRunningEnv, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
            JRLog.trace(6, "End of JRptSetEngine.prepareRunningEnv().");
        }


    }

    /**
     * Hands the table to the parameter manager; does nothing when there is none.
     */
    public void prepareParamBuff(Hashtable paramTable) throws JRScheduleException {
        if (checkSubReportLoop == null) {
            return;
        }
        checkSubReportLoop.prepareParamBuff(paramTable);
    }

    public void notifyChangedParameter(String[] paraList) {
        if (checkSubReportLoop == null) {
            return;
        }
    }


    public void setLimitedRecNum(int limitedRecNum) {
        this.limitedRecNum = limitedRecNum;
    }


    public int getLimitedRecNum() {
        return limitedRecNum;
    }


    /**
     * Copies every data set name known to the report set center into an array, keeping the
     * enumeration order; an empty enumeration gives an empty array.
     */
    public String[] getUsedDataSetNames() {
        Vector oldVector = new Vector();

        Enumeration e = rptSetCenter.getAllDataSetName();
        int count = 0;
        for (; e.hasMoreElements();) {
            oldVector.addElement(e.nextElement());
            count++;
        }
        String[] newArray = (String[]) oldVector.toArray(new String[0]);

        return newArray;
    }


    public String[] getAvailableDrillMappingName(String reportName, JetRptObject object) {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getAvailableDrillMappingName..., rptName: " + reportName + " o: " + object);
        }

        JetRptDataSet dataSet;
        JetRptDataContainer dataContainer;
        String[] rs = null;

        // Resolves the data container that holds the object (the true flag is passed through) and
        // the data set it uses; when there is no data set the result is null.
        DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
        dataContainer = logic.getDataContainer(object, true);

        dataSet = (JetRptDataSet) logic.getUsedDataSet(dataContainer);
        if (dataSet == null) {
            Tools.logTrace(6, "data set is null.");
            return null;
        }

        // A crosstab header field may drill to every group field of the data set except its own
        // column.
        if (object instanceof JetRptCTHdDBField) {

            String[] groupFieldNames = getAllAvailableGroupFieldName(dataSet);

            rs = addRefreshListener( (JetRptCTHdDBField) object, groupFieldNames);
            return rs;
        }

        // walk up to the enclosing group panel
        JetRptObject objTemp = object;
        // The object itself and each ancestor are checked in turn; a group panel at the start, a
        // detail panel, a table detail or running out of parents returns null. The loop keeps
        // climbing past report objects and stops at the first other group panel.
        do {
            if (objTemp == null || objTemp instanceof JetRptGroupPanel
                    || objTemp instanceof JetRptDetailPanel
                    || objTemp instanceof JetRptTableDetail) {
                return rs;
            }

            objTemp = (JetRptObject) objTemp.getParent();

        } while (objTemp instanceof JetRptReport || !(objTemp instanceof JetRptGroupPanel));

        // The candidates are then filtered by the rules of that enclosing group panel.
        String[] groupFieldNames = getAllAvailableGroupFieldName(dataSet);
        rs = addAll( (JetRptGroupPanel) objTemp, groupFieldNames);
        return rs;
    }

    /**
     * Gives the group field names a group panel can drill to: every name except the panel's own
     * group column, or nothing when that column is hidden by the rule below.
     */
    private String[] addAll(JetRptGroupPanel groupPanel, String[] groupFieldNames) {
        String columnName;
        Vector oldVector = new Vector();

        // The panel's group column is the change-by object name when grouping is changed by
        // another object, otherwise the JetColumnName value.
        if (groupPanel.groupBy.isChangeByOther()) {
            columnName = groupPanel.groupBy.getChangeByObjectName();
        }
        else {
            columnName = ( (JetColumnName) groupPanel.groupBy).get();
        }

        // groupByFields holds the upper-cased group-by names of DB fields inside this panel and
        // its nested panels; allParentGroupNames holds the upper-cased group columns of all
        // enclosing panels.
        Vector groupByFields = addElement(groupPanel, new Vector());
        Vector allParentGroupNames = addParameterValue(groupPanel);

        // The column is listed unless DB fields inside group by it and no enclosing panel groups
        // on it. Example: panel on REGION, with a field grouped by REGION inside and no parent on
        // REGION, returns an empty array. Otherwise, names [REGION, CITY, SALES] give [CITY,
        // SALES].
        boolean isShowColumnName = (groupByFields.size() == 0 ||
                groupByFields.contains(columnName) == false ||
                (groupByFields.contains(columnName) == true &&
                 allParentGroupNames.contains(columnName) == true));
        if (isShowColumnName == true) {
            for (int i = 0; i < groupFieldNames.length; i++) {
                if (columnName.compareTo(groupFieldNames[i]) != 0) {
                    oldVector.addElement(groupFieldNames[i]);
                }
            }
        }

        String[] newArray = (String[]) oldVector.toArray(new String[0]);

        return newArray;
    }

    /**
     * Walks the panel's children recursively, adding non-blank group-by names of DB fields in data
     * containers to the same vector it was given, and returns that vector. Duplicates are kept.
     */
    private Vector addElement(JetRptGroupPanel groupPanel, Vector groupByNames) {
        Vector children = groupPanel.getChildren();
        JetObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetObject) children.elementAt(i);
            if (obj instanceof JetRptDataContainer) {
                Vector dbFields = addIndexOfParentIndex( (JetRptDataContainer) obj);

                for (int j = 0; j < dbFields.size(); j++) {
                    String byColName = ( (JetRptDBField) (dbFields.elementAt(j))).
                            getGroupByFld();
                    if (byColName != null && byColName.trim().length() != 0) {
                        groupByNames.add(byColName.toUpperCase()); // convert to upper case.
                    }
                }
            }
            else if (obj instanceof JetRptGroupPanel) {
                groupByNames = addElement( (JetRptGroupPanel) obj,
                        groupByNames);
            }

        }

        return groupByNames;
    }


    /**
     * Collects only the direct children of the container that are DB fields, in child order;
     * deeper descendants are not searched.
     */
    private Vector addIndexOfParentIndex(JetRptDataContainer dataContainer) {
        Vector children = dataContainer.getChildren();
        Vector dbFields = new Vector();
        JetRptObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptDBField) {
                dbFields.add(obj);
            }
        }
        return dbFields;
    }


    /**
     * Climbs from the panel's parent to the root and gathers each enclosing group panel's group
     * column in upper case, nearest first; the panel's own column is not included.
     */
    private Vector addParameterValue(JetRptGroupPanel groupPanel) {
        Vector groupNames = new Vector();
        JetRptObject parent = (JetRptObject) groupPanel.getParent();
        while (parent != null) {
            if (parent instanceof JetRptGroupPanel) {
                String columnName;
                if ( ( (JetRptGroupPanel) parent).groupBy.isChangeByOther()) {
                    columnName = ( (JetRptGroupPanel) parent).groupBy.
                            getChangeByObjectName();
                }
                else {
                    columnName = ( (JetColumnName) ( (JetRptGroupPanel) parent).
                            groupBy).get();
                }
                groupNames.add(columnName.toUpperCase());
            }

            parent = (JetRptObject) parent.getParent();
        }

        return groupNames;
    }


    /**
     * Returns the given group field names without the column name of the given field.
     * @param o JetRptCTHdDBField
     * @param groupFieldNames String[]
     * @return String[]
     */
    private String[] addRefreshListener(JetRptCTHdDBField o, String[] groupFieldNames) {
        Vector oldVector = new Vector();
        for (int i = 0; i < groupFieldNames.length; i++) {
            // Every entry equal to the field's column is dropped, and the rest keep their order.
            if (o.columnName.get().compareTo(groupFieldNames[i]) != 0) {
                oldVector.addElement(groupFieldNames[i]);
            }
        }
        String[] newArray = (String[]) oldVector.toArray(new String[0]);

        return newArray;
    }


    /**
     * Delegates to the DataSetCenter found for the given data set name.
     */
    public String[] getDbFieldPass1FormulaNames(String dataSetName) {

        String[] rs;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.getDbFieldPass1FormulaNames()... dataSetName: " + dataSetName);
        }

        DataSetCenter dsCenter = rptSetCenter.getDataSetCenter(dataSetName);
        rs = dsCenter.getDbFieldPass1FormulaNames();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.getDbFieldPass1FormulaNames(). return " + Tools.toString(rs));
        }

        return dsCenter.getDbFieldPass1FormulaNames();
    }


    /**
     * A null data set gives an empty array.
     */
    public String[] getAllAvailableGroupFieldName(JetRptDataSet dataSet) {
        if (dataSet == null) {
            return new String[0];
        }
        Vector vector = new Vector();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "dataSet: " + dataSet);

        }

        String dataSourceName = dataSet.getDataSourceName();
        String qryName = dataSet.getQueryName();
        // Resources are looked up by the data set's data source name and query name.
        Vector availableResources = universe.getAvailableResourceEntitys(
                dataSourceName, qryName);

        int len = availableResources.size();
        JetUResourceEntity uRes;
        for (int i = 0; i < len; i++) {
            uRes = (JetUResourceEntity) availableResources.elementAt(i);
            // DB fields, formula query fields and formulas that can be summarized are kept as
            // upper-case names in universe order; all other resource types are skipped.
            if (uRes instanceof JetUDBField) {
                vector.addElement(uRes.getResourceNameInUpperCase());
            }
            else if (uRes instanceof JetUFmlQueryField) {
                vector.addElement(uRes.getResourceNameInUpperCase());
            }
            else if ( (uRes instanceof JetUFormula) &&
                     ( ( (JetUFormula) uRes).canSummary())) {
                vector.addElement(uRes.getResourceNameInUpperCase());
            }
        }

        return (String[]) vector.toArray(new String[0]);
    }

    /**
     *
     * @param sWebName String
     * @param sWebView String
     * @return JReportEngine
     */
    public JReportEngine getViewEngine(String sWebName, String sWebView) {
        if (htReportEngine == null) {
            return null;
        }
        JRSReportEngine RSReport = (JRSReportEngine) htReportEngine.get(
                sWebName);
        if (RSReport == null) {
            return null;
        }

        return RSReport.getViewEngine(sWebView);
    }

    /**
     * Clears the sub engines of every selected view engine; afterInitParameter calls this first so
     * the old sub engines are gone before new ones are built.
     */
    private void afterInit(String[] rptNames, Vector[] viewNames) {
        int len;
        Vector reportViewEngines = getReportViewEngines(rptNames, viewNames);
        len = reportViewEngines.size();

        for (int i = 0; i < len; i++) {
            ( (JReportEngine) reportViewEngines.elementAt(i)).
                    getReportViewCenter().clearSubEngines();
        }
    }

    /**
     * Initialize the sub report engines that linked by main report engine,
     * and pass this engine's priority to the sub report set engines.
     */
    private void afterInitParameter(String[] rptNames, Vector[] viewNames) throws
            JRScheduleException, EngingPreinitException {

        JReportEngine mainReportEngine;
        JetRptReport report;

        SubRptLoader subLoader;
        SubReportInfo mainViewInfo;
        SubReportCheckTool checkSubReport;
        ReportViewCenter mainViewCenter;
        String reportSetPath;
        SubReportInfo subViewInfo;

        Tools.logTrace(6, "JRptSetEngine.initSubReportEngine()...");

        afterInit(rptNames, viewNames);
        Vector reportViewEngines = getReportViewEngines(rptNames, viewNames);
        int len = reportViewEngines.size();
        reportSetPath = getReportSet().getPath();

        // First pass: each view engine gets a new check tool and a loader built on this engine,
        // its report center and the RSD info. The check tool builds the tree of sub-report info
        // rooted at the main report, and the view center stores it and builds its info map.
        for (int i = 0; i < len; i++) {
            checkSubReport = new SubReportCheckTool();
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            subLoader = new SubRptLoader(this,
                                         mainReportEngine.getReportCenter(),
                                         addAll);
            mainViewInfo = checkSubReport.checkSubReportLoop(mainReportEngine.
                    getReport(), reportSetPath,
                    subLoader);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            mainViewCenter.setSubRptInfo(mainViewInfo);
            mainViewCenter.setUpSubRptInfoMap();

        }

        // Second pass: share info is computed only for views that have a tree, and then the info
        // map is cleared, so sharing must happen while the map still exists.
        for (int i = 0; i < len; i++) {
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            report = mainReportEngine.getReport();
            if (mainViewCenter.getSubRptInfo() != null) {
                new SubRptShareTool().initSubRptShareInfo(report,
                        mainViewCenter);
                mainViewCenter.clearSubRptInfoMap();
            }
        }

        // Third pass: a pre-order walk skips the root and visits each parent before its children.
        // That way a non-root parent's engine already exists when its child is created through
        // that parent's view center. Shared sub-reports are always created from the main view
        // center with the true flag.
        for (int i = 0; i < len; i++) {
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            mainViewInfo = mainViewCenter.getSubRptInfo();
            if (mainViewInfo != null) {

                ITreeIterator iter = new PreOrderIterator(mainViewInfo);
                if (iter.hasNext()) {
                    iter.next();
                }
                while (iter.hasNext()) {
                    subViewInfo = (SubReportInfo) iter.next();
                    SubReportInfo parentInfo = (SubReportInfo) subViewInfo.
                            getParent();

                    if (subViewInfo.isShared()) {
                        mainViewCenter.initSubReportEngine(this,
                                subViewInfo, mainReportEngine, true);
                    }
                    else {
                        if (parentInfo.isRoot()) {
                            mainViewCenter.initSubReportEngine(this,
                                    subViewInfo,
                                    mainReportEngine,
                                    false);
                        }
                        else {
                            parentInfo.getSubRptViewEngine()
                                    .getReportViewCenter().
                                    initSubReportEngine(this, subViewInfo,
                                                        mainReportEngine,
                                                        false);
                        }
                    }
                }

            }
        }

        // Share maps are built only after every sub-report engine of every view exists.
        for (int i = 0; i < len; i++) {
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            mainViewCenter.setUpSubRptShareMap();

        }

        // Each view's sub report set engines take this engine's priority.
        for (int i = 0; i < len; i++) {
          JSubRptSetEngine[] advSubEngines = ((JReportEngine)reportViewEngines.elementAt(i)).getReportViewCenter().getAllSubRptSetEngine();
          for (int j = 0, len1 = advSubEngines.length; j < len1; j++) {
            advSubEngines[j].asyncronizedSetPriority(getPriority());
          }

        }

    }

    /**
     *
     * @param rptNames String[]
     * @param viewNames Vector[]
     * @throws JRScheduleException
     * @throws EngingPreinitException
     */
    private void append(String[] rptNames, Vector[] viewNames) throws
    JRScheduleException, EngingPreinitException {

      if (JRLog.isTrace(6)) {
        JRLog.trace(6, "JRptSetEngine.initSubReportEngine()..., rptName: " +
                    Tools.toString(rptNames) + " vRptViews: " +
                    Tools.toString(viewNames));
      }
      //No need lock engine
      Object engineLock = isDhtmlInteract()?null:getPriorityLocker();
      // In DHTML interaction there is no locker and setup runs unlocked; otherwise it runs under
      // the priority locker, so it cannot overlap other code holding that lock.
      if(engineLock==null) {
          afterInitParameter(rptNames,viewNames);
      }
      else {
        synchronized(engineLock) {
          afterInitParameter(rptNames,viewNames);
        }
      }
      // This clear runs after setup with or without the lock, but it is skipped when setup throws.
      doRequestRunReport.clear();
      Tools.logTrace(6, "End of JRptSetEngine.initSubReportEngine().");
    }

    /**
     * For each selected view engine with a sub-report tree, walks the tree in pre-order without
     * the root. It starts each sub-report view engine's run and then refreshes its data set; views
     * without a tree are skipped.
     */
    private void applyNLSorDynamicStyle(String[] rptNames, Vector[] viewNames) {
        Tools.logTrace(6, "initRunSubReportEngine ...");
        Vector reportViewEngines = getReportViewEngines(rptNames, viewNames);
        List initedRptSetEngine = new ArrayList(4);
        int len = reportViewEngines.size();
        for (int i = 0; i < len; i++) {
            SubReportInfo root = ( (JReportEngine) reportViewEngines.elementAt(i)).
                    getReportViewCenter().getSubRptInfo();
            if (root == null) {
                continue;
            }

            ITreeIterator iter = new PreOrderIterator(root);
            if (iter.hasNext()) {
                iter.next();
            }
            while (iter.hasNext()) {
                SubReportInfo subInfo = (SubReportInfo) iter.next();
                JSubReportEngine subRptViewEngine = subInfo.
                        getSubRptViewEngine();
                JSubRptSetEngine subRptSetEngine = subInfo.
                        getSubRptSetEngine();
                if (!initedRptSetEngine.contains(subRptSetEngine)) {
                    initedRptSetEngine.add(subRptSetEngine);
                }
                subRptViewEngine.initRun();
                subRptViewEngine.getReportViewCenter().refreshDataSet();

            }
        }
    }

    /**
     * runLinkedReport
     *
     * @param sWebName String
     * @param sWebView String
     * @param linkContainer JSubLinkContainer
     */
    public void runLinkedReport(String sWebName, String sWebView,
                                JSubLinkContainer linkContainer) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runLinkedReport()..., rptName: " + sWebName + " viewName: " + sWebView);
        }

        // Only engine type 1 runs linked reports; any other type is traced and ignored.
        if (getType() != 1) {
            Tools.logTrace(6, "invalid invoke, engine type is " + getType());
            return;
        }

        runReport(sWebName, sWebView);
    }

    /**
     * Get the view engine of the only report engine.
     * @return JReportEngine
     */
    public JReportEngine getDetailReportViewEngine() {

        // Only engine type 2 is allowed here, and exactly one report engine must be loaded. The
        // result is that engine's view engine for the report's current view name.
        if (getType() != 2) {
            JRLog.error(1, "Inhibitory invoke, engine type does not match., error code: ENGINE_00006");
            return null;
        }

        if ( (htReportEngine == null) || (htReportEngine.isEmpty()) ||
            (htReportEngine.size() != 1)) {
            JRLog.error(1, "report engine does not exist.");
            return null;
        }

        Enumeration names = htReportEngine.keys();
        JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(names.
                nextElement());
        return rptEngine.getViewEngine(rptEngine.getReport().getCurViewName());
    }

    public boolean prepareParamValues(Hashtable paramValues) throws
            JRScheduleException {
        // Returns the parameter manager's answer as it is.
        return checkSubReportLoop.prepareParamValues(paramValues);

    }

    /**
     * Get the reports info of the report set.
     * @param rptSet JetRptReportSet
     * @return Map
     */
    Map getReportInfo(JetRptReportSet rptSet) {
        // Maps each report name to a vector of its view names; a null name array gives an empty
        // map.
        HashMap hmReportInfo = new HashMap();
        String[] report = rptSet.getAllReportsName();
        String[] viewNames;
        Vector oldVector;
        int len = (report == null) ? 0 : report.length;
        for (int i = 0; i < len; i++) {
            JetRptReport rpt = rptSet.getReport(report[i]);
            viewNames = rpt.getAllViewName();

            oldVector = new Vector();
            oldVector.addAll(Arrays.asList(viewNames));
            hmReportInfo.put(report[i],oldVector);
        }

        return hmReportInfo;
    }

    /**
     * Get all data set names of report set.
     * @param rptSet JetRptReportSet
     * @return Vector
     */
    Vector asList(JetRptReportSet rptSet) {
        // Collects the names of all data sets in the report set, in array order; a null array
        // gives an empty vector.
        Vector v = new Vector();
        DataSet[] dataSets = rptSet.getAllDataSet();
        int len = (dataSets == null) ? 0 : dataSets.length;
        for (int i = 0; i < len; i++) {
            v.addElement(dataSets[i].getName());
        }
        return v;
    }

    /**
     * Get result sets of given data set names.
     * @param dataSetNames Vector
     * @return Map
     * @throws JRScheduleException
     */
    Map asyncronizedSetPriority(Vector dataSetNames) throws JRScheduleException {
        Tools.logTrace(6, "JRptSetEngine.getResultSet()...");
        HashMap hmResultSet = new HashMap();
        DataSetCenter dsCenter;

        String[] dataSetNameArray;

        // A null vector is treated as no names, which gives an empty map.
        dataSetNameArray = (dataSetNames == null) ? new String[0]:(String[]) dataSetNames.toArray(new String[dataSetNames.
                                            size()]);

        int len = dataSetNameArray.length;
        int queryId;
        for (int i = 0; i < len; i++) {
            dsCenter = rptSetCenter.getDataSetCenter(dataSetNameArray[i]);
            // A data set that needs a refresh is run once without forcing. If it still needs one
            // afterwards, it is left out of the map: for names [A, B] where B stays stale, only A
            // is returned.
            if (dsCenter.needRefresh()) {
                runDataSet(dataSetNameArray[i], false);
                if (dsCenter.needRefresh()) {
                    continue;
                }
            }
            // The data set center's raw data id selects the result set held by the data service.
            Integer rawDataId = dsCenter.getRawDataId();
            if (rawDataId == null) {
                continue;
            }
            queryId = rawDataId.intValue();
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "get result set, dataSetName: " +
                               dataSetNameArray[i] + " query id: " + queryId);
            }

            ResultSet rs = null;
            try {
                rs = getDataService().getDataResult(queryId);
            }
            catch (DSException e) {
                // Both data service failures and stop requests become a JRScheduleException with
                // code 220005 naming the data set; result sets gathered before it are not
                // returned.
                throw new JRScheduleException(220005,
                                              new String[] {dataSetNameArray[i]},
                                              e);
            }
            catch (JRStopEngineException e) {
                throw new JRScheduleException(220005,
                                              new String[] {dataSetNameArray[i]},
                                              e);
            }
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "ResultSet: " + rs);
            }

            hmResultSet.put(dataSetNameArray[i], rs);
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                           "End of JRptSetEngine.getResultSet(), return: " +
                           hmResultSet);
        }
        return hmResultSet;
    }
	private CatalogKey buildRawQuery;
	private boolean changeParamValues = false;
	private EngineExecuter containsKey = null;
	private JdbcDriversConfig createAccessController = null;
		
	/**
	 * Holds the flag set by setIsDhtmlPipeline and read by requestRunReport.
	 */
	private boolean dhtmlPipeline = false;
    
	/**
	 * Returns a map from dataset name to the bind info of its raw data. Only datasets whose center
	 * says no refresh is needed get an entry, so the map can be smaller than the input. A null
	 * vector gives an empty map. The vector must hold only Strings, or the toArray copy into a
	 * String[] throws ArrayStoreException.
	 */
	Map backupDataStatus(Vector dataSetInfo)throws JRScheduleException {
        Map bindInfo = new HashMap();
        String[] rptSetDataNames = (dataSetInfo == null) ? new String[0]
            : (String[]) dataSetInfo.toArray(new String[dataSetInfo.size()]);
        for (int i = 0; i < rptSetDataNames.length; i++) {
            DataSetCenter dsCenter = rptSetCenter
                .getDataSetCenter(rptSetDataNames[i]);
            if (!dsCenter.needRefresh()) {
                Integer rawDataId = dsCenter.getRawDataId();
                if (rawDataId == null) {
                    continue;
                }
                int dataId = rawDataId.intValue();
                String[][] ans;
                try {
                    ans = getDataService().getBindInfo(dataId);
                }
                catch (DSException e) {
                    // Any data service failure stops the whole build and is rethrown with the
                    // failing dataset's name as the message argument.
                    throw new JRScheduleException(
                        220006, new String[] {
                        rptSetDataNames[i]}, e);
                }
                bindInfo.put(rptSetDataNames[i], ans);
            }
        }
        return bindInfo;
    }

    /**
     * Assigns the RSD index of every sub report and registers it with its parent's index.
     * Returns the number of report sets, the main one included.
     */
    private int beforeRun(RSDInfo rsdInfo) {
        // Sub report set engines seen so far. Their count plus one for the main set becomes the
        // report set size.
        List subEngines = new ArrayList();
        Vector engines = getAllReportViewEngines();
        int len = engines.size();
        for (int i = 0; i < len; i++) {
            SubReportInfo subInfo = ((JReportEngine) engines.elementAt(i)).getReportViewCenter().getSubRptInfo();
            if (subInfo == null) continue;
            ITreeIterator iter = new PreOrderIterator(subInfo);
            // the root is the main report
            if (iter.hasNext())
                ((SubReportInfo) iter.next()).setRSDIndex(0);
            while (iter.hasNext()) {
                SubReportInfo sub = (SubReportInfo) iter.next();
                SubReportInfo parent = (SubReportInfo) sub.getParent();
                JetRptSubReport subReport = sub.getSubReport();
                JSubRptSetEngine subRptSetEngine = sub.getSubRptSetEngine();
                // The key comes from the sub engine's own counter. Because of the pre-order walk,
                // the parent's RSD index is always set before a child is registered against it.
                int key = subRptSetEngine.getRSDKey();
                sub.setRSDIndex(key);
                String rptName = subReport.report.get();
                String viewName = subReport.view.get();
                rsdInfo.addIndexOfParentIndex(parent.getRsdIndex(), rptName, viewName, subReport.getInstName(), key);
                // A shared engine can appear under several parents but is counted once, using
                // List.contains (equals). For example, two non-shared subs and one shared sub
                // reached twice give three entries, so the method returns 4.
                if (sub.isShared()) {
                    if (!subEngines.contains(subRptSetEngine))
                        subEngines.add(subRptSetEngine);
                    continue;
                }
                subEngines.add(subRptSetEngine);
            }
        }
        return subEngines.size() + 1;
    }
	
    /**
     * Builds column-level security info for each dataset that the unshown asList returns for the
     * given set, keyed by dataset name. When there are no datasets, the map is returned empty.
     */
    Map changeParamValues(JetRptReportSet set) throws JRScheduleException {
        Map clsInfo = new HashMap();
        Vector dataSetVect = asList(set);
        String[] dataSetNames=dataSetVect == null ? null : (String[]) dataSetVect.toArray(new String[dataSetVect.size()]);
        if (dataSetNames == null || dataSetNames.length == 0) {
            return clsInfo;
        }
        final String[] allReportsName = set.getAllReportsName();
        // reportsViewList is aligned by position with allReportsName, so entry j holds the view
        // names of report j. Both arrays are passed together to every security container.
        final Vector[] reportsViewList = new Vector[allReportsName.length];
	    for(int j = 0; j < allReportsName.length; j++)
        {                    
	        final String[] allViewName = set.getReport(allReportsName[j]).getAllViewName();
	        if(null==reportsViewList[j])
	        	reportsViewList[j] = new Vector();
	        reportsViewList[j].addAll(Arrays.asList(allViewName)) ;
        }        
        for (int i = 0; i < dataSetNames.length; i++) {
            // The dataset object is looked up in the rptSet field, while the names come from the
            // set argument.
            JetRptDataSet ds = rptSet.getDataSet(dataSetNames[i]);
            final JColumnSecurityContainer container;
            try 
            {                
				// Five different security exceptions can come from building the container. Each is
				// wrapped in the same JRScheduleException with the dataset name, so callers see
				// one error type for any dataset whose security cannot be resolved.
				container = new JColumnSecurityContainer(this.getUniverse(),ds,getUserName(),getSecurityData(),getSecurityContext(),this,allReportsName, reportsViewList);
				
            }
            catch(JSecurityEntryException e) {
                throw new JRScheduleException(220073, new String[] {dataSetNames[i]}, e);
                
            }
            catch(JPermissionLinkException e) {
                throw new JRScheduleException(220073, new String[] {dataSetNames[i]}, e);
                
            }
            catch(JPolicyLinkException e) {
                throw new JRScheduleException(220073, new String[] {dataSetNames[i]}, e);
              
            }
            catch(NotOwnerException e) {
                throw new JRScheduleException(220073, new String[] { dataSetNames[i] }, e);
             
            }
            catch(ACLException e) {
                throw new JRScheduleException(220073, new String[] {dataSetNames[i]}, e);
                
            }
            // Only the container's CLS decision, its deny-all flag and its denied columns are
            // kept. The container itself is discarded after each dataset.
            CLSInfo info = new CLSInfo(container.doCLS(),container.denyAllColumns(),container.getDeniedColumns());
            clsInfo.put(dataSetNames[i], info);
        } 
            
		return clsInfo;
    }

	
    /**
     * Collects the distinct (data source, query) pairs used by the datasets behind the main view
     * engine and every sub report engine. It then stores the business logic resource names among
     * them that the user may not see.
     */
    private void checkSubReportLoop(RSDInfo rsdInfo) {
        String[] rptNames = getReportNames();        
    	ArrayList alb = new ArrayList();
        
        for (int i = 0; i < rptNames.length; i++) {            	
            JRSReportEngine rsEngine = getReportEngine(rptNames[i]);
        	        	
            String[] viewNames = rsEngine.getViewNames();
            for(int v=0;v<viewNames.length;v++){
            	ReportViewCenter viewCenter = rsEngine.getReportCenter().getReportViewCenter(viewNames[v]);            
            	JSubReportEngine[] subReportEngines = viewCenter.getAllSubReportEngine();
                // index -1 stands for the main report view, taken only once
                for(int m = -1; m < subReportEngines.length; m++) {
                	JReportEngine engine = null;
                	if (m == -1) {
                		// The main view engine is the same for every report and view, so it is
                		// visited only on the very first pass (i == 0, v == 0).
                		if (i > 0 || v > 0) {
                			continue;
                		}
                		engine = viewCenter.getReportViewEngine();
                	} else { engine = subReportEngines[m]; }
                    ReportSetCenter subRptSet = engine.getRptSetEngine().getReportSetCenter();
                    String[] dataSetNames = subRptSet.getDataSetNames();                    
                    for(int j=0; j < dataSetNames.length; j++) { 
                        final DataSetCenter c =subRptSet.getDataSetCenter(dataSetNames[j]); 
                        final DataSet set = c.getDataSet();
                        addUniquePair(alb,set.getDataSourceName(),set.getQueryName());
                    } 
                }
            }
        }  
        // The denied names are written only when at least one resource is denied. An empty result
        // leaves rsdInfo unchanged.
        String[] deniedBLNames = getDeniedBLColumns(alb);
        if (deniedBLNames != null && deniedBLNames.length > 0) {            	
            rsdInfo.setDeniedBLNames(1, deniedBLNames);
        }     
    }
    /**
     * Adds the pair [ds, c] to alb unless an equal pair is already there. List.equals compares
     * element by element, so adding ("ds1", "q1") twice keeps one entry.
     */
    private void addUniquePair(List alb,String ds,String c )
    {    	
        final List beil = new ArrayList();
        beil.add(ds);
        beil.add(c);
        if (!alb.contains(beil)) {
        	alb.add(beil);
        }    
    }
    /**
     * Each entry of deniedBLColumns must be a two-element list of data source name then query
     * name, as built by addUniquePair. Each pair is expanded to its business logic resource names, and
     * every name lacking P_VISIBLE is returned.
     */
    private String[] getDeniedBLColumns(final List deniedBLColumns) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,"JRptSetEngine.getDeniedBLColumns()..., list: "+deniedBLColumns);
        }
        final AccessController ac = getAccessController();
        ArrayList result = new ArrayList();   
        for (int i = 0; i < deniedBLColumns.size(); i++) {
            List beil = (List) deniedBLColumns.get(i);
            String dsName = (String) beil.get(0);
            String cubeId = (String) beil.get(1);  
            // Pairs that map to no resource are skipped and add nothing to the result.
            Vector res = ResourceTool.getBusinessLogicResorceNames(universe, dsName, cubeId);
            if(null == res || res.isEmpty())
            	continue;
            for(int s = 0;s<res.size();s++)
            {            	
            	String r = (String) res.elementAt(s);
            	try 
                {
                    // The same resource name can be reached from two pairs. Duplicates are not
                    // removed from the result.
                    if (!ac.hasPermission(r, Permissions.P_VISIBLE)) {
                        result.add(r);
                    }
                }
                catch (InvalidResource e) {   
                	// an unknown resource counts as denied
                	Tools.logTrace(4,e);
                    result.add(r);
                }
            }                       
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,"End of JRptSetEngine.getDeniedBLColumns(), return: "+result);
        }
        // The result is never null: when nothing is denied, an empty array is returned.
        return ( String[] ) result.toArray(new String[result.size()]);
    }

    /**
     * Created lazily by closeRawDatas. isRunning and compareTo read it, so a view counts as
     * started only while its name sits in its report's vector here.
     */
    private Hashtable error; // <rptName, viewNames>
    
    private Hashtable beforeRun;
    /**
     * Built the same way as error, through closeRelatedDataInstance, and pruned by closeAllGroups.
     * closeQuery empties it.
     */
    private Hashtable fetchGroup;
    
    private int rsdKey = 1;
    
    /**
     * Hands out the current key and then advances the counter. On a fresh engine the first call
     * returns 1.
     */
    public int genRSDKey()
    {
    	return rsdKey++;
    }
    
    /**
     * Overwrites the counter, so the next genRSDKey call returns key.
     */
    public void setRSDKey(int key)
    {
    	
    	this.rsdKey = key;
    }
    
    /**
     * Reads the counter without advancing it. After genRSDKey has returned 1, this returns 2.
     */
    public int getRSDKey() {
        return rsdKey;
    }
    
	private SecurityContext clear = null;

	private static SecurityData clearCubeId = null;
	
	private boolean canApplyNLS = false;
    
    /**
     * Records the runtime high precision flag for every report and view pair, keyed by report name
     * and view name.
     */
    private void buildCubeQuery(RSDInfo info) {
    	
 		String[] rptNameIns = getReportNames();        

    	for (int i = 0; i < rptNameIns.length; i++) {     

    		JRSReportEngine rsEngine = getReportEngine(rptNameIns[i]);
    		String[] viewNames=rsEngine.getViewNames();

    		for (int v = 0; v < viewNames.length; ++v) {   			

    			RuntimeInfo rtc = getRuntimeInfo(rptNameIns[i],viewNames[v]);
    			
    			boolean highPrecision = rtc.isHighPrecision();	 
    			
    			info.setHighPrecision(rptNameIns[i],viewNames[v],highPrecision);

    		}

    	}

	}

    /**
     * Records, for every report and view, the picture name list held by that view engine's
     * communicator. The communicator must be a JCommunicator, or the cast fails.
     */
    private void buildRawQuery(RSDInfo info)
    {
    	String[] rptNameIns = getReportNames();               
    	for (int r = 0; r < rptNameIns.length; r++) {       
            JRSReportEngine rptEngine = getReportEngine(rptNameIns[r]);
    		String[] viewNames=rptEngine.getViewNames();
    		for(int i=0;i<viewNames.length;i++)
    		{
                JCommunicator communicator = (JCommunicator)rptEngine.getViewEngine(viewNames[i]).getCommunicator();
                Vector picList = communicator.getListOfPicName();
                info.setPictureNames(rptNameIns[r], viewNames[i],picList);                    
    		}    		 
    	}
    }  

	private boolean canSummary = false;
	
	/**
	 * Turns a parameter's value into strings. An fArray contributes each of its elements, and any
	 * other value becomes a one-element array. Returns null when the fArray holds a null or empty
	 * array, and canApplyNLS then skips that parameter.
	 */
	private String[] toValueStrings(ParamDesc desc) {
		final DbValue obj = desc.getValue();		
		DbValue[] values = obj instanceof fArray ? ( (fArray) obj).value
				: new DbValue[] {
				obj};		
		if (values == null || values.length == 0) {
			return null;
		}
		final String[] ans = new String[values.length];
		for (int i = 0; i < ans.length; i++) {
			ans[i] = values[i].toString();
		}
		return ans;
	}
	
	private Hashtable buildCubeQuery;
	/**
	 * Stores the parameter form names and their current parameter values for one report set under
	 * the given index. Only the first view center of each report is consulted.
	 */
	private void canApplyNLS(RSDInfo info, int index, ReportSetCenter rsCenter) throws JRScheduleException {
    	ReportCenter[] rptCenters = rsCenter.getReportCenters();
    	if (rptCenters != null) {
    		for (int i = 0; i < rptCenters.length; i++) {
    			ReportViewCenter rvCenter = rptCenters[i].getReportViewCenters()[0];
    			JReportEngine rptViewEngine = rvCenter.getReportViewEngine();
    			
    			String rptName = rptCenters[i].getRptName();
    			
	            Vector paramFormNamesList = rvCenter.getAllParamFormInstNames();
	            String[] paramFormNames = (paramFormNamesList == null) ? null: (String[]) paramFormNamesList.toArray(new String[0]);
	            // A report with no parameter form instances is skipped entirely, so neither names
	            // nor values are recorded for it.
	            if (paramFormNames == null || paramFormNames.length == 0) { continue; }
	            info.setParameterFormNames(index, rptName, paramFormNames);
	            
				for (int j = 0; j < paramFormNames.length; j++) {
					ParameterFormEnv paramEnv = rptViewEngine.getParameterFormEnv(paramFormNames[j]);
					if (paramEnv != null) {
						ParamDesc[] paramDesc = paramEnv.getAllParameters();
						if (paramDesc == null || paramDesc.length == 0) { continue; }
						for (int t = 0; t < paramDesc.length; t++) {
							String[] values = toValueStrings(paramDesc[t]);
							if (values == null) {
								continue;
							}
							// Parameter names are upper-cased before storing, so values are keyed
							// case-insensitively by name.
							info.setParameterFormValue(index, rptName, paramFormNames[j], paramDesc[t].getName().toUpperCase(), values);							
						}
					}
				}
    		}
    	}
    }
	/**
	 * Stores, under the given index, the names and current values of every filter control found
	 * anywhere inside each report, again using only the first view center.
	 */
	private void canSummary(RSDInfo info, int index, ReportSetCenter rsCenter) throws JRScheduleException {
    	ReportCenter[] rptCenters = rsCenter.getReportCenters();
    	if (rptCenters != null) {
    		BasicComponentLogic blogic = ObjectLogicFactory.getBasicComponentLogic();
    		for (int i = 0; i < rptCenters.length; i++) {
    			ReportViewCenter rvCenter = rptCenters[i].getReportViewCenters()[0];
    			rvCenter.getReportViewEngine();
    			
    			String rptName = rptCenters[i].getRptName();    			
    			JetRptReport report = rptCenters[i].getReport();
    			
    			Vector filterControlList = new Vector();
    			
    			blogic.getAllPosterityComponentByClass(report, JetRptFilterControl.class, filterControlList);
    			
    			if(filterControlList.isEmpty())
    				continue;
    			    			
    			String[] filterControlNames = new String[filterControlList.size()];
    	        for (int c = 0; c < filterControlList.size(); c++) {
    	        	JetRptFilterControl filterControl=(JetRptFilterControl)filterControlList.get(c);
    	        	// The name is stored before the value check. The names array therefore lists
    	        	// every filter control, including those whose values are skipped as null or
    	        	// empty.
    	        	filterControlNames[c] = filterControl.getInstName();
    	            List filterValues = rvCenter.getFilterCtrlValue(filterControl);
    	            if (filterValues == null || filterValues.isEmpty()) {
    	                continue;    	            	    	            	
    	            }
    	            String[] values = (String[])filterValues.toArray(new String[0]);
    	            info.setFilterControlValue(index, rptName, filterControlNames[c], values);
    	        }
    	        info.setFilterControlNames(index, rptName, filterControlNames);
    		}    		
    	}
    }
	
	
	/**
	 * Builds plain RSD info with no shared-engine map and no bursting.
	 */
	public RSDInfo genRSDInfo() throws JRScheduleException {

	    return genRSDInfo(null, false);

	}



	/**
	 * sharedEngines, when given, is filled with key-to-engine entries: 0 for this engine and each
	 * sub engine under its RSD key. burstingEnable selects RSDBurstingInfo instead of a plain
	 * RSDInfo.
	 */
	public RSDInfo genRSDInfo(Map sharedEngines, boolean burstingEnable) 

					throws JRScheduleException {

		Tools.logTrace(6, "JRptSetEngine.genRSDInfo()...");

		if(error!=null)
		{		
		
			// Each Vector in error is cloned, a shallow copy, so the calls below work on copies
			// and cannot change the vectors stored in error.
			HashMap clone = new HashMap();
			
			for(String key : (Set<String>) error.keySet())
			{
				clone.put(key,((Vector)error.get(key)).clone());
			}
			
			if(isOnDemandReport())
			{
				 getOndemandLastPage(clone);
			}
			
			waitRunFinished(clone);
		}

	    if(sharedEngines != null)

	    	sharedEngines.put(new Integer(0), this);

	    Vector subRptSetNames = new Vector();

		// beforeRun must run before anything else is stored. It sets the RSD indices and parent
		// links that the later per-key calls rely on, and its return value sizes the report set.
		RSDInfo rsdInfo = burstingEnable ? new RSDBurstingInfo() : new RSDInfo(false);

		
		int size = this.beforeRun(rsdInfo);
		
		rsdInfo.setRptSetSize(size);

		rsdInfo.setRptSetName(rptSetCenter.getRptSetName(), 0);

		// The set returned by containsKey passes through createAccessController and
		// createDefaultRuntimeInfo before it is stored under index 0 and used for the report info,
		// datasets, result sets, bind info and CLS info.
		JetRptReportSet rs=containsKey() ;


		createAccessController(rs);

		createDefaultRuntimeInfo(rs);

		rsdInfo.setRptSet(rs,0);

		rsdInfo.setReportInfo(getReportInfo(rs),0);

		Vector asList = asList(rs);

		rsdInfo.setDataSetInfo(asList, 0);

		rsdInfo.setResultSet(asyncronizedSetPriority(asList),0);

		rsdInfo.setBindInfo(backupDataStatus(asList),0);

		

		rsdInfo.setUserId(getUserName());

		

		buildCubeQuery(rsdInfo);

		

		rsdInfo.setCLSInfo(changeParamValues(rs),0);

		

		checkSubReportLoop(rsdInfo);

		

		buildRawQuery(rsdInfo);

		

		canApplyNLS(rsdInfo, 0, rptSetCenter);

		canSummary(rsdInfo, 0, rptSetCenter);

		

		// Second walk over the same view engines. This one gathers the per-key entries of every
		// sub report set.
		Vector engines = this.getAllReportViewEngines();

		int len = engines.size();

		

		ArrayList jetRptSetlst = new ArrayList();

		// Collects each distinct report set, main set first, for the image mapping table. The
		// containment check uses equals, so a set reached twice is listed once.
		jetRptSetlst.add(rptSet);

		

		for(int i=0; i<len; i++){

			JReportEngine engine = (JReportEngine) engines.elementAt(i);

			SubReportCheckTool subCheck = new SubReportCheckTool();

			SubRptEngineLoader subRptLoader = new SubRptEngineLoader(engine);

			engine.getReport();

			SubReportInfo subInfo = null;

			try {

				// A NullPointerException while building the sub report tree is only traced. It
				// leaves subInfo null, and the engine is then skipped.
				subInfo = subCheck.checkSubReportLoop(

						rptSet.getReport(engine.getReportCenter().getRptName()), null, subRptLoader);

			} catch (NullPointerException e){ JRLog.trace(6, e); }

			

			if(subInfo == null) continue;

			//skip the main report, it has been put into sharedEngines 

			ITreeIterator iter = new PreOrderIterator(subInfo);

			if(iter.hasNext()) 

				iter.next();

			while(iter.hasNext()){

				SubReportInfo sub = (SubReportInfo) iter.next();

				String reportName = sub.getSubRptSetName();

				JSubRptSetEngine subRptSetEngine = sub.getSubRptSetEngine();

				JetRptReportSet subRs= subRptSetEngine.getReportSet();

				// Report sets are collected here before the shared check, so a shared set skipped
				// below is still already in the list.
				if(! jetRptSetlst.contains(subRs))

					jetRptSetlst.add(subRs);

				// Shared sub report sets are deduplicated by sub report set name. Non-shared ones
				// are processed every time they appear, each under its own key.
				if(subRptSetEngine.isShared())  {

					// a shared sub report set is added only once
					if (subRptSetNames.contains(reportName)) continue;

					subRptSetNames.addElement(reportName);

					ReportSetCenter rsCenter = subRptSetEngine.getReportSetCenter();



					int key = subRptSetEngine.getRSDKey();	

					rsdInfo.setRptSetName(rsCenter.getRptSetName(), key);

					// Inside both branches, rptSet is a local variable that shadows the field. The
					// field is still what was added to jetRptSetlst and what feeds
					// checkSubReportLoop.
					JetRptReportSet rptSet=subRptSetEngine.containsKey() ;

					subRptSetEngine.createAccessController(rptSet);

					createDefaultRuntimeInfo(rptSet);

					rsdInfo.setRptSet(rptSet,key);

					rsdInfo.setReportInfo(subRptSetEngine.getReportInfo(rptSet),key);

					asList = subRptSetEngine.asList(rptSet);

					rsdInfo.setDataSetInfo(asList, key);

					rsdInfo.setResultSet(subRptSetEngine.asyncronizedSetPriority(asList),key);	

					rsdInfo.setBindInfo(subRptSetEngine.backupDataStatus(asList),key);

										

					rsdInfo.setCLSInfo(subRptSetEngine.changeParamValues(rptSet),key);

					

					canApplyNLS(rsdInfo, key, rsCenter);

					canSummary(rsdInfo, key, rsCenter);

					

					if(sharedEngines != null)

						sharedEngines.put(new Integer(key),subRptSetEngine);

				}

				else {

					// Same steps as the shared branch, but without the name check. A non-shared
					// sub report set is therefore written again each time it is reached.
					ReportSetCenter rsCenter = subRptSetEngine.getReportSetCenter();



					int key = subRptSetEngine.getRSDKey();	

					rsdInfo.setRptSetName(rsCenter.getRptSetName(), key);

					JetRptReportSet rptSet=subRptSetEngine.containsKey() ;

					subRptSetEngine.createAccessController(rptSet);

					createDefaultRuntimeInfo(rptSet);

					rsdInfo.setRptSet(rptSet,key);

					rsdInfo.setReportInfo(subRptSetEngine.getReportInfo(rptSet),key);

					asList = subRptSetEngine.asList(rptSet);

					rsdInfo.setDataSetInfo(asList, key);

					rsdInfo.setResultSet(subRptSetEngine.asyncronizedSetPriority(asList),key);	

					rsdInfo.setBindInfo(subRptSetEngine.backupDataStatus(asList),key);

										

					rsdInfo.setCLSInfo(subRptSetEngine.changeParamValues(rptSet),key);

					

					canApplyNLS(rsdInfo, key, rsCenter);

					canSummary(rsdInfo, key, rsCenter);

					

					if(sharedEngines != null)

						sharedEngines.put(new Integer(key),subRptSetEngine);

				}

			}

		}

		rsdInfo.setUniverse(this.universe);

		// Parameters are set once for the whole run, from this engine's valid parameter values
		// only.
		rsdInfo.setParameter(this.getValidParamValues());		

				

		// The image mapping table covers the main set and every distinct sub report set collected
		// in the loop above.
		JetRptReportSet[] jetRptSetArray = (JetRptReportSet[]) jetRptSetlst.toArray(

			new JetRptReportSet[0]);

		rsdInfo.setImgMappingTable(JReportUtil.getImgMappingTable(jetRptSetArray));
		
		

		if(JRLog.isTrace(6)){

			JRLog.trace(6, "End of JRptSetEngine.genRSDInfo(), return: " + rsdInfo);

		}

		return rsdInfo; 

	}
	private String threadException = null;
	/**
	 * Kept apart from dynamicQueryInfos, so clearMem() releases it in its own step.
	 */
	private DynamicQueryInfo paramQueryInfo = null;
		
	/** the backup report result */
	private Properties backupStatus = null;

	/**
	 * clearMem() empties this table and then drops the reference.
	 */
	private Hashtable beforeRunData;

	/**
	 * Each value is itself a Hashtable; clearMem() empties every inner table before it clears and
	 * drops this one.
	 */
	private Hashtable cubeQueries;

	private boolean memCleared = false; 

	private boolean rawDataIdCleared = false;
	private JetRptSystemVariable systemVariable = new JetRptSystemVariable();
	/**
	 * clearMem() empties this map but keeps it non-null, unlike most other tables here.
	 */
	private HashMap requestRunReport = new HashMap();
		
	/**
	 * Creates a fresh map and hands it to genRSDInfo with the flag true; the cast to
	 * RSDBurstingInfo depends on that call returning bursting info. The same map is then passed to
	 * initPLS. Both checked failures of initPLS are wrapped into one JRScheduleException with the
	 * same code, so callers only handle one type.
	 */
	public RSDBurstingInfo genRSDBurstingInfo() throws JRScheduleException {
		Tools.logTrace( 6, "JRptSetEngine.genRSDBurstingInfo()..." );
		
		HashMap pLS_inputValues = new HashMap();
		RSDBurstingInfo result = (RSDBurstingInfo) genRSDInfo(pLS_inputValues, true );	
		try {
			result.initPLS(pLS_inputValues);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(220079, e);
		} catch (DSException e) {
			throw new JRScheduleException(220079, e);
		}
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "End of JRptSetEngine.genRSDBurstingInfo(), return: " + result );
		}
		return result;
	}
		
	/**
	 * Reads at most count child groups from grp in fetch order and stops early at the first
	 * GroupEnd. For example, with count 3 and a group stream of A, B, GroupEnd, it returns [A, B].
	 * A count of zero or less returns an empty list without calling fetchGroup.
	 */
	private List getValueList(Group grp, int count) {
		List result = new ArrayList();
		if(count <= 0){
			return result;
		}
		for(int i = 0; i < count; i++){
			Group subGrp = grp.fetchGroup();
			if(subGrp instanceof GroupEnd){
				break;
			}
			result.add(subGrp.getGroupName());
			
		}
		return result;
	}
	
	/**
	 * Every checked failure of universe.loadJavaFormula becomes the same JRScheduleException, with
	 * the formula name as its argument, so callers only catch one type.
	 */
	private JavaFormula loadFormula(String fName)
	throws JRScheduleException
	{
		JavaFormula jf = null;
		try {
			jf = universe.loadJavaFormula(fName);
		}
		catch (ReadFailureException e) {
			throw new JRScheduleException(220009, new String[]{fName}, e);
		}
		catch (FileNotFoundException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		catch (GenerateFormulasCodeException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		catch (ClassNotFoundException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		catch (IOException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		catch (InstantiationException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		catch (IllegalAccessException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		catch (LoadJavaFormulaException e) {
			throw new JRScheduleException(220009,new String[]{fName}, e);
		}
		return jf;
	}
	
/** 生成java formula
 * @param javaFormulaClassName
 * @return JavaFormula object
 * @throws JRScheduleException
 */
public JavaFormula buildJavaFormula(String javaFormulaClassName) throws JRScheduleException {
	// Loads the formula class and then primes it with this engine's state: parameter values,
	// language, security context, report instance name and user name.
	JavaFormula jf = loadFormula(javaFormulaClassName);
	Hashtable params = null;
	// Only the values are copied from the buffered ParamDesc entries, under the same keys. If the
	// buffer is null or empty, params stays null, and setParameters receives null rather than an
	// empty table.
	Hashtable tmpHash = getParamsBuffer();
	if(tmpHash != null && !tmpHash.isEmpty()){
		params = new Hashtable(tmpHash.size());
		for(Enumeration en = tmpHash.keys(); en.hasMoreElements();){
			Object key = en.nextElement();
			params.put(key, ((ParamDesc)tmpHash.get(key)).getValue());
		}
	}
	// With no locale set, the JVM default language is used.
	jf.LOCAL_LANGUAGE(locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage());
	jf.setParameters(params);
	//设置系统变量
	jf.getSecurityContext().set(getSecurityContext());
	String userName = getUserName();
	jf.REPORT_NAME(rptSet.getInstName());
	jf.__sys__USERNAME().set(userName);
	return jf;
}

	/**
	 * Searches every report view engine's sub-report tree in pre-order and returns the report view
	 * of the first node whose sub-report matches. Returns null when no engine holds it.
	 */
	public JetRptReport getSubReport( JetRptSubReport subReport ) {	
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.getSubReport()..., subReport: " + subReport );
		}
		
		JetRptReport result = null;
		JReportEngine reportEngine = null;
		JSubReportEngine subReportEngine = null;

		Vector reportEngines = getAllReportViewEngines();
		int size = reportEngines.size();
		for( int i = 0; i < size; i++ ) {
			reportEngine = (JReportEngine) reportEngines.elementAt( i );
			SubReportInfo info = reportEngine.getReportViewCenter().getSubRptInfo();
						
			ITreeIterator iter = new PreOrderIterator( info );
			if( iter.hasNext() ) {
				iter.next();	// skip the root node
			}
			while( iter.hasNext() ) { 	
				info = (SubReportInfo) iter.next();		    
				subReportEngine = info.getSubRptViewEngine();
				// Matching is by object identity, so an equal but separate JetRptSubReport
				// instance is not found.
				if( subReport == info.getSubReport() ) { 
					result = subReportEngine.getReportViewCenter().getReportView(); 
					return result;
				}	
			}
		}
		
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "Can't find sub report, subReport: " + subReport );
		}
		return result;
	}

	
	/** 获取报表的参数.<p>
	 *  调用该方法前必须调用引擎的初始化方法.
	 * @param rptName 报表名
	 * @return Vector 参数数组,return null if error occurs.
	 */
	public Vector getParameters( String rptName ) {		
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.getParameters()..., rptName: " + rptName );
		}
		// A null name becomes a null array, which the array overload treats as a request for every
		// report's parameters.
		Vector result = getParameters( rptName == null ? null : new String[] { rptName } );
    	if( JRLog.isTrace( 6 ) ) {
    		JRLog.trace( 6, "End of JRptSetEngine.getParameters()..., return: " + result );
    	}
    	return result;
	}

	/**
	 * @param rptNames null or blank for all reports
	 */
	public Vector getParameters( String[] rptNames ) {
		if( JRLog.isTrace( 6 ) ) {
    		JRLog.trace( 6, "JRptSetEngine.getParameters()..., rptNames: " + rptNames );
    	}
		Vector result = null;
		List parameterList = null;
		
		try {
			// Null and zero-length arrays both select the parameters of all reports.
			if( rptNames == null || rptNames.length == 0 ) {
				parameterList = parameterManager.getReportParameters();
			}
			else {
				parameterList = parameterManager.getReportParameters( rptNames );
			}
		} catch ( JRScheduleException e ) {
			JRLog.trace( 5, e );
			return result;
		}
		if( parameterList != null && !parameterList.isEmpty() ) {
			result = new Vector( parameterList );
			Tools.logTrace( 6, "End of JRptSetEngine.getParameters()..., don't sort, return: " + result );
			return result;
		}
		Tools.logTrace( 6, "End of JRptSetEngine.getParameters()..., return blank." );
		return result;
	}
	
	/**
	 * 获得某个报表中的所有参数, 包括其绑定和导入的参数
	 * @param rptName
	 * @return
	 */
	public String[] getParametersInRpt(String rptName){
		// Builds the parameter names of one report. It gathers, in upper case and without
		// duplicates, the parameters used by each bound dataset's query, the parameters in each
		// dataset's filter, and the parameters of the report's current view. When a parameter
		// buffer exists, the list is replaced by the binding and import closure from
		// collectParams.
		Vector data = new Vector();
		ReportCenter reportCenter = rptSetCenter.getReportCenter(rptName);
		Vector dss = reportCenter.getBindedDataSet();
		for(int i = 0; i<dss.size(); i++){
			// Bound datasets are stored by name and resolved through the report set; a name that
			// does not resolve to a DataSet would fail here.
			DataSet ds = (DataSet)this.rptSet.nameToObject((String)dss.elementAt(i));
			Vector params = rptSetCenter.getQueryInfo(ds.getDataSourceName(), ds.getQueryName()).getUsedParameter();
			
			for(int j = 0;params != null &&  j<params.size(); j++){
				String pam = ((String)params.elementAt(j)).toUpperCase();
				if(!data.contains(pam)){
					data.addElement(pam);
				}
			}
			
			//计算过滤条件的参数
			params = ObjectLogicFactory.getDataSetLogic().getParameterNamesInDataset( ds );
			for(int j = 0;params != null &&  j<params.size(); j++){
				String pam = ((String)params.elementAt(j)).toUpperCase();
				if(!data.contains(pam)){
					data.addElement(pam);
				}
			}			
		}
		
		// Only the current view's parameters are added, not those of the report's other views.
		for(Enumeration enu = reportCenter.getReportViewCenter(reportCenter.getReport().getCurViewName()).getParameters().keys(); enu.hasMoreElements();){
			String pam = ((String)enu.nextElement()).toUpperCase();
			if(!data.contains(pam)){
				data.addElement(pam);
			}
		}
		Hashtable hash = this.getParamsBuffer();
		if(hash != null){
			Map result = new HashMap();
			for(int i = 0; i < data.size(); i++){
				// Names missing from the buffer are skipped, so they drop out of the final result.
				ParamDesc pd = (ParamDesc)hash.get((String)data.get(i));
				if(pd == null){
					continue;
				}
				collectParams(result, hash, pd);
			}
			// The result takes the key order of a HashMap, not the order in which names were
			// collected.
			data.clear();
			data.addAll(result.keySet());
		}
		return (String[])data.toArray(new String[data.size()]);
	}

	/**
	 * Gets report parameter in rpt set level.
	 * 
	 * @return null if error occurs.
	 */
	public Vector getParameters() {
		// An empty array selects every report in the set.
		return getParameters( new String[0] );
	}
	
	//计算所有需要返回的参数
	private void collectParams(Map coll, Map allParams, ParamDesc result){
		String key = result.getName().toUpperCase();
		if(!coll.containsKey(key)){
			coll.put(key, result);
		}
		String bindParam = result.getBinding();
		if(bindParam != null && !bindParam.equals("")){
			bindParam = bindParam.toUpperCase();
			if(!coll.containsKey(bindParam)){
				ParamDesc pd = (ParamDesc)allParams.get(bindParam);
				if(pd != null){
					coll.put(bindParam, pd);
				}
			}
		}
		Vector imports = result.getImportParams();
		if(imports != null && !imports.isEmpty()){
			for(int j = 0; j < imports.size(); j++){
				String pm = (String)imports.elementAt(j);
				pm = pm.toUpperCase();
				if(!coll.containsKey(pm)){
					ParamDesc pd = (ParamDesc)allParams.get(pm);
					if(pd != null){
						collectParams(coll, allParams, pd);
					}
				}
			}
		}
	}
	
	/**
	 * get the parameters used in the query.
	 * @param dsName	the data source name
	 * @param qName		the query name
	 * @return the used parameters
	 */
	public Vector getParamNamesUsedInQuery( String dsName, String qName ) {
		// Always resolves through the main report set engine's center, so every engine reads the
		// same query info.
		return getMainRptSetEngine().getReportSetCenter().getQueryInfo(dsName, qName).getUsedParameter();
	}

	/**
	 * 返回所有报表全局的参数.
	 * <p>调用该方法前必须调用引擎的初始化方法.
	 * @return ParamDescs array
	 */
	
	public ParamDesc[] getInteractParameters()
	{
		// Never returns null: a failure is only logged, and it and an empty list both yield a
		// zero-length array.
		ParamDesc[] paramDescs = null;
		List parameterList = null;
		
		try {
			parameterList = getParameterManager().getReportParameters();
		} catch (JRScheduleException e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, e);
			}
		}
		if (parameterList != null && !parameterList.isEmpty()) {
			paramDescs = (ParamDesc[]) parameterList.toArray(new ParamDesc[0]);
		}else{
			paramDescs = new ParamDesc[0];
		}
		
		return paramDescs;
	}

	
	
	/**
	 * The input array only supplies names, upper-cased for lookup. The returned array comes from
	 * the parameter manager and can differ in length from the input. A null input returns null.
	 */
	public ParamDesc[] getAllParameters(ParamDesc[] result)
	{
		if (result == null) {
			return null;
		}
		String[] paramNames = new String[result.length];
		for(int i=0; i<paramNames.length; i++){
			paramNames[i] = result[i].getName().toUpperCase();
		}
		Vector params = getParameterManager().getParameters(paramNames);		
		result = (ParamDesc[]) params.toArray(new ParamDesc[params.size()]);	
		return result;
	}
	
	
	/** 移除指定报表的引擎.
	 * @param rptName 报表名
	 */
	public void clearEngine(String rptName) {
		// Only removes the map entry, with no memory release, unlike clearMem(String). The null
		// check matters after clearMem() has nulled the table.
		if (htReportEngine != null && htReportEngine.containsKey(rptName)){
			htReportEngine.remove(rptName);
		}
	}

	/** 在预览之前执行.
	 * @param rptNames 报表名
	 * viewNames 视图名
	 * @return 
	 */
	public boolean beforeRun(String[] rptNames, Vector[] viewNames, EngineExecuter executer) throws Exception {
		// viewNames runs parallel to rptNames: viewNames[i] holds the views of rptNames[i], so
		// both must be non-null and viewNames at least as long. A missing engine is skipped. A
		// failing view does not stop the loop, so every view still runs, and the result is false
		// if any of them failed.
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.beforeRun()..., rptNames: " + Tools.toString(rptNames) + " viewNames: " + Tools.toString(viewNames) );
		}
		boolean result = true;
		for (int i = 0; i < rptNames.length; i++) {
			for(int j = 0; j < viewNames[i].size(); j++){
				String viewName = (String)viewNames[i].elementAt(j);
				JReportEngine reportViewEngine = getReportViewEngine(rptNames[i], viewName);
				if (reportViewEngine == null) {
					Tools.logTrace(6, "no report view engine for report: " + rptNames[i] + " and view: " + viewName);
					continue;
				}
				if(reportViewEngine.beforeRun(executer)==false){
					Tools.logTrace(6, "failed to beforRun for report: " + rptNames[i] + " and view: " + viewName);
					result = false;
				}
			}
		}
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "End of JRptSetEngine.beforeRun(), return: " + result );
		}
		return result ;
	}

	/** 在初始化参数之后，显示报表之前运行
	 * @param rptNames	报表名称
	 * viewNames	视图名称
	 * @throws Exception
	 * @return
	 */
	public boolean afterInitParameter(String[] rptNames, Vector[] viewNames, EngineExecuter executer ) throws Exception {
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.afterInitParameter()..., rptNames: " + Tools.toString(rptNames) + " viewNames: " + Tools.toString(viewNames) );
		}
		
		// After clearMem() the engine table is null, so this reports failure instead of throwing.
		if (rptNames == null || htReportEngine == null ) {
			return false;
		}
		boolean result = true;
		for (int i = 0; i < rptNames.length; i++) {
			for(int j = 0; j < viewNames[i].size(); j++){
				String viewName = (String)viewNames[i].elementAt(j);
				JReportEngine reportViewEngine = getReportViewEngine(rptNames[i], viewName);
				if (reportViewEngine == null) {
					Tools.logTrace(6, "no report view engine for report: " + rptNames[i] + " and view: " + viewName);
					continue;
				}
				if(reportViewEngine.afterInitParameter(executer)==false){
					if( JRLog.isTrace( 6 ) ) {
						JRLog.trace( 6, "failed to afterInitParameter for report: " + rptNames[i] + " and view: " + viewName );
					}
					result = false;
				}
			}
		}
	
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "End of JRptSetEngine.afterInitParameter(), return: " + result );
		}
		return result;
	}
	
	/** 清除数据
	 * @param rptName	报表名称
	 */
	public void clearMem( String rptName ) {
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.clearMem()..., rptSetEngine: " + this + " rptName: " + rptName);
		}	
		if (htReportEngine != null && htReportEngine.containsKey( rptName ) ) {
			// Every element of the returned Vector is cast to String and cleared as a view name.
			Vector allViews = getReportEngine(rptName).I();
			if(allViews != null && !allViews.isEmpty()){
				for(int i = 0; i < allViews.size(); i++){
					clearViewMem( rptName, (String)allViews.elementAt(i) );
				}
			}
			// The entry is removed only after the views are cleared, because clearViewMem does
			// nothing once the report is missing from htReportEngine.
			htReportEngine.remove(rptName);
			Tools.logTrace( 6, "End of JRptSetEngine.clearMem()." );
			return;
		}
		else{
			Tools.logTrace( 6, "no any report engye in report set engine." );
		}	
		Tools.logTrace( 6, "End of JRptSetEngine.clearMem()." );
	}
	
	/** 重置参数
	 * @param rptName	报表名称
	 * @param viewName	视图名称
	 */
	private void resetParameter( String rptName, String viewName ) {
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.resetParameter()..., rptSetEngine: " + this + " rptName: " + rptName + " viewName: " + viewName );
		}
		if (htReportEngine != null && htReportEngine.containsKey( rptName ) ) {
			getReportEngine( rptName );
			if (rptSetCenter != null) {
				rptSetCenter.resetParameter( rptName, viewName );
			}
			Tools.logTrace( 6, "End of JRptSetEngine.resetParameter()." );
			return;
		}
		else{
		    if( JRLog.isTrace( 6 ) ) {
			   JRLog.trace( 6, "no any report engye in report set engine." );
			   JRLog.trace( 6, "End of JRptSetEngine.resetParameter()." );
		    }	
		}	 
	}

	/** 重置报表
	 * @param rptName
	 * @param viewName
	 */
	private void reset( String rptName, String viewName ) {
		// The start time is taken only when tracing is on, since it is used only for the cost
		// message.
		long s = 0;
		if( JRLog.isTrace( 6 ) ) {
			s = System.currentTimeMillis();
			JRLog.trace( 6, "JRptSetEngine.reset()..., rptSetEngine: " + this + " rptName: " + rptName + " viewName: " + viewName );
		}
		if (htReportEngine != null && htReportEngine.containsKey( rptName ) ) {
			getReportEngine( rptName );
			if (rptSetCenter != null) {
				rptSetCenter.reset( rptName, viewName );
			}
			if( JRLog.isTrace( 6 ) ) {
				JRLog.trace( 6, "reset report set engine, cost time: " + ( System.currentTimeMillis() - s ) + " [ms]" );
				JRLog.trace( 6, "End of JRptSetEngine.reset()." );
			}
			return;
		}
		else{
			if( JRLog.isTrace( 6 ) ) {
				JRLog.trace( 6, "no any report engye in report set engine." );
				JRLog.trace( 6, "End of JRptSetEngine.reset()." );
			}	
		}	 
	}

	private void clearSubRptInfoMap( String rptName, String viewName ) {
		JReportEngine re = getReportViewEngine( rptName, viewName );
		if (re != null){
			re.getReportViewCenter().clearSubRptInfoMap();
		}else{
			Tools.logTrace(6, "report view engine is null, nothing to clear.");
		}
	}

	/** 清除视图的内存对象
	 * @param rptName	报表名称
	 * @param viewName	视图名称
	 */
	private void clearViewMem( String rptName, String viewName ) {
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.clearMem()..., rptSetEngine: " + this + " rptName: " + rptName + " viewName: " + viewName );
		}	
		if (htReportEngine != null && htReportEngine.containsKey( rptName ) ) {
			// Releases view state in this order: the report set center, the report engine's view,
			// the view data, and then the view's open groups.
			JRSReportEngine reportEngine = getReportEngine( rptName );
			if (rptSetCenter != null) {
				rptSetCenter.clearMem( rptName, viewName );
			}
			reportEngine.clearMem( viewName );
			I( rptName, viewName );
			closeAllGroups( rptName, viewName );
			Tools.logTrace( 6, "End of JRptSetEngine.clearMem()." );
			return;
		}
		else{
			if( JRLog.isTrace( 6 ) ) {
				JRLog.trace( 6, "no any report engye in report set engine." );
				JRLog.trace( 6, "End of JRptSetEngine.clearMem()." );
			}	 
		}
	}
	
	/** 清除所有对象引用 */
	public synchronized void clearMem() {
		// Synchronized so that concurrent callers do not release the shared tables at the same
		// time. Every report engine is cleared before the table is dropped. A JSubRptSetEngine
		// leaves the parameter manager and rsdInfo untouched. Afterwards, per-report methods take
		// their missing-engine branches.
		if( JRLog.isTrace( 6 ) ) {
			JRLog.trace( 6, "JRptSetEngine.clearMem()..., rptSetEngine: " + this );
		}	
		if (htReportEngine != null){
			for (Enumeration en = htReportEngine.keys(); en.hasMoreElements(); )
			{	
				JRSReportEngine reportEngine = (JRSReportEngine) htReportEngine.get(en.nextElement());
				reportEngine.clearMem();
			}
			if (htReportEngine != null){
				htReportEngine.clear();
				htReportEngine = null;
			}	
		}
		if (rptSetCenter != null){
			rptSetCenter.clearMem();
			rptSetCenter = null;
		}
		locale = null;
		timeZone = null;
		rptSet = null;
		universe = null;
		if(dynamicQueryInfos != null){
			Object key = null;
			// Each DynamicQueryInfo is released before the table itself is cleared and dropped.
			for(Enumeration enu = dynamicQueryInfos.keys(); enu.hasMoreElements();){
				key = enu.nextElement();
				DynamicQueryInfo dci = (DynamicQueryInfo)dynamicQueryInfos.get(key);
				if( (getType() == 3 ) && ( dci.getResultSet() != null ) ){
				}
				dci.clearMem();
			}
			if(dynamicQueryInfos != null){
				dynamicQueryInfos.clear();
				dynamicQueryInfos = null;
			}
		}
		if(paramQueryInfo != null){
			if( (getType() == 3 ) && ( paramQueryInfo.getResultSet() != null )){
			}
			paramQueryInfo.clearMem();
			paramQueryInfo = null;
		}
		if(backupStatus != null){
			backupStatus = null;
		}
		if(beforeRunData != null){
			beforeRunData.clear();
			beforeRunData = null;
		}
		if(cubeQueries != null){
			for(Enumeration en = cubeQueries.keys(); en.hasMoreElements();){
				Object key = en.nextElement();
				((Hashtable)cubeQueries.get(key)).clear();
			}
			if(cubeQueries != null){
				cubeQueries.clear();
				cubeQueries = null;
			}
		}
		
		// Only an engine that is not a JSubRptSetEngine clears the parameter manager.
		if(  !( this instanceof JSubRptSetEngine ) && parameterManager != null ){
			parameterManager.clearMem();
		}
		
		if( securityContext != null ) {
			securityContext = null;
		}
		parentReportEngine = null;
		subLinkContainer = null;
		linkInfo = null;
		masterDetailInfo = null;
		if(rsdInforForRptSet != null){
			rsdInforForRptSet.clearMem();
			rsdInforForRptSet = null;
			if ( !( this instanceof JSubRptSetEngine ) ) {
				if(rsdInfo != null){
					rsdInfo.clearMem();
					rsdInfo = null;
				}
			}
		}
		dataService = null;
		// The map is emptied but kept, so later code that puts entries into it still works.
		if (requestRunReport != null) {
			requestRunReport.clear();
		}
		Tools.logTrace( 6, "End of JRptSetEngine.clearMem()." );
	}

	/**
	 * Forwards the thread failure to each registered listener in order. Every listener must
	 * implement ThreadErrorListener, or the cast throws ClassCastException.
	 */
	@Override
	public void ThreadException(Thread thread, Throwable e) {
		if (getListeners() != null && !getListeners().isEmpty()) {
			for (int i = 0; i < getListeners().size(); i++) {
				((ThreadErrorListener) getListeners().elementAt(i)).ThreadException(thread, e);
			}
		}
	}

	/**
	 * Relays the start notification to each registered listener in order, casting each to
	 * EngineListener.
	 */
	@Override
	public void started() {
		if (getListeners() != null && !getListeners().isEmpty()) {
			for (int i = 0; i < getListeners().size(); i++) {
				((EngineListener) getListeners().elementAt(i)).started();
			}
		}
	}
    private ServerInfo clearEngine = null;
    private MasterDetailInfo closeAllGroupDatas = null;

    private JetRptSystemVariable closeAllGroups = new JetRptSystemVariable();
	/**
	 * Elements are cast to EngineErrorListener and each is told about a data block failure in
	 * doRequestRunBurstingReport().
	 */
	private Vector closeAllRawDatas;
    private int closeQuery = 0;
	
        /**
         * Hash codes of views already registered; it is created on the first registration.
         */
        private IntVector closeRawData;

    private boolean closeRelatedDataInstance;
    private Object compareTo = new Object();

    private ScheduleListener createEngineRuntimeInfo = null;

    private boolean createNamingSystem = false;
	/**
	 * Holds the last priority passed to asyncronizedSetPriority; starts at Thread.NORM_PRIORITY.
	 */
	private int createViewEngine = 5;
	/**
	 * Holds the flag set by setDhtmlInteract; when true, priority changes take no lock.
	 */
	private boolean currentThread = false;

    /**
     * Returns at once when there are no listeners. Otherwise it calls finished() on every listener
     * in vector order.
     */
    @Override
    public void finished() {
        if (getListeners() == null || getListeners().isEmpty()) {
            return;
        }
        for (int i = 0; i < getListeners().size(); i++) {
            ((EngineListener) getListeners().elementAt(i)).finished();
        }
    }

    /**
     * Does nothing unless level-6 tracing is on. It makes two passes over the engine table: the
     * first pairs each report engine with the set center's report center, and the second lists
     * each report center's view centers, so mismatched links show up in the log.
     */
    public void displayStructure() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "report set name: " + rptSetCenter.getRptSetName());

            JRLog.trace(6, "==>rptSetEngine: " + this + " rptSetCenter: " + rptSetCenter);
            Enumeration rptNames = htReportEngine.keys();
            while (rptNames.hasMoreElements()) {
                String rptName = (String) rptNames.nextElement();
                JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptName);
                JRLog.trace(6, "  ==>rptName: " + rptName + " rptEngine: " + rptEngine + " reportCenter: " + rptSetCenter.getReportCenter(rptName));
            }

            JRLog.trace(6, "");

            JRLog.trace(6, "==>rptSetCenter: " + rptSetCenter + " rptCenters: ");
            rptNames = htReportEngine.keys();
            while (rptNames.hasMoreElements()) {
                String rptName = (String) rptNames.nextElement();
                ReportCenter reportCenter = ((JRSReportEngine) htReportEngine.get(rptName)).getReportCenter();
                JRLog.trace(
                        6,
                        "  ==>rptName: " + rptName + " reportCenter: " + reportCenter + " rptSetCenter: " + reportCenter.getRptSetCenter()
                        + " rptViewCenters: " + reportCenter.getReportViewCenters());

                ReportViewCenter[] viewCenters = reportCenter.getReportViewCenters();
                for (int i = 0; i < viewCenters.length; i++) {
                    JRLog.trace(
                            6,
                            "    viewName: " + viewCenters[i].getViewName()
                            + " viewCenter: " + viewCenters[i]
                            + " rptCenter: " + viewCenters[i].getRptCenter());
                }
            }
        }
    }

    /**
     * Delegates with false. The one-argument overloads below handle the real preparation.
     */
    public void preinitMainEngine() throws EngingPreinitException {
        Tools.logTrace(6, "JRptSetEngine.preinitMainEngine()...");
        preinitMainEngine(false);
    }

    public void preinitEngine() throws EngingPreinitException, JRScheduleException {
        this.preinitEngine(false);
    }

    /**
     * viewNames and dataSetInstNames are passed on as they are. They are expected to be parallel
     * arrays, as in putDataSetInstNames.
     */
    public void preinitEngine(String[] viewNames, Vector[] dataSetInstNames) throws EngingPreinitException, JRScheduleException {
        preinitEngine(viewNames, dataSetInstNames, false);
    }

    public void initRunEngine() {
        this.initRunEngine(false);
    }

    public void initRunEngine(String[] viewNames, Vector[] dataSetNames) {
        this.initRunEngine(viewNames, dataSetNames, false);
    }

    /**
     * Appends the threads each engine returns from Z() into one array and skips null or empty
     * results. When the engine table is null or empty, the result is an empty array rather than
     * null.
     */
    public Thread[] getAllThreads() {
        Tools.logTrace(6, "JRptSetEngine.getAllThreads()...");

        Vector vctThr = new Vector();

        if (htReportEngine != null && !htReportEngine.isEmpty()) {
            Tools.logTrace(6, "get threads from JReportEngine...");

            Enumeration rptNames = htReportEngine.keys();
            while (rptNames.hasMoreElements()) {
                Object name = rptNames.nextElement();

                Thread threads[] = ((JRSReportEngine) htReportEngine.get(name)).Z();

                if (threads == null || threads.length == 0) {
                    continue;
                }

                for (int i = 0; i < threads.length; i++) {
                    Tools.logTrace(6, "thread: " + threads[i]);
                    vctThr.addElement(threads[i]);
                }
            }

            Tools.logTrace(6, "End of get threads from JReportEngine.");
        }

        Thread[] threads = (Thread[]) vctThr.toArray(new Thread[vctThr.size()]);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.getAllThreads()..., return: " + Tools.toString(threads));
        }

        return threads;
    }

    /**
     * Removes one value from the vector stored under key and drops the key once its vector is
     * empty. For example, with {"r1": ["v1"]}, removing "v1" leaves the table without "r1", so
     * compareTo and isRunning never see empty entries. A missing table or key is ignored.
     */
    private void closeAllGroupDatas(Hashtable table, String key, String value) {
        if (table == null || !table.containsKey(key)) {
            return;
        }

        Vector values = (Vector) table.get(key);
        values.remove(value);

        if (values.isEmpty()) {
            table.remove(key);
        }
    }

    /**
     * Prunes a single view from the error table.
     */
    void I(String rptName, String viewName) {
        closeAllGroupDatas(error, rptName, viewName);
    }

    private void closeAllGroups(String rptName, String name) {
        closeAllGroupDatas(fetchGroup, rptName, name);
    }

    /**
     * Empties every vector before clearing the map, so any holder of one of those vectors also
     * sees it emptied.
     */
    private void closeAllRawDatas() {
        if (error == null || error.isEmpty()) {
            return;
        }

        Enumeration keys = error.keys();
        while (keys.hasMoreElements()) {
            String rptName = (String) keys.nextElement();
            Vector viewNames = (Vector) error.get(rptName);
            viewNames.clear();
        }

        error.clear();
    }

    private void closeQuery() {
        closeRawData(fetchGroup);
    }

    /**
     * Same clearing pattern as closeAllRawDatas, applied to any table. A null or empty table is a
     * no-op.
     */
    private void closeRawData(Hashtable table) {
        if (table == null || table.isEmpty()) {
            return;
        }

        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Vector values = (Vector) table.get(key);
            values.clear();
        }

        table.clear();
    }

    /**
     * Creates the error table on first use, then records the given names in it.
     */
    private void closeRawDatas(String[] viewNames, Vector[] dataSetInstNames) {
        if (error == null) {
            error = new Hashtable();
        }

        putDataSetInstNames(error, viewNames, dataSetInstNames);
    }

    private void closeRelatedDataInstance(String[] viewNames, Vector[] dataSetInstNames) {
        if (fetchGroup == null) {
            fetchGroup = new Hashtable();
        }

        putDataSetInstNames(fetchGroup, viewNames, dataSetInstNames);
    }

    /**
     * Precondition: dataSetInstNames has at least as many entries as viewNames; the first array
     * supplies the keys. Each vector is cloned, so a caller that later changes its own vector does
     * not change the table. A repeated key replaces the earlier entry.
     */
    private void putDataSetInstNames(Hashtable table, String[] viewNames, Vector[] dataSetInstNames) {
        for (int i = 0; i < viewNames.length; i++) {
            table.put(viewNames[i], dataSetInstNames[i].clone());
        }
    }

    /**
     * Reports false when nothing is recorded or the elementAt flag is off. Otherwise it returns
     * true at the first view whose communicator is still null or whose engine is unfinished. For
     * example, with r1 holding views v1 (finished) and v2 (communicator null), the loop reaches v2
     * and returns true.
     */
    public boolean isRunning() {
        Tools.logTrace(6, "JRptSetEngine.isRunning()...");

        if (error == null || error.isEmpty()) {
            Tools.logTrace(6, "End of JRptSetEngine.isRunning(), no any report engines, return false.");
            return false;
        }

        if (!elementAt) {
            Tools.logTrace(6, "End of JRptSetEngine.isRunning(), no any report engines is running, return false.");
            return false;
        }

        Enumeration keys = error.keys();
        while (keys.hasMoreElements()) {
            String rptName = (String) keys.nextElement();
            Vector viewNames = (Vector) error.get(rptName);

            for (int i = 0; i < viewNames.size(); i++) {
                String viewName = (String) viewNames.elementAt(i);
                JReportEngine engine = getReportViewEngine(rptName, viewName);
                JCommunicator communicator = (JCommunicator) engine.getCommunicator();
                if (communicator == null) {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "End of JRptSetEngine.isRunning(), communicator of [" + rptName + "," + viewName + "] is still not generated, return true.");
                    }
                    // The engine had not been created, it should be regarded as
                    // running.
                    return true;
                }
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "rptName: " + rptName + " viewName: " + viewName + " communicator: " + communicator);
                }
                if (!communicator.isEngineFinished()) {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "End of JRptSetEngine.isRunning(), report [" + rptName + "," + viewName + "] is running, return true.");
                    }
                    return true;
                }
                Tools.logTrace(6, "engine is finished.");
            }
        }

        Tools.logTrace(6, "End of JRptSetEngine.isRunning(), return false.");
        return false;
    }

    /**
     * True only when the error table has an entry for rptName and that entry contains viewName.
     * The wait loop in getOndemandLastPage uses this to stop polling once a view is removed.
     */
    private boolean compareTo(String rptName, String viewName) {
        if (error == null) {
            return false;
        }

        Vector viewNames = (Vector) error.get(rptName);

        return viewNames != null && viewNames.contains(viewName);
    }

    /**
     * Returns the stopping flag as it stands; stop() sets it and clear() resets it.
     */
    public boolean isStopping() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.isStopping()...");
            JRLog.trace(6, "End of JRptSetEngine.isStopping(), return: " + stopping);
        }
        return stopping;
    }

    /**
     * Relies on checkSubReportLoop having been assigned, since it starts null. It receives the
     * changed parameter names and closes the raw data of each data set that uses any of them. For
     * example, with p1 changed, a data set using {p1, p2} is closed and one using {p3} is kept. A
     * data set that uses no parameters is never closed.
     */
    public void setParamValues(Map paramValues) throws JRScheduleException {
        String[] changedParam = checkSubReportLoop.setParamValues(paramValues);
        if (changedParam == null || changedParam.length == 0) {
            return;
        }

        // Copied into a Vector so that contains() can test each used parameter name.
        Vector vctChangedParam = new Vector(changedParam.length);
        for (int i = 0; i < changedParam.length; i++) {
            vctChangedParam.addElement(changedParam[i]);
        }

        String[] dataSetNames = rptSetCenter.getDataSetNames();
        for (int i = 0; i < dataSetNames.length; i++) {
            String[] paramNames = rptSetCenter.getUsedParamNamesInDataSet(dataSetNames[i]);
            if (paramNames == null || paramNames.length == 0) {
                continue;
            }

            // One matching parameter is enough, so the scan breaks at the first hit.
            boolean hasParam = false;
            for (int j = 0; j < paramNames.length; j++) {
                if (!vctChangedParam.contains(paramNames[j])) {
                    continue;
                }

                hasParam = true;
                break;
            }

            if (hasParam) {
                rptSetCenter.getDataSetCenter(dataSetNames[i]).closeRawData(getDataService());
            }
        }
    }

    /**
     * Only delegates to the parameter manager. Unlike setParamValues, it closes no data sets here.
     */
    public boolean changeParamValues(Map paramValues) throws JRScheduleException {
        return getParameterManager().changeParamValues(paramValues);
    }

    /**
     * Map values must be Vectors of view-name Strings. Engines are awaited one after another in
     * iteration order, so the call returns only after every listed view engine has finished.
     */
    public void waitRunFinished(Map mReports)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRptSetEngine.waitRunFinished()..., mReports: " + mReports);

        if (mReports == null || mReports.isEmpty())
        {
            Tools.logTrace(6, "End of JRptSetEngine.waitRunFinished().");
            return;
        }

        Set entry = mReports.keySet();
        Iterator iterator = entry.iterator();
        while (iterator.hasNext())
        {
            String rptName = (String) iterator.next();
            Vector viewNames = (Vector) mReports.get(rptName);

            for (int i = 0; i < viewNames.size(); i++)
            {
                String viewName = (String) viewNames.elementAt(i);
                JReportEngine engine = getReportViewEngine(rptName, viewName);

                if (JRLog.isTrace(6))
                    JRLog.trace(6, "wait finished on view engine, viewName: " + viewName + " engine: " + engine);

                engine.waitFinished();
            }
        }
        Tools.logTrace(6, "End of JRptSetEngine.waitRunFinished().");
    }

    /**
     * Asks each listed view engine for its on-demand last page. Before that it waits for the
     * engine's communicator to exist, because the communicator is created asynchronously.
     */
    private void getOndemandLastPage(Map mReports)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRptSetEngine.getOndemandLastPage()..., mReports: " + mReports);

        if (mReports == null || mReports.isEmpty())
        {
            Tools.logTrace(6, "End of JRptSetEngine.getOndemandLastPage().");
            return;
        }

        Set entry = mReports.keySet();
        Iterator iterator = entry.iterator();
        while (iterator.hasNext())
        {
            String rptName = (String) iterator.next();
            Vector viewNames = (Vector) mReports.get(rptName);

            for (int i = 0; i < viewNames.size(); i++)
            {
                String viewName = (String) viewNames.elementAt(i);
                JReportEngine engine = getReportViewEngine(rptName, viewName);

                if (JRLog.isTrace(6))
                    JRLog.trace(6, "get ondemand last page, viewName: " + viewName + " engine: " + engine);

                JCommunicator communicator = null;

                try
                {
                    // wait until the communicator of the view engine is generated
                    while (compareTo(rptName, viewName))
                    {
                        communicator = (JCommunicator) engine.getCommunicator();

                        if (communicator == null)
                            Thread.sleep(50L);
                        else
                            break;
                    }
                }
                catch (InterruptedException e)
                {
                    JRLog.error(2, e);
                }

                if (communicator != null)
                    try {
                        communicator.getOnDemandLastPage();
                    } catch (JRStopEngineException e) {
                        Tools.logTrace(5, e);
                    }
            }
        }
        Tools.logTrace(6, "End of JRptSetEngine.getOndemandLastPage().");
    }

    protected void initAllRawDataQueries() throws JRScheduleException {
    }


    /**
     * Clears the report's engine before its center is removed. The report is then dropped from
     * both view tables, so isRunning and the wait loops no longer see it.
     */
    public void processEngineForClosedRpt(String rptName) {
        clearEngine(rptName);
        getReportSetCenter().removeRptCenter(rptName);
        if (error != null) {
            error.remove(rptName);
        }
        if (fetchGroup != null) {
            fetchGroup.remove(rptName);
        }
    }

    public boolean hasReportViewEngine(String rptName, String viewName) {
        return getReportViewEngine(rptName, viewName) != null;
    }


    /**
     * Builds a trimmed deep copy: reports without an engine are removed, and views without a view
     * engine are removed from the reports that remain. The copy gets a new naming system, the main
     * engine's universe and the original file name.
     */
    JetRptReportSet containsKey() throws JRScheduleException {
        if (htReportEngine == null) {
            return rptSet;
        }
        JetRptReportSet currentRptSet = (JetRptReportSet)rptSet.deepDupWithName();
        currentRptSet.createNamingSystem();
        currentRptSet.setUniverse(getMainRptSetEngine().getUniverse());
        currentRptSet.setFullFileName(rptSet.getFullFileName());

        String[] rptNames = currentRptSet.getAllReportsName();
        int size = rptNames == null ? 0 : rptNames.length;
        for (int i = 0; i < size; i++) {
            JetRptReport rpt = currentRptSet.getReport(rptNames[i]);
            if (!htReportEngine.containsKey(rptNames[i])) {
                currentRptSet.removeReport(rptNames[i]);
            } else {
                String[] rptViewNames = currentRptSet.getAllRptViewNames(rptNames[i]);
                JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
                int vs = rptViewNames == null ? 0 : rptViewNames.length;
                for (int j = 0; j < vs; j++) {
                    if (rptEngine.getViewEngine(rptViewNames[j]) == null) {
                        rpt.remove(rpt.getViewObject(rptViewNames[j]));
                    }
                }
            }
        }

        // Collects the data-set names used by each report's current view. Removing names already
        // collected before adding keeps thisUsingDataSets free of duplicates.
        currentThread(currentRptSet);
        ArrayList thisUsingDataSets = new ArrayList();
        String[] viewNames = currentRptSet.getAllReportsName();
        for (int i = 0; viewNames != null && i < viewNames.length; i++) {
            JetRptReport view = currentRptSet.getReport(viewNames[i]);
            String viewName = view.getCurViewName();

            ReportViewCenter viewCenter = rptSetCenter.getReportViewCenter(viewNames[i], viewName);
            // For reports that are neither RSD nor bursting RSD, the NLS or dynamic style of the
            // view center is applied, and the view's children are then cleared.
            if (!isRsd() && !isBurstingRsd()) {
                ObjectLogicFactory.getViewLogic().getReportViewForNLSOrDynamicStyle(
                        view,
                        viewCenter.getStyleGroup(),
                        getNLSParam(),
                        false);
                JetRptView _view = view.getViewObject(viewCenter.getViewName());
                if (_view.getChildren() != null) {
                    _view.getChildren().clear();
                }
            }
            Vector vector = viewCenter.getUsedDataSet();
            vector.removeAll(thisUsingDataSets);
            thisUsingDataSets.addAll(vector);
        }

        // Data sets that no remaining view uses are removed. Those kept have their pre and main
        // expressions cleared, and a ConditionException becomes a JRScheduleException with code
        // 220074 carrying the data set name.
        DataSet[] dataSets = currentRptSet.getAllDataSet();
        for (int j = 0; dataSets != null && j < dataSets.length; j++) {
            String name = dataSets[j].getName();
            if (!thisUsingDataSets.contains(name)) {
                currentRptSet.remomeDataSet((JetRptDataSet) dataSets[j]);

            } else {
                try {
                    dataSets[j].setPreIExpression(null);
                    dataSets[j].setIExpression(null);
                } catch (ConditionException e) {
                    throw new JRScheduleException(
                            220074,
                            new String[]{name},
                            e);
                }
            }
        }
        return currentRptSet;
    }


    /**
     * Runs only for interactive DHTML. For each view engine it copies browse filters and sort
     * containers from the view center onto the same-named objects in the given report set.
     */
    void createAccessController(JetRptReportSet rptSet) {
        if (isDHTML() && isDhtmlInteract()) {
            Vector vector = getAllReportViewEngines();
            for (int i = 0; i < vector.size(); i++) {
                ReportViewCenter reportViewCenter = ((JReportEngine) vector.elementAt(i)).getReportViewCenter();
                Map uiFilters = reportViewCenter.getBrowseFilters();
                if (uiFilters != null) {
                    String[] uis = (String[]) uiFilters.keySet().toArray(new String[0]);
                    for (int j = 0; j < uis.length; j++) {
                        // Names that do not resolve to a data container are skipped.
                        JetObject jetob = rptSet.nameToObject(uis[j]);
                        if (jetob == null || !(jetob instanceof JetRptDataContainer))
                            continue;
                        IBooleanExpression expression = reportViewCenter.getBrowseFilter(uis[j]);

                        CvIExpression changeIExpression = new CvIExpression();
                        JetFilterExpression filterExpression = null;
                        // If conversion fails, the error is logged and filterExpression stays
                        // null. The setter is still called, with that null.
                        try {
                            filterExpression = changeIExpression.cvIExpresstion(expression);
                        } catch (ConditionException e) {
                            JRLog.error(2, 220019, new Object[]{expression}, e);
                        }

                        ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setBrowserJetFilterExpression((JetRptDataContainer) jetob, filterExpression, 4098);

                    }
                }
                Map sortConts = reportViewCenter.getRptSortContainers();
                if (sortConts != null) {
                    String[] uis = (String[]) sortConts.keySet().toArray(new String[0]);
                    for (int j = 0; j < uis.length; j++) {
                        JetObject jetob = rptSet.nameToObject(uis[j]);
                        // Objects that do not support browse actions are skipped. Those that pass
                        // are cast to JetRptDataContainer by the call below.
                        if (!ReportTools.supportBrowseAction(jetob))
                            continue;
                        JetRptSortContainer sortContainer = reportViewCenter.getBrowseSortContainer(uis[j]);
                        replaceSortContainer((JetRptDataContainer) jetob, sortContainer);
                    }
                }

            }

        }

    }


    /**
     * Runs only for interactive DHTML. It finds every filter control under each view's report and
     * copies its current selection onto the control with the same instance name in the given
     * report set. An empty or absent selection is passed as null.
     */
    void createDefaultRuntimeInfo(JetRptReportSet rptSet) {
        if (isDHTML() && isDhtmlInteract()) {
            Vector vector = getAllReportViewEngines();
            for (int i = 0; i < vector.size(); i++) {
                ReportViewCenter reportViewCenter = ((JReportEngine) vector.elementAt(i)).getReportViewCenter();
                JetRptReport reportViewMirror = reportViewCenter.getRptCenter().getReport();
                BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
                ArrayList vect = new ArrayList();
                basicComponentLogic.getAllPosterityComponentByClass(
                    reportViewMirror,
                    JetRptFilterControl.class,
                    vect);
                for (Iterator it = vect.iterator(); it.hasNext();) {
                    JetRptFilterControl filterControl = (JetRptFilterControl) it.next();
                    List currentSelects = reportViewCenter.getFilterCtrlValue(filterControl);
                    String[] selects = (currentSelects == null || currentSelects.isEmpty()) ? null : (String[]) currentSelects.toArray(new String[0]);
                    JetRptFilterControl control = (JetRptFilterControl) rptSet.nameToObject(filterControl.getInstName());
                    control.setCurrentSelects(selects);
                }
            }

        }

    }


    /**
     * Replaces the container's sort setting. If the container already has a sort-container child,
     * the first one is removed, and then sort is added when it is not null. For example, with an
     * old child S1 and a new sort S2, S1 is removed and the added S2 is returned. A null sort only
     * removes S1 and returns null.
     */
    private JetRptSortContainer replaceSortContainer(JetRptDataContainer cont, JetRptSortContainer sort) {
        if (findSortContainer(cont) != null) {
            removeSortContainer(cont);
        }
        if (sort == null) {
            return null;
        }
        return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().add(cont, sort);
    }

    /**
     * Returns the first child that is a JetRptSortContainer, or null when there are no children or
     * none match.
     */
    private JetRptSortContainer findSortContainer(JetRptDataContainer cont) {
        Vector children = cont.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer) {
                return (JetRptSortContainer) obj;
            }
        }
        return null;
    }

    /**
     * Uses the same search as findSortContainer, but removes the first sort child it finds and
     * returns what the remove call yields.
     */
    private JetRptSortContainer removeSortContainer(JetRptDataContainer cont) {
        Vector children = cont.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer) {
                return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) obj);
            }
        }
        return null;
    }
	
	/**
	 * Sort memory size, read and written only under this engine's lock; starts at -1 until
	 * setSortMemorySize() is called.
	 */
	private int cvIExpresstion = -1;
	
	//set by requestRunBurstingReport(), reported by isBurstingFunction()
	private boolean deepDupWithName = false;
	//current bursting schema name
	private String denyAllColumns = null;
	//bursting schemas stored by requestRunBurstingReport() for later data block checks
	private BurstingSchema[] disable = null;

    private boolean equals = false;

    /**
     * 清除报表每个视图和每张报表的状态，并将查找的起始点重置
     */
    private void currentThread(JetRptReportSet rptSet)
    {
        // curRptName must be non-null, since equals is called on it for each report name.
        String curRptName=rptSet.getCurReportId();
        String[] rptNames=rptSet.getAllReportsName();
        int size=rptNames==null?0:rptNames.length;
        boolean tag=false;
        for(int i=0;i<size;i++){
            JetRptReport report=rptSet.getReport(rptNames[i]);
            if(report!=null){
                //当前报表仍在报表集中
                if(curRptName.equals(rptNames[i])){
                    // A name counts as still present only when getReport resolves it; a name whose
                    // report is null leaves tag false.
                    tag=true;
                }
                //清除报表的状态
                report.setStatus(0);

                //清除报表中每个视图的状态
                String[] viewNames=rptSet.getAllRptViewNames(rptNames[i]);
                int viewSize=viewNames==null?0:viewNames.length;
                for(int j=0;j<viewSize;j++){
                    // Assumes every view name listed for the report resolves to a view object
                    // through getViewObject.
                    report.getViewObject(viewNames[j]).setStatus(0);
                }
            }
        }

        //以报表集的第一张报表作为查找的起点
        if(!tag){
            // Example: with reports [A, B] and a current ID of C, tag stays false, so the current
            // ID becomes A; rptNames must be non-empty here.
            rptSet.setCurReportId(rptNames[0]);
        }
    }

    /**
     * 按指定的级别运行报表的指定视图
     */
    public void runReport(String[] rptNames, Vector[] vViewNames, int level, Map mParams) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runReport()..., rptNames: " + Tools.toString(rptNames) + " vViewNames: "
                    + Tools.toString(vViewNames) + " level: " + level + " mParams: " + mParams);
            JRLog.trace(6, "parameter buffer: " + getParameterManager().getParamBuff());
		}

        //获取报表中使用的数据集名字
        String[] usedDataSets = getUsedDataSetNames(rptNames, vViewNames);
        Vector changedDataSets = new Vector();
        
        if (JRLog.isTrace(6)) {
        	JRLog.trace(6, "used data set: " + Tools.toString(usedDataSets));
		}

        //备份数据集运行状态
        for(int i=0;usedDataSets!=null && i<usedDataSets.length;i++){
            // A data set center with no backup yet gets one now and is recorded as changed for
            // this call; the contains check keeps each name once.
            DataSetCenter dSet=rptSetCenter.getDataSetCenter(usedDataSets[i]);
            if(!dSet.hasBackupedDataStatus()){
                dSet.backupDataStatus(rptSetCenter);
                if (!changedDataSets.contains(usedDataSets[i])) {
                    changedDataSets.addElement(usedDataSets[i]);
                }
            }
        }
        
        // Levels 0 and 1 switch to level 5 when parameters are in use, 2 and 6 force a full
        // reload, and 5 closes the requested views' group data before the change check; 4 or any
        // other value throws JRScheduleException carrying the level.
        switch (level) {
		case 0:
			if (hasUsedParameters(rptNames, vViewNames)) {
				// Parameters may alter the data, so the same request is re-run at level 5, which
				// closes the requested views' group data before checking data sets.
				runReport(rptNames, vViewNames, 5, mParams);
				return;
			}
			break;
        case 1:
        	if (hasUsedParameters(rptNames, vViewNames)) {
        		runReport(rptNames, vViewNames, 5, mParams);
        		return;
        	}
        	break;
        case 2:
        case 6:
        	// 重新加载所有用到的数据集后运行
        	closeGroupDatas(rptNames, vViewNames);
        	// Every used data set is backed up again unconditionally; group data of all views
        	// using these sets and their raw data are then closed, so the run rebuilds them and
        	// skips the change check and NLS step entirely.
        	for(int i=0;usedDataSets!=null && i<usedDataSets.length;i++){
        		rptSetCenter.getDataSetCenter(usedDataSets[i]).backupDataStatus(rptSetCenter);
        	}
        	closeDataSetGroupDatas(usedDataSets);
        	closeRawDatas(usedDataSets);
        	runReport(rptNames, vViewNames);
        	JRLog.trace(6, "after run report with reload_datasource level.");
        	JRLog.trace(6, "End of JRptSetEngine.runReport().");
        	return;
        case 4:
        	throw new JRScheduleException(0, new String[] { String.valueOf(level) }, null);
        case 5:
        	closeGroupDatas(rptNames, vViewNames);
        	break;
        default:
        	throw new JRScheduleException(0, new String[] { String.valueOf(level) }, null);
        }

        JRLog.trace(6, "check data sets...");

        //检查数据集是否发生变化
        for(int i=0;usedDataSets!=null && i<usedDataSets.length;i++){
            // A data set whose state no longer matches its backup, as judged by
            // equalsForRawData(rptSetCenter), gets a fresh backup and joins the changed list.
            DataSetCenter dSet=rptSetCenter.getDataSetCenter(usedDataSets[i]);
            if(!dSet.equalsForRawData(rptSetCenter)){
                dSet.backupDataStatus(rptSetCenter);
                if (!changedDataSets.contains(usedDataSets[i])) {
                    changedDataSets.addElement(usedDataSets[i]);
                }
            }
        }
        
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "modified data sets: " + changedDataSets);
		}

        if (!changedDataSets.isEmpty()) {
        	String[] names = (String[]) changedDataSets.toArray(new String[0]);
        	
        	// Group data is closed for every view in the set that uses a changed data set, not
        	// only the requested views, and then the raw data of those sets is closed.
        	closeDataSetGroupDatas(names);
        	closeRawDatas(names);
        	if (level == 0) {
        		// Only at level 0 are the changed data set centers also cleared and refreshed
        		// against the universe and each requested view.
        		currentTimeMillis(names, rptNames, vViewNames);
        	}
        } else if (level == 0) {
            // No data set changed at level 0: only views that needReRun flags are re-run, and
            // the rest keep their earlier result.
            ReportViewNames runReportViewNames=dataService(rptNames, vViewNames);
            
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "runReportViewNames: " + runReportViewNames);
			}
            
            // Views left out of the rerun whose communicator is a JCommunicator have their
            // stopping flag cleared by doCLS.
            ReportViewNames resetRptViewNames=deepDupWithName(rptNames, vViewNames, runReportViewNames);
            
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "resetRptViewNames: " + resetRptViewNames);
			}
        
            if(!resetRptViewNames.C()){
                doCLS(resetRptViewNames);
            }
            
            if(!runReportViewNames.C()){
                // The recursive call at level 1 skips this else-if branch, so that pass goes on to
                // the NLS step and the two-argument runReport for just these views.
                runReport(runReportViewNames.I(), runReportViewNames.Z(), 1, mParams);
                return;
            }
            if (JRLog.isTrace(6)) {
            	JRLog.trace(6,
            			"paint level and not use params, no equals dataDriver and record security, "
            			+ "don't need apply nls, so don't need re-run");
            	JRLog.trace(6, "End of JRptSetEngine.runReport().");
			}
            // Nothing needs re-running, so the previous output stands untouched.
            return;
        }

        // Reached for levels 1 and 5, and for level 0 when a data set changed: NLS or dynamic
        // style is reapplied to every sub-report engine of each requested view before running.
        for(int i=0;i<rptNames.length;i++){
            String rptName=rptNames[i];
            Vector vView=vViewNames[i];
            for(int j=0;j<vView.size();j++){
                String viewName=(String) vView.elementAt(j);
                // Each requested view must have an engine here; unlike needReRun, there is no
                // null check.
                JSubReportEngine[] subEngines=getReportViewEngine(rptName, viewName).getReportViewCenter().getAllSubReportEngine();
                for(int k=0;k<subEngines.length;k++){
                    ReportViewCenter subViewCenter=subEngines[k].getReportViewCenter();
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "apply nls for sub report: rptSetName: "
									+ subViewCenter.getRptCenter().getRptSetCenter().getRptSetName()
									+ " rptName: "
									+ subViewCenter.getRptCenter().getRptName()
									+ " viewName: " + subViewCenter.getViewName());
					}
                    subEngines[k].getReportViewCenter().applyNLSorDynamicStyle();
                }
            }
        }
        
		runReport(rptNames, vViewNames);
        
		Tools.logTrace(6, "End of JRptSetEngine.runReport().");
    }
    
    private void currentTimeMillis(String[] changedDataSets, String[] rptNames, Vector[] vViewNames) {
		// For each changed data set, the center is cleared and refreshed first from the universe
		// and then from every requested view center, so a set used by three requested views gets
		// one universe refresh and three view refreshes.
		for (int i = 0; i < changedDataSets.length; i++) {
			// The center is dereferenced without a null check, so every name must resolve, unlike
			// in cvIExpresstion.
			DataSetCenter dc = rptSetCenter.getDataSetCenter(changedDataSets[i]);
			dc.clear();
			dc.refresh(universe);
			for (int j = 0; j < rptNames.length; j++) {
				ReportCenter rc = rptSetCenter.getReportCenter(rptNames[j]);
				for (int k = 0; k < vViewNames[j].size(); k++) {
					dc.refresh(rc.getReportViewCenter((String) vViewNames[j].elementAt(k)));
				}
			}
		}
	}
    
    /**
     * Performs the same clear and universe refresh as currentTimeMillis, but without the per-view
     * refresh; a name with no data set center is skipped.
     */
    private void cvIExpresstion(String[] changedDataSets) {
		for (int i = 0; i < changedDataSets.length; i++) {
			DataSetCenter dc = rptSetCenter.getDataSetCenter(changedDataSets[i]);
			if (dc != null) {
				dc.clear();
				dc.refresh(universe);
			}
		}
	}

	/**
	 * Each requested report/view pair that needReRun accepts is passed to I(rptName,
	 * viewName) on the result, which runReport then treats as the set to run again.
	 */
	private ReportViewNames dataService(String[] rptNames, Vector[] vViewNames) {
        ReportViewNames runReportViewNames=new ReportViewNames();

        ViewLogic viewLogic=ObjectLogicFactory.getViewLogic();
        for(int i=0;i<rptNames.length;i++){
            for(int j=0;j<vViewNames[i].size();j++){
                String viewName=(String) vViewNames[i].elementAt(j);
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "get report view names to run, rptName: " + rptNames[i] + " viewName: " + viewName);
                }
                JReportEngine viewEngine=getReportViewEngine(rptNames[i], viewName);
                if(needReRun(viewEngine, viewLogic)){
                    runReportViewNames.I(rptNames[i], viewName);
                }
            }
        }

        return runReportViewNames;
    }

    /**
     * Pairs held by exceptRptViewNames are skipped, and of the rest only those passing
     * needResetFlag are passed to I; example: views v1, v2, v3 where v1 is re-run and only v2
     * uses a JCommunicator gives v2 alone.
     */
    private ReportViewNames deepDupWithName(String[] rptNames, Vector[] vViewNames, ReportViewNames exceptRptViewNames) {
        ReportViewNames resetRptViewNames=new ReportViewNames();

        for(int i=0;i<rptNames.length;i++){
            for(int j=0;j<vViewNames[i].size();j++){
                String viewName=(String) vViewNames[i].elementAt(j);
                JReportEngine viewEngine=getReportViewEngine(rptNames[i], viewName);
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "get report view names to reset flag, rptName: " + rptNames[i] + " viewName: " + viewName + " exceptRptViewNames: " + exceptRptViewNames);
                }
                if(exceptRptViewNames.contains(rptNames[i], viewName)){
                    continue;
                }
                if(needResetFlag(viewEngine)){
                    resetRptViewNames.I(rptNames[i], viewName);
                }
            }
        }

        return resetRptViewNames;
    }

    private boolean needReRun(JReportEngine viewEngine, ViewLogic viewLogic) {
        Tools.logTrace(6, "JRptSetEngine.needReRun()...");
        // Returns true at the first rerun reason, checked in this order: no engine, no
        // communicator, a JCommunicator that failed or has not finished, applicable NLS for
        // getNLSParam(), or applicable dynamic style for the view's style group.
        if(viewEngine==null){
            Tools.logTrace(6, "End of JRptSetEngine.needReRun(), view engine is null, return true.");
            return true;
        }
        Communicator communicator=viewEngine.getCommunicator();
        if(communicator==null){
            Tools.logTrace(6, "End of JRptSetEngine.needReRun(), communicator is null, return true.");
            return true;
        }
        if(communicator instanceof JCommunicator){
            JCommunicator jCom=(JCommunicator) communicator;
            if(!jCom.isSuccess()||!jCom.isEngineFinished()){
                Tools.logTrace(6, "End of JRptSetEngine.needRun(), communicator is not sucess or not finished, return true.");
                return true;
            }
        }
        
        Tools.logTrace(6, "check nls.");

        if(viewLogic.canApplyNLS(viewEngine.getReportViewCenter().getOriReportView(), getNLSParam())){
            Tools.logTrace(6, "End of JRptSetEngine.needReRun(), need apply nls, return true.");
            return true;
        }
        
        Tools.logTrace(6, "check style group.");
        ReportViewCenter reportViewCenter=viewEngine.getReportViewCenter();
        String rptName=reportViewCenter.getRptCenter().getRptName();
        String viewName=reportViewCenter.getViewName();
        if(viewLogic.isCanApplyDynamicStyle(reportViewCenter.getOriReportView(), disable(rptName, viewName))){
            Tools.logTrace(6, "End of JRptSetEngine.needReRun(), need apply style group, return true.");
            return true;
        }
        
        // Otherwise a rerun is needed only when the current report view is not the same object as
        // the original; this is a reference comparison, not equals.
        boolean ret=reportViewCenter.getReportView()!=reportViewCenter.getOriReportView();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.needReRun(), return " + ret);
        }

        return ret;
    }

    // 获取报表视图的样式组
    private String disable(String rptName, String viewName) {
        // Gives null when either the report info or the view info is absent, and
        // isCanApplyDynamicStyle then receives that null.
        ReportInfo rptInfo=getRptInfo(rptName);
        if(rptInfo==null){
            return null;
        }
        ReportViewInfo viewInfo=rptInfo.getRptViewInfo(viewName);
        if(viewInfo==null){
            return null;
        }
        
        return viewInfo.getStyleGroup();
    }

    private boolean needResetFlag(JReportEngine viewEngine) {
        Tools.logTrace(6, "JRptSetEngine.needResetFlag()...");
        // True only for an engine whose communicator is a JCommunicator; a null engine, a null
        // communicator or any other Communicator gives false.
        if(viewEngine==null){
            Tools.logTrace(6, "End of JRptSetEngine.needResetFlag(), view engine is null, return false.");
            return false;
        }
        Communicator communicator=viewEngine.getCommunicator();
        if(communicator==null){
            Tools.logTrace(6, "End of JRptSetEngine.needResetFlag(), communicator is null, return false.");
            return false;
        }
        if(communicator instanceof JCommunicator){
            Tools.logTrace(6, "End of JRptSetEngine.needResetFlag(), is JCommunicator, return true.");
            return true;
        }else{
            Tools.logTrace(6, "End of JRptSetEngine.needResetFlag(), return false.");
            return false;
        }
    }

    private void doCLS(ReportViewNames resetRptViewNames) {
        if(resetRptViewNames.C()){
            return;
        }
        String[] rptNames=resetRptViewNames.I();
        for(int i=0;i<rptNames.length;i++){
            String[] viewNames=resetRptViewNames.I(rptNames[i]);
            for(int j=0;j<viewNames.length;j++){
                JReportEngine viewEngine=getReportViewEngine(rptNames[i], viewNames[j]);
                // The cast holds because deepDupWithName only admits views that passed
                // needResetFlag, which requires a JCommunicator.
                JCommunicator communicator=(JCommunicator) viewEngine.getCommunicator();
                communicator.setBeStopping(false);
            }
        }
    }

    private boolean hasUsedParameters(String[] rptNames, Vector[] vViewNames) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.hasUsedParameters()..., rptNames: " + Tools.toString(rptNames) + " vViewNames: " + Tools.toString(vViewNames));
		}

        // True if any requested view has non-empty mapping fields of kind 1, or if any data set
        // those views use declares parameter names; each search stops at its first hit.
        boolean hasParam=false;
        for(int i=0;i<rptNames.length;i++){
            for(int j=0;j<vViewNames[i].size();j++){
                String viewName=(String) vViewNames[i].elementAt(j);
                ReportViewCenter vCenter=rptSetCenter.getReportViewCenter(rptNames[i], viewName);
                Vector vParam=vCenter.getMappingFields(1);
                // hasParam is reassigned for every view, so the breaks are what keep a true value
                // from being overwritten by a later view.
                hasParam=vParam!=null && !vParam.isEmpty();
                if(hasParam){
                    break;
                }
            }

            if(hasParam){
                break;
            }
        }
        if(hasParam){
            return hasParam;
        }
        
        //获取报表中使用的数据集名字
        String[] usedDataSets = getUsedDataSetNames(rptNames, vViewNames);
        for(int i=0;usedDataSets!=null &&i<usedDataSets.length;i++){
            DataSetCenter dCenter=rptSetCenter.getDataSetCenter(usedDataSets[i]);
            JetRptDataSet dSet=dCenter.getDataSet();
            Vector params=ObjectLogicFactory.getDataSetLogic().getUsedParameterNames(dSet);
            if(params!=null&&!params.isEmpty()){
                hasParam=true;
                break;
            }
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.hasUsedParameters(). return: " + hasParam);
		}

        return hasParam;
    }

    //关闭指定报表视图的GroupData
    private void closeGroupDatas(String[] rptNames, Vector[] vViewNames) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JRptSetEngine.closeGroupDatas()..., rptNames: " + Tools.toString(rptNames)
					+ " vViewNames: " + Tools.toString(vViewNames));
		}
        // Every requested view must have an engine; its group data is closed so that the next run
        // rebuilds it.
        for(int i=0;i<rptNames.length;i++){
            for(int j=0;j<vViewNames[i].size();j++){
                String viewName=(String) vViewNames[i].elementAt(j);
                JReportEngine engine=getReportViewEngine(rptNames[i], viewName);
                engine.closeAllGroups();
            }
        }

        Tools.logTrace(6, "End of JRptSetEngine.closeGroupDatas().");
    }

    //此方法的作用是关闭所有的groupdata
    protected void closeAllGroupDatas() {
        Tools.logTrace(6, "JRptSetEngine.closeAllGroupDatas()...");

        //关闭报表对应视图的所有groupdata
        Vector engines = getAllReportViewEngines();
        
        if (engines != null && !engines.isEmpty()) {
            for (int i = 0; i < engines.size(); i ++) {
                JReportEngine engine=(JReportEngine)engines.elementAt(i);
                engine.closeAllGroups();
            }
        }

        Tools.logTrace(6, "End of JRptSetEngine.closeAllGroupDatas().");
    }
    
    /**
     * close the Raw Data of the given data sets.
     */
    protected void closeRawDatas(String[] changedDataSets) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.closeRawDatas()..., dataSetNames: " + Tools.toString(changedDataSets));
		}
        if(changedDataSets==null || changedDataSets.length==0){
            return;
        }
        
        for(int i=0;i<changedDataSets.length;i++){
            // Each name must map to a data set center, and raw data is closed through
            // getDataService().
            DataSetCenter dTableCenter=rptSetCenter.getDataSetCenter(changedDataSets[i]);
            dTableCenter.closeRawData(getDataService());
        }
        
        Tools.logTrace(6, "End of JRptSetEngine.closeRawDatas().");
    }

    /**
     *  关闭所有用到指定数据集的视图对象中已创建的GrpData,以备重新创建
     */
    private void closeDataSetGroupDatas(String[] changedDataSets){
        if(changedDataSets==null || changedDataSets.length==0){
            return;
        }

        // mViews maps a report name to the Vector of its views that use at least one changed data
        // set.
        HashMap mViews=new HashMap();
        //遍历所有的视图，如果当前的视图使用了指定的数据集之一，则将其放入
        //mViews
        String[] rptNames=getReportNames();

        if (rptNames!=null &&rptNames.length>0 ){
            for(int i=0;i<rptNames.length;i++){
                String[] viewNames=getReportEngine(rptNames[i]).getViewNames();
                if(viewNames!=null&&viewNames.length>0){
                    for(int j=0;j<viewNames.length;j++){
                        ReportViewCenter vCenter=rptSetCenter.getReportViewCenter(rptNames[i], viewNames[j]);
                        Vector vSets=vCenter.getUsedDataSet();
                        for(int k=0;k<changedDataSets.length;k++){
                            if(vSets!=null && vSets.contains(changedDataSets[k])){
                                Vector vec;
                                if(mViews.containsKey(rptNames[i])){
                                	vec=(Vector) mViews.get(rptNames[i]);
                                }else{
                                	vec=new Vector();
                                }                                        
                                vec.addElement(viewNames[j]);
                                mViews.put(rptNames[i], vec);
                                // Stops at the first matching data set, so a view is added once
                                // even when it uses several changed sets.
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!mViews.isEmpty()) {
        	//将以前创建的GrpData全部关闭，准备重新创建
            String[] rpts=new String[mViews.size()];
            Vector[] vVs=new Vector[mViews.size()];

            int i=0;
            Iterator it=mViews.keySet().iterator();
            while(it.hasNext()){
                rpts[i]=(String)it.next();
                vVs[i]=(Vector)mViews.get(rpts[i]);
                i++;
            }
        
            closeGroupDatas(rpts, vVs);
        }
    }

    /**
     * 获得在给出的报表、视图对中所使用的所有数据集
     */
    private String[] getUsedDataSetNames(String[] rptNames, Vector[] vViewNames) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JRptSetEngine.getUsedDataSetNames()..., rptNames: " + Tools.toString(rptNames)
					+ " vViewNames: " + Tools.toString(vViewNames));
		}

        // vNames keeps first-seen order without duplicates: views using [d1, d2] and [d2, d3]
        // yield [d1, d2, d3]. getUsedDataSet must be non-null here, unlike in closeDataSetGroupDatas.
        Vector vNames=new Vector();
        for(int i=0;i<rptNames.length;i++){
            for(int j=0;j<vViewNames[i].size();j++){
                String viewName=(String)vViewNames[i].elementAt(j);
                ReportViewCenter vCenter=rptSetCenter.getReportViewCenter(rptNames[i], viewName);
                Vector vSet=vCenter.getUsedDataSet();
                for(int k=0;k<vSet.size();k++){
                    String dName=(String)vSet.elementAt(k);
                    if(!vNames.contains(dName)){
                        vNames.addElement(dName);
                    }
                }
            }
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.getUsedDataSetNames(). return: " + vNames);
		}

        return (String[])vNames.toArray(new String[vNames.size()]);
    }
    
    
    protected ParameterManager getParameterManager() {
		// May return null; callers such as refreshParameter rely on it having been set.
		return checkSubReportLoop;
	}
	
	public ParameterAdapter getParamAdapter() {
		return checkSubReportLoop == null ? null : checkSubReportLoop.getParamAdapter();
	}

	/**
     * 用给出的参数值更新参数管理器
     */    
    public void refreshParameter(Hashtable paramsBuff)
    {
        // Delegates to the manager, which must already be set.
        getParameterManager().refreshParameters(paramsBuff);
    }
    
    /**
     * 创建子报表集，如果子报表集和主报表集是同一个时，克隆主报表集
     * @param subFullRptSetName 子报表集的名字
     * @return 返回所创建的子报表集
     * @throws ReadFailureException 如果子报表集创建失败时则抛出异常
     */
    public JetRptReportSet createSubReportSet (String subFullRptSetName) throws ReadFailureException
    {
    	// A cached set is returned as the same instance on every call until removeSubRptSet evicts
    	// it.
    	JetRptReportSet sub=(JetRptReportSet)doRequestRunReport.get(subFullRptSetName);
        if(sub!=null){//增加缓存
        	return sub;
        }
    	
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.createSubReportSet()..., subFullRptSetName: " + subFullRptSetName);
    		JRLog.trace(6, "main full rpt set name: " + rptSet.getFullFileName());
		}
        
        // When the sub-report set names the main set's own file, it gets its own deep copy instead
        // of the main instance.
        if (subFullRptSetName.equals(rptSet.getFullFileName()))	{
        	Tools.logTrace(6, "clone from main report set.");
        	sub = cloneReportSet(rptSet);
        } else {
        	Tools.logTrace(6, "load from file system.");
        	// isClient is the inverse of isDHTML(): in client mode the loaded set is copied and
        	// the loaded original freed, otherwise the loaded set itself is cached.
        	boolean isClient=!isDHTML();
            JetRptReportSet subRptSet = ReportTools.loadReportSet(
            		subFullRptSetName, "", isClient, universe);
            
            if(isClient){
                sub=cloneReportSet(subRptSet);
                subRptSet.free();
            }
            else{
                sub=subRptSet;
            }
            
        }
        // Both branches cache the result under the requested full name, so a repeated name never
        // loads or copies twice.
        doRequestRunReport.put(subFullRptSetName, sub);
        Tools.logTrace(6, "End of JRptSetEngine.createSubReportSet()!");
        
        return sub;
    }
    
    public JetRptReportSet removeSubRptSet(String subRptSetName){
        // Returns the evicted set, or null when nothing was cached under that name.
        return (JetRptReportSet) doRequestRunReport.remove(subRptSetName);
    }
    
    // 克隆报表集
    private JetRptReportSet cloneReportSet(JetRptReportSet rptSet){
        // The copy takes the source's path and full file name before createNamingSystem and
        // afterInit run, in that order.
        JetRptReportSet subRptSet = (JetRptReportSet)rptSet.deepDupWithName();
        subRptSet.setPath(rptSet.getPath());
        subRptSet.setFullFileName(rptSet.getFullFileName());
        
        //创建命名空间
        subRptSet.createNamingSystem();
		subRptSet.afterInit();
        return subRptSet;
    }
    
    public void addEngineRefreshListner(String rptName,String viewName,EngineRefreshListener l){
        // Both getReportEngine and getViewEngine must resolve for the given names; the listener is
        // attached to that single view engine.
        getReportEngine(rptName).getViewEngine(viewName).addRefreshListener(l);
    }
	
	public void initParamRuntimeEnv(ParamDesc param){
		checkSubReportLoop.initParamRuntimeEnv(param);
	}
	
	/**	
	 * set the partial data to the associated DataSet,
	 * when a subreport is rerun, then this subreport
	 * should refresh the target data fetched by its parent's child dataset,
	 * and set the refreshed partialdata to the associated child dataset
	 */
	private void refreshPartialData(String[] rptNames, Vector[] vViewNames){
		// For every view engine of the requested views, each subreport of each subreport engine
		// gets a fresh PartialData for every data set that finished reports as affected. That
		// PartialData is put into the data set center of the ReportSetCenter seen from inside the
		// subreport engine, not into this engine's rptSetCenter.
		if (JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.refreshPartialData(), this: " + this);
		}		
		Vector vViewEngines = getReportViewEngines(rptNames, vViewNames);
		if (vViewEngines == null || vViewEngines.isEmpty()){
			if (JRLog.isTrace(6)){
				JRLog.trace(6, "view engines is " + (vViewEngines==null?"null.":"empty."));
				JRLog.trace(6, "End of JRptSetEngine.refreshPartialData()!");
			}
			return;
		}
		
		// Engines with no subreport engines are skipped, so an empty result just ends the loop
		// without error.
		for (int i=0; i<vViewEngines.size(); i++){
			JReportEngine viewEngine = (JReportEngine)vViewEngines.elementAt(i);
			JSubReportEngine[] subEngins = viewEngine.getReportViewCenter().getAllSubReportEngine();
			if (JRLog.isTrace(6)){
				JRLog.trace(6, "subEngins: " + Tools.toString(subEngins));
			}
			if (subEngins == null)
				continue;
			for (int j=0; j<subEngins.length; j++){
				ReportViewCenter subEngineRvc = subEngins[j].getReportViewCenter();				
				JetRptSubReport[] subReports = subEngins[j].getReportViewCenter().getSubReportsOfSubEngine();
				if (JRLog.isTrace(6)){
					JRLog.trace(6, "subReports: " + Tools.toString(subReports));
				}
				if (subReports != null){
					ReportSetCenter rptSetCenter_in_subEngine = subEngineRvc.getRptCenter().getRptSetCenter();					
					for (int k=0; k<subReports.length; k++){
						if (JRLog.isTrace(6))
							JRLog.trace(6, "for viewEngine: " + i + " subEngine: " + j + " subReport: " + k);
						JetRptSubReport subReport = subReports[k];
						// getLinkedDataSetNames returns an empty array when the subreport has no link
						// containers, so the inner loop then does nothing for that subreport.
						String[] refreshDataSetNames = getLinkedDataSetNames( subEngineRvc, subReport );
						//put refreshed partialdata for each dataset in refreshDataSetNames
						for (int m=0; m<refreshDataSetNames.length; m++){
							DataSet ds = subEngineRvc.getDataSet(refreshDataSetNames[m]);
							//0 - data source
							ds.getDataSourceName();
							//1 - query
							ds.getQueryName();
							PartialData partialData = new PartialData(refreshDataSetNames[m], 
														  			  subEngineRvc.getOriReportView(), 
																  	  subReport);
							if (JRLog.isTrace(6)){
								JRLog.trace(6, "put PartialData for data set: " + refreshDataSetNames[m]);
								JRLog.trace(6, "PartialData: " + partialData);
							}
							rptSetCenter_in_subEngine.getDataSetCenter(refreshDataSetNames[m]).putPartialData(partialData, universe);
						}
						if (JRLog.isTrace(6))
							JRLog.trace(6, "end for viewEngine: " + i + " subEngine: " + j + " subReport: " + k);
					}
				}
			}
		}
		Tools.logTrace(6, "End of JRptSetEngine.refreshPartialData()!");
	}
	
	/**
	 * Collects the distinct data set names behind a subreport's link targets. Only the first name
	 * in each target's vector is used, and it must both resolve to an object in the original
	 * report view and appear among the data container instance names that getDataContainerInstNames lists. For example,
	 * two links whose targets are bound to the same data set "ds1" yield just {"ds1"}.
	 */
	private String[] getLinkedDataSetNames(ReportViewCenter rvc_in_sre, JetRptSubReport subReport){
		Vector ret = new Vector();
		List lSubLinkCont = subReport.getSubLinkContainers();
		if (lSubLinkCont == null || lSubLinkCont.isEmpty())
			return (String[])ret.toArray(new String[ret.size()]);
		List lContInst = getDataContainerInstNames(rvc_in_sre);
		for (int i=0; i<lSubLinkCont.size(); i++){
			JetRptSubLinkContainer subLinkCont = (JetRptSubLinkContainer) lSubLinkCont.get(i);
			if (subLinkCont.targetCompInst != null){
				Vector vDataNames = subLinkCont.targetCompInst.get();
				if (vDataNames != null && !vDataNames.isEmpty()){
					String subCompInstName = (String)vDataNames.elementAt(0);
					JetRptObject subObject = (JetRptObject)rvc_in_sre.getOriReportView().nameToObject(subCompInstName);					
					if (subObject!=null && lContInst.contains(subCompInstName)){
						DataSet ds = ReportTools.getDataSet(subObject);
						if (ds!=null && !ret.contains(ds.getName()))
							ret.addElement(ds.getName());
					}
				}
			}
		}
		return (String[])ret.toArray(new String[ret.size()]);
	}
	
	/**
	 * Flattens the data container instance names of all ContainerInfos into one list; duplicates
	 * are kept because the caller only tests membership. A null array or null or empty name arrays
	 * add nothing.
	 */
	private List getDataContainerInstNames(ReportViewCenter rvc_in_sre){
		ArrayList ret = new ArrayList();
		ContainerInfo[] contInfos = rvc_in_sre.getContainerInfos();
		if (contInfos != null){
			for (int i=0; i < contInfos.length; i++){
				String[] contInstNames = contInfos[i].getAllDataContainerInstNames();
				if (contInstNames != null && contInstNames.length > 0)
					ret.addAll(Arrays.asList(contInstNames));				
			}
		}
		return ret;
	}
	/**
	 * vViewNames must run in parallel with rptNames and be at least as long, since vViewNames[i]
	 * is read for each report. Returns false without touching any data when a non-DHTML run is
	 * still running or stopping.
	 */
	public boolean requestRunReport(String[] rptNames, Vector[] vViewNames){
		// t0 is only taken when tracing is on, so the cost line below is only logged in that case.
		long t0 = 0;
		if (JRLog.isTrace(6)){
			t0 = System.currentTimeMillis();
			JRLog.trace(6, "JRptSetEngine.requestRunReport()..., rptNames: " + Tools.toString(rptNames) + " vViewNames: " + Tools.toString(vViewNames) + " this: " + this);
		}
		// The compareTo monitor is also held by free() around stop and clear, so a run request and
		// a full free cannot interleave.
		synchronized(compareTo){
			if (isDHTML() && (isDhtmlPipeline() || isOnDemandReport())){
				//wait for stream engine finished
				for (int i=0; i<rptNames.length; i++)
					for (int j=0; j<vViewNames[i].size(); j++){
						String viewName = (String)vViewNames[i].elementAt(j);
						JReportEngine rptViewEngine = getReportViewEngine(rptNames[i], viewName);
						if (rptViewEngine == null)
							continue;						
						JCommunicator comm = (JCommunicator)rptViewEngine.getCommunicator();
						//wait for stream engine finished
						if (comm!=null && !comm.isEngineFinished()){
							// For on-demand reports, layout is stopped before the wait so the wait
							// does not sit through a layout that is about to be discarded; views
							// without an engine or with a finished communicator are not waited
							// for.
							if (isOnDemandReport())
								rptViewEngine.stopLayoutOnly();
							comm.waitStreamEngineFinished();
						}
					}
			}else{
				if (isRunning()){
					ThreadException(Thread.currentThread(), new JRScheduleException(220038));
					Tools.logTrace(6, "End of JRptSetEngine.requestRunReport(), isRunning, return false!");
					return false;
				}
				if (isStopping()){
					ThreadException(Thread.currentThread(), new JRScheduleException(220040));
					Tools.logTrace(6, "End of JRptSetEngine.requestRunReport(), isStopping, return false!");
					return false;
				}
			} 
			// The flag and the close and reset steps below are only reached once every earlier
			// check has passed, so a rejected request changes nothing.
			elementAt = true;
			closeAllRawDatas();
			closeRawDatas(rptNames, vViewNames);
			notifyMessage(6);
		}
		if (JRLog.isTrace(6)){
			JRLog.trace(6, "requestRunReport, cost time: " + (System.currentTimeMillis()-t0) + "[ms]");
			JRLog.trace(6, "End of JRptSetEngine.requestRunReport(), return true!");
		}
		return true;
	}
	
	/**
	 * Sets the error flag on the engine of each listed view that exists; views with no engine are
	 * skipped silently.
	 */
	private void genRSDInfo(String[] rptNames, Vector[] vViewNames){
		for (int i=0; i<rptNames.length; i++){
			for (int j=0; j<vViewNames[i].size(); j++){
				String viewName = (String)vViewNames[i].elementAt(j);
				JReportEngine rptViewEngine = getReportViewEngine(rptNames[i], viewName);
				if (rptViewEngine != null)
					rptViewEngine.setErrorFlag();
			}
		}
	}
	
	public void ignoreRequestRunReport(String rptName, String viewName){
		if (JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.ignoreRequestRunReport()..., rptName: " + rptName + " viewName: " + viewName + " this: " + this);
		}
		// The single view is wrapped into one-element arrays so the shared genRSDInfo loop can
		// flag it.
		I(rptName, viewName);
		Vector[] vViewNames = new Vector[1];
		vViewNames[0] = new Vector();
		vViewNames[0].addElement(viewName);				
		genRSDInfo(new String[]{rptName}, vViewNames);
		Tools.logTrace(6, "End of JRptSetEngine.ignoreRequestRunReport().");		
	}

	public void doRequestRunReport(String rptName, String viewName, boolean isReloadStyle){
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.doRequestRunReport()..., this: " + this + " rptName: " + rptName + " viewName: " + viewName + " applyStyleNls: " + isReloadStyle);
		if (htReportEngine == null)
			return;
		// A view runs only if it is listed under its report in the error table; any other request
		// returns quietly.
		if (!genValidValues(rptName, viewName)){
			if (JRLog.isTrace(6)){
				JRLog.trace(6, "report view don't be requested to run.");
				JRLog.trace(6, "End of JRptSetEngine.doRequestRunReport().");
			}
			return;
		}
		JRSReportEngine rptEngine = (JRSReportEngine)htReportEngine.get(rptName);
		rptEngine.runReportView(new String[]{viewName}, isReloadStyle);
		Tools.logTrace(6, "End of JRptSetEngine.doRequestRunReport().");
	}
	
	public void doRequestRunReport(String rptName, String viewName){
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.doRequestRunReport()..., this: " + this + " rptName: " + rptName + " viewName: " + viewName);
		// Delegates with isReloadStyle fixed to true.
		doRequestRunReport(rptName, viewName, true);
		Tools.logTrace(6, "End of JRptSetEngine.doRequestRunReport().");
	}
	/**
	 * True only when error exists, holds rptName and that report's Vector contains viewName; a
	 * null table or an unknown report gives false.
	 */
	private boolean genValidValues(String rptName, String viewName) {
		boolean valid = false;
		if (error != null && error.containsKey(rptName)
			&& ((Vector) error.get(rptName)).contains(viewName))
			valid = true;
		return valid;
	}
	
	/**
	 * The order matters: the view is stopped first, then waitRunFinished blocks until its run
	 * ends, and only then is it cleared, so clearing never races a running view. waitRunFinished
	 * takes a map from report name to a Vector of views, built here with one entry.
	 */
	public void free(String rptName, String viewName){
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.free()..., rptName: " + rptName + " viewName: " + viewName);
		if (!genValidValues(rptName, viewName))
			return;
		if (htReportEngine == null)
			return;
		JRSReportEngine rptEngine = (JRSReportEngine)htReportEngine.get(rptName);
		rptEngine.stop(viewName);
		Map m = new HashMap();
		Vector v = new Vector();
		v.addElement(viewName);
		m.put(rptName, v);
		waitRunFinished(m);
		rptEngine.clear(viewName);
		I(rptName, viewName);
		Tools.logTrace(6, "End of JRptSetEngine.free().");
	}
	
	public void free(){
		Tools.logTrace(6, "JRptSetEngine.free()...");
		if (htReportEngine == null)
			return;
		// Stop and clear run under the same monitor as requestRunReport; clearMem runs after the
		// monitor is released.
		synchronized(compareTo){
			stop();
			clear();
		}
		clearMem();
		Tools.logTrace(6, "End of JRptSetEngine.free().");
	}	
	
	/**
	 * Throws NullPointerException on a null info. Every engine except a JSubRptSetEngine attaches
	 * a DataEngineInfo, which stays unfilled when dataService is null.
	 */
	public void fillRptSetEngineInfo(ReportsetEngineInfo info){
		if (info==null)
			throw new NullPointerException();
		if (!(this instanceof JSubRptSetEngine)){
			DataEngineInfo deInfo = new DataEngineInfo();
			info.setDataEngineInfo(deInfo);
			if (dataService != null)
				dataService.getEngineInfo(deInfo);
		}	
		
		// With no report engines the method ends after the data engine part, leaving the user and
		// report names unset.
		if (htReportEngine == null || htReportEngine.isEmpty())
			return;
		String[] rptNames = getReportNames();
		info.setUser(getUserName());
		info.setRunningReportName(rptNames);
		JRSReportEngine rptEngine = null;
		Vector vReportviewName = null;
		JReportEngine rptViewEngine = null;
		Vector vReportEngineInfo = new Vector();
		ReportEngineInfo rptEngineInfo = null;
		if (htReportEngine!=null)
			for (int i=0; i<rptNames.length; i++){
				rptEngine = getReportEngine(rptNames[i]);
				if (rptEngine==null)
					continue;
				vReportviewName = rptEngine.I();
				if (vReportviewName != null){
					// One ReportEngineInfo is added per existing view engine, each tagged with its
					// report name; views without an engine add nothing, so the array can be
					// shorter than the view count.
					for (int j=0; j<vReportviewName.size(); j++){
						rptViewEngine = rptEngine.getViewEngine((String)vReportviewName.elementAt(j));
						if (rptViewEngine!=null){
							rptEngineInfo = new ReportEngineInfo();
							vReportEngineInfo.addElement(rptEngineInfo);
							rptViewEngine.getReportEngineInfo(rptEngineInfo);
							rptEngineInfo.setEngineName(rptNames[i]);						
						}
					}
				}
			}	
		info.setReportEngineInfo((ReportEngineInfo[])vReportEngineInfo.toArray(new ReportEngineInfo[0]));
	}
	/**
	 * Creates on demand both the ReportInfo for rptName and the ReportViewInfo for viewName, so
	 * the result is never null and a second call for the same pair returns the same object.
	 */
	private ReportViewInfo getReportViewInfo(String rptName, String viewName){
		if (closeRawDatas == null)
			closeRawDatas = new HashMap();
		ReportInfo ri = (ReportInfo)closeRawDatas.get(rptName);
		if (ri == null){
			ri = new ReportInfo();
			closeRawDatas.put(rptName, ri);
		}
		ReportViewInfo rvi = ri.getRptViewInfo(viewName);
		if (rvi == null){
			rvi = new ReportViewInfo();
			ri.setRptViewInfo(viewName, rvi);
		}
		return rvi;
	}
	
	public void setRuntimeInfo(String rptName, String viewName, RuntimeInfo runtimeInfo){
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.setRuntimeInfo()..., rptName: " + rptName + " viewName: " + viewName + " runtimeInfo: " + runtimeInfo);
		// Wraps the given info with EngineRuntimeInfo.createEngineRuntimeInfo before storing it.
		ReportViewInfo rvi = getReportViewInfo(rptName, viewName);
		rvi.setRuntimeInfo(EngineRuntimeInfo.createEngineRuntimeInfo(runtimeInfo));
	}
	
	public RuntimeInfo getRuntimeInfo(String rptName, String viewName){
		RuntimeInfo runtimeInfo = null;
		ReportInfo ri = getRptInfo(rptName);
		if (ri!=null){
			ReportViewInfo rvi = ri.getRptViewInfo(viewName);
			if (rvi!=null)
				runtimeInfo = rvi.getRuntimeInfo();
		}
		EngineRuntimeInfo ret;
		// When nothing is stored yet, a default is created and recorded through setRuntimeInfo, so
		// later calls find a stored value.
		if (runtimeInfo == null){
			ret = EngineRuntimeInfo.createDefaultRuntimeInfo();
			setRuntimeInfo(rptName, viewName, ret);
		}else
			ret = EngineRuntimeInfo.createEngineRuntimeInfo(runtimeInfo);
		return ret;
	}
	
	/**
	 * The checks run in order, and each failure throws with dsName as its argument: the data
	 * source must exist in the universe, have a connection, and that connection must be a
	 * JetUXMLConnection. Only then is the factory stored on the data source info.
	 */
	public void setStreamFactory(String dsName, InputStreamFactory streamFactory) throws JRScheduleException{
		JetUDatabase db = universe.getDatabase(dsName);
		if (db==null)
			throw new JRScheduleException(220058, new String[]{dsName}, null);	
		JetUConnection conn = db.getConnection();
		if (conn == null)
			throw new JRScheduleException(220059, new String[]{dsName}, null);		
		if (!(conn instanceof JetUXMLConnection))
			throw new JRScheduleException(220060, new String[]{dsName}, null);		
		rptSetCenter.getDataSourceInfo(dsName).setStreamFactory(streamFactory);
	}
	
	protected InputStreamFactory getStreamFactory(String dsName){
		return rptSetCenter.getDataSourceInfo(dsName).getStreamFactory();
	}
	
	/**
	 * The query must resolve in the universe and be a JetUHierDataSource; otherwise the exception
	 * carries both dsName and queryName.
	 */
	public void setStreamFactory(String dsName, String queryName, InputStreamFactory streamFactory) throws JRScheduleException{
		JetUQueriable queriable = universe.getQueriableByResourceName(dsName, queryName);
		if (queriable==null)
			throw new JRScheduleException(220061, new String[]{dsName, queryName}, null);
		if (!(queriable instanceof JetUHierDataSource))
			throw new JRScheduleException(220062, new String[]{dsName, queryName}, null);	
		rptSetCenter.getQueryInfo(dsName, queryName).setStreamFactory(streamFactory);
	}
	
	public InputStreamFactory getStreamFactory(String dsName, String queryName){
		return rptSetCenter.getQueryInfo(dsName, queryName).getStreamFactory();
	}
	/**
	 * Returns the createAccessController field, which starts null.
	 */
	public JdbcDriversConfig getJdbcDriversCfg(){
		return createAccessController;
	}	
	
	public void applyStyleNls(String rptName, String viewName){
		JRSReportEngine rptEngine = getReportEngine(rptName);
		if (rptEngine != null)
			rptEngine.I(viewName, true);
	}
        /**
         * Views are told apart only by hashCode, so a second view with an equal hash is treated as
         * a repeat: it is traced at level 5 and not added.
         */
        public void registReportView(JetRptReport rptView){
            if (rptView==null)
                throw new NullPointerException();
            int hash = rptView.hashCode();
            if (closeRawData == null)
                closeRawData = new IntVector();
            else if (closeRawData.contains(hash)){
                if (JRLog.isTrace(5))
                    JRLog.trace(5, "schedule error, can't regist same view multi times, detail info:\n" + new Exception());
                return;
            }
            closeRawData.addElement(hash);
        }
        
        public boolean hasRegisted(JetRptReport rptView){
            return closeRawData!=null && closeRawData.contains(rptView.hashCode());
        }
        
        /**
         * Builds the alias from the hash code alone, e.g. a hash of 12345 gives "alias_12345", so
         * views with equal hashes share an alias.
         */
        public static final String getFixedAlias(JetRptReport rptView){
            return "alias_" + rptView.hashCode();
        }
		
		/**
		 * An RSD engine builds the controller from the denied names returned by
		 * getRSDInfo().getDeniedBLNames(1). Otherwise the file name comes from the universe,
		 * falling back to the report set's name when it is bundled, and then for types 1 to 3; it
		 * can still be null when passed to the factory.
		 */
		public AccessController getAccessController() {
				AccessController curRole = null;				
				if (isRsd()) {
					curRole = AccessControllerFactory.createAccessController(getRSDInfo().getDeniedBLNames(1));
				} else {
					String uFullFileName = null;
					String userName = getUserName();
					uFullFileName = getUniverse().getFullFileName();
					if (uFullFileName == null){
						JetRptReportSet reportSet = getReportSet();
						if (reportSet.isBoundled())
							uFullFileName = reportSet.getFullFileName();						
					}
					if (uFullFileName == null){
						int type = getType();
						if (type == 1 || type == 2 || type == 3)
							uFullFileName = getReportSet().getFullFileName();
					}
					curRole = AccessControllerFactory.createAccessController(userName, uFullFileName);					
				}
				return curRole;
		}
		
	public void setIsDhtmlPipeline(boolean v) {
		dhtmlPipeline = v;
	}
		
	public boolean isDhtmlPipeline() {
		return dhtmlPipeline;
	}
	public void setDhtmlInteract(boolean v) {
		currentThread = v;
	}
		
	public boolean isDhtmlInteract() {
		return currentThread;
	}
		
	// lock used when changing thread priority; none for interactive DHTML or engine types 1 and 2
	private Object getAllAvailableGroupFieldName() {
		// Together with getPriorityLocker this gives a lock only for type 0: type 0 returns its
		// own priorityLocker, types 1 and 2 are excluded here, and any other type gets null from
		// getPriorityLocker.
		return isDhtmlInteract() ? null : ((getType() != 1 && getType() != 2) ? getPriorityLocker() : null);
	}
		
	/**
	 * With a null lock the change is applied directly; otherwise the whole propagation happens
	 * under the lock.
	 */
	public void setThreadPriority(int newPriority) {
		Object lock = getAllAvailableGroupFieldName();
		if (lock == null) {
			asyncronizedSetPriority(newPriority);
		} else {
			synchronized (lock) {
				asyncronizedSetPriority(newPriority);
			}
		}
	}
		
	/**
	 * The priority is stored first, then pushed to every view engine and, through each view's
	 * ReportViewCenter, to every subreport set engine and every linked report's set engine. Nested
	 * engines are reached through this method, not setThreadPriority, so they take no lock of
	 * their own. Link engines without a set engine are skipped.
	 */
	protected void asyncronizedSetPriority(int newPriority) {
		createViewEngine = newPriority;
		JReportEngine rptViewEngine;
		Vector vRptViewEngine = getAllReportViewEngines();
		ReportViewCenter rvc;
		JSubRptSetEngine[] subRptSetEngines;
		JREngine[] linkReportEngs;
		for (int i = 0; vRptViewEngine != null && i < vRptViewEngine.size(); i++) {
			rptViewEngine = (JReportEngine) vRptViewEngine.elementAt(i);
			rptViewEngine.setThreadPriority(newPriority);
			rvc = rptViewEngine.getReportViewCenter();
			subRptSetEngines = rvc.getAllSubRptSetEngine();
			for (int j = 0; j < subRptSetEngines.length; j++)
				subRptSetEngines[j].asyncronizedSetPriority(newPriority);
			linkReportEngs = rvc.getAllLinkReportEngine();
			for (int j = 0; j < linkReportEngs.length; j++) {
				JRptSetEngine eng = linkReportEngs[j].getRptSetEngine();
				if (eng != null)
					eng.asyncronizedSetPriority(newPriority);
			}
		}
	}
		
	public int getPriority() {
		return createViewEngine;
	}

	/**
	 * Type 0 and type 2 use their own priorityLocker. Type 1 uses the root engine's locker, so
	 * nested engines share one lock, and gets null when there is no root. Any other type gets
	 * null.
	 */
	public Object getPriorityLocker() {
		JRptSetEngine rse;
		switch (getType()) {
			case 0:
				return priorityLocker;
			case 1:
				rse = getRootRptSetEngine();
				return rse == null ? null : rse.priorityLocker;
			case 2:
				return priorityLocker;
			default:
				return null;
		}
	}

	/**
	 * Climbs through parent engines while the current engine's type is 1 or 2 and returns the
	 * first engine of another type. Returns null if a parent engine is missing, or if a parent
	 * engine has no report set engine.
	 */
	protected JRptSetEngine getRootRptSetEngine(){
		JRptSetEngine result = this;
		while(result != null && (result.getType() == 1 || result.getType() == 2)){
			JReportEngine parentEngine = result.getParentEngine();
			result = (parentEngine == null)? null : parentEngine.getRptSetEngine();
		}
		
		return result;
	}	

	/**
	 * Fills the map with report object to display name for every report engine's report and for
	 * every sub-report found in each of its view engines. A report seen twice keeps one entry,
	 * because put() replaces the old value.
	 */
	public void getAllReports(Map reports){
		Vector vEngArr = getAllReportEngines();
		
		JRSReportEngine[] rptEngineArr = (JRSReportEngine[]) vEngArr.toArray(new JRSReportEngine[vEngArr.size()]);
		
		for(int i = 0; i < rptEngineArr.length; i++){
			reports.put(rptEngineArr[i].getReport(), rptEngineArr[i].getReport().getDisplayName());
			
			Vector vEngine = rptEngineArr[i].getViewEngines();
    		
    		// A report engine with no view engines yields an empty array, so the inner loop is
    		// skipped.
    		JReportEngine[] arr = (vEngine == null)? new JReportEngine[0] : (JReportEngine[]) vEngine.toArray(new JReportEngine[vEngine.size()]);

    		for(int j = 0; j < arr.length; j++){
    			JSubReportEngine[] subViewRptEngs = arr[j].getReportViewCenter().getAllSubReportEngine();
    			
    			if (subViewRptEngs != null)
    				for(int k = 0; k < subViewRptEngs.length; k++){
    					JetRptReport report = subViewRptEngs[k].getReportCenter().getReport();
    					reports.put(report, report.getDisplayName());
    				}
    		}    		    		    		
		}		
	}

	protected boolean isBursting() {
		return bursting;
	}
	
	/**
	 * Nothing is changed if the engine is not bursting or the shared data blocks are incomplete,
	 * because both checks can throw before any state is set. Always returns true when it does not
	 * throw.
	 */
	public boolean requestRunBurstingReport(BurstingSchema[] burstingSchemas, DataBlock[] dataBlocks, boolean isBurstingFunction) throws JRScheduleException{
		long start = 0;
		if(JRLog.isTrace(6)){
			start = System.currentTimeMillis();
			JRLog.trace(6, "JRptSetEngine.requestRunBurstingReport()..., " + " bs: " + Tools.toString(burstingSchemas)
					+ " dataBlocks: " + Tools.toString(dataBlocks)
					+ " isBurstingFunction: " + isBurstingFunction
					+ " this: " + this);
		}

		if (!isBursting()){
			throw new JRScheduleException(220075);			
		}
				
		// Passing true checks the shared data sets, so a missing shared block throws here before
		// anything is stored.
		checkDataBlocks(burstingSchemas, dataBlocks, true);

		this.deepDupWithName = isBurstingFunction;
		
		//store bursting data blocks first.
		if(dataBlocks != null)
			for(int i= 0; i < dataBlocks.length; i++){
				if(dataBlocks[i] != null){
					String dataSetName = dataBlocks[i].getDataSetName();			
					// Each block is stored on the data set center named by the block itself; null
					// entries are skipped.
					rptSetCenter.getDataSetCenter(dataSetName).setDataBlock(dataBlocks[i]);
				}					
			}
		
		elementAt = true;
		closeAllRawDatas();		
			
		String[] rptNames = getReportNames();
		Vector[] rptViewNames = getViewNames(rptNames);
		
		closeRawDatas(rptNames, rptViewNames);

		// Kept for every later doRequestRunBurstingReport() call, which checks its blocks against
		// these schemas, so this method must run first.
		this.disable = burstingSchemas;

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "requestRunBurstingReport, cost time: " + (System.currentTimeMillis() - start) + "[ms]");
			
			JRLog.trace(6, "End of JRptSetEngine.requestRunBurstingReport(), return true!");
		}
		
		return true;
	}
	
	/**
	 * Reports its problems by logging and returning, never by throwing. The steps run in order:
	 * check the blocks, check every view, close the affected data instances, install the new
	 * blocks, then run the views. If any check fails, no view has been touched.
	 */
	public void doRequestRunBurstingReport(DataBlock[] dataBlocks, String currentBurstingSchamName){		
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.doRequestRunBurstingReport()..., "
					+ " dataBlocks: " + Tools.toString(dataBlocks)
					+ " currentBurstingSchemaName: " + currentBurstingSchamName
					+ " this: " + this);
		}

		if (!isBursting()){
			Tools.logTrace(4, new JRScheduleException(220075));
			return;
		}
				
		if(htReportEngine == null)
			return;
		
		//check for data blocks first
		try{
			// Passing false checks the bursting data sets of the schemas stored by
			// requestRunBurstingReport().
			checkDataBlocks(disable, dataBlocks, false);
		}catch(JRScheduleException ex){
			Tools.logTrace(5, ex);
			if(closeAllRawDatas != null && !closeAllRawDatas.isEmpty())
				for(int i = 0; i < closeAllRawDatas.size(); i++)
					((EngineErrorListener)closeAllRawDatas.elementAt(i)).noteError(Thread.currentThread(), ex, 1, "Data blocks for bursting data sets are not enough.");
			
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of JRptSetEngine.doRequestRunBurstingReport().");
			
			closeAllRawDatas();
			
			return;
		}
			
		//check request first
		String[] dataSetNames = new String[dataBlocks.length];
		for(int i = 0; i < dataBlocks.length; i++){
			dataSetNames[i] = dataBlocks[i].getDataSetName();
		}
			
		String[] rptNames = getReportNames();
		Vector[] rptViewNames = getViewNames(rptNames);
		
		// All views are checked before any is closed, so a single refused view stops the whole run
		// with no data instances closed.
		for(int i = 0; i < rptNames.length; i++)
			for(int j = 0; j < rptViewNames[i].size(); j++)
				if(!genValidValues(rptNames[i], (String)rptViewNames[i].elementAt(j))){
					closeAllRawDatas();
					if(JRLog.isTrace(6)){
						JRLog.trace(6, "report view don't be requested to run.");
						
						JRLog.trace(6, "End of JRptSetEngine.doRequestRunBurstingReport().");
					}
					return;
				}
		
		for(int i = 0; i < rptNames.length; i++){
			JRSReportEngine rptEngine = getReportEngine(rptNames[i]);			
				for(int j = 0; j < rptViewNames[i].size(); j++){
					String viewName = (String)rptViewNames[i].elementAt(j);
					JReportEngine viewEngine = rptEngine.getViewEngine(viewName);
					
					//find the data containers of this view which use one of the data sets of the new data blocks
					ArrayList containerNames = new ArrayList();
					ArrayList dataSetNameList = new ArrayList(Arrays.asList(dataSetNames));
					String[] tDataContainerNames = viewEngine.getReportViewCenter().getAllDataContainerNames();
					for(int k = 0; k < tDataContainerNames.length; k++){
						JetRptDataContainer dataContainer = (JetRptDataContainer)viewEngine.getReport().nameToObject(tDataContainerNames[k]);
						if(dataContainer == null)
							continue;
						if (!containerNames.contains(tDataContainerNames[k])) {
							DataSet dataSet = ReportTools.getDataSet(dataContainer);
							if ((dataSet != null) && (dataSetNameList.contains(dataSet.getName())))
								containerNames.add(tDataContainerNames[k]);
						}
					}
					rptEngine.closeRelatedDataInstance(viewName, (String[]) containerNames.toArray(new String[containerNames.size()]));						
			}
		}
		
		closeRawDatas(dataSetNames);
		
		// The schema name is recorded only after all checks have passed, so
		// getCurrentBurstingSchemaName() still shows the previous schema when the run is refused.
		this.denyAllColumns = currentBurstingSchamName;
		
		//set new data blocks
		for(int j = 0; j < dataSetNames.length; j++){					
			rptSetCenter.getDataSetCenter(dataSetNames[j]).setDataBlock(dataBlocks[j]);
		}
		
		for(int i = 0; i < rptNames.length; i++){
			JRSReportEngine rptEngine = (JRSReportEngine)htReportEngine.get(rptNames[i]);
			
			//run each view
			for(int j = 0; j < rptViewNames[i].size(); j++){
				String viewName = (String)rptViewNames[i].elementAt(j);
				// Views are run one at a time, each with a single-element name array.
				rptEngine.runReportView(new String[]{viewName});
			}
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of JRptSetEngine.doRequestRunBurstingReport()!");
	}
    	
	//checks that a data block is given for every data set that needs one; throws JRScheduleException otherwise.
	private void checkDataBlocks(BurstingSchema[] burstingSchemas, DataBlock[] dataBlocks, boolean isShared) throws JRScheduleException{		
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "JRptSetEngine.checkDataBlocks()..., burstingSchemas: " + Tools.toString(burstingSchemas)
					+ " dataBlocks: " + Tools.toString(dataBlocks)
					+ " isShared: " + isShared);
		}
		
		Vector allReportViewEngines = getAllReportViewEngines();
		
		JReportEngine burstingEng = null;
		for(int i = 0; i < allReportViewEngines.size(); i++){
			JReportEngine tEng = (JReportEngine)allReportViewEngines.elementAt(i);
			if(ObjectLogicFactory.getReportLogic().isBurstingReport(tEng.getReport())){
				burstingEng = tEng;
				break;
			}
		}
		
		if(burstingEng == null){
			Tools.logTrace(5, "no bursting report, failed to check data blocks. ");
			
			return;
		}
		
		// With isShared set, only shared data sets are checked; otherwise the union of all
		// bursting data sets is checked.
		String[] dataSetNames = isShared ? getAllSharedDataSetNames(burstingSchemas) : getAllBurstingDataSetNames(burstingSchemas);		
			
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "check data blocks for data sets: " + Tools.toString(dataSetNames));
		}		
		
		for(int i =0; (dataSetNames != null) && (i < dataSetNames.length); i++){
			DataSetCenter dsInfoCenter = null;
			// Only in the shared case is a data set skipped when it has neither a database field
			// or pass-1 formula nor a constant global formula. The center is fetched only when
			// isShared is true, because of short-circuit evaluation.
			if(isShared && !((dsInfoCenter = rptSetCenter.getDataSetCenter(dataSetNames[i])).hasDbFieldOrPass1Formula())
					&& !dsInfoCenter.hasConstantGlobalFormula())//no data block is needed for this data set.
				continue;
			
			boolean foundDataBlock = false;
			for(int j = 0; (dataBlocks != null) && j < dataBlocks.length; j++){
				// Matching is by data set name only; a block for an unrelated data set is ignored.
				if(dataSetNames[i].equals(dataBlocks[j].getDataSetName())){
					foundDataBlock = true;
					break;
				}						
			}
			
			// The first data set with no block raises the error, carrying that data set's name:
			// 220077 in the shared case, 220078 in the bursting case.
			if(!foundDataBlock)
				throw new JRScheduleException(isShared ? 220077 : 
					220078, new String[]{dataSetNames[i]}, null);
		}
		
		Tools.logTrace(6, "End of JRptSetEngine.checkDataBlocks().");
	}
	
	//get names of the data set which is shared by bursting schemas.
	private String[] getAllSharedDataSetNames(BurstingSchema[] burstingSchemas){
		Vector ret = new Vector();
		Vector burstingNames = new Vector();
		for(int i = 0; i < burstingSchemas.length; i++){
			String[] burstingDataSetNames = burstingSchemas[i].getBurstingDataSetNames();

			if (i == 0) {
				String[] sharedDataSetNames = burstingSchemas[i].getSharedDataSetNames();
			
				ret.addAll(Arrays.asList(burstingDataSetNames));
				ret.addAll(Arrays.asList(sharedDataSetNames));
			}
			
			for(int j = 0; j < burstingDataSetNames.length; j++)
				if(!burstingNames.contains(burstingDataSetNames[j]))
					burstingNames.addElement(burstingDataSetNames[j]);
		}
		
		ret.removeAll(burstingNames);//not use bursting names if shared
		
		return (String[]) ret.toArray(new String[ret.size()]);
	}
	
	/**
	 * Returns the union of all schemas' bursting data set names in first-seen order, with no
	 * duplicates.
	 */
	private String[] getAllBurstingDataSetNames(BurstingSchema[] burstingSchemas){
		Vector vDataSetNames = new Vector();
		
		for(int i = 0; i < burstingSchemas.length; i++){
			String[] burstingDataSetNames = burstingSchemas[i].getBurstingDataSetNames();
			
			for(int j = 0; j < burstingDataSetNames.length; j++)
				if(!vDataSetNames.contains(burstingDataSetNames[j]))
					vDataSetNames.addElement(burstingDataSetNames[j]);
		}
		
		return (String[]) vDataSetNames.toArray(new String[vDataSetNames.size()]);
	}
	
	/**
	 * Throws 250009 at once for an unknown data set; the returned creator checks the name again
	 * each time it builds a query.
	 */
	public RawDataQueryCreator getRawDataQueryCreator(String dataSetName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.getRawDataQueryCreator()..., dataSetName: " + dataSetName);
		if (rptSetCenter.getDataSetCenter(dataSetName) == null)
			throw new JRScheduleException(250009, new String[]{dataSetName}, null);

		RawDataQueryCreator result = new EngineRawDataQueryCreator(dataSetName);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JRptSetEngine.getRawDataQueryCreator(), return: " + result);
		
		return result;
	}
		
	public IQueryBuilder getQueryBuilder(){
		return new EngineQueryBuilder(this);
	}
	
	/**
	 * Keeps only the data set name and looks up its center again on each call, so it uses whatever
	 * rptSetCenter holds at that time.
	 */
	private class EngineRawDataQueryCreator implements RawDataQueryCreator{
		
		private String QOIV = null;
		
		EngineRawDataQueryCreator(String dataSetName){
			this.QOIV = dataSetName;
		}
		
		@Override
		public JRawDataQuery createRawDataQuery(JQueryFactory queryFactory, CatalogKey sourceKey, ISortExpression sort) throws JRScheduleException{
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "EngineRawDataQueryCreator.createRawDataQuery()..., "
						+ "sort: " + sort
						+ " dataSetName: " + QOIV);
			}
			
			DataSetCenter dsInfoCenter = rptSetCenter.getDataSetCenter(QOIV);
			if (dsInfoCenter == null)
				throw new JRScheduleException(250009, new String[]{QOIV}, null);
			
			JRawDataQuery rawDataQuery = I(queryFactory, sourceKey, dsInfoCenter, sort, false);
			
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of EngineRawDataQueryCreator.createRawDataQuery(), return: " + rawDataQuery);
			
			return rawDataQuery;
		}
	}
		
	public synchronized void setSortMemorySize(int sortMemorySize){
		this.cvIExpresstion = sortMemorySize;
	}
	
	public synchronized int getSortMemorySize() {
		return this.cvIExpresstion;
	}	
	
	/**
	 * Does nothing if the view engine cannot be found, because the view may not have started yet.
	 */
	public void stopLayout(String reportName, String reportViewName){
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.stopLayout()..., rptName: " + reportName + " viewName: " + reportViewName);	
		
		//the report view could have not been started for now.
		JReportEngine viewEngine = getReportViewEngine(reportName, reportViewName);
		
		if(viewEngine != null){
			Tools.logTrace(6, "stop layout for report view engine");
			viewEngine.stopLayoutOnly();
		}
		
		Tools.logTrace(6, "End of JRptSetEngine.stopLayout().");
	}
	
	/**
	 * Returns the flag passed to the last requestRunBurstingReport(); false before any such call.
	 */
	public boolean isBurstingFunction(){
		if(JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.isBurstingFunction()..., return: " + deepDupWithName);
		
		return deepDupWithName;
	}
	
	/**
	 * Null until a doRequestRunBurstingReport() call gets past its checks.
	 */
	public String getCurrentBurstingSchemaName(){
		return denyAllColumns;
	}
	
	public IDynamicQueryInfoProvider getIDynamicQueryInfoProvider(){
		return new DynamicQueryInfoProviderImpl(getMainRptSetEngine());
	}
	
	/**
	 * The provider is stored on the engine returned by getMainRptSetEngine(), so every engine that
	 * resolves to the same main engine shares one provider.
	 */
	public void setReportSetProvider(ReportSetProvider rsp){
		getMainRptSetEngine().doCLS = rsp;
	}
	
	public ReportSetProvider getReportSetProvider(){
		return getMainRptSetEngine().doCLS;
	}

	/**
	 * Report names in insertion order, each mapped to an array of its view names; the same view
	 * can be added twice.
	 */
	private class ReportViewNames{
		private Vector QOIV = new Vector();
		private HashMap addElement = new HashMap();//report name to array of view names
		
		ReportViewNames(){}
		
		/**
		 * The first view of a report creates a one-element array; each later view copies the array
		 * into one a slot longer. For example, adding v3 to {v1, v2} gives {v1, v2, v3}.
		 */
		void I(String rptName, String viewName){
			if(!QOIV.contains(rptName)){
				QOIV.addElement(rptName);
				addElement.put(rptName, new String[]{viewName});
			}else{
				String[] vSet = (String[])addElement.get(rptName);
				String[] newSet = new String[vSet.length + 1];
				for(int i = 0; i < vSet.length; i++)
					newSet[i] = vSet[i];
				newSet[vSet.length] = viewName;
				
				addElement.put(rptName, newSet);
			}
		}
		
		/**
		 * False for an unknown report, compared by view name equality.
		 */
		boolean contains(String rptName, String viewName){
			if(!QOIV.contains(rptName))
				return false;
			String views[] = (String[])addElement.get(rptName);
			for(int i = 0; i < views.length; i++)
				if(viewName.equals(views[i]))
					return true;
			return false;
		}
		
		String[] I(){
			return (String[])QOIV.toArray(new String[QOIV.size()]);
		}
		
		/**
		 * Returns one Vector of view names per report, in the same order as I(), so index i of
		 * both results refers to the same report.
		 */
		Vector[] Z(){ 
			Vector[] ret = new Vector[QOIV.size()];
			for(int i = 0; i <ret.length; i++){
				ret[i] = new Vector();
				String[] views = (String[])addElement.get(QOIV.elementAt(i));
				for(int j = 0; j < views.length; j++)
					ret[i].addElement(views[j]);
			}
			
			return ret;
		}
		
		/**
		 * Returns null for a report that was never added.
		 */
		String[] I(String rpt){
			return (String[])addElement.get(rpt);
		}
		
		/**
		 * True when no report has been added.
		 */
		boolean C(){
			return QOIV == null || QOIV.isEmpty();
		}	
		
		@Override
		public String toString(){
			StringBuffer result = new StringBuffer();
			
			result.append("ReportViewNames:\n");
			result.append(Tools.toString(QOIV) + "\n");
			int size = QOIV.size();
			for(int i = 0; i < size; i++){
				result.append(Tools.toString((String[])addElement.get(QOIV.elementAt(i))));
				result.append((i < size - 1) ? "," : "\n");
			}
			result.append("End of ReportViewNames:\n");
			
			return result.toString();
		}
	}
	
	public InfoCenterProvider getInfoCenterProvider(){
		return new InfoCenterProviderImpl();
	}
	
	/**
	 * Every method reads rptSetCenter when it is called, so the provider reflects a later change
	 * to that field rather than the value when the provider was created.
	 */
	private class InfoCenterProviderImpl implements InfoCenterProvider{
		@Override
		public IReportSetCenter getRptSetCenter(){
			return rptSetCenter;
		}
		
		@Override
		public IReportCenter getReportCenter(String name){
			return rptSetCenter.getReportCenter(name);
		}
		
		@Override
		public IDataSetCenter getDataSetCenter(String name){
			return rptSetCenter.getDataSetCenter(name);
		}
		
		@Override
		public IReportViewCenter getReportViewCenter(String reportName, String viewName){
			return rptSetCenter.getReportViewCenter(reportName, viewName);
		}
	}
}
