/*
 * Runs one report-design action, or a multi-part action made of several, against a report view and
 * returns its result. execute() calls the subclass hook beforeAction, then collectActionResults. That
 * method gives the shared edit services a fresh action group and sends each operation code through
 * runOperation's switch to a handler, which returns a Vector of result info. For a multi-part action,
 * mergeResults merges the sub-results. genActionRst then builds the result from the merged list, the
 * environment is cleaned up, and afterAction gets the report-set part. Handlers read the current
 * props, find a component in view by name, and pass a property table and an inspect table to
 * editPropService. Further helpers walk the parent chain of an object.
 */
package jet.rptservice.design;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.ActionResult;
import jet.reportLogic.service.ActionTool;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.IBusinessValue;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;
import java.util.Enumeration;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptSectionPagePanel;
import jet.report.filter.convert.CvJetExpression;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.IBusinessActionValueInfo;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.controls.JetContainable;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.universe.businesslogic.BLNode;
import guitools.toolkit.Unit;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.naming.EnumerationConstant;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.SetDataSetFilterActionBuilder;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.util.IntVector;
import chart.ChartDefinition;
import jet.connect.DbValue;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptPageEnd;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.navigation.JetRptNavigation;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.TabularLogic;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import chart.properties.ChartPlatformProperties;
import java.util.Map;
import jet.Env;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateSectionObjActionBuilder;
import jet.reportLogic.builder.EditPropertyActionBuilder;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.util.JStringToolKit;
import jet.connect.DbColDesc;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.util.ReportFormat;
import jet.controls.JetReference;
import jet.report.JetRptRefParameterField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableInfo;
import jet.report.ole.JetRptOLEObject;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import com.mirevo.dataservice.expression.tuple.MultiLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.AndImpl;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.JetRptFilterControl;
import jet.reportLogic.builder.CreateFilterControlActionBuilder;
import jet.reportLogic.builder.CreateNavigationActionBuilder;
import jet.reportLogic.builder.CreateParamFormActionBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRInvalidActionException;

/**
 * Fields view, am, rptViewCenter and props are read by execute() and by every handler, so the
 * subclass hooks must fill them before collectActionResults runs. The constructor sets only actionParam
 * and props.
 */
public abstract class AbstractActionExecutor{
	protected static final int BUSINESS_LOGIC = 1;
	protected static final int BUSINESS_VIEW = 2;

	/**
	 * Supplies the operation code, the restart-undo-redo flag and, for code 125, the list of
	 * sub-action parameters under "sub_action_params".
	 */
	protected ActionParameter actionParam = null;
    /**
     * Components are found by name in view, but most edits are applied to report; the property
     * edit in getCSSFileName is the one call here that is given view.
     */
    protected ActionManagerForService am = null;

	/**
	 * Passed through to the services; saveReportSet also reads its browse filters and sort
	 * containers.
	 */
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Starts as actionParam's properties. During a multi-part action collectActionResults replaces it
	 * with each sub-action's params before dispatch, so handlers always read the params of the
	 * step being run, and after the loop it holds the last step's params.
	 */
	protected Hashtable props = null;	

	/**
	 * report is the target passed to every service call, while view is the object in which names
	 * are resolved and the Scope for data-element lookup is built.
	 */
	protected JetRptReport report = null;
    /**
     * Names given in props are resolved in view, while the edit and insert services are always
     * handed report.
     */
    protected JetRptReport view = null;
	/**
	 * Passed through to createTable, where value 1 tightens reuse: the current data set must be
	 * bound to exactly one data container, and any other candidate must have none.
	 */
	protected int actionEnv = 0;
	/**
	 * Set by backupEnvironment to a cloneIt() copy of rptViewCenter's root data container, taken
	 * after prepareLocalEnv has run.
	 */
	protected DataContainerNode dcNodeRoot;
	/**
	 * Set by backupEnvironment to a Hashtable.clone() of the mapping fields. That clone is
	 * shallow: the table is new, but its keys and values are the same objects.
	 */
	protected Hashtable htMFC;
	/**
	 * Maps each data set name to the BackupDataSetInfo built from its data set center, filled by
	 * backupEnvironment through getBackupDataSetInfo.
	 */
	protected HashMap hmDataSetInfo;
    /**
     * Maps a drill layer index (Integer) to its DbValueComparer; getBusinessView writes to it, so
     * it must be created before that method is called.
     */
    protected Hashtable valueInfoForDrillPath = null;
	
	/**
	 * These service objects are static, so every executor instance shares them.
	 * setActionGroups(Vector) resets the action group of all of them except createObjectService at the
	 * start of each run.
	 */
	private static CreateObjectService createObjectService = null;	
    /**
     * Static edit services shared by every executor instance, used by almost every method here;
     * they start as null and are never assigned in this class.
     */
    protected static EditObjectService editService = null;
    /**
     * Static insert service shared by every instance; the OLE insert and replace paths and the
     * data set addition in getCSSFileName dereference it, so it must be non-null before they run.
     */
    private static InsertObjectService insertObjectService = null;
	/**
	 * Static remove service used by currentRowBlockIndex to detach components before they are
	 * inserted again.
	 */
	private static RemoveObjectService removeObjectService = null;

	/**
	 * Static; getBlName uses it to change the properties, and when needed the render types, of
	 * fields already in a table cell.
	 */
	protected static EditObjectPropertyService editPropService = null;
	
	private static int QOIV = 0;
	
	static {
		// Runs once, when the class is loaded, so the services exist before any executor is built.
		createObjectService = new CreateObjectService();
		editService = new EditObjectService();
		insertObjectService = new InsertObjectService();
		removeObjectService = new RemoveObjectService();
		editPropService = new EditObjectPropertyService();
	}
		
	/**
	 * Creates the executor for the given action parameter.
	 * 
	 * @param actionParam The parameter of the action.
	 */
	protected AbstractActionExecutor(ActionParameter actionParam){
		// actionParam must be non-null, because getProperties() is called on it straight away to
		// fill props.
		this.actionParam = actionParam;
		props = this.actionParam.getProperties();
	}

	/**
	 * Order matters here: the environment is prepared, the actions are run, the result is built
	 * while rptViewCenter still holds the report and view names, and only then is the environment
	 * cleaned up, before afterAction gets the report-set result.
	 */
	public AbstractActionRst execute () throws ConditionException,
		ActionException, JRScheduleException{
		Vector resultInfo;
        AbstractActionRst rst;
        
		actionParam.getOp();		
		/** initial methods (prepare fields) */
		beforeAction();
		
		resultInfo = null;
		// Only a JRSInvalidParameterException (runOperation throws it for an unknown operation code)
		// triggers cleanUpEnvironment before the rethrow. ConditionException, ActionException and
		// other JRScheduleException failures leave this method without that call.
		try{
			resultInfo = collectActionResults();
		}
		catch (JRSInvalidParameterException ex){
			cleanUpEnvironment();
			throw ex;
		}
		// A null result becomes an empty Vector, so the trace and genActionRst always get a list,
		// even from a handler that reports nothing.
		if (resultInfo == null){
			resultInfo = new Vector ();
		}
		/** save the report template when the saveTemplate system property is "true" */
		if ((System.getProperty("saveTemplate") != null) && System.getProperty("saveTemplate").equals("true")){
			saveReportSet ();
		}
		
		// Logged at trace level 6 with the merged result list.
		JRLog.trace(6, "after do action on template, return: " + resultInfo);
        		
		/** generate result */
		rst = genActionRst(resultInfo, rptViewCenter.getRptName(), rptViewCenter.getViewName());
		cleanUpEnvironment();
		// afterAction gets only the ReportSetActionResult part of the built result, and gets it
		// after the local environment has been cleaned up.
		afterAction (rst.getReportSetActionResult());	   
		return rst;
	}
	
    /**
     * Declared for subclasses. The BUSINESS_LOGIC (1) and BUSINESS_VIEW (2) constants are the
     * values this class defines for this kind of type.
     */
    protected abstract int getBusinessType();
	
	protected abstract void beforeAction ();
	
	protected abstract void afterAction (ReportSetActionResult rst) throws JRScheduleException;
	
	protected abstract JetUUniverse getUniverse();
	
	/**
	 * Obtain the info center provider of the action.
	 * 
	 * @return InfoCenterProvider
	 */
	protected abstract InfoCenterProvider getActionInfoCenterProvider (); 	
		
	/**	 
	 * Generate final result.	
	 */
	abstract public ActionResult [] genFinalActionResults (String rptName, 
			String viewName, DataContainerActionResult dataContainerActionResults [],
			DataSetActionResult dataSetActionResult []) throws JRScheduleException;
	
	/**
	 * Turns the merged list of ActionResultInfo objects from collectActionResults into the executor's
	 * result. The list is never null here.
	 */
	abstract protected AbstractActionRst genActionRst (List resultInfo, String rptName, 
			String viewName) throws JRScheduleException;
		
	/**
	 * Prepare local Report and view.
	 * Derived class implement this method.
	 */	
    protected abstract void prepareLocalEnv ();
    
    /**
     * Called on the normal path of execute() and on the invalid-parameter failure path.
     */
    protected abstract void cleanUpEnvironment();
    
    /**
     * Order matters: the data set info is saved before prepareLocalEnv runs. The snapshots of the
     * root data container and the mapping fields are taken after it, so rptViewCenter must be
     * usable by then.
     */
    protected void backupEnvironment (InfoCenterProvider iProvider){
    	/** save data set info here */
    	hmDataSetInfo = getBackupDataSetInfo (iProvider);
    	prepareLocalEnv();
    	dcNodeRoot = rptViewCenter.getRootDataContainer().cloneIt();
    	htMFC = (Hashtable)rptViewCenter.getMappingFields().clone();
    }
    
    /**
     * Builds one BackupDataSetInfo for each data set name from the report-set center, keyed by
     * that name. If a name appears twice, the later entry replaces the earlier one in the map.
     */
    protected HashMap getBackupDataSetInfo (InfoCenterProvider iProvider){
    	/** save data set info here */
		HashMap hmDataSetInfo = new HashMap ();
    	String [] dataSetNames = iProvider.getRptSetCenter().getDataSetNames();
    	IDataSetCenter iDSCenter;
    	BackupDataSetInfo backupDSInfo;
    	
    	for (int ii=0; ii<dataSetNames.length; ii++){
    		iDSCenter = iProvider.getDataSetCenter(dataSetNames [ii]);
    		backupDSInfo = new BackupDataSetInfo (iDSCenter);
    		hmDataSetInfo.put (dataSetNames [ii], backupDSInfo);
    	}
		return hmDataSetInfo;
    }
    
	/**
	 * Clears the data set center for every name in the report set. If the name array is null,
	 * nothing is cleared.
	 */
	protected void clearDataSetCenters (InfoCenterProvider iProvider){
    	IDataSetCenter iDataSetCenter;
		
    	String [] dataSetNames = iProvider.getRptSetCenter().getDataSetNames();
    	if (dataSetNames != null) {
	    	for (int ii=0; ii<dataSetNames.length; ii++){
	    		iDataSetCenter = iProvider.getDataSetCenter(dataSetNames [ii]);
	    		iDataSetCenter.clear();
	    	}
    	}
    }
    
    /**
     * Indexes results by getObjectName(). For a null or empty array it returns an empty table. A
     * later entry with the same name replaces an earlier one here; to merge instead, use
     * putDataSetActionRst.
     */
    protected Hashtable dataSetActionRstToHash (DataSetActionResult dataSetAR []){
    	Hashtable htDSAR = new Hashtable ();
    	
    	if ((dataSetAR != null) && (dataSetAR.length > 0)){
    		for (int ii=0; ii<dataSetAR.length; ii++){
    			htDSAR.put (dataSetAR [ii].getObjectName(), dataSetAR [ii]);    			
    		}
    	}    	
    	return htDSAR;
    }
    
    /**
     * Merges into any result already stored under the same data set name, so the table keeps one
     * entry per name. Example: the table holds result A for "ds1" and newDataSetAR is B for "ds1",
     * so A.merge(B) runs and A stays the stored value; B for "ds2" is simply added.
     */
    protected void putDataSetActionRst (Hashtable htDSAR, DataSetActionResult newDataSetAR){
    	String dataSetName = newDataSetAR.getObjectName();
    	    	
    	if (htDSAR.containsKey(dataSetName)){
    		DataSetActionResult dsAR = (DataSetActionResult)htDSAR.get(dataSetName);
    		dsAR.merge(newDataSetAR);    	
    	}
    	else {
    		htDSAR.put(dataSetName, newDataSetAR); 
    	}
    }    
    
    /**
     * Collect all changed information from the operations of the ActionType
     *
     * @return Collect action result (as a Vector)
     */
    private Vector collectActionResults () throws ConditionException,
            ActionException, JRScheduleException {
        int operation = 0;
        int subAction = 0;
        List sub_param_list = null;
        IActionParameter tempAP = null;
        Vector resultInfoTotal = new Vector();
        Vector result = null;
        
        // Before any dispatch, setActionGroups(new Vector()) gives the shared services one new, empty
        // action group for this whole run, so every sub-action of a multi-part action records into
        // the same group.
        operation = actionParam.getOp();
        
        /** prepare fields */
        setActionGroups (new Vector());
        /** 125: multi-part action, each sub action is dispatched in turn */
        if (operation == 125) {
            // For code 125 the properties must hold a List of IActionParameter under
            // "sub_action_params"; each entry is run in list order.
            sub_param_list = (List) actionParam.getProperties().get("sub_action_params");
            for (subAction = 0; subAction < sub_param_list.size(); subAction++) {
                tempAP = (IActionParameter) sub_param_list.get(subAction);
                /** set currect props */
                props = tempAP.getParams(); 
                // Each sub-action's own op code goes through runOperation. runOperation has no case for 125, so a
                // nested multi-part action ends in its default branch and throws
                // JRSInvalidParameterException.
                result = runOperation(tempAP.getOp());
                // Folds each sub-result into the running total, so later sub-actions' result info
                // is merged with earlier ones rather than simply listed after them.
                resultInfoTotal = this.mergeResults(resultInfoTotal, result);
               
            }
            // The restart-undo-redo flag is only checked on the multi-part path, and
            // am.clearStack() runs only after all sub-actions have succeeded.
            if (actionParam.isRestartUndoRedo()) {
                am.clearStack();
            }
        } else {
            // A single action is dispatched directly, and its Vector is returned without merging.
            resultInfoTotal = runOperation(operation);            
        }
        
        return resultInfoTotal;
    }
    
    /**
     * Append one vector list into another.
     *
     * @param v1 vector 1
     * @param v2 vector 2
     * @return merged vector
     */
    private Vector mergeResults(Vector v1, Vector v2) {
        
        // Cases: a null v1 becomes a new Vector; a null or empty v2 returns v1 unchanged; an empty
        // v1 copies all of v2; otherwise each element of v2 is merged into v1 through
        // ActionTool.mergeResultInfo. Example: sub-results [a,b] then [c] give v1=[a,b] first, and
        // then c is merged into it. Elements of v2 must be ActionResultInfo.
        int i = 0;
        
        if (v1 == null) {
            v1 = new Vector();
        }
        if (v2 == null || v2.size() == 0) {
            return v1;
        }
        
        if (v1.size() == 0) {
            v1.addAll(v2);
            
        } else {
            for (i = 0; i < v2.size(); i++) {
                ActionTool.mergeResultInfo (v1, (ActionResultInfo)v2.get(i));
            }
        }
      
        return v1;
    }
    
    
    /**
     * Hands the same Vector to all four services, so their edits are collected in one shared
     * action group.
     */
    private void setActionGroups(Vector v) {
        
        editService.setActionGroup(v);
        insertObjectService.setActionGroup(v);
        removeObjectService.setActionGroup(v);
        editPropService.setActionGroup(v);        
    }    
    
    /**
     * Collect the corresponding actions.
     *
     * @param operation The operation type.
     */
    private Vector runOperation(int operation) throws ConditionException,
            ActionException, JRScheduleException {
        
        // Maps each operation code to one handler. Several codes share a handler: for example 9,
        // 10, 47 and 48 all go to fontSize(), and 104 and 129 both go to genActionRst(). Any code
        // without a case ends in the default branch.
        java.util.Vector resultInfo = null;
                
        switch (operation ) {
        case 0:
        	resultInfo = this.undo();
        	break;
        case 1:
        	resultInfo = this.redo();
        	break;
        case 9:
        case 10:
        case 47:
        case 48:
        	resultInfo = this.fontSize();
        	break;
        case 11:
        	resultInfo = this.fieldType();
        	break;
        case 22:
            resultInfo = this.moveTableColumn();
            break;
        case 23:
        	resultInfo = this.pivotCrossTab();
        	break;
        case 24: 
        	resultInfo = this.insertCTAggregations();
        	break;
        case 25:
        	resultInfo = this.cloneIt();
        	break;
        case 26:
        	resultInfo = this.compareTo();
        	break;
        case 27:
        	resultInfo = this.compressExpression();
        	break;
        case 31:
        case 32:
        case 33:
        	resultInfo = this.format();
        	break;
        case 34:
        case 35:
        case 36:
        	resultInfo = this.drillToOther();
        	break;
        case 37:
        case 38:
        case 39:
        	resultInfo = this.drillColumnToOther();
        	break;
        case 40:
        case 41:
        case 42:
        	resultInfo = this.moveOrPivotCTColumns();
        	break;
        case 43:
        	resultInfo = this.reset();
        	break;
        case 50:
        	resultInfo = this.pivotGroups();
        	break;
        case 51:
        	resultInfo = this.pivotTableGroups();
        	break;
        case 52:
        	resultInfo = this.addGroupField();
        	break;
        case 53:
        	resultInfo = this.createTextField();
        	break;       
        case 54:
        	resultInfo = this.currentBlockIndex();
        	break;       
        case 55: 
        	resultInfo = this.currentColBlockIndex();
        	break;      
        case 56:
        	resultInfo = this.currentRowBlockIndex();
        	break;
        case 57:
        	resultInfo = this.cvExpression();
        	break;
        case 58:
        	resultInfo = this.cvIExpresstion();
        	break;
        case 61:
            resultInfo = this.convertPixelToUnit();
            break;
        case 62:
            resultInfo = this.convertToChart();
            break;
        case 63:
        	resultInfo = this.convertToCorsstable();
            break;
        case 64:
            resultInfo = this.convertUnitToPixel();
            break;
        case 65:
        	resultInfo = this.addDataSet();
            break;
        case 66:
        	resultInfo = this.addElement();
            break;
        case 67:
        	resultInfo = this.createBinaryConditionExp();
        	break;
        case 68:
        	resultInfo = this.createBinaryLogicOp();
        	break;
        case 69:
        	resultInfo = this.addGroupPanel();
        	break;
        case 70:
        	resultInfo = this.afterAction();
        	break;
        case 71:
        	resultInfo = this.afterNewTree();
        	break; 
        case 72:
        	resultInfo = this.editGroupPanelSelection();
        	break;
        case 73:
        	resultInfo = this.formatChart();
        	break;
        case 74:
        	resultInfo = this.columnName();
        	break;
        case 75:
        	resultInfo = this.createConstant();
        	break;
        case 76:
        	resultInfo = this.createTabula();
        	break;
        case 77:
        	resultInfo = this.dataInherit ();
        	break;
        case 82:
        	resultInfo = this.displayName();
        	break;
        case 83:
        	resultInfo = this.getBasicComponentLogic();
        	break;
        case 84:
        	resultInfo = this.doAction();
        	break;
        case 85:
        	resultInfo = this.drillCTColumnToOther();
        	break;
        case 87:
        	resultInfo = this.LinkToDetail();
        	break;
        case 88:
        	resultInfo = this.changeRptStyle();
        	break;
        case 89:
        	resultInfo = this.dataSet();
        	break;
        case 90:
        	resultInfo = this.dcNodeRoot();
        	break;
        case 91:
            resultInfo = this.deepDupWithName();
            break;
        case 92:
        	resultInfo = this.getBasedFieldName();
        	break;
        case 93:
        	resultInfo = this.drillGroupToOther();
        	break;
        case 94:
        	resultInfo = this.drillToDetail();
        	break;
        case 95:
        	resultInfo = this.insertCrosstab();
        	break;      	
        case 96:
        	resultInfo = this.insertSectionObject();
        	break;
        case 97:
        	resultInfo = this.formatChartPlatform();
        	break;
        case 98: 
            resultInfo = this.getBlName();
            break;
        case 99:
        	resultInfo = this.getBrowseFilters();
        	break;
        case 100:
        	resultInfo = this.getBusinessLogic();
        	break;
        case 101:
        	resultInfo = this.getBuildInFilterCtrlContainer();
        	break;
        case 102:
        	resultInfo = this.getBusinessView();
        	break;
        case 103:
        	resultInfo = this.getCSSFileName();
        	break;
        case 104:
        case 129:
        	resultInfo = this.genActionRst();
        	break;
        case 105:
            resultInfo = this.getAggFunction();
            break;        
        case 106:
        	resultInfo = this.getCategoryGropInfo ();
        	break;
        case 107:
        	resultInfo = this.getChartComponentLogic();
        	break;
        case 112:
        	resultInfo = this.getChildren();
        	break;
        case 113:
        	resultInfo = this.getChartPlatformProperties();
        	break;
        case 114:
        	resultInfo = this.getClearFCNames();
        	break;
        case 115:
        	resultInfo = this.fontName();
        	break;
        case 116:
        	resultInfo = this.getColDesc();
        	break;
        case 117:
        	resultInfo = this.getColDescForType();
        	break;
        case 118:   
        	resultInfo = this.createBinaryConditionOp();
        	break;        
        case 119:
        	resultInfo = this.getColumnFldInfos();
        	break;
        case 120:
        	resultInfo = this.getControlObjectLogic();
        	break;
        case 121:
        	resultInfo = this.getColumNum();
        	break;
        case 122:
        	resultInfo = this.getCurrentRender();
        	break;
        case 124:
        	resultInfo = this.getCurrentUniverse();
        	break;
        case 126:
        	resultInfo = this.getDataContainers();
        	break;
        case 127:
        	resultInfo = this.getDataSet();
        	break;
        case 128: 
        	resultInfo = this.getDataSetCenter();
        	break; 
        case 130:
        	resultInfo = this.getDataSetIds();
        	break;
        case 131:
        	resultInfo = this.getDataSetLogic();
        	break;
        case 132:
        	resultInfo = this.getDataSetNames();
        	break;
        case 133:
        	resultInfo = this.getDataSqlType();
        	break;
        case 134:
        	resultInfo = this.getDatabase();
        	break;
        case 135:
        	resultInfo = this.getDataContainer();
        	break;  
        case 136:
        	resultInfo = this.getDataContainerType();
        	break;
        case 138:
        	resultInfo = this.getDefaultFormat();
        	break;
        default: 
        	// Unknown codes, 125 among them, fail with error code 250020, and the operation number
        	// boxed as the single message argument.
        	throw new JRSInvalidParameterException (
        			250020, 
					new Object [] {new Integer(operation)}, null);
        } // end of switch
    
        return resultInfo;
    }
    /**
     * Returns obj itself if it is a JetRptNewTable. Otherwise it climbs getParent() to the nearest
     * JetRptNewTable ancestor, or returns null if there is none. obj must be non-null, and each
     * parent must be a JetRptObject because of the cast.
     */
    private JetRptNewTable VAlignment(JetRptObject obj){
		if(obj instanceof JetRptNewTable){
			return (JetRptNewTable)obj;
		}
    	JetRptObject parent = (JetRptObject)obj.getParent();
		while(parent != null){
			if(parent instanceof JetRptNewTable){
				return (JetRptNewTable)parent;
			}
			parent = (JetRptObject)parent.getParent();
		}
		return null;
	}
    /**
     * Same climb as VAlignment, but it stops at the nearest JetRptSectionObject, obj included.
     */
    private JetRptSectionObject actionEnv(JetRptObject obj){
		if( obj instanceof JetRptSectionObject ){
			return (JetRptSectionObject)obj;
		}else{
			JetRptObject parent = (JetRptObject)obj.getParent();
			while(parent != null){
				if(parent instanceof JetRptSectionObject){
					return (JetRptSectionObject)parent;						
				}
				parent = (JetRptObject)parent.getParent();
			}
			return null;
		}		
	}
    /**
     * Same climb, but it stops at the nearest JetRptTabular, obj included; it returns null at the
     * root.
     */
    private JetRptTabular actionParam(JetRptObject obj){
		if( obj instanceof JetRptTabular ){
			return (JetRptTabular)obj;
		}else{
			JetRptObject parent = (JetRptObject)obj.getParent();
			while(parent != null){
				if(parent instanceof JetRptTabular){
					return (JetRptTabular)parent;						
				}
				parent = (JetRptObject)parent.getParent();
			}			
		}
		return null;		
	}
    /**
     * Same climb, but it stops at the nearest JetRptCTCrossTab, obj included; it returns null at
     * the root.
     */
    private JetRptCTCrossTab add(JetRptObject obj){
		if( obj instanceof JetRptCTCrossTab ){
			return (JetRptCTCrossTab)obj;
		}else{
			JetRptObject parent = (JetRptObject)obj.getParent();
			while(parent != null){
				if(parent instanceof JetRptCTCrossTab){
					return (JetRptCTCrossTab)parent;						
				}
				parent = (JetRptObject)parent.getParent();
			}			
		}
		return null;
	}
    /**
     * Turns each IBusinessValue into a DbValueComparer with its qualified name as column, operator
     * 0 and its value, keeping list order. A null list gives null and an empty list gives an empty
     * ArrayList.
     */
    private List addAll(List implValues) {
    	if (implValues == null) return null;
    	ArrayList vcs = new ArrayList();
    	for (Iterator iter = implValues.iterator(); iter.hasNext();) {
			IBusinessValue implValue = (IBusinessValue) iter.next();    	
			DbValueComparer vc = new DbValueComparer();
			vc.columnName = implValue.getQualifyName();
			vc.operator = 0;
			vc.value = implValue.getValue();
	    	vcs.add(vc);
		}
    	return vcs;
    }
    
    
    
	/**
	 * Applies group and sort settings to the JetRptGroupPanel named by comp_name in view, through
	 * editPropService. Every inspect flag is FALSE, so all values are stored as given.
	 */
	private Vector addDataSet() throws JRScheduleException {
		//addDataSet
		String applyName = (String) props.get("comp_name");//get the componentName
		String groupby_sort_type = (String) props.get("groupby_sort_type");
		String[] fieldName=(String[])props.get("field_name");
		String[] sort_type=(String[])props.get("sort_type");//get the sort fields and each responding method
		
		JetRptGroupPanel group_panel = (JetRptGroupPanel) view.nameToObject(applyName);//obtain the componect by the name
		
		Hashtable htProps = new Hashtable();
		Hashtable inspectMap = new Hashtable();
		
		// A groupby sort type sets groupOrder and sets groupType to "0".
		if(groupby_sort_type!=null){//set the group order and group type from the given sort type
			htProps.put(group_panel.groupOrder.getName(), groupby_sort_type);
			inspectMap.put(group_panel.groupOrder.getName(), Boolean.FALSE);
				
			htProps.put(group_panel.groupType.getName(), String.valueOf(0));
			inspectMap.put(group_panel.groupType.getName(), Boolean.FALSE);
		}
		Vector vValue=new Vector();
		Vector vSorttype=new Vector();
		// sort_type must have at least as many entries as field_name, because they are paired by
		// index. Example: field_name {"A","B"} with sort_type {"x","y"} gives sortBy [A,B] and
		// sortOrder [x,y].
		for(int i=0;fieldName!=null && i<fieldName.length;i++){
			vValue.addElement(fieldName[i]);
			vSorttype.addElement(sort_type[i]);
		}
		// When field_name is present, groupType is rewritten to "1", so it wins over the "0" set
		// by groupby_sort_type. An empty but non-null array still sets empty sortBy and sortOrder
		// vectors and groupType "1".
		if( fieldName != null ){
			
			htProps.put(group_panel.sortBy.getName(), vValue);
			inspectMap.put(group_panel.sortBy.getName(),Boolean.FALSE );

			htProps.put(group_panel.sortOrder.getName(), vSorttype);
			inspectMap.put(group_panel.sortOrder.getName(),Boolean.FALSE );

			htProps.put(group_panel.groupType.getName(), String
					.valueOf(1));
			inspectMap.put(group_panel.groupType.getName(), Boolean.FALSE);
		}
		
		return editPropService.editObjectProperties(am, view, group_panel, htProps, inspectMap, rptViewCenter);
	}
	
	//addElement
	private Vector addElement() throws JRScheduleException {
		String applyName = (String) props.get("comp_name");//get the componentName
		String[] fieldName=(String[])props.get("field_name");
		String[] sort_type=(String[])props.get("sort_type");//get the sort fields and each responding method
		
		JetRptSectionObject section = (JetRptSectionObject) view.nameToObject(applyName);
		
		Hashtable htProps = new Hashtable();
		Hashtable inspectMap = new Hashtable();
		Vector vValue=new Vector();
		Vector vSorttype=new Vector();
		for(int i=0;fieldName!=null && i<fieldName.length;i++){
			vValue.addElement(fieldName[i]);
			vSorttype.addElement(sort_type[i]);
		}
		if( fieldName != null ){			
			htProps.put(section.sortBy.getName(), vValue);
			inspectMap.put(section.sortBy.getName(),Boolean.FALSE );

			htProps.put(section.sortOrder.getName(), vSorttype);
			inspectMap.put(section.sortOrder.getName(),Boolean.FALSE );
		}
		
		return editPropService.editObjectProperties(am, view, section, htProps, inspectMap, rptViewCenter);
	}	
	
	//addGroupPanel
	private Vector addGroupPanel() throws JRScheduleException {
		
		String applyName = (String) props.get("comp_name");//get the componentName
		String[] fieldName=(String[])props.get("field_name");
		String[] sort_type=(String[])props.get("sort_type");//get the sort fields and each responding method
		
		JetRptNewTable table = (JetRptNewTable) view.nameToObject(applyName);
		
		Hashtable htProps = new Hashtable();
		Hashtable inspectMap = new Hashtable();
		Vector vValue=new Vector();
		Vector vSorttype=new Vector();
		for(int i=0;fieldName!=null && i<fieldName.length;i++){
			vValue.addElement(fieldName[i]);
			vSorttype.addElement(sort_type[i]);
		}
		if( fieldName != null ){			
			htProps.put(table.sortBy.getName(), vValue);
			inspectMap.put(table.sortBy.getName(),Boolean.FALSE );

			htProps.put(table.sortOrder.getName(), vSorttype);
			inspectMap.put(table.sortOrder.getName(),Boolean.FALSE );
		}
		
		return editPropService.editObjectProperties(am, view, table, htProps, inspectMap, rptViewCenter);
	}

	//afterAction
	private Vector afterAction() throws JRScheduleException {
		String applyName = (String) props.get("comp_name");//get component name
		String selectType = (String) props.get("select_type");//get the type of selecting
		String startPosision=(String) props.get("start_position");//get the sign of start position of selection
		String str = (String) props.get("value");//get value of selection
		
		JetRptSectionObject section = (JetRptSectionObject) view.nameToObject(applyName);
		int value = -1;
		int isinspValue = 0;		
		if( str != null ){
			// The parse only decides the branch below: a value that is not an integer is treated
			// as an inspect value.
			try{
				value = Integer.parseInt(str);
			}catch( NumberFormatException ex ){
				isinspValue = 1;
			}
		}	
		
		Hashtable htProps = new Hashtable();
		Hashtable inspectMap = new Hashtable();
	
	
			// select_type is stored unconditionally, and Hashtable rejects null values, so the
			// property must be present.
			htProps.put(section.selectType.getName(), selectType);
			inspectMap.put(section.selectType.getName(),Boolean.FALSE );
		if(startPosision!=null){
			htProps.put(section.selectStartPosition.getName(), startPosision);
			// The start position's inspect flag comes from selectStartPosition.isChangeByOther(),
			// not a fixed FALSE.
			inspectMap.put(section.selectStartPosition.getName(),section.selectStartPosition.isChangeByOther() );
		}
		
		// Three cases for selectN: no value stores "-1"; a value that is not an integer, such as
		// "abc", stores selectN's inspect value with flag TRUE; an integer such as "10" stores the
		// string "10" with flag FALSE.
		if( str == null ){
			htProps.put(section.selectN.getName(), "-1");
			inspectMap.put(section.selectN.getName(),Boolean.FALSE );
	    }else if( isinspValue != 0 ){
			htProps.put(section.selectN.getName(), section.selectN.getInspValue());
			inspectMap.put(section.selectN.getName(),Boolean.TRUE );			
		}else{		    	
			htProps.put(section.selectN.getName(),str );
			inspectMap.put(section.selectN.getName(),Boolean.FALSE );
	    }
		
		return editPropService.editObjectProperties(am, view, section, htProps, inspectMap, rptViewCenter);
	}
	
