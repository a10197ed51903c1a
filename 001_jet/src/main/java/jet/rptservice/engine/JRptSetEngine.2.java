/*
 * Keeps one JRSReportEngine per report of a report set and sends preparation, running, relayout,
 * page-ACL and security requests to them. Each prepareReportEngines overload turns its input into
 * two parallel arrays: report names, and a Vector of view names for each report. It may instead
 * take a status code, a single report/view pair, an RSDInfo or a bursting provider. Missing
 * engines are then created, each gets a ReportCenter registered in rptSetCenter, and view engines
 * are built. When getAllAvailableGroupFieldName returns an object, that work is synchronized on
 * it. While isBursting() is true, the status, RSD and provider entry points do nothing and return
 * false.
 */
package jet.rptservice.engine;
import com.mirevo.util.JRLog;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetObject;
import jet.report.JReportUtil;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetEnv;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportInfo;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.ReportViewInfo;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.util.Tools;
import jet.security.PageACL;

/**
 * Every JRSReportEngine created here gets this object as its second constructor argument.
 */
public class JRptSetEngine implements EngineListener
{
    /**
     * Maps report name to its JRSReportEngine. P_VISIBLE and QOIV add entries, and no shown code
     * removes them. getReportNames and relayout treat a report as prepared only when its name is a
     * key here.
     */
    protected Hashtable htReportEngine = new Hashtable();
    /**
     * Starts null, so it must be assigned before any prepare call creates an engine. Otherwise
     * setReportCenter throws NullPointerException.
     */
    protected ReportSetCenter rptSetCenter = null;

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
        String[] rptNames2 = new String[rptNames.size()];
        Vector[] vRptViews = new Vector[rptNames.size()];
        int i = 0;
        for (Iterator it = rptNames.keySet().iterator(); it.hasNext(); i++){
            rptNames2[i] = (String) it.next();
            vRptViews[i] = (Vector)rptNames.get(rptNames2[i]);
        }        
    	
	    boolean ret = prepareReportEngines(rptNames2, vRptViews);
		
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
        LOCAL_LANGUAGE(7);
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
     * The per-set part of that RSDInfo, chosen by getRSDIndex.
     */
    protected RSDInfoForSingleRptSet rsdInforForRptSet = null;
	private boolean elementAt = false;
	/**
	 * Source of report names, the current report id, opened reports and JetRptReport objects for
	 * every preparation path.
	 */
	protected JetRptReportSet rptSet;
	private DynamicQueryInfo afterInitParameter = null;
    /**
     * Receives valid parameter values from both the RSD path and the bursting-provider path.
     */
    private ParameterManager checkSubReportLoop = null;
    private String LOCAL_LANGUAGE;
    private String P_VISIBLE;
    private String QOIV;
    protected boolean singleThread;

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

private HashMap doRequestRunReport = new HashMap();


}
