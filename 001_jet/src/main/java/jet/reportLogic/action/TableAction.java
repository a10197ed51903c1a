/*
 * Records, performs, undoes and redoes edits to a report table: creating the table, and changing
 * its rows, columns, groups, merged cells, inline panels, sizes and formatting. A prepareTo method
 * (directly or through an overload) calls reset or begin to pick the action kind, then stores its
 * arguments in order in the fields list. doAtomicAction or redo then runs edit, which dispatches
 * on editCode to a do method that reads those entries and may append more; undo dispatches to the
 * matching undo method, which reads them back and removes what the do method appended. Objects are
 * kept as positions from checkPos, relative to the root taken in begin, and resolved again with
 * getObjAtPos, because snapshot undo replaces the table's children with copies. All table changes
 * go through the logic objects from ObjectLogicFactory, and setResultInfo publishes a result after
 * each edit or undo.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptTitleTextField;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.GroupByRange;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableColumnParamsInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.TreeIterater;

/**
 * The prepare, do and undo methods for one edit code must agree on the layout of fields; a change
 * to the entries one of them adds or reads needs the same change in the others.
 */
public class TableAction extends AtomicAction implements Creatable, Editable, UndoRedoable 
{
	
	/**
	 * Edit codes stored in editCode by begin; edit and undo dispatch on them, and setResultInfo
	 * maps some of them to result action types.
	 */
	public static final int EDIT_TABLE_ADD_GROUP = 300;
	public static final int EDIT_TABLE_HIDE_COLUMN = 301;
	public static final int EDIT_TABLE_INSERT_COLUMN = 302;
	public static final int EDIT_TABLE_INSERT_COLUMN_WITH_DATA = 303;
	public static final int EDIT_TABLE_INSERT_GROUP = 304;
	public static final int EDIT_TABLE_INSERT_ROW = 305;
	public static final int EDIT_TABLE_MERGE_CELLS = 306;
	public static final int EDIT_TABLE_MOVE_COLUMN = 307;
	public static final int EDIT_TABLE_PIVOT_COLUMN = 308;
	public static final int EDIT_TABLE_PIVOT_GROUP = 309;
	public static final int EDIT_TABLE_REMOVE_COLUMN = 310;
	public static final int EDIT_TABLE_REMOVE_GROUP = 311;
	public static final int EDIT_TABLE_REMOVE_ROW = 312;
	public static final int EDIT_TABLE_SET_BORDER_WIDTH = 313;
	public static final int EDIT_TABLE_SET_COLUMN_WIDTH = 314;
	public static final int EDIT_TABLE_SET_HORIZONTAL = 315;
	public static final int EDIT_TABLE_SET_ROW_HEIGHT = 316;
	public static final int EDIT_TABLE_SHOW_COLUMN = 317;
	public static final int EDIT_TABLE_UNMERGE = 318;
	public static final int EDIT_TABLE_FORMAT = 319;
	public static final int EDIT_TABLE_DRILL_GROUP = 320;
	
	public static final int EDIT_TABLE_HIDE_COLUMNS = 321;
	public static final int EDIT_TABLE_SHOW_COLUMNS = 322;
	public static final int EDIT_TABLE_REMOVE_INLINE_PANEL = 323;
	public static final int EDIT_TABLE_INSERT_INLINE_PANEL = 324;
	public static final int EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS = 325;
	public static final int EDIT_TABLE_FORMAT_GROUP = 326;
	public static final int EDIT_TABLE_CONVERT_DC_TO_GC = 328;
	public static final int EDIT_TABLE_CONVERT_GC_TO_DC = 327;
	public static final int EDIT_TABLE_MOVE_COLUMNS = 329;
	
	public static final int EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL = 330;
	public static final int EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL = 331;
	public static final int EDIT_TABLE_AGGRAGATE_ON_DC = 332;
	public static final int EDIT_TABLE_MOVE_GROUP = 333;
	
	/**
	 * The table being created or edited; doAtomicAction, undo and redo return it, and
	 * restoreSnapshot keeps this object while replacing its children.
	 */
	private JetRptNewTable newTable;
	/**
	 * undoable is set only after an edit runs through doAtomicAction or redo, redoable only after
	 * undo, and reset clears both.
	 */
	private boolean redoable, undoable;
	private int editCode;
	/**
	 * Positional record of one action: prepare methods add arguments in a fixed order, do methods
	 * may append results such as positions or snapshots, and undo methods read them by index and
	 * remove the appended ones, so a redo appends them again at the same indices.
	 */
	private List fields;
	/**
	 * Style names captured from the table's style list in begin; applyStyle uses them when the
	 * table does not inherit its style.
	 */
	private Vector styles;
	/**
	 * Root that every stored position is relative to, taken from getCheckPosRoot in begin.
	 */
	private JetRptObject root;
	
	/**
	 * Style for an optional title field, set only by the create preparations; create adds a title
	 * object only when it is not null.
	 */
	private DisplayFieldInfo titleStyle;

    public TableAction() 
    {
        // Action type -1 matches no case in doAtomicAction, so a prepare method must run before
        // the action is executed.
        super(-1);
    }

    private void reset(int actionType)
    {
    	// Type 1 marks a creation and type 4 an edit, as doAtomicAction, undo and redo read it.
    	this.actionType = actionType;
    	redoable = false;
    	undoable = false;
    }
    
    public void prepareToCreate(int width, int rowHeight, int rowNum, boolean byRef)
    {
       	prepareToCreate(width, rowHeight, rowNum, byRef, null);

    }

    public void prepareToCreate(int width, int rowHeight, int rowNum, boolean byRef, DisplayFieldInfo style)
    {
       	// Entries 0 to 3 are width, row height, row count and the by-reference flag, which create
       	// reads back when entry 0 is not a TableInfo.
       	reset(1);

		fields = new LinkedList();
		
		fields.add(new Integer(width));
		fields.add(new Integer(rowHeight));
		fields.add(new Integer(rowNum));
		fields.add(new Boolean(byRef));
		titleStyle = style;
    }
    
    public void prepareToCreate(TableInfo tableInfo)
    {
    	prepareToCreate(tableInfo, null);
    }

    public void prepareToCreate(TableInfo tableInfo, DisplayFieldInfo style)
    {
       	// The TableInfo is the only entry; create tells this form from the numeric one by the type
       	// of entry 0.
       	reset(1);

		fields = new LinkedList();
		
		fields.add(tableInfo);
		titleStyle = style;
    }
    
    private void begin(int code, Object target)
    {
    	// Common start of every edit preparation: switches to edit type 4, records the code and
    	// target, and captures the style names and position root used by later steps. The target
    	// must be a JetRptNewTable or the cast fails.
    	reset(4);
    	editCode = code;
    	newTable = (JetRptNewTable) target;
    	styles = newTable.styleList.get();
    	root = (JetRptObject) getCheckPosRoot(newTable);
    }
    
    public void prepareToAddGroup(Object newTable, Object ref, 
    		String groupName, String groupField, boolean groupBy, int direction)
    {
    	begin(EDIT_TABLE_ADD_GROUP, newTable);
		fields = new LinkedList();
		
    	// Entries: 0 reference position, 1 group name, 2 group field, 3 group-by flag, 4
    	// direction; doAddGroup appends the new group's position at 5 and, when a table is found,
    	// the old indent properties at 6.
    	fields.add(checkPos(this.root, (JetRptObject) ref));
		fields.add(groupName);
		fields.add(groupField);
		fields.add(new Boolean(groupBy));
		fields.add(new Integer(direction));
    }
    
    public void prepareToHideColumn(Object newTable, int columnIndex)
    {
    	begin(EDIT_TABLE_HIDE_COLUMN, newTable);
		fields = new LinkedList();
		
    	fields.add(new Integer(columnIndex));
    	// Entry 1 records whether the column was already hidden, so undoHideColumn leaves such a
    	// column hidden.
    	fields.add(new Boolean(ObjectLogicFactory.getTableLogic().isHiddenColumn(this.newTable, columnIndex)));
    }
    
    public void prepareToHideColumn(Object newTable, int[] colIndexs)
    {
    	begin(EDIT_TABLE_HIDE_COLUMNS, newTable);
		fields = new LinkedList();
		
    	// The index array itself is stored; do and undo hide or show the same indices.
    	fields.add(colIndexs);
    }
    
    public void prepareToInsertClm(Object newTable, int refColumnIndex, int direction, int columnwidth, int columnType)
    {
    	begin(EDIT_TABLE_INSERT_COLUMN, newTable);

    	fields = new LinkedList();
    	// The info carries no field or label; a width of zero or less is replaced by the table's
    	// default width when the edit runs.
    	TableColumnParamsInfo paraInfo = new TableColumnParamsInfo(null, (JetRptNewTable) newTable);
    	paraInfo.setRefColumnIndex(refColumnIndex);
    	paraInfo.setDirection(direction);
    	paraInfo.setColumnwidth(columnwidth);
    	paraInfo.setColumnType(columnType);
		
    	fields.add(paraInfo);

    }

    public void prepareToInsertClmWithData(Object newTable, int refColumnIndex, int direction, 
    	JetRptField field, JetRptField label)
    {
    	// Wraps the arguments in a TableColumnParamsInfo and delegates, so both overloads store
    	// one entry of the same shape; this one leaves width and column type unset on the info.
    	TableColumnParamsInfo paraInfo = new TableColumnParamsInfo(null, (JetRptNewTable) newTable);
    	paraInfo.setRefColumnIndex(refColumnIndex);
    	paraInfo.setDirection(direction);
    	paraInfo.setField(field);
    	paraInfo.setLabel(label);
    	prepareToInsertClmWithData(newTable, paraInfo);
    }

    public void prepareToInsertClmWithData(Object newTable, int refColumnIndex, int direction, 
    	JetRptField field, JetRptField label, int columnWidth, int columnType)
    {
    	// Same as the shorter overload but also sets width and column type on the info.
    	TableColumnParamsInfo paraInfo = new TableColumnParamsInfo(null, (JetRptNewTable) newTable);
    	paraInfo.setRefColumnIndex(refColumnIndex);
    	paraInfo.setDirection(direction);
    	paraInfo.setField(field);
    	paraInfo.setLabel(label);
    	paraInfo.setColumnwidth(columnWidth);
    	paraInfo.setColumnType(columnType);
    	prepareToInsertClmWithData(newTable, paraInfo);
    }
    
    public void prepareToInsertClmWithData(Object newTable, TableColumnParamsInfo paraInfo)
    {
    	// Entry 0 is the parameter info; insertDataColumn appends a height table at 1 and the
    	// placed objects' positions at 2, which undoInsertColumnWithData reads and removes.
    	begin(EDIT_TABLE_INSERT_COLUMN_WITH_DATA, newTable);

    	fields = new LinkedList();
		
    	fields.add(paraInfo);

    }
    
    public void prepareToInsertGroup(Object newTable, TableGroupParamsInfo info)
    {
		begin(EDIT_TABLE_INSERT_GROUP, newTable);
		
		fields = new LinkedList();
		
		// Entry 1 is the reference group's position or null; doInsertGroup inserts at table level
		// when it is null and appends a snapshot at 2 to 4.
		fields.add(info);
		
		if(info.getRefGroup() != null) {
			fields.add(checkPos(root, info.getRefGroup()));
		} else {
			fields.add(null);
		}
    	
    }

    // directions 99 and 97 insert before the reference, all others after it
    public void prepareToInsertRow(Object newTable, int refIndex, int rowHeight, int direction)
    {
       	begin(EDIT_TABLE_INSERT_ROW, newTable);
		fields = new LinkedList();

    	// Entries: 0 reference row, 1 row height, 2 whether the row goes before the reference.
    	fields.add(new Integer(refIndex));
    	fields.add(new Integer(rowHeight));
   		fields.add((direction == 99 || direction == 97) ? new Boolean(true) : new Boolean(false));
    }

    public void prepareToInsertInlineRow(Object newTable, Object row, int refIndex, int refColumnIndex, int direction)
    {
    	begin(EDIT_TABLE_INSERT_INLINE_PANEL, newTable);
		
		fields = new LinkedList();
		
    	// Entries: 0 position of the reference row object, 1 reference index, 2 reference column
    	// index, 3 before flag; undoInsertInlinePanel rebuilds the panel's index from entries 1
    	// and 3.
    	fields.add(checkPos(root, (JetRptTableGroup) row));
    	fields.add(new Integer(refIndex));
    	fields.add(new Integer(refColumnIndex));
		fields.add((direction == 99 || direction == 97) ? new Boolean(true) : new Boolean(false));
    }
    
    public void prepareToMergeCells(Object newTable, Vector newCells)
    {
       	begin(EDIT_TABLE_MERGE_CELLS, newTable);

		fields = new LinkedList();

    	// Each cell is stored as an {x, y} pair rather than as the cell, so doMergeCells can find
    	// the cells again after a snapshot undo has replaced them.
    	Vector oldCells = new Vector(newCells.size());
    	
    	JetRptTableCell tc = null;
    	for(int i = 0; i < newCells.size(); i++)
    	{
    		tc = (JetRptTableCell) newCells.get(i);
    		oldCells.add(new int[]{tc.getXIndex(), tc.getYIndex()});
    	}

    	fields.add(oldCells);
    }