	//afterNewTree
	private Vector afterNewTree() throws JRScheduleException {
		String applyName = (String) props.get("comp_name");//get the name of the component
		String selectType = (String) props.get("select_type");//get the type of the selection
		String startPosision=(String) props.get("start_position");//get the sign of the start position of the selection
		String str = (String) props.get("value");//get the value of the selection
		
		JetRptNewTable table = (JetRptNewTable) view.nameToObject(applyName);
		int value = -1;
		int isinspValue = 0;
		
		if( str != null ){
			try{
				value = Integer.parseInt(str);
			}catch( NumberFormatException ex ){
				isinspValue = 1;
			}
		}	
		
		Hashtable htProps = new Hashtable();
		Hashtable inspectMap = new Hashtable();
	
	
			// As in afterAction(), select_type must be non-null, since Hashtable.put rejects null
			// values.
			htProps.put(table.selectType.getName(), selectType);
			inspectMap.put(table.selectType.getName(),Boolean.FALSE );
		if(startPosision!=null){
			htProps.put(table.selectStartPosition.getName(), startPosision);
			inspectMap.put(table.selectStartPosition.getName(),table.selectStartPosition.isChangeByOther() );
		}
		
		// Same three cases for selectN: absent gives "-1"; a value that is not an integer gives
		// the table's inspect value, flagged TRUE; an integer string is stored unchanged, flagged
		// FALSE.
		if( str == null ){
			htProps.put(table.selectN.getName(), "-1");
			inspectMap.put(table.selectN.getName(),Boolean.FALSE );
	    }else if( isinspValue != 0 ){
			htProps.put(table.selectN.getName(), table.selectN.getInspValue());
			inspectMap.put(table.selectN.getName(),Boolean.TRUE );			
		}else{		    	
			htProps.put(table.selectN.getName(),str );
			inspectMap.put(table.selectN.getName(),Boolean.FALSE );
	    }
		
		return editPropService.editObjectProperties(am, view, table, htProps, inspectMap, rptViewCenter);
	}


	/**
	 * Service instances are static, so every executor in the process shares them and they must be
	 * assigned before any action method runs.
	 */
	private static CreateObjectService createService = createObjectService;

	private static InsertObjectService insertService = insertObjectService;

	/**
	 * Changes a group panel's top-N style selection. value decides selectN: null gives "-1"; "5"
	 * gives "5" with its changed flag false; a non-numeric value such as "abc" keeps the panel's
	 * current inspector value and flags it changed. groupType is always written as "1", and
	 * select_start_position is only written when present.
	 */
	private Vector editGroupPanelSelection() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String selectType = (String) props.get("select_type");
		String startPosition = (String) props.get("start_position");
		String value = (String) props.get("value");

		JetRptGroupPanel panel = (JetRptGroupPanel) view
				.nameToObject(compName);

		// Receives the parsed number, but only the parse outcome (isChanged) affects what gets
		// written.
		int startPos = -1;
		boolean isChanged = false;
		if (value != null) {
			try {
				startPos = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				isChanged = true;
			}
		}
		Hashtable prop2Value = new Hashtable();
		Hashtable property2Changed = new Hashtable();
		prop2Value.put(panel.selectType.getName(), selectType);
		property2Changed.put(panel.selectType.getName(), new Boolean(false));
		if (startPosition != null) {
			prop2Value.put(panel.selectStartPosition.getName(),
					startPosition);
			property2Changed.put(panel.selectStartPosition.getName(),
					new Boolean(panel.selectStartPosition
							.isChangeByOther()));
		}
		if (value == null) {
			prop2Value.put(panel.selectN.getName(), "-1");
			property2Changed.put(panel.selectN.getName(), new Boolean(
					false));
		} else {
			if (isChanged) {
				prop2Value.put(panel.selectN.getName(), panel.selectN
						.getInspValue());
				property2Changed.put(panel.selectN.getName(), new Boolean(
						true));
			} else {
				prop2Value.put(panel.selectN.getName(), value);
				property2Changed.put(panel.selectN.getName(), new Boolean(
						false));
			}
		}
		prop2Value.put(panel.groupType.getName(), String
				.valueOf(1));
		property2Changed.put(panel.groupType.getName(), new Boolean(false));

		// The service receives the new values and the per-property changed flags as parallel
		// tables keyed by property name.
		Vector result = editPropService.editObjectProperties(am,
				view, panel, prop2Value, property2Changed, rptViewCenter);

