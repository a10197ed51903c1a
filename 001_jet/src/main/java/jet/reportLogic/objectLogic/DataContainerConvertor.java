/*
 * Decides whether a report data container and the objects inside it can have their column bindings
 * rewritten to business logic element names, and does the rewrite when they can. The public entry
 * points find the container's dataset and that dataset's business logic. The business logic's
 * dimensions, measures and data elements are flattened into one map keyed by element type. A
 * read-only check pass (checkAggregates and the check* helpers) then walks crosstabs, banded
 * sections, charts, tables and generic containers. Only when it succeeds does a parallel convert
 * pass (checkContainer and the convert* helpers) set the BL properties and clear the original
 * column names. Both passes resolve names through the same three case-insensitive lookup methods,
 * so each name the check accepted is converted to the element it was matched against.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnVector;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;

/**
 * Apart from the shared dataContainerLogic helper it keeps no state between calls; each conversion
 * builds its own element map and passes it down the call chain.
 */
public class DataContainerConvertor {
	/**
	 * Shared helper that gives a container's type code, the dataset it uses, and the mapping names
	 * used by its parameters and filter expressions.
	 */
	DataContainerLogic dataContainerLogic = ObjectLogicFactory
			.getDataContainerLogic();

	private static DataContainerConvertor instance = null;

	/**
	 * Lazily creates the single instance; the method is synchronized so two threads calling it
	 * first at the same moment cannot each build one.
	 */
	public static synchronized DataContainerConvertor getConvertInstant() {
		if (instance == null) {
			instance = new DataContainerConvertor();
		}
		return instance;
	}

	/**
	 * do convert data container to business logic supported.
	 */
	protected boolean doConvertDataContainer(JetRptDataContainer container,
			DataSet dataSet, JBusinessLogic bl) {
		// A null business logic is what getBusinessLogic returns when the dataset, its queriable
		// or the queriable's BL is missing, so nothing can be mapped.
		if (bl == null) {
			return false;
		}
		// Only a business logic whose element type is 0 is accepted; it is then walked as a
		// category by collectBLElements.
		if (bl.getElementType() != 0) {
			return false;
		}

		// A container that inherits data from its parent is refused as a starting point;
		// inheriting containers are only converted as children of a container that owns its
		// dataset.
		if (container.dataInherit.get()) {
			JRLog.error(3, 3210512);
			return false;
		}

		// filter needed bl elements.
		Hashtable blElements = new Hashtable();
		// After this call blElements maps an Integer element type to a Vector of nodes; the same
		// map is passed to the check pass and the convert pass, so both resolve names against the
		// same elements.
		collectBLElements(bl, blElements);

		// check if can convert to measure.
		if (!checkAggregates(container, blElements)) {
			// The check pass runs first and only reads the report, so the convert pass below
			// starts only after every checked object has been matched to an element.
			return false;
		}

		return checkContainer(container, dataSet, blElements);
	}