    public void prepareToMoveColumn(Object newTable, int fromColumn, int toColumn, int direction)
    {
       	begin(EDIT_TABLE_MOVE_COLUMN, newTable);
        
		fields = new LinkedList();
		
    	// Entries: 0 source column, 1 target column, 2 before flag; undoMoveColumn derives the
    	// column to move back from all three.
    	fields.add(new Integer(fromColumn));
    	fields.add(new Integer(toColumn));
    	fields.add((direction == 99 || direction == 97) ? new Boolean(true) : new Boolean(false));
    }
    
    public void prepareToMoveColumns(Object newTable, int[] fromColumns, int toColumn, int direction)
    {
    	begin(EDIT_TABLE_MOVE_COLUMNS, newTable);
    	
    	fields = new LinkedList();
    	
    	// Entries 0 to 2 are as for a single move, with an index array at 0; doMoveColumns appends
    	// a snapshot at 3 to 5.
    	fields.add(fromColumns);
    	fields.add(new Integer(toColumn));
    	fields.add((direction == 99 || direction == 97) ? new Boolean(true) : new Boolean(false));
    }

    public void prepareToPivotColumn(Object newTable, int sourceColumnIndex, int swapColumnIndex)
    {
       	begin(EDIT_TABLE_PIVOT_COLUMN, newTable);
		
		fields = new LinkedList();
    	
    	// No snapshot is taken; undoPivotColumn pivots again with the two stored indices
    	// exchanged.
    	fields.add(new Integer(sourceColumnIndex));
    	fields.add(new Integer(swapColumnIndex));
    }

    public void prepareToPivotGroup(Object newTable, Object sourceGroup, Object swapGroup)
    {
       	begin(EDIT_TABLE_PIVOT_GROUP, newTable);
		
		fields = new LinkedList();
    	
    	// Both groups are stored as positions; undo pivots them again in reverse order.
    	fields.add(checkPos(root, (JetRptTableGroup) sourceGroup));
    	fields.add(checkPos(root, (JetRptTableGroup) swapGroup));
    }
    
    public void prepareToMoveGroup(Object newTable, Object sourceGroup, Object swapGroup, int direction)
    {
       	begin(EDIT_TABLE_MOVE_GROUP, newTable);
		
		fields = new LinkedList();
    	
    	// Entry 2 is true for directions 99 and 97, the same before rule used elsewhere;
    	// doMoveGroup appends a snapshot at 3 to 5.
    	fields.add(checkPos(root, (JetRptTableGroup) sourceGroup));
    	fields.add(checkPos(root, (JetRptTableGroup) swapGroup));
    	fields.add(direction != 99 && direction != 97 ? new Boolean(false) : new Boolean(true));
    
    }

    public void prepareToRemoveColumn(Object newTable, int columnIndex)
    {
    	begin(EDIT_TABLE_REMOVE_COLUMN, newTable);
    	
		fields = new LinkedList();
		
    	// doRemoveColumn appends a snapshot at 1 to 3, from which undo brings the column back.
    	fields.add(new Integer(columnIndex));
    }
    
    public void prepareToRemoveInlinePanel(Object newTable, int row)
    {
    	begin(EDIT_TABLE_REMOVE_INLINE_PANEL, newTable);
		
		fields = new LinkedList();
		
    	// Entry 0 is the inline panel's column index; a snapshot follows at 1 to 3.
    	fields.add(new Integer(row));
    }
    
    public void prepareToRemoveGroup(Object newTable, Object group, int direction)
    {
       	begin(EDIT_TABLE_REMOVE_GROUP, newTable);
		fields = new LinkedList();
		
    	fields.add(checkPos(root, (JetRptObject) group));
    	// Entry 1 is the direction, which doRemoveGroup passes to getIndentSize as a level after
    	// the group is removed.
    	fields.add(new Integer(direction));
    }
    
    public void prepareToRemoveRow(Object newTable, int rowIndex)
    {
       	begin(EDIT_TABLE_REMOVE_ROW, newTable);
		fields = new LinkedList();

    	// Entry 0 is the row index; doRemoveRow appends a snapshot at 1 to 3.
    	fields.add(new Integer(rowIndex));
    }

    public void prepareToSetBorderWidth(Object newTable, int width)
    {
       	begin(EDIT_TABLE_SET_BORDER_WIDTH, newTable);
		fields = new LinkedList();
		
    	fields.add(new Integer(width));
    	// Entry 1 is the border width read now, before the edit, which undoSetBorderWidth sets
    	// back.
    	fields.add(new Integer(this.newTable.borderWidth.getUnit()));
    }
    
    public void prepareToSetColumnWidth(Object newTable, int column, int width)
    {
    	// Defaults the fourth entry to true.
    	prepareToSetColumnWidth(newTable, column, width, true);
    }

    public void prepareToSetColumnWidth(Object newTable, int column, 
    		int width, boolean changeLabel)
	{
       	begin(EDIT_TABLE_SET_COLUMN_WIDTH, newTable);
		fields = new LinkedList();
		
    	// Entries: 0 column, 1 new width, 2 current width, 3 flag; both do and undo pass the flag
    	// as the last argument of setColumnWidth, treating a null entry as true.
    	fields.add(new Integer(column));
    	fields.add(new Integer(width));
    	
    	// old width
    	fields.add(new Integer(this.newTable.getColumWidth(column).getUnit()));
    	fields.add(new Boolean(changeLabel));
	}
    
    public void prepareToSetHorizontal(Object newTable, boolean isHorizontal)
    {
       	begin(EDIT_TABLE_SET_HORIZONTAL, newTable);
		fields = new LinkedList();
		
    	fields.add(new Boolean(isHorizontal));
    	// Entry 1 keeps the current horizontal value, while undo restores the snapshot that
    	// doSetHorizontal appends at 2 to 4.
    	fields.add(this.newTable.horizontal.getValue());
    }

    public void prepareToSetRowHeight(Object newTable, int row, int height)
    {
    	// Defaults autosize to false.
    	prepareToSetRowHeight(newTable, row, height, false);
    }
    	
    public void prepareToSetRowHeight(Object newTable, int row, int height, boolean autosize)
    {
       	begin(EDIT_TABLE_SET_ROW_HEIGHT, newTable);
		fields = new LinkedList();
		
    	// Entries: 0 row, 1 new height, 2 current height, 3 autosize; undo sets the height in
    	// entry 2 back with the same flag.
    	fields.add(new Integer(row));
    	fields.add(new Integer(height));
    	
    	// old height
    	fields.add(new Integer(this.newTable.getRowHeight(row).getUnit()));
    	fields.add(new Boolean(autosize));
    }

    public void prepareToShowColumn(Object newTable, int columnIndex)
    {
    	begin(EDIT_TABLE_SHOW_COLUMN, newTable);
		fields = new LinkedList();
			
    	fields.add(new Integer(columnIndex));
    	// Entry 1 records whether the column was hidden before the edit, so undoShowColumn hides
    	// it again only in that case.
    	fields.add(new Boolean(ObjectLogicFactory.getTableLogic().isHiddenColumn(this.newTable, columnIndex)));
    }
    
    public void prepareToShowColumn(Object newTable, int[] colIndexs)
    {
    	begin(EDIT_TABLE_SHOW_COLUMNS, newTable);
		fields = new LinkedList();
	
    	fields.add(colIndexs);
    }

    public void prepareToUnMerge(Object newTable, Object cell)
    {
       	begin(EDIT_TABLE_UNMERGE, newTable);
       	fields = new LinkedList();
       	this.newTable = (JetRptNewTable) newTable;
       	
       	// The cell is stored as its {x, y} pair, which doUnMerge resolves against the current
       	// table.
       	int[] xy = new int[]
       	         {((JetRptTableCell) cell).getXIndex(), ((JetRptTableCell) cell).getYIndex()};       	
       	
       	fields.add(xy);
    }
    
    public void prepareToChangeInlinePanelStatus(Object newTable, Object[] rows)
    {
    	begin(EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS, newTable);
		fields = new LinkedList();
		
		// A vector of row positions is stored at 0; doChangeInlinePanelStatus toggles each row and
		// appends a snapshot at 1 to 3.
		Vector vec = new Vector();
		for(int i = 0; i < rows.length; i++) {
		    vec.add(checkPos(root, (JetRptTableRowObject) rows[i]));
		}
		fields.add(vec);
    }
    
    public void prepareToChangeTableGHToVertical(Object newTable, Object[] groupHeads)
    {
    	begin(EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL, newTable);
		fields = new LinkedList();
		
		// The group headers' positions go into one vector at entry 0; the snapshot follows at 1 to
		// 3.
		Vector vec = new Vector();
		for(int i = 0; i < groupHeads.length; i++) {
		    vec.add(checkPos(root, (JetRptTableRowObject) groupHeads[i]));
		}
		fields.add(vec);
    }
    
    public void prepareToChangeTableGCToHorizontal(Object newTable, Object[] groupColumns)
    {
    	begin(EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL, newTable);
		fields = new LinkedList();
		
		// The group columns' positions go into one vector at entry 0; the snapshot follows at 1 to
		// 3.
		Vector vec = new Vector();
		for(int i = 0; i < groupColumns.length; i++) {
		    vec.add(checkPos(root, (JetRptTableColumn) groupColumns[i]));
		}
		fields.add(vec);
    }
    
    public void prepareToFormatGroup(Object newTable, TableInfo tableInfo)
    {
    	begin(EDIT_TABLE_FORMAT_GROUP, newTable);
		
    	// Prunes only the group levels of the info before storing it, while prepareToFormat also
    	// drops unmatched detail fields; a group whose data does not match is dissolved into its
    	// parent.
    	Vector children = tableInfo.getChildren();
		GroupInfo gh = null;
		for(int i = 0; children != null && i < children.size(); i++)
		{
			gh = children.get(i) instanceof GroupInfo ? (GroupInfo) 
					children.get(i) : null;
			if(gh != null)
			{
				pruneGroupInfo(tableInfo, gh);
			}
		}
    	
		fields = new LinkedList();
		fields.add(tableInfo);
    }
    
    public void prepareToFormat(Object newTable, TableInfo tableInfo)
    {
    	begin(EDIT_TABLE_FORMAT, newTable);
		
		// The pruned info is stored at entry 0; doFormat appends a snapshot at 1 to 3 and the old
		// property values at 4.
		pruneUnmatched(tableInfo);
		
		fields = new LinkedList();
		fields.add(tableInfo);
    }
    
    private void pruneUnmatched(TableInfo tableInfo)
    {
		// Drops unmatched display infos from the detail that findDetailInfo finds, then prunes
		// each top-level group and, through recursion, its subgroups.
		DetailInfo node = findDetailInfo(tableInfo);
		if(node != null)
		{
			Vector dFields = node.getDisplayInfos();
			if(dFields != null)
			{
				DisplayFieldInfo tmpDF = null;
				// Walks backwards so a removal does not shift entries not yet visited.
				for(int i = dFields.size() - 1; i >= 0; i--)
				{
					tmpDF = (DisplayFieldInfo) dFields.get(i);
					if(!tmpDF.isDataMatch())
					{
						node.removeDisplayInfo(tmpDF);
					}
				}
			}
		}
		
    	Vector children = tableInfo.getChildren();
		GroupInfo gh = null;
		for(int i = 0; children != null && i < children.size(); i++)
		{
			gh = children.get(i) instanceof GroupInfo ? (GroupInfo) 
					children.get(i) : null;
			if(gh != null)
			{
				pruneGroupInfo(tableInfo, gh);
			}
		}
    	
    }
    
    private DetailInfo findDetailInfo(Object parent)
    {
		// Returns on the first child that is a detail or a group; for a group it returns that
		// group's result even when null, so a detail listed after a group at the same level is not
		// found. Example: children [group without detail, detail] give null.
		Vector children = null;
		if(parent instanceof TableInfo)
		{
			children = ((TableInfo) parent).getChildren();
		}
		else if(parent instanceof GroupInfo)
		{
			children = ((GroupInfo) parent).getChildren();
		}
		
		Object tmp = null;
		for(int i = 0; children != null && i < children.size(); i++)
		{
			 tmp = children.get(i);
			 if(tmp instanceof DetailInfo)
			 {
			 	return (DetailInfo) tmp;
			 }
			 else if(tmp instanceof GroupInfo)
			 {
			 	return findDetailInfo((GroupInfo) tmp);
			 }
		}
		return null;
    }
    
