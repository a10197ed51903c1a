/*
 * Builds the DSTableObject of a report table, one page per call. Rows are stacked downwards, or
 * for horizontal tables placed side by side with columns and rows swapped. The first createDSTable
 * call runs init, which measures columns, finds merged cells and system fields, and precomputes
 * cell geometry. Each call then replays the repeated rows and takes entries from the front of
 * organizeData's row list through layoutNext while rowBreaker.I() and groupBreaker.I() hold. Cells
 * spanning rows wait in pendingCells until their last row; finishPendingCells closes them at the
 * page end and queues continuations. Because the cursors, rowCursor, span counters and caches are
 * shared, rows must be handled in list order.
 */
package jet.table;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSGroup;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;
import jet.reportLogic.objectLogic.paragraphLogic.ReplaceElement;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.SplittableDSComponent;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ContainerCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.creator.JFieldCreator;
import jet.rptengine.creator.ParagraphCreator;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SpaceManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * <tt>TableCreater</tt> creates the DSTableObject of a table.
 */

class TableCreater {

	// Table template information
	private TableTemplateInfo templateInfo;

	// Report environment variables
	private TableEnv env;

	// Layout managers
	private SpaceManager spaceManager;
	/**
	 * The flow layout manager of the cell being laid out. newCellLayout replaces it for each new
	 * cell, while finishCells and layoutPendingCell swap in the one saved in cellLayouts, so a
	 * spanning cell keeps its record and positions.
	 */
	private LayoutManager cellLayout = null;
	/**
	 * Maps a template cell to the DSTableCell still open in the body because it continues into
	 * later rows. updatePendingCells removes it once it is finished, and layoutPendingCell
	 * replaces it with a continuation cell at the end of a page.
	 */
	private Hashtable pendingCells = new Hashtable();
	/**
	 * For each spanning template cell, the creators and splittable results not finished yet.
	 * continueLayout replays and trims each list, and layoutRows restores a copy when a
	 * keep-together trial fails.
	 */
	private HashMap pendingLayouts = new HashMap();
	/**
	 * Layout manager kept for each spanning cell, so content continued in later rows is placed by
	 * the same manager with the record it was started with.
	 */
	private HashMap cellLayouts = new HashMap();

	/**
	 * Runs once, from the first createDSTable call. collectSystemFields and initColumnInfo come
	 * before initColumnWidths because AutoFit measurement in computeCellWidth reads
	 * systemFieldsByCell and mergedCells. horizontal is read first because initColumnWidths
	 * auto-fits only vertical tables.
	 */
	private void init() throws JRStopEngineException {
		this.templateInfo = table.getTemplateInfo();
		autoExpands = ((Boolean) table.getPropertyByName("AutoExpands").getObject()).booleanValue();
		repeatRows = new ArrayList();
		rowCursor = 0;
		tablePageNum = 1;
		horizontal = table.horizontal.get();
		collectSystemFields();
		initColumnInfo();
		initColumnWidths();
		cellLayout.setEnv(env);
		// temContainer must exist before computeGrid, which stores the size and offset of every
		// template cell and row in it.
		temContainer = new TemContainer();
		computeGrid();
		// Logic pages use a TableRowCountBreaker. Otherwise the breaker tracks used width for
		// horizontal tables or used height for vertical ones, seeded with the size of the first
		// template row.
		if (env.isLogicPage()) {
			rowBreaker = new TableRowCountBreaker();
		} else {
			if (horizontal) {
				rowBreaker = new TableRowWidthBreaker();
				((TableRowWidthBreaker) rowBreaker).setFirstRowWidth(table.getRowWidth(0).getUnit());
			} else {
				rowBreaker = new TableRowHeightBreaker();
				((TableRowHeightBreaker) rowBreaker).setFirstRowHeight(table.getRowHeight(0).getUnit());
			}
		}
		// The group breaker shares organizeData's group list, which holds the rowCursor positions
		// where prepareRow asked for a new page.
		groupBreaker = new TableGroupBreaker(organizeData.getGroupList(), env);
	}

	/**
	 * Source of the row list, a mix of RowInfo and DSGroup entries that layout consumes from the
	 * front, and of the data operator that reloads each row's record.
	 */
	private OrganizeData organizeData;

	/**
	 * Creates the creator of a table.
	 * 
	 * @param newTable the table template
	 * @param env the table environment
	 * @param spaceManager the space of the container
	 * @param layoutManager the layout manager of the container
	 * @param organizeData the organized rows of the table
	 * @throws JRStopEngineException
	 */
	public TableCreater(JetRptNewTable newTable, TableEnv env, SpaceManager spaceManager, LayoutManager layoutManager,
			OrganizeData organizeData) throws JRStopEngineException {
		// The constructor only stores its arguments; init waits for the first createDSTable call.
		this.organizeData = organizeData;
		this.table = newTable;
		this.env = env;
		this.spaceManager = spaceManager;
		this.layoutManager = layoutManager;
		this.cellLayout = new BasicFlowLayoutManager();
	}

	/**
	 * Starts from the template widths. A column whose cells use a field that the sub-report engine
	 * reports as unavailable gets width 0, which autoFitColumns then skips.
	 */
	private void initColumnWidths() throws JRStopEngineException {
		int length = table.getColumNum();
		columnWidths = new float[length];
		for (int i = 0; i < length; i++) {
			columnWidths[i] = this.table.getColumWidth(i).getUnit();
			if (hasUnavailableFields(this.table.getTableColumn(i))) {
				columnWidths[i] = 0;
			}
		}
		if (!horizontal)
			autoFitColumns();
	}

	/**
	 * <code>autoFitColumns</code> widens the AutoFit columns of a vertical table.
	 */
	private void autoFitColumns() throws JRStopEngineException {
		int length = columnWidths.length;
		// widthUseable first serves as the column count for the invisibility pass and is then
		// reused as the width still free.
		int widthUseable = table.getColumNum();
		for (int i = 0; i < widthUseable; i++) {
			JetRptTableColumn column = table.getTableColumn(i);
			// Columns invisible by a fixed setting, not by one bound to a field, get width 0. This
			// makes the loop below skip them and keeps them out of getTableSize.
			if (column.getInvisible().isChangeByOther() == false && column.getInvisible().get()) {
				columnWidths[i] = 0;
			}
		}

		// Free width is the container width minus getTableSize. Example: a container of 600 with
		// borders of 1 and widths 100, 150 and 200 leaves 600 - 452 = 148.
		widthUseable = spaceManager.getContainerWidth() - getTableSize();
		for (int i = 0; i < length; i++) {// Cycle from left to right to calculate the width of each column
			JetRptTableColumn column = table.getTableColumn(i);
			// The width of zero means that the column is either invisible or hidden.
			if (columnWidths[i] == 0 || !((Boolean) column.nameToProperty("AutoFit").getObject()).booleanValue()) {
				continue;
			}
			// Gets the widest width this column needs over all rows of the data.
			int width = computeAutoFitWidth(widthUseable, i);
			float dif = width - columnWidths[i];// If it is longer than the original width, the dif value must be greater than zero.
			columnWidths[i] = width;
			// Continuing the example, a column of 100 that needs 160 has dif 60, so 88 stays free.
			// When dif reaches the free width, the column still takes its new width and no later
			// column is widened.
			if (dif < widthUseable) {
				widthUseable -= dif;// The remaining available width of the table on the current page
			} else { // The available width is used up.
				break;
			}
		}
	}

	/**
	 * <code>computeAutoFitWidth</code> computes the width an AutoFit column needs.
	 * 
	 * @param width the available width
	 * @param index the column index
	 * @return the width of the column
	 * @throws JRStopEngineException
	 */
	private int computeAutoFitWidth(int width, int index) throws JRStopEngineException {
		int maxWidth = 0;

		List rowInfos = organizeData.getRowInfos();

		// Holds the rowIndex of the first row of a run of rows that a cell joins across, or -1.
		// The cell is measured once, at the run's last row, and computeCellWidth uses this value
		// as a position in the row list to take that first row's record.
		int currentHeight = -1;

		for (int i = 0; i < rowInfos.size(); i++) {
			// DSGroup entries carry no cells and are skipped.
			if (rowInfos.get(i) instanceof DSGroup) {
				continue;
			}
			RowInfo info = (RowInfo) rowInfos.get(i);
			JetRptTableRowObject tableRow = (JetRptTableRowObject) info.container;
			int rowIndex = templateInfo.getRowIndex(tableRow);
			JetRptTableCell tableCell = templateInfo.getRelatedTableCell(rowIndex, index);

			// A cell covering several columns is measured only for the first visible AutoFit
			// column it covers, so its need is counted for one column.
			if (tableCell.getColNum() != 1 && isFirstAutoFitColumn(tableCell, index) == false) {
				continue;
			}
			// The next row is looked up from info.rowIndex + 1, skipping group entries.
			if (isJoinedWith(tableCell, info, findRowInfo(info.rowIndex + 1))) {
				if (currentHeight == -1) {
					currentHeight = info.rowIndex;
				}
				continue;
			}
			int dispValue = computeCellWidth(tableCell, index, info, currentHeight, width);

			currentHeight = -1;
			// maxWidth keeps the largest need of the rows measured so far. With a current width of
			// 100 and 148 free, scanning stops once a row needs 248 or more.
			maxWidth = Math.max(dispValue, maxWidth);

			// Stop once the available width is used up
			if (maxWidth - columnWidths[index] >= width) {
				break;
			}
		}

		return maxWidth;
	}

