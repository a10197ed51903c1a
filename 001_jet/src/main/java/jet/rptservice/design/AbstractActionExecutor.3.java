/*
 * Runs report-design edit actions that are driven by a property table. Each private action method
 * reads its parameters from props and resolves the named report objects through view. It then
 * hands the assembled request to one of the static object services, together with am, report and
 * rptViewCenter, and returns that service's result vector. The actions insert crosstab dimensions,
 * table groups and section group panels; remove fields, crosstab measures, crosstab dimensions and
 * groups; and set sort order on crosstab header fields. Insert actions share one data-set step:
 * pick a newly derived or the current data set, decide whether the container must switch to it,
 * then bind it. props, view, report, am, rptViewCenter and actionEnv must be set before any action
 * runs, and the static services are shared by every instance.
 */
package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

public abstract class AbstractActionExecutor {
	/**
	 * Service that builds the group panel design object in compressExpression before it is
	 * inserted.
	 */
	private static CreateObjectService FLOW_POSITION;

	/**
	 * Used for crosstab row and column insertion and removal, table group insertion and removal,
	 * and crosstab aggregation removal.
	 */
	protected static EditObjectService editService;
	/**
	 * Service that performs the group panel insertion in compressExpression.
	 */
	private static InsertObjectService HAlignment;
	/**
	 * Service that removes table fields in columnName and section group panels in
	 * convertUnitToPixel.
	 */
	private static RemoveObjectService LinkToDetail;
	/**
	 * Applies the batched property edits built by the two sort-order actions.
	 */
	protected static EditObjectPropertyService editPropService;

	/** The am. */
	protected ActionManagerForService am = null;
	/** The rpt view center. */
	protected IReportViewCenter rptViewCenter = null;
	/** The props. */
	protected Hashtable props = null;

	/**
	 * report is the target passed to every service call, while view is the object in which names
	 * are resolved and the Scope for data-element lookup is built.
	 */
	protected JetRptReport report = null;
	protected JetRptReport view = null;

	/** The action env. */
	protected int actionEnv = 0;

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
										|| elementAt(ds.getDataSourceName(), ds.getQueryName(), ds.getBlName()).equals(datasetBlName)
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

		String[] columnName = (String[]) ((String[]) props.get("dimension_names"));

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
		if (!this.cleanUpEnvironment(dataSetDs, (String) datasetBlName, selectObj))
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

		String[] fieldNames = (String[]) (String[]) props.get("field_names");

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

		Vector retVector = LinkToDetail.removeObjects(am, report, fields, rptViewCenter);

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
		Vector retVector = editService.insertTableGroup(am, params, rptViewCenter);
		return retVector;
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

		JetRptGroupPanel designObj = (JetRptGroupPanel) FLOW_POSITION.createGroupPanel(gcBy, tmpGc, true, true, true, null);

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
			Vector v = applyCSS(selectObj);
			if (v.size() > 0) {
				childObject = (JetRptObject) v.elementAt(0);
			} else {
				childObject = convertDCToGC(selectObj);
			}
			if (childObject != null) {
				retVector = HAlignment.insertGroupPanel(am, report, childObject, designObj, indentSizeInt,
						rptViewCenter);
			}
		} else {
			boolean isUpFlag = Tools.parseBoolean(isUp, false);
			// if_up true inserts at the reference group panel itself; otherwise it inserts at that
			// panel's first group or detail child, found by containsKey.
			if (isUpFlag) {
				retVector = HAlignment.insertGroupPanel(am, report, groupPanel, designObj, indentSizeInt,
						rptViewCenter);
			} else {
				JetRptObject childObject = containsKey(groupPanel);
				if (childObject != null) {
					retVector = HAlignment.insertGroupPanel(am, report, childObject, designObj, indentSizeInt,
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

		String[] measureName = (String[]) (String[]) props.get("measure_name");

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

		String[] dimensionNames = (String[]) (String[]) props.get("dimension_names");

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
			retVector = LinkToDetail.removeGroupPanel(am, report, groupPanel, isRemoveChildren, indentSize, rptViewCenter);
		}

		return retVector;
	}

	/**
	 * Sets order-by and sort order on named crosstab header fields; comp_name, field_name and
	 * sort_type are parallel arrays read by the same index.
	 */
	private Vector createBinaryConditionExp() throws JRScheduleException {
		// prepare properties
		String[] compNames = (String[]) (String[]) props.get("comp_name");

		String[] fieldNames = (String[]) (String[]) props.get("field_name");

		String[] sortTypes = (String[]) (String[]) props.get("sort_type");

		String[] isBlNames = (String[]) (String[]) props.get("is_bl_column_name");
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
		Vector retVector = editPropService.editObjectsProperties(am, report, oldValues, oldSpecialStatus, rptViewCenter);
		return retVector;
	}

	/**
	 * Sets sort order on every header field of a crosstab that matches each given BL name, with
	 * field_name and sort_type read as parallel arrays.
	 */
	private Vector createBinaryConditionOp() throws JRScheduleException {
		// prepare properties
		String tableName = (String) props.get("comp_name");

		String[] fieldNames = (String[]) (String[]) props.get("field_name");

		String[] sortTypes = (String[]) (String[]) props.get("sort_type");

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

		Vector retVector = editPropService.editObjectsProperties(am, report, oldValues, oldSpecialStatus, rptViewCenter);
		return retVector;
	}

}