	/**
	 * do convert data container to business logic supported.
	 */
	public boolean doConvertDataContainer(JetRptDataContainer container) {
		// Container types 2 and 0 count as already done; the method returns true without looking
		// up a dataset or changing anything.
		int containerType = dataContainerLogic.getDataContainerType(container);

		if (containerType == 2 || containerType == 0) {
			return true;
		}

		DataSet dataSet = dataContainerLogic.getUsedDataSet(container);
		// This business logic supplies the name stored on the dataset after a successful
		// conversion.
		JBusinessLogic bl = getBusinessLogic(dataSet);

		JRLog.trace(4, 4210500);
		boolean success = doConvertDataContainer(container, dataSet,
				getBusinessLogic(dataSet));
		JRLog.trace(4, 4210599);

		if (success) {
			// When the dataset has exactly one referrer it is marked directly; otherwise a deep
			// copy is made so the other containers sharing it keep their plain column bindings.
			// Example: a crosstab and a chart share one dataset; converting the crosstab adds a
			// copy under the same parent, points the crosstab at it and gives only the copy the BL
			// name.
			if (((JetRptDataSet) dataSet).getRefObjects().size() == 1) {
				// only one object references the dataset, so the bl name is
				// set on it directly.
				dataSet.setBlName(bl.getName());
			} else {
				// create a new report level dataset referencing the data
				// container.
				JetRptDataSet newdataSet = (JetRptDataSet) ((JetRptDataSet) dataSet)
						.deepDup();
				// The copy is added to the original dataset's parent before the container is
				// pointed at it, so the container never refers to a dataset outside the tree.
				ObjectLogicFactory.getBasicComponentLogic().add(
						((JetRptDataSet) dataSet).getParent(), newdataSet);
				container.dataSet.setObject(newdataSet);
				newdataSet.setBlName(bl.getName());
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * do convert all data container in the report to business logic supported.
	 * 
	 * @param report
	 * @return int: the number of data containers converted;
	 */
	public int doConvertDataContainerInReport(JetRptReport report) {
		List list = new Vector();
		// Fills list with the report's descendants of class JetRptDataContainer, nested ones
		// included.
		ObjectLogicFactory.getBasicComponentLogic()
				.getAllPosterityComponentByClass(report,
						JetRptDataContainer.class, list);
		int count = list.size();
		int result = 0;
		// Containers are converted one by one; a failure on one does not stop the rest, and result
		// counts only the successes.
		for (int i = 0; i < count; i++) {
			if (doConvertDataContainer((JetRptDataContainer) list.get(i))) {
				result++;
			}
		}
		return result;
	}

	/**
	 * do convert all data container in the first report with initRptCube set
	 * to business logic supported.
	 * 
	 * @param reportSet
	 * @return int: the number of data containers converted;
	 */
	public int doConvertDataContainerInReportSet(JetRptReportSet reportSet) {
		Vector reports = reportSet.getReports().getChildren();

		// Only the first report whose initRptCube flag is true is converted and its count
		// returned; later flagged reports are not visited, and 0 is returned when no report is
		// flagged.
		for (Iterator iter = reports.iterator(); iter.hasNext();) {
			JetObject o = (JetObject) iter.next();
			if (((JetRptReport) o).initRptCube.booleanValue()) {
				return doConvertDataContainerInReport((JetRptReport) o);
			}
		}
		return 0;
	}

	/**
	 * is can do convert data container to business logic supported.
	 */
	protected boolean isCanConvertDataContainer(JetRptDataContainer container,
			JBusinessLogic bl) {
		// Same guards as the protected doConvertDataContainer, but it stops after checkAggregates,
		// so it answers the question without rewriting anything.
		if (bl == null) {
			return false;
		}
		if (bl.getElementType() != 0) {
			return false;
		}

		if (container.dataInherit.get()) {
			JRLog.error(3, 3210512);
			return false;
		}

		// filter needed bl elements.
		Hashtable blElements = new Hashtable();
		collectBLElements(bl, blElements);

		// check if can convert to measure.
		return checkAggregates(container, blElements);
	}

	/**
	 * is can do convert data container to business logic supported.
	 */
	public boolean isCanConvertDataContainer(JetRptDataContainer container) {
		int containerType = dataContainerLogic.getDataContainerType(container);
		// Unlike doConvertDataContainer, type 2 is reported as not convertible and logged as an
		// error, while type 0 still counts as convertible.
		if (containerType == 2) {
			JRLog.error(3, 3210511);
			return false;
		}
		if (containerType == 0) {
			return true;
		}
		DataSet dataSet = dataContainerLogic.getUsedDataSet(container);
		return isCanConvertDataContainer(container, getBusinessLogic(dataSet));
	}

	/**
	 * get business logic by dataset.
	 */
	private synchronized JBusinessLogic getBusinessLogic(DataSet dataSet) {
		// find the queriable by data source name and query name.
		JetUQueriable query = null;
		// The queriable is looked up by data source name and query name in the dataset's current
		// universe; four queriable kinds each expose their own getBL().
		JBusinessLogic bl = null;
		// checkFlag separates an unsupported queriable kind from a supported kind that has no BL,
		// so exactly one of the two errors is logged.
		boolean checkFlag = false;

		// A null dataset is logged and null is returned, which both callers read as not
		// convertible.
		if (dataSet == null) {
			JRLog.error(3, 3210508);
		} else {
			query = dataSet
					.getCurrentUniverse()
					.getQueriableByResourceName(dataSet.getDataSourceName(),
							dataSet.getQueryName());
			if (query instanceof JetUQuery) {
				bl = ((JetUQuery) query).getBL();
				checkFlag = true;
			} else if (query instanceof JetUUserDataSource) {
				bl = ((JetUUserDataSource) query).getBL();
				checkFlag = true;
			} else if (query instanceof JetUFileQuery) {
				bl = ((JetUFileQuery) query).getBL();
				checkFlag = true;
			} else if (query instanceof JetUProcedure) {
				bl = ((JetUProcedure) query).getBL();
				checkFlag = true;
			} else {
				JRLog.error(3, 3210509);
			}
			if (bl == null && checkFlag) {
				JRLog.error(3, 3210510);
			}
		}
		return bl;
	}

	/**
	 * collect dimension (type 4), measure (type 5) and data element (type 7)
	 * nodes into blElements, descending into sub categories (type 3). Key of
	 * blElements is the element type, value is a vector of the matching nodes.
	 */
	private synchronized void collectBLElements(CategoryInfo category,
			Map blElements) {
		if (category == null) {
			return;
		}
		BLNode[] children = category.getBLChildren();
		int count = children.length;
		for (int i = 0; i < count; i++) {
			BLNode bl = children[i];
			int elementType = children[i].getElementType();
			// Nodes of any other type are ignored, so only the three listed kinds ever reach the
			// lookup methods.
			switch (elementType) {
			case 4:
			case 5:
			case 7:
				// The list is fetched or created and then put back, so the first node of a type
				// creates the entry. Example: dimension, measure, dimension gives key 4 holding
				// two nodes and key 5 holding one.
				Integer key = new Integer(elementType);
				Vector list = (Vector) blElements.get(key);
				if (list == null) {
					list = new Vector();
				}
				list.add(bl);
				blElements.put(key, list);
				break;
			case 3:
				// Recursion flattens nested categories into the same map, depth first, so a node
				// in a sub category is found just like one at the top; the find methods return the
				// first match in this order.
				collectBLElements((CategoryInfo) bl, blElements);
				break;
			}
		}
	}

	/**
	 * check if can do convert data container's aggregates to measure.
	 * 
	 * @return boolean: true, can be converted. false, cannot be converted.
	 */
	private boolean checkAggregates(JetRptDataContainer container, Map blElements) {
		// iterate all aggregate fields and aggregate info.
		Vector fields = DataContainerInfoFactory.newInstance()
				.createDataContainerInfo(container,
						true, true).getMappingNames(true);

		// drop names used by parameters, properties, filters and links.
		getBLChildren(container, fields);

		// The dataset resolves each mapping name to its resource (summary, formula, parameter or
		// plain column) in the checks below.
		DataSet dataSet = dataContainerLogic.getUsedDataSet(container);

		// Any remaining name that is an unsupported aggregate, aggregate formula or chart
		// parameter rejects the whole container before the kind-specific checks run.
		if (!checkDetailCols(fields, dataSet, container)) {
			return false;
		}

		// The instanceof tests go from the specific kinds to the generic fallback, and
		// checkContainer uses the same order, so each container meets the same rules in both
		// passes.
		if (container instanceof JetRptCTCrossTab) {
			return checkCrossTab((JetRptCTCrossTab) container, dataSet,
					blElements);
		} else if (container instanceof JetRptSubReport) {
			return checkSubReport((JetRptSubReport) container, blElements);
		} else if (container instanceof JetRptSectionObject) {
			return checkSectionObject((JetRptSectionObject) container,
					blElements);
		} else if (container instanceof JetRptChartComponent) {
			return checkChart((JetRptChartComponent) container,
					blElements);
		} else if (container instanceof JetRptNewTable) {
			return checkNewTable(
					(JetRptNewTable) container, blElements);
		} else if (container instanceof JetRptMap) {
			// Maps are never convertible.
			return false;
		} else {
			// Generic containers must pass on their own properties first; their children are then
			// checked with inSection false.
			if (checkProperties(container, dataSet,
					blElements)) {
				return checkChildren(container, dataSet,
						blElements, false);
			} else {
				return false;
			}
		}
	}

	private boolean checkCrossTab(JetRptCTCrossTab objectObject,
			DataSet dataSet, Map blElements) {
		boolean isSuccess = true;
		Vector children = objectObject.getChildren();
		// The loop stops at the first child that fails.
		for (int m = 0; m < children.size() && isSuccess; m++) {
			JetObject jetObj = (JetObject) children.get(m);
			if (jetObj instanceof JetRptTypedFilterExpression) {
				// Filters used for browsing or drilling are skipped here; other filter expressions
				// must have convertible column properties.
				if (((JetRptTypedFilterExpression) jetObj).isBrowserUsedType()
						|| ((JetRptTypedFilterExpression) jetObj)
								.isDrillUsedType()) {
					continue;
				} else {
					isSuccess = checkProperties(jetObj, dataSet, blElements);
				}
			} else if (jetObj instanceof JetRptCTAggField) {
				// Aggregate field children impose no condition.
				continue;
			} else if (jetObj instanceof JetRptCTHdDBField) {
				// Each crosstab header field must match a dimension by mapping name.
				isSuccess = findDimensionName(((JetRptCTHdDBField) jetObj).columnName
						.get(), blElements) != null;
			} else if (jetObj instanceof JetRptCTAggInfo) {
				// Each aggregate info must match a measure with the same field and the same
				// aggregate function.
				isSuccess = findMeasureName(
						((JetRptCTAggInfo) jetObj).field.get(),
						((JetRptCTAggInfo) jetObj).aggFunc.get(), blElements) != null;
			} else {
				isSuccess = checkProperties(jetObj, dataSet, blElements);
			}
		}
		return isSuccess;
	}

	private boolean checkSubReport(JetRptSubReport objectObject,
			Map blElements) {
		// Subreports add no condition in the check pass.
		return true;
	}

	/**
	 * Check if the chart's category, series and y datasets can be mapped to
	 * business logic elements.
	 */
	private boolean checkChart(JetRptChartComponent container, Map blElements) {
		// The category and the series must each match a dimension; a null category or series is
		// not checked.
		ChartDefinition definition = ((JetRptChartPlatform) container)
				.getChartDefinition();

		// check if category and category series are supported.
		boolean isSuccess = true;

		if (isSuccess && definition.getCategory() != null) {
			isSuccess = findDimensionName(definition.getCategory(), blElements) != null;
		}
		if (isSuccess && definition.getSeries() != null) {
			isSuccess = findDimensionName(definition.getSeries(), blElements) != null;
		}

		DataSet dataSet = null;
		// check if y1 series and y2 series are supported.
		if (isSuccess) {
			dataSet = dataContainerLogic.getUsedDataSet(container);
			// Y1 datasets are checked before Y2; the && chain stops at the first failure, so Y2 is
			// not examined once Y1 fails.
			isSuccess = isSuccess
					&& checkDatasets(dataSet, definition.getY1Datasets(),
							blElements)
					&& checkDatasets(dataSet, definition.getY2Datasets(),
							blElements);
		} else {
			return isSuccess;
		}

		return isSuccess;
	}

	private boolean checkDatasets(DataSet dataSet, Map datasets,
			Map blElements) {
		// Each map value is a list of field names for one series level; every name in every level
		// must resolve.
		for (Iterator i = datasets.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			// get the series level.
			List yseries = (List) entry.getValue();
			// get the fields in the each series level.
			for (int n = 0; n < yseries.size(); n++) {
				// get field name.
				String fieldName = (String) yseries.get(n);
				// get field resource instance in the dataset.
				JetUResourceEntity field = (JetUResourceEntity) dataSet
						.getResourceByName(fieldName);
				// A summary needs a measure over the same underlying field with the same function.
				if (field instanceof JetUSummary) {
					String fun = ((JetUSummary) field).getFunction();
					if (findMeasureName(((JetUSummary) field).getFieldName(),
							fun, blElements) == null) {
						return false;
					}
				} else {
					// A non-summary field must have a numeric SQL type and match a data element
					// (type 7); a VARCHAR field fails even when an element has the same mapping
					// name.
					boolean isSupported = isSupportedSqlType(field
							.getColDesc().getSqlType());
					if (!isSupported || findElementName(fieldName, blElements) == null) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private boolean checkSectionObject(JetRptSectionObject objectObject,
			Map blElements) {
		// Every group panel must pass before any child is looked at.
		Vector groupPanels = objectObject.getGroupPanels();
		int size = groupPanels.size();
		DataSet dataSet = dataContainerLogic.getUsedDataSet(objectObject);
		for (int i = 0; i < size; i++) {
			if (!checkGroupPanel((JetRptGroupPanel) groupPanels.get(i),
					dataSet, blElements)) {
				return false;
			}
		}
		// Children are checked with inSection true, so charts inheriting data inside a section are
		// rejected by checkChildren.
		return checkChildren(objectObject, dataSet, blElements, true);
	}

	private boolean checkNewTable(JetRptNewTable objectObject, Map blElements) {
		Vector groupPanels = objectObject.getGroupPanels();
		int size = groupPanels.size();
		DataSet dataSet = dataContainerLogic.getUsedDataSet(objectObject);
		for (int i = 0; i < size; i++) {
			if (!checkGroupPanel((JetRptGroupPanel) groupPanels.get(i),
					dataSet, blElements)) {
				return false;
			}
		}
		// Same as checkSectionObject except children are checked with inSection false, so
		// inheriting charts in a table are not refused for that reason.
		return checkChildren(objectObject, dataSet, blElements, false);
	}

	private boolean checkGroupPanel(JetRptGroupPanel groupPanel,
			DataSet dataSet, Map blElements) {
		String groupByFld = groupPanel.groupBy.get();
		JetUResourceEntity field = (JetUResourceEntity) dataSet
				.getResourceByName(groupByFld);
		// Grouping by a parameter cannot be mapped and is refused with the group-by name logged.
		if (field instanceof JetUParameter) {
			JRLog.error(3, 3210500, groupByFld);
			return false;
		}

		// A panel with a special function object, or specFunc other than -1, is refused.
		if (groupPanel.getSpecialFunction() != null
				|| groupPanel.specFunc.get() != -1) {
			JRLog.error(3, 3210501);
			return false;
		}

		// The group-by field must match a dimension.
		if (findDimensionName(groupByFld, blElements) == null) {
			return false;
		}

		Vector summary = new Vector(); // collect the static summaries.
		// TreeIterater's first next() returns the panel itself, so it is consumed before the loop
		// starts on the contents.
		TreeIterater iter = new TreeIterater(groupPanel, false);
		iter.next();// groupPanel itself
		for (Object object = iter.next(); object != null; object = iter.next()) {
			if (object instanceof JetRptDBField) {
				field = (JetUResourceEntity) dataSet
						.getResourceByName(((JetRptDBField) object).columnName
								.get());
				if (field instanceof JetUSummary) {
					// Static summaries are only collected here and matched against measures after
					// the walk.
					if (!ReportTools.isUseDynamicSummary((JetUSummary) field)) {
						summary.add(field);
						continue; // static summaries are checked after the walk.
					}
					String groupBy = ((JetUSummary) field).getGroupByFld();
					try {
						// A dynamic summary passes only when its group-by value parses to 0; "0"
						// passes, "2" fails with one error, and a non-numeric value such as
						// "Region" fails with another.
						int groupByCount = Integer.parseInt(groupBy);
						if (groupByCount != 0) {
							JRLog
									.error(
											3,
											3210513,
											((JetUSummary) field).getFieldName());
							return false;
						}
					} catch (NumberFormatException e) {
						JRLog
								.error(
										3,
										3210514,
										((JetUSummary) field).getFieldName());
						return false;
					}
					if (findMeasureName(((JetUSummary) field).getFieldName(),
							((JetUSummary) field).getFunction(), blElements) == null) {
						return false;
					}
				}
			} else if (object instanceof JetRptGroupPanel) {
				// The contents of a nested group panel are not scanned by this walk.
				iter.skipBranch(); // pass the nested grouppanel object.
			}
		}
		// check static summaries.
		for (int i = 0; i < summary.size(); i++) {
			field = (JetUSummary) summary.get(i);
			if (findMeasureName(((JetUSummary) field).getFieldName(),
					((JetUSummary) field).getFunction(), blElements) == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * check the properties to find if they can be converted to business logic
	 * supporting.
	 */
	private boolean checkProperties(JetObject object, DataSet dataSet,
			Map blElements) {
		// Sub links and parameter fields are accepted without looking at their properties.
		if (object instanceof JetRptSubLink) {
			return true;
		}
		if (object instanceof JetRptParameterField) {
			return true;
		}
		Map properties = (Map) object.getProperties().clone();
		// Pictures and fields have their master/detail link properties left out of the check.
		if (object instanceof JetRptPicture || object instanceof JetRptField) {
			// link properties are not checked.
			properties.remove("MasterCols");
			properties.remove("DetailCols");
			properties.remove("DetailJoin");
			properties.remove("MasterJoin");
		}
		JetUResourceEntity field;
		if (object instanceof JetRptDBField) {
			field = (JetUResourceEntity) dataSet
					.getResourceByName(((JetRptDBField) object).columnName
							.get());
			if (field instanceof JetUSummary) {
				// A static summary's ColumnName is dropped from the properties checked here, with
				// no measure lookup.
				if (!ReportTools.isUseDynamicSummary((JetUSummary) field)) {
					properties.remove("ColumnName");
				} else {
					// A dynamic summary must have a group-by value of 0 and a matching measure;
					// its ColumnName is then dropped so it is not checked again as an element or
					// dimension below.
					String groupBy = ((JetUSummary) field).getGroupByFld();
					try {
						int groupByCount = Integer.parseInt(groupBy);
						if (groupByCount != 0) {
							JRLog
									.error(
											3,
											3210513,
											((JetUSummary) field).getFieldName());
							return false;
						}
					} catch (NumberFormatException e) {
						JRLog
								.error(
										3,
										3210514,
										((JetUSummary) field).getFieldName());
						return false;
					}
					if (findMeasureName(((JetUSummary) field).getFieldName(),
							((JetUSummary) field).getFunction(), blElements) == null) {
						return false;
					}
					properties.remove("ColumnName");
				}
			}
		}
		Iterator i = properties.values().iterator();
		List needCheckList = new Vector();
		while (i.hasNext()) {
			JetProperty property = (JetProperty) i.next();
			// Properties marked as changed by another object are left out.
			if (property.isChangeByOther()) {
				continue;
			}
			if (property instanceof JetColumnName) {
				String mappingName = ((JetColumnName) property).get();
				// Blank single column names are ignored; entries of a column vector are added
				// without that blank test.
				if (mappingName.trim().length() > 0) {
					needCheckList.add(mappingName);
				}
			} else if (property instanceof JetColumnVector) {
				Vector mappingNames = ((JetColumnVector) property).get();
				for (int n = 0; n < mappingNames.size(); n++) {
					needCheckList.add((String) mappingNames.get(n));
				}
			}
		}
		boolean isSuccess = true;
		int count = needCheckList.size();
		for (int index = 0; index < count && isSuccess; index++) {
			String mappingName = (String) needCheckList.get(index);
			// Each collected name must match a data element or a dimension; measures are not
			// searched here, and the loop stops at the first name that matches neither.
			isSuccess = (findElementName(mappingName, blElements) != null || findDimensionName(
					mappingName, blElements) != null);
		}
		return isSuccess;
	}

	/**
	 * check each child in the container; sub data containers with types 2 and
	 * 0 are not converted.
	 */
	private boolean checkChildren(JetContainable container, DataSet dataSet,
			Map blElements, boolean inSection) {
		Vector children = container.getChildren();
		int count = children.size();
		boolean isSuccess = true;
		for (int n = 0; n < count && isSuccess; n++) {
			JetObject object = (JetObject) children.get(n);
			// Nested containers of type 2 or 0 are passed over without failing the parent,
			// matching convertChildren which also leaves them alone.
			if (object instanceof JetRptDataContainer) {
				int containerType = dataContainerLogic
						.getDataContainerType((JetRptDataContainer) object);
				if (containerType == 2) {
					isSuccess = true;
					JRLog.trace(5, 5210554);
					continue;
				} else if (containerType == 0) {
					isSuccess = true;
					JRLog.trace(5, 5210555);
					continue;
				}
			}

			if (object instanceof JetRptChartComponent) {
				// A chart that inherits data inside a section, or that uses parameters, is refused
				// with its own error; otherwise its category, series and y datasets are checked.
				if (((JetRptChartComponent) object).dataInherit.get()
						&& inSection) {
					JRLog.error(3, 3210502);
					isSuccess = false;
				} else if (hasParameters((JetRptChartComponent) object)) {
					JRLog.error(3, 3210503);
					isSuccess = false;
				}
				if (isSuccess) {
					isSuccess = checkChart(
							(JetRptChartComponent) object, blElements);
				}
			} else if (object instanceof JetRptCTCrossTab) {
				isSuccess = checkCrossTab(
						(JetRptCTCrossTab) object, dataSet, blElements);
			} else if (object instanceof JetRptSubReport) {
				isSuccess = checkSubReport((JetRptSubReport) object,
						blElements);
			} else if (object instanceof JetRptSectionObject) {
				isSuccess = checkSectionObject(
						(JetRptSectionObject) object, blElements);
			} else if (object instanceof JetContainable) {
				// A plain containable must pass on its own properties before its children are
				// checked, and inSection is carried down unchanged.
				isSuccess = checkProperties(object, dataSet, blElements);
				if (isSuccess) {
					isSuccess = checkChildren((JetContainable) object,
							dataSet, blElements, inSection);
				}
			} else {
				isSuccess = checkProperties(object, dataSet, blElements);
			}
		}
		return isSuccess;
	}

	private boolean hasParameters(JetRptChartComponent object) {
		// Asks the chart's container info for its parameters; any entry means the chart depends on
		// parameters.
		Hashtable params = DataContainerInfoFactory.newInstance()
				.createDataContainerInfo(object, true, true)
				.getParameters(true, false);
		return params.size() > 0;
	}

	private boolean checkDetailCols(List fields, DataSet dataSet,
			JetRptDataContainer dataContainer) {
		int count = fields.size();
		for (int i = 0; i < count; i++) {
			String mappingName = (String) fields.get(i);
			JetUResourceEntity field = (JetUResourceEntity) dataSet
					.getResourceByName(mappingName);
			// A name that resolves to no resource matches none of these branches and passes.
			if (field instanceof JetUSummary) {
				// Dynamic summaries pass only with a group-by value of 0; any other value, or one
				// that is not a number, rejects the container.
				if (ReportTools.isUseDynamicSummary((JetUSummary) field)) {
					String groupBy = ((JetUSummary) field).getGroupByFld();
					try {
						int groupByCount = Integer.parseInt(groupBy);
						if (groupByCount == 0) {
							continue;
						}
						JRLog.error(3, 3210513, mappingName);
						return false;
					} catch (NumberFormatException e) {
						JRLog.error(3, 3210514, mappingName);
						return false;
					}
				}
				String groupBy = ((JetUSummary) field).getGroupByFld();
				// For a static summary the placement rule is skipped only in a chart whose
				// definition is not a detail chart. Example: a summary grouped by Region in such a
				// chart passes with no group panels.
				if (!isNotDetailChart(dataContainer)
						&& !checkGroupByField(dataContainer, mappingName,
								groupBy)) {
					JRLog.error(3, 3210505, mappingName);
					return false;
				}
			} else if (field instanceof JetUFormula) {
				// The formula type is resolved against the dataset's universe and data source; the
				// three types tested below are the ones the code treats as aggregate formulas, and
				// these are refused.
				int formulaType = ReportTools.getFormulaType(dataSet
						.getCurrentUniverse(), dataSet.getDataSourceName(),
						(JetUFormula) field);
				boolean isAggregateFormula = formulaType == 105
						|| formulaType == 103 || formulaType == 101;
				if (isAggregateFormula) {
					JRLog.error(3, 3210506, mappingName);
					return false;
				}
			} else if (field instanceof JetUParameter) {
				// Parameters are refused only in charts; other containers accept them here.
				if (dataContainer instanceof JetRptChartComponent) {
					JRLog.error(3, 3210506, mappingName);
					return false;
				}
			}
		}
		return true;
	}

	private boolean isNotDetailChart(JetRptDataContainer dataContainer) {
		// True only for chart platforms whose definition is not detail; every other container
		// returns false, so checkDetailCols applies the placement rule to it.
		if (dataContainer instanceof JetRptChartPlatform) {
			return !((JetRptChartPlatform) dataContainer)
					.getChartDefinition().isDetail();
		}
		return false;
	}

	/**
	 * check that the aggregate is placed under group panels grouped by
	 * groupByFld, or in a section header or footer when groupByFld is empty.
	 */
	private boolean checkGroupByField(JetRptDataContainer dataContainer,
			String mappingName, String groupByFld) {
		// A non-empty group-by field means the summary must sit in group panels grouped by that
		// field.
		if (groupByFld.length() > 0) {
			TreeIterater iter = new TreeIterater(dataContainer, false);
			Vector groupPanelGroupFlds = new Vector();
			for (Object object = iter.next(); object != null; object = iter
					.next()) {
				if (object instanceof JetRptGroupPanel) {
					// don't go to next child.
					iter.skipBranch();
					collectGroupPanels((JetRptGroupPanel) object,
							groupPanelGroupFlds, mappingName);
				}
			}
			// not in groupPanel.
			if (groupPanelGroupFlds.size() == 0) {
				JRLog.error(3, 3210515, mappingName);
				return false;
			}
			// no correspondence.
			for (int i = 0; i < groupPanelGroupFlds.size(); i++) {
				// Every collected group-by field must equal groupByFld ignoring case. Example: a
				// summary grouped by Region found in panels grouped by Region and by Country fails
				// on Country.
				if (!((String) groupPanelGroupFlds.get(i))
						.equalsIgnoreCase(groupByFld)) {
					JRLog.error(3, 3210516, groupByFld);
					return false;
				}
			}
		} else {
			// check if aggregate is in a section header or footer.
			TreeIterater iter = new TreeIterater(dataContainer, false);
			Object object = iter.next();
			Vector headOrFooters = new Vector();
			for (; object != null; object = iter.next()) {
				if (object instanceof JetRptSectionHeader
						|| object instanceof JetRptSectionFooter) {
					// don't go to next child.
					iter.skipBranch();
					collectContainers((JetContainable) object,
							headOrFooters, mappingName);
				}
			}
			// not in section.
			if (headOrFooters.size() == 0) {
				JRLog.error(3, 3210517, mappingName);
				return false;
			}
		}
		return true;
	}

	/**
	 * collect groupby fields of groupPanels including aggregate fields
	 * matching mappingName.
	 * 
	 * @param collectedFlds: container for collected groupby fields.
	 */
	private void collectGroupPanels(JetRptGroupPanel groupPanel,
			Vector collectedFlds, String mappingName) {
		TreeIterater iter;
		iter = new TreeIterater(groupPanel, false);
		iter.next();// groupPanel itself
		// Adds the panel's group-by field once for the first DB field with this mapping name, and
		// nested panels are walked by recursion.
		for (Object object = iter.next(); object != null; object = iter.next()) {
			if (object instanceof JetRptDBField) {
				if (((JetRptDBField) object).columnName.get()
						.equalsIgnoreCase(mappingName)) {
					if (!collectedFlds.contains(groupPanel.groupBy.get())) {
						collectedFlds.add(groupPanel.groupBy.get());
						// The break only follows an add; when the field was already collected the
						// walk of this panel goes on.
						break;
					}
				}
			} else if (object instanceof JetRptGroupPanel) {
				iter.skipBranch();
				collectGroupPanels((JetRptGroupPanel) object,
						collectedFlds, mappingName);
			}
		}
	}

	/**
	 * collect section headers and footers including fields matching
	 * mappingName.
	 */
	private void collectContainers(JetContainable container, Vector collectedFlds,
			String mappingName) {
		TreeIterater iter;
		iter = new TreeIterater(container, false);
		iter.next();// sectionHeadOrFooter itself
		// Same walk as collectGroupPanels, but the header or footer object itself is collected,
		// and nested headers and footers are walked by recursion.
		for (Object object = iter.next(); object != null; object = iter.next()) {
			if (object instanceof JetRptDBField) {
				if (((JetRptDBField) object).columnName.get()
						.equalsIgnoreCase(mappingName)) {
					if (!collectedFlds.contains(container)) {
						collectedFlds
								.add(container);
						break;
					}
				}
			} else if (object instanceof JetRptSectionHeader
					|| object instanceof JetRptSectionFooter) {
				iter.skipBranch();
				collectContainers((JetContainable) object,
						collectedFlds, mappingName);
			}
		}
	}

	/**
	 * convert report object hierarchy by procedure pattern.
	 */
	private boolean checkContainer(JetRptDataContainer container,
			DataSet dataSet, Map blElements) {
		// Follows the same dispatch as checkAggregates, this time rewriting properties; subreports
		// and maps return false.
		if (container instanceof JetRptCTCrossTab) {
			return convertCrossTab((JetRptCTCrossTab) container, dataSet,
					blElements);
		} else if (container instanceof JetRptSubReport) {
			return false;
		} else if (container instanceof JetRptSectionObject) {
			return convertSectionObject(
					(JetRptSectionObject) container, dataSet, blElements);
		} else if (container instanceof JetRptChartComponent) {
			return convertChart(
					(JetRptChartComponent) container, blElements);
		} else if (container instanceof JetRptNewTable) {
			return convertNewTable(
					(JetRptNewTable) container, dataSet, blElements);
		} else if (container instanceof JetRptMap) {
			return false;
		} else {
			// Generic containers convert their own properties and then their children.
			convertObject(container, dataSet, blElements);
			return convertChildren(container, dataSet, blElements);
		}
	}

	/**
	 * convert crosstab to business logic supported;
	 */
	private boolean convertCrossTab(JetRptCTCrossTab objectObject,
			DataSet dataSet, Map blElements) {
		Vector children = objectObject.getChildren();
		for (int m = 0; m < children.size(); m++) {
			JetObject jetObj = (JetObject) children.get(m);
			// Aggregate field children are left as they are, as in checkCrossTab.
			if (jetObj instanceof JetRptCTAggField) {
				continue;
			} else if (jetObj instanceof JetRptCTHdDBField) {
				String mappingName = ((JetRptCTHdDBField) jetObj).columnName
						.get();
				// The dimension found in the check pass replaces the header's column: blColumnName
				// gets the qualified name and columnName is cleared.
				String dimension = findDimensionName(mappingName, blElements);
				JRLog
						.trace(4,
								4210501, new String[] {
										mappingName, dimension });
				((JetRptCTHdDBField) jetObj).blColumnName.set(dimension);
				((JetRptCTHdDBField) jetObj).columnName.set("");
			} else if (jetObj instanceof JetRptCTAggInfo) {
				// The aggregate info's field is replaced by the measure with the same field and
				// function, and field is cleared.
				String mappingName = ((JetRptCTAggInfo) jetObj).field.get();
				String measure = findMeasureName(mappingName, ((JetRptCTAggInfo) jetObj).aggFunc
						.get(), blElements);
				JRLog.trace(4,
						4210502,
						new String[] { mappingName, measure });
				((JetRptCTAggInfo) jetObj).blColumnName.set(measure);
				((JetRptCTAggInfo) jetObj).field.set("");
			} else {
				// All other children, filter expressions included, have their column properties
				// converted.
				convertObject(jetObj, dataSet, blElements);
			}
		}
		return true;
	}

	/**
	 * convert sectionObject to business logic supported;
	 */
	private boolean convertSectionObject(JetRptSectionObject objectObject,
			DataSet dataSet, Map blElements) {
		// Group panels are converted before the children, matching the order of
		// checkSectionObject.
		Vector groupPanels = objectObject.getGroupPanels();
		for (int i = 0; i < groupPanels.size(); i++) {
			convertGroupPanel((JetRptGroupPanel) groupPanels.get(i),
					dataSet, blElements);

		}
		return convertChildren(objectObject, dataSet, blElements);
	}

	/**
	 * convert groupPanel to business logic supported;
	 */
	private boolean convertGroupPanel(JetRptGroupPanel groupPanel,
			DataSet dataSet, Map blElements) {
		// The group-by column is moved to blColumnName as a dimension name and groupBy is cleared.
		String mappingName = groupPanel.groupBy.get();
		String dimension = findDimensionName(mappingName, blElements);
		JRLog.trace(4,
				4210503, new String[] {
						mappingName, dimension });
		groupPanel.blColumnName.set(dimension);
		groupPanel.groupBy.set("");
		Hashtable staticSummaries = new Hashtable(); // collect the static
		// summaries.
		TreeIterater iter = new TreeIterater(groupPanel, false);
		iter.next();
		Object object = iter.next();
		while (object != null) {
			if (object instanceof JetRptDBField) {
				// MasterJoin and MasterCols are kept out of the generic column conversion for DB
				// fields under the panel.
				List properties = new Vector();
				properties.add("MasterJoin");
				properties.add("MasterCols");
				JetUResourceEntity field = (JetUResourceEntity) dataSet
						.getResourceByName(((JetRptDBField) object).columnName
								.get());
				if (field instanceof JetUSummary) {
					if (!ReportTools.isUseDynamicSummary((JetUSummary) field)) {
						// Static summaries are converted after the walk, like checkGroupPanel
						// checks them after its walk.
						staticSummaries.put(field, object);
						// The iterator must be advanced before continue, since the step at the
						// bottom of the loop is skipped; without it the loop would process the
						// same object forever.
						object = iter.next();
						continue;
					}
					String measure = findMeasureName(((JetUSummary) field)
							.getFieldName(), ((JetUSummary) field)
							.getFunction(), blElements);
					if (measure != null) {
						JRLog
								.trace(
										4,
										4210502,
										new String[] {
												((JetRptDBField) object).columnName
														.get(), measure });
						((JetRptDBField) object).blColumnName.set(measure);
						((JetRptDBField) object).columnName.set("");
					}
					// A dynamic summary's ColumnName was already handled above, so it is added to
					// the excluded list for convertBLColumns.
					properties.add("ColumnName");
				}
				convertBLColumns(((JetRptDBField) object).getProperties(),
						properties, blElements);
			} else if (object instanceof JetRptGroupPanel) {
				// Contents of a nested group panel are not converted by this walk.
				iter.skipBranch();
			} else {
				convertObject((JetObject) object, dataSet, blElements);
			}
			object = iter.next();
		}

		// convert static summaries.
		for (Iterator i = staticSummaries.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			// Each entry maps a summary resource to the DB field that shows it; the field gets the
			// measure name and its columnName is cleared.
			JetUSummary field = (JetUSummary) entry.getKey();
			String measureName = findMeasureName(field.getFieldName(), field
					.getFunction(), blElements);
			JetRptDBField summaryField = (JetRptDBField) entry.getValue();
			JRLog.trace(4,
					4210510, new String[] {
							summaryField.columnName.get(), measureName });
			summaryField.blColumnName.set(measureName);
			summaryField.columnName.set("");
		}
		return true;
	}

	/**
	 * Convert each child in the jetContainable.
	 */
	private boolean convertChildren(JetContainable jetContainable,
			DataSet dataSet, Map blElements) {
		Vector children = jetContainable.getChildren();
		int count = children.size();
		for (int n = 0; n < count; n++) {
			JetObject object = (JetObject) children.get(n);
			// Nested containers of type 2 or 0 are left untouched, matching checkChildren.
			if (object instanceof JetRptDataContainer) {
				int containerType = dataContainerLogic
						.getDataContainerType((JetRptDataContainer) object);
				if (containerType == 2) {
					JRLog.trace(5, 5210554);
					continue;
				} else if (containerType == 0) {
					JRLog.trace(5, 5210555);
					continue;
				}
			}

			// else continue to convert.
			if (object instanceof JetRptChartComponent) {
				// Charts are converted whether or not they inherit data.
				convertChart((JetRptChartComponent) object,
						blElements);
			} else if (object instanceof JetRptCTCrossTab) {
				// Crosstabs, section objects and other data containers are converted only when
				// they inherit data; a container with its own dataset keeps its bindings.
				if (((JetRptCTCrossTab) object).dataInherit.get()) {
					convertCrossTab((JetRptCTCrossTab) object, dataSet,
							blElements);
				}
			} else if (object instanceof JetRptTypedFilterExpression) {
				// Drill and browser filters have their children converted; other filter
				// expressions are left as they are and only traced.
				if (((JetRptTypedFilterExpression) object).isDrillUsedType()
						|| ((JetRptTypedFilterExpression) object)
								.isBrowserUsedType()) {
					convertChildren((JetContainable) object, dataSet,
							blElements);
				} else {
					JRLog.trace(4, 4210504);
				}
			} else if (object instanceof JetRptSectionObject) {
				if (((JetRptSectionObject) object).dataInherit.get()) {
					convertSectionObject((JetRptSectionObject) object,
							dataSet, blElements);
				}
			} else if (object instanceof JetRptDataContainer) {
				if (((JetRptDataContainer) object).dataInherit.get()) {
					convertObject(object, dataSet, blElements);
					convertChildren((JetContainable) object, dataSet, blElements);
				}
			} else if (!(object instanceof JetRptGroupPanel)) {
				// grouppanel was converted by method convertGroupPanel()
				if (object instanceof JetContainable) {
					convertObject(object, dataSet, blElements);
					convertChildren((JetContainable) object, dataSet,
							blElements);
				} else {
					convertObject(object, dataSet, blElements);
				}
			}
		}
		return true;
	}

	/**
	 * convert chart to business logic logic supported
	 */
	private boolean convertChart(JetRptChartComponent container,
			Map blElements) {
		// Only chart platforms carry a definition; any other chart component returns false.
		if (container instanceof JetRptChartPlatform) {
			ChartDefinition definition = ((JetRptChartPlatform) container)
					.getChartDefinition();

			DataSet dataSet;
			if (definition.getCategory() != null) {
				JRLog.trace(4, 4210505);
				// Category and series are replaced by their dimension names, which the check pass
				// found.
				definition.setCategory(
								findDimensionName(definition.getCategory(), blElements));
			}
			if (definition.getSeries() != null) {
				JRLog.trace(4, 4210507);
				definition.setSeries(findDimensionName(definition.getSeries(), blElements));
			}

			// convert y1 series and y2 series.
			dataSet = dataContainerLogic
					.getUsedDataSet(container);

			// Y1 and Y2 series lists are rewritten in place in the definition's maps.
			convertSeries(dataSet, definition.getY1Datasets(), blElements);
			convertSeries(dataSet, definition.getY2Datasets(), blElements);
			// The definition is marked as using BL data and stored back on the chart.
			definition.setBVData(true);
			((JetRptChartPlatform) container).setDefinition(definition);
			return true;
		} else {
			return false;
		}
	}

	private void convertSeries(DataSet dataSet, Map map,
			Map blElements) {
		JRLog.trace(4, 4210506);
		// Iterates over a copy of the key set because the loop removes and re-puts entries in map;
		// iterating the live key set while doing so would throw ConcurrentModificationException.
		for (Iterator i = new ArrayList(map.keySet()).iterator(); i.hasNext();) {
			Object key = i.next();
			List yseries = (List) map.get(key);
			List newItems = new ArrayList();
			for (int n = 0; n < yseries.size(); n++) {
				String fieldName = (String) yseries.get(n);
				JetUResourceEntity field = (JetUResourceEntity) dataSet
						.getResourceByName(fieldName);
				// Each position keeps its place in the new list; a field with a non-numeric SQL
				// type gets null.
				String result = null;
				if (field instanceof JetUSummary) {
					String fun = ((JetUSummary) field).getFunction();
					result = findMeasureName(
							((JetUSummary) field).getFieldName(), fun,
							blElements);
				} else if (isSupportedSqlType(field.getColDesc().getSqlType())) {
					result = findElementName(fieldName, blElements);
				}
				newItems.add(result);
			}
			// The old list is replaced under the same key, so the series level keeps its key.
			map.remove(key);
			map.put(key, newItems);
		}

	}

	/**
	 * convert new table to business logic support.
	 */
	private boolean convertNewTable(JetRptNewTable objectObject,
			DataSet dataSet, Map blElements) {
		// Same order as convertSectionObject: group panels first, then the children.
		Vector groupPanels = objectObject.getGroupPanels();
		for (int i = 0; i < groupPanels.size(); i++) {
			convertGroupPanel((JetRptGroupPanel) groupPanels.get(i),
					dataSet, blElements);

		}
		return convertChildren(objectObject, dataSet, blElements);
	}

	/**
	 * remove mapping names used by the container and its inheriting sub
	 * containers from fields.
	 */
	private void getBLChildren(JetRptDataContainer jetDataContainer,
			List fields) {
		// temp list to collect the potenially report objects matching
		// fields.
		List subContainers = new Vector();
		// subContainers is a work list: removeUsedNames appends containables to it, and the index
		// loop below reaches entries added while it runs.
		removeUsedNames(jetDataContainer, fields, subContainers);

		// provide iterator for potential containers' children.
		for (int i = 0; i < subContainers.size(); i++) {
			JetContainable container = (JetContainable) subContainers.get(i);

			// Data containers that do not inherit data are not searched, so names bound only
			// inside them stay in fields.
			if (container instanceof JetRptDataContainer) {
				// only check the subdatacontainer inheriting from parent.
				if (((JetRptDataContainer) container).dataInherit.get()) {
					removeUsedNames(
							(JetRptDataContainer) container, fields, subContainers);
				}
			} else {
				// For other containables their children are scanned: inheriting data containers
				// have their names removed, and other containables are queued for a later turn.
				Vector children = container.getChildren();
				for (int n = 0; n < children.size(); n++) {
					if (children.get(n) instanceof JetRptDataContainer) {
						// only check the subdatacontainer inheriting from
						// parent.
						if (((JetRptDataContainer) children.get(n)).dataInherit
								.get()) {
							removeUsedNames(
									(JetRptDataContainer) children.get(n), fields,
									subContainers);
						}
					} else if (children.get(n) instanceof JetContainable) {
						subContainers.add((JetContainable) children.get(n));
					}
				}
			}
		}
	}

	private void removeUsedNames(JetRptDataContainer jetDataContainer,
			List fields, List subContainers) {
		// get mapping names in parameters.
		Map mappingNames = dataContainerLogic
				.getUsedParameterMappingNames(jetDataContainer, false, true);
		Object[] names = mappingNames.keySet().toArray();
		for (int i = 0; i < names.length; i++) {
			// List.remove(Object) takes out only the first occurrence, so a name listed twice in
			// fields keeps one copy.
			fields.remove(names[i]);
		}

		// get mapping names in properties.
		for (Iterator i = ((Map) jetDataContainer.getProperties()).values()
				.iterator(); i.hasNext();) {
			JetProperty property = (JetProperty) i.next();
			// For properties set by another object, the name returned by getChangeByObject is
			// removed.
			if (property.isChangeByOther()) {
				fields.remove(property.getChangeByObject());
			}
		}

		// get mapping names in filter(sql or built in).
		fields.removeAll(dataContainerLogic
				.getUsedMappingNamesInIExpression(jetDataContainer));

		// Names bound through sub links, subreport link containers and the link properties of
		// fields and pictures are removed; any other containable child is queued on subContainers.
		Vector children = jetDataContainer.getChildren();

		// names used by sub links and link properties are removed too.
		int count = children.size();
		for (int i = 0; i < count; i++) {
			JetObject object = (JetObject) children.get(i);
			if (object instanceof JetRptSubLink) {
				fields.remove(((JetRptSubLink) object).mainColumn.get());
				fields.remove(((JetRptSubLink) object).subColumn.get());
			} else if (object instanceof JetRptSubReport) {
				List sublinkContainers = ((JetRptSubReport) object)
						.getSubLinkContainers();
				for (int n = 0; n < sublinkContainers.size(); n++) {
					JetRptSubLinkContainer sublinkContainer = (JetRptSubLinkContainer) sublinkContainers
							.get(n);
					for (int m = 0; m < sublinkContainer.getChildren().size(); m++) {
						JetObject jetObj = (JetObject) sublinkContainer
								.getChildren().get(m);
						if (jetObj instanceof JetRptSubLink) {
							JetRptSubLink link = (JetRptSubLink) jetObj;
							fields.remove(link.mainColumn.get());
							fields.remove(link.subColumn.get());
						}
					}
				}
			} else if (object instanceof JetRptField) {
				fields.remove(((JetRptField) object).getLinkProperty()
						.getColumnName());
				fields.remove(((JetRptField) object).masterJoin.get());
				fields.remove(((JetRptField) object).detailJoin.get());
				fields.removeAll(((JetRptField) object).masterCols.get());
				fields.removeAll(((JetRptField) object).detailCols.get());
			} else if (object instanceof JetRptPicture) {
				fields.remove(((JetRptPicture) object).getLinkProperty()
						.getColumnName());
				fields.remove(((JetRptPicture) object).masterJoin.get());
				fields.remove(((JetRptPicture) object).detailJoin.get());
				fields.removeAll(((JetRptPicture) object).masterCols.get());
				fields.removeAll(((JetRptPicture) object).detailCols.get());
			} else if (object instanceof JetContainable) {
				subContainers.add(object);
			}
		}
	}

	/**
	 * convert the column properties of a single report object.
	 */
	private void convertObject(JetObject object, DataSet dataSet,
			Map blElements) {
		// Sub links and parameter fields keep their properties, as checkProperties accepts them
		// without checking.
		if (object instanceof JetRptSubLink) {
			return;
		}
		if (object instanceof JetRptParameterField) {
			return;
		}

		List filterProperties = new Vector();

		Map properties = (Map) object.getProperties().clone();

		// Link properties of pictures and fields are excluded by name, the same four that
		// checkProperties leaves out.
		if (object instanceof JetRptPicture || object instanceof JetRptField) {
			filterProperties.add("MasterJoin");
			filterProperties.add("MasterCols");
			filterProperties.add("DetailCols");
			filterProperties.add("DetailJoin");
		}

		JetUResourceEntity field;
		if (object instanceof JetRptDBField) {
			field = (JetUResourceEntity) dataSet
					.getResourceByName(((JetRptDBField) object).columnName
							.get());
			// For a summary DB field the ColumnName is removed from the map passed to
			// convertBLColumns, and the measure is set directly when one matches; static and
			// dynamic summaries are treated alike here.
			if (field instanceof JetUSummary) {
				properties.remove("ColumnName");
				String measure = findMeasureName(((JetUSummary) field)
						.getFieldName(), ((JetUSummary) field).getFunction(),
						blElements);
				if (measure != null) {
					JRLog
							.trace(
									4,
									4210502,
									new String[] {
											((JetRptDBField) object).columnName
													.get(), measure });
					((JetRptDBField) object).blColumnName.set(measure);
					((JetRptDBField) object).columnName.set("");
				}
			}
		}

		convertBLColumns(properties, filterProperties, blElements);
	}

	/**
	 * fill each blColumnName/blColumnVector property from the matching
	 * columnName/columnVector property and clear the original one.
	 */
	private void convertBLColumns(Map properties, List filterProperties,
			Map blElements) {
		// to find blColumnName recognized field.
		Iterator i = properties.values().iterator();
		// Pairs each source column property with its BL counterpart by name: a JetColumnName named
		// ColumnName is stored under BLColumnName, the name of the JetBLColumnName it fills.
		Map columnVector = new Hashtable();
		while (i.hasNext()) {
			JetProperty property = (JetProperty) i.next();
			// Properties set by another object, and those named in filterProperties, are not
			// converted.
			if (property.isChangeByOther()) {
				continue;
			}
			if (filterProperties.contains(property.getName())) {
				continue;
			}
			if (property instanceof JetColumnName
					|| property instanceof JetColumnVector) {
				// List the matching properties that will be replaced by
				// blcolumns.
				columnVector.put("BL" + property.getName(), property);
			}
		}

		// fill the blColumns from the columns
		for (Iterator iter = properties.values().iterator(); iter.hasNext();) {
			JetProperty property = (JetProperty) iter.next();
			// A single BL column takes the data element name when one matches, falling back to the
			// dimension name, and the source column is then cleared.
			if (property instanceof JetBLColumnName) {
				JetColumnName columnName = (JetColumnName) columnVector.get(property
						.getName());
				// A BL property with no source partner is left unchanged.
				if (columnName == null) {
					continue;
				}
				String measureName = findElementName(columnName.get(), blElements);
				if (measureName != null) {
					JRLog.trace(4,
							4210509, new String[] {
									columnName.get(), measureName });
					property.set(measureName);
				} else {
					String dimensionName = findDimensionName(columnName.get(),
							blElements);
					JRLog.trace(4,
							4210508,
							new String[] { columnName.get(), dimensionName });
					property.set(dimensionName);
				}
				columnName.set("");
			} else if (property instanceof JetBLColumnVector) {
				JetColumnVector columns = (JetColumnVector) columnVector.get(property
						.getName());
				if (columns == null) {
					continue;
				}
				// Each name in a column vector is resolved the same way, element first then
				// dimension; the BL vector is set to the list of resolved names in the same order
				// and the source vector is cleared.
				Vector stringNames = new Vector();
				Vector mappingNames = columns.get();
				for (int n = 0; n < mappingNames.size(); n++) {
					String measureName = findElementName((String) mappingNames
							.get(n), blElements);
					if (measureName != null) {
						JRLog.trace(
								4,
								4210509, new String[] {
										(String) mappingNames.get(n),
										measureName });
						property.set(measureName);
					} else {
						measureName = findDimensionName((String) mappingNames
								.get(n), blElements);
						JRLog
								.trace(
										4,
										4210508,
										new String[] {
												(String) mappingNames.get(n),
												measureName });
					}
					stringNames.add(measureName);
				}
				((JetBLColumnVector) property).set(stringNames);
				columns.set("");
			}
		}
	}

	/**
	 * find dimension name in blElements according to mapping name. Return null,
	 * can not find mapping name matching dimension.
	 */
	private String findDimensionName(String mappingName, Map blElements) {
		// Dimensions are stored under key 4; with none collected, count is 0 and the method
		// returns null.
		Vector dimensions = (Vector) blElements.get(new Integer(4));
		int count = dimensions == null ? 0 : dimensions.size();
		for (int i = 0; i < count; i++) {
			DataElementInfo dimension = (DataElementInfo) dimensions.get(i);
			// Mapping names are compared ignoring case, and the first match in collection order
			// wins.
			if (dimension.getRefMappingName().equalsIgnoreCase(mappingName)) {
				return dimension.getBLQualifyName();
			}
		}
		JRLog.trace(5, 5210551, mappingName);
		return null;
	}

	/**
	 * find element name in blElements according to mapping name. Return null,
	 * can not find mapping name matching element.
	 */
	private String findElementName(String mappingName, Map blElements) {
		// Data elements are stored under key 7 and matched ignoring case, like dimensions.
		Vector elements = (Vector) blElements.get(new Integer(7));
		int count = elements == null ? 0 : elements.size();
		for (int i = 0; i < count; i++) {
			DataElementInfo element = (DataElementInfo) elements.get(i);
			if (element.getRefMappingName().equalsIgnoreCase(mappingName)) {
				return element.getBLQualifyName();
			}
		}
		JRLog.trace(5, 5210552, mappingName);
		return null;
	}

	/**
	 * find measure name in blElements according to mapping name and aggregate
	 * function. Return null, can not find the matched mapping name measure.
	 */
	private String findMeasureName(String mappingName, String aggFunc,
			Map blElements) {
		// Measures are stored under key 5; the mapping name is compared ignoring case but the
		// aggregate function must match exactly. Example: a measure on SALES with function Sum
		// matches mapping name sales with Sum, but not with sum.
		Vector measures = (Vector) blElements.get(new Integer(5));
		int count = measures == null ? 0 : measures.size();
		for (int i = 0; i < count; i++) {
			MeasureInfo measure = (MeasureInfo) measures.get(i);
			if (measure.getRefMappingName().equalsIgnoreCase(mappingName)
					&& measure.getAggFunction().equals(aggFunc)) {
				return measure.getBLQualifyName();
			}
		}
		JRLog.trace(5, 5210553, mappingName);
		return null;
	}

	/**
	 * Only the numeric JDBC types listed are supported; character, date, binary and all other
	 * types return false, so such fields cannot map to data elements in chart series.
	 */
	private boolean isSupportedSqlType(int sqlType) {
		switch (sqlType) {
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			return true;
		default:
			return false;
		}
	}
}
