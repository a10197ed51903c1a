/*
 * Holds one row entry of the organized table: its row template, record index, sizes, leaf index,
 * TOC node and owning group info. copy duplicates an entry, and isIterateLastTime tells whether it
 * is the last iteration of its group.
 */
package jet.table;

import java.util.Hashtable;
import java.util.List;

import jet.datastream.TOCNode;
import jet.report.JetRptDataContainer;

class RowInfo
{
	List cells;
	RepeatSign repeatSign = null;
	int recordIndex;
	boolean dataRow;
	int verticalSize;
	int horizontalSize;
	int rowIndex;
	List rowCells; // cells of the row object
	int span;
	int leafIndex;
	TOCNode tocNode;
	JetRptDataContainer container;
	TableGroupInfo groupInfo;
	boolean hidden = false;
	Hashtable attributes = null;
	boolean checked = false;
	
	/**
	 * Copies every field except tocNode and checked; lists, attributes and the template are shared
	 * rather than cloned, and cells are shared only when hasCells is true.
	 */
	RowInfo copy(boolean hasCells)
	{
		RowInfo rowinfo = new RowInfo();
		rowinfo.rowIndex = rowIndex;
		rowinfo.recordIndex = recordIndex;
		rowinfo.dataRow = dataRow;
		rowinfo.verticalSize = verticalSize;
		rowinfo.horizontalSize = horizontalSize;
		rowinfo.repeatSign = repeatSign;
		rowinfo.rowCells = rowCells;
		rowinfo.container = container;
		rowinfo.groupInfo = groupInfo;
		rowinfo.span = span;
		rowinfo.leafIndex = leafIndex;
		rowinfo.hidden = hidden;
		rowinfo.attributes = attributes;
		if (hasCells)
			rowinfo.cells = cells;
		return rowinfo;
	}
	/**
	 * False unless groupInfo.G is set; for a container of type 16777217 it is true only on the
	 * group's last record index, and true for any other container type.
	 */
	public boolean isIterateLastTime(){
		if(groupInfo.G){
			if(container.getObjectType()==16777217){
				if(recordIndex==groupInfo.I.getRecordIndexs().lastElement()){
					return true;
				}else{
					return false;
				}
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
}
