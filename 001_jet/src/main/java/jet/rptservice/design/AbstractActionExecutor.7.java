/*
 * Runs report-editing actions whose parameters come from the shared props table: each private
 * method reads its own keys, looks up the named components in view and hands the actual change to
 * a static edit, property-edit or insert service, returning the Vector that service produces. The
 * insertion methods share one rule for choosing a mode. An explicit index forces an insert, an
 * offset alone asks for a replace, and a replace is allowed only for containers accepted by
 * getActionInfoCenterProvider. Every method reads props and view, and passes am, report and
 * rptViewCenter on, so these fields must be set before any method is called.
 */
package jet.rptservice.design;

import guitools.toolkit.Unit;
import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntVector;
import jet.util.ReportFormat;

public abstract class AbstractActionExecutor {
	
	/**
	 * Static, so one edit service is shared by every executor instance.
	 */
	protected static EditObjectService editService;
	/**
	 * Static insert service that every insertion method here uses for both
	 * insertObjectsInDifferentParents and replaceObjectsInDifferentParents.
	 */
	private static InsertObjectService HAlignment;
	protected static EditObjectPropertyService editPropService;
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Action parameters keyed by strings such as comp_name. Values are cast to String, Hashtable,
	 * Integer or arrays, so a value of the wrong type ends in a ClassCastException.
	 */
	protected Hashtable props = null;
	protected JetRptReport report = null;
	/**
	 * Component names are always resolved against view, while the services receive report as the
	 * report to edit.
	 */
	protected JetRptReport view = null;
	/**
	 * When this is 1, a missing is_increase_container flag is read as "false" in fieldType and
	 * fontName; the other methods do not look at it.
	 */
	protected int actionEnv = 0;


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
			
			String type1 = (String)prop.get(((JetRptSystemField)comp).fieldType.getName());
			DbColDesc dbColDesc = null;
			try{
				dbColDesc = JetRptSystemField.getColDescForType(JetRptSystemField.getFormatType(type1));
			}catch(JRUnSupportedSpecialTypeException e1){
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
    	 MultiCompPropsParamInfo[] multiCompPropsParamInfo = (MultiCompPropsParamInfo[])((MultiCompPropsParamInfo[])props.get("multiple_component_properties_info"));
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
	    		offsetY = !((JetRptSectionObject)section).horizontal.get()?1:0;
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
	    JetRptDataContainer tempCellCtn = (JetRptDataContainer) this.createOLEObject(obj);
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
		    result  = HAlignment.insertObjectsInDifferentParents(am,report,comps,dstFields,indices,offsets,lineTypes,isIncreaseContainer,rptViewCenter);
	    	   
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
       		
	       	result  = HAlignment.replaceObjectsInDifferentParents(am,report,comps,dstFields,offsets1,lineTypes1,false,isIncreaseContainer,rptViewCenter);

		    
		}
        
	    // obj is looked up again by instance name after the edit, so changeZOrder works on the
	    // container as it now stands in view.
	    JetRptObject reload = (JetRptObject) ((view.nameToObject(obj.getInstName())));
	    JetRptDataContainer newTempCellCtn = (JetRptDataContainer) this.createOLEObject(reload);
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
    	// The index is recomputed here, so an index given in props only chooses the mode and never
    	// the position.
    	index = get(aimCtn);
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


        	result = HAlignment.insertObjectsInDifferentParents(am,report,comps,fields,indices,offsets,lineTypes,isIncreaseContainer,rptViewCenter);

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
       		result = HAlignment.replaceObjectsInDifferentParents(am,report,comps,fields,offsets1,lineTypes1,false,isIncreaseContainer,rptViewCenter);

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
        	result = HAlignment.insertObjectsInDifferentParents(am,report,comps,fields,indices,offsets,lineTypes,isIncreaseContainer,rptViewCenter);
		}else{
			// In replace mode the picture goes in at the given offset and line type; the index is
			// not used.
			comps.add(obj);
			fields.add(picture);
		    Vector offs = new Vector();
	    	Vector lineTypes1 = new Vector();
	    	offs.add(new Integer(offset));
	    	lineTypes1.add(new Integer(line_type));
			
	       	result = HAlignment.replaceObjectsInDifferentParents(am,report,comps,fields,offs,lineTypes1,false,isIncreaseContainer,rptViewCenter);
		}
	    	
    			
    	return result;
    	
    }	
	

}