		return result;
	}

	/**
	 * Drills from a group panel or crosstab header field to drill_destination, filtered by the
	 * values the user clicked. The data set comes from the object named in value_info, not from
	 * the drill source. It returns null when the source is neither kind of object, and nothing is
	 * edited in that case.
	 */
	private Vector drillToOther() throws ConditionException, JRScheduleException {
		String drillSource = (String) props.get("drill_source");
		String drillDestination = (String) props.get("drill_destination");
		IBusinessActionValueInfo info = (IBusinessActionValueInfo) props
				.get("value_info");
		List valueList = info.getValueList();
		List li = addAll(valueList);

		String hdInstName = null;
		JetRptObject srcObj = (JetRptObject) view.nameToObject(drillSource);
		JetRptObject refObj = (JetRptObject) view.nameToObject(info
				.getObjectName());

		DataSet ds = null;
		InfoCenterProvider provider = getActionInfoCenterProvider();
		DataSet refDS = ReportTools.getDataSet(refObj);
		IDataSetCenter dc = null;
		// A component with no data set leaves dc null, which is reported as an invalid component
		// name below.
		if (refDS != null)
			dc = provider.getDataSetCenter(refDS.getName());

		if (dc == null) {
			JRLog.error(1, "invalid component name: "
					+ info.getObjectName());
			throw new JRScheduleException(250004);
		}

		ds = dc.getDataSet();
		if (ds == null) {
			JRLog.error(1, "dataset is null: " + info.getObjectName());
			throw new JRScheduleException(250004);
		}
		// An empty value list gives a null expression, which is passed on unchanged as "no value
		// filter".
		IExpression aggExpr = getAggExpression(li, ds.getCurrentUniverse(), ds
				.getDataSourceName(), ds.getQueryName(),
				getDataResourceType(ds));
		if (srcObj instanceof JetRptGroupPanel
				|| srcObj instanceof JetRptCTHdDBField) {
			hdInstName = null;
			int grPosition = -1;

			String drillName = drillDestination;

			Object easyResult = null;
			// For a group panel, the panel's own drill filter is ANDed with the clicked-value
			// filter, so the destination keeps the constraints already in effect on the source. If
			// either side is null, only the non-null one is used.
			if (srcObj instanceof JetRptGroupPanel) {
				Vector grPanNames = groupPanelNames(ReportTools
						.getDataContainer(srcObj, true));
				grPosition = grPanNames.indexOf(srcObj.getInstName());

				JetRptDataContainer oleObject = ReportTools
						.getDataContainer(srcObj, true);
				int olePropType = ObjectLogicFactory
						.getDataContainerLogic().getDataContainerType(
								oleObject);

				JetRptDataContainer dataContainer = createOLEObject(srcObj);

				IExpression ngp = new CvJetExpression()
						.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
								.getDataContainerLogic())
								.getDrillJetFilterExpression(dataContainer));
				if (ngp != null && aggExpr != null)
					aggExpr = ExpressionToolKit
							.buildAndExpression(ngp, aggExpr);
				easyResult = editService.drillGroupToOther(am, report, srcObj,
						hdInstName, drillName, aggExpr, rptViewCenter);

			} else {

				// For a crosstab header, the header's axis (isXheader) and depth tell the service
				// which dimension level is being replaced by drillName.
				JetRptCTHdDBField dbf = ((JetRptCTHdDBField) srcObj);
				JetRptCTCrossTab ct = add((JetRptCTHdDBField) srcObj);
				Hashtable prop2Tabula = createNamingSystem(ds,
						((DataElementInfo) clearFilterCtrlSelection(ds,
								drillName)).getRefMappingName(),
						null);
				easyResult = editService.drillCTColumnToOther(am, report, ct, dbf.isXheader.get(),
						dbf.depth.get(), "", hdInstName, drillName,
						prop2Tabula, aggExpr, rptViewCenter);
			}

			return (Vector) easyResult;
		}
		return null;
	}

	/**
	 * Returns the instance names of a container's group panels in nesting order, so indexOf on the
	 * result gives a panel's level. Section objects list their panels directly, and any other
	 * container is searched with collectGroupPanels.
	 */
	private Vector groupPanelNames(JetRptDataContainer group) {
		Vector grPanNames = new Vector();
		Vector grPans = new Vector();
		if (group instanceof JetRptSectionObject)
			grPans = ((JetRptSectionObject) group).getGroupPanels();
		else
			grPans = collectGroupPanels(group);

		for (int i = 0; i < grPans.size(); i++)
			grPanNames.add(((JetRptGroupPanel) grPans.elementAt(i))
					.getInstName());
		return grPanNames;
	}

	/**
	 * Descends instead of scanning siblings. When a section page panel or group panel is met, the
	 * enumeration is replaced with that object's children, so later siblings at the old level are
	 * never visited. The result is the chain of group panels nested one inside the next, outermost
	 * first.
	 */
	private Vector collectGroupPanels(JetRptObject obj) {
		Vector v = new Vector();
		for (Enumeration e = obj.getChildren().elements(); e
				.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof JetRptSectionPagePanel) {
				obj = (JetRptObject) o;
				e = obj.getChildren().elements();
			} else if (o instanceof JetRptGroupPanel) {
				v.addElement(o);
				obj = (JetRptGroupPanel) o;
				e = obj.getChildren().elements();
			}
		}
		return v;
	}

	// Maps the data set's resource type to the expression type; -1 for any other type.
	private int getDataResourceType(DataSet dataSet) {
		int result = -1;
		switch (dataSet.getDataResourceType()) {
		case 1:
			result = 0;
			break;
		case 2:
			result = 1;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Same steps as drillToOther: the data set comes from the value_info object, the group-panel
	 * branch ANDs the panel's drill filter with the clicked-value filter, and the crosstab branch
	 * passes the header's axis and depth. It also returns null, without editing anything, for
	 * other source types.
	 */
	private Vector drillColumnToOther() throws ConditionException, JRScheduleException {
		String drillSource = (String) props.get("drill_source");
		String drillDestination = (String) props.get("drill_destination");

		IBusinessActionValueInfo info = (IBusinessActionValueInfo) props
				.get("value_info");
		List valueList = info.getValueList();
		List li = addAll(valueList);

		String hdInstName = null;
		JetRptObject drillSourceObj = (JetRptObject) view.nameToObject(drillSource);
		JetRptObject infoObj = (JetRptObject) view.nameToObject(info
				.getObjectName());

		DataSet ds = null;
		InfoCenterProvider provider = getActionInfoCenterProvider();
		DataSet refDS = ReportTools.getDataSet(infoObj);
		IDataSetCenter dc = null;
		if (refDS != null)
			dc = provider.getDataSetCenter(refDS.getName());

		if (dc == null) {
			JRLog.error(1, "invalid component name: "
					+ info.getObjectName());
			throw new JRScheduleException(250004);
		}

		ds = dc.getDataSet();
		if (ds == null) {
			JRLog.error(1, "dataset is null: " + info.getObjectName());
			throw new JRScheduleException(250004);
		}

		IExpression aggExpr = getAggExpression(li, ds.getCurrentUniverse(), ds
				.getDataSourceName(), ds.getQueryName(),
				getDataResourceType(ds));
		if (drillSourceObj instanceof JetRptGroupPanel
				|| drillSourceObj instanceof JetRptCTHdDBField) {
			hdInstName = null;
			int grPosition = -1;

			String drillName = drillDestination;

			Object easyResult = null;
			if (drillSourceObj instanceof JetRptGroupPanel) {
				Vector grPanNames = groupPanelNames(ReportTools
						.getDataContainer(drillSourceObj, true));
				grPosition = grPanNames.indexOf(drillSourceObj.getInstName());

				JetRptDataContainer oleObject = ReportTools
						.getDataContainer(drillSourceObj, true);
				
				int olePropType = ObjectLogicFactory
						.getDataContainerLogic().getDataContainerType(
								oleObject);

				JetRptDataContainer dataContainer = createOLEObject(drillSourceObj);

				IExpression ngp = new CvJetExpression()
						.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
								.getDataContainerLogic())
								.getDrillJetFilterExpression(dataContainer));

				if (ngp != null && aggExpr != null)
					aggExpr = ExpressionToolKit
							.buildAndExpression(ngp, aggExpr);
				easyResult = editService.drillGroupToOther(am, report, drillSourceObj,
						hdInstName, drillName, aggExpr, rptViewCenter);

			} else {

				JetRptCTHdDBField dbf = ((JetRptCTHdDBField) drillSourceObj);
				JetRptCTCrossTab ct = add((JetRptCTHdDBField) drillSourceObj);

				Hashtable prop2Tabula = createNamingSystem(ds,
						((DataElementInfo) clearFilterCtrlSelection(ds,
								drillName)).getRefMappingName(),
						null);
				easyResult = editService.drillCTColumnToOther(am, report, ct, dbf.isXheader.get(),
						dbf.depth.get(), "", hdInstName, drillName,
						prop2Tabula, aggExpr, rptViewCenter);
			}

			return (Vector) easyResult;
		}
		return null;
	}

	/**
	 * Drills the enclosing group panel or crosstab of the value_info object down to detail rows.
	 * Each clicked value supplies one entry in two parallel arrays, its mapping name and its
	 * qualified name, both in value-list order. An empty value list gives empty arrays and a null
	 * filter expression.
	 */
	private Vector drillToDetail() throws ConditionException, JRScheduleException {
		IBusinessActionValueInfo info = (IBusinessActionValueInfo) props
				.get("value_info");
		List valueList = info.getValueList();
		List li = addAll(valueList);

		JetRptObject refObj = (JetRptObject) view.nameToObject(info
				.getObjectName());

		DataSet ds = null;
		InfoCenterProvider provider = getActionInfoCenterProvider();
		DataSet refDS = ReportTools.getDataSet(refObj);
		IDataSetCenter dc = null;
		if (refDS != null)
			dc = provider.getDataSetCenter(refDS.getName());

		if (dc == null) {
			JRLog.error(1, "invalid component name: "
					+ info.getObjectName());
			throw new JRScheduleException(250004);
		}

		ds = dc.getDataSet();
		if (ds == null) {
			JRLog.error(1, "dataset is null: " + info.getObjectName());
			throw new JRScheduleException(250004);
		}

		IExpression aggExpr = getAggExpression(li, ds.getCurrentUniverse(), ds
				.getDataSourceName(), ds.getQueryName(),
				getDataResourceType(ds));
		String[] defName = new String[valueList.size()];
		String[] aliasName = new String[valueList.size()];
		for (int i = 0; i < valueList.size(); ++i) {
			IBusinessValue lvi = (IBusinessValue) valueList.get(i);
			defName[i] = lvi.getMappingName();
			aliasName[i] = lvi.getQualifyName();
		}

		// Walk up to the enclosing group panel or crosstab.
		JetRptObject drilledObj = refObj;
		// Starts at refObj itself, so a group panel or crosstab named directly is drilled without
		// climbing.
		while (!((drilledObj instanceof JetRptGroupPanel) || (drilledObj instanceof JetRptCTCrossTab)))
			drilledObj = (JetRptObject) drilledObj.getParent();

		// An empty array is passed for the third name list, so only the default and alias names
		// describe the detail fields.
		Vector easyResult = editService.drillToDetail(am, 
				report, drilledObj, new String[0],
				defName, aliasName, aggExpr, rptViewCenter);

		return easyResult;
	}

	/**
	 * Returns null for an empty list so callers can skip combining filters; otherwise the values
	 * are turned into one expression against the data set's universe, data source, query and
	 * mapped resource type.
	 */
	private IExpression getAggExpression(List valueList,
			JetUUniverse ub, String dse, String ds, int type) throws ConditionException, JRScheduleException {
		if (valueList.size() <= 0)
			return null;
		return ReportTools.getExpression(null,valueList, ub, dse, ds, type);
	}

	/**
	 * Moves or pivots crosstab header fields named in dimensions. The first field's axis decides
	 * the operation: a column header dropped on "column" moves columns, a row header dropped on a
	 * row moves rows, and any mismatch pivots the fields to the other axis at position_index. An
	 * empty dimensions vector returns null without any edit.
	 */
	private Vector moveOrPivotCTColumns() throws JRScheduleException {
		String compName = (String) props.get("comp_name");

		Vector dimensions = (Vector) props.get("dimensions");

		String positionIndex = (String) props.get("position_index");
		String ifRow = (String) props.get("if_row");

		int posIndex = Integer.parseInt(positionIndex);
		JetRptObject object = (JetRptObject) view.nameToObject(compName);
		boolean isColumn = false;
		// Any if_row value other than "column" (ignoring case) counts as a row target.
		if (ifRow.equalsIgnoreCase("column"))
			isColumn = true;

		Vector result = null;
		if (dimensions.size() > 0) {
			// Depths are collected for every dimension in order, and the move services receive
			// these depths rather than names.
			int[] depTen = new int[dimensions.size()];
			for (int i = 0; i < dimensions.size(); i++) {
				JetRptCTHdDBField hd = (JetRptCTHdDBField) view
						.nameToObject((String) dimensions.elementAt(i));
				depTen[i] = hd.depth.get();
			}
			JetRptCTHdDBField hd = (JetRptCTHdDBField) view
					.nameToObject((String) dimensions.elementAt(0));
			if (hd.isXheader.get() && isColumn)
				result = editService.moveCTColumns(am, 
						report, object, depTen, posIndex, rptViewCenter);
			else if (!hd.isXheader.get() && !isColumn)
				result = editService.moveCTRows(am, 
						report, object, depTen, posIndex, rptViewCenter);
			else
				result = editService.pivotCTColumns(am, 
						report, object, (String[]) dimensions
								.toArray(new String[1]), posIndex, rptViewCenter);

		}

		return result;
	}

	/**
	 * Swaps the rows and columns of the named crosstab as a whole.
	 */
	private Vector pivotCrossTab() throws JRScheduleException {
		String compName = (String) props.get("comp_name");

		JetRptObject object = (JetRptObject) view.nameToObject(compName);

		Vector result = editService.pivotCT(am, 
				report, object, rptViewCenter);

		return result;
	}

	/**
	 * Moves one table column from from_index toward to_index and turns the target index into a
	 * step count. If is_before is anything but "false", a forward move is one step shorter; if it
	 * is "false", a backward move is one step shorter. For example, from 2 to 5 with "true" gives
	 * distance 2 forward (98), from 5 to 2 with "false" gives distance 2 backward (99), and from 5
	 * to 2 with "true" gives 3 backward.
	 */
	private Vector moveTableColumn() {
		String compName = (String) props.get("comp_name");
		String fromIndex = (String) props.get("from_index");
		String toIndex = (String) props.get("to_index");
		String ifAfter = (String) props.get("is_before");

		JetRptNewTable table = (JetRptNewTable) view.nameToObject(compName);

		int from = Integer.parseInt(fromIndex);
		int to = Integer.parseInt(toIndex);
		int[] movedIdx = new int[1];
		movedIdx[0] = from;
		// 98 moves forward, 99 moves backward
		int isMoveRight = 98;

		int distance = to - from;
		if (distance < 0) {
			isMoveRight = 99;
			distance = -distance;
			if (ifAfter.equalsIgnoreCase("false"))
				distance--;
		} else if (!ifAfter.equalsIgnoreCase("false"))
			distance--;

		Vector result = editService.moveTableColumns(am, 
				report, table, movedIdx, distance, isMoveRight, rptViewCenter);
		return result;
	}

	/**
	 * Adds a group on field_name next to the named group. When dhtml_view is present the name goes
	 * to detectBl, otherwise to detectField, so exactly one of the two is non-null. The local view
	 * shadows the field, which is why the component lookup uses this.view.
	 */
	private Vector addGroupField() throws JRScheduleException {
		String groupName = (String) props.get("group_name");
		String filedName = (String) props.get("field_name");
		String ifUp = (String) props.get("if_up");
		String view = (String) props.get("dhtml_view");

		String detectField = null;
		String detectBl = null;

		if (view != null)
			detectBl = filedName;
		else
			detectField = filedName;

		JetRptObject group = (JetRptObject) this.view
				.nameToObject(groupName);
		Vector result = null;


		if (group instanceof JetRptTableGroup) {

			JetRptNewTable table = this.VAlignment(group);

			JetRptTableGroup tg = (JetRptTableGroup) group;

			// if_up of "false" (ignoring case) gives direction 98, and any other value gives 99.
			int direction = 99;
			if (ifUp.equalsIgnoreCase("false"))
				direction = 98;
			
			TableGroupParamsInfo tmpTGparamsInfo = new TableGroupParamsInfo(report, table);
			
			tmpTGparamsInfo.setBlName(detectBl);
			tmpTGparamsInfo.setByName(detectField);
			tmpTGparamsInfo.setCreateGC(true);
			tmpTGparamsInfo.setDirection(direction);
			tmpTGparamsInfo.setGcRefLocation(-1);
			tmpTGparamsInfo.setGcRefLocDirection(98);
			tmpTGparamsInfo.setIndentSize(-1);
			tmpTGparamsInfo.setRefGroup(tg);
			tmpTGparamsInfo.setGpNameLocation(0);
				
		} else if (group instanceof JetRptGroupPanel) {
			// For report group panels, if_up "false" inserts the new panel with insertGroupPanel
			// and any other value uses addGroupPanel; both pass -1 as the position.
			JetRptGroupPanel gp = (JetRptGroupPanel) group;

			JetRptGroupPanel newGp = (JetRptGroupPanel) createService
					.createGroupPanel(detectBl, detectField, true, true, true,
							null);
			if (ifUp.equalsIgnoreCase("false"))
				result = insertService.insertGroupPanel(am, 
						report, gp, newGp, -1, rptViewCenter);
			else
				result = insertService.addGroupPanel(am, report,
						gp, newGp, -1, rptViewCenter);

		}
		return result;
	}

	/**
	 * Swaps two report groups identified by their header panels. A name that does not resolve to a
	 * group header panel leaves its group null, and then no edit is made and null is returned.
	 * direction is parsed as an int, so a missing or non-numeric value throws
	 * NumberFormatException before this check is reached.
	 */
	private Vector pivotGroups() throws JRScheduleException {
		String groupHeaderNameFrom = (String) props
				.get("source_group_header_name");
		String groupHeaderNameTo = (String) props
				.get("destination_group_header_name");
		String directionStr = (String) props.get("direction");

		JetRptObject header1 = (JetRptObject) view
				.nameToObject(groupHeaderNameFrom);
		JetRptObject header2 = (JetRptObject) view
				.nameToObject(groupHeaderNameTo);

		JetRptGroupPanel group1 = null;
		JetRptGroupPanel group2 = null;
		if (header1 instanceof JetRptGroupHeaderPanel)
			group1 = (JetRptGroupPanel) header1.getParent();
		if (header2 instanceof JetRptGroupHeaderPanel)
			group2 = (JetRptGroupPanel) header2.getParent();

		int horizontal = Integer.parseInt(directionStr);

		Vector result = null;
		if (group1 != null && group2 != null) {
			result = editService.pivotGroups(am, report, group1, group2,
					horizontal, rptViewCenter);
		}
		return result;
	}

	/**
	 * Table counterpart of pivotGroups. Both names must resolve to table group headers, whose
	 * parents are the groups to swap, and the table passed to the service is found from the first
	 * group only.
	 */
	private Vector pivotTableGroups() throws JRScheduleException {
		String groupHeaderNameFrom = (String) props
				.get("source_group_header_name");
		String groupHeaderNameTo = (String) props
				.get("destination_group_header_name");

		JetRptObject header1 = (JetRptObject) view
				.nameToObject(groupHeaderNameFrom);
		JetRptObject header2 = (JetRptObject) view
				.nameToObject(groupHeaderNameTo);

		JetRptTableGroup group1 = null;
		JetRptTableGroup group2 = null;
		if (header1 instanceof JetRptTableGroupHeader)
			group1 = (JetRptTableGroup) header1.getParent();
		if (header2 instanceof JetRptTableGroupHeader)
			group2 = (JetRptTableGroup) header2.getParent();

		Vector result = null;
		if (group1 != null && group2 != null) {
			JetRptNewTable table = this.VAlignment(group1);
			result = editService.pivotTableGroups(am, report, table,
					group1, group2, rptViewCenter);
		}

		return result;
	}

	/**
	 * Adds measures as summary fields to the named crosstab at position_index. It throws
	 * JRSCanNotInsertDataException when cleanUpEnvironment rejects the data set. Measure lookups
	 * use refDS, which differs from the crosstab's own data set only when modify_pre_expression
	 * allows createRefParameterField to run.
	 */
	private Vector insertCTAggregations() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String[] measureName = (String[]) props.get("measure_name");
		String positionIndex = (String) props.get("position_index");
		String view = (String) props.get("dhtml_view");
		IExpressionInfo preExpr = (IExpressionInfo)props.get("pre_expression");
		// The second argument true is the value used when the key is absent.
		boolean toModifyPreExpr = Tools.parseBoolean((String) props.get("modify_pre_expression"),true) ;

		JetRptCTCrossTab ct = (JetRptCTCrossTab) this.view
				.nameToObject(compName);
		DataSet ds = ReportTools.getDataSet(ct);
		if (!cleanUpEnvironment(ds, view, ct)) {
			 throw new JRSCanNotInsertDataException();
		}

		DataSet refDS = ds;
		if(toModifyPreExpr)
		   refDS = createRefParameterField(rptViewCenter,ds,ct,view,preExpr,actionEnv);

		String[] measureDefName = null;
		String[] measureAggName = null;
		// With dhtml_view present, each measure's mapping name and aggregate function are looked
		// up by name in refDS; both arrays stay index-aligned with measureName.
		if (view != null) {
			measureDefName = new String[measureName.length];
			measureAggName = new String[measureName.length];
			for (int i = 0; i < measureName.length; i++) {
				MeasureInfo mi = clear(refDS, measureName[i]);
				measureDefName[i] = mi.getRefMappingName();
				measureAggName[i] = mi.getAggFunction();
			}
		} else {
			measureDefName = measureName;
			measureAggName = new String[measureName.length];
		}
		int posIndex = Integer.parseInt(positionIndex);
		Vector result = null;
		Vector sumFields = new Vector();
		// Builds one summary-field description per measure. Its default format and alignments come
		// from refDS for the measure's mapping name and aggregate, and these are written after the
		// naming-system properties so they take precedence for those three keys.
		for (int i = 0; i < measureDefName.length; ++i) {
			CTSumFldInfo csfi = new CTSumFldInfo();
			csfi.set_relativeField(measureDefName[i]);
			csfi.set_blColumnName(measureName[i]);
			csfi.set_aggFunc(measureAggName[i]);
			DataElementInfo mi = (DataElementInfo)clearFilterCtrlSelection(refDS,
					measureName[i]);
			String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(refDS,mi.getRefMappingName(),measureAggName[i]);
			String valign = ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(refDS,mi.getRefMappingName(),measureAggName[i]);
			
			String halign = ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(refDS,mi.getRefMappingName(),measureAggName[i]);
			
			Hashtable prop2Tabula = createNamingSystem(refDS,
					mi.getRefMappingName(), measureAggName[i]);
			csfi.setProperties(prop2Tabula);
			// 800: field format, 979: horizontal alignment, 1760: vertical alignment
			csfi.setProperty(PropertyNameConstant.getNameByID(800), format);
			csfi.setProperty(PropertyNameConstant.getNameByID(979), halign);
			csfi.setProperty(PropertyNameConstant.getNameByID(1760), valign);
			
			sumFields.add(csfi);
		}
		
		// Cell widths are adjusted on the crosstab's parent container before the insert, and
		// whether that step inserted anything is carried into changeZOrder afterwards, so these
		// three calls must keep this order.
		JetRptDataContainer refObj = createOLEObject((JetRptObject) ct.getParent()); 
		
		boolean inserted = changeTabulaCellWidth(refObj,refDS,ds);
		result = editService.insertCTAggregations(am, report, ct,
				sumFields, posIndex, rptViewCenter);
		
		// The crosstab is looked up again by instance name after the insert, rather than reusing
		// ct, before its container is passed to changeZOrder.
		changeZOrder(createOLEObject((JetRptObject)this.view.nameToObject(ct.getInstName())),refDS,inserted); 
		
		return result;
	}

	/**
	 * Decides whether the container must be rebound to the data set DataSet. The same reference as
	 * oldDataSet always gives false. If the container has its own data set, a null DataSet gives
	 * false, and so does a DataSet equal to the container's own when the container type is 2.
	 * Every other non-null DataSet gives true. If the container has no data set, the result is
	 * true only for a non-null DataSet. Example: container bound to X, DataSet X, old Y, type 1
	 * gives true.
	 */
	private boolean changeTabulaCellWidth(JetRptDataContainer selectObj, DataSet DataSet, DataSet oldDataSet) {
		if (DataSet == oldDataSet) {
			return false;
		}
		DataSet dataSetDs = ReportTools.getDataSet((JetRptObject) selectObj);
		if (dataSetDs != null) {
			if (DataSet != null) {
				if (DataSet == dataSetDs) {
					if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(selectObj) == 2) {
						return false;
					}
				}
				return true;
			}
			return false;
		} else if (DataSet == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Applies the binding only when the object and ds are non-null and the flag is set; clearing
	 * dataInherit keeps the object on ds instead of an inherited data set.
	 */
	private void changeZOrder(JetRptDataContainer selectObj, DataSet ds, boolean needChangeZOrder) {
		if (selectObj != null) {
			if (ds != null) {
				if (needChangeZOrder) {
					selectObj.dataSet.setObject(ds);
					selectObj.dataInherit.set(false);
				}
			}
		}
	}

	/**
	 * Returns true when insertion is allowed: no data set, no BL name on it, a key from elementAt
	 * over source, query and BL name equal to datasetBlName, or a blank container. The data set is
	 * traced only when it is non-null.
	 */
	private boolean cleanUpEnvironment(DataSet ds, String datasetBlName, JetRptObject selectObj) {
		if (ds != null)
			JRLog.trace(6, "oldDataset.getDataSourceName()--------------" + ds.getDataSourceName() + "\noldDataset.getQueryName()------------" + ds.getQueryName() + "\noldDataset.getBlName()-----" + ds.getBlName() + "\ndatasetBlName" + datasetBlName);
		return ds == null || ds.getBlName() == null
										|| joinName(ds.getDataSourceName(), ds.getQueryName(), ds.getBlName()).equals(datasetBlName)
										|| ObjectLogicFactory.getDataContainerLogic().isBlankDataContainer(ReportTools.getDataContainer(selectObj, true));
	}

	/**
	 * Resolves the node by BL qualified name and returns it as a MeasureInfo only when its element
	 * type is 5; a missing node or any other type gives null.
	 */
	private MeasureInfo clear(DataSet ds, String columnName) {
		BLNode n = clearFilterCtrlSelection(ds, columnName);
		if (n == null)
			return null;
		if (n.getElementType() == 5)
			return (MeasureInfo) n;
		else
			return null;

	}

	/**
	 * Builds a Scope over view and ds, so the lookup sees the data elements of that data set
	 * within this view.
	 */
	private BLNode clearFilterCtrlSelection(DataSet ds, String columnName) {
		Scope scope = new Scope(view, ds);
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNodeByBLQualifyName(scope, columnName);
	}

	/**
	 * Same Scope as above, but the lookup goes by qualified display name rather than BL qualified
	 * name.
	 */
	private BLNode clearStack(DataSet ds, String columnDisplayName) {
		Scope scope = new Scope(view, ds);
		return scope.getBLNodeByQualifiedDisplayName(columnDisplayName);
	}

	/**
	 * Inserts named dimensions into a crosstab as rows or columns at position_index. A non-numeric
	 * index throws NumberFormatException before any change is made.
	 */
	private Vector cloneIt() throws JRScheduleException {
		// prepare properties
		String objectName = (String) props.get("comp_name");

		String[] columnName = (String[]) props.get("dimension_names");

		String isRowOrColumn = (String) props.get("if_row");

		String positionIndex = (String) props.get("position_index");

		String datasetBlName = (String) props.get("dhtml_view");

		IExpressionInfo predicate = (IExpressionInfo) props.get("pre_expression");
		boolean isNewDataSet = Tools.parseBoolean((String) props.get("modify_pre_expression"), true);

		int index = Integer.parseInt(positionIndex);

		JetRptCTCrossTab selectObj = (JetRptCTCrossTab) view.nameToObject(objectName);

		// add dimensions
		DataSet dataSetDs = ReportTools.getDataSet(selectObj);
		// judge whether it is legal to insert the selected fields with this data set
		if (!this.cleanUpEnvironment(dataSetDs, datasetBlName, selectObj))
			throw new JRSCanNotInsertDataException();

		DataSet ds = null;
		// modify_pre_expression defaults to true, so a new data set is derived with the predicate
		// unless the flag is explicitly false.
		if (isNewDataSet) {
			ds = this.createRefParameterField(rptViewCenter, dataSetDs, selectObj, datasetBlName, predicate, actionEnv);
		} else {
			ds = dataSetDs;
		}

		String[] columnNamesCopy = null;
		// For a BL view the header names stay as null entries and only the BL column name set
		// below identifies each dimension; otherwise the given names serve as both.
		if (datasetBlName != null) {
			columnNamesCopy = new String[columnName.length];
		} else {
			columnNamesCopy = columnName;
		}
		// The decision is made against the crosstab's parent container, but the binding is applied
		// to the crosstab looked up again by its instance name.
		boolean tmpNeedChangeZOrder = changeTabulaCellWidth(createOLEObject((JetRptObject) selectObj.getParent()),
				ds, dataSetDs);
		JetRptObject selectObj_in = (JetRptObject) view.nameToObject(selectObj.getInstName());
		changeZOrder(createOLEObject(selectObj_in), ds, tmpNeedChangeZOrder);
		CTHdFldInfo cthdFldInfo;
		// obtain column heads to insert
		Vector crossTabDims = new Vector();
		for (int i = 0; i < columnName.length; i++) {
			// Any value other than "row" builds column headers here; an invalid value fails only
			// at the dispatch below, after all headers are built.
			if (isRowOrColumn.equals("row"))
				cthdFldInfo = new CTHdFldInfo(columnNamesCopy[i], false);
			else
				cthdFldInfo = new CTHdFldInfo(columnNamesCopy[i], true);
			cthdFldInfo.set_blColumnName(columnName[i]);
			// The column must resolve to a DataElementInfo, since its reference mapping name feeds
			// createNamingSystem; every resulting property is copied onto the header info.
			Hashtable ereProps = createNamingSystem(ds,
					((DataElementInfo) clearFilterCtrlSelection(ds, columnName[i])).getRefMappingName(), null);
			Enumeration keys = ereProps.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = (String) ereProps.get(key);
				cthdFldInfo.setProperty(key, value);
			}
			crossTabDims.add(cthdFldInfo);
		}

		// insert heads left or top
		Vector retVector = null;
		// Only "row" and "column" are accepted; anything else throws error 250004 carrying the
		// given value.
		if (isRowOrColumn.equals("row"))
			retVector = editService.insertCTRows(am, report, selectObj, crossTabDims,
					index, rptViewCenter);
		else if (isRowOrColumn.equals("column"))
			retVector = editService.insertCTColumns(am, report, selectObj, crossTabDims,
					index, rptViewCenter);
		else
			throw new JRSInvalidParameterException(250004, new String[] { isRowOrColumn }, null);

		return retVector;
	}

	/**
	 * Removes the named fields from the named component. Every name is resolved first and any miss
	 * throws error 250004, so nothing is removed unless all fields exist.
	 */
	private Vector columnName() throws JRScheduleException {
		// prepare properties
		String tableName = (String) props.get("comp_name");

		String[] fieldNames = (String[]) props.get("field_names");

		JetRptObject selectObj = (JetRptObject) view.nameToObject(tableName);

		if (selectObj == null)
			throw new JRSInvalidParameterException(250004, new String[] { tableName }, null);

		Vector fields = new Vector();
		for (int i = 0; i < fieldNames.length; i++) {
			JetRptField f = (JetRptField) selectObj.nameToObject(fieldNames[i]);
			if (f == null)
				throw new JRSInvalidParameterException(250004, new String[] { fieldNames[i] }, null);
			fields.add(f);
		}

		Vector retVector = removeObjectService.removeObjects(am, report, fields, rptViewCenter);

		return retVector;

	}

	/**
	 * Inserts a group into a table.
	 * 
	 * @return Vector
	 * @throws JRScheduleException
	 */
	private Vector compareTo() throws JRScheduleException {
		// prepare properties
		String tableName = (String) props.get("comp_name");

		String groupName = (String) props.get("group_name");

		String headerName = (String) props.get("group_panel_name");

		String isUp = (String) props.get("if_up");
		String toDetail = (String) props.get("vertical_to_detail");

		String datasetBlName = (String) props.get("dhtml_view");

		String isIndent = (String) props.get("indent_group_name");

		String indentSize = (String) props.get("indent_size");

		IExpressionInfo predicate = (IExpressionInfo) props.get("pre_expression");
		boolean isNewDataSet = Tools.parseBoolean((String) props.get("modify_pre_expression"), true);
		String _createRefGC = (String) props.get("create_group_column");
		String gcRefIdx = (String) props.get("group_column_reference_index");
		String gcRefLocBefore = (String) props.get("group_column_reference_direction_if_before");
		String gpNameLoc = (String) props.get("group_name_location");

		// Defaults: no reference group column, reference index -1, placed before, group name
		// location 0; each applies only when its property is absent.
		boolean createRefGC = false;
		int idx = -1;
		boolean isBefore = true;
		int gpNameLocation = 0;
		if (_createRefGC == null) // default do not create reference group
									// column.
			createRefGC = false;
		else
			createRefGC = Tools.parseBoolean(_createRefGC, true);
		if (gcRefIdx != null)
			idx = Integer.parseInt(gcRefIdx);
		if (gcRefLocBefore != null)
			isBefore = Tools.parseBoolean(gcRefLocBefore, true);
		if (gpNameLoc != null)
			gpNameLocation = Integer.parseInt(gpNameLoc);
		String _isStudioEnv = (String) props.get("is_studio_env");
		String tmpGc = null;
		String gbGc = null;
		// With a BL view the group is passed as a BL name and the by-name is empty; without one
		// the group name is the by-name and the BL name is null.
		if (datasetBlName != null) {// dhtml view
			tmpGc = "";
			gbGc = groupName;
		} else {
			tmpGc = groupName;
			gbGc = null;
		}

		JetRptNewTable selectObj = (JetRptNewTable) view.nameToObject(tableName);

		// add group
		DataSet dataSetDs = ReportTools.getDataSet(selectObj);
		DataSet ds = null;
		if (isNewDataSet) {
			ds = this.createRefParameterField(rptViewCenter, dataSetDs, selectObj, datasetBlName, predicate, actionEnv);
		} else {
			ds = dataSetDs;
		}

		boolean tmpNeedChangeZOrder = changeTabulaCellWidth(createOLEObject((JetRptObject) selectObj.getParent()),
				ds, dataSetDs);

		changeZOrder(selectObj, ds, tmpNeedChangeZOrder);

		JetRptTableGroup groupPanel = null;
		// Direction stays 98 unless a reference group panel is named and if_up is "true" in any
		// case, which gives 99.
		int direction = 98;
		if (headerName != null) {
			JetRptTableGroup objGp = (JetRptTableGroup) view.nameToObject(headerName);
			groupPanel = objGp;
			if (isUp.equalsIgnoreCase("true"))
				direction = 99;
		}

		boolean isIndentFlag = Tools.parseBoolean(isIndent, false);
		int indentSizeInt = 6000;
		// indent_size must be present even when indenting is off; the 6000 default then replaces
		// it.
		if (indentSize == null) {
			throw new JRSInvalidParameterException();
		}
		if (isIndentFlag)
			indentSizeInt = Integer.parseInt(indentSize);
		/* for gc */
		String gcDisplayName = "";
		// The group column title is the data element's display name, or empty when the data set
		// has no element by that name.
		BLNode gc = ds.getRefDataElement(groupName);
		if (gc != null) {
			gcDisplayName = gc.getDisplayName();
		}

		TableGroupParamsInfo params = new TableGroupParamsInfo(report, selectObj);
		params.setGcTitleName(gcDisplayName);
		params.setBlName(gbGc);
		params.setByName(tmpGc);
		params.setCreateGC(createRefGC);
		params.setDirection(direction);
		params.setGcRefLocation(idx);
		// The before and after placement of the reference group column is passed as 99 and 98
		// respectively.
		if (isBefore) {
			params.setGcRefLocDirection(99);
		} else {
			params.setGcRefLocDirection(98);
		}
		params.setIndentSize(indentSizeInt);
		params.setRefGroup(groupPanel);
		params.setGpNameLocation(gpNameLocation);
		params.setStudioEnv(Tools.parseBoolean(_isStudioEnv, false));
		return editService.insertTableGroup(am, params, rptViewCenter);
	}

	/**
	 * Inserts a group panel into a section object.
	 * 
	 * @return Vector
	 * @throws JRScheduleException
	 */

	private Vector compressExpression() throws JRScheduleException {
		// prepare properties
		String compName = (String) props.get("comp_name");

		String groupName = (String) props.get("group_name");

		String headerName = (String) props.get("header_name");

		String isUp = (String) props.get("if_up");

		String datasetBlName = (String) props.get("dhtml_view");

		IExpressionInfo predicate = (IExpressionInfo) props.get("pre_expression");
		boolean isNewDataSet = Tools.parseBoolean((String) props.get("modify_pre_expression"), true);

		String isIndent = (String) props.get("indent_group_name");

		String indentSize = (String) props.get("indent_size");

		JetRptSectionObject selectObj = null;
		String tmpGc = null;
		String gcBy = null;
		// Unlike the table action, the name not used stays null here rather than empty.
		if (datasetBlName != null) {
			gcBy = groupName;
		} else {
			tmpGc = groupName;
		}

		selectObj = (JetRptSectionObject) view.nameToObject(compName);

		// add group
		DataSet dataSetDs = ReportTools.getDataSet(selectObj);
		DataSet ds = null;
		if (isNewDataSet) {
			ds = this.createRefParameterField(rptViewCenter, dataSetDs, selectObj, datasetBlName, predicate, actionEnv);
		} else {
			ds = dataSetDs;
		}

		boolean tmpNeedChangeZOrder = changeTabulaCellWidth(createOLEObject((JetRptObject) selectObj.getParent()),
				ds, dataSetDs);

		changeZOrder(selectObj, ds, tmpNeedChangeZOrder);

		JetRptGroupPanel groupPanel = null;
		// Only a group header panel counts as a reference; its parent group panel becomes the
		// anchor, and any other object is treated as no reference.
		if (headerName != null) {
			JetRptObject objGpObj = (JetRptObject) view.nameToObject(headerName);
			if (objGpObj instanceof JetRptGroupHeaderPanel) {
				JetRptGroupHeaderPanel objGp = (JetRptGroupHeaderPanel) objGpObj;
				groupPanel = (JetRptGroupPanel) objGp.getParent();
			}
		}

		JetRptGroupPanel designObj = (JetRptGroupPanel) createObjectService.createGroupPanel(gcBy, tmpGc, true, true, true, null);

		boolean isIndentFlag = Tools.parseBoolean(isIndent, false);
		// indent_size is parsed even when indenting is off, so it must be numeric; the flag off
		// then forces 6000.
		int indentSizeInt = Integer.parseInt(indentSize);

		if (!isIndentFlag) {
			indentSizeInt = 6000;
		}

		Vector retVector = null;
		// With no reference, the insert anchors on the first object from applyCSS, or else on the
		// first detail panel found by convertDCToGC. If neither exists, nothing is inserted and
		// null is returned.
		if (groupPanel == null) {
			JetRptObject childObject = null;
			Vector v = collectGroupPanels(selectObj);
			if (v.size() > 0) {
				childObject = (JetRptObject) v.elementAt(0);
			} else {
				childObject = convertDCToGC(selectObj);
			}
			if (childObject != null) {
				retVector = insertObjectService.insertGroupPanel(am, report, childObject, designObj, indentSizeInt,
						rptViewCenter);
			}
		} else {
			boolean isUpFlag = Tools.parseBoolean(isUp, false);
			// if_up true inserts at the reference group panel itself; otherwise it inserts at that
			// panel's first group or detail child, found by containsKey.
			if (isUpFlag) {
				retVector = insertObjectService.insertGroupPanel(am, report, groupPanel, designObj, indentSizeInt,
						rptViewCenter);
			} else {
				JetRptObject childObject = containsKey(groupPanel);
				if (childObject != null) {
					retVector = insertObjectService.insertGroupPanel(am, report, childObject, designObj, indentSizeInt,
							rptViewCenter);
				}
			}
		}

		return retVector;
	}

	/**
	 * Returns the first group panel or detail panel among the container's
	 * children, looking into a section page panel when one comes first.
	 * 
	 * @param container
	 * @return
	 */
	private JetRptObject containsKey(JetContainable container) {
		Vector childs = container.getChildren();
		for (int i = 0; i < childs.size(); i++) {
			JetRptObject obj = (JetRptObject) childs.elementAt(i);
			if (obj instanceof JetRptGroupPanel || obj instanceof JetRptDetailPanel) {
				return obj;
			} else if (obj instanceof JetRptSectionPagePanel) {
				return containsKey((JetContainable) obj);
			}
		}
		return null;
	}

	/**
	 * Depth-first search for the first report or table detail panel. It descends into the first
	 * section page panel or group panel it meets and returns that result even when null.
	 */
	private JetRptObject convertDCToGC(JetContainable container) {
		Vector childs = container.getChildren();
		for (int i = 0; i < childs.size(); i++) {
			JetRptObject obj = (JetRptObject) childs.elementAt(i);
			if (obj instanceof JetRptDetailPanel || obj instanceof JetRptTableDetail) {
				return obj;
			} else if (obj instanceof JetRptSectionPagePanel || obj instanceof JetRptGroupPanel) {
				return convertDCToGC((JetContainable) obj);
			}
		}
		return null;
	}

	/**
	 * Checks direct children only and returns the first report or table header panel, or null.
	 */
	private JetRptObject getHeader(JetContainable container) {
		Vector childs = container.getChildren();
		for (int i = 0; i < childs.size(); i++) {
			JetRptObject obj = (JetRptObject) childs.elementAt(i);
			if (obj instanceof JetRptHeaderPanel || obj instanceof JetRptTableHeader) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Checks direct children only and returns the first report or table footer panel, or null.
	 */
	private JetRptObject getFooter(JetContainable container) {
		Vector childs = container.getChildren();
		for (int i = 0; i < childs.size(); i++) {
			JetRptObject obj = (JetRptObject) childs.elementAt(i);
			if (obj instanceof JetRptFooterPanel || obj instanceof JetRptTableFooter) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Removes crosstab measures by the index stored on each named aggregation field, kept in the
	 * given order; the names must resolve to JetRptCTAggField objects.
	 */
	private Vector convertPixelToUnit() throws JRScheduleException {
		// prepare properties

		String tabularName = (String) props.get("comp_name");

		String[] measureName = (String[]) props.get("measure_name");

		int[] measureIndex = new int[measureName.length];
		JetRptCTCrossTab selectObj = (JetRptCTCrossTab) view.nameToObject(tabularName);
		for (int i = 0; i < measureName.length; i++) {
			JetRptCTAggField agg = (JetRptCTAggField) view.nameToObject(measureName[i]);
			measureIndex[i] = agg.index.get();
		}

		Vector retVector = null;

		retVector = editService.removeCTAggregations(am, report, selectObj, measureIndex, rptViewCenter);

		return retVector;
	}

	/**
	 * Removes crosstab rows or columns at the depths read from the named header fields; an if_row
	 * value other than "row" or "column" removes nothing and returns null.
	 */
	private Vector convertToChart() throws JRScheduleException {
		// prepare properties

		String tabularName = (String) props.get("comp_name");

		String[] dimensionNames = (String[]) props.get("dimension_names");

		String rowOrColumn = (String) props.get("if_row");

		JetRptCTCrossTab selectObj = (JetRptCTCrossTab) view.nameToObject(tabularName);
		int[] dimensionIndices = new int[dimensionNames.length];

		for (int i = 0; i < dimensionNames.length; i++) {
			JetRptCTHdDBField tmpObj = (JetRptCTHdDBField) view.nameToObject(dimensionNames[i]);
			dimensionIndices[i] = tmpObj.depth.get();
		}

		Vector retVector = null;

		if (rowOrColumn.equals("row")) {
			retVector = editService.removeCTRows(am, report, selectObj, dimensionIndices, rptViewCenter);
		} else if (rowOrColumn.equals("column")) {
			retVector = editService.removeCTColumns(am, report, selectObj, dimensionIndices, rptViewCenter);
		}

		return retVector;
	}

	/**
	 * Removes a table group identified by the name of its group header; any other object type
	 * leaves the table unchanged and returns null.
	 */
	private Vector convertToCorsstable() {
		// prepare properties
		String tableName = (String) props.get("comp_name");
		String headerName = (String) props.get("header_name");
		String _isIndent = (String) props.get("indent_group_name");
		String _indentSize = (String) props.get("indent_size");
		boolean isIndent = Tools.parseBoolean(_isIndent, false);
		// indent_size must be numeric even though a false indent flag replaces it with 6000.
		int indentSize = Integer.parseInt(_indentSize);
		if (!isIndent) {
			indentSize = 6000;

		}

		JetRptNewTable selectObj = (JetRptNewTable) view.nameToObject(tableName);

		JetRptObject headObj = (JetRptObject) view.nameToObject(headerName);
		Vector retVector = null;
		if (headObj instanceof JetRptTableGroupHeader) {
			JetRptTableGroup groupPanel = (JetRptTableGroup) headObj.getParent();

			retVector = editService.removeTableGroup(am, report, selectObj, groupPanel, indentSize, rptViewCenter);
		}

		return retVector;
	}

	/**
	 * Removes the section group panel owning the named group header; if_remove_children "true" in
	 * any case also removes its children, and a missing property throws NullPointerException.
	 */
	private Vector convertUnitToPixel() {
		// prepare properties
		String headerName = (String) props.get("header_name");

		String ifRemoveChildren = (String) props.get("if_remove_children");
		String _isIndent = (String) props.get("indent_group_name");
		String _indentSize = (String) props.get("indent_size");
		boolean isIndent = Tools.parseBoolean(_isIndent, false);
		int indentSize = Integer.parseInt(_indentSize);

		if (!isIndent) {
			indentSize = 6000;

		}

		boolean isRemoveChildren = false;
		if (ifRemoveChildren.equalsIgnoreCase("true"))
			isRemoveChildren = true;
		JetRptObject headObj = (JetRptObject) view.nameToObject(headerName);

		Vector retVector = null;
		if (headObj instanceof JetRptGroupHeaderPanel) {
			JetRptGroupPanel groupPanel = (JetRptGroupPanel) headObj.getParent();
			retVector = removeObjectService.removeGroupPanel(am, report, groupPanel, isRemoveChildren, indentSize, rptViewCenter);
		}

		return retVector;
	}

	/**
	 * Sets order-by and sort order on named crosstab header fields; comp_name, field_name and
	 * sort_type are parallel arrays read by the same index.
	 */
	private Vector createBinaryConditionExp() throws JRScheduleException {
		// prepare properties
		String[] compNames = (String[]) props.get("comp_name");

		String[] fieldNames = (String[]) props.get("field_name");

		String[] sortTypes = (String[]) props.get("sort_type");

		String[] isBlNames = (String[]) props.get("is_bl_column_name");
		// Flags default to false, so without is_bl_column_name every field sets orderby instead of
		// blOrderBy.
		boolean[] isBlNameColh = new boolean[compNames.length];
		if (isBlNames != null) {
			for (int i = 0; i < isBlNames.length; i++) {
				isBlNameColh[i] = Tools.parseBoolean(isBlNames[i], false);
			}
		}
		Hashtable oldValues = new Hashtable();
		Hashtable oldSpecialStatus = new Hashtable();
		JetRptCTHdDBField children;

		Hashtable values = null;
		Hashtable specialStatus = null;

		for (int c = 0; c < compNames.length; c++) {
			children = (JetRptCTHdDBField) view.nameToObject(compNames[c]);
			values = new Hashtable();
			specialStatus = new Hashtable();
			if (isBlNameColh[c]) {
				values.put(children.blOrderBy.getName(), fieldNames[c]);
				specialStatus.put(children.blOrderBy.getName(), false);
			} else {
				values.put(children.orderby.getName(), fieldNames[c]);
				specialStatus.put(children.orderby.getName(), false);
			}
			// The sort type string is converted through GroupConstant, and every edited property
			// is marked with special status false.
			values.put(children.sortOrder.getName(), new Integer(GroupConstant.getOrderForString(sortTypes[c])));
			specialStatus.put(children.sortOrder.getName(), false);

			// Entries are keyed by the field object, so a name listed twice keeps only its last
			// settings.
			oldValues.put(children, values);
			oldSpecialStatus.put(children, specialStatus);
		}
		return editPropService.editObjectsProperties(am, report, oldValues, oldSpecialStatus, rptViewCenter);
	}

	/**
	 * Sets sort order on every header field of a crosstab that matches each given BL name, with
	 * field_name and sort_type read as parallel arrays.
	 */
	private Vector createBinaryConditionOp() throws JRScheduleException {
		// prepare properties
		String tableName = (String) props.get("comp_name");

		String[] fieldNames = (String[]) props.get("field_name");

		String[] sortTypes = (String[]) props.get("sort_type");

		JetRptCTCrossTab selectObj = null;
		try {
			selectObj = (JetRptCTCrossTab) view.nameToObject(tableName);

		} catch (Exception e) {
			throw new JRSInvalidParameterException(e);
		}

		Vector ids = new Vector();
		Vector orderByStrings = new Vector();
		Vector sortOrderStrings = new Vector();

		Vector enableNodeAry = new Vector();

		// All descendant header fields are collected once, and createBinaryLogicExp picks the ids
		// matching each BL name from them.
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(selectObj, JetRptCTHdDBField.class, enableNodeAry);
		DataSet ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(selectObj);

		for (int i = 0; i < fieldNames.length; i++) {
			String blName = fieldNames[i];
			String sortType = sortTypes[i];

			Vector fieldIds = createBinaryLogicExp(ds, blName, enableNodeAry);
			// Each matched id gets its own copy of the BL name and sort type, keeping the three
			// vectors aligned by index.
			for (int j = 0; j < fieldIds.size(); j++) {
				ids.add((String) fieldIds.elementAt(j));
				orderByStrings.add(blName);
				sortOrderStrings.add(sortType);
			}
		}

		boolean isDynamicDs = true;
		// Data resource type 0 writes orderby; any other type writes blOrderBy.
		if (ds.getDataResourceType() == 0)
			isDynamicDs = false;

		Hashtable values = null;
		Hashtable specialStatus = null;
		JetRptCTHdDBField children;

		Hashtable oldValues = new Hashtable();
		Hashtable oldSpecialStatus = new Hashtable();

		for (int c = 0; c < ids.size(); c++) {
			children = (JetRptCTHdDBField) view.nameToObject((String) ids.get(c));
			values = new Hashtable();
			specialStatus = new Hashtable();
			if (isDynamicDs) {
				values.put(children.blOrderBy.getName(), orderByStrings.get(c));
				specialStatus.put(children.blOrderBy.getName(), false);
			} else {
				values.put(children.orderby.getName(), orderByStrings.get(c));
				specialStatus.put(children.orderby.getName(), false);
			}
			values.put(children.sortOrder.getName(), new Integer(GroupConstant.getOrderForString((String) sortOrderStrings.get(c))));
			specialStatus.put(children.sortOrder.getName(), false);

			// A field matched by two BL names is edited only with the later one, since the map is
			// keyed by the field.
			oldValues.put(children, values);
			oldSpecialStatus.put(children, specialStatus);

		}

		return editPropService.editObjectsProperties(am, report, oldValues, oldSpecialStatus, rptViewCenter);
	}

	/**
	 * Collects the instance names of cross-tab header fields whose column name equals blName. A
	 * data set with resource type 0 is compared on the plain column name, any other type on the
	 * business-logic column name. For example, with type 0, blName "A" and headers whose columns
	 * are "A", "B", "A", the names of the first and third headers are returned. An empty header
	 * vector gives an empty result.
	 */
	private Vector createBinaryLogicExp(DataSet dataSet, String blName,Vector crossTabHd){
		Vector v = new Vector();
		boolean isBLColumn = true;
		if(dataSet.getDataResourceType() == 0 )
			isBLColumn = false;
		for(int i = 0 ; i < crossTabHd.size();i ++){
			JetRptCTHdDBField field = (JetRptCTHdDBField)crossTabHd.elementAt(i);
			String blColumnName = null;
			if(isBLColumn)
				blColumnName = field.blColumnName.get();
			else
				blColumnName = field.columnName.get();
			if(blColumnName.equals(blName))
				v.add(field.getInstName());
		}
		return v;			
	}
	
	
	/**
	 * Writes "value" into the current block index of the component named by "comp_name". hsValue
	 * and hsExist are keyed by the same property names: the new value in one, Boolean.FALSE in the
	 * other. A cross tab gets two entries, the row index from "value" and the column index from
	 * "col_value". Any other component type leaves both tables empty, and editObjectProperties is
	 * still called.
	 */
	private Vector createBinaryLogicOp(){
		String tableName = (String)props.get("comp_name");
		String value = (String)props.get("value");
		String crossValue = (String)props.get("col_value");
		Hashtable hsValue = new Hashtable();
		Hashtable hsExist = new Hashtable();
		
		JetRptObject obj = (JetRptObject)view.nameToObject(tableName);
		if(obj instanceof JetRptTableDetail){
			JetRptTableDetail table = (JetRptTableDetail)obj;
			hsValue.put(table.currentBlockIndex.getName(),value);
			hsExist.put(table.currentBlockIndex.getName(),Boolean.FALSE);
		}else if(obj instanceof JetRptDetailPanel){
			JetRptDetailPanel detail = (JetRptDetailPanel)obj;
			hsValue.put(detail.currentBlockIndex.getName(),value);
			hsExist.put(detail.currentBlockIndex.getName(),Boolean.FALSE);
		}else if(obj instanceof JetRptGroupPanel){
			JetRptGroupPanel group = (JetRptGroupPanel) obj;
			hsValue.put(group.currentBlockIndex.getName(),value);
			hsExist.put(group.currentBlockIndex.getName(),Boolean.FALSE);
		}else if(obj instanceof JetRptCTCrossTab){
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab)obj;
			hsValue.put(crosstab.currentRowBlockIndex.getName(),value);
			hsExist.put(crosstab.currentRowBlockIndex.getName(),Boolean.FALSE);
			hsValue.put(crosstab.currentColBlockIndex.getName(),crossValue);
			hsExist.put(crosstab.currentColBlockIndex.getName(),Boolean.FALSE);
		}
		
		return editPropService.editObjectProperties(am,view,obj,hsValue,hsExist,rptViewCenter);
	}
		
	/**
	 * Inserts one column per name in "field_names" into the named table at "column_index". Each
	 * column gets a data field and a label text field. "column_type" defaults to 3, and a value
	 * that does not parse becomes JRSInvalidParameterException. "dhtml_view" names the business
	 * element, and "pre_expression" is applied unless "modify_pre_expression" is given as false.
	 */
	private Vector createConstant() throws JRScheduleException{
		String tableName = (String)props.get("comp_name");
		String index = (String)props.get("column_index");
		String isLeft = (String)props.get("is_before");
		String[] blNames = (String []) props.get("field_names");
		String blName = (String)props.get("dhtml_view");		
		String cellType = (String)props.get("column_type");
		int type = 3;
		if(cellType != null){
			try {
				type = Integer.parseInt(cellType);
			} catch (Exception e) {
				throw new JRSInvalidParameterException(e);
			}
		}
		IExpressionInfo info = (IExpressionInfo) this.props.get("pre_expression");
		boolean isModifyPreExp = Tools.parseBoolean((String) this.props
				.get("modify_pre_expression"), true);
		
		JetRptObject obj = (JetRptObject)view.nameToObject(tableName);
		DataSet dataSet = ReportTools.getDataSet(obj);
		// The data set and element must pass cleanUpEnvironment before anything is changed;
		// otherwise JRSCanNotInsertDataException is thrown.
		if(!this.cleanUpEnvironment(dataSet, blName, obj))
			throw new JRSCanNotInsertDataException();
		// With blName given, oleBlNames becomes a copy of the names and originBlNames stays all
		// nulls. Without it, originBlNames is the names array itself and oleBlNames is all nulls.
		// For example, names {"X","Y"} with blName set give origin {null,null} and ole {"X","Y"}.
		// Both arrays are read in step with blNames in the loop below.
		String[] originBlNames = blNames == null?new String[0]:new String[blNames.length];
		String[] oleBlNames = blNames == null?new String[0]:new String[blNames.length];
		if(blName != null) {
			for(int i = 0; i< blNames.length;i++ ) {
				oleBlNames[i] = blNames[i];
			}
		} else {
			originBlNames = blNames;
		}
		
		// "column_index" must parse as an int; a NumberFormatException is not caught here.
		int by = Integer.parseInt(index);
		// 99 inserts the new columns before the given column, 98 after it
		int rel = 98;
		if(Tools.parseBoolean(isLeft, false)){
			rel = 99;
		}

		DataSet refParDataSet = dataSet;
		// By default the new fields are built against the data set resolved for blName with the
		// pre-expression; when that is switched off, the component's current data set is used.
		if (isModifyPreExp) {
			refParDataSet = createRefParameterField(this.rptViewCenter, dataSet,
					obj, blName, info, this.actionEnv);
		}
		Vector fields = new Vector();
		Vector labels = new Vector();
		
		SimpleComponentLogic dcl = ObjectLogicFactory.getSimpleComponentLogic();
		for(int i=0 ; blNames != null && i< blNames.length;i++){
			String field = blNames[i];
			JetRptField txt = null;
			txt = getAllPosterityComponentByClass(refParDataSet,originBlNames[i],oleBlNames[i]);
				
			// The display name of this element becomes both the field's display name and the label
			// text.
			DataElementInfo dei = (DataElementInfo) this
					.clearFilterCtrlSelection(refParDataSet, field);
			formatCrosstab(refParDataSet, dei, txt);
			
			fields.add(txt);
			txt.position.set(EnumerationConstant.FLOW_POSITION[2]);
			String text = dei.getDisplayName();
			txt.displayName.set(text);
			JetRptField label = dcl.createTextField(text);
			//设置高度宽度
			label.width.setUnitValue(6000);
			label.height.setUnitValue(1037);
			label.position.set(EnumerationConstant.FLOW_POSITION[2]);
			// Only a MeasureInfo supplies an aggregation function; it drives the default alignment
			// chosen in createGroupPanel and stays null for other elements.
			String aggFunction = null;
			if(dei != null && (dei instanceof MeasureInfo)) {
				aggFunction = ((MeasureInfo)dei).getAggFunction();
			}
			createGroupPanel(this.getBLNodeByBLQualifyName(refParDataSet, dei), aggFunction, label);
			labels.add(label);
		}		
		
		// The width change is worked out on the parent's bound data container before the insert.
		// Its result is passed to changeZOrder afterwards, which uses the object looked up again
		// by instance name in view.
		boolean isAdjust = changeTabulaCellWidth(createOLEObject((JetRptObject)obj.getParent()),refParDataSet,dataSet);
		
		Vector v = editService.insertTableColumnsWithData(am,report,obj,by,rel,fields,labels,type,this.rptViewCenter);
						
		changeZOrder(createOLEObject((JetRptObject)view.nameToObject(obj.getInstName())),refParDataSet,isAdjust);
		return v;
	}
	
	/**
	 * Returns the names of the four style properties (font size, font name, vertical and
	 * horizontal alignment) that createGroupPanel reads for a data element.
	 */
	private Vector createDBField(JetRptField txt){
		Vector v = new Vector();
		v.add(txt.fontSize.getName());
		v.add(txt.fontName.getName());
		v.add(txt.VAlignment.getName());
		v.add(txt.HAlignment.getName());
		return v;
	}
	
	/**
	 * Copies those style values from node onto txt, then sets both alignments to the defaults for
	 * node and aggFunction, so the copied alignments are always replaced.
	 */
	private void createGroupPanel(JetUResourceEntity node,String aggFunction,JetRptField txt){
		Vector v = createDBField(txt);
		Hashtable hs = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(node,v,false);
		ObjectLogicFactory.getDataSetLogic().setFieldStyleProps(txt,hs);
		
		txt.HAlignment.set(ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(node,aggFunction));
		txt.VAlignment.set(ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(node,aggFunction));
	}
	
	/**
	 * Builds a table from property name to value string for the resource named blName in the data
	 * set's current universe database. Column-bound properties are skipped. Width and Height in
	 * unit 0 are replaced by 6000 and 1037, the same sizes createConstant gives labels. Format
	 * keeps the resource's own format only when no format argument is given and the resource's
	 * format is not blank; otherwise the default format from data set logic is used. A missing
	 * resource gives an empty table.
	 */
	private Hashtable createNamingSystem(DataSet dataSet, String blName,String format){
		Hashtable all = new Hashtable();
		
		JetUResourceEntity resource = null;
		resource = dataSet
				.getCurrentUniverse().getDatabase(
						dataSet.getDataSourceName()).getResourceByName(blName);
		if(resource == null)
			return all;
		Hashtable hs = resource.getProperties();
		Enumeration iter = hs.keys();
		while (iter.hasMoreElements()) {
			String key = (String) iter.nextElement();
			JetProperty pro = (JetProperty) hs.get(key);
			if ((!(pro instanceof JetColumnable)) && !(pro instanceof JetBLColumnable)) {
				String name = pro.getName();
				if(name.compareTo("Width") == 0 &&((JetUnitNumber)pro).getUnit() == 0){
					all.put(name,String.valueOf(6000));
				} else if(name.compareTo("Height") == 0 &&((JetUnitNumber)pro).getUnit() == 0){
					all.put(name,String.valueOf(1037) );
				} else if(name.compareTo("Format") == 0){					
					
					String templateFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet,blName, format);
					String jdbcFormat = ((JetStringList) pro).get();
					if(format == null && jdbcFormat !=null && jdbcFormat.trim().length() > 0){
						all.put(name, pro.toUnitString());
					}else{
						all.put(name, templateFormat);
					}
				} else {
					all.put(pro.getName(), pro.toUnitString());
				}
			}
		}
		return all;
	}
	
	/**
	 * Returns the data container bound to obj, as resolved by data container logic.
	 */
	private JetRptDataContainer createOLEObject(JetRptObject obj){
		return ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(obj);
	}
	/**
	 * Resolves the data set that new fields should use for the element tableName, returning the
	 * given data set for a null or blank name. A new lookup happens only when there is no current
	 * data set, its element name differs, or obj's container is blank; otherwise the current data
	 * set is returned. A matching existing set found through createSystemField is returned as it
	 * is. Otherwise a set is built for the element's query, given the pre-expression, added to the
	 * report set and filtered with info before being returned. ConditionException is rethrown as
	 * JRSInvalidParameterException.
	 */
	private DataSet createRefParameterField(IReportViewCenter rptViewCenter2,
			DataSet dataSet, JetRptObject obj, String tableName,
			IExpressionInfo info, int actionEnv2) throws JRSInvalidParameterException {
		if (tableName == null || tableName.trim().length() == 0)
			return dataSet;			
		JetRptDataSet set = null;
		DataSet mainDataSet = dataSet;
		JetObject jetObj = null;
		String blName = "";
		int type = 0;
		// a new data set is only looked up or created when the current one does not fit
		if (mainDataSet == null
				|| mainDataSet.getBlName() == null
				|| !mainDataSet.getBlName().equals(tableName)
				|| ObjectLogicFactory.getDataContainerLogic().isBlankDataContainer(ReportTools.getDataContainer(obj, true))) {
			JetUUniverse universe = null;
			universe = getUniverse();

			// Business type 1 looks the element up as a JBusinessLogic and type 2 as a
			// JBusinessView. Any other value skips the lookup, leaving type 0. The type is then
			// stored as the resource type of a newly built set.
			int method = this.getBusinessType();
			switch(method){
			case 1: {
					JBusinessLogic bl = null;
					bl = findBusinessLogic(tableName);
					if(bl != null){
						try {
							set = (JetRptDataSet) createSystemField(mainDataSet, bl, info,actionEnv2);
						} catch (ConditionException e) {
							throw new JRSInvalidParameterException(e);
						}
						jetObj = bl.getQuery();
						blName = bl.getName();
						type = 1;
					}
					break;
				}
				case 2: {
					JBusinessView businessView = null;
					businessView = findBusinessView(tableName);
					if(businessView != null){
						try {
							set = (JetRptDataSet) createSystemField(mainDataSet, businessView, info,actionEnv2);
						} catch (ConditionException e) {
							throw new JRSInvalidParameterException(e);
						}
						jetObj = businessView.getQuery();
						blName = businessView.getName();
						
						type = 2;
					}
					
					break;
				}
				default:
					break;
				}
					
			if (set != null) {
				return set;
			}
			// values holds universe file name, database, query and element name in that order.
			// Demand queries use builder kind 4 and every other query uses kind 1.
			CreateDataSetActionBuilder builder = null;
			String universeName = universe.getFullFileName();
			String database = ((JetUDatabase)ObjectLogicFactory.getDataSetLogic().getDatabase((JetUQueriable) jetObj)).name.get();
			String queryName = ObjectLogicFactory.getDataSetLogic().getQueryName((JetUQueriable) jetObj);
			String [] values = new String[4];
			values[0] = universeName;
			values[1] = database;
			values[2] = queryName;
			values[3] = blName;
			if(jetObj instanceof JetUDemandQuery){
				builder = new CreateDataSetActionBuilder(4,values);
			}else {
				builder = new CreateDataSetActionBuilder(1,values);
			}
			// The new data set is the first element of the action's result.
			set = (JetRptDataSet) builder.build().doAction().elementAt(0);
			set.setDataResourceType(type);
			try {
				set.setPreIExpression(info);
			} catch (ConditionException e) {
				throw new JRSInvalidParameterException(e);
			}
			ObjectLogicFactory.getReportSetLogic().addDataSet(this.getActionInfoCenterProvider().getRptSetCenter().getRptSet(), set);
		}

		if(set != null){
			SetDataSetFilterActionBuilder sdfab;
			try {
				sdfab = new SetDataSetFilterActionBuilder(set, info,true);
				sdfab.build().doAction();
				return set;
			} catch (ConditionException e) {
				throw new JRSInvalidParameterException(e);
			}
		}
		return mainDataSet;	
	}

	/**
	 * Null-tolerant string equality: two nulls match, and a single null never does.
	 */
	private boolean createReference(String ref1, String ref2){
		if (ref1 == null && ref2 == null)
			return true;
		else if (ref1 == null || ref2 == null)
			return false;
		return ref1.equals(ref2);
	}

	/**
	 * Same null-tolerant rule as createReference, applied to expressions.
	 */
	private boolean createSimpleField(IExpression e1, IExpression e2){
		if (e1 == null && e2 == null)
			return true;
		else if (e1 == null || e2 == null)
			return false;
		return e1.equals(e2);
	}

	/**
	 * A data set matches when its data source, query and element names and its pre-expression all
	 * equal the given ones under the null-tolerant rules. A null data set never matches.
	 */
	private boolean createSimplePicture(DataSet dataset, String databaseName,
			String qName, String blName, IExpression prpExpression) throws ConditionException{
		if (dataset == null)
			return false;
		return this.createReference(dataset.getDataSourceName(), databaseName)
				&& this.createReference(dataset.getQueryName(), qName)
				&& this.createReference(dataset.getBlName(), blName)
				&& this.createSimpleField(dataset.getPreIExpression(false),
						prpExpression);
	}

	/**
	 * Takes the database and query names from the business logic's query and delegates to
	 * createTable; a null bl gives null.
	 */
	private DataSet createSystemField(DataSet dataset, JBusinessLogic bl, IExpressionInfo info, int actionEnv2) throws ConditionException {
		if (bl == null)
			return null;
		JetObject jObj = null;
		jObj = bl.getQuery();
		return this.createTable(dataset, ((JetUDatabase)ObjectLogicFactory.getDataSetLogic().getDatabase((JetUQueriable) jObj)).name.get(),
				ObjectLogicFactory.getDataSetLogic().getQueryName((JetUQueriable) jObj), bl.getName(), info,actionEnv2);
	}

	/**
	 * Looks for a data set to reuse for the given source, query, element and reference expression.
	 * The passed set wins if it matches, and when actionEnv2 is 1 it must also have exactly one
	 * data container. Otherwise the report set's other data sets are scanned in id order. A
	 * candidate must match, have mapping list type 1 and no expression, and when actionEnv2 is 1
	 * it must have no containers. The first such set is returned, else null.
	 */
	private DataSet createTable(DataSet dataset, String databaseName,
			String qName, String blName, IExpressionInfo info, int actionEnv2) throws ConditionException {
		IExpression refExp = null;
		if(info != null) refExp = info.getIExp();		
		DataSet ds = null;
		JetRptReportSet rptSet = this.getActionInfoCenterProvider().getRptSetCenter().getRptSet();
		String[] dsNames = rptSet.getDataSetIds();
		
		if(actionEnv2 == 1){
			if (createSimplePicture(dataset, databaseName, qName, blName, refExp)
					&& ObjectLogicFactory.getDataSetLogic().getDataContainers((JetRptDataSet)dataset).size() == 1)
					return dataset;
				else 
					for (int i = 0; i < dsNames.length; i++) {
						ds = rptSet.getDataSet(dsNames[i]);
						if (ds != dataset) {
							Vector vs = ObjectLogicFactory.getDataSetLogic().getDataContainers((JetRptDataSet)ds);
							if(vs == null || vs.size() == 0){
								if (createSimplePicture(ds, databaseName, qName, blName, refExp)) {
									if (ds.getMappingListType() == 1 && ds.getIExpression(false) == null)
										return ds;
								}
							}
						}
					}
		}else {
			if (createSimplePicture(dataset, databaseName, qName, blName, refExp))
				return dataset;
			else 
				for (int i = 0; i < dsNames.length; i++) {
					ds = rptSet.getDataSet(dsNames[i]);
					if (ds != dataset) {
						if (createSimplePicture(ds, databaseName, qName, blName, refExp)) {
							if (ds.getMappingListType() == 1 && ds.getIExpression(false) == null)
								return ds;
						}
					}
				}
		}
		return null;
	}	
	
	/**
	 * Removes the single column at "column_index" from the named table.
	 */
	private Vector createTabula() throws JRScheduleException{
		String tableName = (String)props.get("comp_name");
		String index = (String)props.get("column_index");
		int by = Integer.parseInt(index);
		int []indexs = new int[]{by};
		JetRptObject obj = (JetRptObject)view.nameToObject(tableName);
	
		return editService.removeTableColumns(am, report, obj, indexs, rptViewCenter);
	}
	
	/**
	 * Merges tabula cells whose numeric ids come from "cell_ids"; every id must parse as an int.
	 */
	private Vector createTextField(){
		String tableName = (String)props.get("comp_name");
		String[] indexs = (String[]) props.get("cell_ids");
		JetRptObject obj = (JetRptObject)view.nameToObject(tableName);
		IntVector intVector = new IntVector();
		for(int i= 0 ; i< indexs.length;i ++){
			intVector.addElement(Integer.parseInt(indexs[i]));
		}
		return editService.mergeTabulaCells(am, report, obj, intVector, rptViewCenter);
	}
	
	/**
	 * Splits the cell "cell_id" into "row_num" by "col_num" cells; all three must parse as ints.
	 */
	private Vector currentBlockIndex(){
		String tableName = (String)props.get("comp_name");
		String indexS = (String)props.get("cell_id");
		String rowsS = (String)props.get("row_num");
		String colsS = (String)props.get("col_num");
		
		JetRptObject obj = (JetRptObject)view.nameToObject(tableName);
		int index = Integer.parseInt(indexS);
		int rows = Integer.parseInt(rowsS);
		int cols = Integer.parseInt(colsS);
		return editService.splitTabulaCell(am, report, obj, index, rows, cols, rptViewCenter);
	}
	
	/**
	 * Merges table cells whose instance names come from "cell_ids", resolved in view.
	 */
	private Vector currentColBlockIndex(){
		String tableName = (String)props.get("comp_name");
		String[] indexs = (String[]) props.get("cell_ids");
		JetRptObject obj = (JetRptObject)view.nameToObject(tableName);
		Vector v = new Vector();
		for(int i= 0 ; i< indexs.length;i ++){
			v.addElement(view.nameToObject(indexs[i]));
		}
		v = editService.mergeTableCells(am, report, obj, v, rptViewCenter);
		return v;
	}
	
	/**
	 * Moves the components named in the "comp_name" array, and an empty array raises error 250004.
	 * The target is "to_container_name" when given. Otherwise it is the first component's parent,
	 * one level higher when that parent is a JetRptParaReplaceElement.
	 */
	private Vector currentRowBlockIndex() throws ActionException, JRScheduleException{
		String[] ids = (String[])props.get("comp_name");
		Boolean container = (Boolean)props.get("is_increase_container");
		String toContainer = (String)props.get("to_container_name");
		if(ids.length == 0)
			throw new JRSInvalidParameterException(250004,
					new String[] {
							" comp name:" + ids},
					null);

		JetRptObject changeContainer = null;

		Vector v = new Vector();
		for (int index = 0; index < ids.length; index++) {
			JetRptObject obj = (JetRptObject) view.nameToObject(ids[index]);
			if (index == 0 && toContainer == null) {
				changeContainer = (JetRptObject)obj.getParent(); 
				if(changeContainer instanceof JetRptParaReplaceElement)
					changeContainer = (JetRptObject)((JetRptObject)obj.getParent()).getParent();
			} 
			v.addElement(obj);
		}
		if(toContainer != null){
			changeContainer = (JetRptObject)view.nameToObject(toContainer);
		}
		
		Vector elems = null;
		String os = (String)props.get("offset");
		// In this branch the components are removed and then inserted into the target at "offset"
		// with "insert_as_new_line_type", which defaults to 0. The container, the group of
		// objects, the offset and the value are passed as parallel one-element vectors.
		if(getActionInfoCenterProvider(changeContainer) && os != null ){
			String index =(String)props.get("insert_as_new_line_type");
			int offset = os == null  ? 0 : Integer.parseInt(os);
			int value = index == null ? 0 : Integer.parseInt(index);
			
			Vector removed = removeObjectService.removeObjects(am, report, v, rptViewCenter);
			Vector containers = new Vector();
			containers.add(changeContainer);
			Vector exes = new Vector();
			exes.add(v);
			Vector offsetsVec = new Vector();
			Vector valuesVec = new Vector();
			offsetsVec.add(new Integer(offset));
			valuesVec.add(new Integer(value));
		
			elems = mergeResults(removed, insertObjectService.replaceObjectsInDifferentParents(am, report, containers, exes, offsetsVec,valuesVec, true,container,rptViewCenter));
		} else {
			// Otherwise "horizontal_size" and "vertical_size" are pixel amounts converted to
			// units, and the objects move within their panel or into the target.
			String is = (String)props.get("horizontal_size");
			String vs = (String)props.get("vertical_size");
			String ns = (String)props.get("child_component");
			int width = Integer.parseInt(is);
			int height= Integer.parseInt(vs);
			if(toContainer == null ){
				elems = editService.moveObjectsInSamePanel(am, report, v, null,Unit.convertPixelToUnit(width), Unit.convertPixelToUnit(height), container,rptViewCenter);
			}else {
				JetRptObject targetContainer = (JetRptObject)view.nameToObject(toContainer);
				// The index stays -1 without "child_component"; otherwise it is that child's
				// position among the target's children. A target that is not JetContainable leaves
				// elems null.
				int i = -1;
				if(targetContainer instanceof JetContainable){					
					if(ns != null){
						JetRptObject obj = (JetRptObject)view.nameToObject(ns);
						i = targetContainer.getChildren().indexOf(obj);
					}
					elems = editService.moveObjectsToOtherPanel(am, report, v, null, changeContainer, i, Unit.convertPixelToUnit(width), Unit.convertPixelToUnit(height), container,rptViewCenter);					
				}
			}	
		}
		return elems;
	}
    
    /**
     * Logic for action "Change Report Style"
     */
    protected abstract Vector changeRptStyle() throws ActionException, JRScheduleException;

    protected abstract Vector LinkToDetail() throws ActionException;
    /**
     * Resizes the selected components.
     */
    private Vector cvExpression() throws ActionException, JRScheduleException {
        
        // Here comp_name holds a String array, not a single String as in the other methods. Its
        // first entry becomes initObj, so an empty array throws ArrayIndexOutOfBoundsException
        // before the loop starts.
        String objName[] = (String[])props.get("comp_name");
        String reference_point = (String)props.get("reference_point");
        String new_cX = (String)props.get("horizontal_size");
        String new_cY = (String)props.get("vertical_size");
        Boolean auto_resize_parent = (Boolean)props.get("is_increase_container");
        String auto_adjust_columns = (String)props.get("resize_tabular");
        JetRptObject initObj = (JetRptObject)view.nameToObject(objName[0]);
        // parseInt throws NumberFormatException when reference_point, horizontal_size or
        // vertical_size is missing or not numeric. The sizes arrive in pixels and are turned into
        // units with Unit.convertPixelToUnit before any service sees them.
        int referencePoint = Integer.parseInt(reference_point);
        int width = Integer.parseInt(new_cX);
        int height = Integer.parseInt(new_cY);
        // undos is reassigned on every pass of the loop. The result is therefore the Vector from
        // the last object that made a service call, or null when no object led to a call.
        Vector undos = null;
        // A reusable list that passes a single object to resizeObjects. It is cleared after each
        // use so that the next object is sent on its own.
        Vector tmpUndos = new Vector();
        for(int i = 0; i<objName.length; i++){
        	JetRptObject selectedObject = (JetRptObject)view.nameToObject(objName[i]);
        	
        	// Crosstab header DB fields take only one dimension. A column header (isXheader) gets
        	// the new height and a row header gets the new width, each applied at the field's
        	// depth.
        	if(selectedObject instanceof JetRptCTHdDBField){
        		if(((JetRptCTHdDBField)selectedObject).isXheader.get()) {
            		undos = editService.setCTClmHeaderDBFieldHeight(am, report, add(initObj), ((JetRptCTHdDBField)selectedObject).depth.get(), 
                            Unit.convertPixelToUnit(height), rptViewCenter); 
              	 }else{ 	
                   	undos = editService.setCTRowHeaderDBFieldWidth(am, report, add(initObj), ((JetRptCTHdDBField)selectedObject).depth.get(),
                   			Unit.convertPixelToUnit(width), rptViewCenter); 
              	 }
        	} else if(selectedObject instanceof JetRptCTAggField){
        		JetRptCTAggField aggField = (JetRptCTAggField)selectedObject;
        		JetRptCTCrossTab ctInst = add(aggField);
        		// Only a dimension that differs from the field's current value is sent. When
        		// height and width both change, the width result is passed to mergeResults together
        		// with the earlier height result.
        		if(height != aggField.height.get()){
        			undos = editService.setCTAggFieldHeight(am, report, ctInst, aggField.ydepth.get(), aggField.index.get(), Unit.convertPixelToUnit(height), rptViewCenter);
        		}
        		
        		if(width != aggField.width.get()){
        			undos = mergeResults(undos, editService.setCTAggFieldWidth(am, report, ctInst, aggField.xdepth.get(), aggField.index.get(), Unit.convertPixelToUnit(width), rptViewCenter));
        		}
        	} else if(selectedObject instanceof JetRptCTHdLabelField){
        		JetRptCTHdLabelField aggTitle = (JetRptCTHdLabelField)selectedObject;
        		JetRptCTCrossTab ctInst = add(aggTitle);
        		// Label fields follow the same rule as aggregate fields, but the service addresses
        		// them by index alone, with no depth.
        		if(height != aggTitle.height.get()){
        			undos = editService.setCTAggTitleHeight(am, report, ctInst, aggTitle.index.get(), Unit.convertPixelToUnit(height), rptViewCenter);
        		}
        		
        		if(width != aggTitle.width.get()){
        			undos = mergeResults(undos, editService.setCTAggTitleWidth(am, report, ctInst, aggTitle.index.get(), Unit.convertPixelToUnit(width), rptViewCenter));
        		}
        	} else if(selectedObject instanceof JRObjectTemplate){
        		JRObjectTemplate rptObj = (JRObjectTemplate)selectedObject;
        		// When horizontal_old_size and vertical_old_size are present, they replace the
        		// object's current width and height as the base for the scale factors.
        		String pre_width = (String)props.get("horizontal_old_size");
                String pre_height = (String)props.get("vertical_old_size");
                int lastX = rptObj.width.get();
                int lastY = rptObj.height.get();
                if(pre_width != null)
                    lastX = Integer.parseInt(pre_width);
                if(pre_height != null)
                    lastY = Integer.parseInt(pre_height);
        		//Caculate the rescale 
                double cX = (double)width/lastX;
                double cY = (double)height/lastY;
        		// Tabulars are scaled as a whole by the factors, with referencePoint fixing which
        		// point stays put.
        		if(selectedObject instanceof JetRptTabular){
                	JetRptTabular rptTab = (JetRptTabular)selectedObject;
                	undos = editService.resizeTabula(am, report, rptTab, referencePoint, cX, cY, auto_resize_parent, rptViewCenter);
                }else if(selectedObject instanceof JetRptTabularCell){
                	JetRptTabularCell cell = (JetRptTabularCell)selectedObject;
                	JetRptTabular tab = actionParam(cell);
                	// A tabular cell is resized by an offset in units: the new converted size
                	// minus the cell's current size. A cell 40 units high with a new height
                	// converting to 50 gives an offset of 10.
                	if(new_cY != null){
                		// resize_tabular is parsed with true as the fallback here, while the width
                		// branch below uses false.
                		boolean isCTCell = Tools.parseBoolean(auto_adjust_columns, true);
                		int offset = (Unit.convertPixelToUnit(height) - cell.height.getUnit());
                		if(offset != 0){
                			undos = editService.changeTabulaCellHeight(am, report, tab, cell.cellId.get(), offset, isCTCell, rptViewCenter);
                		}
                	}
                	if(new_cX != null){
                		boolean isCTCell = Tools.parseBoolean(auto_adjust_columns, false);
                		int offset = (Unit.convertPixelToUnit(width) - cell.width.getUnit());
                		// The width result is passed to mergeResults together with any height result
                		// from the step above.
                		undos = mergeResults(undos, editService.changeTabulaCellWidth(am, report, tab, cell.cellId.get(), offset, isCTCell, rptViewCenter));
                	}
                }else if(selectedObject instanceof JetRptNewTable){
                	// Tables, crosstabs, sections, charts and navigation objects each have their
                	// own resize service, and each takes the same reference point, scale factors
                	// and auto_resize_parent flag.
                	undos = editService.resizeTable(am, report, rptObj, referencePoint, cX, cY, auto_resize_parent, rptViewCenter);
                }else if(selectedObject instanceof JetRptCTCrossTab){
                	undos = editService.resizeCrossTable(am, report, rptObj, referencePoint, cX, cY, auto_resize_parent, rptViewCenter);
                }else if(selectedObject instanceof JetRptSectionObject){
                	undos = editService.resizeSectionObject(am, report, rptObj, referencePoint, cX, cY, auto_resize_parent, rptViewCenter);
                }else if(selectedObject instanceof JetRptChartPlatform){
                	undos = editService.resizeChart(am, report, selectedObject, referencePoint,cX,cY, auto_resize_parent, rptViewCenter);
                }else if(selectedObject instanceof JetRptNavigation){
                	undos = editService.resizeNavigation(am, report, selectedObject, referencePoint, cX, cY, auto_resize_parent, rptViewCenter);
                }else if(selectedObject instanceof JRObjectTemplate){
                	tmpUndos.addElement(selectedObject);
                	undos = editService.resizeObjects(am, report, tmpUndos, null, referencePoint, cX, cY, auto_resize_parent, rptViewCenter);
                	tmpUndos.clear(); // clear the tmpUndos
                }
        	}
        }
        return undos;
    }

    /**
     * Resizes a column or a row of a table.
     */
    private Vector cvIExpresstion() throws JRScheduleException {
         
        // Unlike the previous method, comp_name is a single String here and names one table. Row
        // and column indices arrive as strings.
        String tableCompName =(String) props.get("comp_name");
        String row_index = (String)props.get("row_index");
        String destColumn = (String)props.get("column_index");
        String pixes = (String)props.get("size");
        Boolean auto_resize_container = (Boolean)props.get("is_increase_table");
        Boolean auto_resize_parent = (Boolean)props.get("is_increase_container");
        Boolean auto_set_pageheight = (Boolean)props.get("auto_set_page");
        Boolean auto_set_children = (Boolean)props.get("auto_resize_children");
        Vector undos = null;
        JetRptNewTable rptTab = (JetRptNewTable)view.nameToObject(tableCompName);
        // An unknown name, or a component that is not a JetRptNewTable, fails at this point or at
        // the cast, so no service is called.
        if(rptTab == null) {
        	throw new JRSInvalidParameterException(250004, new String[]{" comp name:" + tableCompName}, null);
        }
        int size = Integer.parseInt(pixes);
        // auto_set_page defaults to true when it is absent, and auto_resize_children likewise
        // defaults to true.
        boolean auto_set = true;
        if(auto_set_pageheight != null)
        	auto_set = auto_set_pageheight.booleanValue();
        boolean auto_set_child = auto_set_children == null ? true : auto_set_children.booleanValue();
        
        // column_index takes precedence over row_index. When neither key is present, nothing is
        // resized and null is returned.
        if(destColumn != null){
        	int columnIndex = Integer.parseInt(destColumn);
        	// The index is checked against the table before the service call, so an out-of-range
        	// column reports error 250004 with the index.
        	if(rptTab.getTableColumn(columnIndex) == null) {
            	throw new JRSInvalidParameterException(250004, new String[]{" column index:" + columnIndex}, null);
            }
        	undos = editService.resizeTableColumnWidth(am, report, rptTab, columnIndex, 
        			Unit.convertPixelToUnit(size), auto_resize_container, auto_resize_parent, auto_set, auto_set_child, rptViewCenter);
        }else if(row_index != null ){
        	int rowIndex = Integer.parseInt(row_index);
        	if(rptTab.getTableRowObj(rowIndex) == null) {
            	throw new JRSInvalidParameterException(250004, new String[]{" row index:" + rowIndex}, null);
            }
        	// The row resize takes no page-height flag. auto_set is only used for column widths.
        	undos = editService.resizeTableRowHeight(am, report, rptTab, rowIndex, 
        			Unit.convertPixelToUnit(size), auto_resize_container, auto_resize_parent, auto_set_child, rptViewCenter);
        }
        
        return undos;
    }

    /**
     * Renames the report view.
     */
    private Vector dataInherit() {
       
        String new_name = (String)props.get("new_name");
        Hashtable rptViewProp = new Hashtable();
        Hashtable changeName = new Hashtable();
        // Both tables are keyed by the display-name property name. One carries the new name and
        // the other carries Boolean.FALSE for the same key, and view is passed as both object
        // arguments.
        rptViewProp.put(view.displayName.getName(),new_name);
        changeName.put(view.displayName.getName(), Boolean.FALSE);
        return editPropService.editObjectProperties(am, view, view, rptViewProp, changeName, rptViewCenter);

    }
    
    /**
     * Logic for action "Drill to other"
     */
    private Vector drillCTColumnToOther() throws ActionException {
		
		// The named component is passed to goTo without a type check, and a null lookup result is
		// passed on as well.
		String initialDSName = (String) props.get("comp_name"); 
		JetRptObject initialDS = (JetRptObject) view.nameToObject(initialDSName);
		
		GoToInfoCenter goToInfoCenter = rptViewCenter.getGotoInfoCenter();
		// One-element arrays, starting at -1 and null, give goTo slots it can write into. Their
		// contents are not read again here.
		int staticColumnNumber[] = new int[] { -1 };
		DbValue changedColumnValue[] = new DbValue[] { null };
		
		return editService.goTo(am, report, initialDS, null, rptViewCenter,
				goToInfoCenter, staticColumnNumber, changedColumnValue);
	}
    
    /**
     * Logic for action "Drill to other"
     */
    private Vector drillGroupToOther() throws ActionException, JRScheduleException{
        
        // The source is found through parent_container and must be a JetRptDataContainer; anything
        // else reports 250004 with the name.
        String initialDSName = (String) props.get("parent_container"); 
        String sColumnNumber = (String)props.get("col_num"); 
        String sRowNumber = (String)props.get("row_num");
        String sPositionX = (String)props.get("x"); 
        String sPositionY = (String)props.get("y");
        String para_bl_name = (String)props.get("bl_name"); 
        String para_style = (String)props.get("style_name"); 
        String url = (String)props.get("is_url"); 
        // is_url defaults to false and modify_pre_expression defaults to true, so the reference
        // data set is built unless that conversion is turned off explicitly.
        boolean isURL = Tools.parseBoolean(url, false);
        
        IExpressionInfo expressionInfo = (IExpressionInfo)props.get("pre_expression");
        String strConvertBL = (String) props.get("modify_pre_expression");
        boolean isConvertBL = Tools.parseBoolean(strConvertBL, true);
        
        String width = (String) props.get("width");
        String height = (String) props.get("height");
        
        JetRptObject initialDS = (JetRptObject) view.nameToObject(initialDSName);
        DataSet originalDS = null;
        if(initialDS instanceof JetRptDataContainer){
            originalDS = ReportTools.getDataSet(initialDS);
        }else {
        	throw new JRSInvalidParameterException(250004, new String[]{initialDSName}, null);
        }
        DataSet refDS = originalDS;
        // When conversion is off, refDS stays the same object as originalDS.
        if(isConvertBL){
        	refDS = createRefParameterField(rptViewCenter, originalDS, initialDS, para_bl_name, expressionInfo, actionEnv);
        }
        // col_num, row_num, x and y are required, because parseInt throws on null. width and
        // height are optional.
        int column = Integer.parseInt(sColumnNumber);
        int row = Integer.parseInt(sRowNumber);
        int x = Integer.parseInt(sPositionX);
        int y = Integer.parseInt(sPositionY);
        // The tabular is created with the column and row counts, then styled through applyCSS as a
        // one-element Vector before it is sized.
        JetRptTabular rptTab = (JetRptTabular) createObjectService.createTabula(column, row, null);
        Vector rptTabulars = new Vector();
        rptTabulars.add(rptTab);
        editPropService.applyCSS(null, null, rptTabulars, para_style, isURL, rptViewCenter);
        
        // The insert position stays -1 unless a JetRptPageEnd is found, in which case that
        // object's index among its parent's children is used.
        int lastLocation = -1;
        JetRptPageEnd pageEnd = this.findPageEnd(initialDS);
        if(pageEnd != null)
        	lastLocation = pageEnd.getIndexInChildren();
        
        // A missing width or height counts as 0 pixels before conversion to units.
        int intWidth = width == null ? 0 : Integer.parseInt(width);
        int intHeight = height == null ? 0 : Integer.parseInt(height);
        TabularLogic tabularLogic = ObjectLogicFactory.getTabularLogic();
        tabularLogic.setTotalWidth(rptTab, Unit.convertPixelToUnit(intWidth));
        tabularLogic.setTotalHeight(rptTab, Unit.convertPixelToUnit(intHeight));
        
        // isSelected is computed before insertTabula runs and is used only afterwards, by
        // changeZOrder on the inserted tabular.
        boolean isSelected = changeTabulaCellWidth(this.createOLEObject(initialDS), refDS, originalDS);
        
        Vector doActions = insertObjectService.insertTabula(am, report, initialDS, rptTab, lastLocation, 
        						Unit.convertPixelToUnit(x), Unit.convertPixelToUnit(y), rptViewCenter);
        changeZOrder(rptTab, refDS, isSelected);
        return doActions;
    }

    
    /**
     * Toggles the horizontal orientation of a table.
     */
    private Vector dataSet() throws JRScheduleException{

        // comp_name must name a JetRptNewTable, otherwise 250004 is raised.
        String compName = (String)props.get("comp_name");
 
        JetRptObject rptObj = (JetRptObject) view.nameToObject(compName);
        if(!(rptObj instanceof JetRptNewTable)){
        	throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
        }
        Vector undos = null;
        // The current horizontal flag is read and its negation is passed, so each call toggles the
        // orientation.
        if(((JetRptNewTable)rptObj).horizontal.get()){
        	undos = editService.setTableHorizontal(am, report, rptObj, false, rptViewCenter);
        }else{
        	undos = editService.setTableHorizontal(am, report, rptObj, true, rptViewCenter);
        }
        return undos;
    }

    /**
     * Converts a crosstab to a chart.
     */
    private Vector dcNodeRoot() throws ActionException, JRScheduleException {
      
        String comp_name = (String)props.get("comp_name");
        ChartDefinition chartDef = (ChartDefinition) props.get("chart_infomation");
        GroupInfo row = (GroupInfo) props.get("chart_category_group_info");
        GroupInfo column = (GroupInfo) props.get("chart_series_group_info");
        String style_name = (String)props.get("style_name");
        
        String url = (String)props.get("is_url");
        
        String strModifyCompName = (String) props.get("modify_component_title");
	    // modify_component_title defaults to true and is_url defaults to false when they are
	    // absent.
	    boolean modifyCompName = Tools.parseBoolean(strModifyCompName, true);
       
	    DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) props.get("component_title_information");
        JetRptObject initObj = (JetRptObject)view.nameToObject(comp_name);
        // Only crosstabs can be converted here; any other component reports 250004.
        if(!(initObj instanceof JetRptCTCrossTab)){
        	throw new JRSInvalidParameterException(250004, new String[]{comp_name}, null);
        }
        boolean isUrl = Tools.parseBoolean(url, false);
        
        return  editService.convertToChart(am, report, initObj, chartDef, row, column, style_name,
        					isUrl, displayFieldInfo, modifyCompName, rptViewCenter);
       		
    }

    /**
     * Converts a chart to a crosstab.
     */
    private Vector deepDupWithName() throws ActionException, JRScheduleException {
       
        String comp_name = (String)props.get("comp_name");
        CrosstableInfo ctInfo = (CrosstableInfo) props.get("crosstab_infomation");
        
        DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) props.get("component_title_information");
        
        String strModifyCompName = (String) props.get("modify_component_title");
        // The title flag defaults to true when modify_component_title is absent.
        boolean modifyCompName = Tools.parseBoolean(strModifyCompName,true);
        
        JetRptObject initObj = (JetRptObject)view.nameToObject(comp_name);
       
        // Only chart platforms are accepted for this conversion.
        if(!(initObj instanceof JetRptChartPlatform)){
        	throw new JRSInvalidParameterException(250004, new String[]{comp_name}, null);
        }
        DataSet ds = ReportTools.getDataSet(initObj);
        // ctInfo is filled in place by depth before the conversion, and only when the chart has a
        // data set; otherwise it is passed unchanged.
        if(ds!= null){
        	depth(ds, ctInfo);
        }
        return editService.convertToCorsstable(am, report, initObj, ctInfo, displayFieldInfo, modifyCompName, rptViewCenter);
    }

    /**
     * Binds the crosstab info to the data set and fills the naming properties of its
     * column, row and summary fields.
     */
    private void depth(DataSet ds, CrosstableInfo info){
    	// The cast throws ClassCastException if the data set is not a JetRptDataSet.
    	info.setDataSet((JetRptDataSet)ds);
    	Vector vec_ctClmHeaderDBFields = info.getColumnFldInfos();
        for(int i = 0; i < vec_ctClmHeaderDBFields.size(); i++){
            CTHdFldInfo fldInfo = (CTHdFldInfo)vec_ctClmHeaderDBFields.elementAt(i);
            String colFldName = fldInfo.get_fldname();
            String bizColFldName = fldInfo.get_blColumnName();
            // This local props hides the field of the same name, so the executor's parameter table
            // is never touched here.
            Hashtable props = new Hashtable();
            // A non-blank business column name wins: it is looked up through
            // clearFilterCtrlSelection and its getRefMappingName is used. A blank value such as "
            // " trims to empty, so the plain field name is used instead.
            if(bizColFldName != null && bizColFldName.trim().length() > 0){
                DataElementInfo element = (DataElementInfo)clearFilterCtrlSelection(ds, bizColFldName);
                props = createNamingSystem(ds, element.getRefMappingName(), null);    
            }else{
                props = createNamingSystem(ds, colFldName, null);
            }  
            // Every key and value returned by createNamingSystem is copied onto the field info as
            // a property.
            Enumeration names = props.keys();
            String name = null;
            while(names.hasMoreElements()){
                name = (String)names.nextElement();
                fldInfo.setProperty(name, (String)props.get(name));
            }
        }
        // Row header fields are handled the same way as the column header fields above.
        Vector vec_ctRowHeaderDBFields = info.getRowFldInfos();
        for(int i = 0; i < vec_ctRowHeaderDBFields.size(); i++){
            CTHdFldInfo fldInfo =(CTHdFldInfo)vec_ctRowHeaderDBFields.elementAt(i);
            String rowFldName = fldInfo.get_fldname();
            String bizRowFldName = fldInfo.get_blColumnName();
            Hashtable props = new Hashtable();
            if(bizRowFldName != null && bizRowFldName.trim().length() > 0){
                DataElementInfo element = (DataElementInfo)clearFilterCtrlSelection(ds, bizRowFldName);
                props = createNamingSystem(ds, element.getRefMappingName(), null);
            }else{
                props = createNamingSystem(ds, rowFldName, null);
            }
            Enumeration names = props.keys();
            String name = null;
            while(names.hasMoreElements()){
                name = (String)names.nextElement();
                fldInfo.setProperty(name, (String)props.get(name));
            }
        }
        // Summary fields also pass an aggregate function. For business columns it comes from the
        // MeasureInfo, and otherwise from the info's own aggFunc.
        Vector vec_ctAggInfos = info.getSummaryFldInfos();
        for(int i = 0; i < vec_ctAggInfos.size(); i++){
            CTSumFldInfo aggInfo = (CTSumFldInfo)vec_ctAggInfos.elementAt(i);
            String relaFldName = aggInfo.get_relativeField();
            String bizRelaFldName = aggInfo.get_blColumnName();
            Hashtable props = new Hashtable();
            if(bizRelaFldName != null && bizRelaFldName.trim().length() > 0){
                DataElementInfo element = (DataElementInfo)clearFilterCtrlSelection(ds, bizRelaFldName);
                // If the element is null or is not a MeasureInfo, props stays empty and no
                // properties are set for this summary field.
                if(element != null && element instanceof MeasureInfo){
                	String aggFun = ((MeasureInfo)element).getAggFunction();
                    props = createNamingSystem(ds, element.getRefMappingName(), aggFun);
                }    
            }else{
            	props = createNamingSystem(ds, relaFldName, aggInfo.get_aggFunc());	
            }
            Enumeration names = props.keys();
            String name = null;
            while(names.hasMoreElements()){
                name = (String)names.nextElement();
                aggInfo.setProperty(name, (String)props.get(name));
            }
        }
    }

    /**
     * Logic for action "Sets browser filter"
     */
    private Vector doAction() throws ConditionException, ActionException, JRScheduleException {
        
        String comp_name = (String)props.get("comp_name");
        IExpression bfe = (IExpression)props.get("filter_expression");
          
        JetObject initObj = view.nameToObject(comp_name);
        // The no-argument exception carries no code or component name, unlike the other checks in
        // this class.
        if(!ReportTools.supportBrowseAction(initObj)){
        	throw new JRSInvalidParameterException();
        }
        Vector undos = editService.setBrowserFilter(am, report, initObj, rptViewCenter, bfe);
        // Logs, at trace level 6, the filters held by rptViewCenter after the service has run.
        JRLog.trace(6,"after browse filter, filter: " + rptViewCenter.getBrowseFilters());
      
        return undos;
    }
    
    /**
     * Logic for action "Sets browser sort"
     */
    private Vector displayName() throws ActionException, JRScheduleException {
       
        String comp_name = (String)props.get("comp_name");
        JetRptSortContainer sc = (JetRptSortContainer)props.get("sort_container");
        
        JetObject initObj = view.nameToObject(comp_name);
        // The component is looked up a second time by its instance name. An unknown comp_name
        // throws NullPointerException here.
        JetRptObject rptObj = (JetRptObject) view.nameToObject(initObj.getInstName());
         
        // The data container found with the flag true must be a section or a table, otherwise the
        // action is rejected.
        JetRptDataContainer container = ReportTools.getDataContainer(rptObj, true);
        if(!(container instanceof JetRptSectionObject)  &&  
        		!(container instanceof JetRptNewTable)){
        	throw new JRSInvalidParameterException();
        }
        return editService.setBrowserSort(am, report, initObj, rptViewCenter, sc);
    }
    
    /**
     * Resets the go-to state of a section or table.
     */
    private Vector reset() throws ActionException, JRScheduleException {
        
        String comp_name = (String)props.get("comp_name");
        
        JetObject initObj = view.nameToObject(comp_name);
        // This check tests the named object itself, not its container, and reports code 250003
        // instead of 250004.
        if(!(initObj instanceof JetRptSectionObject)  &&  
        		!(initObj instanceof JetRptNewTable)){
           throw new JRSInvalidParameterException(250003, new String[]{comp_name}, null);
        }
        GoToInfoCenter gotoInfoCenter = rptViewCenter.getGotoInfoCenter();
        return editService.resetGoTo(am, report, initObj, rptViewCenter, gotoInfoCenter);
       
    }

	/**
	 * Inserts a new crosstab into the named data container, either at an index or by replacing at
	 * an offset, and returns the triples from the insert service.
	 */
	private Vector insertCrosstab() throws ActionException, JRScheduleException {
		DataSet copyDS = null;
		DataSet dataSet = null;
		String parentName = (String) props.get("parent_container");
		JetRptObject parent = (JetRptObject) view.nameToObject(parentName);
		String xValue = (String) props.get("x");
		String yValue = (String) props.get("y");
		String blName = (String) props.get("bl_name");
		CrosstableInfo crosstabInfo = (CrosstableInfo) props.get("crosstab_infomation");
		IExpressionInfo filterExp = (IExpressionInfo) props.get("pre_expression");
		DisplayFieldInfo compTitleInfo = (DisplayFieldInfo) props.get("component_title_information");

		String SecuName = (String) props.get("security_name");

		String isIncreaseContainer = (String) props.get("is_increase_container");

		String indexStr = (String) props.get("index");
		String offsetStr = (String) props.get("offset");
		String insertAsNewLineTypeStr = (String) props.get("insert_as_new_line_type");

		// instanceof is false for null, so an unknown parent name is rejected here with the same
		// error as a parent of the wrong type.
		if (!(parent instanceof JetRptDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[] { parentName }, null);
		}

		boolean isReplace = false;
		// Without an explicit "index" the position comes from get(parent).
		int index = indexStr == null ? get(parent) : Integer.parseInt(indexStr);
		int offset = offsetStr == null ? 0 : Integer.parseInt(offsetStr);
		int insertAsNewLineType = insertAsNewLineTypeStr == null ? 0 : Integer.parseInt(insertAsNewLineTypeStr);

		// an offset means replacing, unless an explicit index is given
		if (offsetStr != null) {
			isReplace = true;
		}
		// Example: offset "2" with no index gives a replace; offset "2" with index "0" gives an
		// insert at 0; no offset always gives an insert.
		boolean bo = indexStr != null;
		if (bo)
			isReplace = false;

		// Even when an offset asked for a replace, a false result here falls back to inserting.
		bo = getActionInfoCenterProvider(parent);
		if (!bo)
			isReplace = false;

		dataSet = ReportTools.getDataSet(parent);
		// copyDS is derived from the parent's data set, the business logic name, the filter
		// expression and actionEnv, and may differ from dataSet.
		copyDS = createRefParameterField(rptViewCenter, dataSet, parent, blName, filterExp, actionEnv);

		JetRptDataContainer rptObj = createOLEObject(parent);
		// The result picks the crosstab's data source: true gives it copyDS as its own,
		// non-inherited data set tagged with the security name.
		boolean changeTabulaCellWidth = changeTabulaCellWidth(rptObj, copyDS, dataSet);
		if (changeTabulaCellWidth) {
			crosstabInfo.setDataSet((JetRptDataSet) copyDS);
			crosstabInfo.setInheritDataSet(false);
			((JetRptDataSet) copyDS).secuName.set(SecuName);
		} else {
			// Otherwise page header, page footer, section page header, section page footer and
			// detail parents are refused. Any other parent passes its own data set to the
			// crosstab.
			if (parent instanceof JetRptPageHeaderPanel || parent instanceof JetRptPageFooterPanel || parent instanceof JetRptSectionPageHeader
					|| parent instanceof JetRptSectionPageFooter || parent instanceof JetRptDetailPanel) {
				throw new JRSInvalidParameterException(250035, new String[] { parentName }, null);
			} else {
				crosstabInfo.setDataSet((JetRptDataSet) dataSet);
			}
		}

		// Coordinates are parsed only after validation and are in pixels; they are converted to
		// units when passed to the service.
		int x = Integer.parseInt(xValue);
		int y = Integer.parseInt(yValue);
		// The builder's action returns a Vector whose first element is the created crosstab.
		JetRptCTCrossTab crosstabComp = (JetRptCTCrossTab) new CreateCrossTabActionBuilder(crosstabInfo, compTitleInfo).build().doAction()
				.elementAt(0);

		// "is_increase_container" defaults to true both when absent and when Tools.parseBoolean
		// falls back to its default.
		boolean tmpIsIncreaseContainer = true;
		if (isIncreaseContainer != null) {
			tmpIsIncreaseContainer = Tools.parseBoolean(isIncreaseContainer, true);
		}
		Vector triples = null;
		if (!isReplace) {
			triples = insertService.insertCrosstable(am, report, parent, crosstabComp, index, Unit.convertPixelToUnit(x), Unit.convertPixelToUnit(y),
					tmpIsIncreaseContainer, rptViewCenter);
		} else {
			// The replace service takes parallel Vectors, so the single parent, component, offset
			// and line type each go into a one-element Vector at the same position.
			Vector rptObjs = new Vector();
			rptObjs.add(parent);
			Vector rptCharts = new Vector();
			rptCharts.add(crosstabComp);
			Vector offsetVec = new Vector();
			Vector insertAsNewLineTypeVec = new Vector();
			offsetVec.add(new Integer(offset));
			insertAsNewLineTypeVec.add(new Integer(insertAsNewLineType));
			triples = insertService.replaceObjectsInDifferentParents(am, report, rptObjs, rptCharts, offsetVec, insertAsNewLineTypeVec, false, tmpIsIncreaseContainer,
					rptViewCenter);
		}
		return triples;
	}

	/**
	 * Inserts a new chart, applies the optional groups, properties, style and size, then inserts
	 * or replaces it in the parent using the same index/offset rules as insertCrosstab.
	 */
	private Vector insertChart() throws ActionException, JRScheduleException {
		DataSet copyDS = null;
		DataSet dataSet = null;
		String parentName = (String) props.get("parent_container");
		JetRptObject parent = (JetRptObject) view.nameToObject(parentName);
		String xValue = (String) props.get("x");
		String yValue = (String) props.get("y");
		String width = (String) props.get("width");
		String height = (String) props.get("height");
		String blName = (String) props.get("bl_name");
		ChartDefinition chartDef = (ChartDefinition) props.get("chart_infomation");
		GroupInfo categoryGroup = (GroupInfo) props.get("chart_category_group_info");
		GroupInfo seriesGroup = (GroupInfo) props.get("chart_series_group_info");
		String styleName = (String) props.get("style_name");
		String isURL = (String) props.get("is_url");
		// Absent "style_inherit" counts as false, so the CSS style is applied unless inheritance
		// is requested.
		boolean styleInherit = Tools.parseBoolean((String) props.get("style_inherit"), false);
		IExpressionInfo filterExp = (IExpressionInfo) props.get("pre_expression");
		DisplayFieldInfo compTitleInfo = (DisplayFieldInfo) props.get("component_title_information");

		String SecuName = (String) props.get("security_name");

		String isIncreaseContainer = (String) props.get("is_increase_container");

		Hashtable properties = (Hashtable) props.get("properties");
		String indexStr = (String) props.get("index");
		String offsetStr = (String) props.get("offset");
		String insertAsNewLineTypeStr = (String) props.get("insert_as_new_line_type");

		if (!(parent instanceof JetRptDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[] { parentName }, null);
		}

		boolean isReplace = false;
		int index = indexStr == null ? get(parent) : Integer.parseInt(indexStr);
		int offset = offsetStr == null ? 0 : Integer.parseInt(offsetStr);
		int insertAsNewLineType = insertAsNewLineTypeStr == null ? 0 : Integer.parseInt(insertAsNewLineTypeStr);

		// an offset means replacing, unless an explicit index is given
		if (offsetStr != null) {
			isReplace = true;
		}
		// Same precedence as in insertCrosstab: an explicit index overrides an offset, and a false
		// provider check forces an insert.
		boolean bo = indexStr != null;
		if (bo)
			isReplace = false;

		bo = getActionInfoCenterProvider(parent);
		if (!bo)
			isReplace = false;

		dataSet = ReportTools.getDataSet(parent);
		copyDS = createRefParameterField(rptViewCenter, dataSet, parent, blName, filterExp, actionEnv);

		// The security name is set only when a distinct data set was created, not when copyDS is
		// the parent's own.
		if (copyDS != null && !copyDS.equals(dataSet)) {
			((JetRptDataSet) copyDS).secuName.set(SecuName);
		}

		JetRptDataContainer rptObj = createOLEObject(parent);
		boolean changeTabulaCellWidth = changeTabulaCellWidth(rptObj, copyDS, dataSet);
		int x = Integer.parseInt(xValue);
		int y = Integer.parseInt(yValue);
		// -1 marks an absent width or height. The chart is resized only when both are given.
		int w = -1;
		if (width != null) {
			w = Integer.parseInt(width);
		}
		int h = -1;
		if (height != null) {
			h = Integer.parseInt(height);
		}

		JetRptChartPlatform chartComp = (JetRptChartPlatform) new CreateChartActionBuilder(chartDef, compTitleInfo).build().doAction().elementAt(0);
		if (categoryGroup != null) {
			chartComp.setCagegoryGroupInfo(categoryGroup);
		}
		if (seriesGroup != null) {
			chartComp.setSeriesGroupInfo(seriesGroup);
		}
		// The paper is reset before the optional property edit below, so the edited properties are
		// applied after the reset.
		chartComp.getPaper().resetDefault(chartComp);
		if (properties != null) {
			// The fourth argument is a fresh empty Hashtable for every edit.
			EditPropertyActionBuilder builder = new EditPropertyActionBuilder(report, chartComp, properties, new Hashtable());
			builder.build().doAction();
		}

		Vector rptCharts = new Vector();
		rptCharts.add(chartComp);
		boolean tmpIsURL = Tools.parseBoolean(isURL, false);
		if (!styleInherit) {
			// Passing null for the first two arguments and the chart in the third applies the
			// style only to the new chart.
			editPropService.applyCSS(null, null, rptCharts, styleName, tmpIsURL, rptViewCenter);
		}
		if (width != null && height != null) {
			// Width and height are converted to units because resizeChildren computes its scale
			// factors in units.
			resizeChildren(chartComp, Unit.convertPixelToUnit(w), Unit.convertPixelToUnit(h));
		}
		changeZOrder(chartComp, copyDS, changeTabulaCellWidth);
		// A section page header or footer parent without a derived data set gives the chart the
		// parent's data set explicitly, with inheritance off; if that data set is null, an
		// exception is thrown.
		if ((parent instanceof JetRptSectionPageHeader || parent instanceof JetRptSectionPageFooter) && !changeTabulaCellWidth) {
			chartComp.dataInherit.set(false);
			if (dataSet == null)
				throw new JRSInvalidParameterException();
			chartComp.dataSet.setObject(dataSet);
		}
		ObjectLogicFactory.getChartComponentLogic().setSameLevel(chartComp, parent);
		boolean tmpIsIncreaseContainer = true;
		if (isIncreaseContainer != null) {
			tmpIsIncreaseContainer = Tools.parseBoolean(isIncreaseContainer, true);
		}
		Vector triples = null;
		if (!isReplace) {
			// Coordinates are converted from pixels to units here, as in insertCrosstab.
			triples = insertService.insertChart(am, report, parent, chartComp, index, Unit.convertPixelToUnit(x), Unit.convertPixelToUnit(y), tmpIsIncreaseContainer,
					rptViewCenter);
		} else {
			Vector rptObjs = new Vector();
			rptObjs.add(parent);
			Vector newObjs = new Vector();
			newObjs.add(chartComp);
			Vector offsetVec = new Vector();
			Vector insertAsNewLineTypeVec = new Vector();
			offsetVec.add(new Integer(offset));
			insertAsNewLineTypeVec.add(new Integer(insertAsNewLineType));
			triples = insertService.replaceObjectsInDifferentParents(am, report, rptObjs, newObjs, offsetVec, insertAsNewLineTypeVec, false, tmpIsIncreaseContainer,
					rptViewCenter);
		}
		return triples;
	}

	// Scales the chart's children by the ratio of the new size to the current one, then resizes the chart.
	private void resizeChildren(JetRptChartPlatform chartComp, int width, int height) {
		Vector children = chartComp.getChildren();
		double widthScale = (double) width / chartComp.width.getUnit();
		double heightScale = (double) height / chartComp.height.getUnit();
		for (int i = 0; i < children.size(); i++) {
			JRObjectTemplate child = (JRObjectTemplate) children.get(i);
			int w = child.width.getUnit();
			int h = child.height.getUnit();
			if (widthScale != 1 && children.get(i) instanceof JRObjectTemplate) {
				w = (int) (widthScale < 0 ? child.width.getUnit() * -widthScale : child.width.getUnit() * widthScale);
			}

			if (heightScale != 1 && children.get(i) instanceof JRObjectTemplate) {
				h = (int) (heightScale < 0 ? child.height.getUnit() * -heightScale : child.height.getUnit() * heightScale);
			}
			// Child sizes are computed in units but resize takes pixels, hence the conversion.
			child.resize(Unit.convertUnitToPixel(w), Unit.convertUnitToPixel(h));
		}
		// The chart itself is resized last, to the requested size, after all children are scaled.
		chartComp.resize(Unit.convertUnitToPixel(width), Unit.convertUnitToPixel(height));
	}

	/**
	 * Returns the first JetRptPageEnd among the parent's direct children, or null; it searches
	 * only one level deep.
	 */
	private JetRptPageEnd findPageEnd(JetRptObject parent) {
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof JetRptPageEnd) {
				return (JetRptPageEnd) obj;
			}
		}

		return null;
	}

	/**
	 * Example: "f.q.L" looks up the queriable by "f" and "q", and returns its business logic only
	 * when that logic is named "L". Names with fewer than three dot-separated parts give null, and
	 * any parts after the third are ignored.
	 */
	private JBusinessLogic findBusinessLogic(String columnResourceName) {
		String[] names = JStringToolKit.splitString(columnResourceName, ".");
		if (names.length < 3)
			return null;

		JetUQueriable obj = getUniverse().getQueriableByResourceName(names[0], names[1]);
		JBusinessLogic b = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(obj);
		if (b.getName().equals(names[2])) {
			return b;
		}
		return null;
	}

	/**
	 * Same three-part lookup as findBusinessLogic, but matches a business view taken from the
	 * universe by the first two parts.
	 */
	private JBusinessView findBusinessView(String columnResourceName) {
		String[] names = JStringToolKit.splitString(columnResourceName, ".");
		if (names.length < 3) {
			return null;
		}
		JetUUniverse u = getUniverse();
		u.getQueriableByResourceName(names[0], names[1]);
		JBusinessView b = ObjectLogicFactory.getDataSetLogic().getBusinessView(u, names[0], names[1]);
		if (b.getName().equals(names[2])) {
			return b;
		}
		return null;
	}

	/**
	 * Builds the dotted three-part form that findBusinessLogic and findBusinessView split apart.
	 */
	private String joinName(String folderName, String className, String fieldName) {
		return folderName + "." + className + "." + fieldName;
	}

	/**
	 * Inserts a section object into the named container. Unlike crosstab and chart there is no
	 * index or offset argument, so it never replaces.
	 */
	private Vector insertSectionObject() throws ActionException, JRScheduleException {
		DataSet copyDS = null;
		DataSet dataSet = null;
		String parentName = (String) props.get("parent_container");
		JetRptObject parent = (JetRptObject) view.nameToObject(parentName);
		String xValue = (String) props.get("x");
		String yValue = (String) props.get("y");
		String blName = (String) props.get("bl_name");
		SectionObjectInfo sectionObj = (SectionObjectInfo) props.get("sectionobject_infomation");
		IExpressionInfo filterExp = (IExpressionInfo) props.get("pre_expression");
		String SecuName = (String) props.get("security_name");
		if (!(parent instanceof JetRptDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[] { parentName }, null);
		}
		int x = Integer.parseInt(xValue);
		int y = Integer.parseInt(yValue);

		dataSet = ReportTools.getDataSet(parent);
		copyDS = createRefParameterField(rptViewCenter, dataSet, parent, blName, filterExp, actionEnv);
		JetRptDataContainer sectionObjs = createOLEObject(parent);
		boolean changeTabulaCellWidth = changeTabulaCellWidth(sectionObjs, copyDS, dataSet);
		// Same data-set choice as insertCrosstab, except that no parent type is refused in the
		// else branch.
		if (changeTabulaCellWidth) {
			sectionObj.setDataSet((JetRptDataSet) copyDS);
			sectionObj.setInheritDataSet(false);
			((JetRptDataSet) copyDS).secuName.set(SecuName);
		} else {
			sectionObj.setDataSet((JetRptDataSet) dataSet);
		}

		JetRptSectionObject sectionComp = (JetRptSectionObject) new CreateSectionObjActionBuilder(sectionObj).build().doAction().elementAt(0);
		// insert before the page end, if there is one
		JetRptPageEnd pageEnd = findPageEnd(parent);
		// When the parent has no page end, -1 is passed to the service as the index.
		int index = -1;
		if (pageEnd != null) {
			index = pageEnd.getIndexInChildren();
		}
		return insertService.insertSectionObject(am, report, parent, sectionComp, index, Unit.convertPixelToUnit(x), Unit.convertPixelToUnit(y), rptViewCenter);
	}

	/**
	 * Reformats an existing chart by pairing each of its current values (properties, definition,
	 * category and series groups) with the new value from props and passing both to the edit
	 * service.
	 */
	private Vector formatChartPlatform() throws JRScheduleException, ActionException {
		String componentName = (String) props.get("comp_name");
		JetRptObject comp = (JetRptObject) view.nameToObject(componentName);
		ChartDefinition chartDef = (ChartDefinition) props.get("chart_infomation");
		Object chartProperties = props.get("properties");
		GroupInfo categoryGroup = (GroupInfo) props.get("chart_category_group_info");
		GroupInfo seriesGroup = (GroupInfo) props.get("chart_series_group_info");
		String styleName = (String) props.get("style_name");
		String isURL = (String) props.get("is_url");
		IExpressionInfo filterExp = (IExpressionInfo) props.get("pre_expression");
		// Both "modify_pre_expression" and "modify_component_title" default to true when absent.
		boolean filterExpOnEditType = Tools.parseBoolean((String) props.get("modify_pre_expression"), true);
		DisplayFieldInfo componentTitleInfo = (DisplayFieldInfo) props.get("component_title_information");
		String isOnEditType = (String) props.get("modify_component_title");
		if (!(comp instanceof JetRptChartPlatform)) {
			throw new JRSInvalidParameterException(250004, new String[] { componentName }, null);
		}
		boolean tmpIsURL = Tools.parseBoolean(isURL, false);
		ChartPlatformProperties origChartProperties = ((JetRptChartPlatform) comp).getChartPlatformProperties();
		// When no new properties are supplied, the original properties are passed as both old and
		// new values.
		Object chartNeedProperties = chartProperties == null ? origChartProperties : chartProperties;
		Vector triples = editService.formatChart(am, report, comp, origChartProperties, chartNeedProperties, ((JetRptChartPlatform) comp).getDefinition(),
				chartDef, ((JetRptChartPlatform) comp).getCategoryGropInfo(), categoryGroup, ((JetRptChartPlatform) comp).getSeriesGropInfo(), seriesGroup, styleName, tmpIsURL,
				componentTitleInfo, Tools.parseBoolean(isOnEditType, true), filterExp, filterExpOnEditType, rptViewCenter);
		return triples;
	}

	/**
	 * Static, so it is shared by all executors; it numbers the temporary files written by
	 * saveReportSet.
	 */
	private static int reportSetCounter = 0;

	// Saves the report set to a rotating temporary file; with "saveBrowseInfo" the browse filters and sorts are applied to a copy first.
	private void saveReportSet() {
		JetRptReportSet reportset = getActionInfoCenterProvider().getRptSetCenter().getRptSet();
		int count = 0;
		// Only the exact string "true" enables the browse-info path.
		if (System.getProperty("saveBrowseInfo") != null && System.getProperty("saveBrowseInfo").equals("true")) {
			// Works on a deep copy, so the filters and sorts below change the saved copy and not
			// the live report set.
			reportset = (JetRptReportSet) reportset.deepDupWithName();
			// The copy gets its own naming system so that nameToObject below resolves names within
			// it; afterNewTree runs only if the copy is not yet initialized.
			reportset.createNamingSystem();
			if (!reportset.isAfterInit()) {
				JetObject.afterNewTree(reportset);
			}
			// Filters are keyed by full component name. Each IExpression is converted to a
			// JetFilterExpression; if conversion throws ConditionException, the error is logged
			// and null is still set on the container.
			Map filters = rptViewCenter.getBrowseFilters();
			if (filters != null && !filters.isEmpty()) {
				Iterator it = filters.keySet().iterator();
				while (it.hasNext()) {
					String fullName = (String) it.next();
					JetObject comp = reportset.nameToObject(fullName);
					if (comp != null && ReportTools.supportBrowseAction(comp)) {
						IExpression filterExp = (IExpression) filters.get(fullName);
						CvIExpression cv = new CvIExpression();
						JetFilterExpression jetFilterExp = null;
						try {
							jetFilterExp = cv.cvIExpresstion(filterExp);
						} catch (ConditionException e) {
							JRLog.error(2, 220019, new Object[] { filterExp }, e);
						}
						((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setBrowserJetFilterExpression((JetRptDataContainer) comp, jetFilterExp,
								4098);
					}
				}
			}
			// Each sort container is keyed by full component name and replaces any sort container
			// the matching component already has.
			Map fieldList = rptViewCenter.getRptSortContainers();
			if (fieldList != null && !fieldList.isEmpty()) {
				Iterator it = fieldList.keySet().iterator();
				while (it.hasNext()) {
					String fullName = (String) it.next();
					JetObject comp = reportset.nameToObject(fullName);
					if (comp != null && ReportTools.supportBrowseAction(comp)) {

						JetRptSortContainer sortcontainer = (JetRptSortContainer) fieldList.get(fullName);
						addSortContainer((JetRptDataContainer) comp, sortcontainer);
					}
				}
			}
		}
		try {
			// Example: with counter 3 the file is Env.temporaryPath + "reportset3.rpt". Save
			// failures are logged, not thrown.
			ReportTools.saveToXml(reportset, Env.temporaryPath + "reportset" + reportSetCounter + ".rpt");
		} catch (Exception e) {
			JRLog.error(2, e.getMessage(), e);
		}
		reportSetCounter++;

		// The rotation size defaults to 10; a "templateNum" value that doesn't parse leaves it at
		// 10. With 10, saving reportset9 takes the counter to 10, 10 % 10 == 0 resets it to 0, and
		// the file names cycle 0 to 9.
		count = 10;
		String countValue = null;
		if (System.getProperty("templateNum") != null) {
			countValue = System.getProperty("templateNum");
			try {
				count = Integer.parseInt(countValue);
			} catch (Exception e) {
			}
		}
		if (reportSetCounter % count == 0) {
			reportSetCounter = 0;
		}

	}

	/**
	 * Removes any existing sort container first, so the container ends up with at most the one
	 * added here. A null sortcontainer just removes and returns null.
	 */
	private JetRptSortContainer addSortContainer(JetRptDataContainer container, JetRptSortContainer sortcontainer) {
		JetRptSortContainer sort = findSortContainer(container);
		if (sort != null)
			removeSortContainer(container);
		if (sortcontainer == null) {
			return null;
		} else {
			return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().add((JetObject) container, (JetObject) sortcontainer);
		}
	}

	/**
	 * Returns the first direct child that is a sort container, or null; a null child list also
	 * gives null.
	 */
	private JetRptSortContainer findSortContainer(JetRptDataContainer container) {
		Vector children = container.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof JetRptSortContainer) {
				return (JetRptSortContainer) obj;
			}
		}

		return null;
	}

	/**
	 * Removes and returns only the first sort container found, or null if there is none.
	 */
	private JetRptSortContainer removeSortContainer(JetRptDataContainer container) {
		Vector children = container.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof JetRptSortContainer) {
				return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) obj);
			}
		}

		return null;
	}

	/**
	 * Returns the result info from the action manager's undo.
	 */
	private Vector undo() {
		return am.undoActionForRstInfo();
	}

	/**
	 * Returns the result info from the action manager's redo.
	 */
	private Vector redo() {
		return am.redoActionForRstInfo();
	}


	/**
	 * Edits the properties and render properties of the one component named by comp_name. It calls
	 * changeObjectsRenderTypeAndProperties when render_type is given and
	 * editObjectsPropertiesAndRenderProperties otherwise.
	 */
	private Vector fieldType() throws ActionException,JRScheduleException{
		String compName = (String)this.props.get("comp_name");
		Hashtable prop = (Hashtable)this.props.get("properties");
		Hashtable propMarks = (Hashtable)this.props.get("marks");
		Hashtable renProps = (Hashtable)this.props.get("render_properties");
		Hashtable renMarks = (Hashtable)this.props.get("render_marks");
		String type = (String)this.props.get("render_type");
		Hashtable propsChangeBy =(Hashtable)props.get("changeby_flag");
		Hashtable renChangeby =(Hashtable)props.get("render_changeby_flag");
		String bound = (String)this.props.get("is_increase_container");

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);
		// Every absent property, mark or changeby table is replaced by an empty Hashtable, so the
		// service never receives null for these maps.
		if(renProps == null) renProps = new Hashtable();
		if(renMarks == null) renMarks = new Hashtable();
		if(renChangeby == null) renChangeby = new Hashtable();
		if(prop == null) prop = new Hashtable();
		if(propMarks == null) propMarks = new Hashtable();
		if(propsChangeBy == null) propsChangeBy = new Hashtable();


		// When the change sets a system field's type, the field's format is reset as well: it
		// becomes the first format offered for the new type, or "" if there is none, and its mark
		// is set to false.
		if(comp instanceof JetRptSystemField && prop.containsKey(((JetRptSystemField)comp).fieldType.getName())){
			
			String newType = (String)prop.get(((JetRptSystemField)comp).fieldType.getName());
			DbColDesc dbColDesc = null;
			try{
				dbColDesc = JetRptSystemField.getColDescForType(JetRptSystemField.getFormatType(newType));
			}catch(JRUnSupportedSpecialTypeException e){
				dbColDesc =  null;
			}
			Vector formats = new Vector();
			if(dbColDesc != null)
				formats =  ReportFormat.getMoreFormat(dbColDesc);
			prop.put(((JetRptSystemField)comp).format.getName(),formats.size()>0?formats.elementAt(0):"");
			propMarks.put(((JetRptSystemField)comp).format.getName(),new Boolean(false));
		}

		// For actionEnv 1 with no flag, parseBoolean receives "false" instead of null, so the
		// container is not enlarged.
		if(actionEnv == 1 && bound == null)
			bound = "false";
		boolean isIncreaseContainer = Tools.parseBoolean(bound,true);

		Vector comps =  new Vector();
		comps.add(comp);
		Vector result = null;
		
		if(type != null){
			// render_type must be a decimal integer; any other text throws NumberFormatException
			// before the service is called.
			int typeValue = Integer.parseInt(type);

			
			result = AbstractActionExecutor.editPropService.changeObjectsRenderTypeAndProperties(am,report,comps,typeValue,prop,propMarks,propsChangeBy,renProps,renMarks,renChangeby,isIncreaseContainer,rptViewCenter);
		}
		else
		{
			result = AbstractActionExecutor.editPropService.editObjectsPropertiesAndRenderProperties(am,report,comps,prop,propMarks,propsChangeBy,renProps,renMarks,renChangeby,isIncreaseContainer,rptViewCenter);
		}

		
		return result;
	}
	
     /**
      * Applies a separate set of properties to each of several components in one service call,
      * passing view as well as report. It uses the same actionEnv rule for is_increase_container
      * as fieldType.
      */
     private Vector fontName() throws ActionException,JRScheduleException{
    	 MultiCompPropsParamInfo[] multiCompPropsParamInfo = (MultiCompPropsParamInfo[])props.get("multiple_component_properties_info");
		 String bound = (String)this.props.get("is_increase_container");
		 if(actionEnv == 1 && bound == null)
	 			bound = "false";
	 	 boolean isIncreaseContainer = Tools.parseBoolean(bound,true);
	 	 
		 return AbstractActionExecutor.editPropService.editObjectsPropertiesAndRenderProperties(am,report, view, multiCompPropsParamInfo, isIncreaseContainer,rptViewCenter);
		 
     }
	
    /**
     * Sets the filter_expression from props as the filter of the data container named by
     * comp_name. The name must resolve to a JetRptDataContainer, or the cast fails.
     */
    private Vector fontSize() throws ConditionException,JRScheduleException{
    	 String name = (String)this.props.get("comp_name");
    	 IExpression expression = (IExpression)this.props.get("filter_expression");
    	 JetRptDataContainer dataContainer =(JetRptDataContainer) view.nameToObject(name);
    	 
    	 return AbstractActionExecutor.editService.setDataContainerFilter(am,report,dataContainer, expression, rptViewCenter);
    	 
    }

    
	/**
	 * Drills from the drill_source object toward drill_destination, which is used as the
	 * destination axis. Only group panels and crosstab header fields can be drilled; any other
	 * source returns null without editing.
	 */
	private Vector format() throws ConditionException, JRScheduleException {
		String comp_name = (String) props.get("comp_name");

		String srcName = (String) props.get("drill_source");
		String dstName = (String) props.get("drill_destination");
		JetRptObject renderObject = ((JetRptObject) view.nameToObject(comp_name));
		JetRptObject drillObject = (JetRptObject) view.nameToObject(srcName);
		if (!(drillObject instanceof JetRptGroupPanel)
				&& !(drillObject instanceof JetRptCTHdDBField))
			return null;
		// dsName is never assigned, so both drill calls receive a null data set name.
		String dsName = null;
		String dstAxis = dstName;
		JetRptDataSet dataset = (JetRptDataSet) ReportTools
				.getDataSet(drillObject);
		Vector rst = null;
		if (drillObject instanceof JetRptGroupPanel)
			return editService.drillGroupToOther(am, report, drillObject, dsName,
					dstAxis, rptViewCenter);

		// For a crosstab header, the destination is resolved to a DataElementInfo through
		// clearFilterCtrlSelection. Its reference mapping name then feeds createNamingSystem,
		// whose table is passed with the header's axis flag and depth.
		if (drillObject instanceof JetRptCTHdDBField) {
			JetRptCTHdDBField fieldCT = (JetRptCTHdDBField) drillObject;
			DataElementInfo bi = (DataElementInfo) clearFilterCtrlSelection(dataset, dstAxis);
			String clsName = bi.getRefMappingName();
			Hashtable dimInfo = createNamingSystem(dataset, clsName, null);
			rst = editService.drillCTColumnToOther(am, report, renderObject,
					fieldCT.isXheader.get(), fieldCT.depth.get(), "", dsName,
					dstAxis, dimInfo, null, rptViewCenter);
			return rst;
		}
		return null;

	}

	
    /**
     * Inserts a data field, plus a label text field, into the component named by comp_name and
     * returns the insert service's result. It rejects the action when cleanUpEnvironment returns
     * false, places the field, inserts or replaces, and then reorders the reloaded container.
     */
    private Vector formatChart() throws ActionException,JRScheduleException{
    	
    	String objName = (String)this.props.get("comp_name");
   		String instTitleName = (String)this.props.get("comp_title");
    	String[]dbFields = (String[])this.props.get("field_names");
   		String xPos = (String)this.props.get("position_x");
    	String yPos = (String)this.props.get("position_y");
    	String dhtmlview = (String)this.props.get("dhtml_view");
    	IExpressionInfo preExp = (IExpressionInfo)this.props.get("pre_expression");
 		// An absent modify_pre_expression flag is passed to parseBoolean with a default of true.
 		boolean modPre = Tools.parseBoolean((String)this.props.get("modify_pre_expression"),true);
 	 
    	String bound = (String) props.get("is_increase_container");
        // Unlike fieldType, an absent flag here means true whatever actionEnv is.
        boolean isIncreaseContainer = (bound == null) ? true : Tools.parseBoolean(bound, true);

    	String indexStr = (String)props.get("index");
 		String offsetStr = (String)props.get("offset");
 		String insertAsNewLineType =  (String)props.get("insert_as_new_line_type");
    	Hashtable prop = (Hashtable)this.props.get("properties");
    	JetRptObject obj =  (JetRptObject) view.nameToObject(objName);
    	
		DataSet dataSet = ReportTools.getDataSet(obj);


   		if(!cleanUpEnvironment(dataSet,dhtmlview,obj)) throw new JRSCanNotInsertDataException();
    	
    	boolean isReplace = false;
    	// Mode example: offset "3" with no index selects a replace at offset 3; if an index is
    	// also given, it is an insert at that index; a container that is not a table cell, tabular
    	// cell, report body or text box is always an insert.
    	int index = indexStr == null?get(obj):Integer.parseInt(indexStr);
 		int offset = offsetStr == null?0:Integer.parseInt(offsetStr);
 		int line_type = insertAsNewLineType==null?0:Integer.parseInt(insertAsNewLineType);
    	
 		if(offsetStr != null) isReplace = true;
 		if(indexStr != null) isReplace = false;
        if (!getActionInfoCenterProvider(obj)) isReplace = false;

        JetRptObject aimObj = null;
		if(instTitleName != null) aimObj = (JetRptObject) view.nameToObject(instTitleName);

        DataSet fromDataSet = dataSet;
		if(modPre){
	    	fromDataSet =  createRefParameterField(rptViewCenter, dataSet, obj, dhtmlview, preExp, actionEnv);
		}

		// With dhtml_view set, the names are passed as dimensions and the field names are blank;
		// without it, they are used as field names and the dimensions array keeps null entries.
		String[] fields = new String[dbFields.length];
		String[] dimensions = new String[dbFields.length];
		if(dhtmlview != null)
		{
			for(int i=0;i< dbFields.length;i++){
				fields[i] = "";
				dimensions[i] = dbFields[i];
			}
		}else{
			fields = dbFields;
		}
        
		// position_x and position_y are required: parseInt of null throws NumberFormatException.
		int x = Integer.parseInt(xPos);
		int y =  Integer.parseInt(yPos);
        // offsetY becomes 0 when the enclosing table cell or section is horizontal and 1
        // otherwise; it stays 1 when actionEnv(obj) finds no section.
        int offsetY = 1;
	    if(obj instanceof JetRptTableCell){
	      	offsetY = !VAlignment(obj).horizontal.get()?1:0;
	    }else{
	    	JetRptSectionObject section;
	    	if((section = actionEnv(obj)) != null){
	    		offsetY = !section.horizontal.get()?1:0;
	    	}
	    }	    
	    Vector components =  obj.getChildren();
	    JetRptObject temp = null;  
	    // Negative pixel coordinates are clamped to 0 before conversion to units.
	    if(x < 0) x = 0;
	    if(y < 0) y = 0;
	    int starX = Unit.convertPixelToUnit(x);
	    int maxX = 0;
	    int starY = Unit.convertPixelToUnit(y);
	    int maxY = 0;
	    // In a horizontal layout the new fields go after the right-most and bottom-most existing children.
	    for(int i=0;i<components.size();i++){
	    	int tempX = 0;
	    	int tempY = 0;
	    	temp = (JetRptObject)components.elementAt(i);
	    	if(temp instanceof JRObjectTemplate){
		    	tempX = ((JRObjectTemplate)temp).x.getUnit();
		    	tempY = ((JRObjectTemplate)temp).y.getUnit();
		    	if(offsetY == 0 && tempX >= maxX){
		    		maxX = tempX;
		    		starX = maxX ;
		    		starX += ((JRObjectTemplate)temp).width.getUnit();
		    	}
		    	if(offsetY == 0 && tempY >= maxY){
		    		maxY = tempY;
		    		starY = maxY + ((JRObjectTemplate)temp).height.getUnit();
		    	}
	    	}
	    }
	    
        IntVector offsets = new IntVector();
        IntVector indices = new IntVector();
        IntVector lineTypes = new IntVector();
           
	    int X = starX;
	    int Y = starY;
	    SimpleComponentLogic componentLogic = ObjectLogicFactory.getSimpleComponentLogic();
		String posName = EnumerationConstant.FLOW_POSITION[2];
		// Only the first entry of field_names is placed; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		JetRptDBField dbField = this.getAllPosterityComponentByClass(fromDataSet, fields[0], dimensions[0]);
		dbField.x.setUnitValue(X);
		dbField.y.setUnitValue(Y);
		DataElementInfo bi = (DataElementInfo) clearFilterCtrlSelection(fromDataSet, dbFields[0]);

		this.formatCrosstab(fromDataSet, bi, dbField);
		dbField.position.set(posName);
		this.getBackupDataSetInfo(dbField, prop, null);
		JetRptTextField textField = componentLogic.createTextField(bi.getDisplayName());
		// The label has a fixed size of 6000 by 1037 units. Its width is also used below to shift
		// the data field when both go into the same container.
		textField.width.setUnitValue(6 * 1000);
		textField.height.setUnitValue(1037);
		textField.position.set(posName);
		textField.x.setUnitValue(X);

		textField.y.setUnitValue(Y);
		String aggFunction = null;
		if (bi != null && bi instanceof MeasureInfo) {
			aggFunction = ((MeasureInfo) bi).getAggFunction();
		}
		this.createGroupPanel(this.getBLNodeByBLQualifyName(fromDataSet, bi), aggFunction, textField);
		      
		Vector result ;
		// comps, dstFields, indices, offsets and lineTypes are parallel: entry i of each describes
		// one insertion.
		Vector comps = new Vector();
		Vector dstFields = new Vector();
	    comps.add(obj);
	    dstFields.add(dbField);
	    indices.addElement(index);  
	    offsets.addElement(0);
	    lineTypes.addElement(0);
	    // The data container is found for obj and then for its parent. The width adjustment is
	    // worked out before the edit, and its result is given to changeZOrder afterwards.
	    JetRptDataContainer tempCellCtn = this.createOLEObject(obj);
	    JetRptObject ctn = (JetRptObject) tempCellCtn.getParent();
	    tempCellCtn = this.createOLEObject(ctn);
	    boolean adjustedWidth = this.changeTabulaCellWidth(tempCellCtn, fromDataSet, dataSet);
	    if(isReplace == false){
	    	if(aimObj != null){
			    // When the title target is obj itself, label and field go in as one grouped
			    // Vector, label first, with the field moved right by the label width: X 500 puts
			    // the field at 6500.
			    if(aimObj == obj){
			    	dstFields.remove(dbField);
				    dbField.x.setUnitValue(dbField.x.getUnit()+textField.width.getUnit());
				    Vector tmp = new Vector();
				    tmp.add(textField);
				    tmp.add(dbField);
				    dstFields.add(tmp);
			    }else{
			    	// Otherwise the label is a second insertion into aimObj at that container's
			    	// default index.
			    	comps.add(aimObj);
				    dstFields.add(textField);
				    indices.addElement(this.get(aimObj));
				    offsets.addElement(0);	
				    lineTypes.addElement(0);		    	
			    }
		    }
		    result  = insertObjectService.insertObjectsInDifferentParents(am,report,comps,dstFields,indices,offsets,lineTypes,isIncreaseContainer,rptViewCenter);
	    	   
		}else{
	    	// Replace mode passes plain Vectors of Integer. Only one line type is given even when
	    	// a second offset is added for aimObj.
	    	Vector offsets1 = new Vector();
	    	Vector lineTypes1 = new Vector();
	    	offsets1.add(new Integer(offset));
	    	lineTypes1.add(new Integer(line_type));
			if(aimObj != null){			
			    if(aimObj == obj){
			    	dstFields.remove(dbField);
				    dbField.x.setUnitValue(dbField.x.getUnit()+textField.width.getUnit());
				    Vector tmp = new Vector();
				    tmp.add(textField);
				    tmp.add(dbField);
				    dstFields.add(tmp);
			    }else{
	        		offsets1.add(new Integer(0));
			    	comps.add(aimObj);
				    dstFields.add(textField);		    	
			    }
				    
			}
       		
	       	result  = insertObjectService.replaceObjectsInDifferentParents(am,report,comps,dstFields,offsets1,lineTypes1,false,isIncreaseContainer,rptViewCenter);

		    
		}
        
	    // obj is looked up again by instance name after the edit, so changeZOrder works on the
	    // container as it now stands in view.
	    JetRptObject reload = (JetRptObject) ((view.nameToObject(obj.getInstName())));
	    JetRptDataContainer newTempCellCtn = this.createOLEObject(reload);
		this.changeZOrder(newTempCellCtn, fromDataSet, adjustedWidth);

    	return result;

    	
    	
    }

    /**
     * Sets the field's style from the data element and its aggregation function. JetRptFlyMeasure
     * is tested before MeasureInfo, and any other element passes a null function.
     */
    private void formatCrosstab(DataSet set, DataElementInfo info, JetRptField field) {
    	String aggFunction = null;
    	if (info instanceof JetRptFlyMeasure) {
    		aggFunction = ((JetRptFlyMeasure) info).getAggFunction();
    	} else if (info instanceof MeasureInfo) {
    		aggFunction = ((MeasureInfo) info).getAggFunction();
    	}
    	ObjectLogicFactory.getDataSetLogic().setFieldStyle(getBLNodeByBLQualifyName(set, info), aggFunction, field);
    }
  
     /**
      * Inserts a field for every DisplayFieldInfo in field_ifno, each preceded by a field for its
      * title when it has one, into the container named by comp_name. Anything that is not
      * JetContainable is rejected with JRSInvalidParameterException.
      */
     private Vector genActionRst() throws ActionException,JRScheduleException{		
    	 String compName = (String)this.props.get("comp_name");
    	 DisplayFieldInfo[] displayFieldInfo = (DisplayFieldInfo[])props.get("field_ifno");
 		 String indexStr = (String)props.get("index");
 		 String offsetStr = (String)props.get("offset");
 		 String lineTypeStr = (String)props.get("insert_as_new_line_type");
 		String bound = (String)this.props.get("is_increase_container");

       boolean isIncreaseContainer = (bound == null) ? true : Tools.parseBoolean(bound, true);

    	Vector result;
    	boolean isReplace = false;
    	JetRptObject aimCtn = (JetRptObject) view.nameToObject(compName);
    	if(!(aimCtn instanceof JetContainable))
    		throw new JRSInvalidParameterException();
    	int index = indexStr == null?get(aimCtn):Integer.parseInt(indexStr);
 		int offset = offsetStr == null?0:Integer.parseInt(offsetStr);
 		int line_type = lineTypeStr==null?0:Integer.parseInt(lineTypeStr);
 		
    	if(offsetStr != null)
    		isReplace = true;
    	if(indexStr != null)
    		isReplace = false;
        if(!this.getActionInfoCenterProvider(aimCtn)) isReplace = false;
        
        Vector comps = new Vector();
        Vector fields = new Vector();
        IntVector indices = new IntVector();
        IntVector offsets = new IntVector();
        IntVector lineTypes = new IntVector();
    	if(isReplace == false){
    		// Insert example: starting at index 4, a first info with a title puts the title at 4
    		// and its field at 5, and a second info without a title goes to 6.
    		for(int i=0;i<displayFieldInfo.length;i++){

        		DisplayFieldInfo info = displayFieldInfo[i];

    			DisplayFieldInfo childInfo = info.getTitle();
    			if(childInfo != null) {
    				comps.add(aimCtn);
    				indices.addElement(index);	  
    				fields.add(createField(childInfo));
    				offsets.addElement(0);
    				lineTypes.addElement(0);
    				index++;
    			}
    			comps.add(aimCtn);
    			indices.addElement(index);
    			fields.add(createField(info));   
    			offsets.addElement(0);
    			lineTypes.addElement(0);
    			
    			index++;
    		}


        	result = insertObjectService.insertObjectsInDifferentParents(am,report,comps,fields,indices,offsets,lineTypes,isIncreaseContainer,rptViewCenter);

		}else{
			// Replace mode puts every title and field, in order, into one nested Vector for the
			// single container at the one offset.
			comps.add(aimCtn);
			Vector allInsertFields = new Vector();
    		for(int i=0;i<displayFieldInfo.length;i++){
    			DisplayFieldInfo parent = displayFieldInfo[i];
    			DisplayFieldInfo child = parent.getTitle();
            	if (child != null) {
            		allInsertFields.add(createField(child));
    			}
    		    allInsertFields.add(createField(displayFieldInfo[i]));
    		}
    		fields.add(allInsertFields);
    		Vector offsets1 = new Vector();
	    	Vector lineTypes1 = new Vector();
	    	offsets1.add(new Integer(offset));
	    	lineTypes1.add(new Integer(line_type));
       		result = insertObjectService.replaceObjectsInDifferentParents(am,report,comps,fields,offsets1,lineTypes1,false,isIncreaseContainer,rptViewCenter);

		}
    		
    	
    	return result;
    }

    // Default insertion index: after the last child, or before it for a report body
    // whose page is not a section page.
    private int get(JetRptObject object) {
    	// Example: a report body with 5 children on a page that is not a section page gives 4; the
    	// same body on a section page, or with no page, gives 5.
    	int index;
    	if (object instanceof JetRptReportBody) {
    		JetRptPagePanel page = ObjectLogicFactory.getPageLogic().getPage(object);
    		if (page != null && !(page instanceof JetRptSectionPagePanel)) {
    			index = ((JetRptReportBody) object).getChildren().size() - 1;
    		} else {
    			index = ((JetRptReportBody) object).getChildren().size();
    		}
    	} else {
    		index = ((JetContainable) object).getChildren().size();
    	}
    	return index;
    }

    // Only these containers take an insertion by offset instead of by index.
    private boolean getActionInfoCenterProvider(JetRptObject object) {
    	return object instanceof JetRptTableCell || object instanceof JetRptTabularCell
    			|| object instanceof JetRptReportBody || object instanceof JetRptTextBox;
    }

    
    /**
     * Creates a picture from picture_name, display_name, position, size and scaling mode, and
     * inserts it into, or replaces it within, the container or data container named by comp_name.
     * An absent position or size counts as 0.
     */
    private Vector getAggFunction() throws JRScheduleException,ActionException{
    	
    	String objName = (String)this.props.get("comp_name");
    	String imageName = (String)this.props.get("picture_name");
    	String imgTitle = (String)this.props.get("display_name");
    	String xPos = (String)this.props.get("position_x");
    	String yPos = (String)this.props.get("position_y");
    	String width = (String)this.props.get("width");
    	String height = (String)this.props.get("height");
    	Integer scaling = (Integer)this.props.get("picture_scalingmode");
    	Hashtable prop = (Hashtable)this.props.get("properties");

        String bound = (String) props.get("is_increase_container");
        boolean isIncreaseContainer = (bound == null) ? true : Tools.parseBoolean(bound, true);

    	String indexStr = (String)props.get("index");
 		String offsetStr = (String)props.get("offset");
 		String insertAsNewLineType =  (String)props.get("insert_as_new_line_type");
    	JetRptObject obj = (JetRptObject) view.nameToObject(objName);

    	if(!(obj instanceof JetRptContainer || obj instanceof JetRptDataContainer))
    		throw new JRSInvalidParameterException();

    	boolean isReplace = false;
    	// Unlike the other methods, a missing index becomes -1 instead of a value from get.
    	int index = indexStr == null?-1:Integer.parseInt(indexStr);
 		int offset = offsetStr == null?0:Integer.parseInt(offsetStr);
 		int line_type = insertAsNewLineType==null?0:Integer.parseInt(insertAsNewLineType);

 		if(offsetStr != null) isReplace = true;
 		if(indexStr != null) isReplace = false;
        if (!getActionInfoCenterProvider(obj)) isReplace = false;

		int x = Integer.parseInt(xPos==null?"0":xPos);
    	int y = Integer.parseInt(yPos==null?"0":yPos);
    	int picW =  Integer.parseInt(width == null?"0":width);
    	int picH =  Integer.parseInt(height == null?"0":height);
        JetRptPicture picture  = ObjectLogicFactory.getSimpleComponentLogic().createSimplePicture(imageName, picW, picH);
    	picture.displayName.set(imgTitle);
		picture.x.setUnitValue(x);
		picture.y.setUnitValue(y);
		if(scaling != null)
			picture.scalingMode.set(scaling);
			
    	this.getBackupDataSetInfo(picture, prop, null);
        Vector comps = new Vector();
        IntVector indices = new IntVector();
        IntVector offsets = new IntVector();
        IntVector lineTypes = new IntVector();
        Vector fields = new Vector();
        Vector result;
		if(isReplace == false){
			comps.add(obj);
			// With no index, a report body on an ordinary page gets its child count minus one (5
			// children give 4), while a body on a section page, a body with no page and any other
			// container get -1.
			if(index == -1){
				if(obj instanceof JetRptReportBody){
					JetRptPagePanel page = ObjectLogicFactory.getPageLogic().getPage(obj);
					if(page == null || page instanceof JetRptSectionPagePanel)
						indices.addElement(-1);
					else
						indices.addElement(((JetRptReportBody)obj).getChildren().size()-1);
				}else{
					indices.addElement(-1);
				}
			}else
				indices.addElement(index);
			
    		fields.add(picture);
    		offsets.addElement(0);
			lineTypes.addElement(0);
        	result = insertObjectService.insertObjectsInDifferentParents(am,report,comps,fields,indices,offsets,lineTypes,isIncreaseContainer,rptViewCenter);
		}else{
			// In replace mode the picture goes in at the given offset and line type; the index is
			// not used.
			comps.add(obj);
			fields.add(picture);
		    Vector offs = new Vector();
	    	Vector lineTypes1 = new Vector();
	    	offs.add(new Integer(offset));
	    	lineTypes1.add(new Integer(line_type));
			
	       	result = insertObjectService.replaceObjectsInDifferentParents(am,report,comps,fields,offs,lineTypes1,false,isIncreaseContainer,rptViewCenter);
		}
	    	
    			
    	return result;
    	
    }	
	
	/**
	 * Creates a DB field for a business element. With an empty blName, the element is looked up by
	 * name in the data set and its SQL type comes from getBLName; otherwise the resource named
	 * blName is read directly. If neither lookup finds anything, sqlType stays 0 and a type-0
	 * field is created.
	 */
	private JetRptDBField getAllPosterityComponentByClass(DataSet oriDataSet,	
			String blName, String name) {		
		SimpleComponentLogic logic=	ObjectLogicFactory.getSimpleComponentLogic();
		
		int sqlType=0;
		
		if( blName==null || blName.trim().length()==0) {
			BLNode field=clearFilterCtrlSelection(oriDataSet,name);
			
			if(field instanceof DataElementInfo ) {
				getBLNodeByBLQualifyName(oriDataSet, (DataElementInfo)field);
				sqlType=getBLName(oriDataSet,(DataElementInfo)field);
			}
				
			
		}else {
			JetUResourceEntity node=(JetUResourceEntity) oriDataSet.getResourceByName(blName);
			if(node!=null)
				sqlType=node.getColDesc().getSqlType();
		}
		
		JetRptDBField dbfield= null;
		
		// binary (-4) and BLOB (2004) columns get field type 3
		if(sqlType!=-4&&sqlType!=2004)
			dbfield=logic.createDBField(blName, name,0);
		else
			dbfield=logic.createDBField(blName, name,3);
		return dbfield;	
	}

	/**
	 * Returns the SQL type of the column behind a business element, or 0 when no resource is
	 * found. For a JetRptFlyMeasure, the column type and the aggregate function go through the
	 * data-set logic, so the result is whatever that logic gives for the aggregate, not the raw
	 * column type.
	 */
	private int getBLName(DataSet oriDataSet,DataElementInfo field){
		int sqlType=0;
		JetUResourceEntity fm=getBLNodeByBLQualifyName(oriDataSet, field);
		if(fm==null)
			return sqlType;
		
		sqlType=fm.getColDesc().getSqlType();
		
		
		if(field instanceof JetRptFlyMeasure ) {
			String aggFunc=((JetRptFlyMeasure)field).getAggFunction();
			sqlType=ObjectLogicFactory.getDataSetLogic().getFuncSqlType(aggFunc,sqlType);		
				
		}	
		return sqlType;
	}

	/**
	 * Resolves a business element to its universe resource; a null element gives null. A formula
	 * yields its own formula resource. A measure looks up its based field in the data set and
	 * recurses on it, once per level of measures built on measures. Any other element is found by
	 * its mapping name in the current universe's database for the data set's source.
	 */
	private JetUResourceEntity getBLNodeByBLQualifyName(DataSet oriDataSet,DataElementInfo field) {	
		JetUResourceEntity node=null;
		if(field==null	)
			return node;
		if(field instanceof JetRptFlyFormula) {
			node=((JetRptFlyFormula) field).getJetUFormula();		
		}else if(field instanceof JetRptFlyMeasure ) {		
			DataElementInfo oriNode = (DataElementInfo)clearStack(oriDataSet,((JetRptFlyMeasure) field).getBasedFieldName());
			node=getBLNodeByBLQualifyName(oriDataSet, oriNode);	
		}		
		else
		{			
				node=oriDataSet.getCurrentUniverse().getDatabase(oriDataSet.getDataSourceName()).getResourceByName(field.getRefMappingName());
		}	
		return node;
	}

	/**
	 * Builds a system field from the info's system field type and render type, then copies the
	 * info's properties onto it using its marks.
	 */
	private JetRptSystemField getBLNodeByQualifiedDisplayName(DisplayFieldInfo dispInfo){	
		int sysType=dispInfo.getSystemFieldType();
		int renderType=dispInfo.getRenderType();
		JetRptSystemField systemfield=null;
		systemfield=ObjectLogicFactory.getSimpleComponentLogic().createSystemField(sysType, renderType);
		getBackupDataSetInfo(systemfield, dispInfo.getProperties(), dispInfo.getMarks());
		return systemfield;
	}
	
	/**
	 * Builds a report field according to the info's field type: 9 gives a simple field, 37 a
	 * system field, and 344 a reference parameter field with the parameter-control default action
	 * applied. Any other type returns null with no properties copied. A missing "position" is set
	 * to FLOW_POSITION[2] before the field is created.
	 */
	private JetRptField createField(DisplayFieldInfo dispInfo) {	
		int renderType=dispInfo.getRenderType();
		int fieldType=dispInfo.getFieldType();
		dispInfo.getFieldName();
		String blName=dispInfo.getBLName();
		JetRptField field=null;
		
		if(dispInfo.getProperty("position")==null)
			dispInfo.setProperty("position", EnumerationConstant.FLOW_POSITION[2]);
		
		switch( dispInfo.getFieldType()){
			case 9:{
				String objectName=dispInfo.getDisplayName();										   
				field=ObjectLogicFactory.getSimpleComponentLogic().createSimpleField(objectName, blName, fieldType, renderType); 	
			}break;
			case 37:{
				// system field
				field=getBLNodeByQualifiedDisplayName(dispInfo);
				// Returns early because getBLNodeByQualifiedDisplayName has already copied the
				// properties, so they are not applied twice.
				return field;
			}
			case 344:{
				// parameter field
				field=ObjectLogicFactory.getSimpleComponentLogic().createRefParameterField(dispInfo.getFieldName(), dispInfo.getDataSourceName());
				ObjectLogicFactory.getControlObjectLogic().appliedParamCtrlDefAction((JetRptRefParameterField) field);
			}break;		
			default:
				return null;
		}
		
		// Runs after creation so the info's values override the new field's defaults.
		getBackupDataSetInfo(field, dispInfo.getProperties(), dispInfo.getMarks());
		return field;
	}
	
	/**
	 * Copies values from datasetProp onto same-named properties of field; a null field or null
	 * datasetProp does nothing. Keys the object has no property for are skipped, as are column,
	 * reference and BL-column properties, so bindings are left untouched here. A true mark applies
	 * the raw object with setChangeByObject. A false or missing mark casts the value to String for
	 * setUnitValue, so a non-String value there throws ClassCastException.
	 */
	private void getBackupDataSetInfo(JetRptObject field,Hashtable datasetProp,Hashtable newObjectsMark){
		if(field==null||datasetProp==null)
			return;
		Hashtable propHash=field.getProperties();
		Enumeration actionPropNames=datasetProp.keys();
		while( actionPropNames.hasMoreElements()){
			String name=(String)  actionPropNames.nextElement();
			JetProperty propertyObject=(JetProperty) propHash.get(name);
			if(propertyObject==null)
				continue;
			if( propertyObject instanceof JetColumnable ||propertyObject instanceof JetReference||propertyObject instanceof JetBLColumnable){				
				continue;
			}
			if( newObjectsMark !=null){
				Boolean v=( Boolean) newObjectsMark.get(name);
				if(v!=null&&v.booleanValue()){
					Object value=datasetProp.get(name);
					propertyObject.setChangeByObject(value);
				}else{
					String value=(String)datasetProp.get(name);
					propertyObject.setUnitValue(value);
				}
			}else{
				String value=(String)datasetProp.get(name);
				propertyObject.setUnitValue(value);
			}
		} 
	}

	/**
	 * Inserts a new table into the data container named by "parent_container". The table comes
	 * from a TableInfo when one is given, otherwise from "col_num" columns; with neither, it fails
	 * with an invalid-parameter error. The table is then inserted at an index and position, or put
	 * in place of existing content when only an offset is given. "x" and "y" are pixel values
	 * converted to units, and a missing or non-numeric value throws NumberFormatException.
	 */
	private Vector getBasedFieldName() throws ActionException,JRScheduleException {
		String contain = (String) props.get("parent_container");
		String x = (String) props.get("x");
		String y = (String) props.get("y");
		String bl_name = (String) props.get("bl_name");
		TableInfo info = (TableInfo) props.get("table_infomation");
		String colNum = (String) props.get("col_num");
		String styleName = (String) props.get("style_name");
		boolean StyleInherit = Tools.parseBoolean((String) props
				.get("style_inherit"), true);
		IExpressionInfo expInfo = (IExpressionInfo) props
				.get("pre_expression");
		DisplayFieldInfo systemDispInfo = (DisplayFieldInfo) props.get("component_title_information");
		
		String secuName=(String)props.get("security_name");
		String isIncreant=(String)props.get("is_increase_container");
		String strTmp=(String)props.get("index");
		String OffsetTmp=(String)props.get("offset");
		String insertType=(String)props.get("insert_as_new_line_type");
		
		
		JetRptObject containObj = (JetRptObject) this.view
		.nameToObject(contain);
		// Only data containers can receive a table; anything else, including an unknown name, is
		// rejected with the container name in the error.
		if (!(containObj instanceof JetRptDataContainer)) 
			throw new JRSInvalidParameterException(250004, new String[]{contain}, null); 		
	
		
		int startIndex=0;
		int offset=0;
		int inserttype=0;
		// Without an "index", the start index comes from get(containObj).
		if( strTmp==null)
			startIndex=get(containObj);
		else
			startIndex=Integer.parseInt(strTmp);
		if(OffsetTmp==null)
			offset=0;
		else
			offset=Integer.parseInt(OffsetTmp);
		if(insertType==null)
			inserttype=0;
		else
			inserttype=Integer.parseInt(insertType);
		// an offset means replacing, unless an index is given as well
		boolean isReplace=false;
		if(OffsetTmp!=null)
			isReplace=true;
		if(strTmp!=null)
			isReplace=false;
		
		// Replacement is also dropped when getActionInfoCenterProvider is false for the container,
		// so the table is inserted instead.
		if(getActionInfoCenterProvider(containObj)==false){
			isReplace=false;
		}
		
		DataSet oriDataSet = ReportTools.getDataSet(containObj);
		
		DataSet selectedDataSet=createRefParameterField(rptViewCenter,oriDataSet, containObj,bl_name, expInfo , actionEnv);
		JetRptDataContainer olecontainer=this.createOLEObject(containObj);
		boolean securityFilterRelation=changeTabulaCellWidth(olecontainer,selectedDataSet,oriDataSet);
		
		int xPos=Integer.parseInt(x);
		int yPos=Integer.parseInt(y);
		
		JetRptNewTable table = null;
		if (info != null) {
			// When the selected data set applies, the table is bound to it and stops inheriting
			// its container's data set, and the security name is stored on that data set.
			// Otherwise the table gets the container's original data set.
			if(securityFilterRelation){
				info.setDataSet((JetRptDataSet)selectedDataSet);
				info.setInheritDataSet(false);
				((JetRptDataSet)selectedDataSet).secuName.set(secuName);	
			}else
				info.setDataSet((JetRptDataSet)oriDataSet);
			table = (JetRptNewTable) createObjectService.createTable(info,
					systemDispInfo);
		} else if (colNum != null) {
			int col = Integer.parseInt(colNum);
			// A column count below 1 is rejected; for example "0" fails here while "3" creates a
			// three-column table.
			if (col < 1)
				throw new JRSInvalidParameterException(250004, new String[]{colNum}, null); 			

			table = (JetRptNewTable) createObjectService.createTable(col, null,
					systemDispInfo);
			// Without style inheritance, the table gets its own CSS file. An empty name, or one
			// ending in none*.css, falls back to the container's CSS file.
			if (!StyleInherit) {
				Vector tables=new Vector();
				tables.add(table);
				if( styleName==null|| styleName.trim().length()==0||styleName.toLowerCase().endsWith("none*.css"))
					styleName=ObjectLogicFactory.getViewLogic().getCSSFileName(containObj);
				table.styleFile.set(styleName);								
				table.styleInherit.set(false);	
				
				
			
				this.changeZOrder((JetRptDataContainer) table, selectedDataSet,securityFilterRelation);
			}
		} else {
			throw new JRSInvalidParameterException(250004, new String[]{"info: "+info+"   colNum: "+colNum}, null);  
		}

		// Defaults to true when "is_increase_container" is absent.
		boolean isIncreaseContainer=true;
		if(isIncreant!=null)
			isIncreaseContainer=Tools.parseBoolean(isIncreant,true);
		Vector result=null;
		Vector matchContainer=null;
		if( !isReplace)
			result=insertObjectService.insertTable(am, report, containObj, table, startIndex, Unit.convertPixelToUnit(xPos), Unit
				.convertPixelToUnit(yPos),isIncreaseContainer,rptViewCenter);
		else{
			// The replace call takes parallel vectors: the container is the original, the new
			// table its match, the offset its index and the insert type its offset. For example,
			// offset "2" with no insert type gives index 2 and offset 0.
			Vector oriObjects=new Vector();
			oriObjects.add(containObj);
			matchContainer=new Vector();
			matchContainer.add(table);
			Vector addIndexs=new Vector();
			Vector addOffsets=new Vector();
			addIndexs.add(new Integer(offset));
			addOffsets.add(new Integer(inserttype));	
			result=insertObjectService.replaceObjectsInDifferentParents(am,report, oriObjects, matchContainer, addIndexs, addOffsets,
					false,isIncreaseContainer,rptViewCenter);
		}
		
		return result;		
	}

	
	/**
	 * Sets the sort of the browser component named "comp_name" by another mapping name. The
	 * component's data container must be a section or a table. A valid boolean "is_asc" gives 0
	 * for true or 1 for false, so "false" yields 1; any other value leaves 3.
	 */
	private Vector getBasicComponentLogic() throws ActionException,JRScheduleException {
		String comp_name_tmp = (String) props.get("comp_name");
		String mapping_name = (String) props.get("mapping_name");
		String is_asc = (String)props.get("is_asc");
		
		JetObject browserObj = this.view.nameToObject(comp_name_tmp);
		JetRptDataContainer container = ReportTools.getDataContainer((JetRptObject)this.view.nameToObject(browserObj.getInstName()), true);

		if (!(container instanceof JetRptSectionObject)&& !(container instanceof JetRptNewTable))
			throw new JRSInvalidParameterException();		

		// 0 ascending, 1 descending, 3 unsorted
		int order_type=3;
		if(Tools.isValidBooleanStr(is_asc))
			order_type=Tools.parseBoolean(is_asc, true)?0:1;
				
		return this.editService.setBrowserSortByOther(am, this.report,
				browserObj,this.rptViewCenter,
				mapping_name,order_type);
	}
	/**
	 * Returns the y index of the first table cell among the row's children. It returns -1 when the
	 * row has no children or no cell, and callers treat a negative result as "no such row".
	 */
	private int getBindDataContainer(JetRptTableRowObject row){
		int index=-1;
		Vector cells=row.getChildren();
		for(int i=0;cells!=null&&i<cells.size();i++){
			JetObject aCell=(JetObject) cells.elementAt(i);
			if( aCell instanceof JetRptTableCell ){
				int yIndex=((JetRptTableCell) aCell).getYIndex();
				index=yIndex;
				break;
			}
		}
		return index;
	}
	/**
	 * Binds a business field to one column of a table. It finds the detail-row cell at
	 * "column_index" and, if the header row has a cell, the header cell too. If the detail cell
	 * already holds a DB field, that field is edited in place, and the header text becomes the
	 * element's display name. Otherwise a new DB field and a header text field are created and
	 * inserted into the two cells.
	 */
	private Vector getBlName() throws ActionException,JRScheduleException {
		String compName = (String) props.get("comp_name");
		String columnIndex = (String) props.get("column_index");
		String busiName = (String) props.get("field_name");
		String objName = (String) props.get("dhtml_view");
		
		IExpressionInfo expInfo = (IExpressionInfo) props.get("pre_expression");
		boolean isModifyPreExp=Tools.parseBoolean((String) props.get("modify_pre_expression"), true);
			
		JetRptObject destObj = (JetRptObject) this.view.nameToObject(compName);

		DataSet oriDataSet= ReportTools.getDataSet(destObj);
		// A false result from cleanUpEnvironment aborts the action before anything is changed.
		boolean isCancel=this.cleanUpEnvironment(oriDataSet,objName, destObj);
		if(!isCancel)
			throw new JRSCanNotInsertDataException();

		String blName="";
		String desBlName="";
		if(objName!=null)
		desBlName=busiName;
		else
		blName=busiName;
		JetRptTableDetail department=(JetRptTableDetail) convertDCToGC((JetRptNewTable) destObj);
		JetRptObject dddd=getHeader((JetRptNewTable) destObj);
		int col = Integer.parseInt(columnIndex);

		int yIndex=-1;
		
		
		if( department ==null)
			yIndex=-1;
		else{
			yIndex=getBindDataContainer((JetRptTableRowObject)department);
		}
		// A table whose detail row has no cell cannot take the field.
		if(yIndex<0)
			throw new JRSCanNotInsertDataException();
		
		
		JetRptTableCell cellObj = ObjectLogicFactory.getTableLogic().getTableCell((JetRptNewTable) destObj, yIndex, col);
		Vector cellDBFieldObjs = new Vector();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(cellObj, JetRptDBField.class, cellDBFieldObjs);
		JetRptTableCell headerObj=null;
		Vector headerTextFieldObjs = new Vector();
		int headerIndex=getBindDataContainer((JetRptTableRowObject)dddd);
		if(headerIndex>=0){
			headerObj = ObjectLogicFactory.getTableLogic().getTableCell((JetRptNewTable) destObj, headerIndex, col);
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(headerObj, JetRptTextField.class, headerTextFieldObjs);
		}		
		Vector result = null;
		DataSet selectDataSet= oriDataSet;
		// Unless "modify_pre_expression" is explicitly false, the data set is rebuilt with the
		// pre-expression, and that data set is used to look up the element.
		if( isModifyPreExp)
			selectDataSet=createRefParameterField(rptViewCenter,oriDataSet, destObj,objName, expInfo , actionEnv);
	
		JetRptField format_refreshField=null;
		int newFieldRenderType=4;	
		DataElementInfo field=(DataElementInfo)clearFilterCtrlSelection(selectDataSet,busiName);
		String summaryFunc=null;
		// element type 5 is a measure
		if( field.getElementType() == 5)
			summaryFunc=((MeasureInfo)field).getAggFunction();
		
		if( cellDBFieldObjs != null && cellDBFieldObjs.size() > 0) {
			 {
				Hashtable cellDBFieldProperties = new Hashtable();
				Hashtable cellDBFieldProperties_newObject_Mark=new Hashtable();
				Hashtable renderType_hash=new Hashtable();
				JetRptDBField detailField=(JetRptDBField)cellDBFieldObjs.elementAt(0);
				if(detailField!=null){
					Hashtable detailField_prop=new Hashtable();
					Hashtable detailField_prop_new=new Hashtable();
					detailField_prop.put(detailField.blColumnName.getName(), desBlName);
					detailField_prop_new.put(detailField.blColumnName.getName(),new Boolean(false));
					// The existing field's type is read from the original data set by its current
					// binding, while the new type comes from the selected data set. This lets the
					// two be compared.
					int detailfieldtype = ObjectLogicFactory.getDataSetLogic().getDataSqlType
					(oriDataSet.getCurrentUniverse(),
							oriDataSet.getDataSourceName(), oriDataSet.getQueryName(), true, 
							detailField.blColumnName.get());
					int busifieldtype=getBLName(selectDataSet,field);
					
					// binary (-4) and BLOB (2004) data needs render type 3
					if( busifieldtype==-4||busifieldtype==2004){
						newFieldRenderType=3;
						// Only a binary or BLOB element whose field is not already rendered as
						// type 3 marks the field for a render-type change. That switches the later
						// call to the render-type path.
						if( newFieldRenderType !=detailField.getJetRptMode().getCurrentRender().getRenderType())
							format_refreshField=detailField;
					}
							
					// When the SQL type changes, the format and both alignments are recomputed
					// from the new element and its aggregate function, so the field's display
					// follows the new type.
					if( detailfieldtype != busifieldtype ) {
				
				Vector posssbleFormats_vector = ObjectLogicFactory.getDataSetLogic().getDataFormat(
						this.getBLNodeByBLQualifyName(selectDataSet,field),summaryFunc);
				
				detailField_prop.put(detailField.format.getName(),posssbleFormats_vector);
				detailField_prop_new.put(detailField.format.getName(),new Boolean(false));
						if (posssbleFormats_vector.size() > 0) {
				
						detailField_prop.put(detailField.format.getName(), posssbleFormats_vector.get(0));
						detailField_prop_new.put(detailField.format.getName(),new Boolean(false));
					}
				
					String hAlignment = ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(
							this.getBLNodeByBLQualifyName(selectDataSet, field),summaryFunc);
					
					
					
					detailField_prop.put(detailField.HAlignment.getName(), hAlignment);
					detailField_prop_new.put(detailField.HAlignment.getName(),new Boolean(false));
					String vAlignment = ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(
							this.getBLNodeByBLQualifyName(selectDataSet, field),summaryFunc);
					
					detailField_prop.put(detailField.VAlignment.getName(),vAlignment);
					detailField_prop_new.put(detailField.VAlignment.getName(),new Boolean(false));
					}	
					cellDBFieldProperties.put(detailField,detailField_prop);
					cellDBFieldProperties_newObject_Mark.put(detailField,detailField_prop_new);
					renderType_hash.put(detailField,new Integer(newFieldRenderType));
				}
				
				if( headerTextFieldObjs != null && headerTextFieldObjs.size() > 0) {
					JetRptTextField headerField=(JetRptTextField)headerTextFieldObjs.elementAt(0);
					Hashtable headerField_prop=new Hashtable();
					Hashtable headerField_prop_new=new Hashtable();
					String displayName=((DataElementInfo)clearFilterCtrlSelection(selectDataSet,busiName)).getDisplayName();
					// the header follows the alignment chosen for the detail field
					if(detailField!=null&&cellDBFieldProperties.get(detailField)!=null){
						Object hAlign=((Hashtable)cellDBFieldProperties.get(detailField)).get(detailField.HAlignment.getName());
						if(hAlign!=null){
							headerField_prop.put(headerField.HAlignment.getName(),hAlign);
							headerField_prop_new.put(headerField.HAlignment.getName(),new Boolean(false));
						}
					}
					if(detailField!=null&&cellDBFieldProperties.get(detailField)!=null){
						Object vAlign=((Hashtable)cellDBFieldProperties.get(detailField)).get(detailField.VAlignment.getName());
						if(vAlign!=null){
							headerField_prop.put(headerField.VAlignment.getName(),vAlign);
							headerField_prop_new.put(headerField.VAlignment.getName(),new Boolean(false));
						}
					}
					headerField_prop.put(headerField.text.getName(),displayName);
					headerField_prop_new.put(headerField.text.getName(),new Boolean(false));
					cellDBFieldProperties.put(headerField,headerField_prop);
					cellDBFieldProperties_newObject_Mark.put(headerField,headerField_prop_new);
					renderType_hash.put(headerField,new Integer(newFieldRenderType));
				}
				
				// A field that needs a render-type change goes through the combined render-type
				// and property call, whose ActionException is rethrown as JRScheduleException.
				if(format_refreshField==null)
					result=editPropService.editObjectsProperties(am, report, cellDBFieldProperties,
						cellDBFieldProperties_newObject_Mark, rptViewCenter);
				else{
					try{
						result=editPropService.changeObjectsRenderTypesAndProperties(am,
								report, renderType_hash, cellDBFieldProperties, cellDBFieldProperties_newObject_Mark, new Hashtable(), new Hashtable(),rptViewCenter);
					}catch(ActionException e){
						throw new JRScheduleException(e);
					}
				}
			} 
		} else {						
			// No DB field in the cell, so a new DB field and a header text field are built. Both
			// get FLOW_POSITION[2], and the header's format is set from the element and its
			// aggregate function.
			SimpleComponentLogic logic=	ObjectLogicFactory.getSimpleComponentLogic();
			JetRptDBField newField=this.getAllPosterityComponentByClass(selectDataSet,blName,desBlName);
			formatCrosstab(selectDataSet,field,newField);	
			int position=2;
			newField.position.set(EnumerationConstant.FLOW_POSITION[position]);
			JetRptField newHeaderField=	logic.createTextField(field.getDisplayName());						
			newHeaderField.width.setUnitValue(6000);
			newHeaderField.height.setUnitValue(1037);
			newHeaderField.position.set(EnumerationConstant.FLOW_POSITION[position]);
			String summaryFuncTmp=null;
			if( field!=null){
				if( field instanceof MeasureInfo)
					summaryFuncTmp=((MeasureInfo)field).getAggFunction();
			}
			this.createGroupPanel(this.getBLNodeByBLQualifyName(selectDataSet, field), summaryFuncTmp, newHeaderField);
			// Parallel vectors: entry 0 puts the header text field into the header cell, and entry
			// 1 puts the DB field into the detail cell. Both use style -1, position 0 and offset
			// 0.
			Vector break_dest =new Vector();
			break_dest.add(headerObj);
			break_dest.add(cellObj);
			Vector break_src=new Vector();
			break_src.add(newHeaderField);
			break_src.add(newField);
			IntVector break_styles=new IntVector();
			break_styles.addElement(-1);
			break_styles.addElement(-1);
			IntVector break_pos=new IntVector();
			break_pos.addElement(0);
			break_pos.addElement(0);
			IntVector break_offsets=new IntVector();
			break_offsets.addElement(0);
			break_offsets.addElement(0);
			JetRptDataContainer olecontainer=this.createOLEObject((JetRptObject) destObj.getParent());
				// The security flag is computed before the insert and passed to changeZOrder
				// afterwards.
				boolean securityFilterRelation=changeTabulaCellWidth(olecontainer,selectDataSet,oriDataSet);	
			
	

			result=insertObjectService.insertObjectsInDifferentParents(am, report,
					break_dest, break_src, break_styles, break_pos,
					break_offsets, true, rptViewCenter);
			// The table is looked up again by instance name after the insert, and its container is
			// what changeZOrder receives.
			JetRptDataContainer oleContainer=this.createOLEObject((JetRptObject) 
				this.view.nameToObject(destObj.getInstName()));
				this.changeZOrder(oleContainer,selectDataSet, securityFilterRelation);
		}
		return result;
	}
	
	
	
	/**
	 * Removes the component named "comp_name" from the report; an unknown name is rejected with an
	 * invalid-parameter error.
	 */
	private Vector getBrowseFilters() throws JRScheduleException {
		String beSelected = (String) props.get("comp_name");
		JetObject filterObj = this.view.nameToObject(beSelected);
		if( filterObj==null)
			throw new JRSInvalidParameterException(250004, new String[]{beSelected}, null); 	
		Vector filters=new Vector();
		filters.add(filterObj);
		return this.removeObjectService.removeObjects(am, report, filters, rptViewCenter);
	}
	
	
	/**
	 * Hides table columns. Unlike getBlName, "column_index" must hold a String[] here, and each
	 * entry is parsed to an int, so a non-numeric entry throws NumberFormatException. For example,
	 * {"0","2"} hides columns 0 and 2.
	 */
	private Vector getBuildInFilterCtrlContainer() throws JRScheduleException {
		
		String tableName = (String) props.get("comp_name");
		String[] tableCols= (String[]) props.get("column_index");		
		int[] indexs = new int[tableCols.length];
		for (int i = 0; i < tableCols.length; i++) {
			indexs[i] = Integer.parseInt(tableCols[i]);
		}

		JetRptObject table = (JetRptObject) this.view
				.nameToObject(tableName);
		return this.editService.hideTableColumn(am, report, table, indexs, rptViewCenter);
	}
	
	
	
	/**
	 * Shows table columns, reading "comp_name" and a String[] "column_index" the same way as
	 * getBuildInFilterCtrlContainer.
	 */
	private Vector getBusinessLogic() throws JRScheduleException {
		String tableName = (String) props.get("comp_name");
		String[] tableCols= (String[]) props.get("column_index");		
		int[] indexs = new int[tableCols.length];
		for (int i = 0; i < tableCols.length; i++) {
			indexs[i] = Integer.parseInt(tableCols[i]);
		}
		JetRptObject table = (JetRptObject) this.view
				.nameToObject(tableName);
		return this.editService.showTableColumn(am, report, table, indexs, rptViewCenter);
	}
        
    /**
     * Drills a group of a section or table to another field.
     */
    private Vector getBusinessView() throws ConditionException,
            JRScheduleException {

        // Keys read: comp_name, group_name, field_name, value_info and filter_expression; only
        // value_info may be absent without effect here.
        String instName = (String) props.get("comp_name");
        String layerName = (String) props.get("group_name");
        String fieldName = (String) props.get("field_name");
        DbValueComparer valueInfo = (DbValueComparer) props
                .get("value_info");
        IExpression filterExp = (IExpression) props
                .get("filter_expression");
        JetRptObject obj = (JetRptObject) view.nameToObject(instName);

        // Components other than sections and new tables give null rather than an exception, so
        // callers must handle a null result.
        if (!(obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable)) {
            return null;
        }

        JetRptGroupPanel group = (JetRptGroupPanel) view
                .nameToObject(layerName);
        Vector drillPath = groupPanelNames((JetRptDataContainer) obj);

        // The layer is the group's position in the drill path, e.g. path [g0, g1, g2] and group g1
        // give layer 1; a group not in the path is stored under key -1.
        Integer layer = new Integer(drillPath.indexOf(group.getInstName()));
        if (valueInfo != null) {
            valueInfoForDrillPath.put(layer, valueInfo);
        }

        // Exactly one of the two field arguments carries fieldName and the other stays the empty
        // string, e.g. field "X" from business logic gives dimField "" and factField "X".
        boolean fromBL = ObjectLogicFactory.getDataSetLogic()
                .isFromBl(group);
        String dimField = "";
        String factField = "";
        if (fromBL) {
            factField = fieldName;
        } else {
            dimField = fieldName;
        }

        return editService.drillGroupToOther(am, report, group, dimField,
                factField, filterExp, rptViewCenter);
    }

    /**
     * Sets the pre filter of the component's data set, creating a new data
     * set when needed.
     */
    private Vector getCSSFileName() throws ConditionException,
            JRScheduleException {

        // pre_expression may be absent; a null info is passed on to the service in the paths
        // below.
        String instName = (String) props.get("comp_name");
        IExpressionInfo preExpInfo = (IExpressionInfo) props
                .get("pre_expression");

        JetRptObject obj = (JetRptObject) view.nameToObject(instName);
        JetRptDataSet oldDs = (JetRptDataSet) ReportTools.getDataSet(obj);
        if (oldDs == null) {
            return editService.setDataSetPreFilter(oldDs, preExpInfo,
                    rptViewCenter);
        }
        // if new pre expression equals to old expression, just modify old ds
        // data table
        if (!(preExpInfo == null || oldDs.getPreIExpression(false) == null ||
                // here, use IExpression's equals method
                !oldDs.getPreIExpression(false).equals(preExpInfo.getIExp())) ||
                (oldDs.getPreIExpression(false) == null && preExpInfo != null && 
                 preExpInfo.getIExp() == null) ) {
            // Reached when the new info is non-null and its expression equals the old one by
            // IExpression.equals, or when the old data set has no pre expression and the new info
            // holds a null expression; the existing data set is then edited in place.
            return editService.setDataSetPreFilter(oldDs, preExpInfo,
                    rptViewCenter);
        }

        /*
         * a new data set is created when the old one is referred by more
         * than one data container or the object inherits its data.
         */
        Vector snAdded = ObjectLogicFactory.getDataSetLogic()
                .getDataContainers(oldDs);
        // A separate data set is built when the old one serves more than one container or the
        // component inherits its data, so the new filter does not reach the other users; e.g. two
        // containers on one data set give size 2.
        if (snAdded.size() > 1 || ((JetRptDataContainer) obj).dataInherit.get()) {

            // Order of the builder parameters: universe file name, data source name, query name,
            // business logic name.
            String[] paras = new String[4];
            JetUUniverse u = oldDs.getCurrentUniverse();
            JetUQueriable q = u.getQueriableByResourceName(oldDs
                    .getDataSourceName(), oldDs.getQueryName());
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic()
                    .getBusinessLogic(q);
            paras[0] = u.getFullFileName();
            paras[1] = oldDs.getDataSourceName();
            paras[2] = oldDs.getQueryName();
            paras[3] = bl.getName();

            // create data table
            CreateDataSetActionBuilder builder = null;
            // The builder's first argument differs for demand queries (4) and all other queriables
            // (1).
            if (q instanceof JetUDemandQuery) {
                builder = new CreateDataSetActionBuilder(4, paras);
            } else {
                builder = new CreateDataSetActionBuilder(1, paras);
            }
            Vector newDsAdded = builder.build().doAction();
            // The first element of the action result is taken as the new data set, so the build
            // must yield at least one object.
            JetRptDataSet newDs = (JetRptDataSet) newDsAdded.elementAt(0);
            // set pre expression
            newDs.setPreIExpression(preExpInfo);
            // modify object's DataSet property
            JetRptDataContainer cross = ReportTools.getDataContainer(obj, true);
            // The new data set is assigned and dataInherit switched off together, so the container
            // stops taking its data from a parent.
            Hashtable propValues = new Hashtable();
            propValues.put("dataSet", newDs);
            propValues.put("dataInherit", "false");
            // This local props hides the field; the returned Vector holds the property edit
            // result, which is combined with the report set addition below.
            Vector props = editPropService.editObjectProperties(am,
                    view, cross, propValues, new Hashtable(), rptViewCenter);
            // The data set is added to the report set reached through getActionInfoCenterProvider,
            // and that result goes to mergeResults together with the property edit result.
            return mergeResults(insertObjectService.addDataSet(getActionInfoCenterProvider()
                                                       .getRptSetCenter().getRptSet(), newDs), props);
        }
        // otherwise just modify old ds
        return editService.setDataSetPreFilter(oldDs, preExpInfo, rptViewCenter);
    }

    /**
     * Changes the z-order of a component.
     */
    private Vector getCategoryGropInfo() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        // change_type holds the new z-order position as a decimal string.
        String newIndex = (String) props.get("change_type");

        JetRptObject obj = (JetRptObject) view.nameToObject(instName);
        obj.getIndexInChildren();
        int index;
        // A missing or non-numeric value becomes JRSInvalidParameterException code 250004 carrying
        // the raw string; parseInt(null) also throws NumberFormatException, which is caught here.
        try {
            index = Integer.parseInt(newIndex);
        } catch (Exception e) {
            throw new JRSInvalidParameterException(
                    250004, new String[] { newIndex },
                    e);
        }
        return editService.changeZOrder(am, report, obj, index, rptViewCenter);
    }

    /**
     * Replaces the conditional formatting of a field.
     */
    private Vector getChartComponentLogic() throws ActionException,
            JRScheduleException {

        // field_name names the field whose conditional formats are replaced as a whole, not
        // merged.
        String instName = (String) props.get("field_name");
        ConditionalFormatInfo[] infos = (ConditionalFormatInfo[]) props
                .get("condition_format_info");

        JetObject obj = view.nameToObject(instName);
        // An unknown name gives null, which also fails this instanceof test and is reported as
        // code 250004 with the name.
        if (!(obj instanceof JetRptField)) {
            throw new JRSInvalidParameterException(
                    250004, new String[] { instName },
                    null);
        }

        // The array is copied into a Vector in the same order; a missing condition_format_info
        // array fails with NullPointerException.
        Vector cfInfos = new Vector();
        for (int i = 0; i < infos.length; i++) {
            cfInfos.add(infos[i]);
        }

        return editService.replaceConditionalFormatting(am, report, obj, cfInfos,
                rptViewCenter);
    }

    /**
     * Converts a table group column to a detail column.
     */
    private Vector getChartPlatformProperties() throws ActionException,
            JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String isStudioEnv = (String) props.get("is_studio_env");
        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        // column_index is parsed without a catch, so a non-numeric value escapes as
        // NumberFormatException instead of a parameter error.
        int index = Integer.parseInt(colIndex);
        if (index < 0 || index > t.getColumNum()) {
            throw new JRSInvalidParameterException();
        }
        JetRptTableColumn col = t.getTableColumn(index);
        // Only a group column can be converted; a detail column at this index is rejected.
        if (!(col instanceof JetRptTableGroupColumn)) {
            throw new JRSInvalidParameterException();
        }
        // is_studio_env is read with default false, so a missing flag means a non-studio
        // conversion.
        boolean isForStudio = Tools.parseBoolean(isStudioEnv, false);
        return editService.convertGCToDC(am, report, t,
                (JetRptTableGroupColumn) col, isForStudio, rptViewCenter);
    }

    /**
     * Converts a table detail column to a group column.
     */
    private Vector getChildren() throws ActionException, JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String grpLocation = (String) props.get("group_name_location");
        String isStudioEnv = (String) props.get("is_studio_env");
        // group_name_location is parsed before the table is looked up, so a bad number fails
        // before any other check; it becomes the group position handed to the conversion.
        int grpIndex = Integer.parseInt(grpLocation);

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        int index = Integer.parseInt(colIndex);
        if (index < 0 || index > t.getColumNum()) {
            throw new JRSInvalidParameterException();
        }
        JetRptTableColumn col = t.getTableColumn(index);
        // Only a detail column can become a group column; any other column type is rejected.
        if (!(col instanceof JetRptTableDetailColumn)) {
            throw new JRSInvalidParameterException();
        }
        boolean isForStudio = Tools.parseBoolean(isStudioEnv, false);
        return editService.convertDCToGC(am, report, t,
                (JetRptTableDetailColumn) col, grpIndex, isForStudio,
                rptViewCenter);
    }

    /**
     * Formats the groups of a table.
     */
    private Vector getClearFCNames() throws ActionException,
            JRScheduleException {
        String tableName = (String) props.get("comp_name");
        TableInfo tableInfo = (TableInfo) props.get("table_infomation");
        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);

        // The table is neither null-checked nor type-checked beyond the cast; a wrong component
        // type fails with ClassCastException.
        return editService.formatTableGroup(am, report, t, tableInfo,
                rptViewCenter);
    }

    /**
     * Changes a table group header to vertical.
     */
    private Vector getColDesc() throws ActionException, JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String rowIndex = (String) props.get("row_index");

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        // row_index is parsed unchecked; the row must be a group header and is passed on as a
        // one-element array.
        JetRptTableRowObject row = t.getTableRowObj(Integer.parseInt(rowIndex));
        if (!(row instanceof JetRptTableGroupHeader)) {
            throw new JRSInvalidParameterException();
        }
        return editService.changeTableGHToVertical(am, report, t,
                new JetRptTableGroupHeader[] { (JetRptTableGroupHeader) row },
                rptViewCenter);
    }

    /**
     * Changes a table group column to horizontal.
     */
    private Vector getColDescForType() throws ActionException,
            JRScheduleException {
        String tableName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(tableName);
        JetRptTableColumn col = t.getTableColumn(Integer.parseInt(colIndex));
        // The column must be a group column; it is wrapped in a one-element array because the
        // service takes several columns.
        if (!(col instanceof JetRptTableGroupColumn)) {
            throw new JRSInvalidParameterException();
        }

        return editService.changeTableGCToHorizontal(am, report, t,
                new JetRptTableGroupColumn[] { (JetRptTableGroupColumn) col },
                rptViewCenter);
    }

    /**
     * Aggregates a field on a table detail column.
     */
    private Vector getColumNum() throws ActionException, JRScheduleException {
        String instName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String oldFieldName = (String) props.get("field_name");

        JetRptNewTable t = (JetRptNewTable) view.nameToObject(instName);
        int columnIndex = Integer.parseInt(colIndex);
        // The field to aggregate is found in the table's data set by its name, and its data
        // element info is taken from the same data set.
        DataSet ds = ReportTools.getDataSet(t);
        JetRptDBField oldField = getAllPosterityComponentByClass
                (ds, "", oldFieldName);
        DataElementInfo deInfo = (DataElementInfo) clearFilterCtrlSelection(ds,
                oldFieldName);

        // The field is prepared and its position set before the service call, so the aggregation
        // receives a field already carrying FLOW_POSITION[2].
        formatCrosstab(ds, deInfo, oldField);
        oldField.position.set(EnumerationConstant.FLOW_POSITION[2]);
        return editService.aggragateOnTableDC(am, report, t, columnIndex,
                oldField, rptViewCenter);
    }

    /**
     * Formats a table.
     */
    private Vector getColumnFldInfos() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        TableInfo tableInfo = (TableInfo) props.get("table_infomation");
        IExpressionInfo preExpInfo = (IExpressionInfo) props.get("pre_expression");
        // modify_pre_expression and is_increase_container default to true, so an absent key means
        // modify and grow.
        boolean modifyPreExpInfo = Tools.parseBoolean((String) 
                props.get("modify_pre_expression"),true);
        DisplayFieldInfo title = (DisplayFieldInfo) props.get(
                                            "component_title_information");
        String strModifyTitle = (String) props.get(
                                            "modify_component_title");        
        boolean isIncreaseContainer = Tools.parseBoolean((String) 
                props.get("is_increase_container"),true);
        
        JetRptNewTable t = (JetRptNewTable) view.nameToObject(instName);

        // modify_component_title also defaults to true; the title info and pre expression may be
        // null and are passed on as given.
        return editService.formatTable(am, report, t, tableInfo, title,
                Tools.parseBoolean(strModifyTitle, true), 
                preExpInfo, modifyPreExpInfo, isIncreaseContainer, rptViewCenter);
    }

    /**
     * Formats a crosstab.
     */
    private Vector getControlObjectLogic() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        CrosstableInfo tableInfo = (CrosstableInfo) props.get("crosstab_infomation");
        IExpressionInfo preExpInfo = (IExpressionInfo) props.get("pre_expression");
        // Same defaults as the table formatting method, but crosstabs take no container-growth
        // flag.
        boolean modifyPreExpInfo = Tools.parseBoolean((String) 
                props.get("modify_pre_expression"),true);
        DisplayFieldInfo title = (DisplayFieldInfo) props.get(
                "component_title_information");
        String strModifyTitle = (String) props.get(
                "modify_component_title");

        JetRptCTCrossTab c = (JetRptCTCrossTab) view.nameToObject(instName);

        return editService.formatCrosstab(am, report, c, tableInfo, title, 
                Tools.parseBoolean(strModifyTitle, true), preExpInfo, modifyPreExpInfo, rptViewCenter);
    }

    /**
     * Inserts an OLE object into a container, or replaces objects with it.
     */
    private Vector getCurrentRender() throws ActionException,
            JRScheduleException {
        String instName = (String) props.get("comp_name");
        String oleName = (String) props.get("file_name");
        String strPlugInPage = (String) props.get("plug_in_page");
        Hashtable ht = (Hashtable) props.get("properties");
        Hashtable markers = (Hashtable) props.get("marks");

        int width, height, x, y;
        // Size and position strings are parsed together below; any missing or non-numeric one
        // rejects the whole request.
        String strWidht = (String) props.get("width");
        String strHeight = (String) props.get("height");
        String strpX = (String) props.get("position_x");
        String strpY = (String) props.get("position_y");
        String shouldIncrease = (String) props.get("is_increase_container");
        // An absent flag means true, which matches the default given to parseBoolean.
        boolean isIncreaseContainer = shouldIncrease == null ? true : 
                                    Tools.parseBoolean(shouldIncrease, true);

        String strIndex = (String) props.get("index");
        String strOffset = (String) props.get("offset");
        String strInsertAsNewLineType = (String) props
                .get("insert_as_new_line_type");

        JetRptObject obj = (JetRptObject) view.nameToObject(instName);
        // Only containers and data containers can receive the OLE object.
        if (!(obj instanceof JetRptContainer || obj instanceof JetRptDataContainer)) {
            throw new JRSInvalidParameterException();
        }
        int index, offset, insertAsNewLineType;
        boolean replaceObj = false;
        // A missing index is supplied by get(obj); a missing offset and line type both default to
        // 0.
        index = strIndex == null ? get(obj) : Integer
                .parseInt(strIndex);
        offset = strOffset == null ? 0 : Integer
                .parseInt(strOffset);
        insertAsNewLineType = strInsertAsNewLineType == null ? 0
                : Integer
                        .parseInt(strInsertAsNewLineType);
        // Replacement is chosen only when offset is given, index is absent and
        // getActionInfoCenterProvider(obj) is true; e.g. offset "3" with no index and a true check
        // replaces at offset 3, while adding index "2" makes it an insert at 2.
        if (strOffset != null) {
            replaceObj = true;
        }
        if (strIndex != null) {
            replaceObj = false;
        }
        if (!getActionInfoCenterProvider(obj)) {
            replaceObj = false;
        }

        try {
            width = Integer.parseInt(strWidht);
            height = Integer.parseInt(strHeight);
            x = Integer.parseInt(strpX);
            y = Integer.parseInt(strpY);
        } catch (NumberFormatException e) {
            throw new JRSInvalidParameterException(e);
        }
        // Negative coordinates are clamped to 0, e.g. x -15 becomes 0; width and height are not
        // clamped.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        JetRptOLEObject ole = ObjectLogicFactory.getOleObjectLogic()
                .createOLEObject(oleName);

        // The fixed layout parameters are set with marker false, before the caller's own
        // properties, which can therefore overwrite them by name.
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "PlugInPage", strPlugInPage, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "Height", height, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "Width", width, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "X", x, false);
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                "Y", y, false);
        // properties must be non-null; marks must be non-null whenever properties has entries, and
        // a name absent from marks gets marker false.
        Enumeration names = ht.keys();
        while (names.hasMoreElements()) {
            String pName = (String) names.nextElement();
            String pValue = (String) ht.get(pName);
            Boolean m = (Boolean) markers.get(pName);
            boolean marker = false;
            if (m != null) {
                marker = m.booleanValue();
            }
            ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(ole,
                    pName, pValue, marker);
        }

        // add it as OLE object
        Vector result = null;
        // These vectors are parallel: entry i of each describes one insertion, and this request
        // fills one entry, with grandParents holding the new OLE object.
        Vector parents = new Vector();
        Vector grandParents = new Vector();
        IntVector indexesInParent = new IntVector();
        IntVector leadNodeTypes = new IntVector();
        IntVector enclosingNodeTypes = new IntVector();
        if (!replaceObj) {
            parents.add(obj);
            // With index -1 a report body on an ordinary page receives its child count minus one as
            // the index, e.g. 4 children give 3; a body on a section page or with no page, and any
            // other container, pass -1 on unchanged.
            if (index == -1) {
                if (obj instanceof JetRptReportBody) {
                    JetRptPagePanel p = ObjectLogicFactory.getPageLogic().getPage(obj);
                    if (p == null || p instanceof JetRptSectionPagePanel) {
                        indexesInParent.addElement(-1);
                    } else {
                        indexesInParent
                                .addElement(((JetRptReportBody) obj).getChildren()
                                        .size() - 1);
                    }
                } else {
                    indexesInParent.addElement(-1);
                }
            } else {
                indexesInParent.addElement(index);
            }
            grandParents.add(ole);
            leadNodeTypes.addElement(0);
            enclosingNodeTypes.addElement(0);
            result = insertObjectService.insertObjectsInDifferentParents(am,
                    report, parents, grandParents, indexesInParent,
                    leadNodeTypes, enclosingNodeTypes, isIncreaseContainer, rptViewCenter);
        } else {
            // The replace path uses single-element offset and line type vectors matching the one
            // parent and one OLE object.
            parents.add(obj);
            grandParents.add(ole);
            Vector offsets = new Vector();
            Vector types = new Vector();
            offsets.add(new Integer(offset));
            types.add(new Integer(insertAsNewLineType));
            result = insertObjectService.replaceObjectsInDifferentParents(am, report, parents,
                    grandParents, offsets, types, false, isIncreaseContainer, rptViewCenter);
        }
        return result;
    }

    /**
     * Sets the current value of a component.
     */
    private Vector getCurrentUniverse() throws ActionException,
            JRScheduleException {

        String instName = (String) props.get("comp_name");
        // value is a list of values passed through unchanged; the component's type is not checked
        // here.
        List valueObj = (List) props.get("value");

        // get object
        JetObject obj = view.nameToObject(instName);

        return editService
                .setCurrentValue(am, report, obj, valueObj, rptViewCenter);
    }

    /**
     * Edits the link-to-report properties of a component.
     */
    private Vector getDataContainer() throws ActionException,
            JRScheduleException {
         // objects need to be changed
        String objectName = (String) props.get("comp_name");
        // to_report_set, to_report, target_component and customized_target_frame are passed
        // through without checks.
        String reportSetName = (String) props
                .get("to_report_set");
        String reportName = (String) props.get("to_report");
        List subLinks = (List) props.get("sub_link_container");

        List params = (List) props.get("parameter_link");
        String linkTarget = (String) props.get("target_component");
        String isTransferStyleGroup = (String) props
                .get("is_transfer_style_group");
        
        String fame = (String) props.get("link_target_frame");
        String customizedFrame = (String) props
                .get("customized_target_frame");

        // An unknown component name is rejected before any parsing.
        JetObject target = view.nameToObject(objectName);
        if (target == null) {
            throw new JRSInvalidParameterException();
        }

        int newFrame = -1;
        // link_target_frame must be an integer string; a missing value also raises
        // NumberFormatException and becomes a parameter error.
        try {
            newFrame = Integer.parseInt(fame);
        } catch (NumberFormatException e) {
            throw new JRSInvalidParameterException(e);
        }
        boolean needTransferStyle = Tools.parseBoolean(isTransferStyleGroup, false);

        Vector al = new Vector();
        al.add(target);
        // Sub links and parameter links are copied into Vectors and the target is wrapped in a
        // one-element Vector, because the service edits several components at once.
        return editService.editLinkToReportProperties(am, report, al, 
                    reportSetName, reportName, 
                    getDataContainerLogic(subLinks), 
                    getDataContainerLogic(params), 
                    linkTarget, needTransferStyle, 
                    newFrame, customizedFrame, rptViewCenter);        
    }
    
    /**
     * Copies the elements of a list into a Vector.
     */
    private Vector getDataContainerLogic(List link) {        
        // Shallow copy in iteration order: the same element objects are added; a null list fails
        // with NullPointerException.
        Vector result = new Vector();
        for (Iterator iter = link.iterator(); iter.hasNext();) {
            Object l = iter.next();
            result.add(l);            
        }
        return result;
    }

    /**
     * Sets browse filters on several components.
     */
    private Vector getDataContainerType() throws ConditionException,
            ActionException, JRScheduleException {

        // objects need to be changed
        HashMap allDataContainers = (HashMap) props.get("comp_name");
        // comp_name here maps component names to their browse filters; objs and filters are filled
        // together, so their indexes stay paired whatever order the HashMap yields.
        List objs = new ArrayList();
        List filters = new ArrayList();

        Iterator iter = allDataContainers.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            JetObject obj = view.nameToObject(name);
            // The first component that does not support browse actions aborts with code 250004
            // before the service call, so no filter is applied at all.
            if (ReportTools.supportBrowseAction(obj)) {
                objs.add(obj);
                filters.add(allDataContainers.get(name));
            } else {
                throw new JRScheduleException(
                            250004,
                            new String[] { name }, null);
            }
        }

        Vector resultActions = editService.setMultiCompBrowserFilter(am,
                report, objs, filters, rptViewCenter);
        // The filters now held by the view center are traced at log level 6 after the edit.
        JRLog.trace(6,
  				"after browse filter, filter: "
  				+ rptViewCenter.getBrowseFilters());        
        return resultActions;
    }
	/**
	 * Drills from the named source object to the destination named in drill_destination, first
	 * removing from the inherited drill filter any condition that already involves the
	 * destination. This stops the destination field from being filtered twice by its old value.
	 */
	private Vector getDataContainers() throws ConditionException,
			JRScheduleException {
		String source_name = (String) props.get("drill_source");
		String destination = (String) props.get("drill_destination");
		// 判断参数
		if (destination == null || source_name == null)
			throw new JRScheduleException(250004, new String[] {
					destination, source_name }, null);
		// A name that resolves to nothing fails with the same error code as the missing-argument
		// case above, but only the source name is reported.
		JetRptObject source = (JetRptObject) view
				.nameToObject(source_name);
		if (source == null)
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		JetRptDataContainer container = ObjectLogicFactory
				.getDataContainerLogic().getBindDataContainer(source);

		IExpression drillExpression = ObjectLogicFactory.getDataContainerLogic()
				.getDrillIExpression(container);
		// The compressed form is the one taken apart below, while the type test that follows looks
		// at the uncompressed expression.
		IExpression filter = ExpressionToolKit.compressExpression(drillExpression);

		boolean isExistDrillDestinationFilter = false;
		IExpression drillfilter = null;
		// the type check is made on the uncompressed drill expression
		if (drillExpression != null
				&& (drillExpression.expressionType() == 3149825 || drillExpression
						.expressionType() == 1314818)) {

			// Collects the sub-conditions to keep. A binary condition naming the destination on
			// either side is dropped, and so is any sub-expression that is neither boolean nor a
			// variable.
			List<IExpression> drill_filter = new ArrayList<IExpression>();
			if (filter instanceof IMultiLogicExpression) {
				IMultiLogicExpression multil_filter = (IMultiLogicExpression) filter;
				IExpression[] multi_filter = multil_filter.getExpressions();
				for (int i = 0; i < multi_filter.length; i++) {
					IExpression exp = multi_filter[i];
					if (exp instanceof IBooleanExpression) {
						if (exp instanceof IBinaryConditionExpression) {
							IBinaryConditionExpression exp_bin = (IBinaryConditionExpression) exp;
							IExpression exp1 = exp_bin.getExpression1();
							if (exp1 instanceof IVariableExpression) {
								String source_type = getDataResourceType((IVariableExpression) exp1);
								// Either operand may hold the destination name, so the left one is
								// tried first and the right one only when the left does not match.
								if (destination.equals(source_type))
									isExistDrillDestinationFilter = true;
								else {
									source_type = getDataResourceType((IVariableExpression) exp_bin
											.getExpression2());
									if (destination.equals(source_type))
										isExistDrillDestinationFilter = true;
									else
										drill_filter.add(exp);
								}
							} else
								drill_filter.add(exp);
						} else {
							drill_filter.add(exp);
						}

					} else if (exp instanceof IVariableExpression) {
						drill_filter.add(exp);
					}
				}

				// Rebuilds what is left: for A AND B AND C where only B names the destination, the
				// result is A AND C; if only A remains it is used alone, and if nothing remains
				// the result is null.
				if (drill_filter.size() > 1) {
					IExpression[] exps = drill_filter
							.toArray(new IExpression[] {});
					AndImpl and = new AndImpl();
					drillfilter = new MultiLogicExpressionImpl(and, exps);
				} else if (drill_filter.size() == 1)
					drillfilter = drill_filter.get(0);
				else
					drillfilter = null;
			}// end if
			else if (filter instanceof IBinaryConditionExpression) {
				// A lone binary condition naming the destination is removed completely, leaving no
				// drill filter.
				IBinaryConditionExpression exp_bin = (IBinaryConditionExpression) filter;
				IExpression exp1 = exp_bin.getExpression1();
				if (exp1 instanceof IVariableExpression) {
					String source_type = getDataResourceType((IVariableExpression) exp1);
					if (destination.equals(source_type))
						isExistDrillDestinationFilter = true;
					else {
						source_type = getDataResourceType((IVariableExpression) exp_bin
								.getExpression2());
						if (destination.equals(source_type))
							isExistDrillDestinationFilter = true;
					}
				}
				if (isExistDrillDestinationFilter)
					drillfilter = null;
			}// end else if
		}
		// When a destination condition was found, the reduced filter is used, and it may be null.
		// Otherwise the whole compressed filter passes through unchanged.
		IExpression finalDrillFilter = null;
		if (isExistDrillDestinationFilter) {
			if (drillfilter != null)
				finalDrillFilter = drillfilter;
		} else if (filter != null)
			finalDrillFilter = filter;

		// Crosstab header fields drill by axis and depth. Every other source drills through the
		// group panel that encloses it.
		if (source instanceof JetRptCTHdDBField) {
			boolean isXheader = ((JetRptCTHdDBField) source).isXheader
					.get();
			int depth = ((JetRptCTHdDBField) source).depth
					.get();
			return editService.drillCTColumnToOther(am, report, container,
					isXheader, depth, "", "", destination, props,
					finalDrillFilter, true, rptViewCenter);
		} else {
			JetRptGroupPanel format = getDataFormat(source);
			if (format == null)
				throw new JRScheduleException(250004,
						new String[] { source_name }, null);
			return editService.drillGroupToOther(am, report, format, "",
					destination, finalDrillFilter, rptViewCenter);
		}
	}

	/**
	 * Climbs the parent chain until it reaches a group panel that is not the report itself;
	 * returns null once the chain runs out.
	 */
	private JetRptGroupPanel getDataFormat(JetRptObject source) {
		if (source == null)
			return null;
		if (source instanceof JetRptGroupPanel
				&& !(source instanceof JetRptReport))
			return (JetRptGroupPanel) source;
		else {
			// 向上搜寻包含source对象的group panel
			JetObject object = source.getParent();
			return getDataFormat((JetRptObject) object);
		}
	}

	/**
	 * 得到数据集源类型
	 * 
	 * @param origin
	 *            源对象
	 * @return 源类型
	 * @throws ConditionException
	 *             条件异常
	 */
	private String getDataResourceType(IVariableExpression origin) throws ConditionException {
		// Reads the name through the interface that matches the expression type code.
		int type = origin.expressionType();
		String name = null;
		if (type == 32770) {
			IConstant constant = (IConstant) origin;
			name = constant.getName();
		} else if (type == 32772) {
			IFormula formula = (IFormula) origin;
			name = formula.getName();
		} else if (type == 32776) {
			IParameter param = (IParameter) origin;
			name = param.getName();
		} else if (type == 32769) {
			IReference reference = (IReference) origin;
			name = reference.getName();
		} else if (type == 32784) {
			IVariableList vl = (IVariableList) origin;
			name = vl.getName();
		}
		// Any code not listed here gives null, which never equals the destination in
		// getDataContainers.
		return name;
	}

	/**
	 * Replaces the filter of the named data container with one built from the IDrillFilter array
	 * in props, each entry comparing a resource against a constant value.
	 */
	private Vector getDataSet() throws JRScheduleException,
			ConditionException {
		String source_name = (String) props.get("comp_name");
		IDrillFilter[] filters = (IDrillFilter[]) props.get("filter");
		JetRptObject source = (JetRptObject) view.nameToObject(source_name);
		if (source == null || !(source instanceof JetRptDataContainer)) {
			// 判断参数
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		} else {
			// The bound container returned here is not kept; the filter is set on source itself.
			ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(source);

			IExpressionFactory factory = ExpressionFactoryCreator
					.getIExpressionFactory();
			IOperatorFactory operatorFactory = ExpressionFactoryCreator
					.getIOperatorFactory();

			IBooleanExpression result = null;
			// Chains the conditions from the left: for three filters f1, f2 and f3 the result is
			// (f1 op f2) op f3. The logic operator is re-created on every pass but is the same
			// each time.
			for (IDrillFilter filter : filters) {
				IReference ref = factory.createReference(filter.getResourceName(), true);
				IConstant constant = factory.createConstant(filter.getValue());
				IBooleanExpression bexpr = (IBooleanExpression) factory
						.createBinaryConditionExp(operatorFactory.createBinaryConditionOp(556793872), ref, constant);

				IBinaryLogicOperator logicOperator = operatorFactory
						.createBinaryLogicOp(-2125463550);
				if (result == null)
					result = bexpr;
				else
					result = (IBooleanExpression) factory
							.createBinaryLogicExp(logicOperator, result, bexpr);
			}

			// An empty filter array leaves result null, and that null is what the service
			// receives.
			return editService.setDataContainerFilter(am, report, source, result,
					true, rptViewCenter);
		}
	}

	/**
	 * Builds a parameter form from the object_info in props and either inserts it into the named
	 * container or replaces an object there.
	 */
	private Vector getDataSetCenter() throws ActionException,
			JRScheduleException {
		String parent_name = (String) props.get("parent_container");
		ParamFormInfo info = (ParamFormInfo) props.get("object_info");
		String x = (String) props.get("x");
		String y = (String) props.get("y");
		JetObject parent_object = (JetObject) view.nameToObject(parent_name);
		if (parent_object == null
				|| !(parent_object instanceof JetContainable))
			throw new JRSInvalidParameterException();
		/* 取出需要的参数 */
		int x_pos = 0;
		int y_pos = 0;
		// If x does not parse, y is never parsed and both stay 0. If only y is bad, x keeps its
		// parsed value.
		try {
			x_pos = Integer.parseInt(x);
			y_pos = Integer.parseInt(y);
		} catch (NumberFormatException e) {
		}
		/* 取出是否增长容器参数 */
		boolean isIncrease = true;
		String is_container = (String) props.get("is_increase_container");
		// A missing is_increase_container means the container is allowed to grow.
		isIncrease = is_container == null ? true : Tools.parseBoolean(
				is_container, true);
		boolean isReplace = false;
		/* 取出需要的参数 */
		String str_index = (String) props.get("index");
		String str_offset = (String) props.get("offset");
		String str_linetype = (String) props.get("insert_as_new_line_type");
		// Without an explicit index, the position comes from get on the parent. A malformed index
		// or offset string is not caught and throws NumberFormatException.
		int index = str_index == null ? get((JetRptObject) parent_object)
				: Integer.parseInt(str_index);
		int offset = str_offset == null ? 0 : Integer.parseInt(str_offset);
		int linetype = str_linetype == null ? 0 : Integer.parseInt(str_linetype);
		/* 如果offset不为null，表明是replace */
		isReplace = str_offset != null ? true : false;
		// Replace happens only when offset is given and index is not. For example, offset "2"
		// alone replaces at 2, while index "1" with offset "2" inserts at 1.
		isReplace = str_index != null ? false : isReplace;
		/* 是否是支持infoCenter的对象 */
		if (!getActionInfoCenterProvider((JetRptObject) parent_object))
			isReplace = false;

		/* 创建表单对象 */
		CreateParamFormActionBuilder oa = new CreateParamFormActionBuilder(info);
		// The builder's first result element is taken as the new form.
		Vector vec_object = oa.build().doAction();
		JetRptObject form = (JetRptObject) vec_object.elementAt(0);

		/* replace还是insert */
		if (isReplace) {
			// The replace service works on parallel lists, so each gets exactly one element, at
			// the same position in every list.
			Vector vParents = new Vector();
			vParents.add(parent_object);

			Vector vObjects = new Vector();
			vObjects.add(form);

			Vector vIndexs = new Vector();
			vIndexs.add(new Integer(offset));

			Vector vInsertAsNewLineTypes = new Vector();
			vInsertAsNewLineTypes.add(new Integer(linetype));

			return insertService.replaceObjectsInDifferentParents(am, report, vParents,
					vObjects, vIndexs, vInsertAsNewLineTypes, false,
					isIncrease, rptViewCenter);
		} else
			return insertService.insertOtherObject(am, report, parent_object, form,
					index, x_pos, y_pos, false, isIncrease, rptViewCenter);
	}

	/**
	 * Creates a filter control from object_info and places it either in the view's built-in
	 * filter-control container or in a named container, restoring its saved properties and marks
	 * first.
	 */
	private Vector getDataSetIds() throws ActionException,
			JRScheduleException {
		String parent_name = (String) props.get("parent_container");
		FilterControlInfo info = (FilterControlInfo) props.get("object_info");
		String x = (String) props.get("x");
		String y = (String) props.get("y");
		String object_type = (String) props.get("filter_control_type");
		// A missing or unparsable filter_control_type counts as 1.
		int fc_type = 1;
		try {
			fc_type = Integer.parseInt(object_type);
		} catch (NumberFormatException e) {
		}
		JetObject parent_object = null;
		/* 取出是否增长容器参数 */
		boolean isIncrease = true;
		String is_container = (String) props.get("is_increase_container");
		isIncrease = is_container == null ? true : Tools.parseBoolean(
				is_container, true);

		int index = 0;
		int offset = 0;
		int linetype = 0;
		boolean isReplace = false;
		/* 取出可能会用到的参数 */
		int x_pos = 0;
		int y_pos = 0;
		// type 2 is the built-in filter control
		if (fc_type == 2) {
			// For type 2 no parent name, coordinates, index or offset are read, so the control is
			// always inserted at position 0,0 and never replaces anything.
			parent_object = view.getBuildInFilterCtrlContainer();
		} else {
			parent_object = (JetObject) view.nameToObject(parent_name);
			if (parent_object == null
					|| !(parent_object instanceof JetContainable))
				throw new JRSInvalidParameterException();
			try {
				x_pos = Integer.parseInt(x);
				y_pos = Integer.parseInt(y);
			} catch (NumberFormatException e) {
			}

			/* 取出需要的参数 */
			String str_index = (String) props.get("index");
			String str_offset = (String) props.get("offset");
			String str_linetype = (String) props.get("insert_as_new_line_type");

			index = str_index == null ? get((JetRptObject) parent_object)
					: Integer.parseInt(str_index);
			offset = str_offset == null ? 0 : Integer.parseInt(str_offset);
			linetype = str_linetype == null ? 0 : Integer.parseInt(str_linetype);
			/* 如果offset不为null，表明是replace */
			isReplace = str_offset != null ? true : false;
			isReplace = str_index != null ? false : isReplace;
			/* 是否是支持infoCenter的对象 */
			if (!getActionInfoCenterProvider((JetRptObject) parent_object))
				isReplace = false;
		}

		/* 创建过滤控件对象 */
		CreateFilterControlActionBuilder oa = new CreateFilterControlActionBuilder(
				info);
		Vector vec_object = oa.build().doAction();
		JetRptObject filter_control = (JetRptObject) vec_object.elementAt(0);
		if (!(filter_control instanceof JetRptFilterControl))
			new JRScheduleException(250004, new Object[] { info }, null);
		else {
			// Restores the properties and marks carried in info onto the newly built control
			// before it is placed.
			getBackupDataSetInfo(filter_control, info.getProperties(),
					info.getMarks());
		}

		/* replace还是insert */
		if (isReplace) {
			// Replace uses offset as with the form above; the insert path always takes its
			// position from get on the parent rather than from index.
			Vector vParents = new Vector();
			vParents.add(parent_object);

			Vector vObjects = new Vector();
			vObjects.add(filter_control);

			Vector vIndexs = new Vector();
			vIndexs.add(new Integer(offset));

			Vector vInsertAsNewLineTypes = new Vector();
			vInsertAsNewLineTypes.add(new Integer(linetype));

			return insertService.replaceObjectsInDifferentParents(am, report, vParents,
					vObjects, vIndexs, vInsertAsNewLineTypes, false,
					isIncrease, rptViewCenter);
		} else
			return insertService.insertFilterCtrl(am, report, parent_object,
					(JetRptFilterControl) filter_control, get((JetRptObject) parent_object), x_pos,
					y_pos, isIncrease, rptViewCenter);

	}

	/**
	 * Builds a navigation object with the button order from props, positions it at x and y,
	 * restores the given properties onto it, and then inserts or replaces it in the named
	 * container.
	 */
	private Vector getDataSetLogic() throws ActionException,
			JRScheduleException {
		String parent_name = (String) props.get("parent_container");
		int[] order = (int[]) props.get("navigation_button_order");
		String x = (String) props.get("x");
		String y = (String) props.get("y");

		Hashtable properties_db = (Hashtable) props.get("properties");

		JetObject parent_object = (JetObject) view.nameToObject(parent_name);
		if (parent_object == null
				|| !(parent_object instanceof JetContainable))
			throw new JRSInvalidParameterException();
		/* 取出需要的参数 */
		int x_pos = 0;
		int y_pos = 0;
		try {
			x_pos = Integer.parseInt(x);
			y_pos = Integer.parseInt(y);
		} catch (NumberFormatException e) {
		}
		/* 取出是否增长容器参数 */
		boolean isIncrease = true;
		String is_container = (String) props.get("is_increase_container");
		isIncrease = is_container == null ? true : Tools.parseBoolean(
				is_container, true);
		boolean isReplace = false;
		/* 取出需要的参数 */
		String str_index = (String) props.get("index");
		String str_offset = (String) props.get("offset");
		String str_linetype = (String) props.get("insert_as_new_line_type");
		int index = str_index == null ? get((JetRptObject) parent_object)
				: Integer.parseInt(str_index);
		int offset = str_offset == null ? 0 : Integer.parseInt(str_offset);
		int linetype = str_linetype == null ? 0 : Integer.parseInt(str_linetype);
		/* 如果offset不为null，表明是replace */
		isReplace = str_offset != null ? true : false;
		isReplace = str_index != null ? false : isReplace;
		/* 是否是支持infoCenter的对象 */
		if (!getActionInfoCenterProvider((JetRptObject) parent_object))
			isReplace = false;

		CreateNavigationActionBuilder oa = new CreateNavigationActionBuilder(
				order);
		Vector vec_object = oa.build().doAction();
		/* 创建导航对象 */
		JetRptObject dataset = (JetRptObject) vec_object.elementAt(0);
		// Only template objects get their coordinates set here.
		if (dataset instanceof JRObjectTemplate) {
			((JRObjectTemplate) dataset).x.setUnitValue(x_pos);
			((JRObjectTemplate) dataset).y.setUnitValue(y_pos);
		}
		// 从传入的properties中还原
	    getBackupDataSetInfo(dataset, properties_db, null);
		/* replace还是insert */
		if (isReplace) {
			// The insert path passes 0,0 as coordinates because any position has already been
			// written onto the object itself.
			Vector vParents = new Vector();
			vParents.add(parent_object);

			Vector vObjects = new Vector();
			vObjects.add(dataset);

			Vector vIndexs = new Vector();
			vIndexs.add(new Integer(offset));

			Vector vInsertAsNewLineTypes = new Vector();
			vInsertAsNewLineTypes.add(new Integer(linetype));

			return insertService.replaceObjectsInDifferentParents(am, report, vParents,
					vObjects, vIndexs, vInsertAsNewLineTypes, false,
					isIncrease, rptViewCenter);
		} else
			return insertService.insertOtherObject(am, report, parent_object,
					dataset, index, 0, 0, false, isIncrease, rptViewCenter);
	}

	/**
	 * Runs a navigation step of the type given in navigate_type. A value that is not a number is
	 * rejected as an invalid parameter.
	 */
	private Vector getDataSetNames() throws ActionException,
			JRScheduleException {
		String navi_type = (String) props.get("navigate_type");

		String object_type = (String) props.get("filter_control_type");
		int obj_type = 1;
		try {
			obj_type = Integer.parseInt(object_type);
		} catch (NumberFormatException e) {
		}
		// map the filter control type to the navigate type
		if (obj_type == 1)
			obj_type = 0;
		else if (obj_type == 2)
			obj_type = 1;

		// Filter control type 1 becomes 0 and type 2 becomes 1; any other number passes through,
		// and an unparsable value leaves 1, which becomes 0.
		int type = -1;
		try {
			type = Integer.parseInt(navi_type);
		} catch (NumberFormatException e) {
			throw new JRSInvalidParameterException();
		}

		return editService.doNavigate(am, report, type, obj_type, rptViewCenter);
	}

	/**
	 * Returns the names of the filter controls whose selection is to be cleared.
	 */
	protected abstract List getClearFCNames ( JetRptFilterControl fc,List dataSetName)
	  throws ConditionException,DSException;

	/**
	 * Returns a map whose keys are the filter controls to be cleared and whose values are all
	 * null. A null list from getClearFCNames gives an empty map.
	 */
	private Map getDataSourceName(JetRptFilterControl fc,List dataSetName)
	throws JRInvalidActionException,ConditionException,DSException
	{
		Map applyList = new HashMap();
		List infos = this.getClearFCNames(fc,dataSetName);
		
		if(JRLog.isTrace(6))JRLog.trace(6,"Clearing filter control names:"+infos,null);
		
		if(infos == null)
		   return applyList;

		for(Object o: infos) {
			String name = (String) o;
			JetRptFilterControl ctrl = (JetRptFilterControl) view.nameToObject(name);
			List list = rptViewCenter.getFilterCtrlValue(ctrl);
			// The control being applied is skipped, and so is any control with no current
			// selection in rptViewCenter, since there is nothing to clear.
			if(ctrl == fc || list == null || list.size() == 0)
			   continue;
			else
			    applyList.put(name,null);

	   }

	   return applyList;
	}

	/**
	 * Applies the selected values of the named filter control and clears any other controls the
	 * subclass names for clearing.
	 */
	private Vector getDataSqlType() throws ActionException, JRScheduleException,
			ConditionException {
		String source_name = (String) props.get("comp_name");
		List values = (List) props.get("value");
		JetObject source = view.nameToObject(source_name);

		// 判断参数
		if (source == null || !(source instanceof JetRptFilterControl))
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		else {
			Map applyList = new HashMap();
			// With null or empty values no other control is cleared; a DSException from the lookup
			// is rethrown wrapped in JRScheduleException.
			if (values != null && values.size() != 0) {
				try {
					applyList = this.getDataSourceName((JetRptFilterControl) source, values);
				} catch (DSException e) {
					throw new JRScheduleException(e);
				}
			}
			return editService.onScreenFilter(am, report,
					(JetRptFilterControl) source, values, applyList,
					rptViewCenter);
		}
	}

	/**
	 * Clears the current selection of the named filter control.
	 */
	private Vector getDatabase() throws ActionException, JRScheduleException {
		String source_name = (String) props.get("comp_name");
		JetObject source = view.nameToObject(source_name);

		// 判断参数
		if (source == null || !(source instanceof JetRptFilterControl))
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);
		else
			return editService.clearFilterCtrlSelection(am, report,
					(JetRptFilterControl) source, rptViewCenter);
	}

	/**
	 * Changes the column shown by the named filter control to the one described by object_info; a
	 * missing info fails with the same error as a bad name.
	 */
	private Vector getDefaultFormat() throws ActionException,
			JRScheduleException {
		String source_name = (String) props.get("comp_name");
		FilterControlInfo info = (FilterControlInfo) props.get("object_info");
		JetObject source = view.nameToObject(source_name);

		// 判断参数
		if (source == null || !(source instanceof JetRptFilterControl)
				|| info == null)
			throw new JRScheduleException(250004,
					new String[] { source_name }, null);

		return editService.changeFilterCtrlColumn(am, report,(JetRptFilterControl)source,info,rptViewCenter);
	}
}
