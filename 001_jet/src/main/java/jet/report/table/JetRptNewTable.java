/*
 * Represents a report table as a tree of child objects (header, footer, nested groups, row objects
 * and a grid holding a column group) and derives from that tree a flat Tabular model of grid rows,
 * grid columns and spanning cells. Most queries either scan direct children or walk the subtree
 * with TreeIterater. Row walks skip the branches under cells and the grid, so row indices stay
 * consistent between getRowObjects, getRowIndex, getTableRowObj and refreshTabular. The
 * constructors create all property objects in initProperties before init touches them, and
 * afterInit rebuilds the Tabular. The property-name index map and the property-group description
 * are built once and kept in static fields shared by every instance.
 */
package jet.report.table;

import guitools.toolkit.Unit;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBLColumnVector;
import jet.controls.JetBoolean;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptLineWidth;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptTitleTextField;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.Columns;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.GridColumn;
import jet.reportLogic.objectLogic.tabularLogic.GridRow;
import jet.reportLogic.objectLogic.tabularLogic.Rows;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Report data container for a table; the row and column structure lives in child objects, and the
 * tabular field holds a flat copy of it that is rebuilt on demand.
 */
public class JetRptNewTable extends JetRptDataContainer {
	public JetBoolean horizontal; // horizontal = true表示表格横向；false表示表格纵向
	public JetBoolean cache;
	public JetBoolean suppressEmpty;
	public JetBLColumnVector blSortBy;
	public JetVector sortBy;
	public JetVector sortOrder;
	public JetVector branch;
	public JetEnumeration selectType;
	public JetNumber selectN; // default: -1
	public JetNumber selectStartPosition;
	public JetBoolean FreezeField; 
	public JetBoolean borderCollapse;
	// 表格的横纵间隔
	public JetUnitNumber vBorderSpacing;
	public JetUnitNumber hBorderSpacing;
	
	/**
	 * Result is indexed by VBORDERSPACING (0) for the vertical spacing and HBORDERSPACING (1) for
	 * the horizontal spacing, both read through getUnit.
	 */
	public int[] getBorderSpacing(){
		int[] retValue = new int[2];
		retValue[0] = vBorderSpacing.getUnit();
		retValue[1] = hBorderSpacing.getUnit();
		return retValue;
	}
	
	/**
	 * Writes both spacings as unit values; initProperties calls this with 0, 0, so a new table
	 * starts with no spacing.
	 */
	public void setBorderSpacing(int aVSpacing, int aHSpacing){
		vBorderSpacing.setUnitValue(aVSpacing);
		hBorderSpacing.setUnitValue(aHSpacing);
	}
	
	private JetBoolean autoExpands;
	public JetString styleFile;
	public JetBoolean styleInherit;
	public JetVector styleList;
	private JetString summary;
	
	/**
	 * Index constants for the array returned by getBorderSpacing.
	 */
	public static final int VBORDERSPACING = 0;
	public static final int HBORDERSPACING = 1;

	/**
	 * initProperties must run before init, because init calls a method on cache, which is only
	 * created in initProperties.
	 */
	public JetRptNewTable() {
		initProperties();
		setObjectType(262179);
		init();
	}

	/**
	 * Same setup as the no-arg constructor, then the default cell size and the horizontal flag are
	 * set to match the requested orientation.
	 */
	public JetRptNewTable(boolean aHorizontal) {
		initProperties();
		setObjectType(262179);
		init();
		setDefaultCellWH(aHorizontal);
		horizontal.set(aHorizontal);
	}
	
	/**
	 * Gives a one-pixel border width converted to units, and locks cache against changes by
	 * others.
	 */
	private void init() {
		iNBorderWidth = Unit.convertPixelToUnit(1); //默认border
		cache.setCanChangeByOthers(false);
	}

	/**
	 * Builds a fresh Tabular of the given size and sizes every row and column. A vertical table
	 * gets rows of 1037 and columns of 6000; a horizontal table gets the swapped values. The
	 * orientation is read from the horizontal flag, not from the defaultRowHeight and
	 * defaultColumnWidth fields.
	 */
	public void createTabular(int rowNum, int columnNum) {
		tabular = new Tabular(rowNum, columnNum);
		int defaultRowHeight = 1037;
		int defaultColumnWidth = 6000;
		if (horizontal.get() == true) {
			defaultRowHeight = 6000;
			defaultColumnWidth = 1037;
		}
		for (int i = 0; i < rowNum; i++) {
			tabular.getRows().setGridRowHeightAt(i, defaultRowHeight);
		}
		for (int i = 0; i < columnNum; i++) {
			tabular.getColumns().setGridColumnWidthAt(i, defaultColumnWidth);
		}
	}

	/**
	 * After this call getTabular returns null, and isMergable cannot work, until createTabular or
	 * refreshTabular builds a new model.
	 */
	public void deleteTabular() {
		tabular = null;
	}

	public Tabular getTabular() {
		return tabular;
	}
	
