package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetVector;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptPageStart;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.cusAction.CusBatchSetParameterActionParam;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

public class ControlObjectLogicImpl implements ControlObjectLogic {
	/**
	 * <b>getFitlerControlAppliedTo</b> the method to get a group of report objects which is used by the fiter control
	 * @param fitlerControl
	 * @return list of report objects
	 */
	
	public List getFitlerControlAppliedTo(JetRptFilterControl fitlerControl) {
		JetRptReport rpt = fitlerControl.getRptReport();
		// Returns null only when the control has no report; otherwise the result is a list,
		// possibly empty.
		if(rpt == null) return null;
 		// An apply-to-all control ignores ApplyToInsts and takes every container that can be
 		// filtered on its query.
 		if(fitlerControl.isApplyToAllDataContainer()){
 			return getFilterControlCanApplyTo(rpt, fitlerControl.getDataSourceName(), fitlerControl.getQueryName());
		}
 		String dataKeyCtrl = buildDataSetKey(fitlerControl.getDataSourceName(), fitlerControl.getQueryName());
 		List refObjs = new Vector();
 		Hashtable queryUsed = new Hashtable();
 		DataContainerLogic dataBO = ObjectLogicFactory.getDataContainerLogic();
 		JetVector vecAppliedToInsts = (JetVector)fitlerControl.nameToProperty("ApplyToInsts");
		ListIterator itr = vecAppliedToInsts.get().listIterator();
		while(itr.hasNext()){
			String inst_name = (String)itr.next();
			JetObject obj = rpt.nameToObject(inst_name);
			// Names that resolve to nothing or to another kind of object are skipped, since
			// instanceof is false for null.
			if(obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable
					||obj instanceof JetRptChartPlatform || obj instanceof JetRptCTCrossTab){
				JetRptDataSet dataSet = (JetRptDataSet)dataBO.getUsedDataSet((JetRptDataContainer)obj);
				if(dataSet != null){
					// Caches whether each data set matches, so later containers on the same data
					// set skip building and comparing the key.
					Boolean used = (Boolean)queryUsed.get(dataSet);
					if(used == null){
						String dataKey = buildDataSetKey(dataSet.getDataSourceName(), dataSet.getQueryName());
						if(dataKeyCtrl.equals(dataKey)){
							queryUsed.put(dataSet, Boolean.TRUE);
							refObjs.add((JetRptDataContainer)obj);
						}else 
							queryUsed.put(dataSet, Boolean.FALSE);
					}else{
						if(used.booleanValue()) refObjs.add((JetRptDataContainer)obj);
					}
				}
			}
		}
		queryUsed.clear();  queryUsed = null;
		return refObjs;
	}

	/**
	 * <b>isBooleanParamWithoutValues</b> the method to know whether the parameter is a boolean parameter type without values.
	 * @param universe
	 * @param paramField
	 * @return true if the parameter exists, has no values and is of type Boolean
	 */
	private boolean isBooleanParamWithoutValues(JetUUniverse universe, JetRptRefParameterField paramField){
		String dataSource = paramField.getDataSourceName();
		String paraName = paramField.param.get();
		// A null universe, an unknown data source or an unknown parameter all give false.
		JetUDatabase database = (universe == null) ? null : universe.getDatabase(dataSource);
		JetUParameter param = (database == null) ? null : database.getParameterByResourceName(paraName);
	    return ( param != null && param.getValues().size() == 0 
	    		&& param.getType().equals("Boolean") );
	}

	/**
	 * <b>appliedParamCtrlDefAction</b> the method to apply the default set-parameter action to the parameter control
	 * of the current universe.
	 * @param paraControl
	 * @return false if the current renderer of the control is not of render type 15, otherwise the result of adding the action
	 */
	public boolean appliedParamCtrlDefAction(JetRptRefParameterField paraControl){
		return appliedParamCtrlDefAction(paraControl, JetUUniverse.GetCurrentUniverse());
	}

