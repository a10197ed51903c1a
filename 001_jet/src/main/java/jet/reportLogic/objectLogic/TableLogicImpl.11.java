package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{

	/**
	 * Returns every cell whose row span covers this row. Example: a cell at y 2 with rowNum 3
	 * covers rows 2, 3 and 4. Inline rows give an empty vector.
	 */
	private Vector getGroupNameLocation(JetRptTableRowObject row) {
		JetRptNewTable table = getTable(row);
		if (row.isInline())
			return new Vector();

		Vector result = new Vector();
		int rowY = table.getRowIndex(row);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			int y = cell.getYIndex();
			int row_num = cell.getRowNum();
			if (rowY >= y && rowY < y + row_num)
				result.add(cell);
		}
		return result;
	}

	private void getGroupNameRowLocation(JetRptNewTable table, IntKeyHashtable contents) {
		getGroupPanels(table, contents, null);
	}

	/**
	 * Rebuilds the table's cells from the row groups of the Tabular. Known cells are reused, then
	 * existingCells is tried, and only after that are new cells created. Cells whose id appears in
	 * no group are removed at the end.
	 */
	private void getGroupPanels(JetRptNewTable table, IntKeyHashtable contents, IntKeyHashtable existingCells) {
		if (table.getTabular() == null) {
			return;
		}
		Tabular tabular = table.getTabular();

		ArrayList tableList = tabular.getRowGroup();
		IntVector usedID = new IntVector();
		for (int ii = 0; ii < tableList.size(); ii++) {

			IntVector cellList = (IntVector) tableList.get(ii);
			Hashtable rows = new Hashtable(); //处理在cell中子元素的顺序问题


			for (int i = 0; i < cellList.size(); i++) {
				int id = cellList.elementAt(i);
				usedID.addElement(id);
				int x = tabular.getMinX(id);
				int y = tabular.getMinY(id);
				int width = tabular.getGridWidth(id);
				int height = tabular.getGridHeight(id);

				JetRptTableCell cell = table.getTableCell(id);
				boolean get = false;
				if (cell == null && existingCells != null) {
					cell = (JetRptTableCell)existingCells.get(id);
					get = true;
				}

				if (cell == null) {
					JetRptTableRowObject row = table.getTableRowObj(y);

					int index = 0;
					// The next insertion index for this row starts at 0 and grows by one per cell
					// placed, so cells follow the group order within each row.
					Integer obj = (Integer) rows.get(row);
					if (obj != null)
						index = obj.intValue();

					cell = new JetRptTableCell(x, y, width, height);
					cell.setEditable();
					cell.setId(id);
					basicComponentLogic.add((JetContainable) row, cell, index);

					rows.put(row, new Integer(++index));
					getAdvOption(cell);
				}
				else {
					JetRptObject row = null;
					// A cell taken from existingCells goes under the row at its new y, not under
					// its current parent.
					if (get)
						row = table.getTableRowObj(y);
					else
						row = (JetRptObject) cell.getParent();
					int index = 0;
					Integer obj = (Integer) rows.get(row);
					if (obj != null)
						index = obj.intValue();

					// Removing and re-adding also places an already attached cell at the position
					// the group order gives.
					basicComponentLogic.add((JetContainable) row, basicComponentLogic.remove(cell), index);
					rows.put(row, new Integer(++index));

					cell.setXIndex(x);
					cell.setYIndex(y);
					cell.setRowNum(height);
					cell.setColNum(width);

					//重新进行排序
					if (contents != null) {
						Vector cellContent = (Vector) contents.get(id);
						if (cellContent != null) {
							Vector cellChild = cell.getChildren();
							for (int j = 0; j < cellContent.size(); j++) {
								JetRptObject obj1 = (JetRptObject) cellContent.elementAt(j);
								// Children already in the cell are skipped, so none is added
								// twice.
								if (!cellChild.contains(obj1)) {
									basicComponentLogic.add(cell, basicComponentLogic.remove(obj1), -1, false);
									// An added template wider than the cell is clipped. Horizontal
									// tables clip it to the cell height, the others to the cell
									// width.
									if (obj1 instanceof JRObjectTemplate) {
										if (table.horizontal.get()) {
											if (((JRObjectTemplate) obj1).width.getUnit() > cell.height.getUnit())
												setProperty(((JRObjectTemplate) obj1).width,
															String.valueOf(cell.height.getUnit()), true);
										}
										else {
											if (((JRObjectTemplate) obj1).width.getUnit() > cell.width.getUnit())
												setProperty(((JRObjectTemplate) obj1).width,
															String.valueOf(cell.width.getUnit()), true);
										}

									}
								}
							}
						}
					}
				}
				// Sizes are recomputed without rescaling the children.
				getGroupType(table, cell, false);
				getIExpression(table, cell, false);
			}

		}
		//把剩余的cell全部删除
		Vector cells = table.getTableCells().elements();
		for (int i = cells.size() - 1; i > -1; i--) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			if (!usedID.contains(cell.getId())) {
				basicComponentLogic.remove(cell);
			}
		}

	}

	/**
	 * Sets the cell width to the sum of the columns it spans. When horztal is true, the children
	 * are also rescaled by the ratio of new to old width. Example: spanned columns of 50 and 70
	 * give 120; with an old width of 60 the rate is 2.0.
	 */
	private void getGroupType(JetRptNewTable table, JetRptTableCell cell, boolean horztal) {
		int x = cell.getXIndex();
		int width = cell.getColNum();
		int newWidth = 0;
		for (int j = 0; j < width; j++) {
			newWidth += table.getColumWidth(j + x).getUnit();
		}

		int oldWidth = cell.width.getUnit();
		setProperty(cell.width, String.valueOf(newWidth), true);
		if (horztal) {
			float rate = 1F;
			// The float cast avoids integer division. An old width of 0 keeps the rate at 1.
			if (oldWidth != 0)
				rate = (float) this.getInLineHeaders(newWidth, cell) / getInLineHeaders(oldWidth, cell);
			if (table.horizontal.get())
				getHeaders(cell, rate);
			else
				getHeaderInfo(cell, rate);

		}
	}

	/**
	 * Only fields, whether placed directly in the cell or inside paragraphs, are rescaled. Other
	 * children keep their geometry.
	 */
	private void getHeaderInfo(JetRptTableCell cell, float rate) {
		Vector children = cell.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptParagraph) {
				Vector paraChildren = _access$002((JetRptParagraph) obj);
				for (int j = 0; j < paraChildren.size(); j++) {
					if (paraChildren.elementAt(j) instanceof JetRptField)
						getHeaderInfos(cell, ((JetRptField) paraChildren.elementAt(j)), rate);
				}
			}
			else if (obj instanceof JetRptField)
				getHeaderInfos(cell, ((JetRptField) obj), rate);
		}
	}

	/**
	 * Scales x and width and truncates to int. Example: rate 1.5 turns x 15 into 22. A width of 0
	 * or less is set to the full cell width instead.
	 */
	private void getHeaderInfos(JetRptTableCell cell, JRObjectTemplate obj, float rate) {
		setProperty(obj.x, String.valueOf((int) (rate * obj.x.getUnit())), true);
		if (obj.width.getUnit() <= 0)
			setProperty(obj.width, String.valueOf(cell.width.getUnit()), true);
		else
			setProperty(obj.width, String.valueOf((int) (rate * obj.width.getUnit())), true);
	}

	private void getHeaders(JetRptTableCell cell, float rate) {
		Vector children = cell.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptParagraph) {
				Vector paraChildren = _access$002((JetRptParagraph) obj);
				for (int j = 0; j < paraChildren.size(); j++) {
					if (paraChildren.elementAt(j) instanceof JetRptField) {
						getHeight(cell, ((JetRptField) paraChildren.elementAt(j)), rate);
					}
				}
			}
			else if (obj instanceof JetRptField) {
				getHeight(cell, ((JetRptField) obj), rate);

			}
		}
	}

	/**
	 * Same as getHeaderInfos, applied to y and height.
	 */
	private void getHeight(JetRptTableCell cell, JRObjectTemplate obj, float rate) {
		setProperty(obj.y, String.valueOf((int) (rate * obj.y.getUnit())), true);
		if (obj.height.getUnit() <= 0)
			setProperty(obj.height, String.valueOf(cell.height.getUnit()), true);
		else
			setProperty(obj.height, String.valueOf((int) (rate * obj.height.getUnit())), true);

	}

	/**
	 * Sets the cell height to the sum of the rows it spans. When vertical is true, children are
	 * rescaled by the new to old height ratio, and the two helpers are used the opposite way round
	 * from getGroupType.
	 */
	private void getIExpression(JetRptNewTable table, JetRptTableCell cell, boolean vertical) {
		int y = cell.getYIndex();
		int height = cell.getRowNum();
		int newHeight = 0;
		for (int j = 0; j < height; j++) {
			newHeight += table.getRowHeight(j + y).getUnit();
		}
		int oldHeight = cell.height.getUnit();
		setProperty(cell.height, String.valueOf(newHeight), true);
		if (vertical) {
			float rate = 1F;
			if (oldHeight != 0)
				rate = (float) this.getId(newHeight, cell) / getId(oldHeight, cell);

			if (table.horizontal.get())
				getHeaderInfo(cell, rate);
			else
				getHeaders(cell, rate);
		}

	}

	// Size used for the height scaling rate; currently the value itself.
	private int getId(int oldHeight, JetRptTableCell cell) {
		return oldHeight;
	}

	// Size used for the width scaling rate; currently the value itself.
	private int getInLineHeaders(int oldHeight, JetRptTableCell cell) {
		return oldHeight;
	}

	/**
	 * @param table	table whose column will be moved.
	 * @param src	This column to be moved.
	 * @param offset	How many columns to be moved.
	 * @param moveToLeft	move to-left or to-right
	 *
	 * @return the table object
	 */
	@Override
	public JetRptNewTable moveColumn(JetRptNewTable table, int src, int offset, boolean moveToLeft) {
		JetRptObject srcColumnObj = table.getColumn(src);
		if (srcColumnObj == null)
		{
			JRLog.trace(6, "moveColumn...Wrong Coloumn Index" + src);
			return table;

		}
		if (!(srcColumnObj instanceof jet.report.table.JetRptTableColumn)) {
			JRLog.trace(6, "moveColumn...Not a TableColumn");
			return table;

		}

		jet.report.table.JetRptTableColumn column = (jet.report.table.JetRptTableColumn) srcColumnObj;
		JetRptTableGrid tableGrid = table.getTableGrid();
		final int srcIndex = table.getColumnIndex(column);
		final int count = table.getColumNum();

		// Moving left turns the offset negative. Example: src 3 moved 2 to the left gives dstIndex
		// 1.
		int direction = 1;
		if (moveToLeft) {
			direction = -1;
			offset = direction * offset;
		}
		final int firstValidIndex;
		final int lastValidIndex;
		final int tableColumnNum = tableGrid.getTableColumnNum();
		if (tableColumnNum > 0) {
			firstValidIndex = table.getColumnIndex(tableGrid.getTableColumn(0));
			lastValidIndex = table.getColumnIndex(tableGrid.getTableColumn(tableColumnNum - 1));
		}
		else {
			firstValidIndex = -1;
			lastValidIndex = -1;
		}
		final int dstIndex = srcIndex + offset;
		// The destination must lie between the grid's first and last table column. Otherwise the
		// table is returned unchanged.
		if (dstIndex < firstValidIndex || dstIndex > lastValidIndex) {
			//invalid offset
			return table;
		}
		JetRptObject movePositionColumnObj = table.getColumn(dstIndex);
		JetRptTableColGroup colGroup = tableGrid.getTableColGroup();
		if (column.equals(movePositionColumnObj)) {
			return table;
		}
		int movePosition = table.getColumnIndex(movePositionColumnObj);

		Vector groupChildren = this.getGroupLevel(column);
		// Left: dst, Right: dst+1
		int Indent = -1;
		if (moveToLeft) {
			Indent = movePosition;
		}
		else {
			Indent = movePosition + 1;

		}

		// There is no column after the last one, so the destination column is used instead.
		if (Indent == count) {
			getTableCells(movePositionColumnObj);
		}
		else {
			JetRptObject movePositionIndentObj = table.getColumn(Indent);
			getTableCells(movePositionIndentObj);
		}

		// The source column must hold at least one cell, because element 0 is read without a
		// check.
		JetRptTableCell firstChildObj = (JetRptTableCell) groupChildren.elementAt(0);
		Vector IndentWidth = getIndentSize(table, firstChildObj);
		Vector IndentPosition = getIndentX(table, firstChildObj, src, dstIndex);

		//Verify Children's Information

		if (!getIndexInChildren(IndentWidth, IndentPosition))
			return table;

		// Nothing is changed before the checks above pass, so a refused move leaves the table as
		// it was.
		exp1(table, src, movePosition);

		basicComponentLogic.add(colGroup, basicComponentLogic.remove(column), movePosition, false);

		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector copyGroup = new IntVector();
			IntVector moveGroup = new IntVector();
			for (int i = 0; i < IndentWidth.size(); i++) {
				copyGroup.addElement(((JetRptTableCell) IndentWidth.elementAt(i)).getId());
			}
			for (int i = 0; i < IndentPosition.size(); i++) {
				moveGroup.addElement(((JetRptTableCell) IndentPosition.elementAt(i)).getId());
			}
			// Cells are rebuilt from the updated Tabular with no child reordering.
			tabular.moveColumnGroup(copyGroup, moveGroup);
			getGroupNameRowLocation(table, null);
		}

		return table;
	}

	/**
	 * Collects the cells of each column spanned by childCell that span no more columns than
	 * childCell. Example: xIndex 2 and colNum 2 scan columns 2 and 3.
	 */
	private Vector getIndentSize(JetRptNewTable table, JetRptTableCell childCell) {
		Vector wid = new Vector();
		int width = childCell.getColNum();
		int index = childCell.getXIndex();
		int re = index + childCell.getColNum() - 1;
		for (int i = index; i <= re; i++) {
			Vector cellse = getGroupLevel(table.getTableColumn(i));
			for (int j = 0; j < cellse.size(); j++) {
				Object obj = cellse.elementAt(j);
				if (((JetRptTableCell) obj).getColNum() <= width)
					wid.add(obj);
			}

		}
		return wid;
	}

	/**
	 * Collects the cells lying wholly between the moved block and the destination, each listed
	 * once. Moving left with curent 5 and moved 2 gives start 4; the swap then yields start 2, end
	 * 4. Moving right with curent 1, width 1 and moved 3 scans columns 2..3.
	 */
	private Vector getIndentX(JetRptNewTable table, JetRptTableCell childCell, int curent, int moved) {
		Vector po = new Vector();
		int start = 0;
		int end = 0;
		int width = childCell.getColNum();
		if (curent > moved)
			start = curent - 1;
		else
			start = curent + width;
		if (start > moved) {
			int tem = moved;
			moved = start;
			start = tem;
		}
		end = moved;
		for (int i = start; i <= end; i++) {
			Vector cellse = getGroupLevel(table.getTableColumn(i));
			for (int j = 0; j < cellse.size(); j++) {
				Object obj = cellse.elementAt(j);
				if (!po.contains(obj))
					if (((JetRptTableCell) obj).getXIndex() >= start && ((JetRptTableCell) obj).getXIndex() + ((JetRptTableCell) obj).getColNum() <= end + 1)
						po.addElement(cellse.elementAt(j));
			}

		}
		return po;
	}

	/**
	 * Both cell sets must cover the same number of rows with the same row keys. Within each set,
	 * every row must add up to the same total of spanned columns. If not, the move is refused.
	 */
	private boolean getIndexInChildren(Vector cur, Vector move) {
		IntKeyHashtable curInfo = getInlinePanels(cur);
		IntKeyHashtable moveInfo = getInlinePanels(move);
		if (curInfo.size() != moveInfo.size())
			return false;
		if (!getInspValue(curInfo) || !getInspValue(moveInfo))
			return false;

		IntVector headers = curInfo.keys();
		for (int i = 0; i < headers.size(); i++) {
			if (moveInfo.get(headers.elementAt(i)) == null)
				return false;
		}
		return true;

	}

	/**
	 * Maps each cell's row index to the total colNum of that set's cells in that row. Example: two
	 * cells in row 0 spanning 1 and 2 columns give 0 -> 3.
	 */
	private IntKeyHashtable getInlinePanels(Vector curObj) {
		IntKeyHashtable comparable = new IntKeyHashtable();
		for (int j = 0; j < curObj.size(); j++) {
			JetRptTableCell ch1 = (JetRptTableCell) curObj.elementAt(j);
			int rrow = ch1.getYIndex();
			Integer lowEst = (Integer) comparable.get(rrow);
			if (lowEst == null)
				comparable.put(rrow, new Integer(ch1.getColNum()));
			else {
				int count = lowEst.intValue();
				int s = count + ch1.getColNum();
				comparable.put(rrow, new Integer(s));
			}
		}
		return comparable;
	}

	/**
	 * True when every value in the map is equal; an empty map also gives true.
	 */
	private boolean getInspValue(IntKeyHashtable hash) {
		IntVector curKey = hash.keys();
		int cure = 0;
		for (int i = 0; i < curKey.size(); i++) {
			int col = ( (Integer) hash.get(curKey.elementAt(i))).intValue();
			if (i == 0)
				cure = col;
			if (col != cure)
				return false;
		}
		return true;
	}

	/**
	 * @param table	table whose columns will be exchanged.
	 * @param col1	This column will be exchanged with col2.
	 * @param col2	This column will be exchanged with col1.
	 * @return the table object
	 */
	@Override
	public JetRptNewTable pivotColumn(JetRptNewTable table, int col1, int col2) {
		if (col1 == col2)
			return table;
		JetRptTableGrid tableGrid = table.getTableGrid();

		JetRptObject ccol1 = table.getColumn(col1);
		if (!(ccol1 instanceof JetRptTableColumn))
			return table;

		JetRptTableColumn jc1 = (JetRptTableColumn) ccol1;
		JetRptObject ccol2 = table.getColumn(col2);
		if (!(ccol2 instanceof JetRptTableColumn))
			return table;

		JetRptTableColumn jc2 = (JetRptTableColumn) ccol2;

		Vector groupChildren = this.getGroupLevel(jc1);
		Vector moveToChildren = this.getGroupLevel(jc2);

		// Both columns must hold cells that pass the getJetRptFlyFormulaList check; otherwise
		// nothing is swapped.
		if (groupChildren.size() < 1 || !getJetRptFlyFormulaList(groupChildren, table.getRowNum()))
			return table;
		else if (moveToChildren.size() < 1 || !getJetRptFlyFormulaList(moveToChildren, table.getRowNum()))
			return table;
		int count = col1;
		int newPosition = col2;

		// column following the lower of the two positions

		JetRptObject CopyPanels = null;
		if (col1 > col2)
			CopyPanels = table.getColumn(newPosition + 1);
		else
			CopyPanels = table.getColumn(count + 1);

		JetRptTableColGroup colGroup = tableGrid.getTableColGroup();
		// Both positions are read before either removal. Example: a b jc1 c d jc2 e gives
		// position1 2 and position2 5; removing jc2 and inserting it at 2, then removing jc1 and
		// inserting it at 5, gives a b jc2 c d jc1 e. The reverse case also comes out as a clean
		// swap.
		int position1 = colGroup.getColIndex(jc1);
		int position2 = colGroup.getColIndex(jc2);
		basicComponentLogic.add(colGroup, basicComponentLogic.remove(jc2), position1, false);
		basicComponentLogic.add(colGroup, basicComponentLogic.remove(jc1), position2, false);

		exp2(table, col1, col2);

		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector source = new IntVector();
			IntVector destSource = new IntVector();
			IntVector copy = new IntVector();
			for (int i = 0; i < groupChildren.size(); i++) {
				source.addElement(((JetRptTableCell) groupChildren.elementAt(i)).getId());
			}
			for (int i = 0; i < moveToChildren.size(); i++) {
				destSource.addElement(((JetRptTableCell) moveToChildren.elementAt(i)).getId());
			}
			// CopyPanels was fetched before the swap, so these ids come from the column that
			// followed the lower position before the two columns changed places.
			Vector copyCells = getTableCells(CopyPanels);
			for (int i = 0; i < copyCells.size(); i++) {
				copy.addElement(((JetRptTableCell) copyCells.elementAt(i)).getId());
			}

			// The order of the two group moves depends on which column was further right.
			if (count > newPosition) {
				tabular.moveColumnGroup(destSource, source);
				tabular.moveColumnGroup(source, copy);
			}
			else {
				tabular.moveColumnGroup(source, destSource);
				tabular.moveColumnGroup(destSource, copy);
			}
			getGroupNameRowLocation(table, null);
		}
		return table;

	}