    private void pruneGroupInfo(TableInfo tableInfo, GroupInfo gh)
    {
    	// Dissolves groups whose data does not match and sets a default format on matched groups
    	// with action status 2, then recurses into child groups.
    	Object parent = gh.getParent();
    	Vector children = null;

    	// An unmatched group is dissolved: its children are appended to its parent and it is
    	// removed from it, so its subgroups are then visited as children of the parent.
    	if(!gh.isDataMatch())
    	{
   			children = gh.getChildren();
    		if(parent instanceof GroupInfo)
    		{
    			// add children to new parent
        		for(int i = 0; children != null && i < children.size(); i++)
        		{
        			((GroupInfo) parent).addChild(children.get(i));
        		}
        		// remove gh 
        		((GroupInfo) parent).removeChild(gh);
    			// The walk continues over the parent's updated child list, which now holds the
    			// moved children.
    			children = (((GroupInfo) parent).getChildren());
    		}
    		else if(parent instanceof TableInfo)
    		{
    			// add children to new parent
        		for(int i = 0; children != null && i < children.size(); i++)
        		{
        			((TableInfo) parent).addChild(children.get(i));
        		}
        		// remove gh 
        		((TableInfo) parent).removeChild(gh);
    			children = (((TableInfo) parent).getChildren());
    		}
    	}
    	else
    	{
			// For action status 2 the group field gets the default format of the resource it
			// groups by; junitEntity stays null when no resource is found and is passed on as
			// null.
			if(gh.getActionStatus() == 2)
			{
				DataSet ds = tableInfo.getDataSet();
				JetUResourceEntity junitEntity = null;
				// Resource type 0 is looked up by group field name; other types resolve the
				// business-logic name through a Scope of report and data set, and only a
				// DataElementInfo node yields a resource.
				if(ds.getDataResourceType() == 0)
				{
					junitEntity = ObjectLogicFactory.getDataSetLogic().
							getResourceByName((JetRptDataSet) ds, gh.getGroupFieldName());
				}
				else
				{
					// formula or column
					JetRptReport rpt = JetRptReport.getReport(newTable);
					Scope scope = new Scope(rpt, ds);
					
					BLNode node = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().
							getBLNodeByBLQualifyName(scope, gh.getGroupFieldInfo().getBLName());
			
					if(node instanceof DataElementInfo)
					{
						junitEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(ds.getCurrentUniverse(),
								rpt, ds.getDataSourceName(), ds.getQueryName(), ds.getBlName(),
								ds.getDataResourceType(), (DataElementInfo) node);
					}
				}
				gh.getGroupFieldInfo().setProperty("Format", 
							ObjectLogicFactory.getDataSetLogic().
								getDefaultFormat(junitEntity, null));
			}
			children = gh.getChildren();
    	}

		GroupInfo childGroup = null;
		// Recurses into every group among children, which after dissolving is the parent's whole
		// child list.
		for(int i = 0; children != null && i < children.size(); i++)
		{
			childGroup = children.get(i) instanceof GroupInfo ? (GroupInfo) 
					children.get(i) : null;
			if(childGroup != null)
			{
				pruneGroupInfo(tableInfo, childGroup);
			}
		}
    }

    public void prepareToDrillGroup(Object newTable, Object group, String groupName, String groupBL)
    {
       	begin(EDIT_TABLE_DRILL_GROUP, newTable);
		
		fields = new LinkedList();
		
    	// Entries: 0 group position, 1 and 2 new name and BL name, 3 and 4 the current group-by
    	// and BL column values, 5 a table from each name object's position to its property unit
    	// strings; undoDrillGroup drills back with 3 and 4 and reapplies 5.
    	fields.add(checkPos(root, (JetRptTableGroup) group));
    	fields.add(groupName);
    	fields.add(groupBL);
    	fields.add(((JetRptTableGroup) group).groupBy.toUnitString());
    	fields.add(((JetRptTableGroup) group).blColumnName.toUnitString());
    	
    	// record group properties in order to undo
    	Vector children = ((JetRptTableGroup) group).getGroupNames();
    	Hashtable groupProps = new Hashtable();
    	JetRptObject child;
    	for(int i = 0; i < children.size(); i++)
    	{
    		child = (JetRptObject) children.elementAt(i);
    		groupProps.put(checkPos(root, child), collectUnitValues(child));
    	}
    	fields.add(groupProps);
    }
    
    private Hashtable collectUnitValues(JetRptObject child)
    {
    	// Maps each property name to its unit string, skipping null strings because a Hashtable
    	// cannot hold a null value.
    	Hashtable result = new Hashtable();
		Hashtable props = child.getProperties();
		Enumeration keys = props.keys();
		String key;
		JetProperty valueProp;
		while(keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			valueProp = (JetProperty) props.get(key);
			if(valueProp.toUnitString() != null)
			{
				result.put(key, valueProp.toUnitString());
			}
		}
		
		return result;
    }

    public void prepareToConvertGCToDC(Object newTable, JetRptTableGroupColumn gc, boolean byGroup)
    {
       	begin(EDIT_TABLE_CONVERT_GC_TO_DC, newTable);
		fields = new LinkedList();
		
		fields.add(checkPos(root, gc));
		fields.add(Boolean.valueOf(byGroup));
    }

    public void prepareToConvertDCToGC(Object newTable, JetRptTableDetailColumn dc, int groupStatus, boolean clearData)
    {
       	begin(EDIT_TABLE_CONVERT_DC_TO_GC, newTable);
		fields = new LinkedList();
		
		fields.add(checkPos(root, dc));
		
		fields.add(new Integer(groupStatus));
		fields.add(Boolean.valueOf(clearData));
    }
    
    public void prepareToAggragateOnDC(Object newTable, int colIndex, Object dc)
    {
    	begin(EDIT_TABLE_AGGRAGATE_ON_DC, newTable);
		
		fields = new LinkedList();
		fields.add(Integer.valueOf(colIndex));
		fields.add(dc);
    }
    
    protected Object doAtomicAction()
    {
    	// Type 1 creates without making the action undoable; type 4 edits and enables undo. The
    	// table is returned in either case.
    	switch(actionType)
    	{
    	case 1:
    		create();
    		break;
    	case 4:
    		edit();
    		undoable = true;
    		break;
    	}
    	return newTable;
    }

    public void create()
    {
    	// Chooses the form by the type of entry 0, as stored by the two prepareToCreate families.
    	if(fields.get(0) instanceof TableInfo)
    	{
    		TableInfo tInfo = (TableInfo) fields.get(0);
    		newTable = ObjectLogicFactory.getTableLogic().createTable(tInfo);
    	}
    	else
    	{
	    	newTable = ObjectLogicFactory.getTableLogic().createTable(
	    					((Integer) fields.get(0)).intValue(), 
	    					((Integer) fields.get(1)).intValue(), 
	    					((Integer) fields.get(2)).intValue(), 
	    					((Boolean) fields.get(3)).booleanValue());
    	}
    	// The title field is built from titleStyle, set as the table's title and linked back to
    	// the table.
    	if(titleStyle != null)
    	{
        	JetRptTitleTextField field = (JetRptTitleTextField) ObjectLogicFactory.getSimpleComponentLogic().createField(titleStyle);
        	
        	newTable.setTitleObject(field);
        	field.setBelongTo(newTable);
    	}

    }
    
    public Object getCreation()
    {
    	return newTable;
    }
    
    public void edit()
    {
    	// Runs the do method for editCode; redo calls this again, so each do method must rebuild
    	// its effect from the stored entries plus what undo left. A code with no case does nothing
    	// but still refreshes the result info.
    	switch(editCode)
    	{
    	case EDIT_TABLE_ADD_GROUP:
    		doAddGroup();
    		break;
    	case EDIT_TABLE_HIDE_COLUMN:
    		doHideColumn();
    		break;
    	case EDIT_TABLE_INSERT_COLUMN:
    		doInsertColumn();
    		break;
    	case EDIT_TABLE_INSERT_COLUMN_WITH_DATA:
    		doInsertColumnWithData();
    		break;
    	case EDIT_TABLE_INSERT_GROUP:
    		doInsertGroup();
    		break;
    	case EDIT_TABLE_INSERT_ROW:
    		doInsertRow();
    		break;
    	case EDIT_TABLE_MERGE_CELLS:
    		doMergeCells();
    		break;
    	case EDIT_TABLE_MOVE_COLUMN:
    		doMoveColumn();
    		break;
    	case EDIT_TABLE_PIVOT_COLUMN:
    		doPivotColumn();
    		break;
    	case EDIT_TABLE_PIVOT_GROUP:
    		doPivotGroup();
    		break;
    	case EDIT_TABLE_REMOVE_COLUMN:
    		doRemoveColumn();
    		break;
    	case EDIT_TABLE_REMOVE_GROUP:
    		doRemoveGroup();
    		break;
    	case EDIT_TABLE_REMOVE_ROW:
    		doRemoveRow();
    		break;
    	case EDIT_TABLE_SET_BORDER_WIDTH:
    		doSetBorderWidth();
    		break;
    	case EDIT_TABLE_SET_COLUMN_WIDTH:
    		doSetColumnWidth();
    		break;
    	case EDIT_TABLE_SET_HORIZONTAL:
    		doSetHorizontal();
    		break;
    	case EDIT_TABLE_SET_ROW_HEIGHT:
    		doSetRowHeight();
    		break;
    	case EDIT_TABLE_SHOW_COLUMN:
    		doShowColumn();
    		break;
    	case EDIT_TABLE_UNMERGE:
    		doUnMerge();
    		break;
    	case EDIT_TABLE_FORMAT:
    		doFormat();
    		break;
    	case EDIT_TABLE_DRILL_GROUP:
    		doDrillGroup();
    		break;

    	case EDIT_TABLE_HIDE_COLUMNS:
    		doHideColumns();
    		break;
    	case EDIT_TABLE_SHOW_COLUMNS:
    		doShowColumns();
    		break;
    	case EDIT_TABLE_REMOVE_INLINE_PANEL:
    		doRemoveInlinePanel();
    		break;
    	case EDIT_TABLE_INSERT_INLINE_PANEL:
    		doInsertInlinePanel();
    		break;
    	
    	case EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS:
    		doChangeInlinePanelStatus();
    		break;
    	case EDIT_TABLE_FORMAT_GROUP:
    		doFormatGroup();
    		break;
    	case EDIT_TABLE_CONVERT_GC_TO_DC:
    		doConvertGCToDC();
    		break;
    	case EDIT_TABLE_CONVERT_DC_TO_GC:
    		doConvertDCToGC();
    		break;
    	case EDIT_TABLE_MOVE_COLUMNS:
    		doMoveColumns();
    		break;
    	case EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL:
    		doChangeGHToVertical();
    		break;
    	case EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL:
    		doChangeGCToHorizontal();
    		break;
    	case EDIT_TABLE_AGGRAGATE_ON_DC:
    		doAggragateOnDC();
    		break;
    	case EDIT_TABLE_MOVE_GROUP:
    		doMoveGroup();
    		break;
    		
    	}
    	setResultInfo(editCode);

    }
    
    public Object undo() 
    {
    	// Only edit actions (type 4) have undo steps; for any type the result info is refreshed
    	// and the flags change to allow redo only.
    	switch(actionType)
    	{
    	case 4:
    		switch(editCode)
    		{
    		case EDIT_TABLE_ADD_GROUP:
    			undoAddGroup();
    			break;
    		case EDIT_TABLE_HIDE_COLUMN:
    			undoHideColumn();
    			break;
    		case EDIT_TABLE_INSERT_COLUMN:
    			undoInsertColumn();
    			break;
    		case EDIT_TABLE_INSERT_COLUMN_WITH_DATA:
    			undoInsertColumnWithData();
    			break;
    		case EDIT_TABLE_INSERT_GROUP:
    			undoInsertGroup();
    			break;
    		case EDIT_TABLE_INSERT_ROW:
    			undoInsertRow();
    			break;
    		case EDIT_TABLE_MERGE_CELLS:
    			undoMergeCells();
    			break;
    		case EDIT_TABLE_MOVE_COLUMN:
    			undoMoveColumn();
    			break;
    		case EDIT_TABLE_PIVOT_COLUMN:
    			undoPivotColumn();
    			break;
    		case EDIT_TABLE_PIVOT_GROUP:
    			undoPivotGroup();
    			break;
    		case EDIT_TABLE_REMOVE_COLUMN:
    			undoRemoveColumn();
    			break;
    		case EDIT_TABLE_REMOVE_GROUP:
    			undoRemoveGroup();
    			break;
    		case EDIT_TABLE_REMOVE_ROW:
    			undoRemoveRow();
    			break;
    		case EDIT_TABLE_SET_BORDER_WIDTH:
    			undoSetBorderWidth();
    			break;
    		case EDIT_TABLE_SET_COLUMN_WIDTH:
    			undoSetColumnWidth();
    			break;
    		case EDIT_TABLE_SET_HORIZONTAL:
    			undoSetHorizontal();
    			break;
    		case EDIT_TABLE_SET_ROW_HEIGHT:
    			undoSetRowHeight();
    			break;
    		case EDIT_TABLE_SHOW_COLUMN:
    			undoShowColumn();
    			break;
    		case EDIT_TABLE_UNMERGE:
    			undoUnMerge();
    			break;
    		case EDIT_TABLE_FORMAT:
    			undoFormat();
    			break;
    		case EDIT_TABLE_DRILL_GROUP:
    			undoDrillGroup();
    			break;
    		case EDIT_TABLE_HIDE_COLUMNS:
    			undoHideColumns();
    			break;
    		case EDIT_TABLE_SHOW_COLUMNS:
    			undoShowColumns();
    			break;
    		case EDIT_TABLE_REMOVE_INLINE_PANEL:
    			undoRemoveInlinePanel();
    			break;
    		case EDIT_TABLE_INSERT_INLINE_PANEL:
    			undoInsertInlinePanel();
    			break;
    		case EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS:
    			undoChangeInlinePanelStatus();
    			break;
    		case EDIT_TABLE_FORMAT_GROUP:
    			undoFormatGroup();
    			break;
    		case EDIT_TABLE_CONVERT_GC_TO_DC:
    			undoConvertGCToDC();
    			break;
    		case EDIT_TABLE_CONVERT_DC_TO_GC:
    			undoConvertDCToGC();
    			break;
    		case EDIT_TABLE_MOVE_COLUMNS:
    			undoMoveColumns();
    			break;
    		case EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL:
    			undoChangeGHToVertical();
    			break;
    		case EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL:
    			undoChangeGCToHorizontal();
    			break;
    		case EDIT_TABLE_AGGRAGATE_ON_DC:
    			undoAggragateOnDC();
    			break;
    		case EDIT_TABLE_MOVE_GROUP:
    			undoMoveGroup();
    			break;

    		}
    		break;
    	}
    	setResultInfo(editCode);
    	
    	undoable = false;
    	redoable = true;
    	return newTable;
    }
    