	/**
	 * <b>appliedParamCtrlDefAction</b> the method to apply the default set-parameter action to the parameter control.
	 * Boolean parameters without values get the action on event 17, all others on event 16.
	 * @param paraControl
	 * @param universe
	 * @return false if the current renderer of the control is not of render type 15, otherwise the result of adding the action
	 */
	public boolean appliedParamCtrlDefAction(JetRptRefParameterField paraControl, JetUUniverse universe){
		// Without a renderer of type 15, no action is added and false is returned.
		if(paraControl.getCurrentUsedRenderer() ==  null || paraControl.getCurrentUsedRenderer().getRenderType() != 15){
			return false;
		}
		EventActionLogic bo = ObjectLogicFactory.getEventActionLogic();
		ModeRendererLogic rendererBO = ObjectLogicFactory.getModeRendererLogic();
		CusBatchSetParameterActionParam param = bo.createCustomSetParamActParam(bo.createConstArgExp(paraControl.param.getDispName()), bo.createJRObjArgExp(paraControl));
		CustomActionParam[] params = {param};
		String otherNameInReport = "Other in report...";
		// The single custom action carries the control's display name and the control itself as
		// its one parameter.
		CustomAtomicAction subAction = bo.createCustomAction(3, "", bo.createConstArgExp(otherNameInReport), 1, null, null, params);
		subAction.setFunctionName("*Parameter");
		RptAction action = bo.createAction(new CustomAtomicAction[]{subAction});
		if(isBooleanParamWithoutValues(universe, paraControl)){
			return rendererBO.addEventActionToCurrentRenderer(paraControl, 17, new int[]{}, action);
		}
		else return rendererBO.addEventActionToCurrentRenderer(paraControl, 16, new int[]{}, action);
	}
	
	/**
	 * <b>getFitlerControlAppliedTo</b> the method to get a group of report objects which is used by the fiter control
	 * @param targetReport, the report what we will seach all data containers
	 * @param fitlerControls, filter controls
	 * @return result list, list elements consist of a group of objects used by fiter controls, corresponding to indices of filter control
	 */
	public List getFitlerControlAppliedTo(JetRptReport targetReport, List fitlerControls){
		if(targetReport == null || fitlerControls == null) return null;
		
		int nCntFtrCtrl = fitlerControls.size();
 		String dataKeyCtrl;
		// Groups control positions by data set key, so controls sharing a query share one tree
		// walk. For example, controls 0 and 2 on "DS1+Q1" map to [0, 2].
		Hashtable ftrCtrlIdxs = new Hashtable(nCntFtrCtrl);
		
		int idx = 0;
		Iterator itr = fitlerControls.iterator();
		while(itr.hasNext())
		{
			JetRptFilterControl fitlerControl = (JetRptFilterControl)itr.next();
	 		dataKeyCtrl = buildDataSetKey(fitlerControl.getDataSourceName(), fitlerControl.getQueryName());
	 		List vecIdxs = (List)ftrCtrlIdxs.get(dataKeyCtrl);
	 		if(vecIdxs == null)
	 		{
	 			vecIdxs = new Vector();
	 			ftrCtrlIdxs.put(dataKeyCtrl, vecIdxs);
	 		}
	 		vecIdxs.add(Integer.valueOf(idx));
	 		++idx;
		}
		
 		JetRptReportBody rootDataContainer = (JetRptReportBody)targetReport.getRptBody();
 		JetRptDataSet rootDataSet = (JetRptDataSet)rootDataContainer.dataSet.getObject();
 		String rootDataKey = null;
 		if(rootDataSet != null)
 		{
		 	rootDataKey = buildDataSetKey(rootDataSet.getDataSourceName(), rootDataSet.getQueryName());
		 	// The body's key is kept only if some control uses it. Otherwise, body children that
		 	// inherit data are not collected.
		 	if(!ftrCtrlIdxs.containsKey(rootDataKey))
		 		rootDataKey = null;
 		}
 		
 		Hashtable result = new Hashtable();
		// One walk of the report body collects the containers for every key at once. The result
		// maps each key to its containers.
		collectContainers(rootDataKey, rootDataContainer, ftrCtrlIdxs.keySet(), result);
		List retVal = new Vector(nCntFtrCtrl);
		// Every control gets a slot, empty when nothing matches, so retVal.get(i) always belongs
		// to fitlerControls.get(i).
		for(int i = 0; i < nCntFtrCtrl; ++i)
		{
			Vector vecOneFitlerControl = new Vector(0);
			retVal.add(vecOneFitlerControl);
		}
		Iterator resItr = result.entrySet().iterator();
		while(resItr.hasNext())
		{
			Map.Entry entry = (Map.Entry)resItr.next();
			// Every key in result was either the root key, which was checked against ftrCtrlIdxs,
			// or a key found in allCtrlKeys, so vecIdxs is never null here.
			List vecIdxs = (List)ftrCtrlIdxs.get((String)entry.getKey());
			Iterator idxItr = vecIdxs.iterator();
			while(idxItr.hasNext())
			{
				Integer oneIdxObj = (Integer)idxItr.next();
				int ctrlIdx = oneIdxObj.intValue();
				JetRptFilterControl fitlerControl = (JetRptFilterControl)fitlerControls.get(ctrlIdx);
				
				// Apply-to-all controls take every container collected for the key. Others keep
				// only containers whose instance name is in ApplyToInsts.
				if(fitlerControl.isApplyToAllDataContainer())
				{
					((List)retVal.get(ctrlIdx)).addAll((List)entry.getValue());
				}
				else
				{
			 		JetVector vecAppliedToInsts = (JetVector)fitlerControl.nameToProperty("ApplyToInsts");
			 		Vector applyToInstsV = (Vector)vecAppliedToInsts.get();
			 		Iterator containerItr = ((List)entry.getValue()).iterator();
			 		while(containerItr.hasNext())
			 		{
			 			JetRptDataContainer oneContainer = (JetRptDataContainer)containerItr.next();
			 			if(applyToInstsV.contains(oneContainer.getInstName()))
			 				((List)retVal.get(ctrlIdx)).add(oneContainer);
			 		}
				}
			}
		}
		
		return retVal;
	}
	
