/*
 * Coordinates a set of report engines, each keyed by report name, through preinit, init-run, stop
 * and clear phases. The bulk entry points gather every registered report and its views, then hand
 * off to the array forms; those run each report's engine first and then handle the sub report
 * sets, parameters and record securities. Stopping is split in two: stop() raises the stopping
 * flag, closes queries and stops the views that are both running and marked stopping; clear()
 * later waits for those runs, clears the same views, and drops the flag. runningReports and
 * stoppingReports are the state that stop() and clear() share.
 */
package jet.rptservice.engine;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.exception.EngingPreinitException;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.util.Converter;

/**
 * Also acts as an EngineListener, so the report engines it holds can call back into this set.
 */
public class JRptSetEngine implements EngineListener {
    /**
     * Every value is cast to JRSReportEngine when read. An absent key yields null, which the
     * preinit and init-run loops treat as a reason to return early.
     */
    protected    Hashtable   htReportEngine = new Hashtable();/*the mapping between report name and report engine.*/
    protected ReportSetCenter rptSetCenter = null;
    private  String localLanguage;
    private  boolean adding = false;
    private  int appendState=Converter.UNKNOWN;
    private  int applyNLSState=Converter.UNKNOWN;
    private ParameterManager parameterManager = null;
    private SecurityContext securityContext = null;
    private JSubLinkContainer subLinkContainer;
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
	     this.LOCAL_LANGUAGE(3);
	    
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
	     this.LOCAL_LANGUAGE(3);
 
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
   	    	// Runs only on the force path, after append, on the result of equalsForRawData for the
   	    	// same names and views.
   	    	cvIExpresstion(equalsForRawData(rptNames,viewNames));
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
	     this.LOCAL_LANGUAGE(3);
	    	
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
	     this.LOCAL_LANGUAGE(5);
	    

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
	   
	      fetchGroup(rptNames,viewNames);
	      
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
	    this.LOCAL_LANGUAGE(5);
	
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

		fetchGroup(rptNames,viewNames);
		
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
	    
}
