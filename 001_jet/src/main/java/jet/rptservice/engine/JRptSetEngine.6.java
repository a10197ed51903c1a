/*
 * Builds an RSDInfo that describes a report set and every sub report set reachable from its report
 * views. Index 0 always holds the main set, and each sub report set is stored under the key from
 * its engine's getRSDKey. genRSDInfo drives the whole process. It first numbers the sub report
 * tree with beforeRun, then fills the main set's entries and the run-wide data (denied business
 * logic names, picture names, high precision flags). It then walks each view engine's sub report
 * tree in pre-order, repeating the per-set steps for each sub report set engine. Finally it adds
 * the universe, the parameters and the image mapping table built from every distinct report set it
 * met.
 */
package jet.rptservice.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;
import java.security.acl.NotOwnerException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import jet.acl.ACLException;
import jet.connect.DbValue;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.ie.CLSInfo;
import jet.report.JReportUtil;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JSecurityEntryException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.JColumnSecurityContainer;
import jet.rptservice.pub.RSDBurstingInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.ITreeIterator;
import jet.rptservice.util.PreOrderIterator;
import jet.rptservice.util.SubReportCheckTool;
import jet.rptservice.util.SubRptEngineLoader;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.RuntimeInfo;

public class JRptSetEngine implements EngineListener 
{
	protected ReportSetCenter rptSetCenter = null;
	protected JetRptReportSet rptSet;
	protected JetUUniverse universe;

	private String asList = null;
	private String asyncronizedSetPriority = null;
	private Properties backupDataStatus = null;
	private CatalogKey buildRawQuery;
	private boolean changeParamValues = false;
	private int contains = -1;
	private EngineExecuter containsKey = null;
	private JdbcDriversConfig createAccessController = null;
	private boolean createDefaultRuntimeInfo = false;
    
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
                int dataId = dsCenter.getRawDataId();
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
    
	private ParameterManager checkSubReportLoop = null;

	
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
                        clear(alb,set.getDataSourceName(),set.getQueryName());
                    } 
                }
            }
        }  
        // The denied names are written only when at least one resource is denied. An empty result
        // leaves rsdInfo unchanged.
        String[] deniedBLNames = clearCubeId(alb);
        if (deniedBLNames != null && deniedBLNames.length > 0) {            	
            rsdInfo.setDeniedBLNames(1, deniedBLNames);
        }     
    }
    /**
     * Adds the pair [ds, c] to alb unless an equal pair is already there. List.equals compares
     * element by element, so adding ("ds1", "q1") twice keeps one entry.
     */
    private void clear(List alb,String ds,String c )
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
     * name, as built by clear. Each pair is expanded to its business logic resource names, and
     * every name lacking P_VISIBLE is returned.
     */
    private String[] clearCubeId(final List deniedBLColumns) {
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
     
    private Hashtable error ;
    
    private Hashtable beforeRun;
    
    private Hashtable fetchGroup;
    
    private int equalsForRawData = 1;
    
    /**
     * Hands out the current key and then advances the counter. On a fresh engine the first call
     * returns 1.
     */
    public int genRSDKey()
    {
    	return equalsForRawData++;
    }
    
    /**
     * Overwrites the counter, so the next genRSDKey call returns key.
     */
    public void setRSDKey(int key)
    {
    	
    	this.equalsForRawData = key;
    }
    
    /**
     * Reads the counter without advancing it. After genRSDKey has returned 1, this returns 2.
     */
    public int getRSDKey() {
        return equalsForRawData;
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

	private boolean catchError = false;
	
	/**
	 * Turns a parameter's value into strings. An fArray contributes each of its elements, and any
	 * other value becomes a one-element array. Returns null when the fArray holds a null or empty
	 * array, and canApplyNLS then skips that parameter.
	 */
	private String[] catchError(ParamDesc desc) {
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
							String[] values = catchError(paramDesc[t]);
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
				 contains(clone);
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

}