    /**
     * curRootKey is the key of the data the current level inherits, or null when that data belongs
     * to no filter control.
     */
    private void collectContainers(String curRootKey, JetContainable parent, Set allCtrlKeys, Map result)
    {
		JetObject child;
		for(Enumeration objEnum = parent.getChildren().elements(); objEnum.hasMoreElements();)
	    {
	        child = (JetObject)objEnum.nextElement();
	        String refedKey;
	        String childKey = curRootKey;
	        if(child instanceof JetRptChartPlatform || child instanceof JetRptCTCrossTab ||
	        		child instanceof JetRptSectionObject || child instanceof JetRptNewTable)
	        {
	        	JetRptDataContainer container = (JetRptDataContainer)child;
	        	// A container with its own data set sets the key for itself and its descendants.
	        	// An inheriting container keeps the key it was given.
	        	if(!container.dataInherit.booleanValue())
	        	{
	        		JetRptDataSet ds = (JetRptDataSet)container.dataSet.getObject();
	        		if(ds == null)
	        			childKey = null;
	        		else
	        		{
	        			refedKey = buildDataSetKey(ds.getDataSourceName(),
		        				ds.getQueryName());
	        			if(allCtrlKeys.contains(refedKey))
	        				childKey = refedKey;
	        			else
	        				childKey = null;
	        		}
	        	}
	        	
	        	if(childKey != null)
	        	{
	        		List vecContainers = (List)result.get(childKey);
	        		if(vecContainers == null)
	        		{
	        			vecContainers = new Vector();
	        			result.put(childKey, vecContainers);
	        		}
	        		// Skips a container already recorded under this key, so no container appears
	        		// twice in one list.
	        		if(!vecContainers.contains(container))
	        			vecContainers.add(container);
	        	}
	        	
	        	// Only sections and tables are walked into; charts and cross tabs are leaves here.
	        	if(container instanceof JetRptSectionObject || container instanceof JetRptNewTable)
	        	{
	        		collectContainers(childKey, container, allCtrlKeys, result);
	        	}
	        }
	        else if(child instanceof JetContainable) 
	        {
	        	collectContainers(curRootKey, (JetContainable)child, allCtrlKeys, result);
	        }
	        else if(child instanceof JetRptPageStart)
	        {
	        	// A page start's panel is walked with a null key, so its containers only match by
	        	// their own data set.
	        	collectContainers(null, ((JetRptPageStart)child).getPagePanel(), allCtrlKeys, result);
	        }
	    }
	}
    
