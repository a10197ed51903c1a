package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Holds the state shared by one formatGroup pass; tableEnv is filled in from TableInfo.
	 */
	private class TableRelatedData {
		private DataSet dataSet, infoDataSet;
		private JetRptReport report;
		private JetRptNewTable table;
		private boolean tableEnv = false;
	}

	/**
	 * The running indent plus whether it has been pinned to the table edge.
	 */
	private class IndentInfo {
		private int indent = 0;
		private boolean placed = false;
	}

	private Vector getObjectTemplate(JetRptObject table, Hashtable tmplates, Vector rowInfo) {
		if ((table instanceof JetRptNewTable) || (table instanceof JetRptTableGroup)) {
			Vector children = table.getChildren();
			Vector headerChild = new Vector();
			Vector bottomChild = new Vector();
			Vector tmpBottomChild = new Vector();//不可见的组尾
			// Children are scanned from last to first, so each list holds its rows in reverse
			// child order. Invisible group headers are dropped entirely.
			for (int i = children.size() - 1; i >= 0; i--) {
				Object o = children.elementAt(i);
				if (o instanceof JetRptTableFooter) {
					bottomChild.add((JetRptTableRowObject) o);
				}
				else if (o instanceof JetRptTableGroupFooter) {
					if (!((JetRptTableRowObject) o).invisible.get())
						bottomChild.add((JetRptTableRowObject) o);
					else
						tmpBottomChild.add((JetRptTableRowObject) o);
				}
				else if (o instanceof JetRptTableGroupHeader) {
					if (!((JetRptTableRowObject) o).invisible.get())
						headerChild.add((JetRptTableRowObject) o);
				}
			}
			// Visible footers are preferred, then visible group headers, and invisible group
			// footers only when neither exists.
			if (bottomChild.size() == 0) {
				if (headerChild.size() != 0)
					bottomChild = headerChild;
				else
					bottomChild = tmpBottomChild;
			}

			Vector encapRet = new Vector();
			if (bottomChild.size() > 0) {
				JetRptNewTable jtable = getTable(table);
				Enumeration groupID = tmplates.keys();
				while (groupID.hasMoreElements()) {
					// The keys must be Integers; get with the int key relies on autoboxing to find
					// them. Hashtable gives no key order.
					int key = ((Integer) groupID.nextElement()).intValue();
					JetObject groupTmplate = (JetObject) tmplates.get(key);
					for (int i = 0; i < bottomChild.size(); i++) {
						int footerIndex = rowInfo.indexOf((JetRptTableRowObject) bottomChild.elementAt(i));
						JetObject container = addChild(jtable, footerIndex, key, groupTmplate);
						encapRet.add(container);
						// Each bottom row needs its own template, so a deep copy is made after
						// every use. The first row gets the original template object.
						groupTmplate = groupTmplate.deepDupWithName();
					}
				}
			}
			return encapRet;
		}
		else {
			// Objects other than tables and groups give null, whereas a table or group with no
			// bottom rows gives an empty vector.
			return null;
		}
	}

	/**
	 * 格式化组
	 */
	@Override
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo tableInfo) {
		// Groups are looked up by instance name before any change is made to the table.
		Hashtable tobeProcessed = getProperties(table, tableInfo);

		DataSet requiredDataSet = getUsedDataSet(table);
		DataSet dataSet = tableInfo.getDataSet();
		TableRelatedData mayNeedProcessedData = getMinY(table, requiredDataSet, dataSet);
		// tableEnv is true only when getTableEnv returns exactly 1.
		mayNeedProcessedData.tableEnv = tableInfo.getTableEnv() == 1;
		getRelatedTableCells(mayNeedProcessedData, table, table, tableInfo.getChildren(), tobeProcessed);

		getInstNameDirectly(table, true);
		getInvisible(table, true);
		return table;
	}

	/**
	 * 按 TableInfo 中的组信息计算各组的缩进属性
	 */
	@Override
	public Hashtable getIndentSize(JetRptNewTable table, TableInfo tableInfo) {
		Hashtable hashtable = new Hashtable();
		// Horizontal tables indent along Y using getObjsInCell, while vertical tables indent along
		// X using getObjectType. In both branches indent and placed carry from one group to the
		// next.
		if (table.horizontal.get()) {//按照水平方向来确定

			int width = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();
			Vector group_Infos = tableInfo.getGroupInfos();//得到本层的Group
			JetRptTableGroup groupPanel;
			GroupInfo groupInfo;
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < groupPanels.size(); i++) {
				groupPanel = (JetRptTableGroup) groupPanels.get(i);
				// GroupInfos are paired with group panels by position, so there must be at least
				// as many GroupInfos as panels.
				groupInfo = (GroupInfo) group_Infos.get(i);
				int gap = groupInfo.getIndentSize();
				if (!groupInfo.isIndentGroupName()) {
					// This equals the default column height that getObjsInCell uses when a group
					// has no column.
					gap = 1037;
				}
				indentInfo = getObjsInCell(groupPanel, indentInfo.indent, gap, indentInfo.placed, width, hashtable);
			}
		}
		else {
			int width = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();//得到本层的GroupPanel

			Vector group_Infos = tableInfo.getGroupInfos();
			JetRptTableGroup groupPanel;
			GroupInfo groupInfo;
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < groupPanels.size(); i++) {
				groupPanel = (JetRptTableGroup) groupPanels.get(i);
				groupInfo = (GroupInfo) group_Infos.get(i);
				int gap = groupInfo.getIndentSize();
				if (!groupInfo.isIndentGroupName()) {
					// This equals the default column width that getObjectType uses when a group
					// has no column.
					gap = 6000;
				}
				indentInfo = getObjectType(groupPanel, indentInfo.indent, gap, indentInfo.placed, width, hashtable);
			}
		}
		return hashtable;
	}

	/**
	 * 以给定的缩进量计算各组的缩进属性
	 */
	@Override
	public Hashtable getIndentSize(JetRptNewTable table, int width) {
		Hashtable hashtable = new Hashtable();
		if (table.horizontal.get()) {
			int oldWidth = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();
			IndentInfo indentInfo = new IndentInfo();
			int groupIndentWidth = 0;
			for (int i = 0; i < groupPanels.size(); i++) {
				// With a step of 0 and a start of 0, the clamp can only yield 0, so every moved
				// group gets indent 0. The width argument is not used here.
				indentInfo = getObjsInCell((JetRptTableGroup) groupPanels.get(i), indentInfo.indent, groupIndentWidth, indentInfo.placed, oldWidth, hashtable);
			}
		}
		else {
			int oldWidth = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < groupPanels.size(); i++) {
				indentInfo = getObjectType((JetRptTableGroup) groupPanels.get(i), indentInfo.indent, width, indentInfo.placed, oldWidth, hashtable);
			}
		}
		return hashtable;
	}

	/**
	 * 在上面的getIndentSize中用到，计算组的横向缩进
	 */
	private IndentInfo getObjectType(JetRptTableGroup groupPanel, int indent, int groupIndentWidth, boolean placed, int oldWidth, Hashtable hashtable) {
		// Groups whose first child is an inline header, and negative steps, pass the running state
		// through unchanged and write nothing.
		if (getOldFieldName(groupPanel) || groupIndentWidth < 0) {
			IndentInfo indentInfo = new IndentInfo();
			indentInfo.indent = indent;
			indentInfo.placed = placed;
			return indentInfo;
		}
		JetRptSystemField groupColumn = getColDesc(groupPanel);
		int groupColumnX = -1, groupColumnWidth = 6000;
		if (groupColumn != null) {
			groupColumnX = groupColumn.x.getUnit();
			groupColumnWidth = groupColumn.width.getUnit();
		}
		// Only a group whose indent still lines up with its column's X is moved. With no column, X
		// is -1, so only an indent of -1 matches.
		if (groupPanel.getIndentX() == groupColumnX) {
			// The first group whose column would run past the table width pins the indent to the
			// last position that still fits, never below 0. For example, oldWidth 10000, indent
			// 6000 and column width 5000 give 11000, so the indent becomes 5000, and every later
			// group stays there because placed is now set.
			if (!placed && indent + groupColumnWidth > oldWidth) {
				indent = oldWidth - groupColumnWidth;
				if (indent < 0)
					indent = 0;
				placed = true;
			}
			// Properties are written as strings and only when the value changes. The column's X
			// entry is skipped when the group has no column.
			if (indent != groupColumnX) {
				if (groupColumn != null)
					hashtable.put(groupColumn.nameToProperty("X"), String.valueOf(indent));
				hashtable.put(groupPanel.nameToProperty("IndentX"), String.valueOf(indent));
			}
		}
		// Once placed, the indent stops growing for all remaining groups.
		if (!placed)
			indent += groupIndentWidth;
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.indent = indent;
		indentInfo.placed = placed;
		return indentInfo;
	}

	/**
	 * 在上面的getIndentSize中用到，计算组的纵向缩进
	 */
	private IndentInfo getObjsInCell(JetRptTableGroup groupPanel, int indent, int groupIndentWidth, boolean placed, int oldWidth, Hashtable hashtable) {
		if (getOldFieldName(groupPanel) || groupIndentWidth < 0) {
			IndentInfo indentInfo = new IndentInfo();
			indentInfo.indent = indent;
			indentInfo.placed = placed;
			return indentInfo;
		}
		JetRptSystemField groupColumn = getColDesc(groupPanel);
		int groupColumnY = -1, groupColumnWidth = 1037;
		if (groupColumn != null) {
			groupColumnY = groupColumn.y.getUnit();
			groupColumnWidth = groupColumn.height.getUnit();
		}
		// Same rule as getObjectType, but along Y and height: the group's IndentX is compared with
		// the column's Y.
		if (groupPanel.getIndentX() == groupColumnY) {
			if (!placed && indent + groupColumnWidth > oldWidth) {
				indent = oldWidth - groupColumnWidth;
				if (indent < 0)
					indent = 0;
				placed = true;
			}
			if (indent != groupColumnY) {
				if (groupColumn != null)
					hashtable.put(groupColumn.nameToProperty("Y"), String.valueOf(indent));
				hashtable.put(groupPanel.nameToProperty("IndentX"), String.valueOf(indent));
			}
		}
		if (!placed)
			indent += groupIndentWidth;
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.indent = indent;
		indentInfo.placed = placed;
		return indentInfo;
	}

	private boolean getOldFieldName(JetRptTableGroup groupPanel) {
		Vector children = groupPanel.getChildren();
		// 只检查第一个子对象是否为内联组头
		if (children.size() > 0) {
			Object o = children.get(0);
			return o instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) o).isInline();
		}
		return false;
	}

	private int getOnTheFlyFormulaMeasureLogic(TableInfo tableInfo) {
		Vector rowsInfo = tableInfo.getRowInfo();
		int vheaderSize = 0;
		for (int i = 0; i < rowsInfo.size(); i++) {
			Object o = rowsInfo.elementAt(i);
			if (o instanceof HeaderInfo) {
				Object ji = ((HeaderInfo) o).getParent();
				// Only headers whose parent is a GroupInfo and that are vertical to detail are
				// counted.
				if ((ji instanceof GroupInfo) && ((HeaderInfo) o).isVerticalToDetail())
					vheaderSize++;
			}
		}
		return vheaderSize;
	}

	/**
	 * 按 TableCellInfo 更新各行单元格的内容和属性
	 */
	@Override
	public void formatCellInfo(JetRptNewTable table, TableCellInfo cellInfo) {
		Vector rows = getGridHeight(table);
		JetRptTableRowObject row;
		for (int i = 0; i < rows.size(); i++) {
			row = (JetRptTableRowObject) rows.elementAt(i);
			Vector rowChildren = row.getChildren();
			Vector simpleCellCells = rowChildren;
			Vector fmlts = new Vector();
			for (int b = 0; b < simpleCellCells.size(); b++) {
				Object elementSimpleCellCell = simpleCellCells.elementAt(b);
				if (elementSimpleCellCell instanceof JetRptTableCell == false)
					continue;

				int tobeShown[] = new int[2];
				tobeShown[0] = ((JetRptTableCell) elementSimpleCellCell).getXIndex();
				tobeShown[1] = ((JetRptTableCell) elementSimpleCellCell).getYIndex();
				int clmnum = ((JetRptTableCell) elementSimpleCellCell).getColNum();
				int count = cellInfo.getCellClmNum(tobeShown[0], tobeShown[1]);
				if (count > clmnum) {
					// 收集需要合并的相邻单元格
					fmlts.add(elementSimpleCellCell);
					int c = 1;
					// Each pass adds the next sibling cell and advances b, so the outer loop skips
					// them. For count 3 the loop runs with c at 1 and 2 and adds two cells, giving
					// three in all; the row must still hold that many cells or elementAt throws.
					while (c++ < count) {
						fmlts.add(simpleCellCells.elementAt(++b));
					}
					int measureIndex = getJetRptFlyMeasureList(table, fmlts);
					fmlts.clear();
					// The merged cell at the returned index replaces the first one, so the cell's
					// contents and properties are applied to the merged cell.
					elementSimpleCellCell = row.getTableCell(measureIndex);
				}
				else if (count < clmnum && (row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)) {
					if (cellInfo.getCellProperties(tobeShown[0], tobeShown[1]) != null)
						getLeftBorder(table, (JetRptTableCell) elementSimpleCellCell);
				}
				Hashtable mayUsedProperties = cellInfo.getCellProperties(tobeShown[0], tobeShown[1]);
				Vector objects = cellInfo.getObjsInCell(tobeShown[0], tobeShown[1]);
				getOperands((JetRptTableCell) elementSimpleCellCell, objects, mayUsedProperties);
				// getOperands may already have applied these properties. This call runs
				// regardless, including when getOperands returned early.
				if (!cellInfo.containRow(row))
					getParagraphLogic((JetRptTableCell) elementSimpleCellCell, mayUsedProperties);
			}
		}
	}

	private void getOperands(JetRptTableCell cell, Vector objects, Hashtable mayUsedProperties) {

		for (int i = 0; objects != null && i < objects.size(); i++) {
			// 对象已属于某个报表或报表集时不处理
			JetObject fmtter = JetObject.getRoot((JetObject) objects.elementAt(i));
			// If any object already belongs to a report or report set, the cell is left completely
			// untouched, including its formatting.
			if (fmtter != null && (fmtter instanceof JetRptReport || fmtter instanceof JetRptReportSet)) {
				return;
			}
		}

		// A null object list skips the child update but still applies the formatting.
		if (objects != null)
			getOperator(cell, objects);
		getParagraphLogic(cell, mayUsedProperties);//只要有合法的 cell 都需要初始化一些格式
	}

	private void getOperator(JetRptTableCell cell, Vector objects) {
		// if it is already there, leave it.
		Vector pos = cell.getChildren();
		for (int i = 0; pos != null && i < pos.size(); i++) {
			JetObject con = (JetObject) pos.elementAt(i);
			if (objects.contains(con) == false) {
				basicComponentLogic.remove(con);
			}
		}

		for (int i = 0; objects != null && i < objects.size(); i++) {
			if (pos.contains((JetObject) objects.elementAt(i)) == false) {
				JetObject obj = (JetObject) objects.elementAt(i);
				if (obj instanceof JRObjectTemplate)
					addField(cell, (JRObjectTemplate) obj);
				else
					basicComponentLogic.add(cell, obj, -1, false);
			}
		}
	}

	private void getOperatorByName(JetRptNewTable table, TableInfo tableInfo) {
		table.dataSet.setReference(tableInfo.getDataSet());
		setProperty(table.height, String.valueOf(tableInfo.getHeight()), true);
		setProperty(table.width, String.valueOf(tableInfo.getWidth()), true);
		setProperty(table.horizontal, String.valueOf(tableInfo.isHorizontal()), true);
		setProperty(table.dataInherit, String.valueOf(tableInfo.isInheritDataSet()), true);
	}

	private void getOrderForString(JetRptNewTable table, IExpression formulaInfo) {
		setIExpression(table, formulaInfo);
	}

	/*headerInfo 包含着 properties*/
	private void getOtherName(JetRptNewTable table, JetRptTableRowObject rowObject, HeaderInfo headerInfo) {
		if (rowObject == null)
			return;
		if (headerInfo == null)
			return;
		// Height and width are applied only when positive. Detail rows set them unconditionally.
		if (headerInfo.getHeight() > 0)
			setProperty(rowObject.height, String.valueOf(headerInfo.getHeight()), true);
		if (headerInfo.getWidth() > 0)
			setProperty(rowObject.width, String.valueOf(headerInfo.getWidth()), true);
		appandColumn(rowObject, headerInfo.getProperties(), headerInfo.getMarks(), headerInfo.getFlags(), true);
		JetRptObject parent = (JetRptObject) rowObject.getParent();
		// The label index is 0 for rows directly under the table and 3 for rows under a group;
		// footers use 1 and 4.
		rowObject.label.set(getAvailableResourceEntitys(parent, parent == table ? 0 : 3));
	}

	private void getParagraphLogic(JetRptTableCell cell, Hashtable mayUsedProperties) {
		if (cell == null || mayUsedProperties == null) {
			return;
		}
		Hashtable properties = cell.getProperties();
		Enumeration enumTobe = mayUsedProperties.keys();
		while (enumTobe.hasMoreElements()) {
			String toBeName = (String) enumTobe.nextElement();
			JetProperty oriProperty = (JetProperty) properties.get(toBeName);
			// Key properties are never overwritten. Keys the cell does not have are ignored.
			if (cell.isTableCellKeyProp(toBeName) || elementAt(oriProperty)) {
				continue;
			}
			if (properties.containsKey(toBeName)) {
				Object o = mayUsedProperties.get(toBeName);
				if (o instanceof String)
					setProperty(oriProperty, (String) mayUsedProperties.get(toBeName), true);
				else if (o instanceof JetProperty) {
					// The change-by markers are copied before the value, so they are already in
					// place when the value is set.
					if (((JetProperty) o).isChangeByBL())
						oriProperty.setChangeByBL(((JetProperty) o).getChangeByBL());
					if (((JetProperty) o).isChagneByFmtt())
						oriProperty.setChangeByFmtt(((JetProperty) o).getChangeByFmtt());
					if (((JetProperty) o).isChangeByOther())
						oriProperty.setChangeByObject(((JetProperty) o).getChangeByObject());

					if (((JetProperty) o).toUnitString() != null) {
						setProperty(oriProperty, ((JetProperty) o).toUnitString(), true);
					}
				}
			}
		}
	}

	private void getParameterNameForSelectN(JetRptNewTable table, JetRptTableRowObject rowObject, FooterInfo footerInfo) {
		if (rowObject == null)
			return;
		if (footerInfo == null)
			return;
		if (footerInfo.getHeight() > 0)
			setProperty(rowObject.height, String.valueOf(footerInfo.getHeight()), true);
		if (footerInfo.getWidth() > 0)
			setProperty(rowObject.width, String.valueOf(footerInfo.getWidth()), true);
		appandColumn(rowObject, footerInfo.getProperties(), footerInfo.getMarks(), footerInfo.getFlags(), true);
		JetRptObject parent = (JetRptObject) rowObject.getParent();
		rowObject.label.set(getAvailableResourceEntitys(parent, parent == table ? 1 : 4));
	}

	private void getParent(TableRelatedData mayNeedProcessedData, JetRptTableRowObject rowObject, DetailInfo detailInfo, int flag) {
		if (rowObject == null)
			return;
		setProperty(rowObject.height, String.valueOf(detailInfo.getHeight()), true);
		setProperty(rowObject.width, String.valueOf(detailInfo.getWidth()), true);
		appandColumn(rowObject, detailInfo.getProperties(), detailInfo.getMarks(), detailInfo.getFlags(), true);
		_access$902(mayNeedProcessedData, rowObject, detailInfo.getDisplayInfos(), flag,
				detailInfo.getProperty("Invisible").equals("true"));
	}

	/**
	 * 返回组名不为空的子组
	 */
	private Vector getPresentationName(JetRptObject parent) {
		Vector group_Name = new Vector();
		Vector children1 = parent.getChildren();
		for (int i = 0; i < children1.size(); i++) {
			JetRptObject child = (JetRptObject) children1.elementAt(i);
			if (child instanceof JetRptTableGroup) {
				String label = null;

				JetRptTableGroup group = (JetRptTableGroup) child;
				if (ObjectLogicFactory.getDataSetLogic().isFromBl(child)) {
					if (group.blColumnName.isChangeByOther())
						label = group.blColumnName.getChangeByObjectName();
					else
						label = group.blColumnName.get();
				}
				else {
					if (group.groupBy.isChangeByOther()) {
						label = group.groupBy.getChangeByObjectName();
					}
					else
						label = ((JetColumnName) group.groupBy).getDispName();
				}
				// Groups without a label are logged and left out of the result.
				if (label != null)
					group_Name.add(child);
				else
					JRLog.trace(2, "NPE + group name can not be null");
			}
		}
		return group_Name;
	}

	/**
	 * 在formatGroup被使用到了<br>
	 * 按实例名找出各 GroupInfo 对应的组
	 */
	private Hashtable getProperties(JetRptNewTable table, TableInfo tableInfo) {

		Vector grpSum = getProperty(tableInfo.getChildren(), new Vector());
		Hashtable recordTmplate = new Hashtable();
		for (int i = 0; i < grpSum.size(); i++) {
			GroupInfo elementAtGrpSum = (GroupInfo) grpSum.elementAt(i);
			if (elementAtGrpSum.getInstName() != null)
				recordTmplate.put(elementAtGrpSum, (JetRptTableGroup) table.nameToObject(elementAtGrpSum.getInstName()));
		}
		return recordTmplate;
	}

	private Vector getProperty(Vector children, Vector grpSum) {
		for (int i = 0; i < children.size(); i++) {
			Object element = children.elementAt(i);
			if (element instanceof GroupInfo) {
				GroupInfo grpInfo = (GroupInfo) element;
				grpSum.add((GroupInfo) element);
				// Only the first GroupInfo at each level is followed, so the result is one nested
				// chain, ordered from outer to inner.
				getProperty(grpInfo.getChildren(), grpSum);//it needn't the return value.
				break;
			}
		}
		return grpSum;
	}

	private void getQueryName(TableRelatedData mayNeedProcessedData, JetRptNewTable table, JetRptObject parent, Vector children, Hashtable tobeProcessed, int flag) {
		Hashtable template = new Hashtable();
		Vector key = new Vector();
		getRefClmIndex(mayNeedProcessedData, table, parent, children, tobeProcessed, template, key, flag);
		// Templates collected during the walk are handed on only after the whole tree has been
		// visited.
		getReport(mayNeedProcessedData, template, key);
		getRowIndex(table, getProperty(children, new Vector()));
	}

	private void getRefClmIndex(TableRelatedData mayNeedProcessedData, JetRptNewTable table, JetRptObject parent, Vector children, Hashtable tobeProcessed, Hashtable template, Vector key, int flag) {
		Vector detail = new Vector();
		Vector group_Info = new Vector();
		contains(children, detail, group_Info, new Vector(), new Vector());
		getSelectStartPosition(mayNeedProcessedData, parent, detail, flag);
		Vector group_Name = getPresentationName(parent);
		for (int i = 0; i < group_Info.size(); i++) {
			GroupInfo gi = (GroupInfo) group_Info.elementAt(i);
			// The returned parent carries over to the next sibling GroupInfo, so the order of
			// group_Info matters.
			parent = getRefDataElement(mayNeedProcessedData, parent, gi, group_Name, tobeProcessed, template, key);
			getRefClmIndex(mayNeedProcessedData, table, parent, gi.getChildren(), tobeProcessed, template, key, flag);
		}
	}

	private JetRptObject getRefDataElement(TableRelatedData mayNeedProcessedData, JetRptObject parent, GroupInfo gi, Vector group_Name, Hashtable tobeProcessed, Hashtable template, Vector key) {
		JetRptNewTable table = mayNeedProcessedData.table;
		JetRptTableGroup groupPanel = null;
		JetRptTableGroup newGroup = null;
		// Any status other than 1 merges the GroupInfo into an existing group. Status 1 only
		// records it against its parent for later processing.
		if (gi.getActionStatus() != 1) {
			JetRptTableGroup group = (JetRptTableGroup) tobeProcessed.get(gi);
			if (group == null) {
				JRLog.trace(6, new Exception("GroupInfo operation is not to add, " + gi.toString() + " .Template has no corresponding group."));
				return parent;
			}
			else if (!group_Name.contains(group)) {
				Vector vector = getRefDataElementByBLQualifyName(group, gi);
				//get  insert position
				if (group_Name.size() > 0) {
					groupPanel = (JetRptTableGroup) group_Name.elements().nextElement();
					GroupInfo gii = (GroupInfo) getRefXIndex(tobeProcessed, groupPanel);
				}
				// When no named child group exists, newGroup stays null, and that null is passed
				// to getMore and returned as the parent.
				if (groupPanel != null) {
					JetRptTableGroup returnGroup = getCurrentUniverse(table, group, vector.size(), groupPanel, true);
					JetRptTableGroup lastGroup = groupPanel;
					// The chain is walked from its last entry back to gi. Each step moves one
					// level up from the anchor group, and the GroupInfo at that step is mapped to
					// the group reached.
					for (int i = vector.size() - 1; i >= 0; i--) {
						GroupInfo gii = (GroupInfo) vector.elementAt(i);
						returnGroup = lastGroup = (JetRptTableGroup) lastGroup.getParent();
						tobeProcessed.put(gii, returnGroup);
					}
					newGroup = applyStyle(returnGroup, gi);
				}
			}
			else {//import the properties into this groupPanle
				getRowInfo(group);
				newGroup = applyStyle(group, gi);
			}

			getMore(mayNeedProcessedData, newGroup, gi);

			parent = newGroup;
		}
		else {
			// If the parent already has an entry, the new one is keyed by the GroupInfo's own
			// parent instead. The key vector keeps insertion order, which the Hashtable does not.
			Object osecond = template.get(parent);
			if (osecond != null) {
				template.put(gi.getParent(), gi);
				key.add(gi.getParent());
			}
			else {
				template.put(parent, gi);
				key.add(parent);
			}
		}
		return parent;
	}

	private Vector getRefDataElementByBLQualifyName(JetRptTableGroup group, GroupInfo gi) {
		Vector vector = new Vector();
		vector.add(gi);
		GroupInfo p = getRefMappingName(gi);
		while (p != null) {
			JetRptTableGroup pGroup = deleteGridRow(group);
			if (pGroup == null || p.getInstName() != pGroup.getInstNameDirectly())
				break;
			vector.add(p);
			p = getRefMappingName(p);
		}
		return vector;
	}

	private GroupInfo getRefMappingName(GroupInfo gi) {
		Vector children = gi.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof GroupInfo)
				return (GroupInfo) children.elementAt(i);
		}
		return null;
	}
}
