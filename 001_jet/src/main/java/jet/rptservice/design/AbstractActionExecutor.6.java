/*
 * Carries out report-designer actions against a report, reading each action's arguments from the
 * shared props table and turning them into service calls. The insert paths for crosstab, chart and
 * section object all follow one route: resolve the parent container by name in view, derive a data
 * set for the new component, build the component with an action builder, then hand it to the
 * insert service, which returns a Vector of triples. Chart formatting goes to the edit service
 * instead. Every private method reads am, rptViewCenter, props, report and view without null
 * checks, so these must be set before any action runs.
 */
package jet.rptservice.design;

import chart.ChartDefinition;
import chart.properties.ChartPlatformProperties;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateSectionObjActionBuilder;
import jet.reportLogic.builder.EditPropertyActionBuilder;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.util.JStringToolKit;

public abstract class AbstractActionExecutor {

	/**
	 * Action manager passed to every insert and edit service call; undo and redo also delegate to
	 * it.
	 */
	protected ActionManagerForService am = null;

	/**
	 * Passed through to the services; saveReportSet also reads its browse filters and sort
	 * containers.
	 */
	protected IReportViewCenter rptViewCenter = null;

	/**
	 * Argument table for the current action, keyed by strings such as "parent_container". Numbers
	 * and flags arrive as Strings, so a missing or non-numeric "x" or "y" makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	protected Hashtable props = null;

	/**
	 * Target report handed to the insert and edit services.
	 */
	protected JetRptReport report = null;

	/**
	 * Used only to resolve component names through nameToObject.
	 */
	protected JetRptReport view = null;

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
		double scale1 = (double) width / chartComp.width.getUnit();
		double scale2 = (double) height / chartComp.height.getUnit();
		double v1 = scale1;
		double v2 = scale2;
		for (int i = 0; i < children.size(); i++) {
			JRObjectTemplate child = (JRObjectTemplate) children.get(i);
			int w = child.width.getUnit();
			int h = child.height.getUnit();
			if (scale1 != 1 && children.get(i) instanceof JRObjectTemplate) {
				w = (int) (v1 < 0 ? ((JRObjectTemplate) child).width.getUnit() * -v1 : ((JRObjectTemplate) child).width.getUnit() * v1);
			}

			if (scale2 != 1 && children.get(i) instanceof JRObjectTemplate) {
				h = (int) (v2 < 0 ? ((JRObjectTemplate) child).height.getUnit() * -v2 : ((JRObjectTemplate) child).height.getUnit() * v2);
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
		Vector triples = insertService.insertSectionObject(am, report, parent, sectionComp, index, Unit.convertPixelToUnit(x), Unit.convertPixelToUnit(y), rptViewCenter);
		return triples;
	}

	/**
	 * Reformats an existing chart by pairing each of its current values (properties, definition,
	 * category and series groups) with the new value from props and passing both to the edit
	 * service.
	 */
	private Vector formatChart() throws JRScheduleException, ActionException {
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
		Vector triples = editService.formatChart(am, report, (JetRptObject) comp, origChartProperties, chartNeedProperties, ((JetRptChartPlatform) comp).getDefinition(),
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
				JetRptSortContainer remove = (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) obj);
				return remove;
			}
		}

		return null;
	}

	/**
	 * The services are static and shared by all executors; the insert paths and formatChart use
	 * them without null checks.
	 */
	protected static EditObjectService editService;

	private static InsertObjectService insertService;

	protected static EditObjectPropertyService editPropService;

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
	 * Passed to createRefParameterField by every insert path; it is 0 unless changed.
	 */
	protected int actionEnv = 0;
}
