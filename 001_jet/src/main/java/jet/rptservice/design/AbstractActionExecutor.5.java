/*
 * Carries out report-editing actions against a design report and its view, using static object
 * services that the concrete executors share. Each private method reads its inputs from props
 * under fixed keys and looks up the named component in view with nameToObject. It checks that
 * component's type, then hands the change to a service, passing am, report and rptViewCenter, and
 * returns the Vector the service gives back. props, view, report, am, rptViewCenter and the static
 * services are never null-checked here, so they must all be set before any method runs. A wrong or
 * unknown component is reported by throwing JRSInvalidParameterException.
 */
package jet.rptservice.design;

import chart.ChartDefinition;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.navigation.JetRptNavigation;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.TabularLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Common state and helper logic shared by the concrete action executors.
 */
public abstract class AbstractActionExecutor {

    /* Service used to create new report objects*/
    private static CreateObjectService FLOW_POSITION;
    /* Service used to edit report objects*/
    protected static EditObjectService editService;
    /* Service used to insert report objects*/
    private static InsertObjectService HAlignment;
    /* Service used to remove report objects*/
    private static RemoveObjectService LinkToDetail;
    /* Service used to edit report object properties*/
    protected static EditObjectPropertyService editPropService;

    /* The outmost action parameter*/
    protected ActionParameter actionParam = null;
    /* The ActionManagerForService instance which will manage all object logic operation*/
    protected ActionManagerForService am = null; 
    /* The IReportViewCenter instance which will read or update the report view*/
    protected IReportViewCenter rptViewCenter = null;
    
    protected DataContainerNode dcNodeRoot;
    
    /*
     * The properties among all representive parameters set for current
     * executing action
     */
    protected Hashtable props = null;
    /* The report for design*/
    protected JetRptReport report = null;
    /* The report for viewing*/
    protected JetRptReport view = null;
    
    /* The action environment variable */
    protected int actionEnv = 0;
    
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
        String objName[] = (String[])((String[])props.get("comp_name"));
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
        		// height and width both change, the width result is passed to HAlignment together
        		// with the earlier height result.
        		if(height != aggField.height.get()){
        			undos = editService.setCTAggFieldHeight(am, report, ctInst, aggField.ydepth.get(), aggField.index.get(), Unit.convertPixelToUnit(height), rptViewCenter);
        		}
        		
        		if(width != aggField.width.get()){
        			undos = HAlignment(undos, editService.setCTAggFieldWidth(am, report, ctInst, aggField.xdepth.get(), aggField.index.get(), Unit.convertPixelToUnit(width), rptViewCenter));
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
        			undos = HAlignment(undos, editService.setCTAggTitleWidth(am, report, ctInst, aggTitle.index.get(), Unit.convertPixelToUnit(width), rptViewCenter));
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
                	JetRptTabular tab = (JetRptTabular)actionParam(cell);
                	// A tabular cell is resized by an offset in units: the new converted size
                	// minus the cell's current size. A cell 40 units high with a new height
                	// converting to 50 gives an offset of 10.
                	if(new_cY != null){
                		// resize_tabular is parsed with true as the fallback here, while the width
                		// branch below uses false.
                		boolean isCTCell = Tools.parseBoolean(auto_adjust_columns, true);
                		int offset = (Unit.convertPixelToUnit(height) - cell.height.getUnit());
                		if(offset != cell.height.getUnit()){
                			undos = editService.changeTabulaCellHeight(am, report, tab, cell.cellId.get(), offset, isCTCell, rptViewCenter);
                		}
                	}
                	if(new_cX != null){
                		boolean isCTCell = Tools.parseBoolean(auto_adjust_columns, false);
                		int offset = (Unit.convertPixelToUnit(width) - cell.width.getUnit());
                		// The width result is passed to HAlignment together with any height result
                		// from the step above.
                		undos = HAlignment(undos, editService.changeTabulaCellWidth(am, report, tab, cell.cellId.get(), offset, isCTCell, rptViewCenter));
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
        JetRptTabular rptTab = (JetRptTabular) FLOW_POSITION.createTabula(column, row, null);
        Vector rptTabulars = new Vector();
        rptTabulars.add(rptTab);
        editPropService.applyCSS(null, null, rptTabulars, para_style, isURL, rptViewCenter);
        
        // The insert position stays -1 unless a JetRptPageEnd is found, in which case that
        // object's index among its parent's children is used.
        int lastLocation = -1;
        JetRptPageEnd pageEnd = this.editObjectsPropertiesAndRenderProperties(initialDS);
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
        
        Vector doActions = HAlignment.insertTabula(am, report, initialDS, rptTab, lastLocation, 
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
}