//-------------------------------------------------------------------------------------


	/**
	 * Get the number of columns.
	 * @param table 		The table object.
	 * @return the number of columns.
	 */
	@Override
	public int getColumnNum(JetRptNewTable table) {
		return table.getColumNum();
	}

	/**
	 * Get the number of rows.
	 * @param table 		The table object.
	 * @return the number of rows
	 */
	@Override
	public int getRowNum(JetRptNewTable table) {
		return table.getRowNum();
	}

	/**
	 * Get the width of a column.
	 * @param table		table object
	 * @param columnIndex	column index
	 * @return The width of the specified column.
	 */
	@Override
	public int getColumnWidth(JetRptNewTable table, int columnIndex) {
		return table.getColumWidth(columnIndex).getUnit();
	}

	/**
	 * Set the width of a column.
	 * @param table		table object
	 * @param columnIndex	column index
	 * @param newWidth	New width of the column
	 * @return the table object.
	 */
	@Override
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int newWidth) {
		return setColumnWidth(table, columnIndex, newWidth, false);
	}

	/**
	 * Set the width of a column.
	 * @param table		table object
	 * @param columnIndex	column index
	 * @param newWidth 	New width of the column
	 * @param isLogical	whether the children of the affected cells are rescaled too
	 * @return the table object.
	 */
	@Override
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int newWidth, boolean isLogical) {

		// An unknown column index is logged and the table is returned unchanged. Otherwise each
		// affected cell is resized, children are rescaled only when isLogical is true, and the
		// table width is recomputed.
		JetRptTableColumn tableColumn = table.getTableColumn(columnIndex);
		if (tableColumn == null) {
			JRLog.trace(3, 3215013,
						new Object[] {
						"Set column width: ", " table=" + table.getInstName(),
						" colIndex=" + columnIndex, " width=" + newWidth,
						" include children =" + isLogical});
			return table;
		}

		setProperty(tableColumn.colWidth, String.valueOf(newWidth), true);

		Vector cells = getGroupNameContainer(tableColumn);
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			getGroupType(table, cell, isLogical);
		}
		getInvisible(table, true);
		return table;
	}

	/**
	 * Like setColumnWidth, except that children are always rescaled and the table width is left as
	 * it is.
	 */
	private JetRptNewTable getInstName(JetRptNewTable table, int columnIndex, int newWidth) {
		JetRptTableColumn tableColumn = table.getTableColumn(columnIndex);
		if (tableColumn == null) {
			JRLog.trace(3, 3215013,
						new Object[] {
						"Adjust column width: ", " table=" + table.getInstName(), " colIndex=" + columnIndex, " width=" + newWidth});
			return table;
		}

		setProperty(tableColumn.colWidth, String.valueOf(newWidth), true);

		Vector groupLevel = this.getGroupLevel(tableColumn);
		for (int i = 0; i < groupLevel.size(); i++) {

			JetRptTableCell rptTableCell = (JetRptTableCell) groupLevel.elementAt(i);

			// If a column width changes, inlines and children and column width
			// need to be reset
			getGroupType(table, rptTableCell, true);
		}
		return table;
	}

	/**
	 * Return the table Row height
	 * @param table		table object
	 * @param rowIndex	row index
	 * @return row height
	 */
	@Override
	public int getTableRowHeight(JetRptNewTable table, int rowIndex) {
		// rowIndex must be within the row vector, or elementAt throws.
		final JetRptTableRowObject rowObj = (JetRptTableRowObject) getGridHeight(table).elementAt(rowIndex);
		return rowObj.height.getUnit();
	}

	/**
	 * Table height is the sum of row heights plus two border widths. Horizontal tables use sides 2
	 * and 3, the others 0 and 1. Example: rows of 20 and 30 with borders of 1 give 52.
	 */
	private void getInstNameDirectly(JetRptNewTable table, boolean isLogical) {

		//Get height

		int rowNum = table.getRowNum();
		int height = 0;
		for (int i = 0; i < rowNum; i++) {
			height += table.getRowHeight(i).getUnit();
		}

		if (table.horizontal.booleanValue()) {
			int leftPaddings = this.getTableBorderWidth(table, 2);
			int rightPaddings = this.getTableBorderWidth(table, 3);
			height += leftPaddings + rightPaddings;
		}
		else {
			int tops = this.getTableBorderWidth(table, 0);
			int bottoms = this.getTableBorderWidth(table, 1);
			height += tops + bottoms;
		}

		setProperty(table.height, String.valueOf(height), isLogical);

	}

	/**
	 * Table width is the sum of column widths plus two border widths, using the pairs opposite to
	 * the height calculation. Example: columns of 100 and 50 with borders of 2 give 154.
	 */
	private void getInvisible(JetRptNewTable table, boolean h) {

		//Get the width
		int columnNum = table.getColumNum();
		int width = 0;
		for (int i = 0; i < columnNum; i++) {
			width += table.getColumWidth(i).getUnit();
		}

		if (table.horizontal.booleanValue()) {
			int tops = this.getTableBorderWidth(table, 0);
			int bottoms = this.getTableBorderWidth(table, 1);
			width = width + tops + bottoms;
		}
		else {
			int tops = this.getTableBorderWidth(table, 2);
			int bottoms = this.getTableBorderWidth(table, 3);
			width = width + tops + bottoms;
		}

		setProperty(table.width, String.valueOf(width), h);
	}

}
