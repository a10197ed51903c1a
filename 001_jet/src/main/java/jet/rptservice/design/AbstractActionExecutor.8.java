/*
 * Turns request parameters into report-design edits: it inserts a new table into a data container,
 * binds a business field to a table column, sets a browser's sort, removes a component, and hides
 * or shows table columns. Each action method reads its inputs from the shared props Hashtable and
 * resolves component names to objects through view. It then calls a static insert, remove, create
 * or edit service with report and rptViewCenter and returns that service's Vector. Private helpers
 * create DB, system and parameter fields, find the SQL type behind a business element, and copy
 * property values onto new objects. props, view, report, rptViewCenter and actionEnv must be set
 * before an action method runs, because the action methods read them directly.
 */
package jet.rptservice.design;

import guitools.toolkit.Unit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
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
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntVector;

public abstract class AbstractActionExecutor {

	/**
	 * Static, so all executors share it; used here for browser sorting and for hiding and showing
	 * table columns.
	 */
	protected static EditObjectService editService;

	/**
	 * Static; getBlName uses it to change the properties, and when needed the render types, of
	 * fields already in a table cell.
	 */
	protected static EditObjectPropertyService editPropService;

	/**
	 * Static insert service that places new tables into containers and new fields into table
	 * cells.
	 */
	private static InsertObjectService HAlignment;

	/**
	 * Static remove service used by getBrowseFilters.
	 */
	private static RemoveObjectService LinkToDetail;

	/**
	 * Static create service that builds a new table either from a TableInfo or from a column
	 * count.
	 */
	private static CreateObjectService FLOW_POSITION;

	protected ActionManagerForService am;

	protected IReportViewCenter rptViewCenter;

	/**
	 * Request parameters keyed by names such as "comp_name". Most values are strings parsed on
	 * use, but some keys hold objects: TableInfo, IExpressionInfo, DisplayFieldInfo or String[].
	 */
	protected Hashtable props;
	
	protected JetRptReport report;
	
	/**
	 * Used only to look up objects by instance name; edits are applied through report.
	 */
	protected JetRptReport view;

	/**
	 * Passed unchanged to createRefParameterField.
	 */
	protected int actionEnv;
	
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
			table = (JetRptNewTable) FLOW_POSITION.createTable(info,
					systemDispInfo);
		} else if (colNum != null) {
			int col = Integer.parseInt(colNum);
			// A column count below 1 is rejected; for example "0" fails here while "3" creates a
			// three-column table.
			if (col < 1)
				throw new JRSInvalidParameterException(250004, new String[]{colNum}, null); 			

			table = (JetRptNewTable) FLOW_POSITION.createTable(col, null,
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
			result=HAlignment.insertTable(am, report, containObj, table, startIndex, Unit.convertPixelToUnit(xPos), Unit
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
			result=HAlignment.replaceObjectsInDifferentParents(am,report, oriObjects, matchContainer, addIndexs, addOffsets,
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
		int yIndex2=getBindDataContainer((JetRptTableRowObject)dddd);
		if(yIndex2>=0){
			headerObj = ObjectLogicFactory.getTableLogic().getTableCell((JetRptNewTable) destObj, yIndex2, col);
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
					int busifieldtype=getBLName(selectDataSet,(DataElementInfo)field);
					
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
						this.getBLNodeByBLQualifyName(selectDataSet,(DataElementInfo) field),summaryFunc);
				
				detailField_prop.put(detailField.format.getName(),posssbleFormats_vector);
				detailField_prop_new.put(detailField.format.getName(),new Boolean(false));
						if (posssbleFormats_vector.size() > 0) {
				
						detailField_prop.put(detailField.format.getName(), posssbleFormats_vector.get(0));
						detailField_prop_new.put(detailField.format.getName(),new Boolean(false));
					}
				
					String hAlignment = ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(
							this.getBLNodeByBLQualifyName(selectDataSet, (DataElementInfo) field),summaryFunc);
					
					
					
					detailField_prop.put(detailField.HAlignment.getName(), hAlignment);
					detailField_prop_new.put(detailField.HAlignment.getName(),new Boolean(false));
					String vAlignment = ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(
							this.getBLNodeByBLQualifyName(selectDataSet, (DataElementInfo) field),summaryFunc);
					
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
			this.createGroupPanel(this.getBLNodeByBLQualifyName(selectDataSet, (DataElementInfo) field), summaryFuncTmp, newHeaderField);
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
			
	

			result=HAlignment.insertObjectsInDifferentParents(am, report,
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
		Vector result=this.LinkToDetail.removeObjects(am, report, filters, rptViewCenter);
		return result;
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
		Vector result=this.editService.hideTableColumn(am, report, table, indexs, rptViewCenter);
		return result;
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
		Vector result=this.editService.showTableColumn(am, report, table, indexs, rptViewCenter);	
		return result;
	}
	
}
