/*
 * Runs one report-design action, or a multi-part action made of several, against a report view and
 * returns its result. execute() calls the subclass hook beforeAction, then FLOW_POSITION. That
 * method gives the shared edit services a fresh action group and sends each operation code through
 * QOIV's switch to a handler, which returns a Vector of result info. For a multi-part action,
 * HAlignment merges the sub-results. genActionRst then builds the result from the merged list, the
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

/**
 * Fields view, am, rptViewCenter and props are read by execute() and by every handler, so the
 * subclass hooks must fill them before FLOW_POSITION runs. The constructor sets only actionParam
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
	protected ActionManagerForService am = null;    	
	protected IReportViewCenter rptViewCenter = null;    	    	    
	/**
	 * Starts as actionParam's properties. During a multi-part action FLOW_POSITION replaces it
	 * with each sub-action's params before dispatch, so handlers always read the params of the
	 * step being run, and after the loop it holds the last step's params.
	 */
	protected Hashtable props = null;	
	protected JetRptReport report = null;
	protected JetRptReport view = null;
	/**
	 * Shares its name with the private method actionEnv(JetRptObject); Java keeps field and method
	 * names apart, so the two do not clash.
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
	
	protected Hashtable valueInfoForDrillPath = null;
	
	/**
	 * These service objects are static, so every executor instance shares them.
	 * LinkToDetail(Vector) resets the action group of all of them except FLOW_POSITION at the
	 * start of each run.
	 */
	private static CreateObjectService FLOW_POSITION = null;	
	protected static EditObjectService editService = null;	
	private static InsertObjectService HAlignment = null;
	private static RemoveObjectService LinkToDetail = null;
	protected static EditObjectPropertyService editPropService = null;
	
	private static int QOIV = 0;
	
	static {
		// Runs once, when the class is loaded, so the services exist before any executor is built.
		FLOW_POSITION = new CreateObjectService();
		editService = new EditObjectService();
		HAlignment = new InsertObjectService();
		LinkToDetail = new RemoveObjectService();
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
		// Only a JRSInvalidParameterException (QOIV throws it for an unknown operation code)
		// triggers cleanUpEnvironment before the rethrow. ConditionException, ActionException and
		// other JRScheduleException failures leave this method without that call.
		try{
			resultInfo = FLOW_POSITION();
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
			equals ();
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
	 * Turns the merged list of ActionResultInfo objects from FLOW_POSITION into the executor's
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
    private Vector FLOW_POSITION () throws ConditionException,
            ActionException, JRScheduleException {
        int operation = 0;
        int subAction = 0;
        List sub_param_list = null;
        IActionParameter tempAP = null;
        Vector resultInfoTotal = new Vector();
        Vector result = null;
        
        // Before any dispatch, LinkToDetail(new Vector()) gives the shared services one new, empty
        // action group for this whole run, so every sub-action of a multi-part action records into
        // the same group.
        operation = actionParam.getOp();
        
        /** prepare fields */
        LinkToDetail (new Vector());
        /** 125: multi-part action, each sub action is dispatched in turn */
        if (operation == 125) {
            // For code 125 the properties must hold a List of IActionParameter under
            // "sub_action_params"; each entry is run in list order.
            sub_param_list = (List) actionParam.getProperties().get("sub_action_params");
            for (subAction = 0; subAction < sub_param_list.size(); subAction++) {
                tempAP = (IActionParameter) sub_param_list.get(subAction);
                /** set currect props */
                props = tempAP.getParams(); 
                // Each sub-action's own op code goes through QOIV. QOIV has no case for 125, so a
                // nested multi-part action ends in its default branch and throws
                // JRSInvalidParameterException.
                result = QOIV(tempAP.getOp());
                // Folds each sub-result into the running total, so later sub-actions' result info
                // is merged with earlier ones rather than simply listed after them.
                resultInfoTotal = this.HAlignment(resultInfoTotal, result);
               
            }
            // The restart-undo-redo flag is only checked on the multi-part path, and
            // am.clearStack() runs only after all sub-actions have succeeded.
            if (actionParam.isRestartUndoRedo()) {
                am.clearStack();
            }
        } else {
            // A single action is dispatched directly, and its Vector is returned without merging.
            resultInfoTotal = QOIV(operation);            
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
    private Vector HAlignment(Vector v1, Vector v2) {
        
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
    private void LinkToDetail(Vector v) {
        
        editService.setActionGroup(v);
        HAlignment.setActionGroup(v);
        LinkToDetail.setActionGroup(v);
        editPropService.setActionGroup(v);        
    }    
    
    /**
     * Collect the corresponding actions.
     *
     * @param operation The operation type.
     */
    private Vector QOIV(int operation) throws ConditionException,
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
            resultInfo = this.buildAndExpression();
            break;
        case 23:
        	resultInfo = this.build();
        	break;
        case 24: 
        	resultInfo = this.changeTabulaCellHeight();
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
        	resultInfo = this.append();
        	break;
        case 37:
        case 38:
        case 39:
        	resultInfo = this.blColumnName();
        	break;
        case 40:
        case 41:
        case 42:
        	resultInfo = this.blOrderBy();
        	break;
        case 43:
        	resultInfo = this.reset();
        	break;
        case 50:
        	resultInfo = this.changeObjectsRenderTypeAndProperties();
        	break;
        case 51:
        	resultInfo = this.changeObjectsRenderTypesAndProperties();
        	break;
        case 52:
        	resultInfo = this.cellId();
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
        	resultInfo = this.am();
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
        	resultInfo = this.editObjectProperties();
        	break;      	
        case 96:
        	resultInfo = this.elements();
        	break;
        case 97:
        	resultInfo = this.endsWith();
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
		String[] fieldName=(String[])(String[])props.get("field_name");
		String[] sort_type=(String[])(String[])props.get("sort_type");//get the sort fields and each responding method
		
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
		String[] fieldName=(String[])(String[])props.get("field_name");
		String[] sort_type=(String[])(String[])props.get("sort_type");//get the sort fields and each responding method
		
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
		String[] fieldName=(String[])(String[])props.get("field_name");
		String[] sort_type=(String[])(String[])props.get("sort_type");//get the sort fields and each responding method
		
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
}