    /**
     * Joins source and query with "+". For example, "DS1" and "Q1" give "DS1+Q1", and a null name
     * becomes the text "null".
     */
    private String buildDataSetKey(String dataSourceName, String queryName)
    {
    	return dataSourceName + "+" + queryName;
    }

	/**
	 * <b>getFilterControlCanApplyTo</b> the method to get all data containers which are able to be applied to by the filter control
	 * @param report
	 * @param filterCtrlDataSrcName
	 * @param filterCtrlQueryName
	 * @return list of available data containers
	 */
	public List getFilterControlCanApplyTo(JetRptReport report, String filterCtrlDataSrcName, String filterCtrlQueryName) {
		JetRptReportSet rptSet = report.getReportset();
		String dataSetKeyCtrl = buildDataSetKey(filterCtrlDataSrcName, filterCtrlQueryName);
		DataSet[] dataSets = rptSet.getAllDataSet();
		List retVal = new Vector();
		for(int i = 0; i < dataSets.length; ++i){
			DataSet dataSet = dataSets[i];
			String dataKey = buildDataSetKey(dataSet.getDataSourceName(), dataSet.getQueryName());
			if(dataKey.equals(dataSetKeyCtrl)){
				List refObjs = ((JetRptDataSet)dataSet).getRefObjects();
				if(refObjs == null || refObjs.size() == 0) continue;
				ListIterator itr = refObjs.listIterator();
				while(itr.hasNext()){
					JetRptDataContainer obj = (JetRptDataContainer)itr.next();
					//skip containers that belong to another report
					if(JetRptReport.getReport(obj) != report) continue;
					// Inheriting containers are added only through addInheritedContainers from
					// their parent.
					if(obj.dataInherit.booleanValue()) continue;
					if(obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable
							|| obj instanceof JetRptChartPlatform || obj instanceof JetRptCTCrossTab) {
						retVal.add(obj);
						// Only sections and tables have their inheriting children added; charts
						// and cross tabs have none added.
						if(obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable) {
							addInheritedContainers(obj, retVal);
						}
					}
					else{
						//other containers only contribute their data-inheriting children
						addInheritedContainers(obj, retVal);
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * <b>addInheritedContainers</b> the method to add child data containers which inherit their data into the list
	 * @param parent
	 * @param containers
	 */
	private void addInheritedContainers(JetRptDataContainer parent, List containers){
		// Descends only through children that inherit data. The walk stops at any child with its
		// own data set.
		Vector children = parent.getChildren();
		Iterator chrenIter = children.iterator();
		while(chrenIter.hasNext()){
			JetObject tmpObj = (JetObject)chrenIter.next();
			if(!(tmpObj instanceof JetRptDataContainer)) continue;
			if(((JetRptDataContainer)tmpObj).dataInherit.booleanValue()){
				if(tmpObj instanceof JetRptSectionObject || tmpObj instanceof JetRptNewTable
						||tmpObj instanceof JetRptChartPlatform || tmpObj instanceof JetRptCTCrossTab){
					containers.add((JetRptDataContainer)tmpObj);
					if(tmpObj instanceof JetRptSectionObject || tmpObj instanceof JetRptNewTable){
						addInheritedContainers((JetRptDataContainer)tmpObj, containers);
					}
				}
				else addInheritedContainers((JetRptDataContainer)tmpObj, containers);
			}
		}
	}
	
	/**
	 * <b>deleteFitlerCtrlRef</b> the method to remove this data container reference toward the fiter control references
	 * @param reportObj
	 */
	public void deleteFitlerCtrlRef(JetRptDataContainer reportObj){
		// With false, only controls that list this container in ApplyToInsts are returned;
		// apply-to-all controls are then skipped.
		List vFitlerControl = getUsedFilterControl(reportObj, false);
		if(vFitlerControl == null) return;
		String instName = reportObj.getInstNameDirectly();
		Iterator fitlerControlItr = vFitlerControl.listIterator();
		while(fitlerControlItr.hasNext()){
			JetRptFilterControl fitlerControl = (JetRptFilterControl)fitlerControlItr.next();
			if(fitlerControl.isApplyToAllDataContainer()) continue;
			JetVector vecInsts = (JetVector)fitlerControl.nameToProperty("ApplyToInsts");
			// The control's name is backed up before removal, so restoreFilterCtrlRef can find the
			// control again in its name map.
			reportObj.backupFilterCtrlUse(fitlerControl.getInstNameDirectly());
			vecInsts.remove(instName);
		}
	}

	/**
	 * <b>restoreFilterCtrlRef</b> the method to restore the backed-up filter control references of the data container
	 * @param dataContainer
	 * @param oldInstName2FtrCtrl
	 */
	public void restoreFilterCtrlRef(JetRptDataContainer dataContainer, Hashtable oldInstName2FtrCtrl){
		if(!(dataContainer instanceof JetRptSectionObject || dataContainer instanceof JetRptNewTable
				|| dataContainer instanceof JetRptChartPlatform || dataContainer instanceof JetRptCTCrossTab))
			return;
		
		String instName = dataContainer.getInstNameDirectly();
		if(instName == null) return; 
		
		Set bkFtrCtrls = dataContainer.getBackupedFitlerCtrlUses();
		Iterator itr = bkFtrCtrls.iterator();
		while(itr.hasNext()){
			Object objRef = itr.next();
			JetRptFilterControl fitlerControl = (JetRptFilterControl)oldInstName2FtrCtrl.get(objRef);
			// Backed-up names missing from the map, and apply-to-all controls, are left alone.
			if(fitlerControl == null || fitlerControl.isApplyToAllDataContainer()) continue;
			JetVector vecInsts = (JetVector)fitlerControl.nameToProperty("ApplyToInsts");
			// A name already present is not added again.
			if(vecInsts.get().contains(instName)) continue;
			vecInsts.add(instName);
		}
		// The backup is cleared, so a second restore adds nothing.
		bkFtrCtrls.clear();
	}
	

	/**
	 * <b>getUsedFilterControl</b> the method to get the filter control applied to the specify object.
	 * @param reportObj
	 * @param isIncludeAllInstCtrl
	 * @return the List of filter control, or null if the object is no supported data container or has no report, name or data set
	 */
	public List getUsedFilterControl(JetRptDataContainer reportObj, boolean isIncludeAllInstCtrl){
		return getUsedFilterControl(reportObj, isIncludeAllInstCtrl, false);
	}

	/**
	 * <b>getUsedFilterControl</b> the method to get the filter control applied to the specify object.
	 * @param reportObj
	 * @param isIncludeAllConatinerCtrl
	 * @param isIncludeCtrlInBuildInFilter
	 * @return the List of filter control, or null if the object is no supported data container or has no report, name or data set
	 */
	public List getUsedFilterControl(JetRptDataContainer reportObj, boolean isIncludeAllConatinerCtrl, boolean isIncludeCtrlInBuildInFilter){
		if(!(reportObj instanceof JetRptSectionObject || reportObj instanceof JetRptNewTable
				||reportObj instanceof JetRptChartPlatform || reportObj instanceof JetRptCTCrossTab)){
			return null;
		}
		JetRptReport rptOfThisObj = reportObj.getRptReport();
		JetRptReportBody rptBody = rptOfThisObj == null ? null : (JetRptReportBody)rptOfThisObj.getRptBody();
		if(rptBody == null) return null;
		String objName = reportObj.getInstNameDirectly();
		if(objName == null) return null;
		DataContainerLogic dataBO = ObjectLogicFactory.getDataContainerLogic();
		DataSet dataSet = dataBO.getUsedDataSet(reportObj);
		if(dataSet == null) return null;
		String objDataKey = buildDataSetKey(dataSet.getDataSourceName(), dataSet.getQueryName());
		List vFtrCtrls = new Vector(); 
		BasicComponentLogic bo = ObjectLogicFactory.getBasicComponentLogic();
		List allFilters = new Vector();
		bo.getAllPosterityComponentByClass(rptBody, JetRptFilterControl.class, allFilters);
		Iterator itrFilter = allFilters.listIterator();
		while(itrFilter.hasNext()){
			JetRptFilterControl filterControl = (JetRptFilterControl)itrFilter.next();
			String dataKey = buildDataSetKey(filterControl.getDataSourceName(), filterControl.getQueryName());
			// Keys are compared ignoring case here, while the other methods in this class compare
			// them exactly.
			if(!dataKey.equalsIgnoreCase(objDataKey)) continue;
			if(isIncludeAllConatinerCtrl && filterControl.isApplyToAllDataContainer()) vFtrCtrls.add(filterControl);
			else{
				JetVector vecInsts = (JetVector)filterControl.nameToProperty("ApplyToInsts");
				if(vecInsts.get().contains(objName)) vFtrCtrls.add(filterControl);
			}
		}
		// Built-in controls are added only when both flags are true. They are matched by key
		// alone, without checking ApplyToInsts.
		if(isIncludeAllConatinerCtrl && isIncludeCtrlInBuildInFilter ){
			List buildInFilters = rptOfThisObj.getBuildInFilterControls();
			Iterator itrBuild = buildInFilters.listIterator();
			while(itrBuild.hasNext()){
				JetRptFilterControl buildInFtr= (JetRptFilterControl)itrBuild.next();
				if(buildDataSetKey(buildInFtr.getDataSourceName(), buildInFtr.getQueryName()).equalsIgnoreCase(objDataKey))
					vFtrCtrls.add(buildInFtr);
			}
		}
		
		return vFtrCtrls;
	}
	
	/**
	 * <b>isParamCtrlFromCurrent</b> the method to judge if the param control is from current report or other report.
	 * @param paramCtrl
	 * @return true if the param control is from current report, otherwise false
	 */
	public boolean isParamCtrlFromCurrent(JetRptRefParameterField paramCtrl){
		JetContainable target = paramCtrl.getParent();
		// A control without a parent is rejected with an exception rather than answered.
		if(target == null) throw new IllegalArgumentException("No Parent");
		// Only a control in a paragraph whose parent is a form targeting other reports counts as
		// not current; every other placement counts as current.
		if(target instanceof JetRptParagraph){
			target = ((JetRptParagraph)target).getParent();
			if(target instanceof JetRptParamForm){
				return !((JetRptParamForm)target).isTargetOthers();
			}else{
				return true;
			}
		}else return true;
	}
	
	/**
	 * <b>getAllParameterForms</b> the method to get all parameter form objects in the report. 
	 * @param report, the report object
	 * @return the list of parameter forms
	 */
	public List getAllParameterForms(JetRptReport report){
		Vector results = new Vector(10);
		JetRptReportBody body = (JetRptReportBody)report.getRptBody();
		collectParameterForms(body, results);
		return results;
	}
	
	/**
	 * <b>collectParameterForms</b> the method to collect all parameter forms 
	 * @param findObj, the start object 
	 * @param parameterForms, the result collection
	 */
	private void collectParameterForms(JetContainable findObj, List parameterForms){
		Vector vecChildren = findObj.getChildren();  
		int	nCntChildren = vecChildren.size();
		JetObject page ;
		for (int i=0; i<nCntChildren; i++) {
			page = (JetObject)vecChildren.elementAt(i);
			// object type 262184 identifies a parameter form
			if(page instanceof JRObjectTemplate 
					&& ((JRObjectTemplate)page).getObjectType() == 262184){
				parameterForms.add((JetRptParamForm)page);
				// A form's children are not searched, so forms nested inside a form are not
				// collected.
				continue;
			}
			if (!(page instanceof JetContainable)) {
				continue; 
			}
			this.collectParameterForms((JetContainable)page, parameterForms);
		}
	}

}