    public Object redo() 
    {
    	// Re-runs edit for edit actions; because undo methods removed the entries their do methods
    	// appended, the do method appends them again at the same indices.
    	switch(actionType)
    	{
    	case 4:
    		edit();
    		break;
    	}
    	undoable = true;
    	redoable = false;
    	return newTable;
    }
    
    public AtomicAction getConverse()
    {
    	// No converse action is given; undo and redo are handled inside this object.
    	return null;
    }
    
    public boolean isUndoable()
    {
    	return undoable;
    }
    
    public boolean isRedoable()
    {
    	return redoable;
    }

    //===============================================
    
    private void doAddGroup()
    {
    	// The reference is resolved from its stored position; addGroup receives the group field
    	// (entry 2) before the group name (entry 1), the reverse of their stored order.
    	JetRptObject ref = getObjAtPos(root, (int[]) fields.get(0));
    	JetRptTableGroup group = ObjectLogicFactory.getTableLogic().addGroup(ref, 
    			(String) fields.get(2), (String) fields.get(1),
    			(Boolean) fields.get(3));
    	
    	// Entry 5 is the new group's position, which undoAddGroup uses to find and remove it.
    	fields.add(checkPos(root, group));
		JetRptNewTable table = ObjectLogicFactory.getTableLogic().getTable(ref);
		if(table != null)
		{
			// Indent properties for the stored direction; their current values are saved into
			// entry 6 before they are applied, so undo can put them back.
			Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(
									table, ((Integer) fields.get(4)).intValue());
			Hashtable oldGProps = new Hashtable(0);
			saveAllProperties(oldGProps, props);
			fields.add(oldGProps);
			
			ObjectLogicFactory.getViewLogic().setProperties(newTable, props, true);
		}

    	// Only the new group's header and footer rows are styled.
    	Vector children = (group.getChildren() == null ? new Vector() : 
    							group.getChildren());
    	
    	Vector ghfs = new Vector(0);
    	Object tmpRO = null;
    	for(int i = 0; i < children.size(); i++)
    	{
    		tmpRO = children.elementAt(i);
			if(tmpRO instanceof JetRptTableGroupHeader || 
					tmpRO instanceof JetRptTableGroupFooter) {
				ghfs.add(tmpRO);
			}
    	}
    	applyStyle(ghfs);
    }
    
    private void undoAddGroup()
    {
        // Restores indent properties first, then removes the group found at entry 5, then drops
        // entries 6 and 5, the higher first so the lower index still points to its entry.
        restoreProperties((Hashtable) fields.get(6));
        
    	JetRptTableGroup child = (JetRptTableGroup) getObjAtPos(root, 
    									(int[]) fields.get(5));
    	ObjectLogicFactory.getTableLogic().removeGroup(child);
		fields.remove(6);
    	fields.remove(5);
    }
    
