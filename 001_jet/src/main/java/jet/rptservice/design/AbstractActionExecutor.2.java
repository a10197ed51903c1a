/*
 * Carries out report-editing actions whose parameters arrive as string keys in props. Each private
 * method reads its keys and looks up the named components with view.nameToObject. It then passes
 * the edit to one of the shared static services, together with am, report and rptViewCenter, and
 * returns the Vector that service gives back. The three drill methods follow one path: find the
 * referenced component's data set through the info center provider, throw JRScheduleException
 * 250004 when there is no data set center or data set, and build a filter expression from the
 * clicked values. The two drill-to-other methods then branch on whether the source is a group
 * panel or a crosstab header field, while drillToDetail goes straight to the enclosing group panel
 * or crosstab. props, view, am and the static services are dereferenced without null checks, so
 * they must be set before any action runs.
 */
package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.filter.convert.CvJetExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IBusinessActionValueInfo;
import jet.rptservice.api.IBusinessValue;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;


/**
 * Base for action executors; subclasses reach these private action methods only through code in
 * this class, and all instance state below is read per call rather than passed as arguments.
 */
public abstract class AbstractActionExecutor {
	/**
	 * Action parameters keyed by strings such as "comp_name", "value_info" or "position_index";
	 * most values are Strings that the methods parse, and a missing numeric key makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	protected Hashtable props = null;

	/**
	 * Report handed to the edit services as the object being changed, while components are always
	 * looked up by name in view.
	 */
	protected JetRptReport report = null;

	protected JetRptReport view = null;

	/**
	 * Passed on to createRefParameterField when a crosstab's pre-expression is modified.
	 */
	protected int actionEnv = 0;

	protected ActionManagerForService am = null;

    protected IReportViewCenter rptViewCenter = null;


	/**
	 * Service instances are static, so every executor in the process shares them and they must be
	 * assigned before any action method runs.
	 */
	private static CreateObjectService createService;
	protected static EditObjectService editService;

	private static InsertObjectService insertService;

	protected static EditObjectPropertyService editPropService;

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
		JetRptObject op1 = (JetRptObject) view.nameToObject(drillSource);
		JetRptObject op2 = (JetRptObject) view.nameToObject(info
				.getObjectName());

		DataSet ds = null;
		InfoCenterProvider provider = getActionInfoCenterProvider();
		DataSet refDS = ReportTools.getDataSet(op2);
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
		if (op1 instanceof JetRptGroupPanel
				|| op1 instanceof JetRptCTHdDBField) {
			hdInstName = null;
			int grPosition = -1;

			String drillName = drillDestination;

			Object easyResult = null;
			if (op1 instanceof JetRptGroupPanel) {
				Vector grPanNames = groupPanelNames(ReportTools
						.getDataContainer(op1, true));
				grPosition = grPanNames.indexOf(op1.getInstName());

				JetRptDataContainer oleObject = ReportTools
						.getDataContainer(op1, true);
				
				int olePropType = ObjectLogicFactory
						.getDataContainerLogic().getDataContainerType(
								oleObject);

				JetRptDataContainer dataContainer = createOLEObject(op1);

				IExpression ngp = new CvJetExpression()
						.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
								.getDataContainerLogic())
								.getDrillJetFilterExpression(dataContainer));

				if (ngp != null && aggExpr != null)
					aggExpr = ExpressionToolKit
							.buildAndExpression(ngp, aggExpr);
				easyResult = editService.drillGroupToOther(am, report, op1,
						hdInstName, drillName, aggExpr, rptViewCenter);

			} else {

				JetRptCTHdDBField dbf = ((JetRptCTHdDBField) op1);
				JetRptCTCrossTab ct = add((JetRptCTHdDBField) op1);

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
		IExpression aggExpr = ReportTools.getExpression(null,valueList, ub, dse, ds, type);
		return aggExpr;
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

}