	/**
	 * @return JetRptTableGrid 无则返回null
	 */
	public JetRptTableGrid getTableGrid(){
		// Only direct children are scanned, and the first grid found wins.
		Vector vct = getChildren();
		for(int i = 0; i < vct.size(); i++){
			JetRptObject obj = (JetRptObject)vct.elementAt(i);
			if(obj instanceof JetRptTableGrid){
				return (JetRptTableGrid)obj;
			}
		}
		return null;
	}

	/**
	 * Walks the tree on every call; the count leaves out cells, anything under the grid, and
	 * inline group headers bound to a column.
	 */
	public int getRowNum(){		
		return getRowObjects(this).size();
	}

	/**
	 * Needs a grid child. Without one, getTableGrid returns null and this throws
	 * NullPointerException.
	 */
	public int getColumNum(){
		return getTableGrid().getTableColumnNum();
	}

	/**
	 * Collects the inline headers of every group at every depth, in the depth-first order of
	 * getGroupPanels.
	 */
	public Vector getInLineHeaders(){
		Vector panels = getGroupPanels();	
		Vector vctResult = new Vector();
		for(int i = 0; i < panels.size(); i++){
			vctResult.addAll(((JetRptTableGroup)panels.get(i)).getInLineHeaders());				
		}
		return vctResult;
	}	

	/**
	 * Returns the column's own width property object, not a copy of its value, so changes to it
	 * change the column; any index outside 0..column count-1 gives null.
	 */
	public JetUnitNumber getColumWidth(int columnIndex){
		if(columnIndex < 0 || columnIndex >= getColumNum()){
			return null;
		}else{
			return getTableColumn(columnIndex).colWidth;
		}
	}


	public JetRptTableColumn getTableColumn(int columnIndex){	
		return getTableGrid().getTableColumn(columnIndex);		
	}

	/**
	 * An inline group header whose getRefXIndex equals the index takes the column's place. For
	 * example, if a header refers to column 2, getColumn(2) returns that header instead of the
	 * third column object.
	 */
	public JetRptObject getColumn(int columnIndex){
		Vector vec = getTableColumns();
		if(columnIndex < 0 || columnIndex > vec.size()-1){
			return null;
		}else{	
			Vector inls = getInlinePanels();
			for(int i = 0; i < inls.size(); i++){
				if(((JetRptTableGroupHeader)inls.elementAt(i)).getRefXIndex() == columnIndex){
					return (JetRptTableGroupHeader)inls.elementAt(i);
				}
			}
			return (JetRptObject)vec.get(columnIndex);
		}
	}

	/**
	 * Produces the same list as getInLineHeaders.
	 */
	public Vector getInlinePanels(){
		Vector groupPanels = getGroupPanels();
		Vector result = new Vector();
		for (int i = 0; i < groupPanels.size(); i++) {
			result.addAll(((JetRptTableGroup)groupPanels.get(i)).getInLineHeaders());
		}
		return result;
	}	

	/**
	 * A column's index is its position among the column group's children; a group header reports
	 * its own referenced index, which may be -1; any other type gives -1.
	 */
	public int getColumnIndex(JetRptObject obj){
		if(obj == null)return -1;
		Vector vctTableClum = getTableColumns();		
		if(obj instanceof JetRptTableColumn){
			return vctTableClum.indexOf(obj);		
		}else if(obj instanceof JetRptTableGroupHeader){
			return ((JetRptTableGroupHeader)obj).getRefXIndex();
		}
		return -1;
	}

	/**
	 * Inline rows always give -1; other rows give their position in getRowObjects, or -1 when they
	 * are not found there.
	 */
	public int getRowIndex(JetRptTableRowObject obj){
		if(obj == null)return -1;		
		if(obj.isInline())return -1;
		return getRowObjects(this).indexOf(obj);
	}

	/**
	 * Returns a new Vector holding the column group's children, so adding to or removing from the
	 * result does not change the tree.
	 */
	public Vector getTableColumns(){
		Vector vctResult = new Vector(); 
		vctResult.addAll(getTableGrid().getTableColGroup().getChildren());	
		return vctResult;
	}

	public JetRptTableColGroup getTableColumnGroup(){
		return getTableGrid().getTableColGroup();
	}

	/**
	 * This and the two filters after it keep the original column order and keep only columns of
	 * one subclass.
	 */
	public Vector getTableSummaryColumns(){			
		Vector result = new Vector();
		Vector vctAll = getTableColumns();	
		for(int i = 0; i < vctAll.size(); i++){
			Object obj = vctAll.elementAt(i);			
			if(obj instanceof JetRptTableSummaryColumn){
				result.add((JetRptTableSummaryColumn)obj);
			}
		}	
		return result;	  
	}

	public Vector getTableDetailColumns(){
		Vector result = new Vector();		
		Vector vctAll = getTableColumns();
		for(int i = 0; i < vctAll.size(); i++){
			Object obj = vctAll.elementAt(i);			
			if(obj instanceof JetRptTableDetailColumn){
				result.add((JetRptTableDetailColumn)obj);
			}
		}		
		return result;
	}

