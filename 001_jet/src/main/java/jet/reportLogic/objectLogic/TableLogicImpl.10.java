package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{

	private class TableRelatedData 
	{
		private	JetRptNewTable 	table;
		private JetRptReport	report;
		private DataSet 		dataSet;
		private DataSet			usedDataSet;
		private boolean			modified = false;
	}	
	private void getFieldName2(JetRptNewTable table, JetContainable opsr, Vector srcTRows, Vector finalTRows){
		TableTemplateInfo templateInfo = table.getTemplateInfo();
		// Index of the last row before opsr, or -1 when no row precedes it.
		int upperBound = getFilter(table, templateInfo, (JetRptObject) opsr) - 1;
		
		if(srcTRows.size() > 0){
			int oprStart = templateInfo.getRowIndex((JetRptTableRowObject) srcTRows.elementAt(0));
			boolean bUp = true;
			int len;
			int toAdd;
			// Source rows starting at or above upperBound lie before opsr, so they move down (bUp
			// false) to end at upperBound. Otherwise they move up to start at upperBound + 1.
			if(oprStart <= upperBound){
				bUp = false;
				len = upperBound - templateInfo.getRowIndex((JetRptTableRowObject) srcTRows.elementAt(srcTRows.size() - 1));
				toAdd = upperBound;
			}else{
				len = oprStart - (upperBound + 1);
				toAdd = upperBound + 1;
			}
			IntVector temp = new IntVector();
			for(int i = 0; i < srcTRows.size(); i++)
					temp.addElement(table.getRowIndex((JetRptTableRowObject) srcTRows.elementAt(i)));
			getDefaultVAlignment(table, temp, len, bUp, true);
			getFieldType(table, oprStart, toAdd, bUp, temp, true);
		}

		// Index of the first row after opsr. With rows 0..2 before it, upperBound is 2, and if
		// opsr holds 4 rows (3..6), lowerBound is 2 + 4 + 1 = 7.
		int lowerBound = upperBound + getGridWidth((JetRptObject) opsr, true).size() + 1;
		if(finalTRows.size() > 0){
			int oprStart = templateInfo.getRowIndex((JetRptTableRowObject) finalTRows.elementAt(0));
			boolean bUp = true;
			int len;
			int toAdd;
			// Final rows at or past lowerBound move up to start at lowerBound. Rows before it move
			// down to end at lowerBound - 1.
			if(oprStart >= lowerBound){
				bUp = true;
				len = oprStart - lowerBound;
				toAdd = lowerBound;
			}else{
				bUp = false;
				len = lowerBound - 1 - templateInfo.getRowIndex((JetRptTableRowObject) finalTRows.elementAt(finalTRows.size() - 1));
				toAdd = lowerBound - 1;
			}
			IntVector temp = new IntVector();
			for(int i = 0; i < finalTRows.size(); i++)
					temp.addElement(table.getRowIndex((JetRptTableRowObject) finalTRows.elementAt(i)));
			getDefaultVAlignment(table, temp, len, bUp, true);
			getFieldType(table, oprStart, toAdd, bUp, temp, true);
		}
	}			
	/**
	 * Sorts the cell ids of the affected rows (or columns) into those only in the moved ones,
	 * those only in the others and those spanning both, then moves the groups in the tabular.
	 */
	private void getFieldType(JetRptNewTable table, int beginIdx, int toAdd, boolean bUp, IntVector temp, boolean bRow){
		// Nothing moves when the destination index is itself one of the moved rows.
		if (temp.contains(toAdd))
			return;
		Tabular tabular = table.getTabular();
		int beginIdx1;
		int offset1;
		if(bUp){
			beginIdx1 = toAdd;
			// Moving up scans from the destination to the last moved row. With beginIdx 5, two
			// moved rows and toAdd 3, rows 3..6 are scanned.
			offset1 = beginIdx + temp.size() - 1;
		}else{
			beginIdx1 = beginIdx;
			offset1 = toAdd;
		}	
		IntVector better = new IntVector();
		IntVector worse = new IntVector();
		IntVector both = new IntVector();
		
		JetRptTableCell cell;
		for(int i = beginIdx1; i <= offset1; i++){
			Vector opsr1 = bRow ? table.getRelatedTableCells(table.getTableRowObj(i))
							: table.getRelatedTableCells(table.getTableColumn(i));
			if(temp.contains(i)){
				for(int j = 0; j < opsr1.size(); j++){
					cell = (JetRptTableCell) opsr1.elementAt(j);
					int cellId = cell.getId();
					// A cell id met in both moved and unmoved rows ends up in both, so each id
					// sits in exactly one of the three lists.
					if(!better.contains(cellId) && !worse.contains(cellId) && !both.contains(cellId))
						better.addElement(cellId);
					if(worse.contains(cellId)){
						worse.removeElement(cellId);
						both.addElement(cellId);
					}	
				}
			}else{
				for(int j = 0; j < opsr1.size(); j++){
					cell = (JetRptTableCell) opsr1.elementAt(j);
					int cellId = cell.getId();
					if(!worse.contains(cellId) && !better.contains(cellId) && !both.contains(cellId))
						worse.addElement(cellId);
					if(better.contains(cellId)){
						better.removeElement(cellId);
						both.addElement(cellId);
					}	
				}
			}
		}
		// A group move needs cells on both sides. If either side is empty, the tabular is left
		// unchanged.
		if(better.size() <= 0 || worse.size() <= 0)
			return;
		// Columns pass the two lists in the opposite order from rows for the same direction.
		if(bRow){
			if(bUp)
				tabular.moveRowGroup(better, worse);
			else
				tabular.moveRowGroup(worse, better);
		}else{
			if(bUp)
				tabular.moveColumnGroup(worse, better);
			else
				tabular.moveColumnGroup(better, worse);
		}
	}
	/**
	 * Counts the row objects that precede the object, walking up its parents to the table.
	 */
	private int getFilter(JetRptNewTable table, TableTemplateInfo templateInfo, JetRptObject srcTRows){
		// Counts the row objects that precede srcTRows among its siblings, then those preceding
		// each ancestor, up to the table or a null parent. A row object gets its own row index
		// instead.
		int upperBound = 0;
		if(srcTRows.equals(table))
			return 0;
		if(srcTRows instanceof JetRptTableRowObject)
			return templateInfo.getRowIndex((JetRptTableRowObject) srcTRows);

		JetRptObject obj1 = (JetRptObject) srcTRows.getParent();
		JetRptObject opsr = srcTRows;
		Vector opsrVec = obj1.getChildren();
		int i = 0;
		while(i < opsrVec.size()){
			Object obj = opsrVec.elementAt(i);
			if(obj instanceof JetRptTableRowObject){
				upperBound++;
				i++;
			}else if(obj.equals(opsr)){
				opsr = obj1;
				if(obj1.equals(table))
					break;
				obj1 = (JetRptObject) obj1.getParent();
				if(obj1 == null)
					break;
				opsrVec = obj1.getChildren();
				i = 0;
			}else{
				i++;
			}
		}
		return upperBound;
	}
	private void getFirstVisibleRow(JetRptTableRowObject tObj, JetContainable target, int index, boolean flag){
		JetRptTableRowObject removed = (JetRptTableRowObject) basicComponentLogic.remove(tObj);
		basicComponentLogic.add(target, removed, index, false);		
	}
	private void getFlags(JetRptTableColumn cTValue, JetContainable target, int index){
		basicComponentLogic.add(target, basicComponentLogic.remove(cTValue), index);
	}
	private Vector getFooterInfo(JetRptTableGroup group){
		Vector temp = new Vector();
		if(group == null)
			return temp;
		Vector opsr = group.getChildren();
		for(int i = 0; i < opsr.size(); i++){
			JetRptObject opsr1 = (JetRptObject) opsr.elementAt(i);
			// Keeps only the group's own non-detail, non-group children. A null group gives an
			// empty vector.
			if(opsr1 instanceof JetRptTableDetail || opsr1 instanceof JetRptTableGroup)
				continue;
			temp.add(opsr1);
		}
		return temp;
	}
	@Override
	public JetRptTableGroup addGroup(JetRptObject srcTRows, String tRow, String tDataSet, boolean triggerEvent){
		JetRptNewTable table = getTable(srcTRows);
		DataSet ds = getUsedDataSet(table);
		TableRelatedData array = getMinY(table, ds, ds);	
		JetRptTableGroup cTValue = getFooterInfos(array, srcTRows, tRow, tDataSet, true);	
		getChangeByBLName(array, cTValue);	
		if (triggerEvent) {
			Vector rowObj1 = cTValue.getHeaders();
			if (rowObj1 != null && rowObj1.size() > 0)			
				changeInlinePanelStatus(table, (JetRptTableRowObject)rowObj1.elementAt(0));			
		}
		Vector temp = new Vector();
		temp.add(cTValue);
		getObject(array, temp);
		return cTValue;
	}
	private JetRptTableGroup getFooterInfos(TableRelatedData array, JetRptObject srcTRows, String rowName, String instName, boolean bForceOneRowFooter){
		Vector temp1 = getFormulaInfo(srcTRows);
		// without any detail row, one is created first
		if(temp1.size() == 0){
			JetRptNewTable txPageRatio = getTable(srcTRows);
			JetRptTableRowObject lHor = getFooters(srcTRows);
			// With no footer, a row is added through getBottomBorder. Otherwise a row is inserted
			// at the last footer's position in the table's row order.
			if(lHor == null)
				getBottomBorder(srcTRows, 2, getAvailableResourceEntitys(null, 2), txPageRatio.getDefaultRowHeight());
			else{
				int index = getGridHeight(txPageRatio).indexOf(lHor);
				insertRow(txPageRatio, index, 2, true);
			}
			// Details are collected again so the newly created row is included.
			temp1 = getFormulaInfo(srcTRows);
		}
		return addGroup(array, temp1, rowName, instName, bForceOneRowFooter);
	}
	private JetRptTableRowObject getFooters(JetRptObject srcTRows){
		JetRptTableRowObject lHor;
		Vector temp = srcTRows.getChildren();
		if(temp == null)
			return null;
		// Scans from the end, so the last group or table footer child is returned.
		for(int i = temp.size() - 1; i >= 0; i--){
			JetRptObject opsr = (JetRptObject) temp.elementAt(i);
			if(opsr instanceof JetRptTableGroupFooter || opsr instanceof JetRptTableFooter){
				lHor = (JetRptTableRowObject) opsr;
				return lHor;
			}
		}
		return null;
	}
	private Vector getFormulaInfo(JetRptObject srcTRows){
		Vector temp1 = new Vector();
		Vector opsr = srcTRows.getChildren();
		// Collects detail rows depth-first in child order, descending into nested groups. Headers
		// and footers are skipped.
		for(int i = 0; i < opsr.size(); i++){
			JetRptObject opsr1 = (JetRptObject) opsr.elementAt(i);
			if(opsr1 instanceof JetRptTableDetail){
				temp1.add(opsr1);
				continue;
			}
			if(opsr1 instanceof JetRptTableGroup){
				temp1.addAll(getFormulaInfo((JetRptTableGroup) opsr1));
				continue;
			}
		}
		return temp1;
	}
	/**
	 * Moves the detail rows into a new group that takes the place of the first one.
	 */
	private JetRptTableGroup addGroup(TableRelatedData array, Vector temp1, String rowName, String instName, boolean bForceInsertionOfOneRowFooter){
		// No detail rows means no group is built, and null is returned.
		if(temp1.size() == 0)
			return null;
		JetRptTableGroup grp = append();	
		grp.groupBy.set(rowName);
		grp.blColumnName.set(instName);
		
		JetRptTableDetail detail = (JetRptTableDetail) temp1.elementAt(0);
		JetContainable parent = detail.getParent();

		// The position is read while the first detail still sits in its parent, before the details
		// are moved into the group.
		int pos = getBlName(detail);
		for(int i = 0; i < temp1.size(); i++){
			JetRptObject temp = (JetRptObject) basicComponentLogic.remove((JetRptObject) temp1.elementAt(i));
			basicComponentLogic.add(grp, temp, -1, false);		
		}
		// The group placed in the parent is the one add returns, and that is the one styled and
		// returned.
		grp = (JetRptTableGroup) basicComponentLogic.add(parent, grp, pos);

		getColumn(array, grp, true, bForceInsertionOfOneRowFooter);
		
		return grp;
	}
	@Override
	public JetRptNewTable removeGroup(JetRptTableGroup cTValue){

		JetRptNewTable table = getTable(cTValue);
		getFormulaType(table, cTValue, true);
		return table;
	}

	private JetRptTableGroup getFormulaType(JetRptNewTable table, JetRptTableGroup cTValue, boolean bBackupExpression){
		
		cTValue.setSpecialFunction(null);
		JetContainable parent = cTValue.getParent();
		int index = parent.getChildren().indexOf(cTValue);

		Vector temp1 = null;
		Vector children = cTValue.getChildren();
			
		int groupLevel = cTValue.getGroupLevel();
		Vector opsrVec = table.getTableGroupColumns(cTValue);
			
		getDataContainerLogic(table, groupLevel + 1, -1, -1);
			
		// Group columns are removed from the last to the first. Each index is looked up again just
		// before its removal.
		if(bBackupExpression){
			if(opsrVec.size() > 0){
				for(int i = opsrVec.size() - 1; i >= 0; i--){
					removeColumn(table,table.getColumnIndex((JetRptTableGroupColumn) opsrVec.elementAt(i)));
				}
			}
		}
		int offset = 0;
		temp1 = new Vector();
		for(int i = children.size() - 1; i >= 0; i--){
			JetRptObject tObj = (JetRptObject) children.elementAt(i);
			// Headers and footers are taken out of the table and kept. Every other child moves
			// into the parent after the group's own position.
			if(tObj instanceof JetRptTableGroupHeader || tObj instanceof JetRptTableGroupFooter)
				temp1.add(getGroupByFld(table, (JetRptTableRowObject) tObj));
			else{
				basicComponentLogic.add(parent, basicComponentLogic.remove(tObj), index + offset + 1, false);
				offset++;
			}
		}

		// The removed headers and footers are put back into the detached group, so the returned
		// group still holds them.
		JetRptTableGroup temp = (JetRptTableGroup) basicComponentLogic.remove(cTValue);
		for(int i = 0; i < temp1.size(); i++)
			basicComponentLogic.add(temp, (JetObject) temp1.elementAt(i), -1, false);
						
		return temp;
	}
	private JetRptTableRowObject getFuncSqlType(int istr, String rowName){
		JetRptTableRowObject rowObj = null;
		// Kinds 0 to 4 map to table header, table footer, detail, group header and group footer.
		// Any other value returns null untouched.
		switch(istr){
			case 0:
				rowObj = new JetRptTableHeader();
				break;
			case 1:
				rowObj = new JetRptTableFooter();
				break;
			case 2: 
				rowObj = new JetRptTableDetail();
				break;			
			case 3:
				rowObj = new JetRptTableGroupHeader();
				break;			
			case 4:
				rowObj = new JetRptTableGroupFooter();
				break;
			default:
				return null;
		}
		rowObj.setEditable();
		rowObj.label.set(rowName);
		
		return rowObj;
	}

	private JetRptTableRowObject getFunction(JetRptNewTable target, JetRptObject srcTRows, JetRptTableRowObject rowOBJ2){

		// A source other than the table or a group adds nothing, yet the row is still returned.
		if(srcTRows.equals(target)){
			JetRptTableGrid tableGrid = target.getTableGrid();
			basicComponentLogic.add(target, rowOBJ2, getBlName(tableGrid));
			
			getGridCells(target, rowOBJ2);
			
		}else if(srcTRows instanceof JetRptTableGroup){			
			basicComponentLogic.add((JetContainable) srcTRows, rowOBJ2);
			
			// When no row follows the group among its later siblings, the grid is rebuilt through
			// getGridCells.
			if(getGridCellArray(srcTRows) == null)	
				getGridCells(target, rowOBJ2);
			else
				getBindGroupLevel(target, rowOBJ2, true);
		}	
		return rowOBJ2;
	}	
	/**
	 * Returns the first row found in the following siblings, or null if there is none.
	 */
	private JetRptTableRowObject getGridCellArray(JetRptObject insertionPlace){
		JetRptObject opsr = getGridCellNum(insertionPlace);
		if(opsr == null)
			return null;
		Vector temp = getGridHeight(opsr);
		// A following sibling holding no rows is skipped, and the search continues with the next
		// one.
		if(temp.size() == 0)
			return getGridCellArray(opsr);
		return (JetRptTableRowObject) temp.elementAt(0);
	}
	private JetRptObject getGridCellNum(JetRptObject insertionPlace){
		Vector rowObjVec = ((JetRptObject) insertionPlace.getParent()).getChildren();
		int index = rowObjVec.indexOf(insertionPlace);
		if(index + 1 >= rowObjVec.size())
			return null;
		JetRptObject opsr = (JetRptObject) rowObjVec.elementAt(index + 1);
		// The table grid ends the search, so rows are never taken from it.
		if(opsr instanceof JetRptTableGrid)
			return null;
		return opsr;
	}
	private JetRptObject getGridCells(JetRptNewTable target, JetRptTableRowObject rowOBJ2){
		
		int rc = target.getColumNum();
		int tc = target.getRowNum();
		
		Tabular tabular = target.getTabular();
		// createTabular takes the row count first, then the column count. A table with no rows or
		// no columns gets no tabular.
		if(tabular == null && tc > 0 && rc > 0){
			target.createTabular(tc, rc);
		} else if (tabular != null)
			getBindDataContainer(tabular, -1, false);
		
		getGroupNameRowLocation(target, null);
		return target;
	}
	
	private Vector getGridHeight(JetRptObject rowObj1){
		// All nested row objects in tree order. removeRow and setRowHeight index into this list.
		return getGridWidth(rowObj1, true);
	}
	/**
	 * @p: skipGridTable: when false, nested containers are not descended into
	 */
	private Vector getGridWidth(JetRptObject rowObj1, boolean skipGridTable){
		Vector opsr = new Vector();
		Object obj;
		if(rowObj1 == null)
			return opsr;
		TreeIterater treeIterater = new TreeIterater(rowObj1, false);
		while((obj = treeIterater.next()) != null){
			if(obj instanceof JetRptTableCell || obj instanceof JetRptTableGrid)
				treeIterater.skipBranch();
			// Inline group headers with a reference column are left out of row lists, so they take
			// no row index here.
			if((obj instanceof JetRptTableGroupHeader) 
				&& ((JetRptTableGroupHeader) obj).isInline()
				&& ((JetRptTableGroupHeader) obj).getRefXIndex() != -1)
				continue;
			if(obj instanceof JetRptTableRowObject)
				opsr.add(obj);
			if(!skipGridTable && !obj.equals(rowObj1) && obj instanceof JetContainable)	
				treeIterater.skipBranch();
		}
		return opsr;
	}
	/**
	 * 保证rTable中一直有一行。
	 */
	@Override
	public JetRptNewTable removeRow(JetRptNewTable target, int rowIndex){
		if(target.getRowNum() == 1)
			return target;
	
		// rowIndex must lie within this list, or elementAt throws.
		JetRptTableRowObject rowObj = (JetRptTableRowObject) getGridHeight(target).elementAt(rowIndex);
		getGroupByFld(target, rowObj);

		getInstNameDirectly(target, true);
		return target;
	}
	private JetRptTableRowObject getGroupByFld(JetRptNewTable target, JetRptTableRowObject rowObj){
		// Inline rows go through removeInlinePanel and never touch the tabular grid.
		if(rowObj.isInline())
			return removeInlinePanel(rowObj);
		Vector opsr = getRowCells(rowObj);
		
		// The grid row index is read and its tabular row deleted while the row is still in the
		// table.
		int index = target.getRowIndex(rowObj);
		getGroupFieldInfo(target, index);
		JetRptTableRowObject rt = (JetRptTableRowObject) basicComponentLogic.remove(rowObj);
		
		// map cell id to cell
		IntKeyHashtable temp = new IntKeyHashtable();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			temp.put(cell.getId(), cell);
		}
		getGroupPanels(target, null, temp);
		return rt;
	}
	private void getGroupFieldInfo(JetRptNewTable table, int index){
		if(table.getTabular() != null){
			table.getTabular().deleteGridRow(index);
		}
	}
	@Override
	public JetRptNewTable setRowHeight(JetRptNewTable table, int pos, int value){
		return setRowHeight(table, pos, value, false);
	}	
	@Override
	public JetRptNewTable setRowHeight(JetRptNewTable table, int pos, int value, boolean bNeedUpdate){
		// pos must lie within the row list, or elementAt throws before the null check.
		JetRptTableRowObject rowObj = (JetRptTableRowObject) getGridHeight(table).elementAt(pos);
		if(rowObj == null){
			JRLog.trace(3, 
					3215013, 
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + pos, " height=" + value});
			return table;
		}

		setProperty(rowObj.height, String.valueOf(value), true);
		Vector opsr = getGroupNameLocation(rowObj);
		
		for(int i = 0; opsr != null && i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			getIExpression(table, cell, bNeedUpdate);
		}
		
		getInstNameDirectly(table, true);
		return table;
	}
	private void setProperty(JetProperty prop, String v, boolean notifysListener){
		// The old value is captured before the change so the listener gets both. Reference
		// properties report null.
		String oldValue = prop == null || prop instanceof JetReference ? null : prop.toUnitString();
		prop.setUnitValue(v);
		// Each direct set clears all three change-by markers.
		prop.setChangeByBL(null);
		prop.setChangeByFmtt(null);
		prop.setChangeByObject(null);
		
		if(notifysListener)
			ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) prop.getParent(), prop, oldValue);			
	}
	private JetRptNewTable getGroupFieldName(JetRptNewTable table, int pos, int value){
		JetRptTableRowObject opsr = (JetRptTableRowObject) getGridHeight(table).elementAt(pos);
		if(opsr == null){
			JRLog.trace(3, 
					3215013, 
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + pos, " height=" + value});
			return table;
		}
		return getGroupInfos(table, opsr, value);
	}	
	private JetRptNewTable getGroupFilterInfos(JetRptNewTable table, JetRptTableRowObject rowObj, int value){
		setProperty(rowObj.height, String.valueOf(value), true);

		Vector opsr = getRowCells(rowObj);
		for(int i = 0; opsr != null && i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			getIExpression(table, cell, false);
		}
		
		getInstNameDirectly(table, true);
		return table;
	}
	/**
	 * Unlike getGroupFilterInfos, cells are updated with true, and getInstNameDirectly is not
	 * called afterwards.
	 */
	private JetRptNewTable getGroupInfos(JetRptNewTable table, JetRptTableRowObject rowObj, int value){
		setProperty(rowObj.height, String.valueOf(value), true);
		
		Vector opsr = getRowCells(rowObj);
		for(int i = 0; opsr != null && i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			getIExpression(table, cell, true);
		}
		
		return table;
	}
	@Override
	public JetRptNewTable getTable(JetRptObject opsr){
		if(opsr == null)
			return null;
		if(opsr instanceof JetRptNewTable)
			return (JetRptNewTable) opsr;

		JetRptObject opsr1 = (JetRptObject)opsr.getParent();
		// Walks up the parents. Null comes back for a null argument or when no ancestor is a
		// table.
		while(opsr1 != null)
		{
			if(opsr1 instanceof JetRptNewTable)
				return (JetRptNewTable)opsr1;
			opsr1 = (JetRptObject)opsr1.getParent();
		}
		return null;
	}
	@Override
	public JetRptNewTable removeColumn(JetRptNewTable target, int cIndex){
		// A table with one column gets another from fieldType, styled before the removal, so the
		// table keeps a column.
		if(target.getColumNum() == 1){
			JetRptTableColumn opsr = fieldType(target, -1, false, target.getDefaultColumnWidth(), 3, null, false, false);
			applyStyle(target, getGroupLevel(opsr));			
		}
		
		JetRptTableColumn col = target.getTableColumn(cIndex);
		if(col == null)
			return target;
		
		// The tabular column is deleted by index before the column object is removed, while the
		// index can still be read.
		if(target.getTabular() != null)
			target.getTabular().deleteGridColumn(target.getColumnIndex(col));
		
		basicComponentLogic.remove(col);
		
		getGroupNameRowLocation(target, null);
		getInvisible(target, true);
		return target;
	}
	private Vector getGroupLevel(JetRptTableColumn col){
		Vector temp = new Vector(), opsr;
		JetRptNewTable table = getTable(col);
		
		int index = table.getColumnIndex(col);
		opsr = table.getTableCells().elements();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell opsr1 = (JetRptTableCell) opsr.elementAt(i);
			// Only cells starting at this column are matched. A cell at x 1 spanning 3 columns
			// matches column 1 alone.
			if(index == opsr1.getXIndex())
				temp.add(opsr1);
		}			
		return temp;
	}
	private Vector getGroupName(JetRptNewTable target, int rt){
		Vector temp = new Vector(), opsr;
		
		opsr = target.getTableCells().elements();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell opsr1 = (JetRptTableCell) opsr.elementAt(i);
			// Only cells whose row starts at rt are matched. Row spans are not considered.
			if(rt == opsr1.getYIndex())
				temp.add(opsr1);
		}
		return temp;
	}
	/**
	 * Returns the cells whose column span covers the given column.
	 */
	private Vector getGroupNameContainer(JetRptTableColumn col){
		Vector temp = new Vector(), opsr;
		JetRptNewTable table = getTable(col);
		
		int index = table.getColumnIndex(col);
		opsr = table.getTableCells().elements();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell opsr1 = (JetRptTableCell) opsr.elementAt(i);
			int xIndex = opsr1.getXIndex();
			int colSpan = opsr1.getColNum();
			// Span-aware: a cell at x 1 with 3 columns covers columns 1, 2 and 3.
			if(index >= xIndex && index < xIndex + colSpan)
				temp.add(opsr1);
		}			
		return temp;
	}
    
}