	/**
	 * Walks the covered columns left to right, skipping columns with a fixed invisible setting and
	 * those without AutoFit; the first remaining column decides. Example: for a cell over columns
	 * 2 to 4, where column 2 lacks AutoFit and column 3 has it, the result is true only for index
	 * 3. If no column qualifies, the result is false.
	 */
	private boolean isFirstAutoFitColumn(JetRptTableCell cell, int index) {
		int endIndex = cell.getXIndex() + cell.getColNum();
		int i = cell.getXIndex();
		for (; i < endIndex; i++) {
			// until the current list has a column where invisible is zero
			JetRptTableColumn column = templateInfo.getColumn(i);
			if (column.getInvisible().isChangeByOther() == false && column.getInvisible().get()) {
				continue;
			}
			if (!((Boolean) column.nameToProperty("AutoFit").getObject()).booleanValue()) {
				continue;
			}
			if (i == index) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * True if any covered column has AutoFit, whatever its visibility. createCells then lets a
	 * horizontal cell use the rest of the container width.
	 */
	private boolean hasAutoFitColumn(JetRptTableCell cell) {
		int endIndex = cell.getXIndex() + cell.getColNum();
		int i = cell.getXIndex();
		for (; i < endIndex; i++) {
			if (((Boolean) templateInfo.getColumn(i).nameToProperty("AutoFit").getObject()).booleanValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <code>computeCellWidth</code> computes the width the cell needs in the given column.
	 * 
	 * @param tableCell the cell
	 * @param index the column index
	 * @param info the row of the cell
	 * @param currentHeight the index of the first joined row, or -1
	 * @param width the available width
	 * @return the width of the column
	 * @throws JRStopEngineException
	 */
	private int computeCellWidth(JetRptTableCell tableCell, int index, RowInfo info, int currentHeight, int width)
			throws JRStopEngineException {
		// Get the total width requested by the current column
		int startIndex = tableCell.getXIndex();
		// dispValue starts at the combined current width of the covered columns, grows to the
		// widest content, and finally drops the other columns' widths. Example: a cell over
		// columns 1 and 2 with widths 80 and 70 starts at 150; content needing 190 gives 190 - 70
		// = 120 for index 1.
		int dispValue = 0;
		for (int i = startIndex; i < startIndex + tableCell.getColNum(); i++)
			dispValue += columnWidths[i];

		// A joined cell is measured with the record of its first row
		if (currentHeight != -1) {
			List rowInfos = organizeData.getRowInfos();
			info = (RowInfo) rowInfos.get(currentHeight);
		}

		// The record and group are made current before measuring, so fields and group name fields
		// evaluate to this row's values.
		JRecord record = organizeData.getDataOperator().refreshRecord(info.recordIndex, info.leafIndex, info.dataRow, info.rowCells);
		cellLayout.setCurrentRecord(record);
		env.engine.setCurrentGroup(info.groupInfo.I);
		List tempList, subtemList;
		// A merged cell that shows nothing for this record is measured with the content of the
		// cell it is merged with.
		if (mergedCells.containsKey(tableCell) && isCellEmpty(tableCell, record)) {
			JetRptTableCell tempCell = (JetRptTableCell) mergedCells.get(tableCell);
			List[] list = splitChildren(tempCell);
			tempList = list[0];
			subtemList = list[1];

			if (systemFieldsByCell.containsKey(tempCell)) {
				env.parseGroupNameFileds(tempCell, (List) systemFieldsByCell.get(tempCell), info.groupInfo.I);
			}
		} else {
			List[] list = splitChildren(tableCell);
			tempList = list[0];
			subtemList = list[1];

			if (systemFieldsByCell.containsKey(tableCell)) {
				env.parseGroupNameFileds(tableCell, (List) systemFieldsByCell.get(tableCell), info.groupInfo.I);
			}
		}

		// len, the current width plus the free width, is the most a field or paragraph may use
		// while auto-fitting.
		int len = dispValue + width;
		int autoFitWidth = 0;
		for (int i = 0; i < subtemList.size(); i++) {
			JRObjectTemplate template = (JRObjectTemplate) subtemList.get(i);

			// For a merged cell, only objects whose LogicColumn is 2 count.
			if (mergedCells.containsKey(tableCell)
					&& ((Integer) template.getPropertyByName("LogicColumn").getObject()).intValue() != 2) {
				continue;
			}
			if (template instanceof JetRptField) {
				autoFitWidth = RunTimeTools.getAutoFitWidth((JetRptField) template, env, record, len, false);
			} else {
				autoFitWidth = template.iNWidth;
			}

			// An absolute object needs its x offset plus its width.
			int gap = autoFitWidth + template.iNX;

			dispValue = Math.max(dispValue, gap);
		}

		for (int i = 0; i < tempList.size(); i++) {

			// A flowing paragraph reports the width it can use within len.
			int anchor = RunTimeTools.getUseableWidthForParagraph(record, (JetRptParagraph) tempList.get(i), env, len);

			dispValue = Math.max(dispValue, anchor);
		}

		// If it needs to be spanned, calculate the values of its columns.
		if (tableCell.getColNum() > 1) {
			for (int i = startIndex; i < startIndex + tableCell.getColNum(); i++) {
				if (i != index)
					dispValue -= columnWidths[i];
			}
		}
		return dispValue;
	}

	/**
	 * Returns false for an empty table or a missing field list. A failure to read the runtime list
	 * is printed and leaves that list null, which also returns false.
	 */
	private boolean hasUnavailableFields(JetRptTableColumn c) throws JRStopEngineException {
		if (organizeData.isEmptyTable()) {
			return false;
		}
		String pageVariable[] = ((JSubReportEngine) organizeData.getSubEnv().engine).getUDSFields();
		String runTimeFields[] = null;
		try {
			runTimeFields = ((JSubReportEngine) organizeData.getSubEnv().engine).getUDSRuntimeFields();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (pageVariable == null || runTimeFields == null) {
			return false;
		}

		// The column's cells come from the table logic; the first cell using an unavailable field
		// makes the whole column unavailable.
		Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(c);

		for (int i = 0; i != cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.get(i);
			if (!isCellAvailable(cell)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks DB fields placed directly in the cell and DB fields embedded in its paragraphs
	 * through ReplaceElement.
	 */
	private boolean isCellAvailable(JetRptTableCell cell) throws JRStopEngineException {
		for (int i = 0; i != cell.getChildren().size(); i++) {
			Object object = cell.getChildren().get(i);
			if (object instanceof JetRptDBField) {
				if (!isFieldAvailable(((JetRptDBField) object).runtimeColumnName.get())) {
					return false;
				}
			} else if (object instanceof Paragraph) {
				Vector elements = ((Paragraph) object).getAllParagraphElements();
				for (int j = 0; j < elements.size(); j++) {
					JetRptObject tempObject = ((JetRptObject) elements.elementAt(j));
					if (tempObject instanceof ReplaceElement) {
						JRObjectTemplate template = (JRObjectTemplate) ((ReplaceElement) tempObject).getObject();
						if (template instanceof JetRptDBField) {
							if (!isFieldAvailable(((JetRptDBField) template).runtimeColumnName.get())) {
								return false;
							}
						}

					}
				}
			}
		}
		return true;
	}

	private boolean isFieldAvailable(String fieldName) throws JRStopEngineException {
		String pageVariable[] = ((JSubReportEngine) organizeData.getSubEnv().engine).getUDSFields();
		String runTimeFields[] = null;
		try {
			runTimeFields = ((JSubReportEngine) organizeData.getSubEnv().engine).getUDSRuntimeFields();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A field is unavailable only when it is missing from the runtime list and present in
		// getUDSFields, with both compared ignoring case. Example: AMOUNT listed in getUDSFields
		// but not at runtime returns false, and its column gets width 0.
		boolean temp = false;
		for (int i = 0; (runTimeFields != null) && i < runTimeFields.length; i++) {
			if (fieldName.equalsIgnoreCase(runTimeFields[i])) {
				temp = true;
				break;
			}
		}
		if (!temp) {
			for (int i = 0; i < pageVariable.length; i++) {
				if (fieldName.equalsIgnoreCase(pageVariable[i])) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The live list. Layout removes entries from its front, so get(0) is the next entry to place.
	 */
	private List rowInfos() {
		return organizeData.getRowInfos();
	}

	// ////////////////////////////////////////Create
	// DSTable-Creator/////////////////////////////////////////////
	private LayoutManager layoutManager = null;
	/**
	 * Outcome read through getStateCode. createDSTable sets 0 when nothing is left to output or
	 * the data runs out, 2 when the rows run out while groupBreaker.I() is false, and 3 when a
	 * first page places no entry; 3 is also the starting value.
	 */
	private int stateCode = 3;
	/**
	 * Number of row-list entries consumed so far, group entries included. It is the key of
	 * page-break requests in the group list and the limit against which repeated rows are dropped.
	 */
	private int rowCursor;
	private boolean horizontal;
	/**
	 * Number of rows placed side by side on the current page of a horizontal table; it is used as
	 * the grid index of their cells.
	 */
	private int colCnt;

	// ////////////////////////////////////////Create
	// DSTable-Creator/////////////////////////////////////////////
	private TemContainer temContainer;
	/**
	 * Copies of the rows that have a repeatSign. layoutHeaders lays them out again at the top of
	 * each new page until reset or resumePage drops them.
	 */
	private List repeatRows;

	public DSTableObject createDSTable(boolean layoutFlag) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		// pageEmpty stays true until layoutVerticalRow or layoutHorizontalRow places a row that
		// counts. At the end it decides whether a later page with no more data is dropped.
		this.pageEmpty = true;
		this.layoutFlag = layoutFlag;
		if (!initialized) {
			init();
			initialized = true;
		}
		// Nothing to output
		if (organizeData.getSetIndex() <= 0) {
			stateCode = 0;
			return null;
		}
		// The empty table is suppressed.
		if (organizeData.isSuppressEmpty()) {
			stateCode = 0;
			return null;
		}
		DSTableObject currentComp;
		// With no component held by the layout manager, a new table object starts. Otherwise the
		// table object already held is continued through resumePage.
		if (layoutManager.currentComp == null) {
			temContainer.clearDSMem();
			currentComp = new DSTableObject();
			currentComp.setTemplate(table);
			currentComp.setTemplateIndex((short) table.getTemplateIndex());
			if (organizeData.getSubIdx() >= 0) {
				currentComp.setStream(organizeData.getCommnunicate().getDataStream(organizeData.getSubIdx()));
			} else {
				currentComp.setStream(organizeData.getCommnunicate().getDataStream(0));
			}
			// reset gives the breakers the whole container and moves the cursor past the starting
			// border.
			reset();

			// When even the repeated rows do not fit, a first page returns null with state 0,
			// while a later page raises UserException 300023.
			if (!rowBreaker.isAvailable(repeatRows)) {
				if (tablePageNum == 1) {
					stateCode = 0;
					return null;
				} else {
					throw new UserException(300023);
				}
			}

			// Repeated rows are placed before any body row. pageStartRow is taken afterwards, so
			// it marks where this page's body starts, and page-break requests left over from the
			// last page are discarded.
			layoutHeaders(currentComp);
			groupBreaker.reset(null);
			pageStartRow = rowCursor;
			organizeData.getGroupList().removeAll(organizeData.getGroupList());

		} else {
			currentComp = (DSTableObject) layoutManager.currentComp;
			// If the group breaker holds a getAUL value, the held component is returned unchanged,
			// counted as a page, and released from the layout manager.
			if (((TableGroupBreaker) groupBreaker).getAUL() != null) {
				tablePageNum++;
				layoutManager.currentComp = null;
				return currentComp;
			}

			resumePage();
		}

		// Fill content to current page
		while (rowBreaker.I() && groupBreaker.I()) {
			layoutNext(currentComp);
			if (rowInfos().size() == 0) {
				clearCaches();
				if (!this.groupBreaker.I()) {
					stateCode = 2;
				} else {
					stateCode = 0;
				}
				break;
			}
		}

		// No entry was consumed on this page: a first page returns null with state 3, and later
		// pages throw.
		if (pageStartRow == rowCursor) {
			if (tablePageNum == 1) {
				stateCode = 3;
				return null;
			}
			throw new UserException(300023);
		}

		// A horizontal table reports x plus the left border as its width and the table size as its
		// height, and swaps the counts: placed rows become columns and template columns become
		// rows.
		if (horizontal) {
			currentComp.setWidth(x + getLeftBorder());
			currentComp.setHeight(getTableSize());
			currentComp.setHorizontal(true);
			currentComp.setColCnt(colCnt);
			currentComp.setRowCnt(columnCount);
		} else {
			currentComp.setWidth(getTableSize());
			currentComp.setHeight(y + getRightBorder());
			currentComp.setColCnt(columnCount);
			currentComp.setRowCnt(rowCnt);
		}
		// Spanning cells still open are closed at the page bottom and their continuations queued.
		// hiddenColumns is emptied so the next header row rebuilds it.
		finishPendingCells();
		finishedCells.clear();
		hiddenColumns.clear();
		currentComp.setTotalBlockNum(organizeData.getTotalBlockNum());
		tablePageNum++;
		layoutManager.currentComp = null;
		// Once the data runs out, temContainer's template and data caches are released, and a
		// later page that placed no counted row is dropped.
		if (stateCode == 0) {
			temContainer.clearRPTMem();
			temContainer.clearDSMem();
			if (tablePageNum > 1 && pageEmpty) {
				return null;
			}
		}
		currentComp.setBeginRecIdx(organizeData.getDataOperator().getBeginRecIdx());
		currentComp.setIsFirstTable(firstTable);
		// A call with layoutFlag true leaves firstTable set, so the next call still marks its
		// table as the first one.
		if (layoutFlag == false) {
			firstTable = false;
		}
		return currentComp;
	}

	/**
	 * Called when the row list is empty. init does not run again, so the merge and system field
	 * maps stay empty for any later call.
	 */
	private void clearCaches() {
		env.clear();
		mergedCells.clear();
		systemFieldCells.clear();
		systemFieldsByCell.clear();
	}

	/**
	 * availableHeight ends as the table's extent across the columns: the sum of the column widths
	 * plus two borders, top and right when horizontal, bottom and left otherwise. Example: widths
	 * 100 and 150 with borders of 2 give 254.
	 */
	private int getTableSize() {
		int availableHeight = 0;
		if (horizontal) {
			availableHeight += getTopBorder() + getRightBorder();
		} else {
			availableHeight += getBottomBorder() + getLeftBorder();
		}

		for (int i = 0; i != columnWidths.length; i++) {
			availableHeight += columnWidths[i];
		}
		return availableHeight;
	}

	private void resumePage() {
		// The page count is lowered because this call ends by raising it again, so a continued
		// component keeps its page number.
		tablePageNum--;
		organizeData.getDataOperator().updateFetchCount(env.engine.communicator.getCurPageNum());
		DSTableObject component = (DSTableObject) layoutManager.currentComp;

		// The breakers get only the space left below or beside the held component, and the right
		// or left border is reserved as a first row.
		if (env.isLogicPage()) {
			rowBreaker.reset(new Integer(-1));
		} else {
			RowInfo info = new RowInfo();
			if (horizontal) {
				rowBreaker.reset(new Integer(spaceManager.getContainerWidth() - component.getWidth()));
				info.verticalSize = getLeftBorder();
				rowBreaker.addRow(info);
			} else {
				rowBreaker.reset(new Integer(spaceManager.getContainerHeight() - component.getHeight()));
				info.verticalSize = getRightBorder();
				rowBreaker.addRow(info);
			}
		}

		groupBreaker.reset(null);
		// The cursor and row or column count resume from the held component's size.
		if (horizontal) {
			x = component.getWidth();
			colCnt = component.getColCnt();
		} else {
			y = component.getHeight();
			rowCnt = component.getRowCnt();
		}
		// Walks backwards so that removals do not shift entries not yet visited. An entry whose
		// repeatSign.I is -1 is kept.
		for (int i = repeatRows.size() - 1; i >= 0; i--) {
			RowInfo info = (RowInfo) repeatRows.get(i);
			if (info.repeatSign.I != -1 && info.repeatSign.I < rowCursor) {// Rows no longer repeated from here on are removed.
				repeatRows.remove(i);
			}
		}
	}

	private void reset() {
		// The whole container is available here. The first breaker row reserves two borders: top
		// and right for vertical tables, bottom and left for horizontal ones. The cursor starts
		// after the top border, or after the bottom border when horizontal.
		organizeData.getDataOperator().updateFetchCount(env.engine.communicator.getCurPageNum());
		if (env.isLogicPage()) {
			rowBreaker.reset(new Integer(-1));
		} else {
			RowInfo info = new RowInfo();
			if (horizontal) {
				rowBreaker.reset(new Integer(spaceManager.getContainerWidth()));
				info.verticalSize = getBottomBorder() + getLeftBorder();
				rowBreaker.addRow(info);
			} else {
				rowBreaker.reset(new Integer(spaceManager.getContainerHeight()));
				info.verticalSize = getTopBorder() + getRightBorder();
				rowBreaker.addRow(info);
			}
		}
		groupBreaker.reset(null);
		if (horizontal) {
			x = getBottomBorder();
			colCnt = 0;
		} else {
			y = getTopBorder();
			rowCnt = 0;
		}
		for (int i = repeatRows.size() - 1; i >= 0; i--) {
			RowInfo info = (RowInfo) repeatRows.get(i);
			if (info.repeatSign.I != -1 && info.repeatSign.I < rowCursor) {// Rows no longer repeated from here on are removed.
				repeatRows.remove(i);
			}
		}
	}

	/**
	 * <code>layoutHeaders</code> does the table header layout.
	 * 
	 * @param component the table object
	 * @throws UserException
	 * @throws JRScheduleException
	 * @throws DSException
	 * @throws JRStopEngineException
	 */
	private void layoutHeaders(DSTableObject component) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {

		// For body cells still pending from the last page that also lie in the repeated rows,
		// headerCellEnds records a repeated-row index found by walking those rows from the last
		// one upwards. createCells and finishCells treat such a cell in a repeated row as
		// header-local while that row's index is below the recorded value.
		if (repeatRows.isEmpty() == false) {
			Enumeration iterator = pendingCells.keys();
			while (iterator.hasMoreElements()) {
				JetRptTableCell cell = (JetRptTableCell) iterator.nextElement();
				for (int index = repeatRows.size() - 1; index >= 0; index--) {
					RowInfo info = (RowInfo) repeatRows.get(index);
					List cells = templateInfo.getRelatedTableCells((JetRptTableRowObject) info.container);
					if (cells.contains(cell)) {
						if (isJoinedWithNext(cell, info)) {
							headerCellEnds.put(cell, index);
						} else {
							if (index == repeatRows.size() - 1) {
								headerCellEnds.put(cell, repeatRows.size());
							}
							break;
						}
					}
				}
			}
		}

		for (int i = 0; i < repeatRows.size(); i++) {
			RowInfo info = (RowInfo) repeatRows.get(i);

			// An inline group header that is not set to repeat is marked hidden when it is
			// replayed as a repeated row.
			if (info.container instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) info.container).isInline()
					&& !((JetRptTableGroupHeader) info.container).repeat.get()) {
				info.hidden = true;
			}
			// Each repeated row is prepared, placed and finished like a body row, but it is not
			// taken from the row list, and updateHeaderCells also counts its header-local spans.
			prepareRow(info);

			createRow(component, info.cells, info);

			updateHeaderCells(info);

			finishRow(info);
		}
		// Header-local spans end with the header block.
		headerPendingCells.clear();
		headerCellEnds.clear();
	}

	/**
	 * <code>layoutNext</code> does the table body layout.
	 * 
	 * @param component the table object
	 * @throws UserException
	 * @throws JRScheduleException
	 * @throws DSException
	 * @throws JRStopEngineException
	 */
	private void layoutNext(DSTableObject component) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		// A group entry either honours a page break requested at rowCursor, by calling
		// rowBreaker.I(false) and leaving the entry in place, or is attached to the table and
		// consumed.
		if (rowInfos().get(0) instanceof DSGroup) {
			// a new page is requested before this row
			if (!env.isLogicPage() && organizeData.getGroupList().contains(new Integer(rowCursor))) {
				rowBreaker.I(false);
				organizeData.getGroupList().remove(new Integer(rowCursor));
				return;
			}
			addGroup((DSGroup) rowInfos().get(0), component);
			rowInfos().remove(0);
			rowCursor++;
		} else {
			RowInfo info = (RowInfo) rowInfos().get(0);
			// Rows of a keep-together group are tried as one block.
			if (info.groupInfo.isKeepTogether()) {
				layoutKeepTogether(info, component);
			} else {
				prepareRow(info);
				// Invisible and suppressed rows take no space, so they are output without asking
				// the breakers. A row that does not fit stays at the front of the list.
				if (env.isInvisible(info.container, layoutManager.getCurrentRecord()) || env.isSuppressed(info.container, layoutManager.getCurrentRecord())
						|| (rowBreaker.isAvailable(info) && groupBreaker.isAvailable(info))) {
					outputRow(component, info);
					finishRow(info);
				}
			}
		}
	}

	/**
	 * <code>addGroup</code> adds a group to the table.
	 * 
	 * @param group the group
	 * @param component the table object
	 */
	private void addGroup(DSGroup group, DSTableObject component) {
		// The group takes the table's data stream.
		component.add(group);
		group.setParent(component);
		group.setDataStream(component.getStream());
	}

	/**
	 * While true, createRow skips updatePendingCells, because layoutRows has already counted the
	 * spans of the block's rows during its trial.
	 */
	private boolean inKeepTogether = false;

	/**
	 * <code>layoutKeepTogether</code> lays out a group that is kept together.
	 * 
	 * @param info the first row of the group
	 * @param component the table object
	 * @throws UserException
	 * @throws JRScheduleException
	 * @throws DSException
	 * @throws JRStopEngineException
	 */
	@SuppressWarnings("unchecked")
	private void layoutKeepTogether(RowInfo info, DSTableObject component) throws UserException, JRScheduleException,
			DSException, JRStopEngineException {
		inKeepTogether = true;
		info.groupInfo.setUseKeepTogether(false);
		int length = info.groupInfo.length();
		// The block's entries are copied so that outputRow can remove them from the live list
		// while this loop walks the copy. reused saves reusedCells, which prepareRow consumes, for
		// the single-row fallback.
		List subList = new ArrayList(rowInfos().subList(0, length));
		List reused = new ArrayList(reusedCells);
		if (layoutRows(subList)) {// All rows of the group fit
			for (int i = 0; i < subList.size(); i++) {
				int type = subList.get(i) instanceof DSGroup ? 1 : 3;
				if (type == 1) {// group in package
					// a new page is requested before this row
					if (!env.isLogicPage() && organizeData.getGroupList().contains(new Integer(rowCursor))) {
						rowBreaker.I(false);
						organizeData.getGroupList().remove(new Integer(rowCursor));
						inKeepTogether = false;
						return;
					}
					addGroup((DSGroup) rowInfos().get(0), component);
					// The group entry is removed from the copy as well, and i is stepped back so
					// the next entry is not skipped.
					subList.remove(i);
					rowInfos().remove(0);
					i--;
					rowCursor++;
				} else {
					// outputRow removes the live list's front entry, which matches this one
					// because the copy keeps the list's order.
					outputRow(component, (RowInfo) subList.get(i));
				}
			}
			// layoutRows already fed the row breaker during the trial, so only the group breaker
			// is told about the block here.
			finishRows(subList);
		} else {
			if (pageStartRow == rowCursor) {// The group starts the page, so its rows are laid out one by one
				reusedCells = reused;
				prepareRow(info);
				if (env.isInvisible(info.container, layoutManager.getCurrentRecord()) || env.isSuppressed(info.container, layoutManager.getCurrentRecord())
						|| (rowBreaker.isAvailable(info) && groupBreaker.isAvailable(info))) {
					inKeepTogether = false;
					outputRow(component, info);
					finishRow(info);
				}
			} else {
				// Otherwise nothing is consumed and the group breaker gets I(false), leaving the
				// block at the front of the list.
				groupBreaker.I(false);
			}
		}
		inKeepTogether = false;
	}

	/**
	 * A trial run: each row is prepared, checked against the row breaker and advanced. If a row
	 * does not fit, the caches are restored from the shallow copies taken here. In both cases x or
	 * y is moved back by the accumulated length so outputRow can advance it again. Example: rows
	 * of 20 and 30 starting at y 100 move y to 150 and then back to 100.
	 */
	private boolean layoutRows(List rowInfoList) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		boolean result = true;
		RowInfo info = null;
		Hashtable backup = (Hashtable) pendingCells.clone();
		// Record all layout cache information
		HashMap savedPendingLayouts = (HashMap) pendingLayouts.clone();
		HashMap savedCellLayouts = (HashMap) cellLayouts.clone();
		HashMap savedUsedHeights = (HashMap) usedHeights.clone();
		List savedColumnSpans = (List) ((ArrayList) columnSpans).clone();

		int length = 0;
		for (int i = 0; i < rowInfoList.size(); i++) {
			int type = rowInfoList.get(i) instanceof DSGroup ? 1 : 3;
			if (type == 1) {// group in package
				continue;
			}
			info = (RowInfo) rowInfoList.get(i);
			prepareRow(info);
			if (!rowBreaker.isAvailable(info)) {
				result = false;
				// restore the layout caches
				pendingCells = backup;
				pendingLayouts = savedPendingLayouts;
				cellLayouts = savedCellLayouts;
				usedHeights = savedUsedHeights;
				columnSpans = savedColumnSpans;
				break;
			}
			// Invisible or suppressed rows add no length and are not given to the row breaker.
			if ((getBooleanValue(((JetRptSection) info.container).invisible, layoutManager.getCurrentRecord()) || getBooleanValue(((JetRptSection) info.container).suppressed,
					layoutManager.getCurrentRecord())) == false) {
				if (horizontal) {
					x += info.horizontalSize;
					length += info.horizontalSize;
				} else {
					y += info.verticalSize;
					length += info.verticalSize;
				}
				rowBreaker.addRow(info);
			}
			// Cells finished in this row are sized and aligned here as layoutVerticalRow would,
			// because outputRow later reuses the cells built by prepareRow in this trial.
			for (int j = 0; j < finishedCells.size(); j++) {
				DSTableCell cell = (DSTableCell) finishedCells.get(j);
				if (horizontal) {
					cell.setWidth(x - cell.getX());
					cell.setX(0);
				} else {
					cell.setHeight(y - cell.getY());
					cell.setY(0);
				}

				getColNum(cell, info, false);
			}
			finishedCells.clear();
			updatePendingCells(info);
		}

		if (horizontal) {
			x -= length;
		} else {
			y -= length;
		}
		return result;
	}

	/**
	 * Without data the record stays null, and the evaluations below receive null. info.span is set
	 * to the record index, which createRow gives the DSTableRow.
	 */
	private void prepareRow(RowInfo info) throws UserException, JRScheduleException, DSException, JRStopEngineException {
		JRecord record = null;

		if (!organizeData.isEmptyTable()) {
			record = organizeData.getDataOperator().refreshRecord(info.recordIndex, info.leafIndex, info.dataRow, info.rowCells);
			organizeData.getSubEnv().engine.setCurrentGroup(info.groupInfo.I);
			organizeData.getSubEnv().engine.setCurrentRecord(record);
			info.span = record.getRecordIndex();
		}
		layoutManager.setCurrentRecord(record);

		// The display value of the TOC node
		String value = equalsIgnoreCase(info.groupInfo.Z.anchorDispValue, record);
		// The value comes from the anchorDispValue property through equalsIgnoreCase; null or an
		// empty value leaves the TOC node unchanged.
		if (value != null && value.equals("") == false) {
			if (info.tocNode != null) {
				info.tocNode.setNodeDisplayValue(value);
			}
		}

		// A suppressed row gets zero size and no cells. If it is not a repeated row and last-time
		// iteration applies, its container is registered with env.
		if (this.env.isSuppressed(info.container, record)) {
			info.verticalSize = 0;
			info.horizontalSize = 0;
			info.cells = new ArrayList();
			if (!repeatRows.contains(info) && iterateLastTime && info.isIterateLastTime()) {
				this.env.registerPosterityOverInfo(info.container);
			}
			return;
		}

		// fillWholePage requests a page break after this row. onNewPage requests one before it,
		// unless this is the first entry or nothing counted is on the page yet.
		if (getBooleanValue(((JetRptSection) info.container).fillWholePage, record)) {
			if (!organizeData.getGroupList().contains(new Integer(rowCursor + 1))) {
				// If it is a full page exhibition.
				organizeData.getGroupList().add(new Integer(rowCursor + 1));
			}
		}
		if (getBooleanValue(((JetRptSection) info.container).onNewPage, record)) {
			if (rowCursor != 0 && !pageEmpty) {
				organizeData.getGroupList().add(new Integer(rowCursor));
			}
		}
		// When creating a Table Header,
		// determine if a column of the Table has changed visibility,
		// if so, recalculate the width of the column and
		// determine the current width of the column.
		if (info.container instanceof JetRptTableHeader) {
			int width = table.getColumNum();
			boolean isChanged = false;
			for (int i = 0; i < width; i++) {
				JetRptTableColumn column = table.getTableColumn(i);
				// Modify the value of each visible setting
				if (column.getInvisible().isChangeByOther() == false ? // Determine if it is bound to a field
						column.getInvisible().get() : // If not, the property value is used
						((DbBit) record.getCell(column.getInvisible()// If so, the value is read from the record
								.getObject().toString().toUpperCase())) // Get the value of BIT type from the result set
						.get()) { // Get the converted Boolean type
					columnWidths[i] = 0;
					hiddenColumns.add(Integer.valueOf(i)); // Record the current column, which needs to be skipped.
					isChanged = true;
				}
			}
			if (isChanged) {
				// computeGrid rebuilds every cell's geometry from the new widths and resets all
				// span counters to 0.
				computeGrid();
			}
		}

		((TableGroupBreaker) groupBreaker).setRecord(record);// Current group header record

		// Cells are built last, after the record, the page-break requests and the column widths
		// are settled.
		info.cells = createCells(info, record);
	}

	/**
	 * Only direct children of type 71 are registered; objects embedded in paragraphs are not.
	 */
	private void registerIterateInfo(JetRptTableCell cell) {
		List tempList = cell.getChildren();
		for (int k = 0; k < tempList.size(); k++) {
			JRObjectTemplate o = (JRObjectTemplate) tempList.get(k);
			if (o.getObjectType() == 71) {
				this.env.registerIterateInfo(o, true);
			}
		}
	}

	// ////////////////////////////////////////Table
	// layout////////////////////////////////////////////////
	private HashMap usedHeights = new HashMap();
	// Offsets of the columns
	int[] getCell;
	// Offsets of the rows
	int[] getChangeByObject;
	/**
	 * For a vertical cell with Repeat, the parent-less copy made on its first page; later pages
	 * get clones of it instead of laying it out again.
	 */
	private HashMap repeatCells = new HashMap();

	/**
	 * Computes the offsets of the columns and rows used for the physical space calculation.
	 */
	private void computeGrid() {
		// Both arrays are prefix sums: widths 100 and 150 give column offsets 0, 100 and 250, and
		// row heights 20 and 30 give row offsets 0, 20 and 50. Widths are truncated to int.
		columnCount = table.getColumNum();
		rowCount = table.getRowNum();
		this.columnSpans = new ArrayList();
		getCell = new int[columnCount + 1];
		getChangeByObject = new int[rowCount + 1];
		getCell[0] = 0;
		getChangeByObject[0] = 0;

		int totalColumnWidth = 0;

		for (int i = 0; i < columnCount; i++) {
			getCell[i + 1] = getCell[i] + (int) columnWidths[i];
			totalColumnWidth += (int) columnWidths[i];
			columnSpans.add(Integer.valueOf(0));
		}

		for (int i = 0; i < rowCount; i++) {
			getChangeByObject[i + 1] = getChangeByObject[i] + table.getRowHeight(i).getUnit();
		}

		for (int i = 0; i < rowCount; i++) {
			setRowTemInfo(templateInfo.getRow(i), totalColumnWidth);
		}
	}

	/**
	 * Geometry comes from the prefix sums. Example with the offsets above, vertically: a cell at
	 * column 1 and row 0 spanning one column and two rows gets x 100, width 150, y 0 and height
	 * 50. Horizontally, the row offsets give x and width and the column offsets give y and height.
	 */
	private void setRowTemInfo(JetRptTableRowObject tableRow, int totalWidth) {
		int currentHeight = (tableRow.height).getUnit();

		int cellX = 0;
		int cellY = 0;
		int cellWidth = 0;
		int cellHeight = 0;
		int currentCellColumnIndex = 0;
		int currentCellRowIndex = 0;
		// Total number of columns in the cell
		int getAbsColNum = 0;
		// Total number of lines occupied by cells
		int getAbsRowNum = 0;

		Vector cells = tableRow.getChildren();
		for (int j = 0; j < cells.size(); j++) {
			JetRptTableCell tempCell = (JetRptTableCell) cells.get(j);

			currentCellColumnIndex = ((Integer) tempCell.getPropertyByName("xIndex").getObject()).intValue();

			currentCellRowIndex = ((Integer) tempCell.getPropertyByName("yIndex").getObject()).intValue();

			getAbsColNum = ((Integer) tempCell.getPropertyByName("colNum").getObject()).intValue();

			getAbsRowNum = ((Integer) tempCell.getPropertyByName("rowNum").getObject()).intValue();

			// Horizontal expansion swaps columns and rows
			if (horizontal) {
				cellX = getChangeByObject[currentCellRowIndex];
				cellY = getCell[currentCellColumnIndex];

				cellWidth = getChangeByObject[currentCellRowIndex + getAbsRowNum]
						- getChangeByObject[currentCellRowIndex];

				cellHeight = getCell[currentCellColumnIndex + getAbsColNum]
						- getCell[currentCellColumnIndex];
			} else { // Vertical extension
				cellX = getCell[currentCellColumnIndex];
				cellY = getChangeByObject[currentCellRowIndex];

				cellWidth = getCell[currentCellColumnIndex + getAbsColNum]
						- getCell[currentCellColumnIndex];
				cellHeight = getChangeByObject[currentCellRowIndex + getAbsRowNum]
						- getChangeByObject[currentCellRowIndex];
			}

			temContainer.setCellTemInfo(tempCell, cellWidth, cellHeight, cellX, cellY,
					getAbsColNum, getAbsRowNum, currentCellColumnIndex, currentCellRowIndex);
		}
		// The size of the row
		int rowWidth, rowHeight;
		// Each row template is as wide as all columns together and as tall as its own height,
		// swapped for horizontal tables, at offset 0, 0.
		if (horizontal) {
			rowWidth = currentHeight;
			rowHeight = totalWidth;
			temContainer.setRowTemInfo(tableRow, rowWidth, rowHeight, 0, 0);
		} else {
			rowWidth = totalWidth;
			rowHeight = currentHeight;
			temContainer.setRowTemInfo(tableRow, rowWidth, rowHeight, 0, 0);
		}

	}

	/**
	 * Index of the repeated row where a spanning cell ends.
	 */
	private HashMap headerCellEnds = new HashMap();

	static String equalsIgnoreCase(JetProperty property, JRecord record) {
		String anchorDispValue = null;
		// Returns the property's fixed value as text or, for a bound property, the record's value
		// for the upper-cased field name. If that lookup throws NullPointerException, the
		// upper-cased name itself is returned.
		if (property.isChangeByOther()) {
			anchorDispValue = ((String) property.getChangeByObject()).toUpperCase();
			try {
				anchorDispValue = record.getCell(anchorDispValue).toString();
			} catch (NullPointerException ne) {
				// ignore
			}
		} else {
			anchorDispValue = property.getObject().toString();
		}
		return anchorDispValue;
	}

	private boolean getBooleanValue(JetBoolean jb, JRecord record) {
		// A null property is false. For a bound property the record's DbBit is used; if reading it
		// fails, the error is logged and the property's own value is returned.
		if (jb == null) {
			return false;
		}
		if (jb.isChangeByOther()) {
			Object value = jb.getObject();
			try {
				DbBit dbb = (DbBit) record.getCell(value.toString().toUpperCase());
				return dbb.get();
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}
		}
		return jb.get();
	}

	/**
	 * The last row placed. finishPendingCells and layoutPendingContent use it for alignment and
	 * merge checks of cells closed at the page end.
	 */
	private RowInfo lastRowInfo = null;
	/**
	 * Records the block's last RowInfo, skipping group entries, then gives all entries to the
	 * group breaker and forgets the first-shown system field records.
	 */
	private void finishRows(List rowInfoList) {
		for (int i = rowInfoList.size() - 1; i > -1; i--) {
			Object object = rowInfoList.get(i);
			if (object instanceof RowInfo) {
				lastRowInfo = (RowInfo) object;
				break;
			}
		}
		groupBreaker.addRows(rowInfoList);
		systemFieldRecords.clear();
	}

	private void finishRow(RowInfo info) {
		lastRowInfo = info;
		rowBreaker.addRow(info);
		groupBreaker.addRow(info);
		// After a row of type 16777219, the first-shown records of system fields are forgotten, so
		// such fields show again.
		if (info.container.getObjectType() == 16777219) {
			systemFieldRecords.clear();// reset the recorded system fields
		}
	}

	/**
	 * For each column, the number of rows spanned so far by the cell pending in it; it is set to 0
	 * when a cell starts or ends in that column.
	 */
	private List columnSpans;

	/**
	 * <code>outputRow</code> adds a row to the table.
	 * 
	 * @param component the table object
	 * @param info the row
	 * @throws UserException
	 * @throws JRScheduleException
	 * @throws DSException
	 * @throws JRStopEngineException
	 */
	private void outputRow(DSTableObject component, RowInfo info) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		// info must be the front entry of the row list, because this method ends by removing index
		// 0. Finished cells are registered for iteration only for body rows when last-time
		// iteration applies.
		List datas = info.cells;
		// Register the iterated objects of the finished cells
		if (!repeatRows.contains(info) && iterateLastTime) {
			if (info.isIterateLastTime()) {
				for (int j = 0; j < datas.size(); j++) {
					DSTableCell cell = (DSTableCell) datas.get(j);
					if (cell.isFinished()) {
						JetRptTableCell tempCell = (JetRptTableCell) cell.getTemplate();
						registerIterateInfo(tempCell);
					}
				}
			}
		}
		// Rows to repeat on the following pages are kept in repeatRows.
		if (info.repeatSign != null) {
			RowInfo context = info.copy(false);
			repeatRows.add(context);
		}
		createRow(component, datas, info);
		// The row is done.
		rowInfos().remove(0);
		rowCursor++;
	}

	private List finishedCells = new ArrayList();

	/**
	 * <code>createRow</code> creates a row of the table with its cells.
	 * 
	 * @param component the table object
	 * @param list the cells of the row
	 * @param info the row
	 * @throws UserException
	 * @throws JRScheduleException
	 * @throws DSException
	 * @throws JRStopEngineException
	 */
	private void createRow(DSTableObject component, List list, RowInfo info) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		DSTableRow row = new DSTableRow();
		component.add(row);
		row.setTemplate(info.container);
		row.setTemplateIndex((short) info.container.getTemplateIndex());
		// Detail rows get a group level one higher than other rows with the same group info.
		if (info.container instanceof JetRptTableDetail)
			row.setGroupLevel(info.groupInfo.J + 1);
		else
			row.setGroupLevel(info.groupInfo.J);
		if (horizontal) {
			layoutHorizontalRow(row, list, info.span, info);
		} else {
			layoutVerticalRow(row, list, info.span, info);
		}
		if (!inKeepTogether) {
			updatePendingCells(info);// Each row is calculated after the cell properties are maintained
		}
		// The row's first cell carries the TOC anchor, and the node records the current page and
		// that cell's position.
		if (info.tocNode != null && list.size() != 0) {
			DSTableCell firstCell = (DSTableCell) list.get(0);
			firstCell.setTocAnchor(info.tocNode.getAnchor());
			info.tocNode.setPage(this.env.engine.communicator.getCurPageNum());
			info.tocNode.setX(firstCell.getX());
			info.tocNode.setY(firstCell.getY());
		}
	}

	private int columnCount;
	private boolean firstTable = true;

	private void layoutVerticalRow(DSTableRow row, List list, int recordIdx, RowInfo info) throws UserException, JRScheduleException,
			DSException, JRStopEngineException {
		x = 0;
		colCnt = 0;
		row.setX(getBottomBorder() + temContainer.getTemX(info.container));
		row.setY(y);
		row.setWidth(temContainer.getTemWidth(info.container));
		row.setHeight(info.verticalSize);
		row.setRecordIndex(recordIdx);
		// If the output row is invisible or suppressed, its height is zeroed and y does not
		// advance.
		if (((JetBoolean) row.getPropertyByName("Invisible")).booleanValue()
				|| ((JetBoolean) row.getPropertyByName("Suppressed")).booleanValue()) {
			info.verticalSize = 0;
		} else {
			y += info.verticalSize;
			// A row marks the page as not empty only if its rowIndex equals rowCursor, or on the first
			// table page.
			if (info.rowIndex == rowCursor || tablePageNum == 1) {
				pageEmpty = false;
			}
		}
		for (int i = 0; i < list.size(); i++) {
			DSTableCell cell = (DSTableCell) list.get(i);
			cell.setGridY(rowCnt);
			row.add(cell);
		}
		// Cells finished within this row now run from their start to the new y, become relative to
		// the row, and are aligned. Example: a row at y 100 with height 30 moves y to 130, so a
		// cell started at 100 gets height 30 and y 0.
		for (int i = 0; i < finishedCells.size(); i++) {
			DSTableCell cell = (DSTableCell) finishedCells.get(i);
			cell.setHeight(y - cell.getY());
			cell.setY(0);
			getColNum(cell, info, false);
		}
		finishedCells.clear();
		rowCnt++;
	}

	/**
	 * Counts the spanned rows of the pending cells and completes the finished ones.
	 */
	private void updatePendingCells(RowInfo info) {
		// Each open cell raises its column's counter once per row, while reused continuation cells
		// not yet attached are skipped. Example: a cell counts 1 in the row that creates it and 2
		// in the next; if it ends there, it gets rowSpan 2 and, having started at y 40 with the
		// cursor now at 90, height 50.
		Enumeration enumeration = pendingCells.keys();
		List list = new ArrayList();
		while (enumeration.hasMoreElements()) {
			JetRptTableCell tableCell = (JetRptTableCell) enumeration.nextElement();
			if (reusedCells.contains(tableCell)) {
				continue;
			}
			int xIndex = tableCell.getXIndex();
			int span = ((Integer) columnSpans.get(xIndex)).intValue() + 1;
			columnSpans.set(xIndex, span);
			DSTableCell cell = (DSTableCell) pendingCells.get(tableCell);
			if (cell.isFinished()) {
				cell.setRowSpan(span);
				columnSpans.set(xIndex, 0);
				list.add(tableCell);
				if (horizontal) {
					cell.setWidth(x - cell.getX());
					cell.setX(0);
				} else {
					cell.setHeight(y - cell.getY());
					cell.setY(0);
				}
				getColNum(cell, info, true);
				if (iterateLastTime && !repeatRows.contains(info) && info.isIterateLastTime()) {
					registerIterateInfo(tableCell);
				}
			}
		}
		// Finished cells are removed only after the enumeration; vertical ones also drop their
		// used height and repeat copy.
		for (int i = 0; i < list.size(); i++) {
			JetRptTableCell tableCell = (JetRptTableCell) list.get(i);
			pendingCells.remove(tableCell);
			pendingLayouts.remove(tableCell);
			cellLayouts.remove(tableCell);
			if (!horizontal) {
				usedHeights.remove(tableCell);
				repeatCells.remove(tableCell);
			}
		}
	}

	/**
	 * Counts the spanned rows of the pending cells of the repeated rows and completes the finished ones.
	 */
	private void updateHeaderCells(RowInfo info) {
		// Mirrors updatePendingCells for cells local to the repeated rows, but does not touch
		// pendingLayouts or cellLayouts and registers nothing for iteration.
		Iterator iterator = headerPendingCells.keySet().iterator();
		List list = new ArrayList();
		while (iterator.hasNext()) {
			JetRptTableCell tableCell = (JetRptTableCell) iterator.next();
			int xIndex = tableCell.getXIndex();
			int span = ((Integer) columnSpans.get(xIndex)).intValue() + 1;
			columnSpans.set(xIndex, span);
			DSTableCell cell = (DSTableCell) headerPendingCells.get(tableCell);
			if (cell.isFinished()) {
				cell.setRowSpan(span);
				columnSpans.set(xIndex, 0);
				list.add(tableCell);
				if (horizontal) {
					cell.setWidth(x - cell.getX());
					cell.setX(0);
				} else {
					cell.setHeight(y - cell.getY());
					cell.setY(0);
				}
				getColNum(cell, info, true);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			JetRptTableCell tableCell = (JetRptTableCell) list.get(i);
			headerPendingCells.remove(tableCell);
			headerCellEnds.remove(tableCell);
		}
	}

	private void layoutHorizontalRow(DSTableRow row, List list, int recordIdx, RowInfo info) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		// Mirrors layoutVerticalRow with the axes swapped: the row sits at the current x, y
		// restarts at 0 for its cells, and inline group headers do not advance x.
		y = 0;
		rowCnt = 0;
		row.setX(x);
		row.setY(getTopBorder() + temContainer.getTemY(info.container));
		row.setWidth(info.horizontalSize);
		row.setHeight(temContainer.getTemHeight(info.container));
		row.setRecordIndex(recordIdx);
		if (!((JetBoolean) row.getPropertyByName("Invisible")).booleanValue()) {
			if (!(info.container instanceof JetRptTableGroupHeader) || !((JetRptTableGroupHeader) info.container).isInline()) {
				x += info.horizontalSize;
			}
			if (info.rowIndex == rowCursor || tablePageNum == 1) {
				pageEmpty = false;
			}
		} else {
			info.horizontalSize = 0;
		}
		for (int i = 0; i < list.size(); i++) {
			DSTableCell cell = (DSTableCell) list.get(i);
			cell.setGridY(colCnt);
			row.add(cell);
		}
		for (int i = 0; i < finishedCells.size(); i++) {
			DSTableCell cell = (DSTableCell) finishedCells.get(i);
			cell.setWidth(x - cell.getX());
			cell.setX(0);
			getColNum(cell, info, false);
		}
		finishedCells.clear();
		colCnt++;
	}

	/**
	 * Creates the cells of a row and lays out the cells that end in the row.
	 */
	private List createCells(RowInfo info, JRecord record) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		List list = new ArrayList();
		Vector relatedTableCells = templateInfo.getRelatedTableCells((JetRptTableRowObject) info.container);
		// Each cell of the row is either a header-local pending cell, a body pending cell, or a
		// new cell. Pending cells that do not end here are skipped. Those that end are collected
		// and laid out after the loop by finishCells, once getColCnt has grown the row, because
		// their height includes this row's size.
		int cellX = 0;
		int cellY = 0;
		int lastWidth = 0;
		int lastHeight = 0;
		List endedCells = new ArrayList();
		for (int i = 0; i != relatedTableCells.size(); i++) {
			JetRptTableCell tableCell = (JetRptTableCell) relatedTableCells.get(i);
			if (repeatRows.contains(info) && headerCellEnds.containsKey(tableCell)
					&& ((Integer) headerCellEnds.get(tableCell)).intValue() > repeatRows.indexOf(info)) {
				if (headerPendingCells.containsKey(tableCell)) {
					DSTableCell cell = (DSTableCell) headerPendingCells.get(tableCell);
					// && binds tighter than ||: the cell stays open if it continues into the next
					// row, or if the row is visible and the breakers reject it.
					if (isJoinedWithNext(tableCell, info) || !this.env.isInvisible(info.container, layoutManager.getCurrentRecord())
							&& !this.env.isSuppressed(info.container, layoutManager.getCurrentRecord())
							&& (!rowBreaker.isAvailable(info) || !groupBreaker.isAvailable(info))) {
						continue;
					}
					cell.setFinished(true);
					endedCells.add(tableCell);
					continue;
				}
			} else if (pendingCells.containsKey(tableCell)) {
				DSTableCell cell = (DSTableCell) pendingCells.get(tableCell);
				// A continuation cell queued at the last page end is attached to this row at the
				// current cursor.
				if (reusedCells.contains(tableCell)) {
					if (horizontal) {
						cell.setX(x);
					} else {
						cell.setY(y);
					}
					list.add(cell);
					reusedCells.remove(tableCell);
				}
				if (isJoinedWithNext(tableCell, info) || !this.env.isInvisible(info.container, layoutManager.getCurrentRecord())
						&& !this.env.isSuppressed(info.container, layoutManager.getCurrentRecord())
						&& (!rowBreaker.isAvailable(info) || !groupBreaker.isAvailable(info))) {
					continue;
				}
				cell.setFinished(true);
				endedCells.add(tableCell);
				continue;
			}
			DSTableCell cell = new DSTableCell();
			// A new cell restarts its column's span counter.
			columnSpans.set(tableCell.getXIndex(), 0);
			cell.setTemplate(tableCell);
			if (record == null) {
				cell.setRecordIdx(-1);
			} else {
				cell.setRecordIdx(record.getRecordIndex());
			}
			cell.setTemplateIndex((short) tableCell.getTemplateIndex());
			if (horizontal) {
				// If the row template has a nonzero x, cells are placed side by side from 0 by
				// their template sizes instead of at their template offsets.
				if (temContainer.getTemX(info.container) != 0) {
					if (i == 0) {
						cellY = 0;
					} else {
						cellY += lastHeight;
					}
					lastHeight = temContainer.getTemHeight(tableCell);
				} else {
					cellY = temContainer.getTemY(tableCell);
				}
				cell.setX(x);
				cell.setY(cellY);
			} else {
				if (temContainer.getTemX(info.container) != 0) {
					if (i == 0) {
						cellX = 0;
					} else {
						cellX += lastWidth;
					}
					lastWidth = temContainer.getTemWidth(tableCell);
				} else {
					cellX = temContainer.getTemX(tableCell);
				}
				cell.setX(cellX);
				cell.setY(y);
			}
			cell.setGridX(temContainer.getTemGridX(tableCell));
			cell.setColSpan(temContainer.getTemColSpan(tableCell));
			cell.setRowSpan(temContainer.getTemRowSpan(tableCell));
			cell.setWidth(temContainer.getTemWidth(tableCell));
			cell.setHeight(temContainer.getTemHeight(tableCell));
			if (systemFieldsByCell.containsKey(tableCell)) {
				this.env.parseGroupNameFileds(tableCell, (List) systemFieldsByCell.get(tableCell), info.groupInfo.I);
			}
			// A cell that continues becomes pending: in headerPendingCells while inside the header
			// window recorded in headerCellEnds, otherwise in pendingCells.
			if (isJoinedWithNext(tableCell, info)) {
				// The cell continues in the next row
				if (repeatRows.contains(info) && headerCellEnds.containsKey(tableCell)
						&& ((Integer) headerCellEnds.get(tableCell)).intValue() > repeatRows.indexOf(info)) {
					headerPendingCells.put(tableCell, cell);
				} else {
					pendingCells.put(tableCell, cell);
				}
			} else {
				int width = cell.getWidth();
				int height = cell.getHeight();
				// Available space: a horizontal cell gets the rest of the container width when a
				// covered column has AutoFit, otherwise the row's size. A vertical cell gets the
				// expanded width when autoExpands is set, and the whole container height.
				if (horizontal) {
					if (hasAutoFitColumn(tableCell)) {
						width = spaceManager.getContainerWidth() - x;
					} else {
						width = info.horizontalSize;
					}
				} else {
					if (autoExpands) {
						width = getExpandedWidth(record, tableCell, info);
					}
					height = spaceManager.getContainerHeight();
				}
				newCellLayout(record);
				int[] bounds = {0, 0, width, height};
				subtractBorders(tableCell, bounds);
				cellLayout.setAvailableSpace(bounds[0], bounds[1], bounds[2], bounds[3]);
				cell.setFinished(true);
				cell.setRowSpan(1);
				layoutCell(info, cell, record);
				// layoutVerticalRow or layoutHorizontalRow sizes the cell through finishedCells,
				// and the row grows to hold its results.
				finishedCells.add(cell);
				getColCnt(info, cell);
			}
			list.add(cell);
		}
		finishCells(endedCells, info);
		return list;
	}

	/**
	 * Lays out the spanning cells that end in the row.
	 */
	private void finishCells(List list, RowInfo info) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {
		// The record is reloaded by the cell's own record index, from the row where the cell
		// started. Header-local cells, and body cells without a saved manager, get a fresh layout
		// manager; other body cells reuse their saved one.
		for (int i = 0; i < list.size(); i++) {
			JetRptTableCell tableCell = (JetRptTableCell) list.get(i);
			boolean inHeader = false;
			DSTableCell cell;
			if (repeatRows.contains(info) && headerCellEnds.containsKey(tableCell)
					&& ((Integer) headerCellEnds.get(tableCell)).intValue() > repeatRows.indexOf(info)) {
				cell = (DSTableCell) headerPendingCells.get(tableCell);
				inHeader = true;
			} else {
				cell = (DSTableCell) pendingCells.get(tableCell);
			}
			JRecord record = organizeData.getDataOperator().getRecord(cell.getRecordIdx());
			if (!inHeader && cellLayouts.containsKey(tableCell)) {
				cellLayout = (LayoutManager) cellLayouts.get(tableCell);
			} else {
				newCellLayout(record);
			}
			int width = cell.getWidth();
			int height = cell.getHeight();
			if (horizontal) {
				width = x + info.horizontalSize - cell.getX();
			} else {
				// A spanning cell ends at the bottom of this row. Its height runs from its own top
				// to y plus this row's verticalSize, because y does not yet include this row.
				height = y + info.verticalSize - cell.getY();
			}
			int[] bounds = {0, 0, width, height};
			subtractBorders(tableCell, bounds);
			cellLayout.setAvailableSpace(bounds[0], bounds[1], bounds[2], bounds[3]);
			// Content already started is continued with jointFlag true. This gives type 71
			// creators unlimited height and marks paragraph creators with setNeedFinished.
			if (!inHeader && pendingLayouts.containsKey(tableCell)) {
				continueLayout(cell, height, true);
			} else {
				layoutCell(info, cell, record);
			}
		}
	}

	private void layoutCell(RowInfo info, DSTableCell cell, JRecord record) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		JetRptTableCell template = (JetRptTableCell) cell.getTemplate();
		// The content of this cell is laid out in the cell merged with it
		if (mergedCells.containsValue(template)) {
			return;
		}
		// When the merge applies for this record, the target's children are laid out in this cell.
		if (isMerged(info, record, template)) {
			template = (JetRptTableCell) mergedCells.get(template);
		}
		List[] children = splitChildren(template);
		layoutParagraphs(info, children[0], false, true, record, cell);
		layoutObjects(info, children[1], false, true, record, cell);
	}

	private boolean isMerged(RowInfo info, JRecord record, JetRptTableCell cell) {
		// The merge applies only when this cell shows nothing for the record and both columns have
		// spanned the same number of rows. In addition, the cell must cover no row of type
		// 16777217, or both cells must agree on JoiningMerge, or info.groupInfo.I.sizeOfRecords()
		// must be 1.
		if (mergedCells.containsKey(cell)) {
			JetRptTableCell target = (JetRptTableCell) mergedCells.get(cell);
			if (isCellEmpty(cell, record)
					&& ((Integer) columnSpans.get(cell.getXIndex())).intValue() == ((Integer) columnSpans.get(target.getXIndex())).intValue()
					&& (!spansDetailRow(cell) || ((Boolean) cell.getPropertyByName("JoiningMerge").getObject())
					.booleanValue() == ((Boolean) target.getPropertyByName("JoiningMerge").getObject()).booleanValue()
					|| info.groupInfo.I.sizeOfRecords() == 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Grows the row so that it holds the results of the cell.
	 */
	void getColCnt(RowInfo info, DSTableCell cell) {
		// Grows the row along the stacking axis to the furthest edge of the cell's results.
		// Example: a result at y 5 with height 40 makes verticalSize at least 45.
		Vector children = cell.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRVisiableResult result = (JRVisiableResult) children.get(i);
			if (horizontal) {
				info.horizontalSize = result.getWidth() + result.getX() > info.horizontalSize ? result.getWidth() + result.getX() : info.horizontalSize;
			} else {
				info.verticalSize = result.getHeight() + result.getY() > info.verticalSize ? result.getHeight() + result.getY() : info.verticalSize;
			}
		}
	}

	/**
	 * Aligns the results of the cell by the alignment of the cell.
	 */
	void getColNum(DSTableCell cell, RowInfo info, boolean spanning) {
		// Only results whose template position is 0 are aligned, as one block of their summed
		// height. VerticalAlignment 0 offsets them by half the free height, 1 by nothing, and 2 by
		// all of it less the right border. Example: a cell of 50 holding 20 gives 15 for 0 and 30
		// minus the border for 2.
		Vector children = cell.getChildren();
		Vector aligned = new Vector();
		int contentHeight = 0;
		for (int i = 0; i < children.size(); i++) {
			JRVisiableResult result = (JRVisiableResult) children.get(i);
			if (((Integer) ((JRObjectTemplate) result.getTemplate()).getPropertyByName("position").getObject())
					.intValue() == 0) {
				contentHeight += result.getHeight();
				aligned.add(result);
			}
		}
		if (aligned.size() == 0) {
			return;
		}
		int offset = 0;
		int height = cell.getHeight();
		switch (((Integer) cell.getTemplate().getPropertyByName("VerticalAlignment").getObject()).intValue()) {
			case 0:
				offset = (height - contentHeight) / 2;
				break;
			case 1:
				offset = 0;
				break;
			case 2:
				offset = height - contentHeight - getRightBorder();
				break;
			default:
				break;
		}
		int hAlign = ((Integer) cell.getTemplate().getPropertyByName("HorizontalAlignment").getObject()).intValue();
		for (int i = 0; i < aligned.size(); i++) {
			JRVisiableResult result = (JRVisiableResult) aligned.get(i);
			// For cells finished within their own row in expanding vertical tables,
			// HorizontalAlignment 1 or 2 shifts results left by all or half of the width gained.
			// Example: a template width of 80 expanded to 140 shifts them by 60 or 30.
			if (!spanning && autoExpands && !horizontal && (hAlign == 1 || hAlign == 2)) {
				JetRptTableCell template = (JetRptTableCell) cell.getTemplate();
				int temWidth = temContainer.getTemWidth(template);
				int expanded = getExpandedWidth(organizeData.getDataOperator().getRecord(cell.getRecordIdx()),
						template, info);
				if (expanded > temWidth) {
					if (hAlign == 1) {
						result.setX(result.getX() - expanded + temWidth);
					} else if (hAlign == 2) {
						result.setX(result.getX() - (expanded - temWidth) / 2);
					}
				}
			}
			result.setY(result.getY() + offset);
		}
	}

	String I() {
		// Exposes the group breaker's getAUL value, the same value createDSTable checks before
		// resuming a held component.
		return ((TableGroupBreaker) groupBreaker).getAUL();
	}

	private int rowCount;
	private boolean pageEmpty;
	private TableBreaker rowBreaker;
	private TableBreaker groupBreaker;
	private int getRightBorder() {
		// Each border side adds the table's borderWidth when its side setting is nonzero, and 0
		// otherwise.
		if (((Integer) table.right.getObject()).intValue() != 0)
			return getBorderWidth();
		else
			return 0;
	}
	private int getBorderWidth() {
		return ((Integer) table.borderWidth.getObject()).intValue();
	}
	private int getTopBorder() {
		if (((Integer) table.top.getObject()).intValue() != 0)
			return getBorderWidth();
		else
			return 0;
	}

	private int getBottomBorder() {
		if (((Integer) table.bottom.getObject()).intValue() != 0)
			return getBorderWidth();
		else
			return 0;
	}

	private int getLeftBorder() {
		if (((Integer) table.left.getObject()).intValue() != 0)
			return getBorderWidth();
		else
			return 0;
	}

	/**
	 * <code>isJoined</code> tells whether the cell continues into the given next row.
	 * 
	 * @param lastTempCell the cell
	 * @param lastRowInfo the row of the cell
	 * @param tempRowInfo the next row
	 * @return true if the cell continues
	 */
	private boolean isJoined(JetRptTableCell lastTempCell, RowInfo lastRowInfo, RowInfo tempRowInfo) {
		// The next row's template cell in the same column decides; if that lookup throws
		// ArrayIndexOutOfBoundsException, endCell stays null and the result is false. The same
		// cell continues when JoiningMerge is set, or when it spans rows and this is not its last
		// template row. A repeated row followed by a template row that is not the next one also
		// ends it. Example: a cell at yIndex 2 with rowNum 3 ends in template row 4.
		int startIndex = this.templateInfo.getRowIndex((JetRptTableRowObject) lastRowInfo.container);
		int endIndex = this.templateInfo.getRowIndex((JetRptTableRowObject) tempRowInfo.container);
		JetRptTableCell endCell = null;
		try {
			endCell = this.templateInfo.getRelatedTableCell(endIndex, lastTempCell.getXIndex());
		} catch (ArrayIndexOutOfBoundsException e) {
			if (JRLog.isTrace(2)) {
				JRLog.trace(2, e);
			}
		}
		// The same cell is in the next row
		if (lastTempCell == endCell) {
			// For Table, the row of the series needs to connect.
			if (((Boolean) lastTempCell.getPropertyByName("JoiningMerge").getObject()).booleanValue()) {
				return true;
			}
			// A cell spanning rows continues until its last row.
			if (spansRows(lastTempCell)) {
				int rowNum = lastTempCell.getYIndex() + lastTempCell.getRowNum() - 1;
				JetRptTableRowObject tempRow = this.templateInfo.getRow(rowNum);
				if (lastRowInfo.container == tempRow || (repeatRows.contains(lastRowInfo) && startIndex + 1 != endIndex))
					return false;
				else
					return true;
			} else {
				return false;
			}

		}
		return false;
	}

	private RowInfo findRowInfo(int index) {
		// Returns the first RowInfo at or after index, skipping group entries, or null past the
		// end.
		for (; index < organizeData.getRowInfos().size(); index++) {
			if (organizeData.getRowInfos().get(index) instanceof RowInfo) {
				return (RowInfo) organizeData.getRowInfos().get(index);
			}
		}
		return null;
	}

	private boolean isJoinedWith(JetRptTableCell tableCell, RowInfo info, RowInfo nextRowInfo) {
		if (nextRowInfo == null) {
			return false;
		}

		return isJoined(tableCell, info, nextRowInfo);
	}

	/**
	 * <code>isJoinedWithNext</code> tells whether the cell continues into the row after the given one.
	 * 
	 * @param tableCell the cell
	 * @param info the row of the cell
	 * @return true if the cell continues
	 */
	private boolean isJoinedWithNext(JetRptTableCell tableCell, RowInfo info) {
		List rowInfos = organizeData.getRowInfos();
		int next;
		RowInfo nextRowInfo;
		// A body row's next row is the following RowInfo in the live list. A repeated row's next
		// row is the next repeated row or, after the last one, the first RowInfo in the list.
		if (repeatRows.contains(info) == false) {
			next = rowInfos.indexOf(info) + 1;
			nextRowInfo = findRowInfo(next);
		} else {
			next = repeatRows.indexOf(info) + 1;
			if (next < repeatRows.size()) {
				nextRowInfo = (RowInfo) repeatRows.get(next);
			} else {
				nextRowInfo = findRowInfo(0);
			}
		}
		return isJoinedWith(tableCell, info, nextRowInfo);
	}

	private boolean spansRows(JetRptTableCell tempCell) {
		if (tempCell.getRowNum() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * <code>getExpandedWidth</code> calculates the width of a cell expanded over the
	 * empty cells on its right.
	 * 
	 * @param record the current record
	 * @param tableCell the cell
	 * @param info the row of the cell
	 * @return the width of the cell
	 */
	private int getExpandedWidth(JRecord record, JetRptTableCell tableCell, RowInfo info) {
		// Example: a cell of 80 followed by an empty cell of 60 and then a cell with content
		// expands to 140. Cells covering several columns, the row's last cell and cells not found
		// in the row keep their template width.
		int widthAdd = temContainer.getTemWidth(tableCell);
		// Get the next cell on the right
		JetRptTableRowObject row = (JetRptTableRowObject) info.container;
		List cells = this.templateInfo.getRelatedTableCells(row);
		int cellIndex = cells.indexOf(tableCell) + 1;
		if (cellIndex <= 0 || cellIndex >= cells.size() || tableCell.getColNum() > 1) {
			return widthAdd;
		}

		// Expand to the right until a cell with content
		for (int i = cellIndex; i < cells.size(); i++) {

			JetRptTableCell nextTableCell = (JetRptTableCell) cells.get(i);

			int xIndex = nextTableCell.getXIndex();

			// Hidden columns are passed over. A nonzero span counter or a cell that continues
			// stops the growth, while invisible or suppressed cells are absorbed like empty ones.
			if (hiddenColumns.contains(xIndex)) {
				continue;
			}
			// A spanning or continuing cell stops the expansion
			if (((Integer) columnSpans.get(xIndex)).intValue() != 0 || isJoinedWithNext(nextTableCell, info)) {
				return widthAdd;
			}

			if (!env.isInvisible(nextTableCell, record) && !env.isSuppressed(nextTableCell, record)) {

				if (isCellEmpty(nextTableCell, record)) {
					widthAdd += temContainer.getTemWidth(nextTableCell);
					continue;
				} else {
					// The cell has visible content.
					return widthAdd;
				}

			} else {
				widthAdd += temContainer.getTemWidth(nextTableCell);
				continue;
			}
		}
		return widthAdd;
	}

	private boolean isCellEmpty(JetRptTableCell cell, JRecord record) {
		// Works on a copy of the children so that objects embedded in paragraphs can be appended
		// and checked later in the same loop. A paragraph element other than a ReplaceElement
		// counts as content, and a paragraph without elements adds nothing. Any other object
		// counts as content unless it is invisible or suppressed for the record.
		Vector children = (Vector) cell.getChildren().clone();
		for (int i = 0; i < children.size(); i++) {
			JRObjectTemplate vr = (JRObjectTemplate) children.get(i);
			if (vr.getObjectType() == 262178) {
				int m = ((Paragraph) vr).getAllParagraphElements().size();
				if (m != 0) {
					Vector list = ((Paragraph) vr).getAllParagraphElements();
					for (int j = 0; j < list.size(); j++) {
						JetRptObject jr = (JetRptObject) list.elementAt(j);
						if (jr instanceof ReplaceElement) {
							children.add(((ReplaceElement) jr).getObject());
						} else {
							return false;
						}
					}
				}
			} else {
				if (this.env.isInvisible(vr, record)) {
					continue;
				}
				if (this.env.isSuppressed(vr, record)) {
					continue;
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Tells whether the content of the cell may be hidden, so that the cell can be merged.
	 */
	private boolean isCellHidden(JetRptTableCell tempCell) {
		// Unlike isCellEmpty, no record is used: the first object that is not a paragraph decides,
		// by whether its Invisible or Suppressed is set or bound at runtime. A cell with no such
		// object returns true.
		Vector tempList = (Vector) tempCell.getChildren().clone();
		for (int n = 0; n < tempList.size(); n++) {
			JRObjectTemplate o = (JRObjectTemplate) tempList.get(n);
			if (o.getObjectType() == 262178) {
				int m = ((Paragraph) o).getAllParagraphElements().size();
				if (m != 0) {
					Vector list = ((Paragraph) o).getAllParagraphElements();
					for (int j = 0; j < list.size(); j++) {
						JetRptObject jr = (JetRptObject) list.elementAt(j);
						if (jr instanceof ReplaceElement) {
							tempList.add(((ReplaceElement) jr).getObject());
						} else {
							return false;
						}
					}
				}
				continue;
			}
			// The first other object decides
			return o.getPropertyByName("Invisible").isSetRuntimeChgBy()
					|| ((Boolean) o.getPropertyByName("Invisible").getObject()).booleanValue()
					|| o.getPropertyByName("Suppressed").isSetRuntimeChgBy()
					|| ((Boolean) o.getPropertyByName("Suppressed").getObject()).booleanValue();
		}
		return true;
	}

	/**
	 * Maps a cell whose content may be hidden to the cell beside it that lies entirely in hidden
	 * columns and has region content; findMergedCells fills it once, during init.
	 */
	private HashMap mergedCells = new HashMap();
	/**
	 * For each cell, its system fields of type 9, whether placed directly or embedded in a
	 * paragraph. They are passed to env.parseGroupNameFileds before layout or measuring.
	 */
	private HashMap systemFieldsByCell = new HashMap();

	/**
	 * <code>collectSystemFields</code> collects the system fields in the cells.
	 */
	private void collectSystemFields() {
		for (int i = 0; i < templateInfo.getRowNum(); i++) {
			JetRptTableRowObject tableRow = templateInfo.getRow(i);
			List list = tableRow.getChildren();
			for (int j = 0; j < list.size(); j++) {
				JetRptTableCell tableCell = (JetRptTableCell) list.get(j);
				collectSystemFields(tableCell);
			}
		}
	}

	private void collectSystemFields(JetRptTableCell tableCell) {
		List list = tableCell.getChildren();

		// Cells covering a row of type 16777217 that hold such a field without Repeat also go into
		// systemFieldCells, where later rows may drop a field already shown.
		for (int k = 0; k < list.size(); k++) {
			JRObjectTemplate o = (JRObjectTemplate) list.get(k);
			if (o.getObjectType() == 262178) {
				List para = ((Paragraph) o).getAllParagraphElements();
				for (int p = 0; p < para.size(); p++) {
					JetRptObject pe = (JetRptObject) para.get(p);
					if (pe instanceof ReplaceElement) {
						JRObjectTemplate tempp = (JRObjectTemplate) ((ReplaceElement) pe).getObject();

						if (getSetIndex(tempp)) {

							List tempList = (List) systemFieldsByCell.get(tableCell);
							if (tempList == null) {
								tempList = new ArrayList();
								systemFieldsByCell.put(tableCell, tempList);
							}
							tempList.add(tempp);

							if (spansDetailRow(tableCell) && !((Boolean) tempp.getPropertyByName("Repeat").getObject()).booleanValue()) {
								systemFieldCells.add(tableCell);
							}
						}
					}
				}
			} else {
				if (getSetIndex(o)) {
					List tempList = (List) systemFieldsByCell.get(tableCell);
					if (tempList == null) {
						tempList = new ArrayList();
						systemFieldsByCell.put(tableCell, tempList);
					}
					tempList.add(o);

					if (spansDetailRow(tableCell) && !((Boolean) o.getPropertyByName("Repeat").getObject()).booleanValue()) {
						systemFieldCells.add(tableCell);
					}
				}
			}
		}
	}

	/**
	 * True if any template row the cell covers has object type 16777217.
	 */
	private boolean spansDetailRow(JetRptTableCell tableCell) {
		int endIndex = tableCell.getYIndex() + tableCell.getRowNum();

		for (int j = tableCell.getYIndex(); j < endIndex; j++) {
			if (templateInfo.getRow(j).getObjectType() == 16777217) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Region content is a paragraph with embedded flowing objects whose LogicColumn is 2, or
	 * another object whose LogicColumn is 2.
	 */
	private boolean hasRegionContent(JetRptTableCell tableCell) {
		List[] rowIndex = splitChildren(tableCell);
		List tempList = rowIndex[0];
		List subtemList = rowIndex[1];

		for (int i = 0; i < tempList.size(); i++) {
			JRObjectTemplate tempp = (JRObjectTemplate) tempList.get(i);
			if (getRowNum(tempp) != null) {
				return true;
			}
		}

		for (int i = 0; i < subtemList.size(); i++) {
			JRObjectTemplate tempp = (JRObjectTemplate) subtemList.get(i);

			if (((Integer) tempp.getPropertyByName("LogicColumn").getObject()).intValue() == 2) {
				return true;
			}
		}
		return false;
	}

	private void finishPendingCells() throws UserException, JRScheduleException, DSException, JRStopEngineException {
		// Open cells never attached to a row are dropped. The others are closed at the page
		// bottom: laid out up to the cursor, sized, made relative and aligned with the last row,
		// while layoutPendingCell queues their continuation.
		List placedCells = new ArrayList();
		Enumeration iterator = pendingCells.keys();
		while (iterator.hasMoreElements()) {
			JetRptTableCell cell = (JetRptTableCell) iterator.nextElement();
			if (((DSTableCell) pendingCells.get(cell)).getParent() != null) {
				placedCells.add(cell);
			} else {
				pendingCells.remove(cell);
			}
		}
		for (int i = 0; i < placedCells.size(); i++) {
			JetRptTableCell tableCell = (JetRptTableCell) placedCells.get(i);
			DSTableCell cell = (DSTableCell) pendingCells.get(tableCell);
			layoutPendingCell(cell);
			if (horizontal) {
				cell.setWidth(x - cell.getX());
				cell.setX(0);
			} else {
				cell.setHeight(y - cell.getY());
				cell.setY(0);
			}
			getColNum(cell, lastRowInfo, true);
		}
		// All span counters restart for the next page.
		Collections.fill(columnSpans, 0);
	}

	/**
	 * Template cells whose continuation DSTableCell waits in pendingCells for createCells to
	 * attach it on the next page; updatePendingCells skips them until then.
	 */
	private List reusedCells = new ArrayList();

	private DSTableCell newCell(JetRptTableCell tempCell, int recordIdx) {
		// A continuation cell copies the template's grid position, column span and size. Only the
		// cross-axis position is set here; createCells sets the other one when it attaches the
		// cell.
		DSTableCell cell = new DSTableCell();
		cell.setTemplate(tempCell);
		cell.setTemplateIndex((short) tempCell.getTemplateIndex());
		cell.setRecordIdx(recordIdx);
		cell.setGridX(temContainer.getTemGridX(tempCell));
		cell.setColSpan(temContainer.getTemColSpan(tempCell));
		cell.setWidth(temContainer.getTemWidth(tempCell));
		cell.setHeight(temContainer.getTemHeight(tempCell));
		if (horizontal) {
			cell.setY(temContainer.getTemY(tempCell));
		} else {
			cell.setX(temContainer.getTemX(tempCell));
		}
		return cell;
	}

	private void layoutPendingCell(DSTableCell cell) throws UserException, JRScheduleException, DSException, JRStopEngineException {
		JetRptTableCell tableCell = (JetRptTableCell) cell.getTemplate();
		// The cell's extent runs from its start to the cursor.
		int height = cell.getHeight();
		int width = cell.getWidth();
		if (horizontal) {
			width = x - cell.getX();
		} else {
			height = y - cell.getY();
		}

		// A repeated cell of a vertical table is laid out once
		if (((Boolean) tableCell.getPropertyByName("Repeat").getObject()).booleanValue() && !horizontal) {
			// A vertical Repeat cell is laid out once, on its first page, with a whole page's
			// height. Later pages take its counter as rowSpan and queue a clone of the stored
			// copy.
			if (repeatCells.containsKey(tableCell)) {
				int actualColNum = tableCell.getXIndex();
				cell.setRowSpan(((Integer) columnSpans.get(actualColNum)).intValue());
				columnSpans.set(actualColNum, 0);
				DSTableCell matched = (DSTableCell) ((DSTableCell) repeatCells.get(tableCell)).clone();
				pendingCells.put(tableCell, matched);
				reusedCells.add(tableCell);
				return;
			}
			// A repeated cell gets the height of a whole page.
			height = env.getTopPagePanel().getUnitPageHeight();
		}
		List layout = (List) pendingLayouts.get(tableCell);
		JRecord record = null;
		// The saved layout manager and its record are reused; otherwise a manager is made from the
		// cell's record and saved.
		if (cellLayouts.containsKey(tableCell)) {
			cellLayout = (LayoutManager) cellLayouts.get(tableCell);
			record = cellLayout.getCurrentRecord();
		} else {
			record = organizeData.getDataOperator().getRecord(cell.getRecordIdx());
			newCellLayout(record);
			cellLayouts.put(tableCell, cellLayout);
		}
		int currentCellDesBoundary[] = { 0, 0, width, height };
		subtractBorders(tableCell, currentCellDesBoundary);
		cellLayout.setAvailableSpace(currentCellDesBoundary[0], currentCellDesBoundary[1], currentCellDesBoundary[2], currentCellDesBoundary[3]);
		// Content started earlier is continued. Otherwise an empty pending list is registered
		// first, because layoutParagraphs and layoutObjects add unfinished items to it.
		if (layout != null) {
			continueLayout(cell, height, false);
		} else {
			pendingLayouts.put(tableCell, new ArrayList());
			layoutPendingContent(cell, record);
		}

		int currentColNum = tableCell.getXIndex();
		cell.setRowSpan(((Integer) columnSpans.get(currentColNum)).intValue());
		// Horizontal Repeat cells end here; other horizontal cells get a fresh continuation cell.
		if (horizontal) {
			if (((Boolean) tableCell.getPropertyByName("Repeat").getObject()).booleanValue()) {
				pendingCells.remove(tableCell);
				pendingLayouts.remove(tableCell);
			} else {
				DSTableCell matched = newCell(tableCell, cell.getRecordIdx());
				pendingCells.put(tableCell, matched);
				reusedCells.add(tableCell);
			}
		} else {

			// Vertical Repeat cells store a parent-less copy in repeatCells and queue another
			// clone of it.
			DSTableCell result;
			if (((Boolean) tableCell.getPropertyByName("Repeat").getObject()).booleanValue()) {
				DSTableCell matched = (DSTableCell) cell.clone();
				matched.setParent(null);

				repeatCells.put(tableCell, matched);
				result = (DSTableCell) matched.clone();
			} else {
				result = newCell(tableCell, cell.getRecordIdx());
				// Other vertical cells get a fresh continuation, and usedHeights, which
				// continueLayout subtracts, grows by this page's height. Example: 200 laid out on
				// one page makes the next page continue from 200.
				int offset = usedHeights.get(tableCell) == null ? 0 : ((Integer) usedHeights.get(tableCell)).intValue();
				usedHeights.put(tableCell, offset + height);
			}
			reusedCells.add(tableCell);
			pendingCells.put(tableCell, result);
		}
	}

	private void continueLayout(DSTableCell cell, int height, boolean jointFlag) throws UserException, JRScheduleException,
			JRStopEngineException, DSException {
		// Replays the cell's pending items into the cell. Items still unfinished are collected in
		// tempList, which replaces the pending list at the end.
		JetRptTableCell tableCell = (JetRptTableCell) cell.getTemplate();
		if (!horizontal && ((Boolean) tableCell.getPropertyByName("Repeat").getObject()).booleanValue() && repeatCells.containsKey(tableCell)) {
			return;
		}
		List layout = (List) pendingLayouts.get(tableCell);
		List tempList = new ArrayList();
		for (int i = 0; i < layout.size(); i++) {
			Object o = layout.get(i);
			if (o instanceof ContainerCreator) {
				AbstractCreator creator = (AbstractCreator) o;
				JRObjectTemplate template = creator.getTemplate();
				// Paragraph creators resume where BasicFlowLayoutManager places them. Those
				// without a position wait, and those left at state 3 stay pending.
				if (template.getObjectType() == 262178) {
					int position_a[] = ((BasicFlowLayoutManager) cellLayout).getContainerPosition(template);
					if (position_a == null) {
						// The paragraph has no position in the cell yet
						tempList.add(creator);
						continue;
					}
					creator.layoutManager.setAvailableSpace(position_a[0], position_a[1], position_a[2], position_a[3]);
					JRVisiableResult new_obj = creator.doLayout(false);
					if (jointFlag) {
						((ParagraphCreator) creator).setNeedFinished(true);
					}
					cell.add(new_obj);
					if (creator.getStateCode() == 3) {
						tempList.add(o);
					}
				} else if (template.getObjectType() == 71) {
					// A type 71 creator starts only when its template y lies above the end of the
					// visible window, which is the used height plus this height. It is placed at y
					// relative to the used height, clamped to 0. Example: used 200, height 150 and
					// template y 260 give relative y 60.
					int preHeight = ((Integer) usedHeights.get(tableCell)).intValue();
					if (template.y.getUnit() < (preHeight + height)) {
						int relativeY = template.y.getUnit() - preHeight >= 0 ? template.y.getUnit() - preHeight : 0;
						int relativeX = template.x.getUnit();
						int avHeight = (jointFlag ? Integer.MAX_VALUE : height);
						creator.layoutManager.setAvailableSpace(relativeX, relativeY, (cellLayout.spaceManager.getContainerWidth()), avHeight);
						JRVisiableResult new_obj = (JRVisiableResult) creator.doLayout(false);
						if (creator.getStateCode() == 3) {
							tempList.add(o);
						} else {
							cell.add(new_obj);
						}
					} else {
						tempList.add(o);
					}
				}
			} else if (o instanceof JRVisiableResult) {
				JRVisiableResult result = (JRVisiableResult) o;
				// Results whose type has bit 0x100 set are split at the window. A result not yet
				// split first moves up by the used height, and a result with a part still left
				// afterwards stays pending.
				if ((result.getObjectType() & 0x100) == 256) {

					int preHeight = ((Integer) usedHeights.get(tableCell)).intValue();
					int currentCellDesBoundary = preHeight + height;

					if (result.getY() < (currentCellDesBoundary)) {

						if (((SplittableDSComponent) result).getEndYOfLastPage() < 0) {
							result.setY(result.getY() - ((Integer) usedHeights.get(tableCell)).intValue());
						}

						cell.add(splitResult(result, height, tableCell));

						int absEndYOfLastPage = ((SplittableDSComponent) result).getEndYOfLastPage();
						if (absEndYOfLastPage > 0 && absEndYOfLastPage < result.getHeight()) {
							tempList.add(result);
						}
					} else {
						tempList.add(result);
					}
				}
			}
		}
		((List) pendingLayouts.get(tableCell)).clear();
		((List) pendingLayouts.get(tableCell)).addAll(tempList);
	}

	private void layoutPendingContent(DSTableCell cell, JRecord record) throws UserException, JRScheduleException, JRStopEngineException,
			DSException {
		// Starts the content of a spanning cell at the page end with isFirstLoad true, so
		// unfinished items go to the cell's pending list; lastRowInfo is used as the row.
		JetRptTableCell tableCell = (JetRptTableCell) cell.getTemplate();

		if (mergedCells.containsValue(tableCell)) {
			// The content of this cell is laid out in the cell merged with it.
			return;
		}
		if (isMerged(lastRowInfo, record, tableCell)) {
			tableCell = (JetRptTableCell) mergedCells.get(tableCell);
		}

		List[] rowIndex = splitChildren(tableCell);
		List tempList = rowIndex[0];
		List subtemList = rowIndex[1];
		layoutParagraphs(lastRowInfo, tempList, true, false, record, cell);

		layoutObjects(lastRowInfo, subtemList, true, false, record, cell);
	}

	/**
	 * Records the columns hidden by a fixed setting, then uses them to find merges row by row.
	 */
	private void initColumnInfo() {
		int length = this.table.getColumNum();
		for (int i = 0; i < length; i++) {
			JetRptTableColumn column = this.table.getTableColumn(i);
			if (column.getInvisible().isChangeByOther() == false) {// Columns hidden in the template
				if (column.getInvisible().get()) {
					this.hiddenColumns.add(Integer.valueOf(i));
				}
			}
		}

		List set = new ArrayList();
		for (int i = 0; i < this.templateInfo.getRowNum(); i++) {
			JetRptTableRowObject row = this.templateInfo.getRow(i);
			findMergedCells(row);
		}
	}

	/**
	 * Walks neighbouring pairs in the row. Example: if A lies only in hidden columns and has
	 * region content, and B comes right after it and may be hidden, A is collected and B maps to
	 * A. A cell outside hidden columns, or a gap between cells, clears the collection after
	 * mapping that cell if its content may be hidden.
	 */
	private void findMergedCells(JetRptTableRowObject row) {
		ArrayList set = new ArrayList();
		List cells = row.getChildren();
		if (cells.size() < 2) {
			return;
		}
		JetRptTableCell tCell = null;

		for (int i = 1; i < cells.size(); i++) {
			JetRptTableCell tempCell = (JetRptTableCell) cells.get(i - 1);
			tCell = (JetRptTableCell) cells.get(i);
			// If the cell is adjacent to the next cell.
			if (isAdjacent(tempCell, tCell)) {
				// If all columns of the cell are hidden, it may be merged into.
				if (isColumnsHidden(tempCell)) {
					if (hasRegionContent(tempCell)) {
						set.add(tempCell);
					}
				} else {
					// A cell whose content may be hidden is merged with the last collected cell.
					if (isCellHidden(tempCell) && !set.isEmpty()) {
						Object o = set.get(set.size() - 1);
						mergedCells.put(tempCell, o);
					}
					set.clear();
				}

			} else {
				// If there are already cells in the cache, the cell is merged with the last one
				if (!set.isEmpty() && isCellHidden(tempCell)) {
					Object o = set.get(set.size() - 1);

					mergedCells.put(tempCell, o);
				}
				set.clear();
			}
		} // The last cell
		// The last cell of the row is never the first of a pair, so it is checked here.
		if (!set.isEmpty() && isCellHidden(tCell)) {
			Object o = set.get(set.size() - 1);

			mergedCells.put(tCell, o);
		}
	}

	/**
	 * Example: a cell at xIndex 1 with colNum 2 is adjacent only to a cell at xIndex 3 with the
	 * same top row and row count.
	 */
	private boolean isAdjacent(JetRptTableCell tempCell, JetRptTableCell tCell) {
		return tempCell.getYIndex() == tCell.getYIndex() && tempCell.getXIndex() + tempCell.getColNum() == tCell.getXIndex()
				&& tempCell.getRowNum() == tCell.getRowNum();
	}

	/**
	 * Lays out the paragraphs of a cell and adds the results to the cell.
	 * 
	 * @param info the row of the cell.
	 * @param eles the paragraphs to lay out.
	 * @param isFirstLoad TRUE if unfinished creators are kept for the next rows.
	 * @param unlimitedHeight unused for paragraphs.
	 * @param record the current record.
	 * @param rec the cell that gets the results.
	 */
	private void layoutParagraphs(RowInfo info, List eles, boolean isFirstLoad, boolean unlimitedHeight, JRecord record, DSTableCell rec)
			throws UserException, JRScheduleException, JRStopEngineException, DSException {
		JetRptTableCell current = (JetRptTableCell) rec.getTemplate();
		JetRptTableCell container = current;
		// The cell is merged with another cell
		boolean merged = mergedCells.containsKey(current);
		if (merged) {
			container = (JetRptTableCell) mergedCells.get(current);
		}

		for (int i = 0; i < eles.size(); i++) {
			JRObjectTemplate object = (JRObjectTemplate) eles.get(i);
			// A merged cell only lays out the region column elements.
			if (merged && getRowNum(object) == null) {
				continue;
			}
			if (this.env.isSuppressed(object, record)) {
				continue;
			}
			if (this.env.isDenyByCLS(this.table, object)) {
				continue;
			}

			// Each paragraph gets its own creator, fed with the elements to place after removing
			// system fields already shown.
			AbstractCreator creator = CreatorFactory.getCreator(object, this.env);
			Vector olist = (Vector) ((Paragraph) object).getAllParagraphElements().clone();

			if (merged) {
				olist = getRowNum(object);
			}

			// In cells collected by collectSystemFields, a system field already recorded is
			// removed from the elements when info.rowIndex > info.groupInfo.B. The first time, its record index
			// is noted instead. Repeated rows are exempt.
			if (!repeatRows.contains(info) && this.systemFieldCells.contains(container)) {

				List list = getSystemFields(object);
				if (list != null)
					for (int fieldIndex = 0; fieldIndex < list.size(); fieldIndex++) {
						JRObjectTemplate vr = (JRObjectTemplate) list.get(fieldIndex);
						if (systemFieldRecords.containsKey(vr) && (info.rowIndex > info.groupInfo.B)) {
							olist.remove(vr.getParent());
						} else
							systemFieldRecords.put(vr, record.getRecordIndex());
					}
			}

			((ParagraphCreator) creator).setTableCellChildren(olist);
			creator.init(cellLayout);

			if (object.getObjectType() == 262178) {
				int position_a[] = ((BasicFlowLayoutManager) this.cellLayout).getContainerPosition(object);
				// A paragraph without a position is kept for continueLayout only on the first load
				// of a vertical cell; either way it produces nothing now.
				if (position_a == null) {
					if (isFirstLoad && !horizontal) {
						// The paragraph has no position in the cell yet
						((List) pendingLayouts.get(current)).add(creator);
					}
					continue;
				}
				creator.layoutManager.setAvailableSpace(position_a[0], position_a[1], position_a[2], position_a[3]);
			}
			JRVisiableResult result = creator.doLayout(layoutFlag);

			if (result != null) {
				rec.add(result);
			}

			// Unfinished creators, left at state 3, are kept for the following rows.
			if (isFirstLoad && creator.getStateCode() == 3 && !horizontal) {
				((List) this.pendingLayouts.get(current)).add(creator);
			}
		}
	}

	/**
	 * Each drawn cell line takes borderWidth from the available height or width. Example: a width
	 * of 100 with left and right lines of 1 leaves 98.
	 */
	private void subtractBorders(JetRptTableCell cell, int[] currentCellDesBoundary) {
		int borderWidth = ((Integer) cell.getPropertyByName("BorderWidth").getObject()).intValue();

		if (((Integer) cell.getPropertyByName("TopLine").getObject()).intValue() != 0) { // Convenient calculation of height
			currentCellDesBoundary[3] -= borderWidth;
		}
		if (((Integer) cell.getPropertyByName("BottomLine").getObject()).intValue() != 0) {
			currentCellDesBoundary[3] -= borderWidth;
		}
		if (((Integer) cell.getPropertyByName("LeftLine").getObject()).intValue() != 0) { // Easy to calculate width
			currentCellDesBoundary[2] -= borderWidth;
		}
		if (((Integer) cell.getPropertyByName("RightLine").getObject()).intValue() != 0) {
			currentCellDesBoundary[2] -= borderWidth;
		}
	}

	/**
	 * Lays out the objects of a cell that are not paragraphs and adds the results to the cell.
	 * 
	 * @param info the row of the cell.
	 * @param eles the objects to lay out.
	 * @param isFirstLoad TRUE if unfinished results are kept for the next rows.
	 * @param unlimitedHeight TRUE if containers get an unlimited height.
	 * @param record the current record.
	 * @param rec the cell that gets the results.
	 */
	private void layoutObjects(RowInfo info, List eles, boolean isFirstLoad, boolean unlimitedHeight, JRecord record, DSTableCell rec)
			throws UserException, JRScheduleException, DSException, JRStopEngineException {
		JetRptTableCell current = (JetRptTableCell) rec.getTemplate();
		boolean isRepeat = ((Boolean) current.getPropertyByName("Repeat").getObject()).booleanValue();
		JetRptTableCell container = current;
		// The cell is merged with another cell
		boolean merged = mergedCells.containsKey(current);
		if (merged) {
			container = (JetRptTableCell) mergedCells.get(current);
		}

		for (int i = 0; i < eles.size(); i++) {
			JRObjectTemplate object = (JRObjectTemplate) eles.get(i);
			// For a merged cell, objects whose LogicColumn is 1 are skipped.
			if (merged && ((Integer) object.getPropertyByName("LogicColumn").getObject()).intValue() == 1) {
				continue;
			}
			// In collected system field cells, a field already shown for an earlier record is
			// skipped once info.rowIndex exceeds info.groupInfo.B; otherwise its record index is
			// noted.
			if (!repeatRows.contains(info) 
				&& this.systemFieldCells.contains(container)) {
				if (systemFieldRecords.containsKey(object) && (info.rowIndex > info.groupInfo.B)) {
					continue;
				}
				systemFieldRecords.put(object, record.getRecordIndex());
			}
			if (this.env.isSuppressed(object, record)) {
				continue;
			}
			if (this.env.isDenyByCLS(this.table, object)) {
				continue;
			}
			AbstractCreator creator;
			// Objects of type 1048577 get a form creator and a new DS form from getNewDSForm
			// instead of a layout pass.
			if (object.getObjectType() == 1048577) {
				creator = CreatorFactory.getFormCreator(this.env);
			} else {
				creator = CreatorFactory.getCreator(object, this.env);
			}

			creator.init(this.cellLayout);

			if (creator instanceof ContainerCreator) {
				// Container creators start at the object's position, with unlimited height when
				// unlimitedHeight is set.
				int avHeight = (unlimitedHeight ? Integer.MAX_VALUE : this.cellLayout.spaceManager.getContainerHeight());
				creator.layoutManager.setAvailableSpace(object.x.getUnit(), object.y.getUnit(), (this.cellLayout.spaceManager.getContainerWidth()),
						avHeight);
			}
			JRVisiableResult result = null;
			if (object instanceof JetRptField) {
				// Fields are created directly, limited to the width from their x to the cell's
				// right edge.
				result = (JRVisiableResult) ((JFieldCreator) creator).createJRObjectResult(this.env.engine, record, -1,
						(this.cellLayout.spaceManager.getContainerWidth() - object.x.getUnit()));
			} else if (object.getObjectType() == 1048577) {
				result = ((FormCreator) creator).getNewDSForm((JetRptForm) object);
				result.setTemplate((JetRptForm) object);
				result.setTemplateIndex((short) object.getTemplateIndex());
			} else {
				result = creator.doLayout(layoutFlag);
			}

			// Results are split or kept pending only on a first load of a vertical cell without
			// Repeat.
			if (isFirstLoad && !isRepeat && !horizontal) {
				if ((object.getObjectType() & 0x100) == 256) {
					// The window runs from the cell's top to the cursor. Example: a cell at y 300
					// with the cursor at 420 gives 120. A result at y 80 with height 100 ends at
					// 180, so its first part is added and the whole result stays pending.
					int currentCellDesBoundary = y - rec.getY();
					if (result.getY() < currentCellDesBoundary) {
						if ((result.getY() + result.getHeight()) > currentCellDesBoundary) {
							// The part on this page is added to the cell, the result is kept for the next rows
							JRVisiableResult temp = splitResult(result, currentCellDesBoundary, current);
							if (temp != null) {
								rec.add(temp);
							}
							((List) pendingLayouts.get(current)).add(result);
						} else {
							rec.add(result);
						}
					} else {
						((List) pendingLayouts.get(current)).add(result);
					}
				} else if (object.getObjectType() == 71) {
					// Type 71 creators left at state 3 stay pending; others add their result.
					if (creator.getStateCode() == 3) {
						((List) pendingLayouts.get(current)).add(creator);
					} else {
						rec.add(result);
					}
				} else if (result != null) {
					rec.add(result);
				}

			} else {
				if (result != null) {
					rec.add(result);
				}
			}
		}
	}

	/**
	 * Returns flowing paragraphs first and absolute objects second. A paragraph whose elements are
	 * all absolute embedded objects is replaced by those objects. A paragraph with any other
	 * element, or with none, stays whole, though its absolute embedded objects are also listed
	 * second.
	 */
	private List[] splitChildren(JetRptTableCell cell) {
		List tempList = new ArrayList();
		List subtemList = new ArrayList();
		List children = cell.getChildren();
		int n = children.size();
		for (int k = 0; k < n; k++) {
			JRObjectTemplate o = (JRObjectTemplate) children.get(k);
			if (o.getObjectType() == 262178) {
				List paraElements = ((Paragraph) o).getAllParagraphElements();
				boolean absParagraph = true;
				if (paraElements.size() == 0) {
					absParagraph = false;// It is not an absolute RTF content if there is no embedded object line at all.
				}
				for (int i = 0; i < paraElements.size(); i++) {
					JetRptObject pe = (JetRptObject) paraElements.get(i);
					if (pe instanceof ReplaceElement
							&& FlowPropertyProcessor.isAbsolute((JRObjectTemplate) ((ReplaceElement) pe).getObject())) {
						subtemList.add(((ReplaceElement) pe).getObject());
						continue;
					}
					absParagraph = false;
				}
				if (!absParagraph) {
					tempList.add(o);
				}
			} else {
				subtemList.add(o);
			}
		}
		return new List[] { tempList, subtemList };
	}

	/**
	 * With endYOfLastPage below 0 the window starts at 0; otherwise it starts at the result's y
	 * plus that value. A result that overflows, or whose endYOfLastPage is not -1, is split for
	 * tablePageNum and its part for this page is returned. Example: a result at y 40 with height
	 * 300 in a cell of 120 is split with 80 for this page.
	 */
	private JRVisiableResult splitResult(JRVisiableResult result, int currentCellActualHeight, JetRptTableCell cell)
			throws UserException, DSException, JRStopEngineException, JRScheduleException {

		JRVisiableResult rget;

		int endPage = ((SplittableDSComponent) result).getEndYOfLastPage();
		int relativeHeight = (endPage < 0) ? 0 : (result.getY() + endPage);
		int currentCellDesBoundary = relativeHeight + currentCellActualHeight;

		boolean OnCurrent = endPage != -1;
		rget = result;
		int value = 0;
		int abstractHeight;
		if (((result.getY() + result.getHeight()) > (currentCellDesBoundary)) || OnCurrent) {
			if (OnCurrent) {
				abstractHeight = currentCellActualHeight;
			} else {
				abstractHeight = currentCellActualHeight - result.getY();
			}
			int relativeY = result.getY();
			abstractHeight = Math.max(0, ((SplittableDSComponent) result).split(tablePageNum, abstractHeight, false));
			value = relativeY + abstractHeight;
			rget = ((SplittableDSComponent) result).getSplittedComponentInPage(tablePageNum);

		}
		return rget;
	}

	/**
	 * Returns the ReplaceElements, not their objects, whose embedded object is flowing and has
	 * LogicColumn 2, or null when there are none. layoutParagraphs uses them as a merged cell's
	 * elements.
	 */
	Vector getRowNum(JRObjectTemplate template) {
		Vector results = ((Paragraph) template).getAllParagraphElements();
		Vector resultsVec = null;
		for (int i = 0; i < results.size(); i++) {
			JetRptObject jro = (JetRptObject) results.elementAt(i);
			if (jro instanceof ReplaceElement) {
				ReplaceElement replace = (ReplaceElement) jro;
				JRObjectTemplate jrot = (JRObjectTemplate) replace.getObject();
				if (!FlowPropertyProcessor.isAbsolute(jrot)
						&& ((Integer) jrot.getPropertyByName("LogicColumn").getObject()).intValue() == 2) {
					if (resultsVec == null) {
						resultsVec = new Vector();
					}
					resultsVec.add(jro);
				}
			}
		}
		return resultsVec;
	}

	/**
	 * <code>getSystemFields</code> returns the flowing system fields of a paragraph.
	 *
	 * @param object the paragraph
	 * @return the system fields, or null if there are none
	 */
	private List getSystemFields(JRObjectTemplate object) {
		List results = null;
		List list = ((Paragraph) object).getAllParagraphElements();
		for (int i = 0; i < list.size(); i++) {
			JetRptObject jro = (JetRptObject) list.get(i);
			if (jro instanceof ReplaceElement) {
				ReplaceElement replace = (ReplaceElement) jro;
				JRObjectTemplate jrot = (JRObjectTemplate) replace.getObject();
				if (!FlowPropertyProcessor.isAbsolute(jrot)) {
					if (getSetIndex(jrot)) {
						if (results == null) {
							results = new Vector();
						}
						results.add(jrot);
					}
				}
			}
		}
		return results;
	}

	/**
	 * <code>getSetIndex</code> tells whether the object is a system field of type 9.
	 *
	 * @param vr the object
	 * @return true if it is
	 */
	boolean getSetIndex(JRObjectTemplate vr) {
		if (vr.getObjectType() == 260) {
			JetRptSystemField sysField = (JetRptSystemField) vr;
			if (sysField.fieldType.intValue() == 9) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only if every covered column is in hiddenColumns. findMergedCells calls it during init,
	 * when that list holds the columns hidden by a fixed setting.
	 */
	private boolean isColumnsHidden(JetRptTableCell cell) {
		int width = cell.getColNum();
		int startIndex = cell.getXIndex();
		int endIndex = startIndex + width;

		// judge each column	
		for (int i = startIndex; i < endIndex; i++) {
			if (!hiddenColumns.contains(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces cellLayout; a caller that needs the manager later, as layoutPendingCell does,
	 * stores it in cellLayouts.
	 */
	private void newCellLayout(JRecord record) {
		cellLayout = new BasicFlowLayoutManager();// Create a new flow layout manager
		cellLayout.setEnv(env);
		cellLayout.setCurrentRecord(record);
	}

	private JetRptNewTable table;

	// Get the status code
	public int getStateCode() {
		return stateCode;
	}

	public boolean isIterateLastTime() {
		return this.iterateLastTime;
	}

	public void setIterateLastTime(boolean iterateLastTime) {
		// Enables iteration registration in outputRow, updatePendingCells and prepareRow.
		this.iterateLastTime = iterateLastTime;
	}

	/**
	 * Layout cursor in table coordinates: vertical rows advance y and horizontal rows advance x,
	 * and each row resets the other cursor to 0.
	 */
	private int x, y;
	private float[] columnWidths;

	private boolean layoutFlag;
	/**
	 * rowCursor after the headers; if it is unchanged at the page end, no body entry was placed.
	 */
	private int pageStartRow;
	private int rowCnt;
	private boolean initialized = false;
	private boolean iterateLastTime = false;
	private boolean autoExpands = false;
	/**
	 * Starts at 1 in init and is passed to splittable results as the page to split for.
	 */
	private int tablePageNum;
	/**
	 * Indexes of hidden columns, stored as Integer: the fixed-hidden ones from init and those
	 * hidden by the header row. The list is cleared at each page end.
	 */
	private List hiddenColumns = new ArrayList();
	/**
	 * Open cells local to the repeated header rows.
	 */
	private HashMap headerPendingCells = new HashMap();
	/**
	 * Cells whose system fields are shown once, as collected by collectSystemFields.
	 */
	private HashSet systemFieldCells = new HashSet();
	/**
	 * Maps a system field template to the record index where it was first shown. finishRows and
	 * rows of type 16777219 clear it.
	 */
	private HashMap systemFieldRecords = new HashMap();
}