	public Vector getTableGroupColumns(){
		Vector result = new Vector();
		Vector vctAll = getTableColumns();		
		for(int i = 0; i < vctAll.size(); i++){
			Object obj = vctAll.elementAt(i);			
			if(obj instanceof JetRptTableGroupColumn){
				result.add((JetRptTableGroupColumn)obj);
			}
		}		
		return result;
	}

	/**
	 * A column only has a height in a horizontal table, where its width is used as the height; a
	 * vertical table gives null.
	 */
	public JetUnitNumber getColumHeight(int columnIndex){
		if(horizontal.get()){
			return getColumWidth(columnIndex);
		}else{
			return null;
		}		
	}

	/**
	 * Bounds are checked against getRowNum, and getTableRowObj then walks the tree a second time.
	 */
	public JetUnitNumber getRowHeight(int rowIndex){
		if(rowIndex < 0 || rowIndex >= getRowNum()){
			return null;
		}else{
			return getTableRowObj(rowIndex).height;
		}
	}

	/**
	 * Mirrors getColumHeight: in a horizontal table a row's height is its width, and a vertical
	 * table gives null.
	 */
	public JetUnitNumber getRowWidth(int rowIndex){
		if(horizontal.get()){
			return getRowHeight(rowIndex);
		}else{
			return null;
		}		
	}

	/**
	 * Only direct children of the table are checked, so headers nested inside groups are not
	 * returned.
	 */
	public Vector getTableHeaders(){
		Vector result = new Vector();
		Vector vctChild = getChildren();
		for(int i = 0; i < vctChild.size(); i++){
			JetRptObject obj = (JetRptObject)vctChild.elementAt(i);
			if(obj instanceof JetRptTableHeader){
				result.add((JetRptTableHeader)obj);
			}
		}
		return result;
	}
	
	/**
	 * Only direct children of the table are checked, so footers nested inside groups are not
	 * returned.
	 */
	public Vector getTableFooters(){
		Vector result = new Vector();
		Vector vctChild = getChildren();
		for(int i = 0; i < vctChild.size(); i++){
			JetRptObject obj = (JetRptObject)vctChild.elementAt(i);
			if(obj instanceof JetRptTableFooter){
				result.add((JetRptTableFooter)obj);
			}
		}
		return result;
	}
	
	/**
	 * Walks the whole subtree but calls skipBranch at each cell, so sections placed inside cell
	 * contents are not collected. The current object is still tested after the skip.
	 */
	public Vector getSections() {
		Vector vec = new Vector();
		TreeIterater iter = new TreeIterater(this, false);
		Object obj = null;
		while ((obj = iter.next()) != null) {
			if (obj instanceof JetRptTableCell) {
				iter.skipBranch();
			}
			if (obj instanceof JetRptSection) {
				vec.add((JetRptSection) obj);
			}
		}
		return vec;
	}	
	
