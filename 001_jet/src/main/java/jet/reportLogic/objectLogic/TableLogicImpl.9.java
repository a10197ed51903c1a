package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * 取得类型
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param fields
	 *            int[] 选中的列
	 * @param index
	 *            int
	 * @param bHead
	 *            boolean
	 * @return int (0, 1 或 2)
	 */
	private int getDataSourceName(JetRptNewTable table, int[] fields, int index,
			boolean bHead) {
		// A null type means a partly selected multi-column group, which gives 0. Having no group
		// column selected gives 1.
		int[] type = getDataSqlType(table, fields);
		if (type == null) {
			return 0;
		}
		if (type[0] == -1 && type[1] == -1) {
			return 1;
		}
		int target;
		if (bHead) {
			// This is the destination column: left of the first selected column in head mode,
			// right of the last otherwise.
			target = fields[0] - index;
		} else {
			target = fields[fields.length - 1] + index;
		}

		Vector groupColumns = table.getTableGroupColumns();
		int left = table.getColumnIndex((JetRptTableGroupColumn) groupColumns
				.elementAt(0));
		int right = table
				.getColumnIndex((JetRptTableGroupColumn) groupColumns
						.elementAt(groupColumns.size() - 1));

		boolean singleUniverse = true;
		int originLevel = ((JetRptTableGroupColumn) table
				.getTableColumn(type[0])).getBindGroupLevel();
		int ancestor = -1;
		if (fields.length > 1) {
			singleUniverse = originLevel == ((JetRptTableGroupColumn) table
					.getTableColumn(type[1])).getBindGroupLevel();
		}
		IntVector colIds = new IntVector();
		for (int i = 0; i < groupColumns.size(); i++) {
			colIds.addElement(table
					.getColumnIndex((JetRptTableGroupColumn) groupColumns
							.elementAt(i)));
		}

		// 向左查找分组列
		int vis_left = -1;
		// 向右查找分组列
		int vis_right = -1;
		if (bHead) {
			// The leftward search starts one column before the destination, so the column being
			// displaced is skipped.
			target -= 1;
		}
		for (int i = target; i >= left; i--) {
			if (colIds.contains(i)) {
				vis_left = i;
				break;
			}
		}
		// The selection's own last group column does not count as a neighbour.
		if (!bHead && vis_left == type[1]) {
			vis_left = -1;
		}
		target += 1;
		for (int i = target; i <= right; i++) {
			if (colIds.contains(i)) {
				vis_right = i;
				break;
			}
		}
		// The selection's own first group column does not count as a neighbour.
		if (bHead && vis_right == type[0]) {
			vis_right = -1;
		}

		// 两边相等
		if (vis_left == vis_right) {
			// 两边都没有
			if (vis_left == -1 && vis_right == -1) {
				return 1;
			}
			return 0;
		} else {
			if (bHead) {
				if (vis_right == -1) {
					return 1;
				}
				JetRptTableGroupColumn crtCol = (JetRptTableGroupColumn) table
						.getTableColumn(vis_right);
				if (singleUniverse) {
					// The result stays 1 only if the neighbouring group column is bound to the
					// same level as the selection.
					singleUniverse = originLevel == crtCol.getBindGroupLevel();
				}
				if (singleUniverse) {
					return 1;
				}
				JetRptTableGroup g1 = table.getTableGroup(crtCol
						.getBindGroupLevel());
				int t1 = ((JetRptTableGroupColumn) table
						.getTableColumn(type[0])).getBindGroupLevel();
				// The level count includes both ends. For example, levels 2 and 4 give 3.
				JetRptTableGroup g = getCurrentUniverse(table, table
						.getTableGroup(t1), ((JetRptTableGroupColumn) table
						.getTableColumn(type[1])).getBindGroupLevel()
						- t1 + 1, g1, true);
				if (g == null) {
					return 0;
				} else {
					return 2;
				}
			} else {
				if (vis_left == -1) {
					return 1;
				}
				JetRptTableGroupColumn crtCol = (JetRptTableGroupColumn) table
						.getTableColumn(vis_left);
				if (singleUniverse) {
					singleUniverse = originLevel == crtCol.getBindGroupLevel();
				}
				if (singleUniverse) {
					return 1;
				}
				JetRptTableGroup g1 = table.getTableGroup(crtCol
						.getBindGroupLevel());
				int t1 = ((JetRptTableGroupColumn) table
						.getTableColumn(type[0])).getBindGroupLevel();
				JetRptTableGroup g = getCurrentUniverse(table, table
						.getTableGroup(t1), ((JetRptTableGroupColumn) table
						.getTableColumn(type[1])).getBindGroupLevel()
						- t1 + 1, g1, false);
				if (g == null) {
					return 0;
				} else {
					return 2;
				}
			}
		}
	}

	/**
	 * 取得选中列中第一个和最后一个分组列的位置
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param fields
	 *            int[]
	 * @return int[]
	 */
	private int[] getDataSqlType(JetRptNewTable table, int[] fields) {
		// This returns the first and last selected group columns, or {-1, -1} when none is
		// selected. It returns null when these lie at different group levels and a group at either
		// level has several columns that are not all selected.
		int[] type = new int[2];
		type[0] = -1;
		type[1] = -1;
		for (int i = 0; i < fields.length; i++) {
			if (table.getTableColumn(fields[i]) instanceof JetRptTableGroupColumn) {
				if (type[0] == -1) {
					type[0] = fields[i];
				}
				type[1] = fields[i];
			}
		}
		if (type[0] == -1 && type[1] == -1) {
			return type;
		}
		JetRptTableGroupColumn c1 = (JetRptTableGroupColumn) table
				.getTableColumn(type[0]);
		JetRptTableGroupColumn c2 = (JetRptTableGroupColumn) table
				.getTableColumn(type[1]);
		// A check is needed only when the selection crosses group levels.
		if (c1.getBindGroupLevel() != c2.getBindGroupLevel()) {
			Vector tgc = table.getTableGroupColumns(table.getTableGroup(c1
					.getBindGroupLevel()));
			if (tgc.size() > 1) {
				for (int i = 0; i < tgc.size(); i++) {
					if (!getDatabase(fields, table
							.getColumnIndex((JetRptTableGroupColumn) tgc
									.elementAt(i)))) {
						return null;
					}
				}
			}
			tgc = table.getTableGroupColumns(table.getTableGroup(c2
					.getBindGroupLevel()));
			if (tgc.size() > 1) {
				for (int i = 0; i < tgc.size(); i++) {
					if (!getDatabase(fields, table
							.getColumnIndex((JetRptTableGroupColumn) tgc
									.elementAt(i)))) {
						return null;
					}
				}
			}
		}
		return type;
	}

	/**
	 * 判断tmpIndex是否在选中列中
	 * 
	 * @param selectedTableColumns
	 *            int[]
	 * @param tmpIndex
	 *            int
	 * @return boolean
	 */
	private boolean getDatabase(int[] selectedTableColumns, int tmpIndex) {

		// This returns true if tmpIndex appears anywhere in the array, and false for an empty
		// array.
		for (int i = 0; i < selectedTableColumns.length; i++) {
			if (selectedTableColumns[i] == tmpIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 处理拆分表格产生的gap
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param widthBorder
	 *            IntVector
	 * @param iBorderType
	 *            int
	 */
	private void getDefaultColumnWidth(JetRptNewTable table,
			IntVector widthBorder, int iBorderType) {
		int[] showInfos = new int[widthBorder.size()];
		for (int i = 0; i < widthBorder.size(); i++) {
			showInfos[i] = (int) widthBorder.elementAt(i);
		}
		getDefaultFormat(table, showInfos, iBorderType);
	}

	/*
	 * @param table
	 *            JetRptNewTable
	 * @param showInfos
	 *            int[]
	 * @param iBorderType
	 *            int
	 */
	private void getDefaultFormat(JetRptNewTable table, int[] showInfos,
			int iBorderType) {

		if (showInfos.length == 0) {
			return;
		}
		boolean bHead = true;
		// A border past the last selected column means a move to the right. A border inside the
		// selected range means no move. A border before the first selected column means a move to
		// the left.
		if (iBorderType > showInfos[showInfos.length - 1]) {
			bHead = false;
		} else if (iBorderType >= showInfos[0]) {
			return;
		}
		Vector columns = getDefaultHAlignment(table, showInfos); // 取得选中的几列
		JetRptTableColGroup group = table.getTableGrid().getTableColGroup();
		if (bHead) {
			int col = iBorderType;
			for (int i = 0; i < columns.size(); i++) {
				IntVector currentCols = (IntVector) columns.elementAt(i);
				if (currentCols.size() == 0) {
					return;
				}
				getDefaultVAlignment(table, currentCols, currentCols
						.elementAt(0)
						- col, bHead, false);
				getFieldType(table, currentCols.elementAt(0), col, bHead,
						currentCols, false);
				for (int j = 0; j < currentCols.size(); j++) {
					getFlags(table.getTableColumn(currentCols.elementAt(j)),
							group, col++);
				}
				col += currentCols.size();
			}
		} else {
			int col = iBorderType;
			for (int i = columns.size() - 1; i >= 0; i--) {
				IntVector currentCols = (IntVector) columns.elementAt(i);
				if (currentCols.size() == 0) {
					return;
				}
				getDefaultVAlignment(table, currentCols, col
						- currentCols.elementAt(currentCols.size() - 1), bHead,
						false);
				getFieldType(table, currentCols.elementAt(0), col, bHead,
						currentCols, false);
				for (int j = currentCols.size() - 1; j >= 0; j--) {
					getFlags(table.getTableColumn(currentCols.elementAt(j)),
							group, col--);
				}
				col -= currentCols.size();
			}
		}
		// The group-name row location is refreshed once, after all column blocks have moved.
		getGroupNameRowLocation(table, null);

	}

	/**
	 * 把选中的列分组
	 * 
	 * @param selectedCols
	 *            int[]
	 * @return Vector
	 */
	private Vector getDefaultHAlignment(JetRptNewTable table, int[] selectedCols) {
		// The remaining indices are gathered from the first one upward, then from just below it
		// downward. For example, {3, 1, 4} yields {3, 4, 1}.
		IntVector sel = new IntVector();
		for (int i = 0; i < selectedCols.length; i++) {
			sel.addElement(selectedCols[i]);
		}
		Vector rt = new Vector();
		int size = table.getColumNum() - 1;
		while (sel.size() > 0) {
			IntVector curr = new IntVector();
			int k = sel.elementAt(0);
			for (int i = k; i <= size; i++) {
				if (sel.contains(i)) {
					if (!curr.contains(i)) {
						curr.addElement(i);
					}
					sel.removeElement(i);
				}
			}
			for (int i = k - 1; i >= 0; i--) {
				if (sel.contains(i)) {
					if (!curr.contains(i)) {
						curr.addElement(i);
					}
					sel.removeElement(i);
				}
			}
			rt.add(curr);
		}
		return rt;
	}

	/**
	 * 判断orignRows是否全部包含在crtRows中
	 * 
	 * @param crtRows
	 *            IntVector
	 * @param orignRows
	 *            IntVector
	 * @return boolean
	 */
	private boolean getDefaultRowHeight(IntVector crtRows, IntVector orignRows) {
		// This returns true when every value of orignRows is in crtRows, and also when orignRows
		// is empty.
		for (int i = 0; i < orignRows.size(); i++) {
			if (!crtRows.contains((int) orignRows.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void getDefaultVAlignment(JetRptNewTable table,
			IntVector currentCols, int interval, boolean bHead, boolean bRow) {
		// A zero or negative interval means the block is not moving, so no cell is split.
		if (interval <= 0) {
			return;
		}
		IntVector visibleUnit = new IntVector();
		visibleUnit.addElement(currentCols.elementAt(0));
		if (!visibleUnit.contains(currentCols
				.elementAt(currentCols.size() - 1))) {
			visibleUnit.addElement(currentCols
					.elementAt(currentCols.size() - 1));
		}
		for (int i = 0; i < visibleUnit.size(); i++) {
			int j = visibleUnit.elementAt(i);
			Vector cells;
			if (bRow) {
				cells = table.getRelatedTableCells(table.getTableRowObj(j));
			} else {
				cells = table.getRelatedTableCells(table.getTableColumn(j));
			}
			for (int k = 0; k < cells.size(); k++) {
				getDispName(table, (JetRptTableCell) cells.elementAt(k),
						currentCols, interval, bHead, bRow);
			}
		}

		// 目标位置上的单元格也要拆分
		int crt;
		if (bHead) {
			crt = currentCols.elementAt(0) - interval;
			if (crt < 0) {
				crt = 0;
			}
			// The target is clamped to the first column, and nothing is split there.
			if (crt == 0) {
				return;
			}
		} else {
			crt = currentCols.elementAt(currentCols.size() - 1) + interval;
			int size;
			if (bRow) {
				size = table.getRowNum() - 1;
			} else {
				size = table.getColumNum() - 1;
			}
			if (crt > size) {
				crt = size;
			}
			// Likewise, the target is clamped to the last row or column, and nothing is split
			// there.
			if (crt == size) {
				return;
			}
		}
		Vector cells;
		if (bRow) {
			cells = table.getRelatedTableCells(table.getTableRowObj(crt));
		} else {
			cells = table.getRelatedTableCells(table.getTableColumn(crt));
		}
		for (int i = 0; i < cells.size(); i++) {
			getDisplayInfo(table, (JetRptTableCell) cells.elementAt(i),
					currentCols, interval, bHead, bRow);
		}
	}

	/**
	 * 拆分跨越选中列边界的单元格
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param crtCell
	 *            JetRptTableCell
	 * @param currentCols
	 *            IntVector
	 * @param interval
	 *            int
	 * @param bHead
	 *            boolean
	 * @param bRow
	 *            boolean
	 */
	private void getDispName(JetRptNewTable table, JetRptTableCell crtCell,
			IntVector currentCols, int interval, boolean bHead, boolean bRow) {
		// 只处理宽>=2的
		if (bRow) {
			if (crtCell.getRowNum() <= 1) {
				return;
			}
		} else {
			if (crtCell.getColNum() <= 1) {
				return;
			}
		}
		int beginIndex, endIndex;
		if (bRow) {
			beginIndex = crtCell.getYIndex();
			endIndex = beginIndex + crtCell.getRowNum() - 1;
		} else {
			beginIndex = crtCell.getXIndex();
			endIndex = beginIndex + crtCell.getColNum() - 1;
		}
		IntVector orignCols = new IntVector();
		IntVector vortigeCols = new IntVector();
		if (bHead) {
			// In head mode the interval is negated, so vortigeCols hold the positions shifted left
			// by interval.
			interval = -interval;
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			orignCols.addElement(i);
		}
		for (int i = 0; i < currentCols.size(); i++) {
			vortigeCols.addElement((int) currentCols.elementAt(i) + interval);
		}
		// When every column the cell spans lies inside currentCols, the cell moves whole and needs
		// no split.
		if (getDefaultRowHeight(currentCols, orignCols)) {
			return;
		}
		int beginCol = currentCols.elementAt(0), endCol = currentCols
				.elementAt(currentCols.size() - 1);
		// The cell spans all of currentCols. If it also spans every shifted position, it still
		// needs no split. Otherwise it is cut at beginCol and the right-hand piece is cut again at
		// endCol + 1. For example, a span 1..6 with currentCols 3..4 becomes 1..2, 3..4 and 5..6.
		if (getDefaultRowHeight(orignCols, currentCols)) {
			if (getDefaultRowHeight(orignCols, vortigeCols)) {
				return;
			} else {
				// 假如包含,先分中间的,再分最后的。
				getDisplayInfos(
						table,
						getDisplayInfos(table, crtCell, beginCol, bRow),
						endCol + 1, bRow);
			}
		} else if (beginIndex < beginCol) {
			getDisplayInfos(table, crtCell, endCol + 1, bRow);
		} else {
			getDisplayInfos(table, crtCell, beginCol, bRow);
		}
	}

	/**
	 * 拆分目标位置上跨越边界的单元格
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param crtCell
	 *            JetRptTableCell
	 * @param currentCols
	 *            IntVector
	 * @param interval
	 *            int
	 * @param bHead
	 *            boolean
	 * @param bRow
	 *            boolean
	 */
	private void getDisplayInfo(JetRptNewTable table, JetRptTableCell crtCell,
			IntVector currentCols, int interval, boolean bHead, boolean bRow) {
		// 只处理宽>=2的
		if (bRow) {
			if (crtCell.getRowNum() <= 1) {
				return;
			}
		} else {
			if (crtCell.getColNum() <= 1) {
				return;
			}
		}
		int beginIndex, endIndex;
		if (bRow) {
			beginIndex = crtCell.getYIndex();
			endIndex = beginIndex + crtCell.getRowNum() - 1;
		} else {
			beginIndex = crtCell.getXIndex();
			endIndex = beginIndex + crtCell.getColNum() - 1;
		}
		IntVector orignCols = new IntVector();
		IntVector vortigeCols = new IntVector();
		if (bHead) {
			interval = -interval;
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			orignCols.addElement(i);
		}
		for (int i = 0; i < currentCols.size(); i++) {
			vortigeCols.addElement((int) currentCols.elementAt(i) + interval);
		}
		if (getDefaultRowHeight(currentCols, orignCols)) {
			return;
		}

		int beginCol = currentCols.elementAt(0), endCol = currentCols
				.elementAt(currentCols.size() - 1);
		// The cut sits at the destination edge: before the shifted first column in head mode, and
		// after the shifted last column otherwise (hence + 1 below).
		int index = bHead ? (beginCol + interval) : (endCol + interval);
		if (getDefaultRowHeight(orignCols, currentCols)) {
			if (getDefaultRowHeight(orignCols, vortigeCols)) {
				return;
			} else {
				// 假如包含,先分中间的,再分最后的。
				getDisplayInfos(
						table,
						getDisplayInfos(table, crtCell, beginCol, bRow),
						endCol + 1, bRow);
			}
		} else if (bHead) {
			getDisplayInfos(table, crtCell, index, bRow);
		} else {
			getDisplayInfos(table, crtCell, index + 1, bRow);
		}
	}

	/**
	 * 在单元格cell的index处把cell拆成二个
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param cell
	 *            JetRptTableCell
	 * @param index
	 *            int
	 * @param bRow
	 *            boolean
	 * @return JetRptTableCell
	 */
	private JetRptTableCell getDisplayInfos(JetRptNewTable table,
			JetRptTableCell cell, int index, boolean bRow) {
		if (bRow) {
			if (cell.getRowNum() <= 1) {
				return null;
			}
		} else if (cell.getColNum() <= 1) {
			return null;
		}
		int begin, end;
		if (bRow) {
			begin = cell.getYIndex();
			end = begin + cell.getRowNum();
		} else {
			begin = cell.getXIndex();
			end = begin + cell.getColNum();
		}
		// The split point must fall strictly inside the cell's span, or the cell comes back
		// unchanged. For example, a cell at x 2 with colNum 3 has begin 2 and end 5, so index 2 or
		// 5 leaves it as it is. Index 4 shrinks it to width 2 and adds a new cell at 4 with width
		// 1.
		if (index <= begin || index >= end) {
			return cell;
		}
		Tabular tabular = table.getTabular();
		int tabularCellId = cell.getId();
		// The tabular model is split along rows (2, 1) or along columns (1, 2) to match bRow, and
		// newids[0] becomes the id of the new second piece.
		int[] newids = bRow ? tabular.split(tabularCellId, 2, 1) : tabular.split(tabularCellId, 1, 2);
		JetContainable parent;
		if (bRow) {
			parent = table.getTableRowObj(index);
		} else {
			parent = cell.getParent();
		}
		// The new piece is inserted directly after the original in the parent's list, so sibling
		// order follows position.
		int currentIndex = _access$1702((JetRptTableRowObject) parent).indexOf(cell) + 1;
		if (bRow) {
			cell.setRowNum(index - begin);
		} else {
			cell.setColNum(index - begin);
		}
		int n = end - index;
		JetRptTableCell newCell;
		if (bRow) {
			newCell = new JetRptTableCell(cell.getXIndex(), index, cell
					.getColNum(), n);
		} else {
			newCell = new JetRptTableCell(index, cell.getYIndex(), n, cell
					.getRowNum());
		}
		newCell.setEditable();
		newCell.setId(newids[0]);
		basicComponentLogic.add(parent, newCell, currentIndex);
		// Grid cells are rebuilt for both pieces only after the original has been resized and the
		// new cell added, so each maps to its current span.
		getDisplayName(table, cell);
		getDisplayName(table, newCell);
		getGroupType(table, cell, false);
		getIExpression(table, cell, false);
		getGroupType(table, newCell, false);
		getIExpression(table, newCell, false);
		// The new piece gets its options here, and below it gets the table's style list, which the
		// original already carries.
		getAdvOption(newCell);

		ObjectLogicFactory.getViewLogic().applyStyle(newCell,
				table.styleList.get(), true);
		return newCell;
	}

	/**
	 * 按单元格当前位置重建其对应的GridCell
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param cell
	 *            JetRptTableCell
	 */
	private void getDisplayName(JetRptNewTable table, JetRptTableCell cell) {
		// Existing grid cells are cleared first, so none from the cell's former span remain.
		TabularCell tabularCell = table.getTabular().getTabularCell(
				cell.getId());
		GridCell[] gridCellArray = tabularCell.getGridCellArray();
		for (int i = 0; i < gridCellArray.length; ++i) {
			tabularCell.removeGridCell(gridCellArray[i]);
		}
		Vector gridCells = table.getGridCells(cell);
		for (int i = 0; i < gridCells.size(); ++i) {
			tabularCell.addGridCell((GridCell) gridCells.elementAt(i));
		}
	}

	private void getElementType(JetRptNewTable table, JetContainable parent,
			Vector rows) {
		if (parent == null) {
			return;
		}

		Vector children = parent.getChildren();
		Vector[] v = getFieldName1(rows);
		getFieldName2(table, parent, v[0], v[1]);
		int crtHeaderRow = 0, crtChildrenSize = children.size();

		// Rows are walked from last to first. Headers are inserted at 0 and footers at a fixed
		// slot, so the original order is kept.
		for (int i = rows.size() - 1; i >= 0; i--) {
			JetRptObject obj = (JetRptObject) rows.elementAt(i);
			if (obj instanceof JetRptTableGroupHeader) {
				getFirstVisibleRow((JetRptTableRowObject) obj, parent,
						crtHeaderRow, true);
				// Each header inserted at the top moves the footer insertion slot down by one.
				crtChildrenSize++;
			} else if (obj instanceof JetRptTableGroupFooter) {
				getFirstVisibleRow((JetRptTableRowObject) obj, parent,
						crtChildrenSize, true);
			} else if (!(obj instanceof JetRptTableDetail)
					&& !(obj instanceof JetRptTableGroup)) {
				// Rows that are neither header, footer, detail nor group are detached and appended
				// to the end of the parent.
				basicComponentLogic.add(parent, basicComponentLogic.remove(obj));
			}
		}

		getGroupNameRowLocation(table, null);
	}

	/**
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param columns
	 *            Vector
	 * @param orignRowObjs
	 *            Vector
	 */
	private void getFieldName(JetRptNewTable table, Vector columns,
			Vector orignRowObjs) {
		// columns and orignRowObjs are paired by position and must be the same length and
		// non-empty.
		if (columns.size() == 0 || columns.size() != orignRowObjs.size()) {
			return;
		}

		Vector headers = new Vector();
		Vector footers = new Vector();
		for (int i = 0; i < orignRowObjs.size(); i++) {
			Vector[] v = getFieldName1((Vector) orignRowObjs.elementAt(i));
			headers.addAll(v[0]);
			// Footers are prepended, so those of later columns come before those of earlier ones,
			// mirroring the header order.
			footers.addAll(0, v[1]);
		}
		getFieldName2(table, (JetContainable) columns.elementAt(0), headers,
				footers);
		for (int i = 0; i < columns.size(); i++) {
			JetContainable crtColumn = (JetContainable) columns.elementAt(i);
			Vector crtRows = (Vector) orignRowObjs.elementAt(i);
			Vector children = crtColumn.getChildren();

			int crtHeaderRow = 0, crtChildrenSize = children.size();

			for (int j = crtRows.size() - 1; j >= 0; j--) {
				JetRptObject obj = (JetRptObject) crtRows.elementAt(j);
				if (obj instanceof JetRptTableGroupHeader) {
					getFirstVisibleRow((JetRptTableRowObject) obj, crtColumn,
							crtHeaderRow, true);
					crtChildrenSize++;
				} else if (obj instanceof JetRptTableGroupFooter) {
					getFirstVisibleRow((JetRptTableRowObject) obj, crtColumn,
							crtChildrenSize, true);
				} else if (!(obj instanceof JetRptTableDetail)
						&& !(obj instanceof JetRptTableGroup)) {
					basicComponentLogic.add(crtColumn, basicComponentLogic
							.remove(obj));
				}
			}
		}
		getGroupNameRowLocation(table, null);
	}

	private Vector[] getFieldName1(Vector rows) {
		Vector headers = new Vector();
		Vector footers = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			Object obj = rows.elementAt(i);
			if (obj instanceof JetRptTableGroupHeader) {
				headers.add((JetRptTableGroupHeader) obj);
			} else if (obj instanceof JetRptTableGroupFooter) {
				footers.add((JetRptTableGroupFooter) obj);
			}
		}
		return new Vector[] { headers, footers };
	}

}
