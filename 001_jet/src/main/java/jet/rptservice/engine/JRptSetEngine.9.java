/*
 * Runs selected views of a report set and decides, from the request level, whether parameters,
 * changed data sets, NLS or dynamic style force a rerun. Before it delegates to the two-argument
 * runReport, it closes stale group data and raw data. All report, view and data-set state lives in
 * the shared ReportSetCenter, which every helper queries by report and view name. The report-name
 * array and the Vector array of view names are always indexed in parallel. Data set centers keep a
 * backed-up status that runReport compares against to detect changes. Sub-report sets are built on
 * demand and cached by full file name, either as deep copies of the main set or loaded through
 * ReportTools.
 */
package jet.rptservice.engine;
import com.mirevo.util.JRLog;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.EngineRefreshListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportInfo;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.ReportViewInfo;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.ParameterAdapter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;

/**
 * The fields below are shared by runReport and all of its helpers; rptSetCenter must be set before
 * any method that looks up report, view or data set centers runs.
 */
public class JRptSetEngine implements EngineListener
{    

    protected ReportSetCenter rptSetCenter = null;
    protected JetRptReportSet rptSet;
    protected JetUUniverse universe; 
    protected JDataService dataService=null;
	/**
	 * Backs getParameterManager and getParamAdapter; getParamAdapter tolerates null here, but
	 * refreshParameter and runReport's trace output dereference it directly.
	 */
	private ParameterManager checkSubReportLoop = null;
    
    private MasterDetailInfo closeAllGroupDatas=null;
    private HashMap closeRawDatas;
    private boolean currentThread = false;
 
    private boolean currentTimeMillis = false;

    private int cvIExpresstion = -1;
    
    private boolean deepDupWithName = false;
    
    private String denyAllColumns = null;
    
    private BurstingSchema[] disable =null;
    private RSDBurstingProvidor displayStructure;
    private ReportSetProvider doCLS;

    // 子报表集缓存，键为子报表集的完整文件名
    private HashMap doRequestRunReport = new HashMap();

    private boolean elementAt = false;

    private boolean equals = false;
    
	private int equalsForRawData = 1;
	private Hashtable error;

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
        String[] usedDataSets = equalsForRawData(rptNames, vViewNames);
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
			if (doRequestRunReport(rptNames, vViewNames)) {
				// Parameters may alter the data, so the same request is re-run at level 5, which
				// closes the requested views' group data before checking data sets.
				runReport(rptNames, vViewNames, 5, mParams);
				return;
			}
			break;
        case 1:
        	if (doRequestRunReport(rptNames, vViewNames)) {
        		runReport(rptNames, vViewNames, 5, mParams);
        		return;
        	}
        	break;
        case 2:
        case 6:
        	// 重新加载所有用到的数据集后运行
        	elementAt(rptNames, vViewNames);
        	// Every used data set is backed up again unconditionally; group data of all views
        	// using these sets and their raw data are then closed, so the run rebuilds them and
        	// skips the change check and NLS step entirely.
        	for(int i=0;usedDataSets!=null && i<usedDataSets.length;i++){
        		rptSetCenter.getDataSetCenter(usedDataSets[i]).backupDataStatus(rptSetCenter);
        	}
        	equals(usedDataSets);
        	closeRawDatas(usedDataSets);
        	runReport(rptNames, vViewNames);
        	JRLog.trace(6, "after run report with reload_datasource level.");
        	JRLog.trace(6, "End of JRptSetEngine.runReport().");
        	return;
        case 4:
        	throw new JRScheduleException(0, new String[] { String.valueOf(level) }, null);
        case 5:
        	elementAt(rptNames, vViewNames);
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
        	String[] names = (String[]) (String[]) changedDataSets.toArray(new String[0]);
        	
        	// Group data is closed for every view in the set that uses a changed data set, not
        	// only the requested views, and then the raw data of those sets is closed.
        	equals(names);
        	closeRawDatas(names);
        	if (level == 0) {
        		// Only at level 0 are the changed data set centers also cleared and refreshed
        		// against the universe and each requested view.
        		currentTimeMillis(names, rptNames, vViewNames);
        	}
        } else if (level == 0) {
            // No data set changed at level 0: only views that denyAllColumns flags are re-run, and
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
                // Each requested view must have an engine here; unlike denyAllColumns, there is no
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
	 * Each requested report/view pair that denyAllColumns accepts is passed to I(rptName,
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
                if(denyAllColumns(viewEngine, viewLogic)){
                    runReportViewNames.I(rptNames[i], viewName);
                }
            }
        }

        return runReportViewNames;
    }

    /**
     * Pairs held by exceptRptViewNames are skipped, and of the rest only those passing
     * displayStructure are passed to I; example: views v1, v2, v3 where v1 is re-run and only v2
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
                if(displayStructure(viewEngine)){
                    resetRptViewNames.I(rptNames[i], viewName);
                }
            }
        }

        return resetRptViewNames;
    }

    private boolean denyAllColumns(JReportEngine viewEngine, ViewLogic viewLogic) {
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

    private boolean displayStructure(JReportEngine viewEngine) {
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
                // displayStructure, which requires a JCommunicator.
                JCommunicator communicator=(JCommunicator) viewEngine.getCommunicator();
                communicator.setBeStopping(false);
            }
        }
    }

    private boolean doRequestRunReport(String[] rptNames, Vector[] vViewNames) {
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
        String[] usedDataSets = equalsForRawData(rptNames, vViewNames);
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
    private void elementAt(String[] rptNames, Vector[] vViewNames) {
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
    private void equals(String[] changedDataSets){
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
        
            elementAt(rpts, vVs);
        }
    }

    /**
     * 获得在给出的报表、视图对中所使用的所有数据集
     */
    private String[] equalsForRawData(String[] rptNames, Vector[] vViewNames) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JRptSetEngine.getUsedDataSetNames()..., rptNames: " + Tools.toString(rptNames)
					+ " vViewNames: " + Tools.toString(vViewNames));
		}

        // vNames keeps first-seen order without duplicates: views using [d1, d2] and [d2, d3]
        // yield [d1, d2, d3]. getUsedDataSet must be non-null here, unlike in equals.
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

        return (String[])(String[])vNames.toArray(new String[vNames.size()]);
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
        	sub = error(rptSet);
        } else {
        	Tools.logTrace(6, "load from file system.");
        	// isClient is the inverse of isDHTML(): in client mode the loaded set is copied and
        	// the loaded original freed, otherwise the loaded set itself is cached.
        	boolean isClient=!isDHTML();
            JetRptReportSet subRptSet = ReportTools.loadReportSet(
            		subFullRptSetName, "", isClient, universe);
            
            if(isClient){
                sub=error(subRptSet);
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
    private JetRptReportSet error(JetRptReportSet rptSet){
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
}
