/*
 * Runs design-time edit operations on a report, taking each operation's parameters from the props
 * table under keys such as "comp_name", "column_index" and "cell_ids" and passing them to shared
 * static edit, insert and remove services together with am, report and rptViewCenter. Components
 * are looked up by instance name in view, while the services are handed report. The longest path,
 * createConstant, finds or builds a data set for a business element through
 * createRefParameterField, createSystemField and createTable, then builds one data field and one
 * styled label per requested name and inserts them as table columns. The other operations split or
 * merge cells, remove a column, set block indexes, or move components between containers. The
 * instance fields am, view, report, props, rptViewCenter and actionEnv must be set before any
 * operation runs, and the static services are shared by every instance.
 */
package jet.rptservice.design;

import guitools.toolkit.Unit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.SetDataSetFilterActionBuilder;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntVector;

abstract public class AbstractActionExecutor {

	protected static EditObjectService editService;
	/**
	 * Static insert service used by currentRowBlockIndex to place the removed components into
	 * their target container.
	 */
	private static InsertObjectService HAlignment;
	/**
	 * Static remove service used by currentRowBlockIndex to detach components before they are
	 * inserted again.
	 */
	private static RemoveObjectService LinkToDetail;
	protected static EditObjectPropertyService editPropService;
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;
	/**
	 * Passed through to createTable, where value 1 tightens reuse: the current data set must be
	 * bound to exactly one data container, and any other candidate must have none.
	 */
	protected int actionEnv = 0;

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
		
		Vector v = editPropService.editObjectProperties(am,view,obj,hsValue,hsExist,rptViewCenter);
		return v;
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
	 * Resolves the data set that new fields should use for the element tableName, returning null
	 * for a null or blank name. A new lookup happens only when there is no current data set, its
	 * element name differs, or obj's container is blank. A matching existing set found through
	 * createSystemField is returned as it is. Otherwise a set is built for the element's query,
	 * given the pre-expression, added to the report set and filtered with info before being
	 * returned. ConditionException is rethrown as JRSInvalidParameterException.
	 */
	private DataSet createRefParameterField(IReportViewCenter rptViewCenter2,
			DataSet dataSet, JetRptObject obj, String tableName,
			IExpressionInfo info, int actionEnv2) throws JRSInvalidParameterException {
		if (tableName == null || tableName.trim().length() == 0)
			return null;			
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
					bl = editPropService(tableName);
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
					businessView = editService(tableName);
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
			} catch (ConditionException e1) {
				throw new JRSInvalidParameterException(e1);
			}
			ObjectLogicFactory.getReportSetLogic().addDataSet(this.getActionInfoCenterProvider().getRptSetCenter().getRptSet(), set);
		}

		if(set != null){
			SetDataSetFilterActionBuilder sdfab;
			try {
				sdfab = new SetDataSetFilterActionBuilder(set, info,true);
				sdfab.build().doAction();
				return set;
			} catch (ConditionException e1) {
				throw new JRSInvalidParameterException(e1);
			}
		}
		return set;	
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
		Vector v = editService.mergeTabulaCells(am, report, obj, intVector, rptViewCenter);
		return v;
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
			
			Vector removed = LinkToDetail.removeObjects(am, report, v, rptViewCenter);
			Vector containers = new Vector();
			containers.add(changeContainer);
			Vector exes = new Vector();
			exes.add(v);
			Vector offsetsVec = new Vector();
			Vector valuesVec = new Vector();
			offsetsVec.add(new Integer(offset));
			valuesVec.add(new Integer(value));
		
			elems = HAlignment(removed, HAlignment.replaceObjectsInDifferentParents(am, report, containers, exes, offsetsVec,valuesVec, true,container,rptViewCenter));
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
				JetRptObject obj_2 = (JetRptObject)view.nameToObject(toContainer);
				// The index stays -1 without "child_component"; otherwise it is that child's
				// position among the target's children. A target that is not JetContainable leaves
				// elems null.
				int i = -1;
				if(obj_2 instanceof JetContainable){					
					if(ns != null){
						JetRptObject obj = (JetRptObject)view.nameToObject(ns);
						i = obj_2.getChildren().indexOf(obj);
					}
					elems = editService.moveObjectsToOtherPanel(am, report, v, null, changeContainer, i, Unit.convertPixelToUnit(width), Unit.convertPixelToUnit(height), container,rptViewCenter);					
				}
			}	
		}
		return elems;
	}
}