	/**
	 * Returns the first header among the direct children, or null when there is none.
	 */
	public JetRptTableHeader getTableHeader(){
		Vector vctChild = getChildren();
		for(int i = 0; i < vctChild.size(); i++){
			JetRptObject obj = (JetRptObject)vctChild.elementAt(i);
			if(obj instanceof JetRptTableHeader){
				return (JetRptTableHeader)obj;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first footer among the direct children, or null when there is none.
	 */
	public JetRptTableFooter getTableFooter(){
		Vector vctChild = getChildren();
		for(int i = 0; i < vctChild.size(); i++){
			JetRptObject obj = (JetRptObject)vctChild.elementAt(i);
			if(obj instanceof JetRptTableFooter){
				return (JetRptTableFooter)obj;
			}
		}
		return null;
	}
	
	/**
	 * Only top-level groups are returned, unlike getGroupPanels, which also descends into
	 * subgroups.
	 */
	public Vector getGroups(){
		Vector result = new Vector();
		Vector vctChild = getChildren();
		for(int i = 0; i < vctChild.size(); i++){
			JetRptObject obj = (JetRptObject)vctChild.elementAt(i);
			if(obj instanceof JetRptTableGroup){
				result.add((JetRptTableGroup)obj);
			}
		}
		return result;
	}

	/**
	 * Vertical defaults; setDefaultCellWH swaps them for a horizontal table. These field
	 * initializers run before any constructor body.
	 */
	private int defaultRowHeight = 1037;
	private int defaultColumnWidth = 6000;

	public void setDefaultCellWH(boolean aHorizontal) {
		if (aHorizontal) {
			defaultRowHeight = 6000;
			defaultColumnWidth = 1037;
		} else {
			defaultRowHeight = 1037;
			defaultColumnWidth = 6000;
		}
	}

	public int getDefaultColumnWidth() {
		return defaultColumnWidth;
	}

	public int getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/**
	 * Rebuilds the flat model from the tree, then re-derives the default cell size from the
	 * current horizontal value, because the no-arg constructor leaves the vertical defaults in
	 * place.
	 */
	public void afterInit() {
		super.afterInit();	
		refreshTabular();
		setDefaultCellWH(horizontal.get());
	}
	
	/**
	 * Set by createTabular or refreshTabular and cleared by deleteTabular.
	 */
	private Tabular tabular = null;

 	/**
	 *根据复杂树结构算出简单表格数据结构
	 */	
	public void refreshTabular(){
		// Row heights follow the order of getRowObjects and column widths follow the grid. Each
		// table cell then becomes a TabularCell with one GridCell per covered grid position. For
		// example, a cell at x=1, y=2 spanning 2 columns and 1 row yields grid cells (1,2) and
		// (2,2).
		tabular = new Tabular();
		Rows rows = tabular.getRows();
		Columns columns = tabular.getColumns();
		int rowNum = getRowNum();
		int colNum = getColumNum();
		Vector allRows = getRowObjects(this);

		for (int i = 0; i < rowNum; i++) {
			JetRptTableRowObject obj = (JetRptTableRowObject)allRows.get(i);
			rows.add(new GridRow(obj.height.getUnit()));
		}

		for (int i = 0; i < colNum; i++) {
			columns.add(new GridColumn(getColumWidth(i).getUnit()));
		}
		Vector cellVec = getTableCells().elements();
		for (int i = 0; i < cellVec.size(); i++) {
			Object obj = cellVec.elementAt(i);
			TabularCell cell = null;
			if(obj instanceof JetRptTableCell){
				JetRptTableCell tableCell = (JetRptTableCell)obj;
				// This changes the tree: the TOC property group is taken off every direct child of
				// the cell each time the model is rebuilt.
				removeTocProperties(tableCell);
				cell = new TabularCell(tableCell.getId());
				tabular.markAddress(cell.getAddress());				
				Vector gir = getGridCells(tableCell);
				for (int j = 0; j < gir.size(); j++) {
					cell.addGridCell((GridCell)gir.elementAt(j));
				}
				tabular.addTabularCell(cell);
			}			
		}
	}
	
	/**
	 * Positions are produced column by column. For example, x=0, y=1 with 2 columns and 2 rows
	 * gives (0,1), (0,2), (1,1), (1,2). A span of 0 in either direction gives an empty result.
	 */
	public Vector getGridCells(JetRptTableCell aCell){
		Vector result = new Vector();
		int xIndex = aCell.getXIndex();
		int yIndex = aCell.getYIndex();
		int colNum = aCell.getColNum();
		int rowNum = aCell.getRowNum();

		for (int i = xIndex; i < xIndex + colNum; i++) {			
			for (int j = yIndex; j < yIndex + rowNum; j++) {
				GridCell cell = new GridCell(i, j);				
				result.add(cell);
			}
		}
		
		return result;
	}
	
	/**
	 * Anything under a cell or the grid is skipped. The order of the result defines the row
	 * indices used throughout this class.
	 */
	private Vector getRowObjects(JetRptObject obj){
		Vector result = new Vector();		
		TreeIterater iter = new TreeIterater(obj, false);
		Object o = null;
		while ((o = iter.next()) != null) {
			if(o instanceof JetRptTableCell || o instanceof JetRptTableGrid){
				iter.skipBranch();
			}
			if (o instanceof JetRptTableGroupHeader) {
				// inline且已关联列的分组头不作为行
				if(((JetRptTableGroupHeader)o).isInline() && ((JetRptTableGroupHeader)o).getRefXIndex() != -1){
					continue;
				}
			}
			if(o instanceof JetRptTableRowObject){
				result.add((JetRptTableRowObject)o);
			}
		}
		return result;
	}


	/**
	 * Only the cell's direct children lose the TOC group; deeper descendants keep theirs.
	 */
	private void removeTocProperties(JetRptTableCell tableCell){
		Vector vec = tableCell.getChildren();
		for(int i = 0; i < vec.size(); i++){
			JetObject obj = (JetObject)vec.elementAt(i);
			obj.removePropertyGroup("TOC");			
		}
	}

	
	/**
	 * 获取表格中所有的JetRptDBField。
	 */	
	public Vector getAllDbField(){
		// Unlike the row walks, this walk also enters cells, so fields inside cell contents are
		// found. The contains check keeps each field once, at the cost of a linear scan per
		// addition.
		Vector result = new Vector();		
		TreeIterater iter = new TreeIterater(this, false);
		JetObject obj = null;
		while ((obj = (JetObject) iter.next()) != null) {
			if(obj instanceof JetRptDBField){
				if(!result.contains(obj))result.add((JetRptDBField)obj);
			}
		}
		return result;
	}

	/**
	 * 获取本层及以下的所有   分组行.
	 */
	public Vector getGroupPanels() {
		// Depth-first, with each parent before its subgroups. For example, top-level groups A
		// (containing B) and C give A, B, C. A group under a non-group child is not reached.
		Vector vctResult = new Vector();
		Vector vctChild = getChildren();
		Object obj;
		for (int i = 0; i < vctChild.size(); i++) {
			obj = vctChild.elementAt(i);
			if (obj instanceof JetRptTableGroup) {
				vctResult.addElement((JetRptTableGroup)obj);
				collectSubGroups((JetRptTableGroup)obj, vctResult);
			}
		}
		return vctResult;
	}

	/**
	 * Appends every group below aParent in the same pre-order, recursing only through group
	 * children.
	 */
	private void collectSubGroups(JetRptTableGroup aParent, Vector aResult) {
		Vector vctChild = aParent.getChildren();
		Object obj;
		for (int i = 0; i < vctChild.size(); i++) {
			obj = vctChild.elementAt(i);
			if (obj instanceof JetRptTableGroup) {
				aResult.addElement((JetRptTableGroup)obj);  
				collectSubGroups((JetRptTableGroup)obj, aResult);
			}
		}
	}

	/**
	 * 获取表格中的JetRptTableGroup。
	 * 从0开始计数。	 
	 */
	public JetRptTableGroup getTableGroup(int aIndex) {
		// Uses the same pre-order numbering as getGroupPanels. Each top-level group is given the
		// next counter value; if the target is not inside it, the counter jumps past all its
		// descendants. With A(B), C and index 2: A is 0, B is 1 and gives no match, the counter
		// becomes 1, and C is 2, so C is returned. Out-of-range indices give null.
		Vector vctChild = getChildren();
		Object obj;
		int groupCounter = -1;
		for (int i = 0; i < vctChild.size(); i++) {
			obj = vctChild.elementAt(i);
			if (obj instanceof JetRptTableGroup) {
				groupCounter++;
				JetRptTableGroup found = findTableGroup((JetRptTableGroup) obj, groupCounter, aIndex);
				if (found != null) {
					return found;
				}
				groupCounter += countSubGroups((JetRptTableGroup) obj);
			}
		}
		return null;
	}

	/**
	 * aCounter is this parent's index. Because it is a local copy, the caller must add
	 * countSubGroups itself to stay in step.
	 */
	private JetRptTableGroup findTableGroup(JetRptTableGroup aParent, int aCounter, int aIndex) {
		if (aCounter == aIndex) {
			return aParent;
		}
		else {
			Vector vctChild = aParent.getChildren();
			Object obj;
			for (int i = 0; i < vctChild.size(); i++) {
				obj = vctChild.elementAt(i);
				if (obj instanceof JetRptTableGroup) {
					aCounter++;
					JetRptTableGroup found = findTableGroup((JetRptTableGroup) obj, aCounter, aIndex);
					if (found != null) {
						return found;
					}
					aCounter += countSubGroups((JetRptTableGroup) obj);
				}
			}
		}
		return null;
	}

	/**
	 * Counts every group at any depth below aParent by building the full list.
	 */
	private int countSubGroups(JetRptTableGroup aParent) {
		Vector vctSub = new Vector();
		collectSubGroups(aParent, vctSub);
		return vctSub.size();
	}

	/**
	 * Returns true as soon as any group at any depth reports security; the scan runs from the last
	 * group to the first.
	 */
	public boolean isSecurity(){
		Vector vec = getGroupPanels();
		int i = vec.size();
		while(--i >= 0){
			if(((JetRptTableGroup)vec.elementAt(i)).isSecurity()) return true;
		}
		return false;
	}

	public String getInstancePrefix() {
		return "TableComp";
	}

	/**
	 * 让JetRptTable初始化为一个编辑态的对象。
	 */
	public void setEditable() {
		// Creates the border width property if it is missing, or otherwise resets it to one pixel
		// converted to units.
		super.setEditable();
		if (borderWidth == null) {
			borderWidth = new JetRptLineWidth(this, "BorderWidth");
		} else {
			borderWidth.setUnitValue(Unit.convertPixelToUnit(1));
		}
	}

	/**
	 * Returns the ascending grid indices of the columns whose invisible flag is false.
	 */
	public IntVector getShowColumns() {
		IntVector result = new IntVector();
		JetRptTableGrid tg = getTableGrid();
		for (int i = 0, total = tg.getTableColumnNum(); i < total; i++) {
			if (!tg.getTableColumn(i).getInvisible().get()) {
				result.addElement(i);
			}
		}
		return result;
	}
	
	/**
	 * Returns null for any index outside the current row list.
	 */
	public JetRptTableRowObject getTableRowObj(int rowIndex){
		Vector vec = getRowObjects(this);
		if(rowIndex >= 0 && rowIndex < vec.size()){
			return (JetRptTableRowObject)vec.get(rowIndex);
		}
		return null;
	}

	public JetRptTableCell getTableCell(int cellId){
		// Rebuilds the whole id-to-cell map on every call.
		return (JetRptTableCell)getTableCells().get(cellId);
	}
	
	public IntKeyHashtable getTableCells(){
		IntKeyHashtable table = new IntKeyHashtable();
		// Each cell found anywhere in the subtree is keyed by getId.
		TreeIterater ti = new TreeIterater(this, true);
		JetObject obj = null;
		while((obj = (JetObject)ti.next())!=null){
			if(obj instanceof JetRptTableCell){				
				table.put(((JetRptTableCell)obj).getId(), obj);
			}
		}
		return table;
	}
	
	/**
	 * Returns only the cells that are direct children of the given row.
	 */
	public Vector getTableCells(JetRptTableRowObject row){
		Vector vec = new Vector();
		Vector chlds = row.getChildren();
		for(int i = 0; i < chlds.size(); i++){
			if(chlds.elementAt(i) instanceof JetRptTableCell){
				vec.addElement((JetRptTableCell)chlds.elementAt(i));
			}
		}
		return vec;
	}
	
	/**
	 * Only cells that start in this column match; a cell spanning into it from the left is left
	 * out, unlike getRelatedTableCells.
	 */
	public Vector getTableCells(JetRptTableColumn column){
		Vector cells = new Vector();
		int columnIndex = getColumnIndex(column);
		Vector vecCell = getTableCells().elements();
		for(int i = 0; i < vecCell.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)vecCell.elementAt(i);
			if(columnIndex == cell.getXIndex()){
				cells.add(cell);
			}
		}
		return cells;
	}
	
	/**
	 * Matches every cell whose vertical span covers the row. For example, yIndex 1 with rowNum 3
	 * covers rows 1, 2 and 3. A null row gives an empty list.
	 */
	public Vector getRelatedTableCells(JetRptTableRowObject row){
		Vector cells = new Vector();
		if(row == null){
			return cells;
		}
		int rowIndex = getRowIndex(row);
		Vector vec = getTableCells().elements();
		for(int i = 0; i < vec.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)vec.elementAt(i);
			int yIndex = cell.getYIndex();
			int rowNum = cell.getRowNum();
			if(rowIndex >= yIndex && rowIndex < yIndex + rowNum){
				cells.add(cell);
			}
		}
		return cells;
	}
	
	/**
	 * Matches every cell whose horizontal span covers the column, from xIndex up to
	 * xIndex+colNum-1. A null column gives an empty list.
	 */
	public Vector getRelatedTableCells(JetRptTableColumn column){
		Vector cells = new Vector();
		if(column == null){
			return cells;
		}
		int colIndex = getColumnIndex(column);
		Vector vec = getTableCells().elements();
		for(int i = 0; i < vec.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)vec.elementAt(i);
			int xIndex = cell.getXIndex();
			int colNum = cell.getColNum();
			if(colIndex >= xIndex && colIndex < xIndex + colNum){
				cells.add(cell);
			}
		}
		return cells;
	}
	
