package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements
		TableLogic {

	private class TableRelatedData {

		private JetRptNewTable C;
		private JetRptReport Z;
		private DataSet QOIV;
		private DataSet I;
		private boolean B = false;
	}

	/**
	 * Syncs the fields of a column-laid table row with fieldInfos, walked in column order. Action
	 * status 1 adds a field in a new column, 2 updates the existing template field of the same
	 * instance name, and anything else removes it. Styles are applied once, after all columns
	 * exist.
	 */
	private void _access$902(TableRelatedData trd, JetRptTableRowObject tableRow,
			Vector fieldInfos, int index, boolean hideEmpty) {

		JetRptReport report = trd.Z;
		JetRptNewTable table = trd.C;
		Vector styledObjects = new Vector();
		int rowIndex = table.getRowIndex(tableRow);
		int size = fieldInfos.size();

		DataSet dataSet = getUsedDataSet(table);

		// The map is built before any field is created, so the final cleanup only sees fields that
		// existed on entry.
		Hashtable gridCells = addGridCell(tableRow);

		Vector keptNames = addHeaderInfo(fieldInfos);

		// column where the next new field is inserted
		int insertColumn = -1;
		// When the first info is new, new fields start at column 0; otherwise they start at the
		// first info's column.
		if (size > 0) {
			DisplayFieldInfo first = (DisplayFieldInfo) fieldInfos.elementAt(0);
			if (first.getActionStatus() != 1)
				insertColumn = first.getRefClmIndex();
			else
				insertColumn = 0;
		}

		// column of the last existing field that was kept
		int lastColumn = -1;
		for (int i = 0; i < size; i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fieldInfos.elementAt(i);

			if ((field.getFieldType() != 9)
					&& (field.getFieldType() != 37)) {
				if (field.getActionStatus() == 1) {
					// The column of the next info that is not newly added marks where the existing
					// layout resumes; -1 means only new fields follow. A new field whose next kept
					// neighbour sits in the last kept column goes into that column's cell in this
					// row. One whose neighbour lies further left is not placed.
					int nextColumn = addDisplayInfo(fieldInfos, i + 1);
					if ((nextColumn != -1) && (nextColumn <= lastColumn)) {
						// the new field shares the cell of the last kept column
						if (nextColumn == lastColumn) {
							JetRptField fld = createField(field);
							basicComponentLogic.add(getTableCell(table,
									rowIndex, lastColumn), fld);
						}
					} else {
						JetRptField fld = createField(field);

						String fieldName = field.getFieldName();
						String name = fieldName;

						JetUResourceEntity jetEle = null;
						String aggrFuncName = "";

						// A non-zero resource type resolves the field through its BL name and data
						// set logic, which also yields a measure's aggregate function. Otherwise
						// the field name is looked up in the data source's database.
						if (dataSet.getDataResourceType() != 0) {
							name = field.getBLName();
							BLNode node = ObjectLogicFactory
									.getDataSetLogic()
									.getRefDataElementByBLQualifyName(
											dataSet.getCurrentUniverse(),
											report,
											dataSet.getDataSourceName(),
											dataSet.getQueryName(),
											dataSet.getBlName(),
											dataSet.getDataResourceType(),
											name);

							if ((node != null)
									&& ((node instanceof DataElementInfo))) {
								jetEle = ObjectLogicFactory
										.getDataSetLogic()
										.getResourceEntity(
												dataSet.getCurrentUniverse(),
												report,
												dataSet.getDataSourceName(),
												dataSet.getQueryName(),
												dataSet.getBlName(),
												dataSet.getDataResourceType(),
												(DataElementInfo) node);
							}

							if ((node instanceof MeasureInfo))
								aggrFuncName = ((MeasureInfo) node)
										.getAggFunction();
						} else {
							jetEle = dataSet.getCurrentUniverse()
									.getDatabase(dataSet.getDataSourceName())
									.getResourceByName(fieldName);
						}
						ObjectLogicFactory.getDataSetLogic()
								.setFieldPropertiesWithDataType(jetEle,
										aggrFuncName, fld);

						JetRptField title = null;
						// This is a reference check, so no title is made when the title is
						// attached to the field itself. A title is built only when it is attached
						// to a HeaderInfo.
						if (field.getTitleAttachingPlace() != field) {
							DisplayFieldInfo titleInfo = new DisplayFieldInfo(
									null, null, field.getDisplayName(), null,
									field.getWidth(), field.getHeight(),
									field.getX(), field.getY());
							titleInfo.setFieldType(9);
							titleInfo.setProperties(groupOrder(field));
							if (field.getTitleAttachingPlace() instanceof HeaderInfo)
								title = createField(titleInfo);
						}

						// The new column takes the title in the last header row above the detail
						// row and the field in the detail row.
						JetRptTableColumn column = fieldType(table,
								insertColumn, true, field.getWidth(), 1, name,
								false, false);
						styledObjects.addAll(getGroupLevel(column));
						addAll(table, insertColumn, fld, title);
						styledObjects.add(fld);
						styledObjects.add(title);
						if (hideEmpty) {
							Vector cells = getGroupNameContainer(column);
							int j;
							for (j = 0; j < cells.size(); j++) {
								JetRptTableCell cell = (JetRptTableCell) cells
										.elementAt(j);
								JetContainable parent = cell.getParent();
								if (!(parent instanceof JetRptTableHeader)
										&& !(parent instanceof JetRptTableFooter)
										&& !(parent instanceof JetRptTableDetail)
										&& cell.getChildren().size() != 0)
									break;
							}
							// hide the column when none of its group cells holds anything
							if (j == cells.size())
								column.setInvisible(true);
						} else {
							column.setInvisible(false);
						}
						// Consecutive new fields fill columns left to right from the insert point.
						insertColumn++;
					}
				} else if (field.getActionStatus() == 2) {
					JetRptField fld = (JetRptField) gridCells.get(field
							.getInstName());

					// A missing template field is only logged, and the column positions are not
					// advanced.
					if (fld == null) {
						JRLog.trace(6, new Exception(
								"GroupInfo operation is not to add, "
										+ field.toString()
										+ " .Template has no corresponding field."));
					} else {
						if ((fld instanceof JetRptDBField)
								|| (fld instanceof JetRptParameterField)) {
							if (field.getSqlType() != getTableColumn(trd, fld)) {

								JetUResourceEntity jetEle = null;
								String aggrFuncName = "";

								if (dataSet.getDataResourceType() != 0) {
									String name = field.getBLName();

									BLNode node = ObjectLogicFactory
											.getDataSetLogic()
											.getRefDataElementByBLQualifyName(
													dataSet.getCurrentUniverse(),
													report,
													dataSet.getDataSourceName(),
													dataSet.getQueryName(),
													dataSet.getBlName(),
													dataSet.getDataResourceType(),
													name);

									if ((node != null)
											&& ((node instanceof DataElementInfo))) {
										jetEle = ObjectLogicFactory
												.getDataSetLogic()
												.getResourceEntity(
														dataSet.getCurrentUniverse(),
														report,
														dataSet.getDataSourceName(),
														dataSet.getQueryName(),
														dataSet.getBlName(),
														dataSet.getDataResourceType(),
														(DataElementInfo) node);
									}

									if ((node instanceof MeasureInfo))
										aggrFuncName = ((MeasureInfo) node)
												.getAggFunction();
								} else {
									jetEle = dataSet.getCurrentUniverse()
											.getDatabase(
													dataSet.getDataSourceName())
											.getResourceByName(
													field.getFieldName());
								}
								// addElement overwrites the format and alignment on the info
								// before appandColumn applies the info's properties. A changed SQL
								// type therefore gets the new type's defaults, and swapping the
								// two calls would keep the old ones.
								addElement(field, jetEle, aggrFuncName);
							}
							if (fld instanceof JetRptDBField) {
								((JetRptDBField) fld).columnName.set(field
										.getFieldName());
								((JetRptDBField) fld).displayName.set(field
										.getDisplayName());
								((JetRptDBField) fld).blColumnName.set(field
										.getBLName());
							} else {
								((JetRptParameterField) fld).param.set(field
										.getFieldName());
								((JetRptParameterField) fld).displayName
										.set(field.getDisplayName());
							}
							appandColumn(fld, field.getProperties(),
									field.getMarks(), field.getFlags(), true);

							JetRptTableCell cell = getTableColGroup(fld);
							if (cell instanceof JetRptTableCell) {
								JetRptTableColumn column = table
										.getTableColumn(cell.getXIndex());
								// Detail columns are rebound to the BL name under a non-zero
								// resource type, and to the field name otherwise.
								if (column instanceof JetRptTableDetailColumn) {
									String bindName = field.getFieldName();
									if (dataSet.getDataResourceType() != 0)
										bindName = field.getBLName();
									((JetRptTableDetailColumn) column)
											.setBindDataName(bindName);
									blColumnName(table, cell.getXIndex(), field);
								}
							}
						}
						lastColumn = field.getRefClmIndex();
						// Later new fields are inserted right after this column.
						insertColumn = field.getRefClmIndex() + 1;
					}
				} else {
					JetRptField fld = (JetRptField) gridCells.get(field
							.getInstName());
					if (fld != null) {
						// An existing field that neither matches the data nor was renamed is
						// removed. Otherwise it keeps its place and only its display name changes.
						if (!field.isDataMatch()
								&& field.getOldFieldName() == null) {
							add(fld);
						} else {
							fld.setDisplayName(field.getDisplayName());
							lastColumn = field.getRefClmIndex();
							insertColumn = field.getRefClmIndex() + 1;
						}
					}
				}
			} else {
				// Fields of type 9 or 37 are left untouched but still count as kept positions.
				lastColumn = field.getRefClmIndex();
				insertColumn = field.getRefClmIndex() + 1;
			}
		}

		// fields no longer displayed: detail columns are dropped, others lose the field
		Enumeration e = gridCells.keys();
		Vector removedColumns = new Vector();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Object value = gridCells.get(key);
			// Only DB and parameter fields missing from the kept names are dropped. A field in a
			// detail column takes its whole column with it, while one in a group or summary column
			// is removed alone and the column stays.
			if (!(value instanceof JetRptDBField)
					&& !(value instanceof JetRptParameterField)
					|| keptNames.contains(key))
				continue;
			JetRptTableCell cell = getTableColGroup((JetRptField) value);
			if (cell instanceof JetRptTableCell) {
				JetRptTableColumn column = table.getTableColumn(cell
						.getXIndex());
				if (!(column instanceof JetRptTableGroupColumn)
						&& !(column instanceof JetRptTableSummaryColumn)) {
					int xIndex = cell.getXIndex();
					// xIndex is boxed to Integer here, so the contains check matches earlier
					// entries and each column is queued once.
					if (!removedColumns.contains(xIndex))
						removedColumns.add(Integer.valueOf(xIndex));
					continue;
				}
				add((JetRptField) value);
			}
		}

		Integer[] columns = (Integer[]) removedColumns.toArray(new Integer[0]);
		Arrays.sort(columns);
		// remove from the right so the remaining indexes stay valid
		for (int i = columns.length - 1; i >= 0; i--)
			removeColumn(table, columns[i]);

		applyStyle(table, styledObjects);
	}

	/**
	 * Removes a field. One wrapped in a paragraph replace element is removed by deleting that
	 * element from its paragraph.
	 */
	private JetObject add(JetObject fld) {

		JetContainable jetContainable = fld.getParent();
		if (jetContainable instanceof JetRptParaReplaceElement) {

			return ObjectLogicFactory.getParagraphLogic()
					.deleteParagraphReplaceElement(
							(JetRptParagraph) ((JetObject) jetContainable)
									.getParent(),
							(JetRptParaReplaceElement) jetContainable);
		}

		return basicComponentLogic.remove(fld);
	}

	/**
	 * The header row used is the last header before the first detail row. A null child or an
	 * absent row is skipped. Returns the children placed, each listed once.
	 */
	private Vector addAll(JetRptNewTable table, int refClmIndex,
			JetObject detailChild, JetObject groupChild) {
		Vector v = new Vector();
		int rowNum = table.getRowNum();
		JetRptTableRowObject tableRow;
		int i = 0;
		int h = -1;
		int d = -1;
		tableRow = table.getTableRowObj(i);
		for (; i < rowNum; i++, tableRow = table.getTableRowObj(i)) {

			if ((tableRow instanceof JetRptTableHeader))
				h = i;
			else if ((tableRow instanceof JetRptTableDetail)) {
				d = i;
				break;
			}
		}

		JetObject temp;
		if ((groupChild != null) && (h != -1)) {

			temp = addChild(table, h, refClmIndex, groupChild);
			if ((temp != null) && (!(v.contains(temp))))
				v.add(temp);
		}

		if ((detailChild != null) && (d != -1)) {

			temp = addChild(table, d, refClmIndex, detailChild);
			if ((temp != null) && (!(v.contains(temp))))
				v.add(temp);
		}
		return v;
	}

	private JetObject addChild(JetRptNewTable table, int tableCellRow,
			int tableCellColumn, JetObject child) {

		JetRptTableCell tableCell = getTableCell(table, tableCellRow,
				tableCellColumn);
		if ((child instanceof JRObjectTemplate)) {
			addField(tableCell, (JRObjectTemplate) child);
			// The child's height is the extent checked against the cell, or its width in a
			// horizontal table. The row only grows, never shrinks.
			int maxHeight = ((JRObjectTemplate) child).height.getUnit();
			if (table.horizontal.get()) {
				maxHeight = ((JRObjectTemplate) child).width.getUnit();
			}
			if (maxHeight > tableCell.height.getUnit())
				setRowHeight(table, tableCellRow, maxHeight, false);
		}

		return child;
	}

	/**
	 * Returns the column index of the first info at or after the given list position whose action
	 * status is not 1, or -1 if there is none. With statuses [1, 1, 2] and the third info at
	 * column 3, starting at position 1 gives 3.
	 */
	private int addDisplayInfo(Vector displayInfos, int refClmIndex) {
		int size = displayInfos.size();
		int minIndex = -1;

		for (int i = refClmIndex; i < size; i++) {
			DisplayFieldInfo d = (DisplayFieldInfo) displayInfos.elementAt(i);
			if (d.getActionStatus() != 1) {
				minIndex = d.getRefClmIndex();
				break;
			}
		}

		return minIndex;
	}

	private void addElement(DisplayFieldInfo f, JetUResourceEntity jetEle,
			String aggrFuncName) {
		String strFormat = ObjectLogicFactory.getDataSetLogic()
				.getDefaultFormat(jetEle, aggrFuncName);

		f.setProperty(PropertyNameConstant.getNameByID(800), strFormat);

		String strHalignment = ObjectLogicFactory.getDataSetLogic()
				.getDefaultHAlignment(jetEle, aggrFuncName);

		f.setProperty(PropertyNameConstant.getNameByID(979), strHalignment);

		String strValignment = ObjectLogicFactory.getDataSetLogic()
				.getDefaultVAlignment(jetEle, aggrFuncName);

		f.setProperty(PropertyNameConstant.getNameByID(1760), strValignment);
	}

	/**
	 * Row-layout variant: new fields stack downward in the row's first cell beneath the lowest
	 * existing field, and the row and table grow to fit.
	 */
	private void addField(TableRelatedData trd, JetRptTableRowObject tableRow,
			Vector fieldInfos) {

		JetRptNewTable table = trd.C;
		JetRptReport report = trd.Z;

		int size = fieldInfos.size();

		DataSet dataSet = getUsedDataSet(table);

		Hashtable gridCells = addGridCell(tableRow);
		DisplayFieldInfo field;

		int top = addFooterInfo(tableRow);

		Vector imageField = addHeaderInfo(fieldInfos);
		for (int i = 0; i < size; i++) {
			field = (DisplayFieldInfo) fieldInfos.elementAt(i);

			if ((field.getFieldType() == 9)
					|| (field.getFieldType() == 37)) {
				// An instance name here joins the kept list so the cleanup below leaves that field
				// alone; without one, the info is skipped.
				if (field.getInstName() != null)
					imageField.add(field.getInstName());
				else {
					continue;
				}
			} else {
				String instName = field.getInstName();

				if (field.getActionStatus() == 1) {
					JetRptField fld = createField(field);

					String name = field.getFieldName();
					if (dataSet.getDataResourceType() != 0)
						name = field.getBLName();

					JetUResourceEntity jetEle = null;
					String aggrFuncName = "";

					if (dataSet.getDataResourceType() != 0) {
						BLNode node = ObjectLogicFactory
								.getDataSetLogic()
								.getRefDataElementByBLQualifyName(
										dataSet.getCurrentUniverse(), report,
										dataSet.getDataSourceName(),
										dataSet.getQueryName(),
										dataSet.getBlName(),
										dataSet.getDataResourceType(), name);

						if ((node != null)
								&& ((node instanceof DataElementInfo))) {
							jetEle = ObjectLogicFactory
									.getDataSetLogic()
									.getResourceEntity(
											dataSet.getCurrentUniverse(),
											report,
											dataSet.getDataSourceName(),
											dataSet.getQueryName(),
											dataSet.getBlName(),
											dataSet.getDataResourceType(),
											(DataElementInfo) node);
						}

						if ((node instanceof MeasureInfo))
							aggrFuncName = ((MeasureInfo) node).getAggFunction();
					} else {
						jetEle = dataSet.getCurrentUniverse()
								.getDatabase(dataSet.getDataSourceName())
								.getResourceByName(field.getFieldName());
					}
					ObjectLogicFactory.getDataSetLogic()
							.setFieldPropertiesWithDataType(jetEle,
									aggrFuncName, fld);
					setProperty(fld.y, String.valueOf(top), false);
					top += fld.height.getUnit();
					addField(
							(JetRptTableCell) _access$1702(tableRow)
									.elementAt(0), fld);
					// Row and table grow by the same amount. A row of height 40 given a field at y
					// 30 with height 20 becomes 50, and the table gains 10.
					int temp = fld.height.getUnit() + fld.y.getUnit();
					if (tableRow.height.getUnit() >= temp)
						continue;
					setProperty(table.height, String.valueOf(table.height
							.getUnit()
							+ temp - tableRow.height.getUnit()), true);

					setProperty(tableRow.height, String.valueOf(temp), true);
				} else if (field.getActionStatus() == 2) {
					JetRptField fld = (JetRptField) gridCells.get(instName);

					// A null lookup fails both instanceof tests, so an info without a template
					// field is passed over silently.
					if ((fld instanceof JetRptDBField)
							|| (fld instanceof JetRptParameterField)) {
						if (field.getSqlType() != getTableColumn(trd, fld)) {

							JetUResourceEntity jetEle = null;
							String aggrFuncName = "";

							if (dataSet.getDataResourceType() != 0) {
								String name = field.getBLName();

								BLNode node = ObjectLogicFactory
										.getDataSetLogic()
										.getRefDataElementByBLQualifyName(
												dataSet
														.getCurrentUniverse(),
												report,
												dataSet
														.getDataSourceName(),
												dataSet.getQueryName(),
												dataSet.getBlName(),
												dataSet
														.getDataResourceType(),
												name);

								if ((node != null)
										&& ((node instanceof DataElementInfo))) {
									jetEle = ObjectLogicFactory
											.getDataSetLogic()
											.getResourceEntity(
													dataSet
															.getCurrentUniverse(),
													report,
													dataSet
															.getDataSourceName(),
													dataSet.getQueryName(),
													dataSet.getBlName(),
													dataSet
															.getDataResourceType(),
													(DataElementInfo) node);
								}

								if ((node instanceof MeasureInfo))
									aggrFuncName = ((MeasureInfo) node)
											.getAggFunction();
							} else {
								jetEle = dataSet.getCurrentUniverse()
										.getDatabase(
												dataSet.getDataSourceName())
										.getResourceByName(
												field.getFieldName());
							}
							addElement(field, jetEle, aggrFuncName);
						}
						if (fld instanceof JetRptDBField) {
							((JetRptDBField) fld).columnName.set(field
									.getFieldName());
							((JetRptDBField) fld).displayName.set(field
									.getDisplayName());
							((JetRptDBField) fld).blColumnName.set(field
									.getBLName());
						} else {
							((JetRptParameterField) fld).param.set(field
									.getFieldName());
							((JetRptParameterField) fld).displayName.set(field
									.getDisplayName());
						}
						appandColumn(fld, field.getProperties(), field.getMarks(),
								field.getFlags(), true);
					}
				} else {
					JetRptField fld = (JetRptField) gridCells.get(instName);
					if ((fld == null)
							|| (field.isDataMatch())
							|| (field.getOldFieldName() != null)
							|| (field.isSummary())
							|| (field.getFieldType() == 9)
							|| (field.getFieldType() == 37))
						continue;
					add(fld);
				}
			}
		}

		Enumeration e = gridCells.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object value = gridCells.get(key);
			if (((value instanceof JetRptDBField))
					|| ((value instanceof JetRptParameterField))) {
				if (imageField.contains(key))
					continue;
				add((JetRptField) value);
			}
		}
	}

	/**
	 * Returns the lowest bottom edge (y + height) of text, DB, parameter or system fields in the
	 * row's first cell. Returns 0 when the row has no cells or none of those fields.
	 */
	private int addFooterInfo(JetRptTableRowObject tableRow) {
		int top = 0;
		Vector vToFlds = _access$1702(tableRow);
		if (vToFlds.size() > 0) {
			Vector v = getObjectTemplate((JetRptTableCell) vToFlds.elementAt(0));
			for (int i = 0; i < v.size(); i++) {
				Object object = v.elementAt(i);
				if (((object instanceof JetRptTextField))
						|| ((object instanceof JetRptDBField))
						|| ((object instanceof JetRptParameterField))
						|| ((object instanceof JetRptSystemField))) {
					int temp = ((JetRptField) object).y.getUnit()
							+ ((JetRptField) object).height.getUnit();
					if (temp > top) {
						top = temp;
					}
				}
			}
		}
		return top;
	}

	@Override
	public Vector getObjectTemplate(JetRptTableCell tableCell) {
		Vector v = new Vector();
		Vector tableChild = tableCell.getChildren();
		for (int i = 0; i < tableChild.size(); i++) {
			JetRptObject o = (JetRptObject) tableChild.elementAt(i);
			if ((o instanceof JetRptParagraph)) {
				v.addAll(_access$002((JetRptParagraph) o));
			} else if ((o instanceof JRObjectTemplate)) {
				v.add((JRObjectTemplate) o);
			}
		}
		return v;
	}

	/**
	 * Maps instance name to every text, DB, parameter or system field across the row's cells. A
	 * repeated name keeps the last one seen, and Hashtable rejects a null name with
	 * NullPointerException.
	 */
	private Hashtable addGridCell(JetRptTableRowObject tableRow) {
		Hashtable ht = new Hashtable();

		Vector vToFlds = _access$1702(tableRow);
		for (int i = 0; i < vToFlds.size(); i++) {
			Vector v = getObjectTemplate((JetRptTableCell) vToFlds.elementAt(i));
			for (int j = 0; j < v.size(); j++) {
				Object k = v.elementAt(j);
				if (((k instanceof JetRptDBField))
						|| ((k instanceof JetRptTextField))
						|| ((k instanceof JetRptParameterField))
						|| ((k instanceof JetRptSystemField))) {
					ht.put(((JetRptObject) k).getInstName(), k);
				}
			}
		}
		return ht;
	}
}
