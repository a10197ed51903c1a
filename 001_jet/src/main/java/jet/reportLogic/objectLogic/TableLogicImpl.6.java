package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Turns a group header row into a vertical group column. One invisible group column
     * whose body cells are all empty is removed afterwards.
     */
	@Override
	public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable obj, JetRptTableGroupHeader groupHeader){
		JetRptTableGroup gp = groupHeader.getTableGroup();
		Vector cols = obj.getTableGroupColumns(gp);
		int headerSize = obj.getTableHeaders().size();
		int footerSize = obj.getTableFooters().size();
		// Index of the last body row, used as an inclusive bound; this assumes the footers are the
		// bottom rows. For example, 10 rows with 2 footers gives 7, so rows 8 and 9 are not
		// checked.
		int bodySize = obj.getRowNum() - footerSize - 1;
		Vector removeColIndexs = new Vector();
		for (int i=0; i<cols.size(); i++) {
			JetRptTableGroupColumn col = ((JetRptTableGroupColumn)(cols.elementAt(i)));
			if (col.isInvisible()) {
				Vector cells = obj.getRelatedTableCells(col);
				int j=0;
				for (; j<cells.size(); j++) {
					JetRptTableCell cell = (JetRptTableCell)(cells.elementAt(j));
					if ((cell.getYIndex() >= headerSize) &&
						(cell.getYIndex() <= bodySize) &&
						(getObjectTemplate(cell).size() > 0)) {	
						break;
					}
				}
				// The inner loop breaks on the first non-empty body cell, so reaching the end
				// means none was found. A column with no related cells also counts as empty.
				if (j == cells.size()) {
					// all body cells on the column are empty
					removeColIndexs.add(Integer.valueOf(obj.getColumnIndex(col)));
					break; //only one can be cut
				}
			}
		}
		// The new group column goes right after the group's last column. The group must already
		// have at least one group column, or elementAt(-1) throws.
		int grpColRIndex = obj.getColumnIndex((JetRptTableColumn)cols.elementAt(cols.size() - 1));
		JetRptTableGroupColumn gpCol = elements
				(obj, groupHeader, grpColRIndex + 1);
		// The removed column's index was taken before the insertion. It stays valid because the
		// new column is inserted to the right of every column in cols.
		if (removeColIndexs.size()>0) {
			removeColumn(obj, (Integer)removeColIndexs.get(0));
		} 
		return gpCol;
	}

	private JetRptTableGroupColumn elements(JetRptNewTable obj, JetRptTableGroupHeader groupHeader, int colIndex) {
		int nowRIndex = obj.getRowIndex(groupHeader);
		// _access$1702 yields the header's cells; their children are collected here so they can be
		// moved into the new column.
		Vector nowCells = _access$1702(groupHeader);
		Vector gpNameExps = new Vector();
		Hashtable advProps = new Hashtable();
		for (int i=0; i<nowCells.size(); i++) {
			gpNameExps.addAll(((JetRptTableCell)nowCells.elementAt(i)).getChildren());
			if (i == 0) {
				advProps = ((JetRptTableCell)nowCells.elementAt(i)).getProperties();
				advProps.remove(PropertyNameConstant.getNameByID(1823));
				advProps.remove(PropertyNameConstant.getNameByID(912));
			}
		}
		JetRptTableGroup gp = (JetRptTableGroup)groupHeader.getParent();
		
		// Cells that span column colIndex without starting there are split at it first, so the new
		// column is inserted on a clean cell boundary.
		equalsIgnoreCase(obj, colIndex, false);
		JetRptTableGroupColumn gpCol = (JetRptTableGroupColumn)getRightBorder(obj, gp, colIndex);

		Vector headers = gp.getHeaders();
		equals(obj, gp, nowRIndex, gpCol);
		applyStyle(obj, obj.getTableCells(gpCol));
		
		// With a single header the row is kept but emptied and made invisible; otherwise the
		// header row is removed from the table.
		if (headers.size() == 1) {
			for (int i=0; i<gpNameExps.size(); i++) {
				basicComponentLogic.remove((JetObject)gpNameExps.elementAt(i));
			}
			setProperty(groupHeader.invisible, "true",
					true);
		} else {
			// remove this group header row
			removeRow(obj, nowRIndex);
		}
		return gpCol;
	}
	
	/**
	 * Merges the cells of the column from the given row down to the last row of the
	 * group's region.
	 */
	private int equals(JetRptNewTable obj, JetRptTableGroup nowGp, int toRow, JetRptTableColumn gpCol) {
		// The merge runs from toRow down to the last row of the group's region. The detail row
		// bounds it when the data parent is a detail; the grid's last row (or the last header)
		// bounds it for a group; otherwise it stops at the row before the first footer, or at the
		// last header.
		JetRptObject parent = getDataResourceType(nowGp);
		int fromRow = toRow;
		int rowIndex = toRow;
		Vector headers = nowGp.getHeaders();
		if (parent instanceof JetRptTableDetail) {
			rowIndex = obj.getRowIndex((JetRptTableDetail)parent);
		} else if (parent instanceof JetRptTableGroup) {
			Vector grid = getGridWidth(parent, false);
			if (grid.size() > 0) {
				rowIndex = obj.getRowIndex((JetRptTableRowObject)grid.elementAt(grid.size() - 1));
			} else {
				rowIndex = obj.getRowIndex(
						(JetRptTableRowObject)headers.elementAt(headers.size() - 1));
			}
		} else {
			Vector footers = nowGp.getFooters();
			if (footers.size() > 0) {
				rowIndex = obj.getRowIndex(
					(JetRptTableRowObject)footers.elementAt(0))-1;
			} else {
				rowIndex = obj.getRowIndex((JetRptTableRowObject)headers.elementAt(headers.size() - 1));
			}
		}
		Vector mergeCells = new Vector();
		Vector tableCells = obj.getTableCells(gpCol);
		for (int i = 0; i < tableCells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell)
							   tableCells.elementAt(i);
			// yIndex + rowNum is one past the cell's last row, so a cell ending on row fromRow - 1
			// also passes this test. For example, a cell at row 3 spanning 2 rows gives 5 and
			// passes for fromRow 5. Such cells take the split branch below.
			if (cell.getYIndex() + cell.getRowNum() >= fromRow && 
			cell.getYIndex() <= rowIndex) {
				if (cell.getYIndex() < fromRow) {
				// cell starts above fromRow, split it there
				JetRptTableCell cell1 = getDisplayInfos(obj, cell, fromRow, true);
				if (cell1 != null) {
					if (cell1.getYIndex() + cell1.getRowNum() > rowIndex) {
						// split the lower part again at rowIndex
						getDisplayInfos(obj, cell1, rowIndex, true);
					}
					mergeCells.add(cell1);
				}
				
				} else if (cell.getYIndex() + cell.getRowNum() - 1 > rowIndex) {
					// cell reaches below rowIndex, split it there
					getDisplayInfos(obj, cell, rowIndex, true);
					mergeCells.add(cell);
				} else {
					// cell lies within the range
					mergeCells.add(cell);
				}
			}
		}
		return merge(mergeCells);
	}

	/**
	 * Splits at nowIdx every cell related to row or column nowIdx that does not start there.
	 */
	private void equalsIgnoreCase(JetRptNewTable obj, int nowIdx, boolean isRow) {
		if (isRow) {
			JetRptTableRowObject relatedCol = obj.getTableRowObj(nowIdx);
			Vector cells = obj.getRelatedTableCells(relatedCol);
			for (int i = 0; i < cells.size(); i++) {
				JetRptTableCell cell = (JetRptTableCell)
								   cells.elementAt(i);
				if (cell.getYIndex() != nowIdx)
					getDisplayInfos(obj, cell, nowIdx, isRow);
			}
		} else {
			JetRptTableColumn relatedCol = obj.getTableColumn(nowIdx);
			Vector cells = obj.getRelatedTableCells(relatedCol);
			for (int i = 0; i < cells.size(); i++) {
				JetRptTableCell cell = (JetRptTableCell)
								   cells.elementAt(i);
				if (cell.getXIndex() != nowIdx)
					getDisplayInfos(obj, cell, nowIdx, isRow);
			}
		}
	}
    
	@Override
	public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable obj, JetRptTableRowObject gh) {
		if (gh == null) {
            return gh;
        }
		
		// An inline panel is turned back into a normal row. Its reference column is removed, and
		// inline panels referencing later columns move one column left.
		if (gh.isInline()) {
			Vector nowCells = _access$1702(gh);
			Vector gpNameExps = new Vector();
			Hashtable advProps = new Hashtable();
			for (int i=0; i<nowCells.size(); i++) {
				gpNameExps.addAll(((JetRptTableCell)nowCells.elementAt(i)).getChildren());
				if (i == 0) {
					advProps = doseCreateWithGroupName((JetRptTableCell)nowCells.elementAt(i));
				}
			}
			removeColumn(obj, gh.getRefXIndex());
			error(obj, gh.getRefXIndex() + 1, obj.getColumNum() - 1, -1);
			// refXIndex is read by the removal and the shift above, so it must be reset only after
			// both.
			gh.setInline(false);
			gh.setRefXIndex(-1);
    		int groupFieldRow = obj.getRowIndex(gh);
    		Tabular tabular = obj.getTabular();
    		if (tabular != null) {
    			getBindDataContainer(tabular, groupFieldRow, true);
    			getGroupNameRowLocation(obj, null);
    		}
    		JetRptTableCell tableCell = obj.getTableCell(merge(_access$1702(gh)));
    		if (tableCell != null) {
    			for (int i=0; i<gpNameExps.size(); i++) {
    				basicComponentLogic.add(tableCell, (JetObject)gpNameExps.elementAt(i));
    			}
    			convertGCToDC(gpNameExps, false);
    			getParagraphLogic(tableCell, advProps);
    		}
			
			_access$1202(obj, getGroupName(obj, obj.getRowIndex(gh)));
			
		} else {
			int nowRIndex = obj.getRowIndex(gh);
			// byGpId is taken from the cells before their children are collected and the panel
			// state changes.
			int byGpId = deleteParagraphReplaceElement(_access$1702(gh));
			Vector nowCells = _access$1702(gh);
			Vector gpNameExps = new Vector();
			Hashtable advProps = new Hashtable();
			for (int i=0; i<nowCells.size(); i++) {
				gpNameExps.addAll(((JetRptTableCell)nowCells.elementAt(i)).getChildren());
				if (i == 0) {
					advProps = ((JetRptTableCell)nowCells.elementAt(i)).getProperties();
					advProps.remove(PropertyNameConstant.getNameByID(1823));
					advProps.remove(PropertyNameConstant.getNameByID(912));
				}
			}
			// The inline panel is forced visible: not suppressed, not hidden, shown even without
			// records, and exported to DHTML.
			gh.setInline(true);
			setProperty(
					gh.suppressed, "false", true);
			setProperty(
					gh.invisible, "false", true);
			setProperty(
					gh.suppressedIfNoRecords, "false", true);
			setProperty(
					gh.exportToDHTML, "true", true);
			getGroupFieldInfo(obj, nowRIndex);
			getGroupNameRowLocation(obj, null);
			deleteGridColumn(obj, gh, byGpId);

			JetRptTableCell tableCell = null;
			Vector cells = _access$1702(gh);
			if (cells.size() > 0)
				tableCell = (JetRptTableCell) cells.elementAt(0);
			if (tableCell != null) {
				for (int i=0; i<gpNameExps.size(); i++) {
					basicComponentLogic.add(tableCell, (JetObject)gpNameExps.elementAt(i));
				}
				convertGCToDC(gpNameExps, true);
				getParagraphLogic(tableCell, advProps);
			}
		}

		getInstNameDirectly(obj, true);

		getInvisible(obj, true);

		return gh;
	}
    
	@Override
	public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject gh) {
        JetRptNewTable obj = getTable(gh);
		
		if (!gh.isInline()) {
			return getGroupByFld(obj, gh);
		} else {
			// Inline rows are expected to be group headers; the cast throws otherwise.
			JetRptTableGroupHeader ghRow = (JetRptTableGroupHeader)
					basicComponentLogic.remove(gh);
			removeColumn(obj, gh.getRefXIndex());
			error(obj, gh.getRefXIndex() + 1, obj.getColumNum() - 1, -1);
			return ghRow;
		}
	}
	
	/**
	 * Adds step to refXIndex of every inline panel whose reference column lies in [startColIdx,
	 * endColIdx], both ends inclusive.
	 */
	private void error(JetRptNewTable obj, int startColIdx, int endColIdx, int step) {
		Vector inlineExps = obj.getInlinePanels();
		for (int j = 0; j < inlineExps.size(); j++)
		{
			JetRptTableGroupHeader addRow = (JetRptTableGroupHeader)
								inlineExps.elementAt(j);
			int subExpIndx = addRow.getRefXIndex();
			if (subExpIndx >= startColIdx &&
				subExpIndx <= endColIdx) {
				// shift the inline panels whose reference column lies in the range
				addRow.setRefXIndex(subExpIndx + step);
			}
		}
	}
	
	private void exp1(JetRptNewTable obj, int fromIdx, int toIdx) {
    	if (fromIdx < toIdx) {
    		error(obj, fromIdx + 1, toIdx, -1);
    	} else if (fromIdx > toIdx) {
    		error(obj, toIdx, fromIdx - 1, 1);    		
    	}
		error(obj, fromIdx, fromIdx, toIdx - fromIdx);	
    }

	private void exp2(JetRptNewTable obj, int fromIdx, int toIdx) {
		if (fromIdx < toIdx || fromIdx > toIdx) {
			error(obj, fromIdx, fromIdx, toIdx - fromIdx);
			error(obj, toIdx, toIdx, fromIdx - toIdx);
		}
	}
    
    private JetRptTableColumn exportToDHTML(JetRptNewTable obj, int areaId, boolean before, int width) {    	
		int oldIdx =- 1;
    	// -1 appends after the last column. For example, 4 columns gives insertion index 4.
    	if (areaId == -1) {
    		int colcount = obj.getColumNum() - 1;
    		before = false;
    		areaId = colcount + 1;
    	} else if (before) {
    		areaId = areaId;
    	} else {
    		areaId = areaId + 1;
    	}
		
		JetRptTableColumn objCol = (new JetRptTableGroupColumn());
		objCol.setEditable();
		setProperty(
			objCol.colWidth, String.valueOf(width), false);
		JetRptTableColumn rptCol = (JetRptTableColumn) basicComponentLogic.add(obj.getTableGrid()
			.getTableColGroup(), objCol, areaId);
		
		return rptCol;
    }

	@Override
	public JetRptTableColumn insertColumn(JetRptNewTable obj, int areaId, boolean before, int width, int datasourceType, Object refObj, boolean refresh) {
		// Only group columns are validated. refObj must be a group, and the target index is kept
		// between the parent group's last column and the closest group's first column.
		if (datasourceType == 0) {
    	
			if (!(refObj instanceof JetRptTableGroup)) {
				if (JRLog.isTrace(6)) {
		    		JRLog.trace(6, "insertColumn(...), wrong parameters.");
		    	}
				return null;
			} 
			
			JetRptTableGroup oldGp = (JetRptTableGroup)refObj;
			JetRptObject oldParent = (JetRptObject) oldGp.getParent();
			JetRptTableGroup closestGroup = deleteGridRow(oldGp);
			
			int max = obj.getColumNum();
			int min = 0;
			if (oldParent instanceof JetRptTableGroup) {
				Vector cols = obj.getTableGroupColumns((JetRptTableGroup)oldParent);
				if (cols.size() > 0) {
					min = obj.getColumnIndex((JetRptObject)cols.elementAt(cols.size() - 1)) + 1;
				}
			}
			if (closestGroup != null) {
				Vector cols = obj.getTableGroupColumns(closestGroup);
				if (cols.size() > 0) {
					min = obj.getColumnIndex((JetRptObject)cols.elementAt(0));
				}
			}
			// Out-of-range requests fall back to the column count.
			if (areaId < min || areaId > max) {
				areaId = max;
			}  
			
		} 
		
		return fieldType(obj, areaId, before, width, datasourceType, refObj, refresh, true);
	}
	
	private JetRptTableColumn fieldType(JetRptNewTable obj, int areaId, boolean before, int width, int datasourceType, Object refObj, boolean refresh, boolean updateLevel) {
		JetRptTableColumn rptCol = func(obj, areaId, before, width, datasourceType, refObj, -1, refresh, false);
		
		if (updateLevel)
			getInvisible(obj, true);
		
		return rptCol;
	}
	
	private JetRptTableGroupColumn format(JetRptNewTable obj, int areaId, boolean before, int width, String groupName, int groupId, boolean refresh, boolean hide) {
		JetRptTableColumn rptCol = func(obj, areaId, before, width, 0,
			groupName, groupId, refresh, hide);
		return (JetRptTableGroupColumn)rptCol;
	}

	private JetRptTableColumn func(JetRptNewTable obj, int areaId, boolean before, int width, int datasourceType, Object refObj, int groupId, boolean refresh, boolean hide) {
		int insIdx = -1;
		// -1 means after the last column. With 5 columns, areaId becomes 4 and insIdx 5; before
		// inserts at areaId, otherwise at areaId + 1.
		if (areaId == -1) {
    		areaId = obj.getColumNum() - 1;
    		before = false;
    		insIdx = areaId + 1;
    	} else if (before) {
    		insIdx = areaId;
    	} else {
    		insIdx = areaId + 1;
    	}
		
		JetRptTableColumn objCol = null;
		if (datasourceType == 0) {
			if (refObj instanceof JetRptTableGroup) {
				objCol = get(datasourceType, refObj);
			} else if (groupId >= 0){
				objCol = new JetRptTableGroupColumn((String)refObj, groupId);
			} 
		}
		else {
			objCol = get(datasourceType, refObj);
		}
		if (objCol == null) {
			return null;
		}
		
		objCol.setEditable();
		setProperty(objCol.colWidth, String.valueOf(width), false);
		JetRptTableColumn rptCol = (JetRptTableColumn) basicComponentLogic.add(obj.getTableGrid()
			.getTableColGroup(), objCol, insIdx);
		// The tabular is updated for the insertion. When it is absent, it is built from the
		// counts, which already include the new column.
		Tabular tabular = obj.getTabular();
		if (tabular != null) {
			getBindDataName(tabular, areaId, before);
		} else {
			getActionStatus(obj);
		}
		getGroupNameRowLocation(obj, null);
		
		if (refresh) 
			_access$1200(obj, getGroupLevel(rptCol));
				
		if (hide) {
			setProperty(rptCol.getInvisible(),
	    				"true", false);
		}

		
		return rptCol;
	}

	/**
	 * Type 0 needs a JetRptTableGroup, types 1 and 2 a String name, and type 3 ignores refObject.
	 * Any other type yields null.
	 */
	private JetRptTableColumn get(int type, Object refObject) {
		switch (type) {
		case 0: {
			return new JetRptTableGroupColumn((JetRptTableGroup)refObject);
    	}
		case 1: {
			return new JetRptTableDetailColumn((String)refObject);
    	}
		case 2: {
			return new JetRptTableSummaryColumn((String)refObject);
    	}
		case 3: {
			return new JetRptTableColumn();
    	}
		}
		return null;
	}
 
	/**
	 * The tabular is created only when absent and the table has at least one row or column, so
	 * null can still be returned.
	 */
	private Tabular getActionStatus(JetRptNewTable obj) {
		int rowCount = obj.getRowNum();
		int colcount = obj.getColumNum();
		if (obj.getTabular() == null &&
			(rowCount > 0 || colcount > 0)) {
			obj.createTabular(rowCount, colcount);
		}
		return obj.getTabular();
	}
	
	private void getAdvOption(JetRptTableCell tableCell) {
		tableCell.top
					.set("None");
		tableCell.left
					.set("None");
	}

	private void getAggFunc(JetRptNewTable obj) {
		obj.bottom.set("None");		
		obj.right.set("None");	
	}
	
	@Override
	public JetRptNewTable insertRow(JetRptNewTable obj, int areaId, int datasourceType,
			boolean before) {
		JetRptTableRowObject rptRow = getAggFunction(obj, obj.getTableRowObj(areaId)
				.getParent(), areaId, datasourceType, before, obj.getDefaultRowHeight());

		if (rptRow instanceof JetRptTableGroupHeader) {
        	JetRptTableGroupHeader header = (JetRptTableGroupHeader)rptRow;
    		
        	_access$1200(obj, _access$1702(header));
		} else if (rptRow instanceof JetRptTableGroupFooter) {
			JetRptTableGroupFooter footer = (JetRptTableGroupFooter)rptRow;
			_access$1200(obj, _access$1702(footer));
		}
			  
		getInstNameDirectly(obj, true);
		
		return obj;
	}
	
	private JetRptTableRowObject getAggFunction(JetRptNewTable obj, JetContainable parent, int areaId, int datasourceType,
			boolean before, int height) {
		int oldIdx =- 1;
		int insIdx;
    	if (areaId == -1) {
    		areaId = obj.getRowNum() - 1;
    		before = false;
    		insIdx = areaId + 1;
    	} else if (before) {
    		insIdx = areaId;
    	} else {
    		insIdx = areaId + 1;
    	}
		
		JetRptTableRowObject rptRow = getFuncSqlType(datasourceType,
						getAvailableResourceEntitys((JetRptObject)parent, datasourceType));
		rptRow.setEditable();
    	setProperty(rptRow.height, String.valueOf(height),
    			false);
    	
    	Vector headerRows = getGridHeight((JetRptObject)parent);
    	int relPos =- 1;
    	// relPos stays -1 when parent has no rows or insIdx lies past its last row. It is 0 before
    	// the first row, and otherwise it is the index of the child at insIdx.
    	if (headerRows != null && headerRows.size() > 0) {
    		int startRowIdx = obj.getRowIndex(
    				(JetRptTableRowObject)headerRows.elementAt(0));
    		int endRowIdx = obj.getRowIndex((JetRptTableRowObject)
    				headerRows.elementAt(headerRows.size() - 1));
    		if (insIdx < startRowIdx) {
    			relPos = 0;
    		} else if (insIdx <= endRowIdx) {
				// check inside the children
    			JetRptTableRowObject headerRow = obj.getTableRowObj(insIdx);
    			if (headerRow.getParent()!= parent) {
    				// climb to the ancestor that is a direct child of parent
    				JetRptObject ancestor = headerRow;
    				// This climb ends only if parent is an ancestor of the row at insIdx. The row
    				// inserted before is then the child of parent that contains it.
    				while (ancestor.getParent() != parent) {
    					ancestor = (JetRptObject)ancestor.getParent();
    				}
    				relPos = ancestor.getIndexInChildren();
    			} else {
        			relPos = headerRow.getIndexInChildren();
    			}
    		}
    	} 
    	JetRptTableRowObject tableRow = (JetRptTableRowObject) basicComponentLogic
		.add(parent, rptRow, relPos);
		Tabular tabular = obj.getTabular();
		if (tabular != null) {
			getBindDataContainer(tabular
					, areaId, before);			
		} else {
			getActionStatus(obj);
		}
		getGroupNameRowLocation(obj, null);
		return tableRow;
	}
	
	/**
	 * Unlike getAggFunction, areaId itself becomes the insertion index, and the tabular is not
	 * updated.
	 */
	private JetRptTableRowObject getAllPosterityComponentByClass(JetRptNewTable obj, JetContainable parent, int areaId, int datasourceType,
			boolean before, int height) {
		int oldIdx =- 1;
    	if (areaId == -1) {
    		areaId = obj.getRowNum() - 1;
    		before = false;
    		areaId = areaId + 1;
    	} else if (before) {
    		areaId = areaId;
    	} else {
    		areaId = areaId + 1;
    	}
		
		JetRptTableRowObject rptRow = getFuncSqlType(datasourceType,
						getAvailableResourceEntitys((JetRptObject)parent, datasourceType));
		rptRow.setEditable();
    	setProperty(rptRow.height, String.valueOf(height),
    			false);
    	
    	Vector headerRows = getGridHeight((JetRptObject)parent);
    	int relPos =- 1;
    	if (headerRows != null && headerRows.size() > 0) {
    		int startRowIdx = obj.getRowIndex(
    				(JetRptTableRowObject)headerRows.elementAt(0));
    		int endRowIdx = obj.getRowIndex((JetRptTableRowObject)
    				headerRows.elementAt(headerRows.size() - 1));
    		if (areaId < startRowIdx) {
    			relPos = 0;
    		} else if (areaId <= endRowIdx) {
				// check inside the children
    			JetRptTableRowObject headerRow = obj.getTableRowObj(areaId);
    			if (headerRow.getParent()!= parent) {
    				// When the row at the index belongs to a descendant group, the new row goes
    				// into that row's own parent instead.
    				parent = headerRow.getParent();
    			}
    			relPos = headerRow.getIndexInChildren();
    		}
    	} 
    	JetRptTableRowObject tableRow = (JetRptTableRowObject) basicComponentLogic
		.add(parent, rptRow, relPos);
		return tableRow;
	}
	
	/**
	 * The anchor is the object at areaId. Under another parent the row goes first (after) or at
	 * relPos -1 (before); under the same parent it goes just before or after the anchor.
	 */
	private JetRptTableRowObject getAllRows(JetRptNewTable obj, JetContainable parent, int areaId, int datasourceType,
			boolean before, int height) {			
		JetRptTableRowObject rptRow = getFuncSqlType(datasourceType,
						getAvailableResourceEntitys((JetRptObject)parent, datasourceType));
		rptRow.setEditable();
    	setProperty(rptRow.height, String.valueOf(height),
    			false);
		
    	int relPos =- 1;
    	JetRptObject relColumn = obj.getColumn(areaId);
    	if (relColumn instanceof JetRptTableRowObject) {
    		JetRptTableRowObject headerRow = (JetRptTableRowObject)relColumn;
    		JetContainable curParent = headerRow.getParent();
    		
        	if (curParent != parent) {
        		if (!before)
        			relPos = 0;
        	} else {
        		relPos = curParent.getChildren().indexOf(headerRow);
        		if (!before) 
        			relPos++;
        	}
        } 
    	JetRptTableRowObject tableRow = (JetRptTableRowObject) basicComponentLogic
		.add(parent, rptRow, relPos);
		return tableRow;
	}
	
	/**
	 * Types 3 and 4 need a JetRptTableGroup parent. The name uses groupBy and falls back to
	 * blColumnName when blank; for example, groupBy "Region" gives "GroupHeader(Region)".
	 */
	private String getAvailableResourceEntitys(JetRptObject parent, int datasourceType) {
		String rowType="";
		switch (datasourceType) {
		case 0: {
			rowType = "TableHeader";
			break;
		}
		case 1: {
			rowType = "TableFooter";
			break;
		}
		case 2: {
			rowType = "Detail";
			break;
		}
		case 3: {
			if (parent != null) {
				String colName = ((JetRptTableGroup)parent).groupBy.getInspValue();
				if (colName == null || colName.trim().length() == 0)
					colName = ((JetRptTableGroup)parent).blColumnName.getInspValue();
				rowType = "GroupHeader(" + colName + ")";
			} else {
				rowType = "GroupHeader";
			}
			break;
		}
		case 4: {
			if (parent != null) {
				String colName = ((JetRptTableGroup)parent).groupBy.getInspValue();
				if (colName == null || colName.trim().length() == 0)
					colName = ((JetRptTableGroup)parent).blColumnName.getInspValue();
				rowType = "GroupFooter(" + colName + ")";
			} else {
				rowType = "GroupFooter";
			}
			break;
		}
		default: return null;
		}
		return rowType;
	}

}