	/**
	 * Delegates to the current Tabular, so refreshTabular or createTabular must have built it
	 * first.
	 */
	public boolean isMergable(int[] cellIds) {
		IntVector vctCellId = new IntVector();
		for (int i = 0; i < cellIds.length; i++) {
			vctCellId.addElement(cellIds[i]);
		}
		return getTabular().isMergable(vctCellId);
	}

	public boolean isAutoExpands() {
		return autoExpands.get();
	}

	public void setAutoExpands(boolean autoExpands) {
		this.autoExpands.set(autoExpands);
	}
	
	/**
	 * Shared by every instance and built once, using double-checked locking on this volatile
	 * field. New indices continue after the parent's entries: with a parent map of size n, Summary
	 * gets n and canExpandData gets n+23. Reordering the puts changes every index that follows.
	 */
	private static volatile HashMap indecialMapCache = null;
	public HashMap getIndecialMap() {
		if(indecialMapCache == null){
			synchronized(getClass()){
				if(indecialMapCache == null){
					HashMap map = new HashMap();
					HashMap parentMap = super.getIndecialMap();
					map.putAll(parentMap);			
					int size = parentMap.size();
					map.put("Summary", new Integer(size++));
					map.put("HorizontalBorderSpacing", new Integer(size++));
					map.put("FreezeField", new Integer(size++));
					map.put("border-collapse", new Integer(size++));
					map.put("SelectStartPosition", new Integer(size++));
					map.put("StyleInherit", new Integer(size++));
					map.put("Branch", new Integer(size++));
					map.put("Horizontal", new Integer(size++));
					map.put("SortOrder", new Integer(size++));
					map.put("StyleFile", new Integer(size++));
					map.put("VerticalBorderSpacing", new Integer(size++));
					map.put("StyleList", new Integer(size++));
					map.put("SuppressEmpty", new Integer(size++));
					map.put("SelectType", new Integer(size++));
					map.put("BLSortBy", new Integer(size++));
					map.put("Cache", new Integer(size++));
					map.put("SortBy", new Integer(size++));
					map.put("SelectN", new Integer(size++));
					map.put("TitleObject", new Integer(size++));
					map.put("AutoExpands", new Integer(size++));
					map.put("CDNUsed", new Integer(size++));
					map.put("CDNHeight", new Integer(size++));
					map.put("CDNWidth", new Integer(size++));
					map.put("canExpandData", new Integer(size++));	
					indecialMapCache = map;
				}
			}
		}
		return indecialMapCache;
	}

