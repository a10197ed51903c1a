/*
 * Coordinates one loaded report set: it keeps one report engine per report name in htReportEngine,
 * shares a ReportSetCenter, parameter manager and universe across them, and answers parameter,
 * formula and sub-report lookups from that state. The lifecycle hooks beforeRun and
 * afterInitParameter fan out to the report view engine of every requested report and view. The
 * clearMem overloads release state at three levels: one view, one report, or the whole set. The
 * documented parameter getters need the engine to be initialized first. After clearMem() nulls
 * htReportEngine, the per-report methods fall back to their not-found branch.
 */
package jet.rptservice.engine;
import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.groupengine.GroupEnd;
import jet.dataservice.api.JDataService;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemVariable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDBurstingInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.util.ITreeIterator;
import jet.rptservice.util.PreOrderIterator;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.universe.JetUUniverse;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.ThreadErrorListener;

/**
 * JReportSet引擎
 */
public class JRptSetEngine implements EngineListener {

	/**
	 * 存放ReportEngine对象集合
	 */
	protected Hashtable htReportEngine = new Hashtable();
	
	//本次引擎加载的对象
	protected ReportSetCenter rptSetCenter = null;
	private String threadException = null;
	
	/** the locale */
	private Locale locale;

	/** the time zone */
	private TimeZone timeZone;

	/** RSDInfo object */
	private RSDInfo rsdInfo = null;
	
	/**
	 * Set-level delivery info; clearMem() releases rsdInfo only while this field is non-null, and
	 * never from a JSubRptSetEngine.
	 */
	protected RSDInfoForSingleRptSet rsdInforForRptSet = null;

	/** the JRptReportSet object */
	protected JetRptReportSet rptSet;

	/** the Universe object */
	protected JetUUniverse universe;

	/** 动态过滤条件的配置 */
	private Hashtable dynamicQueryInfos = new Hashtable();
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

	protected JDataService dataService = null;

	/** the parameter information */
	private ParameterManager parameterManager = null;

	private SecurityContext securityContext = null;

	private ServerInfo serverInfo = null;

	private boolean memCleared = false; 

	private boolean rawDataIdCleared = false;

	private CPUToken cpuToken;
	
	/**
	 * Only reset to null in clearMem().
	 */
	protected JReportEngine parentReportEngine;

	private JSubLinkContainer subLinkContainer;

	private LinkInfo linkInfo = null;

	private MasterDetailInfo masterDetailInfo = null;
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
			clearViewData( rptName, viewName );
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

}
