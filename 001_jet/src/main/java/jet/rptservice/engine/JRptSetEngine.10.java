/*
 * Coordinates the report engines of one report set, kept in htReportEngine keyed by report name,
 * and serves as their EngineListener. Run, ignore and free requests find per-view JReportEngine
 * instances through this table, stopping, waiting for, clearing or flagging them. The compareTo
 * monitor serializes a run request against a full free so their close and clear steps cannot
 * interleave. Per-view runtime data is kept lazily in a report-to-view map. A thread priority
 * change is stored here and pushed down through every view engine into nested subreport and linked
 * report set engines, under a lock chosen by engine type.
 */
package jet.rptservice.engine;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.dataservice.api.JDataService;
import jet.datasource.InputStreamFactory;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.ContainerInfo;
import jet.rptengine.EngineListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.PartialData;
import jet.rptservice.engine.infocenter.ReportInfo;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.ReportViewInfo;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.security.AccessController;
import jet.rptservice.security.AccessControllerFactory;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.JetUXMLConnection;
import jet.util.DataEngineInfo;
import jet.util.EngineRuntimeInfo;
import jet.util.IntVector;
import jet.util.ReportEngineInfo;
import jet.util.ReportsetEngineInfo;
import jet.util.RuntimeInfo;

public class JRptSetEngine implements EngineListener {
	/**
	 * A report missing from this table makes the lookups in doRequestRunReport and free(String,
	 * String) fail when they call the engine.
	 */
	protected Hashtable 	htReportEngine = new Hashtable();//key types -->  java.lang.String(ReportName) and JRSReportEngine
	protected ReportSetCenter 	rptSetCenter = null;
	
	private String LOCAL_LANGUAGE;
	private String ThreadException = null;
	protected String  userName;
	protected JetUUniverse universe;
	private String asyncronizedSetPriority = null;    
	protected JDataService dataService = null;
     	private ParameterManager checkSubReportLoop = null;	
	private SecurityContext clear = null;
	
	public void initParamRuntimeEnv(ParamDesc param){
		checkSubReportLoop.initParamRuntimeEnv(param);
	}
	
	private boolean clearMem = false;
	private Vector closeAllRawDatas;    
	private HashMap doRequestRunReport = new HashMap();
	private Hashtable fetchGroup;
	
	/**	
	 * set the partial data to the associated DataSet,
	 * when a subreport is rerun, then this subreport
	 * should refresh the target data fetched by its parent's child dataset,
	 * and set the refreshed partialdata to the associated child dataset
	 */
	private void fetchGroup(String[] rptNames, Vector[] vViewNames){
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
						// finished returns an empty array when the subreport has no link
						// containers, so the inner loop then does nothing for that subreport.
						String[] refreshDataSetNames = finished( subEngineRvc, subReport );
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
	 * report view and appear among the data container instance names that free lists. For example,
	 * two links whose targets are bound to the same data set "ds1" yield just {"ds1"}.
	 */
	private String[] finished(ReportViewCenter rvc_in_sre, JetRptSubReport subReport){
		Vector ret = new Vector();
		List lSubLinkCont = subReport.getSubLinkContainers();
		if (lSubLinkCont == null || lSubLinkCont.isEmpty())
			return (String[])ret.toArray(new String[ret.size()]);
		List lContInst = free(rvc_in_sre);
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
	private List free(ReportViewCenter rvc_in_sre){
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
	
	private Object compareTo = new Object();
	private boolean elementAt = false;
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
			LOCAL_LANGUAGE(6);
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
	 * Maps a report name to a Vector of view names; only the views listed here pass
	 * genValidValues.
	 */
	private Hashtable error;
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
	
	private HashMap closeRawDatas; 
	/**
	 * Creates on demand both the ReportInfo for rptName and the ReportViewInfo for viewName, so
	 * the result is never null and a second call for the same pair returns the same object.
	 */
	private ReportViewInfo get(String rptName, String viewName){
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
		ReportViewInfo rvi = get(rptName, viewName);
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
	
	private JdbcDriversConfig createAccessController = null;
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
         * Hash codes of views already registered; it is created on the first registration.
         */
        private IntVector closeRawData;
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
		
	/**
	 * Holds the flag set by setIsDhtmlPipeline and read by requestRunReport.
	 */
	private boolean createDefaultRuntimeInfo = false;
		
	public void setIsDhtmlPipeline(boolean v) {
		createDefaultRuntimeInfo = v;
	}
		
	public boolean isDhtmlPipeline() {
		return createDefaultRuntimeInfo;
	}
		
	public final Object priorityLocker = new Object();
	/**
	 * Holds the last priority passed to asyncronizedSetPriority; starts at Thread.NORM_PRIORITY.
	 */
	private int createViewEngine = Thread.NORM_PRIORITY;
	/**
	 * Holds the flag set by setDhtmlInteract; when true, priority changes take no lock.
	 */
	private boolean currentThread = false;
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
}