	/**
	 * Creates each property under the same names used as keys in getIndecialMap. It also sets 70
	 * units on all four borders and a selectType of 0, and locks several properties against
	 * changes by BL, Fmtt or others.
	 */
	private void initProperties() {
		horizontal = new JetBoolean(this, "Horizontal");
		cache = new JetBoolean(this, "Cache", true);
		suppressEmpty = new JetBoolean(this, "SuppressEmpty", false);
		blSortBy = new JetBLColumnVector(this, "BLSortBy");
		sortBy = new JetColumnVector(this, "SortBy");
		sortOrder = new JetVector(this, "SortOrder");
		branch = new JetVector(this, "Branch");
		selectType = new JetEnumeration(this, "SelectType", 87);
		selectN = new JetNumber(this, "SelectN", -1);
		selectStartPosition = new JetNumber(this, "SelectStartPosition", 1);
		FreezeField=new JetBoolean(this, "FreezeField", false);
		borderCollapse = new JetBoolean(this, "border-collapse", false);
		vBorderSpacing = new JetUnitNumber(this, "VerticalBorderSpacing");
		hBorderSpacing = new JetUnitNumber(this, "HorizontalBorderSpacing");
		styleFile = new JetString(this, "StyleFile");
		styleInherit = new JetBoolean(this, "StyleInherit", true);
		styleList = new JetVector(this, "StyleList");
		summary = new JetString(this, "Summary");
		
		bottomBorderWidth.setUnitValue(70);
		rightBorderWidth.setUnitValue(70);
		topBorderWidth.setUnitValue(70);
		leftBorderWidth.setUnitValue(70);
		
		anchor.set(true);
		selectType.set(new Integer(0));
		
		// vBorderSpacing and hBorderSpacing must already exist here, because setBorderSpacing
		// writes to both.
		setBorderSpacing(0, 0);

		styleFile.setCanChangeByOthers(false);
		horizontal.setCanChangeByOthers(false);
		titleObject = new JetQualifyReference(this,"TitleObject");      
		autoExpands = new JetBoolean(this, "AutoExpands", true);
		autoExpands.setCanChangeByBL(false);
		autoExpands.setCanChangeByFmtt(false);
		autoExpands.setCanChangeByOthers(false);
		cdnUsed = new JetBoolean(this,"CDNUsed", true);
		cdnHeight = new JetUnitNumber(this, "CDNHeight", -5760);
		cdnWidth = new JetUnitNumber(this, "CDNWidth", -5760);
		cdnUsed.setCanChangeByBL(false);
		cdnUsed.setCanChangeByOthers(false);
		cdnUsed.setCanChangeByFmtt(false);
		cdnHeight.setCanChangeByBL(false);
		cdnHeight.setCanChangeByOthers(false);
		cdnHeight.setCanChangeByFmtt(false);
		cdnWidth.setCanChangeByBL(false);
		cdnWidth.setCanChangeByOthers(false);
		cdnWidth.setCanChangeByFmtt(false);
		canExpandData=new JetBoolean(this, "canExpandData", false);
		
		FreezeField.setCanChangeByBL(false);
		FreezeField.setCanChangeByFmtt(false);
		FreezeField.setCanChangeByOthers(false);
	}