    private void doDrillGroup()
    {
    	JetRptTableGroup group = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(0));
    	ObjectLogicFactory.getTableLogic().drillTo(group, (String) fields.get(1), (String) fields.get(2));
    }
    
    private void undoDrillGroup()
    {
    	// Drills back to the old group-by and BL values, then puts back every saved unit string on
    	// the name objects.
    	JetRptTableGroup group = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(0));    		
    	ObjectLogicFactory.getTableLogic().drillTo(group, (String) fields.get(3), (String) fields.get(4));
    	
    	Hashtable groupProps = (Hashtable) fields.get(5);
    	Hashtable gProps;
    	Enumeration positions = groupProps.keys(), keys;
    	String key;
    	int[] pos;
    	JetObject object;
    	// Each position array is both the key enumerated and the key looked up, so the lookup
    	// finds it even though arrays hash by identity.
    	while(positions.hasMoreElements())
    	{
    		pos = (int[]) positions.nextElement();
    		object = getObjAtPos(root, pos);
    		gProps = (Hashtable) groupProps.get(pos);
    		keys = gProps.keys();
    		while(keys.hasMoreElements())
    		{
    			key = (String) keys.nextElement();
    			object.nameToProperty(key).setUnitValue((String) gProps.get(key));
    		}
    	}

    }
    
    private void doFormatGroup()
    {
    	// Snapshot first so undo can rebuild the pre-format table, then the groups are formatted
    	// and the indent sizes that the info implies are applied.
    	saveSnapshot();
    	TableInfo ti = (TableInfo) fields.get(0);
    	ObjectLogicFactory.getTableLogic().formatGroup(this.newTable, ti);
		Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(
				this.newTable, ti);
		ObjectLogicFactory.getViewLogic().setProperties(
				this.newTable, props, true);
    }
    
    private void undoFormatGroup()
    {
    	// Entries 1 to 3 are the snapshot appended by doFormatGroup, and removeLastFields drops
    	// them.
    	restoreSnapshot((JetRptNewTable) fields.get(1), 
    			(Hashtable) fields.get(2), (Hashtable) fields.get(3));
    					
    	removeLastFields(3);
    }
    
    private void removeLastFields(int num)
    {
    	// Drops num entries from the end; undo methods use it when their snapshot was the last
    	// thing appended.
    	for(int i = 0; i < num; i++)
    	{
    		fields.remove(fields.size() - 1);
    	}
    }
    
    private void doFormat()
    {
    	// Order: snapshot at 1 to 3, format, indent sizes, then CSS style properties; the old
    	// values of both property sets go into one table appended at 4.
    	saveSnapshot();
    	
    	TableInfo ti = (TableInfo) fields.get(0);
    	ObjectLogicFactory.getTableLogic().format(this.newTable, ti);
    	
    	Hashtable gProps = new Hashtable();
		Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(
				this.newTable, ti);
		saveAllProperties(gProps, props);
    	
		ObjectLogicFactory.getViewLogic().setProperties(
				this.newTable, props, true);		
		
		Hashtable ps = new Hashtable(0);
		// A style error is logged and leaves the style properties empty, so formatting still
		// completes.
		try {
			ps = getStyleProps(JetRptReport.getReport(newTable), newTable, 
					ti.getStyle(), ti.isStyleInherit(), false);
		} catch(JCSSException jce) {
			JRLog.trace(6, jce);
		}
		saveAllProperties(gProps, ps);
		ObjectLogicFactory.getViewLogic().setProperties(newTable, ps, true);
    	
		fields.add(gProps);
    }
    
	private void saveProperties(Hashtable gProps, JetProperty jp)
	{
		// Saves jp's current unit string into a per-object table stored under the position of the
		// object that owns jp.
		JetObject parent = jp.getParent();
		Hashtable props = (Hashtable) gProps.get(parent);
		if(props == null)
		{
			props = new Hashtable(0);
			gProps.put(checkPos(root, (JetRptObject) parent), props);
		}
		props.put(jp, jp.toUnitString());
	}
    
    private void saveAllProperties(Hashtable gProps, Hashtable props)
    {
		// Only the keys of props are used, which are the properties about to change, so their
		// values are recorded before the change.
		Enumeration keys = props.keys();
		while(keys.hasMoreElements())
		{
			saveProperties(gProps, (JetProperty) keys.nextElement());
		}
    }
    
    private void restoreProperties(Hashtable gProps)
    {
    	// For each saved object position, hands its table of property to old unit string to the
    	// view logic for the table.
    	Hashtable props;
    	Enumeration positions = gProps.keys(), keys;
    	int[] pos;
    	JetProperty jp;
    	JetObject parent;
    	while(positions.hasMoreElements())
    	{
    		pos = (int[]) positions.nextElement();
    		props = (Hashtable) gProps.get(pos);
    		if(root != null)
    		{
	    		parent = getObjAtPos(root, pos);
				keys = props.keys();
				while(keys.hasMoreElements())
				{
					jp = (JetProperty) keys.nextElement();
					parent.nameToProperty(jp.getName());
				}
    		}
    		
    		ObjectLogicFactory.getViewLogic().setProperties(newTable, props, true);
    	}
    }
    
    private void undoFormat()
    {
    	// Removes entries 4 down to 1, the saved properties and the snapshot, leaving the
    	// TableInfo at 0 for a redo.
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) fields.get(2), (Hashtable) fields.get(3));
    	
		fields.remove(4);
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);
    }
    
    private void doHideColumn()
    {
    	ObjectLogicFactory.getTableLogic().hideColumn(newTable, (Integer) fields.get(0));
    }
    
    private void undoHideColumn()
    {
    	// When entry 1 says the column was already hidden before the edit, undo leaves it hidden.
    	boolean bln = ((Boolean) fields.get(1)).booleanValue();
    	if(bln)
    	{
    		return;
    	}
    	ObjectLogicFactory.getTableLogic().showColumn(newTable, (Integer) fields.get(0));
    }
    
    private void doHideColumns()
    {
    	ObjectLogicFactory.getTableLogic().hideColumns(newTable, (int[]) fields.get(0));
    }
    
    private void undoHideColumns()
    {
    	ObjectLogicFactory.getTableLogic().showColumns(newTable, (int[]) fields.get(0));
    }
    
    private void doInsertColumn()
    {
    	// A width of zero or less falls back to the default, and directions 99 and 97 insert
    	// before the reference.
    	TableColumnParamsInfo paraInfo = (TableColumnParamsInfo) fields.get(0);
    	int columnWidth = paraInfo.getColumnwidth();
    	if(columnWidth <= 0) {
    		columnWidth = newTable.getDefaultColumnWidth();
    	}

    	boolean direction = (paraInfo.getDirection() == 99 
    			|| paraInfo.getDirection() == 97) ? true : false;    	
        insertEmptyColumn(paraInfo.getRefColumnIndex(), direction, 
        		columnWidth, paraInfo.getColumnType());
    }
    
    private void insertEmptyColumn(int refColumnIndex, boolean prev, int width, int columnType)
    {
    	// Computes the new column's index: inserting before keeps the reference index, after adds
    	// one, and a reference of -1 makes it the last column. Example: reference 2 inserted after
    	// gives column 3.
    	int columnNum = 0;
    	if(width > 0) {
    		ObjectLogicFactory.getTableLogic().insertColumn(newTable, refColumnIndex, prev, 
    			width, columnType, null, false);
    	} else {
        	ObjectLogicFactory.getTableLogic().insertColumn(newTable, refColumnIndex, prev, 
        			newTable.getDefaultColumnWidth(), columnType, null, false);
    	}
    	columnNum = prev ? refColumnIndex : refColumnIndex + 1;
    	
    	if(refColumnIndex == -1) {
        	columnNum = newTable.getColumNum() - 1;
    	}
		JetRptTableColumn column = newTable.getTableColumn(columnNum);
    		
		Vector col = newTable.getTableCells(column);
		int tmpColNum = -1;
		// Keeps only cells spanning exactly one column, so merged cells that reach into the new
		// column are not restyled.
		for(int i = col.size() - 1; i >= 0; i--) {
			tmpColNum = ((JetRptTableCell) col.elementAt(i)).getColNum();
			if(tmpColNum != 1) {
				col.remove(i);
			}
		}
		applyStyle(col);
    }
    
    private void undoInsertColumn()
    {
		// Recomputes the inserted column's index with the same rule as insertEmptyColumn and
		// removes it; with reference -1 the current last column is removed.
		TableColumnParamsInfo paraInfo = (TableColumnParamsInfo) fields.get(0);
    	boolean direction = (paraInfo.getDirection() == 99 
    			|| paraInfo.getDirection() == 97) ? true : false;    	

    	int refColumnIndex = direction ? paraInfo.getRefColumnIndex() 
    			: paraInfo.getRefColumnIndex() + 1;
    	
    	if(paraInfo.getRefColumnIndex() == -1) {
        	refColumnIndex = newTable.getColumNum() - 1;
    	}
    	
        removeInsertedColumn(refColumnIndex);
    }
    
    private void removeInsertedColumn(int refColumnIndex)
    {
    	ObjectLogicFactory.getTableLogic().removeColumn(newTable, refColumnIndex);
    }
    
    private void doInsertColumnWithData()
    {
    	// Same width and direction rules as doInsertColumn, but the field, label and group from
    	// the info are placed in the new column.
    	TableColumnParamsInfo paraInfo = (TableColumnParamsInfo) fields.get(0);
    	int columnWidth = paraInfo.getColumnwidth();
    	if(columnWidth <= 0) {
    		columnWidth = newTable.getDefaultColumnWidth();
    	}

    	boolean direction = (paraInfo.getDirection() == 99 
    			|| paraInfo.getDirection() == 97) ? true : false;
    	insertDataColumn(paraInfo.getRefColumnIndex(), direction, 
    			columnWidth, (JetObject) paraInfo.getField(), (JetObject) 
    			paraInfo.getLabel(), paraInfo.getColumnType(), paraInfo.getGcGroup());
    }
    
    private void insertDataColumn(int refColumnIndex, boolean prev, int width, 
    		JetObject field, JetObject label, int columnType, JetRptTableGroup gc)
    {
    	// Inserts a column and places field and label by column type: 0 places nothing, 1 and 3
    	// place in header and detail (1 also making the detail row visible), and 2 places by
    	// groups.
    	int columnNum = 0;
    	String by = "";
    	Object gcGroup = null;
    	int dType = columnType;

    	// The group-by name is the field's BL column name, or its column name when that is blank;
    	// for parameter fields it is the parameter name.
    	if(field instanceof JetRptDBField)
    	{
    		by = ((JetRptDBField) field).blColumnName.get();
    		if(by == null || by.trim().length() == 0)
    		{
    			by = ((JetRptDBField) field).columnName.get();
    		}
    		
    	}
    	else if(field instanceof JetRptParameterField) 
    	{
    		by = ((JetRptParameterField) field).param.get();
    	}
    	else // other fields
    	{
    	 	// Any other field type is treated as column type 3.
    	 	dType = 3;
    	}
    	// column type 0 is given the group, the other types the field name
    	gcGroup = dType == 0 ? gc : by;
    	
    	if(width > 0) {
    		ObjectLogicFactory.getTableLogic().insertColumn(newTable, refColumnIndex, prev, width, 
    			dType, gcGroup, false);
    	} else {
        	ObjectLogicFactory.getTableLogic().insertColumn(newTable, refColumnIndex, prev, 
        			newTable.getDefaultColumnWidth(), dType, gcGroup, false);
    	}
    	columnNum = prev ? refColumnIndex : refColumnIndex + 1;
    	if(refColumnIndex == -1) {
        	columnNum = newTable.getColumNum() - 1;
    	}

    	Vector nodes = null;
    	Hashtable heightTable = new Hashtable();
    	Vector names = new Vector();
    	switch(dType) {
    	case 0:	
    		break;
    	case 1:
    		nodes = placeFieldInHeaderAndDetail(columnNum, field, label, true, heightTable);
    		names.addAll(nodes);
    		break;
    	case 2:	
    		nodes = getFieldNodes(columnNum, field, label, heightTable, false);
    		names.addAll(nodes);
    		break;
    	case 3:
    		nodes = placeFieldInHeaderAndDetail(columnNum, field, label, false, heightTable);
    		names.addAll(nodes);
    		break;
    	// An unknown type returns before anything is appended to fields.
    	default:
    		return;
    	}
    	
    	// Appended at 1 and 2: the old cell heights and the positions of placed objects, which
    	// undo restores and removes.
    	fields.add(heightTable);
    	Vector children = new Vector();
    	for(int i = 0; i < names.size(); i++)
    	{
    		children.add(checkPos(root, (JetRptObject) names.elementAt(i)));
    	}
    	fields.add(children);
    	
    	// Styles all cells of the new column.
    	applyStyle(ObjectLogicFactory.getTableLogic().getTableCells(newTable.getTableColumn(columnNum)));
    }

    private Vector getFieldNodes(int columnNum, JetObject field, 
    		JetObject label, Hashtable heightTable, boolean newGroup)
    {
    	// Chooses where a database field goes by its data-set resource; non-database fields go
    	// into header and detail.
    	if(field instanceof JetRptDBField)
    	{
    		String colName = ((JetRptDBField) field).columnName.get();
    		String bl = ((JetRptDBField) field).blColumnName.get();

    		if(bl == null || bl.trim().length() == 0)
    		{
    			// With no BL name the field's column name is looked up in the data set the table
    			// uses: a summary goes into groups by its group-by field and function, a formula
    			// of type 103 into the group from getFormulaGroupInfo, another formula nowhere,
    			// and any other resource into header and detail.
    			DataSet ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(newTable);
    			Object obj = ds.getResourceByName(colName);
    			if(obj instanceof JetUSummary)
    			{
    				return placeFieldInGroups(columnNum, field, label, 
    						((JetUSummary) obj).getGroupByFld(),
    						((JetUSummary) obj).getSpecFunc(), 
    						heightTable, ReportTools.isUseDynamicSummary((JetUSummary) obj),
    						newGroup);
    			}
    			else if(obj instanceof JetUFormula)
    			{
    				if(ReportTools.getFormulaType(ds.getCurrentUniverse(), ds.getDataSourceName(), 
    							(JetUFormula) obj) == 103)
    				{
    					Object[] res = getFormulaGroupInfo((JetUFormula) obj);
    					// No usable group means nothing is placed.
    					if(res == null)
    				    	return new Vector();
    					String groupField = (String) res[0];
    					boolean isDynamic = (Boolean) res[1];
       					if(groupField == null)
    				    	return new Vector();
   					
    					return placeFieldInGroups(columnNum, field, label, 
    							groupField, null, heightTable, isDynamic, newGroup);
    				}
    				else
    				{
    					return new Vector();
    				}
    			}
    			else
    			{
    				return placeFieldInHeaderAndDetail(columnNum, field, label, false, heightTable);
    			}	
    		}
    		else
    		{
    			// A field with a BL name is placed down the chain of groups with no group field.
    			return placeFieldInGroups(columnNum, field, label, null, null, 
    					heightTable, false, newGroup);
    		}
    	}
    	else
    	{
    		return placeFieldInHeaderAndDetail(columnNum, field, label, false, heightTable);
    	}
    }
    
    /**
     * Finds the group a formula is grouped by: the lowest numeric group level when
     * the formula lists levels, otherwise the deepest matching group panel name.
     * Returns null when some group name matches no group panel.
     */
     private Object[] getFormulaGroupInfo(JetUFormula adHocFormula)
    {
    	Object[] res = new Object[2];
    	Vector formulaGroupByVector = adHocFormula.getGroupByVector();
    	Vector groupPanels = newTable.getGroupPanels();
    	Vector groupPanelFieldNames = new Vector();
    	for(Iterator iter = groupPanels.iterator(); iter.hasNext();)
    	{
    		// Panel group-by names are compared in upper case, so only formula entries already in
    		// upper case can match.
    		groupPanelFieldNames.add(((JetRptGroupPanel) iter.next()).groupBy.get().toUpperCase());
    	}
    	
    	boolean noGroupIndex = true;
    	// Starts at 0 and only decreases, so non-negative levels give 0. Example: levels 0 and -2
    	// give -2.
    	int minGroupIndex = 0;
    	int maxMatchedPanelIndex = -1;
    	boolean allNamesMatched = true;
    	String deepestGroupName = null;
    	int groupIndex;
    	for(Iterator iter = formulaGroupByVector.iterator(); iter.hasNext();)
    	{
    		String fieldName = ((String) iter.next());
    		try
    		{	
    			groupIndex = Integer.parseInt(fieldName);
    			noGroupIndex = false;
    			if(groupIndex < minGroupIndex)
    				minGroupIndex = groupIndex;
    		}
    		catch(NumberFormatException nfe)
    		{
    			// check group name
    			if(allNamesMatched)
	    		{
	    			if(groupPanelFieldNames.contains(fieldName))
	    			{
	    				groupIndex = groupPanelFieldNames.indexOf(fieldName);
	    				// Keeps the matched panel with the highest index in the table's panel
	    				// list.
	    				if(groupIndex > maxMatchedPanelIndex)
	    				{
	    					maxMatchedPanelIndex = groupIndex;
	    					deepestGroupName = fieldName;
	    				}
	    			}
	    			else
	    			{
	    				allNamesMatched = false;
	    			}
	    		}
    		}
    	}
    	// Any numeric entry makes the result a level with dynamic true; otherwise the deepest name
    	// with dynamic false. Either way an unmatched name gives null.
    	if(!noGroupIndex)
    	{
			if(!allNamesMatched)
			{
				return null;
			}
			res[0] = String.valueOf(minGroupIndex);
			res[1] = Boolean.TRUE;
    	}
    	else
    	{
			if(!allNamesMatched)
			{
				return null;
			}
			res[0] = deepestGroupName;
			res[1] = Boolean.FALSE;
    	}
    	return res;
    }
    
    /**
     *  put appropriate element into newTable or it subtable by groups
     * -- repeat exsiting label and nodes
     * -- according to subTableLevel
     */
    private Vector placeFieldInGroups(int columnNum, JetObject field, 
    	JetObject label, String groupByFld, String groupStatus, 
    	Hashtable heightTable, boolean isDynamicSummary, boolean newGroup)
    {
    	Vector names = new Vector();
    	
    	int rowNum = 0;
    	int rows = newTable.getRowNum();
    	
    	int gpIndex = -1;
    	JetRptObject ro = null;
    	
    	ro = newTable.getTableRowObj(rowNum);
    	// Finds the first table header row; the label goes there.
    	while(rowNum < rows) {
    		if(ro instanceof JetRptTableHeader) {
    			gpIndex = rowNum;
    			if(gpIndex != -1) {
    				break;
    			}
    		}
    		rowNum++;
    		ro = newTable.getTableRowObj(rowNum);
    	}

    	JetObject bl = null;
    	
    	if(label != null && gpIndex != -1) {
        	bl = placeField(gpIndex, columnNum, label, heightTable, false);
        	if(bl != null) {
            	names.add(bl);
        	}
    	}
    	
    	// With no field only the placed label is returned.
    	if(field == null) {
    		return names;
    	}
    	
    	Vector rowObjs = newTable.getAllRows();
    	Vector parents = new Vector();
    	parents.add(newTable);
    	
    	Object tmp = null;
    	
    	// No group field: the field goes to the table's footers and then, at each level below, to
    	// the first group among the children, a fresh deep copy being used at each level.
    	if(groupByFld == null) {
    		// for every group
    		for(int i = 0; i < parents.size(); i++)
    		{
    			tmp = parents.elementAt(i);
    			if(tmp instanceof JetRptTableGroup || tmp instanceof JetRptNewTable)
    			{
    				// The copy is taken before placement so the next level receives its own
    				// object.
    				JetObject dup = field.deepDupWithName();
	    			Vector result = placeFieldInFooters((JetRptObject) tmp, columnNum, field, rowObjs, heightTable, newGroup);
	    			if(result != null)
	    			{
	    				names.addAll(result);
	    			}
	    			parents = ((JetRptObject) tmp).getChildren();
	    			field = dup;
	    			// Set to -1 so the loop increment restarts the scan at index 0 of the new
	    			// child list.
	    			i = -1;
	    		}
    		}
    	}  else {
    		// Non-dynamic: walks down, checking only the first group at each level; the first
    		// group whose group-by name and range description match gets the field and the walk
    		// ends. An empty group field puts the field in the table's own footers.
    		if(!isDynamicSummary) {
    			// only the group matching field and range, or the table itself for an empty field
    			boolean noGroupField = groupByFld.trim().length() == 0;
    			int i = 0;
    			while(i < parents.size()) {
    				tmp = parents.elementAt(i);
    				if(tmp instanceof JetRptTableGroup)
    				{
    					JetRptTableGroup group = (JetRptTableGroup) tmp;
    					if(!noGroupField && matchesName(groupByFld, group.groupBy.get())
    							&& matchesName(groupStatus, getRangeDescription(group)))
    					{
    						Vector result = placeFieldInFooters(group, columnNum, field, rowObjs, heightTable, newGroup);
    						if(result != null)
    						{
    							names.addAll(result);
    						}
    						return names;
    					}
    					// A group that does not match is not compared with its siblings; the walk
    					// goes into its children instead.
    					parents = group.getChildren();
    					i = 0;
    				}
    				else if(tmp instanceof JetRptNewTable)
    				{
    					if(noGroupField)
    					{
    						Vector result = placeFieldInFooters((JetRptObject) tmp, columnNum, field, rowObjs, heightTable, newGroup);
    						if(result != null)
    						{
    							names.addAll(result);
    						}
    						return names;
    					}
    					parents = ((JetRptObject) tmp).getChildren();
    					i = 0;
    				}
    				else
    				{
    					i++;
    				}
    			}
    			// With no match only the label, if placed, is returned.
    			return names;
    		}

   			// the group field holds a group level, zero or negative
   			int status = Integer.parseInt(groupByFld);
   			int level = 0;

   			// Levels count the table as 0; the field goes into footers at every level from -status
   			// down. Example: -1 skips the table and fills the first group and each deeper one; a
   			// positive status places nothing, and a non-numeric value makes parseInt throw.
   			if(status <= 0) {
   				status = -status;
   				int i = 0;
	   			while(i < parents.size()) {
	   				tmp = parents.elementAt(i);
	    			// Children that are neither group nor table are skipped without counting a
	    			// level.
	    			if(!(tmp instanceof JetRptTableGroup) && !(tmp instanceof JetRptNewTable))
	    			{
	    				i++;
	    				continue;
	    			}
    				if(level >= status) {
		   				JetObject dup = field.deepDupWithName();
	    				Vector n = placeFieldInFooters((JetRptObject) tmp, columnNum, field, rowObjs, heightTable, newGroup);
		    			if(n != null)
		    			{
		    				names.addAll(n);
		    			}
		    			field = dup;    				
    				}
	    			parents = ((JetRptObject) tmp).getChildren();
	    			i = 0;
	    			level++;
	   			}
    		}
    	}
    	
    	return names; 
    }
   
    private boolean matchesName(String groupByFld, String name)
    {
    	// Null or blank on both sides counts as a match, a null on one side only does not, and
    	// otherwise names compare ignoring case. Example: null and blank match, blank and "X" do
    	// not.
    	if((groupByFld == null || groupByFld.trim().length() == 0) && 
    			(name == null || name.trim().length() == 0))
    	{
    		return true;
    	}
		if(groupByFld == null || name == null)
		{
    		return false;
    	}
    	return groupByFld.equalsIgnoreCase(name);
    }
    
    private String getRangeDescription(JetRptTableGroup group)
    {
    	// Only a GroupByRange special function gives a description; other groups give null, which
    	// matches only a null or blank groupStatus.
    	SpecialFunction function = group.getSpecialFunction();
    	if(function != null)
    	{
    		if(function instanceof GroupByRange)
    		{
    			return ((GroupByRange) function).getSimpleDescription();
    		}
    	}
    	return null;
    }
    
    // places a copy of the field in each footer row of the table or group, falling back to headers
    private Vector placeFieldInFooters(JetRptObject root, int columnNum, JetObject field, 
    		Vector rowObjs, Hashtable heightTable, boolean isDynamicSummary)
    {
		// Only a table or group is searched for footer rows; any other root gives null, which
		// callers skip.
		if(root instanceof JetRptNewTable || root instanceof JetRptTableGroup)
		{
		}
		else
		{
			return null;
		}

    	Object ro = null;
    	Vector children = root.getChildren();
    	Vector groupHeads = new Vector();
    	Vector groupFoots = new Vector();
    	Vector foots = new Vector();
    	// Looks at direct children from last to first: table footers always, group footers when
    	// visible, while invisible group footers and visible group headers are kept as fallbacks.
    	for(int i = children.size() - 1; i >= 0; i--) {
    		ro = children.elementAt(i);
    		if(ro instanceof JetRptTableFooter) {
    			foots.add(ro);
    		} else if (ro instanceof JetRptTableGroupFooter) {
    			if(!((JetRptTableRowObject) ro).invisible.get()) {
    				foots.add(ro);
    			} else {
    				groupFoots.add(ro);
    			}
    		} else if (ro instanceof JetRptTableGroupHeader) {
    			if(!((JetRptTableRowObject) ro).invisible.get()) {
    				groupHeads.add(ro);
    			}
    		}
    	}
    	
		// Without footers, visible group headers are used, and failing those, invisible group
		// footers.
		if(foots.size() == 0) {
			foots = (groupHeads.size() != 0 ? groupHeads : groupFoots);
		}

    	Vector nodes = new Vector();
    	if(foots.size() > 0) {
			JetObject gh = null;
    		
    		for(int i = 0; i < foots.size(); i++) {
    			gh = (JetObject) foots.elementAt(i);
    			
    			JetObject dup = field.deepDupWithName();
    			// The row index is the target row's position in the full row list; the last
    			// argument goes to placeField as its dynamic-summary flag.
    			nodes.add(placeField(rowObjs.indexOf(gh), columnNum, field, 
	    				heightTable, isDynamicSummary));

	    		field = dup;
    		}
    	}
    	return nodes;
    }

    private JetObject placeField(int rowIndex, int columnNum, JetObject field, Hashtable heightTable, boolean isDynamicSummary)
    {
		// Adds a template field to the cell at rowIndex, columnNum and returns it; objects that
		// are not templates are returned without being added.
		JetRptTableCell tc = ObjectLogicFactory.getTableLogic().getTableCell(this.newTable, rowIndex, columnNum);
		if(field instanceof JRObjectTemplate)
		{
			if(isDynamicSummary)
			{
				// For a dynamic summary in a cell spanning several columns, the offset is the
				// total width of visible columns up to columnNum minus the field's width (height
				// when horizontal), clamped at 0, and set as x (y when horizontal). Example:
				// visible widths 100, 80, 120 and a field 50 wide give x 250.
				if(tc.getColNum() > 1)
				{
					int miniPos = 0;
					for(int i = 0; i <= columnNum; i++)
					{
						JetRptTableColumn col = this.newTable.getTableColumn(i);
						if(!col.isInvisible())
						{
							miniPos += col.getWidth().getUnit();
						}
					}
	
					if(this.newTable.horizontal.get())
					{
						miniPos -= ((JRObjectTemplate) field).height.getUnit();
					}
					else
					{
						miniPos -= ((JRObjectTemplate) field).width.getUnit();
					}
					if(miniPos < 0)
					{
						miniPos = 0;
					}
					
					if(this.newTable.horizontal.get())
					{
						((JRObjectTemplate) field).y.setUnitValue(miniPos);
					}
					else
					{
						((JRObjectTemplate) field).x.setUnitValue(miniPos);
					}
				}
				else 
				{
					// In a single-column cell that already holds templates, the field gets
					// position 1.
					if(ObjectLogicFactory.getTableLogic().getObjectTemplate(tc).size() > 0)
					{
						((JRObjectTemplate) field).position.set(Integer.valueOf(1));
					}
				}
			}
			ObjectLogicFactory.getTableLogic().addField(tc, (JRObjectTemplate) field);
			int height = ((JRObjectTemplate) field).height.getUnit();
			if(this.newTable.horizontal.get())
			{
				height = ((JRObjectTemplate) field).width.getUnit();
			}
			// When the field is larger than the cell along the table's orientation, the cell's old
			// height is saved in heightTable so undo can put it back.
			if(height > tc.height.getUnit())
			{
				saveProperties(heightTable, tc.height);
			}
		}
		return field;
	}
	
	private Vector placeFieldInHeaderAndDetail(int columnNum, JetObject field, 
			JetObject label, boolean newGroup, Hashtable heightTable)
	{
		// Scans rows up to the first detail row, remembering the last table header before it; the
		// label goes into that header and the field into the detail row, each skipped when its row
		// is missing.
		Vector names = new Vector();

		// a crosstab or summary column
		int rowNum = 0;
		int rows = newTable.getRowNum();
		
		int gpIndex = -1, detailIndex = -1;
		JetRptTableRowObject ro = null;

		ro = newTable.getTableRowObj(rowNum);
		while(rowNum < rows) {
			if(ro instanceof JetRptTableHeader) {
				gpIndex = rowNum;
			} else if (ro instanceof JetRptTableDetail) {
				detailIndex = rowNum;
				break;
			}
			rowNum++;
			ro = newTable.getTableRowObj(rowNum);
		}
	
		JetObject bl = null;
		if(label != null && gpIndex != -1) {
			bl = placeField(gpIndex, columnNum, label, heightTable, false);
            if(bl != null && !names.contains(bl)) {
            	names.add(bl);
            }
		}

		if(field != null && detailIndex != -1) {
	       	bl = placeField(detailIndex, columnNum, field, heightTable, false);
            if(bl != null && !names.contains(bl)) {
            	names.add(bl);
            }
		}
		
		// For a new group, the row the scan stopped on, the detail row when one was found, is made
		// visible and its old invisible value saved for undo.
		if(newGroup && ro.invisible.get()) {
			saveProperties(heightTable, ro.invisible);
			ro.invisible.set(false);
			ObjectLogicFactory.getViewLogic().setProperty(ro, ro.invisible);
		}
	
		return names;
	}
	
    private void applyStyle(Vector col)
    {
		// With inherited style the parent's style names are applied to each element; otherwise the
		// names captured in begin are applied, unless the table's CSS file name is blank or
		// "None*.css".
		String cssFName = ObjectLogicFactory.getViewLogic().getCSSFileName(newTable);
		
		if(ObjectLogicFactory.getViewLogic().isStyleInherit(newTable))
		{
			Vector tmpStyles = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject)newTable.getParent());
			for(int i = 0; i < col.size(); i++)
			{
    			ObjectLogicFactory.getViewLogic().applyStyle(col.elementAt(i), tmpStyles, true);
			}
		}
		else
		{
			if(cssFName == null || cssFName.trim().length() == 0
					|| cssFName.equals("None*.css"))
			{
				return;
			}
			for(int i = 0; i < col.size(); i++)
			{
	    		ObjectLogicFactory.getViewLogic().applyStyle(col.elementAt(i), styles, true);
			}
		}
		
    }
    
    private void setProperty(JetProperty jp, String unitString)
    {
    	// Sets the unit value and pushes the property to the view of its owning object.
    	jp.setUnitValue(unitString);
		ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) jp.getParent(), jp);
    }

    //====================================
    
    private void restoreSavedProperties(Hashtable gProps)
    {
    	restoreProperties(gProps); 
    }
    
    private void undoInsertColumnWithData()
    {
    	// Restores cell heights, removes each placed object from last to first together with a
    	// paragraph replace element holding it, removes the column, then drops entries 2 and 1.
    	restoreSavedProperties((Hashtable) fields.get(1));
    	
    	Vector children = (Vector) fields.get(2);
    	int[] pos;
    	
    	for(int i = children.size() - 1; i >= 0; i--)
    	{
    		pos = (int[]) children.get(i);
    		JetObject child = getObjAtPos(root, pos);
    		if(child.getParent() instanceof JetRptParaReplaceElement)
    		{
    			ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)child.getParent());
    		}
    		ObjectLogicFactory.getBasicComponentLogic().remove(child);
    	}
		undoInsertColumn();
		fields.remove(2);
		fields.remove(1);
    }
    
    private void doInsertGroup()
    {
    	// The snapshot lands at 2 to 4, after the reference position; the group is inserted next
    	// to the reference group when there is one, else at table level.
    	saveSnapshot();
    	TableGroupParamsInfo paraInfo = (TableGroupParamsInfo) fields.get(0);
    	JetRptObject prev = null;
    	if(fields.size() > 1)
    	{
    		prev = fields.get(1) == null ? null :  getObjAtPos(this.root, (int[]) fields.get(1));
    	}
		boolean direction = (paraInfo.getDirection() == 99 
					|| paraInfo.getDirection() == 97) ? true : false;
		boolean gcRefDirection = (paraInfo.getGcRefLocDirection() == 99
					|| paraInfo.getGcRefLocDirection() == 97) ? true : false;
		
		JetRptTableGroup newGroup;
		if(prev != null)
		{
			newGroup = ObjectLogicFactory.getTableLogic().insertGroup(
					(JetRptTableGroup) prev, paraInfo.getByName(), 
					paraInfo.getBlName(), direction, paraInfo.isCreateGC(), paraInfo.getGcRefLocation(),
					gcRefDirection, paraInfo.getGpNameLocation(), paraInfo.getGcTitleName());
			
		}
		else
		{
	    	newGroup = ObjectLogicFactory.getTableLogic().insertGroup(
	    			newTable, paraInfo.getByName(), paraInfo.getBlName(),
	    			paraInfo.isCreateGC(), paraInfo.getGcRefLocation(), gcRefDirection, 
	    			paraInfo.getGpNameLocation(), paraInfo.getGcTitleName());
		}
		// In the studio environment the table logic post-processes the new group.
		if(paraInfo.isStudioEnv())
		{
			ObjectLogicFactory.getTableLogic().processStudioTableGroup(newTable, newGroup);
		}
		
		JetRptNewTable table = ObjectLogicFactory.getTableLogic().getTable(newGroup);
		if(table != null)
		{
			Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(
									table, paraInfo.getIndentSize());
			Hashtable oldGProps = new Hashtable(0);
			saveAllProperties(oldGProps, props);
			
			ObjectLogicFactory.getViewLogic().setProperties(newTable, props, true);
		}
		
    	// Styles the new group's header and footer rows plus each cell of the table's group
    	// columns for it, adding each element only once.
    	Vector children = (newGroup.getChildren() == null ? new Vector() : 
			newGroup.getChildren());
    	Vector ghfs = new Vector(0);
    	Object tmpRO = null;
    	for(int i = 0; i < children.size(); i++)
    	{
    		tmpRO = children.elementAt(i);
			if(tmpRO instanceof JetRptTableGroupHeader 
					|| tmpRO instanceof JetRptTableGroupFooter)
			{
				ghfs.add(tmpRO);
			}
    	}
    	
		Vector gcs = table.getTableGroupColumns(newGroup);
		Vector cells = new Vector();
   	
	   	for(int i = 0; i < gcs.size(); i++)
	   	{
	   		cells = table.getTableCells((JetRptTableGroupColumn) gcs.get(i));
	   				   		
	   		for(int j = 0; j < cells.size(); j++)
	   		{
	   			if(!ghfs.contains(cells.elementAt(j)))
	   			{
	   				ghfs.add(cells.elementAt(j));
		   		}
	   		}
	   	}
    	applyStyle(ghfs);
    }
    
    private void undoInsertGroup()
    {
    	// Entries 2 to 4 are the snapshot; removeLastFields drops them so a redo appends them
    	// again.
    	restoreSnapshot((JetRptNewTable) fields.get(2), (Hashtable) fields.get(3), (Hashtable) fields.get(4));
    	removeLastFields(3);
    }
 
    private void doInsertRow()
    {
    	ObjectLogicFactory.getTableLogic().insertRow(newTable, 
    			(Integer) fields.get(0), (Integer) fields.get(1), 
    			(Boolean) fields.get(2));
    	// After inserting, the new row sits at the reference index when inserted before, else one
    	// past it. Example: reference 3 inserted after gives row 4, which is styled.
    	int refIndex = ((Boolean) fields.get(2)).booleanValue() 
    		? ((Integer) fields.get(0)).intValue() 
    		: ((Integer) fields.get(0)).intValue() + 1;
    	Vector col = new Vector(0);
    	col.add(ObjectLogicFactory.getTableLogic().getTableRow(newTable, refIndex));
    	applyStyle(col);
    }
    
    private void undoInsertRow()
    {
    	// Removes the row at the index computed the same way as in doInsertRow.
    	ObjectLogicFactory.getTableLogic().removeRow(newTable,
    			((Boolean) fields.get(2)).booleanValue() 
		    				? ((Integer) fields.get(0)).intValue() 
		    				: ((Integer) fields.get(0)).intValue() + 1);
    }
    
    private void doInsertInlinePanel()
    {
    	// Inserts an inline panel row with the default row height, then styles the row and the
    	// referenced column's cells outside it.
    	JetRptObject ref = getObjAtPos(root, (int[]) fields.get(0));
    	JetRptTableRowObject trow = ObjectLogicFactory.getTableLogic().insertInlinePanelRefCol(
        			newTable, (JetContainable) ref, (Integer) fields.get(1), 
    		        (Integer) fields.get(2), (Boolean) fields.get(3), newTable.getDefaultRowHeight());
    	Vector col = new Vector(0);
    	col.addAll(getInlineRefCells(trow));
		col.add(trow);
    	applyStyle(col);
    }
    
    // cells of the referenced column that do not belong to the inline row
    private Vector getInlineRefCells(JetRptTableRowObject trow)
    {
    	// A row that is not inline gives an empty vector.
    	if(trow.isInline())
    	{
        	int columnNum = trow.getRefXIndex();
		
    		Vector col = ObjectLogicFactory.getTableLogic().getTableCells(newTable.getTableColumn(columnNum));
    		Vector cell = ObjectLogicFactory.getTableLogic().getTableCells(trow);
    		for(int i = col.size() - 1; i >= 0; i--)
    		{
    			if(cell.contains(col.elementAt(i)))
    			{
    				col.remove(i);
    			}
    		}
    		
    		return col;
    	}
    	return new Vector();
    }
   
	private void undoInsertInlinePanel()
    {
		// Finds the inserted panel by the same before/after index rule and removes it; anything
		// other than a row object is only logged.
		JetObject rObj = newTable.getColumn(((Boolean) fields.get(3)).booleanValue() 
				? ((Integer) fields.get(1)).intValue() : ((Integer) fields.get(1)).intValue() + 1);
		if(rObj instanceof JetRptTableRowObject)
		{
			ObjectLogicFactory.getTableLogic().removeInlinePanel((JetRptTableRowObject) rObj);
		}
		else
		{
			JRLog.trace(6, "undoInsertInlineRow error.");
		}    	
    }
	
	private void doMergeCells()
	{
    	// Resolves the stored pairs as row y and column x, takes the snapshot only then, and
    	// merges the cells.
    	Vector vector = (Vector) fields.get(0);
    	Vector cells = new Vector(vector.size());
    	int[] xy;
    	for(int i = 0; i < vector.size(); i++)
    	{
    		xy = (int[]) vector.get(i);
    		cells.add(ObjectLogicFactory.getTableLogic().getTableCell(newTable, xy[1], xy[0]));
    	}
    	
    	saveSnapshot();
    	ObjectLogicFactory.getTableLogic().merge(cells);
	}
	
	private void undoMergeCells()
	{
    	// Rebuilds from the snapshot and removes entries 3 to 1, highest first so each index still
    	// refers to its entry.
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);
	}

	private void doMoveColumns()
	{
    	// Snapshot at 3 to 5, after the three prepared entries, then the columns are moved.
    	saveSnapshot();
    	ObjectLogicFactory.getTableLogic().moveColumns(newTable, (int[]) fields.get(0), 
    			(Integer) fields.get(1), (Boolean) fields.get(2));
	}
	
	private void undoMoveColumns()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(3), 
    			(Hashtable) fields.get(4), (Hashtable) fields.get(5));
    	removeLastFields(3);
	}
	
	private void doMoveColumn()
	{
    	ObjectLogicFactory.getTableLogic().moveColumn(newTable, (Integer) fields.get(0),
        		(Integer) fields.get(1), (Boolean) fields.get(2));
	}
	
	private void undoMoveColumn()
	{
    	// Finds where the moved column now is from the stored indices and moves it back with the
    	// before flag inverted. Example: from 4 to 1 with before true gives index 3.
    	int toColumn = ((Integer) fields.get(1)).intValue();
    	int fromColumn = ((Integer) fields.get(0)).intValue();
    	int movedIndex = ((Boolean) fields.get(2)).booleanValue() ? fromColumn - toColumn : fromColumn + toColumn;
    	ObjectLogicFactory.getTableLogic().moveColumn(this.newTable, movedIndex, toColumn, !((Boolean) fields.get(2)).booleanValue());	
	}
	
	private void doPivotColumn()
	{
		ObjectLogicFactory.getTableLogic().pivotColumn(newTable, (Integer) fields.get(0), 
				(Integer) fields.get(1));
	}
	
	private void undoPivotColumn()
	{
		// Pivots again with the two indices exchanged.
		ObjectLogicFactory.getTableLogic().pivotColumn(newTable, (Integer) fields.get(1), 
				(Integer) fields.get(0));
	}
	
	private void doPivotGroup()
	{
    	JetRptTableGroup gp1 = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(0));
    	JetRptTableGroup gp2 = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(1));

    	ObjectLogicFactory.getTableLogic().pivotGroup(gp1, gp2);
	}
	
	private void undoPivotGroup()
	{
    	// Positions are resolved in reverse order so the pivot runs with the groups exchanged.
    	JetRptTableGroup gp1 = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(1));
    	JetRptTableGroup gp2 = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(0));

    	ObjectLogicFactory.getTableLogic().pivotGroup(gp1, gp2);
	}
	
	private void doMoveGroup()
	{
    	// Snapshot at 3 to 5, then the groups are resolved from their positions and moved.
    	saveSnapshot();
    	JetRptTableGroup gp1 = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(0));
    	JetRptTableGroup gp2 = (JetRptTableGroup) getObjAtPos(root, (int[]) fields.get(1));

    	ObjectLogicFactory.getTableLogic().moveGroup(gp1, gp2, (Boolean) fields.get(2));    	
	}
	
	private void undoMoveGroup()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(3), (Hashtable) 
    			fields.get(4), (Hashtable) fields.get(5));
    	
		fields.remove(5);
		fields.remove(4);
		fields.remove(3);
	}
	
	private void doRemoveColumn()
	{
    	// Snapshot at 1 to 3 before the column is removed; undo rebuilds from it.
    	saveSnapshot();
    	int column = ((Integer) fields.get(0)).intValue();
    	removeColumnAt(column);
	}
	
	private void removeColumnAt(int column)
	{
    	ObjectLogicFactory.getTableLogic().removeColumn(newTable, column);
	}
	
	private void undoRemoveColumn()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);
	}
	
	private void doRemoveGroup()
	{
    	// Looks up the group's table before removing the group, then applies the indent sizes for
    	// the level stored in entry 1.
    	saveSnapshot();
    	int[] groupPos = (int[]) fields.get(0);

    	JetRptTableGroup group = (JetRptTableGroup) getObjAtPos(root, groupPos);
    	JetRptNewTable table = ObjectLogicFactory.getTableLogic().getTable(group);
    	
    	int level = ((Integer) fields.get(1)).intValue();
    	ObjectLogicFactory.getTableLogic().removeGroup(group);
 
    	if(table != null)
		{
			Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(
											table, level);
			ObjectLogicFactory.getViewLogic().setProperties(newTable, props, true);    			
		}
	}
	
	private void undoRemoveGroup()
	{
    	// Entries 2 to 4 are the snapshot taken before the group was removed.
    	restoreSnapshot((JetRptNewTable) fields.get(2), (Hashtable) 
    			fields.get(3), (Hashtable) fields.get(4));
    	
		fields.remove(4);
		fields.remove(3);
		fields.remove(2);
	}
	
	private void doRemoveRow()
	{
    	saveSnapshot();
    	ObjectLogicFactory.getTableLogic().removeRow(newTable, 
		    	((Integer) fields.get(0)).intValue());
	}
	
	private void undoRemoveRow()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);
	}
	
	private void doSetBorderWidth()
	{
    	int width = ((Integer) fields.get(0)).intValue();
    	// Sets the width stored in entry 0; undo sets the width recorded in entry 1 when prepared.
    	ObjectLogicFactory.getTableLogic().setBorderWidth(newTable, width);		
	}
	
	private void undoSetBorderWidth()
	{
    	int width = ((Integer) fields.get(1)).intValue();
    	ObjectLogicFactory.getTableLogic().setBorderWidth(newTable, width);		
	}
	
	private void doSetColumnWidth()
	{
		// A null flag entry counts as true.
		Object obj = fields.get(3);
		boolean autosize = true;
		if(obj != null)
		{
			autosize = ((Boolean) obj).booleanValue();
		}
		ObjectLogicFactory.getTableLogic().setColumnWidth(newTable, 
    			((Integer) fields.get(0)).intValue(), ((Integer) 
    			fields.get(1)).intValue(), autosize);
	}	
	
	private void undoSetColumnWidth()
	{
		Object obj = fields.get(3);
		boolean autosize = true;
		if(obj != null)
		{
			autosize = ((Boolean) obj).booleanValue();
		}

		ObjectLogicFactory.getTableLogic().setColumnWidth(newTable, 
    			((Integer) fields.get(0)).intValue(), ((Integer) 
    			fields.get(2)).intValue(), autosize);
	}
	
	private void doSetHorizontal()
	{
		// Snapshot at 2 to 4, then the orientation stored in entry 0 is set.
		saveSnapshot();
		ObjectLogicFactory.getTableLogic().setHorizontal(newTable, (Boolean) fields.get(0));
	}
	
	private void undoSetHorizontal()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(2), (Hashtable) 
    			fields.get(3), (Hashtable) fields.get(4));
    	
		fields.remove(4);
		fields.remove(3);
		fields.remove(2);
	}
	
	private void applyProperties(JetObject newobj, Hashtable props, Hashtable flags, boolean setRealValue)
	{
		// For each saved name, values flagged as change-by-object are linked again by name; others
		// get their unit value and, when setRealValue is true, are pushed to the view.
		if(props == null)
		{
			return;
		}
		Enumeration keys = props.keys();
		String key, value;
		JetProperty jp;
		boolean bln = false;
		while(keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			value = (String) props.get(key);
			Boolean b = (Boolean) flags.get(key);
			bln = b == null ? false : b.booleanValue();
			jp = newobj.nameToProperty(key);
			if(bln) {
				jp.setChangeByObject(value);
			} else {
				jp.setUnitValue(value);
				if(setRealValue) {
					ObjectLogicFactory.getViewLogic().setProperty(
							(JetRptObject) jp.getParent(), jp);
				}
			}
		}
	}
	
	private void doSetRowHeight()
	{
		// A null flag entry counts as true.
		boolean autosize = true;
		Object obj = fields.get(3);
		if(obj != null) {
			autosize = ((Boolean) obj).booleanValue();
		}
		
		ObjectLogicFactory.getTableLogic().setRowHeight(newTable, 
    			((Integer) fields.get(0)).intValue(), ((Integer) 
    			fields.get(1)).intValue(), autosize);
	}

	private void undoSetRowHeight()
	{
		boolean autosize = true;
		Object obj = fields.get(3);
		if(obj != null)
		{
			autosize = ((Boolean) obj).booleanValue();
		}

		ObjectLogicFactory.getTableLogic().setRowHeight(newTable, 
    			((Integer) fields.get(0)).intValue(), ((Integer) 
    			fields.get(2)).intValue(), autosize);
	}
	
	private void doShowColumn()
	{
		ObjectLogicFactory.getTableLogic().showColumn(newTable, 
				(Integer) fields.get(0));
	}
	
	private void undoShowColumn()
	{
		// Hides the column again only when entry 1 says it was hidden before the edit.
		if(((Boolean) fields.get(1)).booleanValue()) {
			ObjectLogicFactory.getTableLogic().hideColumn(newTable, 
					(Integer) fields.get(0));
		}
	}
	
	private void doShowColumns()
	{
		ObjectLogicFactory.getTableLogic().showColumns(newTable, 
				(int[]) fields.get(0));
	}
	
	private void undoShowColumns()
	{
		ObjectLogicFactory.getTableLogic().hideColumns(newTable, 
				(int[]) fields.get(0));
	}
	
	private void doUnMerge()
	{
    	// Looks the cell up by the stored pair, then again by that cell's own y and x indices, and
    	// unmerges the result.
    	saveSnapshot();
    	int[] p = (int[]) fields.get(0);
    	JetRptTableCell tc = ObjectLogicFactory.getTableLogic().getTableCell(
    			newTable, p[1], p[0]);
    	
    	ObjectLogicFactory.getTableLogic().unMerge(ObjectLogicFactory.getTableLogic().getTableCell(newTable, tc.getYIndex(), tc.getXIndex()));
	}
	
	private void undoUnMerge()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);
	}
	
	private void doRemoveInlinePanel()
	{
    	saveSnapshot();
    	// The snapshot is taken before the one-column check, so undo finds entries 1 to 3 even
    	// when nothing was removed.
    	if(ObjectLogicFactory.getTableLogic().getColumnNum(newTable) == 1) {
    		return;
    	}
    	
    	JetRptTableRowObject trow = (JetRptTableRowObject) newTable.getColumn(
        		 (Integer)fields.get(0));
		ObjectLogicFactory.getTableLogic().removeInlinePanel(trow);
	}
	
	private void undoRemoveInlinePanel()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);		
	}
	
	private void doChangeInlinePanelStatus()
	{
		// Snapshot at 1 to 3; each row is toggled, and for rows that become inline the referenced
		// column's cells are styled.
		saveSnapshot();
		Vector rows = (Vector) fields.get(0);
		for(int i = 0; i < rows.size(); i++)
		{
			JetRptTableRowObject trow = 
				(JetRptTableRowObject) getObjAtPos(root, (int[]) rows.elementAt(i));
			trow = ObjectLogicFactory.getTableLogic().changeInlinePanelStatus(newTable, trow);
			
			if(trow.isInline())
			{
				int columnNum = trow.getRefXIndex();
    		
				Vector col = ObjectLogicFactory.getTableLogic().getTableCells(newTable.getTableColumn(columnNum));
				Vector cell = ObjectLogicFactory.getTableLogic().getTableCells(trow);

				for(int j = col.size() - 1; j >= 0; j--)
				{
					// Leaves cells of the referenced column that lie outside the row and span one
					// column.
					if(cell.contains(col.elementAt(j)) || ((JetRptTableCell) 
							col.elementAt(j)).getColNum() != 1) {
						col.remove(j);
					}
				}

				applyStyle(col);
			}
		}
	}
	
	private void undoChangeInlinePanelStatus()
	{
    	// After rebuilding, each row at a stored position is reinitialised with afterInit before
    	// the snapshot entries are dropped.
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));

    	Vector rows = (Vector) fields.get(0);
    	for(int i = 0; i < rows.size(); i++)
    	{
    		JetRptTableRowObject trow = (JetRptTableRowObject) 
    			getObjAtPos(root, (int[]) rows.elementAt(i));
    		trow.afterInit();
    	}
    	
		fields.remove(3);
		fields.remove(2);
		fields.remove(1);
	}
	
	private void doChangeGHToVertical()
	{
		JetRptTableGroupHeader gh;
    	// Snapshot at 1 to 3, then each stored group header is changed in turn.
    	saveSnapshot();
    	Vector vec = (Vector) fields.get(0);
    	
    	for(int i = 0; i < vec.size(); i++)
    	{
    		gh = (JetRptTableGroupHeader) getObjAtPos(root, 
    				(int[]) vec.elementAt(i));
    		ObjectLogicFactory.getTableLogic().changeGHToVertical(
    				newTable, gh);
    	}
	}
	
	private void undoChangeGHToVertical()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	removeLastFields(3);
	}
	
	private void doChangeGCToHorizontal()
	{
		JetRptTableGroupColumn gc;
    	// Snapshot at 1 to 3, then each stored group column is changed in turn.
    	saveSnapshot();
    	Vector vec = (Vector) fields.get(0);
    	for(int i = 0; i < vec.size(); i++)
    	{
    		gc = (JetRptTableGroupColumn) getObjAtPos(root, 
    				(int[]) vec.elementAt(i));
    		ObjectLogicFactory.getTableLogic().changeGCToHorizontal(
    				newTable, gc);
    	}
		
	}

	private void undoChangeGCToHorizontal()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(1), (Hashtable) 
    			fields.get(2), (Hashtable) fields.get(3));
    	removeLastFields(3);
	}
	
	private void doConvertGCToDC()
	{
		// Snapshot at 2 to 4, then the group column at entry 0 is converted using the flag in
		// entry 1.
		saveSnapshot();
		JetRptTableGroupColumn gc = (JetRptTableGroupColumn) 
			getObjAtPos(root, (int[]) fields.get(0));

    	boolean bln = ((Boolean) fields.get(1)).booleanValue();
    	ObjectLogicFactory.getTableLogic().convertGCToDC(newTable, 
    			gc, bln);
	}
	
	private void undoConvertGCToDC()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(2), (Hashtable) 
    			fields.get(3), (Hashtable) fields.get(4));
    	removeLastFields(3);
	}
	
	private void doConvertDCToGC()
	{
		// Snapshot at 3 to 5, then the detail column is converted with the stored group level and
		// clear-data flag.
		saveSnapshot();
		JetRptTableDetailColumn dc = (JetRptTableDetailColumn) 
			getObjAtPos(root, (int[]) fields.get(0));

		int groupLevel = ((Integer) fields.get(1)).intValue();
    	boolean clearData = ((Boolean) fields.get(2)).booleanValue();
    	
    	ObjectLogicFactory.getTableLogic().convertDCToGC(newTable, 
    			dc, groupLevel, clearData);
	}
	
	private void undoConvertDCToGC()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(3), (Hashtable) 
    			fields.get(4), (Hashtable) fields.get(5));
    	removeLastFields(3);
	}
	
	private void doAggragateOnDC()
	{
    	// Places the stored field by groups as for a new group, with no label, and styles the
    	// placed objects; undo relies on the snapshot at 2 to 4.
    	saveSnapshot();
    	Vector rObjs = getFieldNodes(((Integer) fields.get(0)).intValue(), (JetObject) fields.get(1), 
    			null, new Hashtable(), true);
		Vector nodes = new Vector();
    	for(int i = 0; i < rObjs.size(); i++)
    	{
    		nodes.add(checkPos(root, (JetRptObject) rObjs.elementAt(i)));
    	}
    	applyStyle(rObjs);
	}
	
	private void undoAggragateOnDC()
	{
    	restoreSnapshot((JetRptNewTable) fields.get(2), (Hashtable) 
    			fields.get(3), (Hashtable) fields.get(4));
    	removeLastFields(3);
	}

	// appends a copy of the table, its property values and their change-by-object flags
	private void saveSnapshot()
	{
    	// The copy holds the pre-edit children that restoreSnapshot puts back.
    	JetRptNewTable newobj = (JetRptNewTable) newTable.deepDupWithName();
		Hashtable props = (Hashtable) newTable.getProperties().clone();
		Hashtable oldProps = new Hashtable();
		Hashtable isValueChangeByObject = new Hashtable();
    	JetProperty jp;
    	Enumeration keys = props.keys();
    	String key, value;
    	while(keys.hasMoreElements())
    	{
    		key = (String) keys.nextElement();
    		
    		jp = (JetProperty) props.get(key);
    		value = jp.toUnitString();
    		// Null keys or values are skipped because a Hashtable cannot hold them.
    		if(key == null || value == null)
    		{
    			continue;
    		}
    		// A value driven by another object is saved as that object's name and flagged, so
    		// applyProperties links it again.
    		if(jp.isChangeByOther()) {
    			value = jp.getChangeByObjectName();
    		}
    		oldProps.put(key, value);
    		if(jp.isChangeByOther()) {
    			isValueChangeByObject.put(key, 
    					new Boolean(jp.isChangeByOther()));
    		}
    	}
    	// In the copy, conditional formats are moved to temporary storage and the lists cleared.
    	TreeIterater iterater = new TreeIterater(newobj, true);
    	JetObject object = null;
    	while((object = (JetObject) iterater.next()) != null)
    	{
    		if(object instanceof ConditionalFormatable)
    		{
        		ConditionalFormatable cObj = (ConditionalFormatable) object;
    			if(cObj.hasConditionalFormat())
    			{
	    			Vector col = cObj.getConditionalFormatList();
   					cObj.saveTemporaryConditionalFormatList(col);
    				cObj.setConditionalFormatList(null);
    			}
    		}
    	}
    	// Appended last and in this order; undo methods read them at fixed indices right after the
    	// entries already present.
    	fields.add(newobj);
    	fields.add(oldProps);
    	fields.add(isValueChangeByObject);
	}
	
	private void restoreSnapshot(JetRptNewTable newobj, Hashtable props,
			Hashtable flags)
	{
		// Keeps the live table object, so references to it stay valid: properties are reapplied,
		// all current children removed, the copy's children added and the table reinitialised.
		applyProperties(this.newTable, props, flags, true);
		
        Vector allChild = this.newTable.getChildren();
        int len = allChild.size();
        
        BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();
        for(int i = 0; i < len; i++)
        {
            // Removes the first child len times, relying on each removal to shift the remaining
            // children forward.
            bcl.remove((JetObject) allChild.get(0));
        }
        
        Vector savedChildren = newobj.getChildren();
        len = savedChildren.size();
        for(int i = 0; i < len; i++)
        {
            bcl.add(this.newTable, (JetObject) savedChildren.get(i));
        }
        
        this.newTable.afterInit();
	}

    // reports the edit result for the given edit code; other codes leave the result empty
    private void setResultInfo(int code)
    {
    	rstInfo.clear();
    	ActionResultInfo info = new ActionResultInfo(newTable);
        info.setParentcomponent((JetObject) newTable.getParent());
        
		switch(code)
		{
		case EDIT_TABLE_HIDE_COLUMN:
		case EDIT_TABLE_MERGE_CELLS:
		case EDIT_TABLE_SET_BORDER_WIDTH:
		case EDIT_TABLE_SET_COLUMN_WIDTH:
		case EDIT_TABLE_SET_HORIZONTAL:
		case EDIT_TABLE_SET_ROW_HEIGHT:
		case EDIT_TABLE_SHOW_COLUMN:
		case EDIT_TABLE_UNMERGE:
		case EDIT_TABLE_HIDE_COLUMNS:
		case EDIT_TABLE_SHOW_COLUMNS:

   			// Size, visibility and merge edits report action type 3; group and column moves report
   			// type 15.
   			info.setActionType(3);
			break;
		case EDIT_TABLE_PIVOT_GROUP:
		case EDIT_TABLE_MOVE_GROUP:

   			info.setActionType(15);
   			break;
		case EDIT_TABLE_MOVE_COLUMN:
		case EDIT_TABLE_MOVE_COLUMNS:

   			info.setActionType(15);
   			break;
		default:
			return;
		}
		rstInfo.add(info);
    }	

}