	/**
	 * Built only on the first call made while editable, then reused by every instance. A call made
	 * while not editable always gets null.
	 */
	private static HashVector propGrpsDescCache = null;
	public HashVector getPropGrpsDesc(){
		if(bEditable) synchronized (JetRptNewTable.class) {
			if(propGrpsDescCache != null){
				return propGrpsDescCache;
			}
			propGrpsDescCache = duplicatePropGrpsDesc(super.getPropGrpsDesc());
			if(propGrpsDescCache == null){
				propGrpsDescCache = new HashVector();
			}
			// Starts from a duplicate of the parent's description, then adds table properties to
			// Others, adds a new TOC group and drops the Excel group.
			List tableOther = (List)propGrpsDescCache.get("Others");
			tableOther.add("Horizontal");
			tableOther.add("Cache");
			tableOther.add("SuppressEmpty");
			tableOther.add("AutoExpands");
			tableOther.add("CDNUsed");
			tableOther.add("CDNHeight");
			tableOther.add("CDNWidth");
			
			List tableTOC = new Vector();
			propGrpsDescCache.put("TOC", tableTOC);
			tableTOC.add("TOCAnchor");
			tableTOC.add("AnchorDispValue");
			
			propGrpsDescCache.remove("Excel");

			String prop="Accessibility";
			List tableAcc=(List)propGrpsDescCache.get(prop);
			tableAcc.add("ExternalID");
			tableAcc.add("ExternalStyle");
			tableAcc.add("Summary");
			// Accessibility is extended with three entries, then removed and put back under the
			// same key.
			propGrpsDescCache.remove(prop);
			propGrpsDescCache.put(prop, tableAcc);
			return propGrpsDescCache;
		}
		return null;
	}
	

	// 直接取所有的RowObject，不包含Cell等的下层循环 
	public Vector getAllRows(){
		// Unlike getRowObjects, this keeps inline group headers that are bound to a column, so its
		// result can be longer than getRowNum.
		Vector result = new Vector();
		TreeIterater iter = new TreeIterater(this, false);
		Object obj = null;
		while ((obj = iter.next()) != null) {			
			if(obj instanceof JetRptTableCell || obj instanceof JetRptTableGrid){
				iter.skipBranch();
			}
			if(obj instanceof JetRptTableRowObject){
				result.add((JetRptTableRowObject)obj);
			}
		}	
		return result;
	}
	

	/**
	 * Keeps the group columns whose bind level equals the group's level.
	 */
	public Vector getTableGroupColumns(JetRptTableGroup aGroup){
		int lvl = aGroup.getGroupLevel();
		Vector all = getTableGroupColumns();
		Vector result = new Vector();
		Object objCol;
		for (int i = 0; i < all.size(); i++) {
			objCol = all.elementAt(i);		
			if (objCol instanceof JetRptTableGroupColumn && ((JetRptTableGroupColumn)objCol).getBindGroupLevel() == lvl) {
				result.add((JetRptTableColumn)objCol);
			}
		}
		return result;
	}
	
	/**
	 * Rows and groups are added in child order, with groups recursed through addGroupInfo, and
	 * every column is added afterwards.
	 */
	public TableTemplateInfo getTemplateInfo(){
		TableTemplateInfo result = new TableTemplateInfo();
		Vector vec = getChildren();
		Object obj = null;
		for(int i = 0; i < vec.size(); i++){
			obj = vec.elementAt(i);
			if(obj instanceof JetRptTableRowObject){
				addRowInfo(result, (JetRptTableRowObject)obj);
			}else if(obj instanceof JetRptTableGroup){
				addGroupInfo(result, (JetRptTableGroup)obj);
			}
		}
		
		Vector tableColumns = getTableColumns();
		for(int i = 0; i < tableColumns.size(); i++){
			result.addColumn((JetRptTableColumn)tableColumns.elementAt(i));
		}
		return result;
	}
	
	private void addGroupInfo(TableTemplateInfo aInfo, JetRptTableGroup aGroup){
		aInfo.addGroup(aGroup);
		Vector vec = aGroup.getChildren();		
		for(int i = 0; i < vec.size(); i++){
			Object obj = vec.elementAt(i);
			if(obj instanceof JetRptTableRowObject){
				addRowInfo(aInfo, (JetRptTableRowObject)obj);
			}else if(obj instanceof JetRptTableGroup){
				addGroupInfo(aInfo, (JetRptTableGroup)obj);
			}
		}		
	}
	
	/**
	 * Every child of a row is cast to a cell; any other child type throws ClassCastException.
	 */
	private void addRowInfo(TableTemplateInfo aInfo, JetRptTableRowObject aRow){
		aInfo.addRow(aRow);
		Vector v = aRow.getChildren();
		for(int j = 0; j < v.size(); j++){
			JetRptTableCell cell = (JetRptTableCell)v.elementAt(j);
			aInfo.putCell(cell.getId(), cell);
			addCellRelations(aInfo, cell);
		}		
	}
	
	/**
	 * Records every covered column, and every covered row and column pair, for the cell. For
	 * example, x=2, y=0 spanning 1 column and 2 rows records column 2 and the pairs (0,2) and
	 * (1,2).
	 */
	private void addCellRelations(TableTemplateInfo aInfo, JetRptTableCell aCell){
		int xIndex = aCell.getXIndex();
		int yIndex = aCell.getYIndex();
		int colNum = aCell.getColNum();
		int rowNum = aCell.getRowNum();
		int cellId = aCell.getId();
		for (int i = xIndex; i < xIndex + colNum; i++) {			
			aInfo.putColRelatedCells(i, cellId);
			for (int j = yIndex; j < yIndex + rowNum; j++) {
				aInfo.putRowRelatedCells(j, i, cellId);
			}
		}
	}
	
	

	/**
	 * Writes the counts on the first line, then one line per row from getAllRows with the row's
	 * cells joined by " -- ".
	 */
	public String toString() {
		String s = "row :: " + getRowNum() + "    column :: " + getColumNum() + "\n";
		
		Vector r = getAllRows();
		for (int m = 0; m < r.size(); m++) {
			JetRptTableRowObject row =(JetRptTableRowObject) r.elementAt(m);
			Vector obj = row.getChildren();
			for (int n = 0; n < obj.size(); n++) {
				JetRptTableCell cell =(JetRptTableCell) obj.elementAt(n);
				s += cell.toString() + " -- ";
			}
			s += "\n";
		}
		return s;
	}
	
   /**
    * Created in initProperties; getTitleObject casts whatever the reference holds to a title text
    * field.
    */
   private JetQualifyReference titleObject;//add for map TitleObject  
   
   public JetRptTitleTextField getTitleObject(){
		return (JetRptTitleTextField)titleObject.getObject();
	}
	
	public void setTitleObject(JetRptTitleTextField object){
		titleObject.setObject(object);
	}

	/**
	 * Clears the reference by setting its value to a null string.
	 */
	public void clearTitleObject() {
		titleObject.set((String)null);
	}
	/**
	 * All four are created in initProperties; the three CDN properties are locked against changes
	 * by BL, Fmtt and others.
	 */
	private JetBoolean cdnUsed;
	private JetUnitNumber cdnWidth;
	private JetUnitNumber cdnHeight;
	private JetBoolean canExpandData;
}
