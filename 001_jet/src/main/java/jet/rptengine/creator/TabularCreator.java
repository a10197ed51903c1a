/*
 * Lays out a grid-shaped report object cell by cell, possibly over several calls, and returns one
 * DSTabular for each part that fits. init reads the template's size, spacing and auto-size
 * settings. buildLayout then turns each template cell into a RuntimeTabularCell covering its grid
 * positions and derives page-break rows or columns and no-cross-page ranges from the groups, and
 * initData binds the group tree and current record. doLayout walks rows (vertical) or columns
 * (horizontal) from startRow/startColumn and runs a child creator per cell, growing auto-sized
 * cells as results arrive. It stops at breaks and keeps the cursor, pending cells and per-cell
 * creators in fields so that the next call resumes where this one stopped.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSParagraph;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.ParagraphTextTools;
import jet.rptengine.layoutManager.RuntimeGridCell;
import jet.rptengine.layoutManager.RuntimeTabular;
import jet.rptengine.layoutManager.RuntimeTabularCell;
import jet.rptengine.layoutManager.TabularManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * Layout progress lives in instance fields between doLayout calls, so one instance must drive the
 * whole tabular, with init called before the first doLayout.
 */
public class TabularCreator extends ContainerCreator {
	/**
	 * Set only when tracing is enabled and used just to log elapsed milliseconds.
	 */
	long startTime = -1, endTime = -1;
	/**
	 * Replaced by a fresh DSTabular at the start of every doLayout call; addCells and
	 * updateTabularCells work on it, so they are only valid after that point in the call.
	 */
	private DSTabular tabular = null;
	/**
	 * Built by buildLayout and shared with tabularManager; it holds the current and design
	 * row/column sizes, the index-to-template map, the break lists and the per-part rectangles.
	 */
	private RuntimeTabular runtimeTabular;
	/**
	 * Maps cell index to a result carried into the next doLayout call; restorePendingCells copies
	 * and empties it at the start of each call. An empty DSTabularCell entry marks a cell whose
	 * child creator paused.
	 */
	private IntKeyHashtable pendingCells = new IntKeyHashtable();
	/**
	 * Keys of pendingCells taken by restorePendingCells; shouldLayoutCell removes an index the
	 * first time it meets it, forcing that cell to be laid out again although it is already in
	 * recordCells.
	 */
	private IntVector pendingIndexes = new IntVector();
	/**
	 * Finished results of repeatContent cells from the last partial output; on later parts such a
	 * cell reuses cloned children from here instead of a new layout.
	 */
	private IntKeyHashtable recordedCells = new IntKeyHashtable();
	/**
	 * Indexes of cells whose template property repeatContent is true, filled while buildLayout
	 * creates runtime cells.
	 */
	private IntVector repeatCellIds = new IntVector();
	/**
	 * Both auto-size flags are forced on for logical pages, otherwise read from the template;
	 * several checks below return early when neither is on.
	 */
	boolean horizontalAutoSize = false;
	boolean verticalAutoSize = false;
	/**
	 * True unless the template's Horizontal property is true; it decides whether rows or columns
	 * form the outer loop of doLayout and which group list is used.
	 */
	boolean vertical = true;
	/**
	 * vSpacing and hSpacing come from border spacing indexes 0 and 1; the cur copies are only
	 * reset from them by reInit.
	 */
	private int vSpacing = 0;
	private int hSpacing = 0;
	private int curVSpacing = 0;
	private int curHSpacing = 0;
	/**
	 * Cursor where the next doLayout starts; startColumn (or startRow in horizontal mode) is
	 * non-zero only when a call stopped inside a row (column).
	 */
	int startRow = 0;
	/**
	 * Inclusive last index, rowNumber - 1; for example 5 rows give lastRow 4.
	 */
	int lastRow = 0;
	int startColumn = 0;
	int lastColumn = 0;
	JetRptTabularCell tabularCells[] = null;
	/**
	 * Row groups when vertical, column groups otherwise; buildLayout reads their break and
	 * cross-page flags.
	 */
	Vector groups = null;

	TabularManager tabularManager;
	boolean curPagebreakAtEnd = false; 	
	// index of the tabular part being laid out
	int layoutIndex = 0;
	/**
	 * The template being laid out; the field shares its name with the doLayout method.
	 */
	JetRptTabular doLayout;
	IntKeyHashtable dsTabular = new IntKeyHashtable();	
	/**
	 * Read from the space manager at the start of each doLayout and passed to
	 * getMaxRuntimeCellSpace to bound each cell's space.
	 */
	int containerWidth =0;
	int containerHeight =0;

	/**
	 * Maps cell index to the creator that laid the cell out, whether finished or paused;
	 * resolveErrors clears it only when no creator has state 3.
	 */
	IntKeyHashtable error = new IntKeyHashtable();

	/**
	 * Record bound in initData; it may be replaced by the record left in the layout manager after
	 * page-level formulas run.
	 */
	public JRecord record;

	boolean fillWholePage = true;
	/**
	 * Stays empty unless the engine is DHTML and the record is not a FakeRecord; then it becomes
	 * the group query id, "_" and the record position, for example "q1_7" for query id q1 at
	 * position 7.
	 */
	String recordId = "";
	// for logical page
	private boolean logicPage = false;
	/**
	 * Set when a call stops inside the grid; the next call skips the begin-break test for its
	 * first row (column), drops the head range and clears this flag.
	 */
	private boolean resuming = false;
	/**
	 * True once the outer loop stopped at a break or a full condition; a call that is not resuming
	 * clears it together with inRange and cursorAdvanced.
	 */
	private boolean advanced = false; 
	/**
	 * True while the cursor is inside a no-cross-page range; cells laid out then are also copied
	 * to pendingCells so they can be laid out again on the next part if the range has to move.
	 */
	private boolean inRange = false;
	/**
	 * Records that the cursor was already moved this call, so the allCellsProcessed step near the
	 * end does not move it a second time.
	 */
	private boolean cursorAdvanced = false;
	private boolean getCellX = true; 
	// position to resume the tabular from
	private int resumeX = -1;
	/**
	 * Together with resumeX this holds the space manager position saved when a call returns null;
	 * -1 in either means none, and the next returned tabular takes this position and resets both.
	 */
	private int resumeY = -1;
    /**
     * Parent manager's record captured in init; used for the tabular's TOC node info and its
     * formula values.
     */
    public JRecord parentRecord;
    /**
     * Engine group saved before the tabular's own group tree is made current; exitGroup restores
     * it.
     */
    Group savedGroup = null;
    /**
     * Group tree for this tabular, or null; when null enterGroup and exitGroup leave the engine's
     * current group alone.
     */
    Group tabularGroup = null;
	
	/**
	 * Stores only the template and environment; all layout state is set up by init.
	 */
	public TabularCreator(JetRptTabular doLayout, ExecuteEnv env) {
		this.doLayout = doLayout;
		this.env = env;
	}

	@Override
	public void init(LayoutManager parentManager) throws JRScheduleException, JRStopEngineException {
		if(JRLog.isTrace(5)){
			startTime = System.currentTimeMillis();
		}
		// State 3 keeps the tabular unfinished until doLayout sets it to 0 (or 2 after an end
		// break on the last row or column).
		stateCode = 3;
		error.clear();
		startRow = 0;
		startColumn = 0;
		tabularCells = doLayout.getTabularCells();
		logicPage = env.isLogicPage();
		if(logicPage){
			horizontalAutoSize = true;
			verticalAutoSize = true;
		}else{
			horizontalAutoSize = ((Boolean)doLayout.getPropertyByName("HorizontalAutoSize").getObject()).booleanValue();
			verticalAutoSize = ((Boolean)doLayout.getPropertyByName("VerticalAutoSize").getObject()).booleanValue();
		}
		vSpacing = doLayout.getBorderSpacing()[0];
		hSpacing = doLayout.getBorderSpacing()[1];
		vertical = !((Boolean)doLayout.getPropertyByName("Horizontal").getObject()).booleanValue();

		// Selects which group list buildLayout scans for page breaks and cross-page ranges.
		if(vertical)
			groups = doLayout.getRowGroups();
		else
			groups = doLayout.getColumnGroups();
		
		buildLayout();
		tabularManager = new TabularManager();
		tabularManager.setExecuteEnv(env);
		tabularManager.setRuntimeTabular(runtimeTabular);
		layoutManager = tabularManager;

        // Captured before initData can switch the engine's current group to the tabular's own
        // tree.
        parentRecord = parentManager.getCurrentRecord();
        initData(parentManager);

		env.createTOCNode(parentManager, layoutManager, doLayout);
		if(JRLog.isTrace(6)){
			endTime = System.currentTimeMillis();
			JRLog.trace(6, 5300023, String.valueOf(endTime-startTime));
		}
	}

    public void initData(LayoutManager parentManager) throws JRScheduleException, JRStopEngineException {
        // When the tabular inherits its parent's data set, the DHTML record id and page-level
        // formulas are skipped; formula value storage is initialized in every case.
        boolean isInherit = ReportTools.getDataContainerLogic(doLayout).isInheritDataSet(doLayout);
        // The current group is saved first so exitGroup can restore it after each doLayout.
        savedGroup = env.engine.getCurrentGroup();
        tabularGroup = env.getGroupTree(doLayout, false, null, parentManager);
        if(tabularGroup != null) {
            env.engine.setCurrentGroup(tabularGroup);
            layoutManager.setGroupTree(tabularGroup);
        }
        record = env.getRecord(parentManager, doLayout);
        layoutManager.setCurrentRecord(record);
        if(!isInherit && record != null) {
            // record id for DHTML reports
            if (env.engine.isDHTML() && !(record instanceof FakeRecord))
            {
                // If the query id lookup fails the error is logged and recordId keeps its previous
                // value, which is still registered in the record map below.
                try {
                	recordId = env.getGroupQueryId(doLayout) + "_" + record.getPosition();
                } catch (JRScheduleException e) {
                    if (JRLog.isError(2))
                        JRLog.error(2, 2300002, e);
                }
                env.addRecordItemInRecMap(recordId, record);
            }
            try {
                // Page-level formulas can change the layout manager's current record, so record is
                // read back; on failure the error is logged and the record stays as it was.
                env.calculatePLFormula(layoutManager, doLayout, this);
                record = layoutManager.getCurrentRecord();
            } catch(Exception e){
                if (JRLog.isError(2))
                        JRLog.error(2, 2300003, e);
            }
        }
        env.initialFormulaValueStorage(this, parentManager);
    }

	private void buildLayout() {
		int index;
		int startX, startY;
		int gridWidth, gridHeight;
		RuntimeTabularCell runtimeTabularCell;
        RuntimeGridCell runtimeGridCell;
		int cellIndex;
		JetRptTabularCell cell;

		int columnNumber;
		int rowNumber;
		int width, height;
		int minX, maxX, minY, maxY;
		IntVector rowHeightList;
		IntVector columnWidthList;
		IntVector initRowHeightList;
		IntVector initColumnWidthList;

		// Grid size comes from the template; e.g. columnNumber 4 makes lastColumn 3, and the loops
		// in doLayout run to these inclusive bounds.
		columnNumber = ((JetNumber)doLayout.getPropertyByName("columnNumber")).get();
		lastColumn = columnNumber - 1;
		rowNumber = ((JetNumber)doLayout.getPropertyByName("rowNumber")).get();
		lastRow = rowNumber - 1;
		layoutIndex = 0;
		runtimeTabular = new RuntimeTabular(rowNumber, columnNumber);
		// Two copies of each size list are kept: the working lists that auto size may grow, and
		// the init lists holding the design sizes.
		rowHeightList = new IntVector(rowNumber);
		columnWidthList = new IntVector(columnNumber);
		initRowHeightList = new IntVector(rowNumber);
		initColumnWidthList = new IntVector(columnNumber);

		for (index = 0; index < rowNumber ; index++) {
			height = doLayout.getGridCellHeightAt(index);
			rowHeightList.addElement(height);
			initRowHeightList.addElement(height);
		}
		for (index = 0; index < columnNumber; index++) {
			width = doLayout.getGridCellWidthAt(index);
			columnWidthList.addElement(width);
			initColumnWidthList.addElement(width);
		}

		runtimeTabular.setVSpacing(vSpacing);
		runtimeTabular.setHSpacing(hSpacing);
		runtimeTabular.setHeightList(rowHeightList);
		runtimeTabular.setWidthList(columnWidthList);
		runtimeTabular.setInitHeightList(initRowHeightList);
		runtimeTabular.setInitWidthList(initColumnWidthList);
		runtimeTabular.setVReport(vertical);
		runtimeTabular.setVAutoSize(verticalAutoSize);
		runtimeTabular.setHAutoSize(horizontalAutoSize);

		// Each template cell gets a generated runtime index and one RuntimeGridCell per grid
		// position it spans; e.g. startX 1, startY 2, gridWidth 2, gridHeight 1 adds positions
		// (1,2) and (2,2).
		for(index = 0; index < tabularCells.length; index++) {
			cell = tabularCells[index];
			cellIndex = runtimeTabular.generateCellIndex();
			runtimeTabularCell = new RuntimeTabularCell(cellIndex);
			if(((Boolean)cell.getPropertyByName("repeatContent").getObject()).booleanValue())
				repeatCellIds.addElement(cellIndex);

			startX = cell.startX.get();
			startY = cell.startY.get();
			gridWidth = cell.gridWidth.get();
			gridHeight = cell.gridHeight.get();

			for(int i = 0; i < gridWidth; i++)
				for(int j = 0; j < gridHeight; j++) {
					runtimeGridCell=new RuntimeGridCell(startX + i, startY + j);
					runtimeTabularCell.addCell(runtimeGridCell);
				}
			// jetCells maps the runtime index back to the template, which doLayout uses to read
			// borders, padding and creator type.
			runtimeTabular.jetCells.put(cellIndex, cell);
			runtimeTabular.addTabularCell(runtimeTabularCell);
		}
	
		JetRptColumnGroup columnGroup;
		JetRptRowGroup rowGroup;
		JetRptTabularCell tabularCell;
		int minPos = Integer.MAX_VALUE;
		int maxPos = Integer.MIN_VALUE;
		int[] containTabularCellIds;
		// a logic page does not process the pagebreaks
		int idx = 0;
		// Each onNewPage group adds a begin break at the smallest row (column) any of its cells
		// covers; e.g. cells spanning rows 3 to 5 add 3 to pagebreakAtBegin.
		if(!logicPage)
		{
			for(idx = 0; idx < groups.size(); idx++){
				if(vertical){
					rowGroup = (JetRptRowGroup)groups.get(idx);
					if(rowGroup.onNewPage.booleanValue()){
						containTabularCellIds = rowGroup.getContainTabularCellIds();
						minPos = Integer.MAX_VALUE;
						for(int i = 0; i < containTabularCellIds.length; i++){
							tabularCell = doLayout.getTabularCell(containTabularCellIds[i]);
							index = runtimeTabular.getCellIndex(tabularCell);
							minY = runtimeTabular.getMinY(index);
							if(minY < minPos) minPos = minY;
						}
						runtimeTabular.pagebreakAtBegin.addElement(minPos);
					}
				}else{
					columnGroup = (JetRptColumnGroup)groups.get(idx);
					if(columnGroup.onNewPage.booleanValue()){
						containTabularCellIds = columnGroup.getContainTabularCellIds();
						minPos = Integer.MAX_VALUE;
						for(int i = 0; i < containTabularCellIds.length; i++){
							tabularCell = doLayout.getTabularCell(containTabularCellIds[i]);
							index = runtimeTabular.getCellIndex(tabularCell);
							minX = runtimeTabular.getMinX(index);
							if(minX < minPos) minPos = minX;
						}
						runtimeTabular.pagebreakAtBegin.addElement(minPos);
					}
				}
			}

			// if fillWholePage is set, add a pagebreak at the end of the group
			idx =0;
			// Each fillWholePage group adds an end break at its largest row (column); a begin
			// break on the next position is removed so one boundary yields one break, e.g. rows 3
			// to 5 add end break 5 and remove begin break 6.
			for(idx = 0; idx < groups.size(); idx++){
				if(vertical){
					rowGroup = (JetRptRowGroup)groups.get(idx);
					if(rowGroup.fillWholePage.booleanValue()){
						containTabularCellIds = rowGroup.getContainTabularCellIds();
						maxPos = Integer.MIN_VALUE;
						for(int i = 0; i < containTabularCellIds.length; i++){
							tabularCell = doLayout.getTabularCell(containTabularCellIds[i]);
							index = runtimeTabular.getCellIndex(tabularCell);
							maxY = runtimeTabular.getMaxY(index);
							if(maxY > maxPos) maxPos = maxY;
						}
						runtimeTabular.pagebreakAtEnd.addElement(maxPos);
						if(runtimeTabular.pagebreakAtBegin.contains(maxPos+1))
							runtimeTabular.pagebreakAtBegin.removeElement(maxPos+1);
					}
				}else{
					columnGroup = (JetRptColumnGroup)groups.get(idx);
					if(columnGroup.fillWholePage.booleanValue()){
						containTabularCellIds = columnGroup.getContainTabularCellIds();
						maxPos = Integer.MIN_VALUE;
						for(int i = 0; i < containTabularCellIds.length; i++){
							tabularCell = doLayout.getTabularCell(containTabularCellIds[i]);
							index = runtimeTabular.getCellIndex(tabularCell);
							maxX = runtimeTabular.getMaxX(index);
							if(maxX > maxPos) maxPos = maxX;
						}
						runtimeTabular.pagebreakAtEnd.addElement(maxPos);
						if(runtimeTabular.pagebreakAtBegin.contains(maxPos+1))
							runtimeTabular.pagebreakAtBegin.removeElement(maxPos+1);
					}
				}
			}
	

			// doLayout consumes the cur copies through the take*Break methods, while the originals
			// stay intact so reInit can restore them when layout restarts.
			runtimeTabular.curPagebreakAtBegin = (IntVector)runtimeTabular.pagebreakAtBegin.clone();
			runtimeTabular.curPagebreakAtEnd = (IntVector)runtimeTabular.pagebreakAtEnd.clone();
			
			int[] pos;
			idx = 0;
			// Each group that may not cross a page adds a [min, max] range in group order;
			// atRangeStart, atRangeEnd and dropRange only ever look at the head of
			// curCanCrossPage.
			for(idx = 0; idx < groups.size(); idx++){
				if(vertical){
					rowGroup = (JetRptRowGroup)groups.get(idx);
					if(!rowGroup.canCrossPage.booleanValue()){
						containTabularCellIds = rowGroup.getContainTabularCellIds();
						maxPos = Integer.MIN_VALUE;
						minPos = Integer.MAX_VALUE;
						for(int i = 0; i < containTabularCellIds.length; i++){
							tabularCell = doLayout.getTabularCell(containTabularCellIds[i]);
							index = runtimeTabular.getCellIndex(tabularCell);
							maxY = runtimeTabular.getMaxY(index);
							if(maxY > maxPos) maxPos = maxY;
							minY = runtimeTabular.getMinY(index);
							if(minY < minPos) minPos = minY;
						}
						pos = new int[2];
						pos[0] = minPos;
						pos[1] = maxPos;
						runtimeTabular.canCrossPage.add(pos);
					}
				}else{
					columnGroup = (JetRptColumnGroup)groups.get(idx);
					if(!columnGroup.canCrossPage.booleanValue()){
						containTabularCellIds = columnGroup.getContainTabularCellIds();
						maxPos = Integer.MIN_VALUE;
						minPos = Integer.MAX_VALUE;
						for(int i = 0; i < containTabularCellIds.length; i++){
							tabularCell = doLayout.getTabularCell(containTabularCellIds[i]);
							index = runtimeTabular.getCellIndex(tabularCell);
							maxX = runtimeTabular.getMaxX(index);
							if(maxX > maxPos) maxPos = maxX;
							minX = runtimeTabular.getMinX(index);
							if(minX < minPos) minPos = minX;
						}
						pos = new int[2];
						pos[0] = minPos;
						pos[1] = maxPos;
						runtimeTabular.canCrossPage.add(pos);
					}
				}
			}	
			runtimeTabular.curCanCrossPage = (Vector)runtimeTabular.canCrossPage.clone();
		}
	}
	
	/**
	 * Restores the consumed break lists and ranges from the originals and resets current spacing;
	 * doLayout calls it when it restarts from row or column 0.
	 */
	public void reInit() {
		runtimeTabular.curPagebreakAtBegin = (IntVector)runtimeTabular.pagebreakAtBegin.clone();
		runtimeTabular.curPagebreakAtEnd = (IntVector)runtimeTabular.pagebreakAtEnd.clone();
		
		runtimeTabular.curCanCrossPage = (Vector) runtimeTabular.canCrossPage.clone();
		curHSpacing = hSpacing;
		curVSpacing = vSpacing;		
	}

	/**
	 * Moves every pending result into cells as a new DSTabularCell with the same template and
	 * cloned children, emptying pendingCells; pendingIndexes keeps the keys so shouldLayoutCell
	 * still sees which cells to lay out again. A placeholder with no children becomes an empty
	 * cell.
	 */
	private void restorePendingCells(IntKeyHashtable cells) {
		DSTabularCell pendingCell;
		DSTabularCell newTabularCell;
		JRObjectResult child;
		JRObjectResult newChild;
		int cellId;
		JetRptTabularCell template;
		if (this.pendingCells.size() > 0) {
			Vector children;
			int i, j;
			this.pendingIndexes = this.pendingCells.keys();
			for (i = 0; i < this.pendingIndexes.size(); i++) {
				cellId = this.pendingIndexes.elementAt(i);
				pendingCell = (DSTabularCell) this.pendingCells.get(cellId);
				template = (JetRptTabularCell) pendingCell.getTemplate();
				newTabularCell = new DSTabularCell();
				newTabularCell.setTemplate(template);
				if (template != null) {
					newTabularCell.setTemplateIndex((short) template.getTemplateIndex());
				}
				children = pendingCell.getChildren();
				if (children != null) {
					for (j = 0; j < children.size(); j++) {
						child = (JRObjectResult) children.get(j);
			
						newChild = (JRObjectResult)child.clone();
						newTabularCell.add(newChild);
					}
				}
				cells.put(cellId, newTabularCell);
				this.pendingCells.remove(cellId);
			}
		}		
	}
	
	/**
	 * Drops from recordCells every cell still listed in pendingCells, so results from an abandoned
	 * cross-page range are not emitted in the current part.
	 */
	private void removePendingCells(IntKeyHashtable recordCells) {
		IntVector indexes;
		if (this.pendingCells.size() > 0) {
			int i;
			indexes = this.pendingCells.keys();
			for (i = 0; i < indexes.size(); i++) {
				recordCells.remove(indexes.elementAt(i));
			}
		}		
	}

	/**
	 * Appends every collected result to the current tabular in key order; it needs the DSTabular
	 * created at the start of doLayout.
	 */
	private void addCells(IntKeyHashtable from) {
		DSTabularCell fromCell;
		if (from.size() > 0) {
			IntVector indexes;
			int i;
			indexes = from.keys();
			for (i = 0; i < indexes.size(); i++) {
				fromCell = (DSTabularCell) from.get(indexes.elementAt(i));
				tabular.add(fromCell);				
			}		
		}		
	}

	/**
	 * A cell is laid out when it is pending (the mark is consumed, so a cell spanning several grid
	 * positions is redone once) or not yet collected; e.g. a restored cell 7 is redone at its
	 * first position and skipped at the others.
	 */
	private boolean shouldLayoutCell(int cellId, IntKeyHashtable from) {
		if (this.pendingIndexes.contains(cellId)) {
			this.pendingIndexes.removeElement(cellId);
			return true;
		} else if (!from.containsKey(cellId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Stores each collected cell's [x, y, width, height] under layoutIndex in
	 * runtimeTabular.dsTabular, then marks layoutIndex as processed even when nothing was
	 * collected.
	 */
	private void recordPositions(IntKeyHashtable from) {
		// record the rectangles of the laid out cells
		if (from.size() > 0) {
			IntVector cells;
			IntKeyHashtable rectangle;
			JRVisiableResult result;
			int[] pos;
			int i;
			cells = from.keys();
			rectangle = new IntKeyHashtable();

			for (i = 0; i < cells.size(); i++) {
				result = (JRVisiableResult)from.get(cells.elementAt(i));
				pos = new int[4];
				pos[0] = result.getX();
				pos[1] = result.getY();
				pos[2] = result.getWidth();
				pos[3] = result.getHeight();
				rectangle.put(cells.elementAt(i), pos);
			}
			runtimeTabular.dsTabular.put(layoutIndex, rectangle);
		}
		runtimeTabular.setProcessedMaxTabularIndex(layoutIndex);
		
	}

	@Override
	public JRVisiableResult doLayout(boolean canPause) throws UserException,JRScheduleException, DSException, JRStopEngineException {
        if (JRLog.isTrace(6)) {
            startTime = System.currentTimeMillis();
            JRLog.trace(6, 5300024, new Integer(this.hashCode()));
        }
        
    	// With no records and the suppress flag set, the tabular is finished with no output.
    	if(env != null && env.isNoRecord() && doLayout.bNSuppressedIfNoRecords){
    		stateCode = 0;
    		return null;
    	}

        // Each return statement after this point calls exitGroup so the saved group is restored.
        enterGroup();

		int cellIndex;
		JRVisiableResult result;
		JRVisiableResult tmpResult;
		JetRptTabularCell cell;
		IntKeyHashtable recordCells;
		int[] space;
		int i, j;
		int borderLeft, borderRight, borderTop, borderBottom;
		int paddingLeft, paddingRight, paddingTop, paddingBottom;
		int availWidth, availHeight;
		boolean atEnd = false;
		long startMil = System.currentTimeMillis();
		tabular = new DSTabular();
		AbstractCreator creator;
		tabular.setTemplate(doLayout);
		tabular.setTemplateIndex((short) doLayout.getTemplateIndex());
		tabular.setRecID(recordId);
		// Only a fresh pass resets these flags; a resuming call keeps the range and cursor state
		// from the call that paused.
		if (!resuming) {
			advanced = false;
			inRange = false;
			cursorAdvanced = false;
		}
		int tmpI = 0;
		containerWidth = layoutManager.spaceManager.getContainerWidth();
		containerHeight = layoutManager.spaceManager.getContainerHeight();

		recordCells = new IntKeyHashtable();
		// Pending results from the previous call are put back first, so they are counted as laid
		// out for this part.
		restorePendingCells(recordCells);
        
		if (vertical) {
			for (i = startRow; i <= lastRow; i++) {
				// atEnd marks that the last row was reached in this call; it is cleared again if a
				// begin break ends the part early.
				if (i == lastRow) atEnd = true;
				if(!logicPage){
					if (!resuming) {
						// A begin break on row i ends the part before row i when anything is
						// already collected; if nothing is collected the break is consumed and
						// layout continues on this page.
						if (takeBeginBreakRow(i)) {
							if (atRangeStart(i)) dropRange();
							onEndBreak();
							if (recordCells.size() > 0) {
								recordPositions(recordCells);
								cursorAdvanced = true;
								advanced = true;
								this.startRow = i;
								atEnd = false;
								break;
							}
						}
						if(atRangeStart(i)) inRange = true;
					}else{
						dropRange();
						inRange = false;
						resuming = false;
					}
				}
				// Starts at startColumn, which is non-zero only when the previous call paused in
				// the middle of this row.
				for (j = startColumn; j <= lastColumn; j++) {
					cellIndex = runtimeTabular.findTabularCellByGridCell(j, i);
					if (!shouldLayoutCell(cellIndex, recordCells)) {
						continue;
					}
					cell = (JetRptTabularCell)runtimeTabular.jetCells.get(cellIndex);
					DSTabularCell dscell = null;
					if (this.error.containsKey(cellIndex)) {
						creator = (AbstractCreator)this.error.get(cellIndex);
						// A repeatContent cell that finished earlier is rebuilt from its recorded
						// children with fresh formula values; the comp-level values are replaced
						// by clones before the children are copied in.
						if (this.recordedCells.containsKey(cellIndex)) {
							// recalculate the page level formulas first
        					env.calculatePLFormulaM(creator.layoutManager, cell, this);
							dscell = new DSTabularCell();
							dscell.setTemplate(cell);
							dscell.setTemplateIndex((short) cell.getTemplateIndex());
							DSTabularCell recordedCell = (DSTabularCell)this.recordedCells.get(cellIndex);
							env.prepareFormulaValue(creator, dscell, creator.layoutManager.getCurrentRecord());
							Hashtable compLevelValuesToUpdate = dscell.getAllCompLevelValues();
							if (compLevelValuesToUpdate!=null){
								Hashtable compLevelValuesTemp = new Hashtable();
								Enumeration itValue = compLevelValuesToUpdate.keys();
								while (itValue.hasMoreElements()){
									String compID = (String)itValue.nextElement();
									compLevelValuesTemp.put(
										compID, ((DbValue)compLevelValuesToUpdate.get(compID)).clone());
								}
								dscell.setAllCompLevelValues(compLevelValuesTemp);
							}
							
							Vector recordCellChildren = recordedCell.getChildren();
							// Without recorded children no part is produced for this call.
							if (recordCellChildren == null) {
								exitGroup();
								return null;
							}
							for (tmpI = 0; tmpI < recordCellChildren.size(); tmpI++) {
								dscell.add((JRObjectResult)((JRObjectResult)recordCellChildren.get(tmpI)).clone());
							}
						} else {
							// A creator that already finished and whose result is collected is
							// skipped; inside a range without vertical auto size its result is
							// kept pending for the next part.
							if(creator.getStateCode() == 0){
								tmpResult = (JRVisiableResult) recordCells.get(cellIndex);
								if (tmpResult != null) {
									if (!logicPage && inRange && !verticalAutoSize) {
										this.pendingCells.put(cellIndex, tmpResult);
									}
									continue;
								}
							}					
						}
					}else{
						// New cells get a creator from the factory; the casts assume the factory
						// returns a TabularCellCreator for tabular cells.
						creator = CreatorFactory.getCreator(cell, env);
						creator.init(layoutManager);

			            ((TabularCellCreator)creator).setHAutoSize(this.horizontalAutoSize);
				    ((TabularCellCreator)creator).setVAutoSize(this.verticalAutoSize);
				    creator.setPossibleMaxHeight(this.getPossibleMaxHeight());
                    creator.setPossibleMaxWidth(this.getPossibleMaxWidth());
					}
					if(dscell == null){
						// Space for the cell comes from the manager and loses borders and padding;
						// e.g. space[0] 200, borders 1 and 1, padding 4 and 4 leave availWidth
						// 190.
						space = tabularManager.getMaxRuntimeCellSpace(layoutIndex, cellIndex, 
			                	containerWidth, containerHeight);
						
						borderLeft = ((JetUnitNumber)cell.getPropertyByName("border-left-width")).getUnit();
						borderRight = ((JetUnitNumber)cell.getPropertyByName("border-right-width")).getUnit();
						borderTop = ((JetUnitNumber)cell.getPropertyByName("border-top-width")).getUnit();
						borderBottom = ((JetUnitNumber)cell.getPropertyByName("border-bottom-width")).getUnit();
						paddingLeft = ((JetUnitNumber)cell.getPropertyByName("padding-left")).getUnit();
						paddingRight = ((JetUnitNumber)cell.getPropertyByName("padding-right")).getUnit();
						paddingTop = ((JetUnitNumber)cell.getPropertyByName("padding-top")).getUnit();
						paddingBottom = ((JetUnitNumber)cell.getPropertyByName("padding-bottom")).getUnit();

						availWidth = space[0] - (borderLeft + borderRight + paddingLeft + paddingRight);
						availHeight = space[1] - (borderTop + borderBottom + paddingTop + paddingBottom);
						creator.layoutManager.setAvailableSpace(0,0,availWidth, availHeight);
						creator.setIterateLastTime(this.isIterateLastTime());
						// Inside a range the child may always pause, so an overflow within the
						// range shows up as state 3 and is handled below rather than forced to
						// finish.
						if (inRange && !canPause) {
							result = creator.doLayout(true);
						} else {
							result = creator.doLayout(canPause);
						}
						// The child paused while pausing is allowed: its creator is kept, the cell
						// is marked pending with an empty placeholder, every collected result
						// moves to pendingCells, and the cursor and position are saved before
						// returning null.
						if (canPause && creator.getStateCode() == 3){
							// the cell is unfinished, keep everything laid out so far to resume with
							this.error.put(cellIndex, creator);
	
							this.resuming = true;
							this.pendingCells.put(cellIndex, new DSTabularCell());	

							if (recordCells!= null && recordCells.size() > 0) {
								int index;
								IntVector indexes = recordCells.keys();
								if (indexes != null){
									for (index = 0; index < indexes.size(); index++) {
										int key = indexes.elementAt(index);
										JRVisiableResult resultCell = (JRVisiableResult)recordCells.get(key);
										this.pendingCells.put(key, resultCell);				

									}
								}																							

							}														
							this.startRow = i;
							this.startColumn = j;
							this.resumeX = this.layoutManager.spaceManager.getX();
							this.resumeY = this.layoutManager.spaceManager.getY();
							exitGroup();
							return null;
						}
					} else {
						result = dscell;
					}
					// Every creator is stored, new or reused, so later calls can check its state
					// and resolveErrors can tell when all cells finished.
					this.error.put(cellIndex, creator);						
					// Collected results also grow the runtime cell sizes through fillWholePage,
					// passing all keys collected so far.
					if (result != null) {
						if (!logicPage && inRange) {
							this.pendingCells.put(cellIndex, result);
						}
						recordCells.put(cellIndex, result);
						fillWholePage(result, recordCells.keys());
					} else {
						// A range cell paused: its range-mates are removed from the output, and
						// whatever was collected before the range is emitted now as a finished
						// part, else null is returned.
						if (inRange && creator.getStateCode() == 3) {
							this.resuming = true;
							this.pendingCells.put(cellIndex, new DSTabularCell());	
							removePendingCells(recordCells);
							this.startRow = i;
							this.startColumn = j;
							if (recordCells.size() > 0) {
								recordPositions(recordCells);
								addCells(recordCells);								
								updateCellSizes(recordCells);
								updateTabularSize(recordCells);
								updateTabularCells();
								setCellPositions(recordCells);

							  recordRepeatCells(recordCells);
							  allCellsProcessed(recordCells);
							  this.layoutIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
							  if (resumeX != -1 && resumeY != -1){
								  tabular.setX(resumeX);
								  tabular.setY(resumeY);
								  resumeX = -1;
								  resumeY = -1;						
							  } else {
								  tabular.setX(layoutManager.spaceManager.getX());
								  tabular.setY(layoutManager.spaceManager.getY());
							  }
							  
							  env.setTOCNodeInfo(layoutManager, tabular, parentRecord);
							  env.prepareFormulaValue(this, tabular, parentRecord);

							  exitGroup();
							  return tabular;
							}
							this.resumeX = this.layoutManager.spaceManager.getX();
							this.resumeY = this.layoutManager.spaceManager.getY();
							exitGroup();
							return null;
						}

					}
				}//end for j
				// The row ends the part when auto size is on and either no cell in the row has a
				// finished creator or the manager reports the collected cells as full.
				if (!logicPage && (noPendingErrors(i, this.lastColumn) || isFullAfterLayout(recordCells))) {
					if (!logicPage && inRange) {
						dropRange();
						removePendingCells(recordCells);
						cursorAdvanced = true;
					}										

					this.startRow = i;
					this.startColumn = 0;
					// With pausing allowed the collected results become pending and null is
					// returned, so they are emitted again on the next call; otherwise positions
					// are recorded and the part ends here.
					if (canPause) {
						this.resuming = true;
						if (recordCells!= null && recordCells.size() > 0) {
							int index;
							IntVector indexes = recordCells.keys();
							if (indexes != null){
								for (index = 0; index < indexes.size(); index++) {
									int key = indexes.elementAt(index);
									JRVisiableResult resultCell = (JRVisiableResult)recordCells.get(key);
									this.pendingCells.put(key, resultCell);				

								}
							}
						}														
						this.resumeX = this.layoutManager.spaceManager.getX();
						this.resumeY = this.layoutManager.spaceManager.getY();
						exitGroup();
						return null;
					} else {
						recordPositions(recordCells);
						advanced = true;
					}						
					break;
				}
				// Logical pages ignore ranges and breaks, so the loop just moves to the next row
				// from column 0.
				if(logicPage){
					this.startColumn = 0;
					continue;
				}
				// Leaving a range means its cells need no re-layout, so the range and all pending
				// copies are dropped.
				if (atRangeEnd(i)) {
					inRange = false;
					dropRange();
					this.pendingCells.clear();
				}
				// Without an end break after row i the loop continues with the next full row.
				if (!takeEndBreakRow(i)) {
					this.startColumn = 0;
					continue;
				}
				// An end break coincides with the start of the next range, so that range is
				// dropped rather than entered.
				if (atRangeStart(i+1)) {
					dropRange();
				}
				onCanCrossBreak();
				recordPositions(recordCells);								
				// An end break on the last row sets state 2 and lets the loop finish; otherwise
				// the next call starts at the following row.
				if (i == lastRow) {
					stateCode = 2;
					this.startColumn = 0;
					continue;
				} 
				this.startRow = i + 1;
				cursorAdvanced = true; 
				advanced = true; 
				break;
			}//end for i
			// nothing advanced: either start the layout again or finish
			if (!advanced) {
				// If the loop never stopped and some creator is still paused, layout restarts from
				// row 0 with the break lists and ranges restored; when every creator finished,
				// state becomes 0 unless it is already 2.
				if (!resolveErrors()) {
					this.startRow = 0;
					runtimeTabular.setProcessedMaxTabularIndex(-1);
					reInit();
					cursorAdvanced = true;
				} else if (stateCode != 2) {
					stateCode = 0;
				}
			} else if (atEnd && cellsFit(recordCells) && resolveErrors()) {
				stateCode = 0;
			}
		} else {
			// Horizontal mode mirrors the vertical branch with columns as the outer loop and rows
			// inside; the pending check below uses horizontalAutoSize instead.
			for (i = startColumn; i <= lastColumn; i++) {
				if(i == lastColumn ) atEnd = true;
				if(!logicPage){
					if (!resuming) {
						if (takeBeginBreakColumn(i)) {
							if (atRangeStart(i)) dropRange();
							onBeginBreak();
							if (recordCells.size() > 0) {
				
								recordPositions(recordCells);	
								cursorAdvanced = true;
								advanced = true; 
								this.startColumn = i;
								atEnd = false;

								break;
							}
						}
						if(atRangeStart(i)) inRange = true;
					}else{
						dropRange();
						inRange = false;
						resuming = false;
					}
				}
				for (j = startRow; j <= lastRow; j++) {
					// findTabularCellByGridCell takes the column first, so (i, j) here is column
					// i, row j.
					cellIndex = runtimeTabular.findTabularCellByGridCell(i, j);
					if (!shouldLayoutCell(cellIndex, recordCells)) {
						continue;
					}
					
					cell = (JetRptTabularCell)runtimeTabular.jetCells.get(cellIndex);
					DSTabularCell dscell = null;
					if (this.error.containsKey(cellIndex)){
						creator = (AbstractCreator)this.error.get(cellIndex);
						if (this.recordedCells.containsKey(cellIndex)) {
							// recalculate the page level formulas first
        					env.calculatePLFormulaM(creator.layoutManager, cell, this);
							dscell = new DSTabularCell();
							dscell.setTemplate(cell);
							dscell.setTemplateIndex((short) cell.getTemplateIndex());
							DSTabularCell recordedCell = (DSTabularCell)this.recordedCells.get(cellIndex);
							env.prepareFormulaValue(creator, dscell, creator.layoutManager.getCurrentRecord());
							Hashtable compLevelValuesToUpdate = dscell.getAllCompLevelValues();
							if (compLevelValuesToUpdate!=null){
								Hashtable compLevelValuesTemp = new Hashtable();
								Enumeration itValue = compLevelValuesToUpdate.keys();
								while (itValue.hasMoreElements()){
									String compID = (String)itValue.nextElement();
									compLevelValuesTemp.put(
										compID, ((DbValue)compLevelValuesToUpdate.get(compID)).clone());
								}
								dscell.setAllCompLevelValues(compLevelValuesTemp);
							}
							
							Vector recordCellChildren = recordedCell.getChildren();
							if (recordCellChildren == null) {
								exitGroup();
								return null;
							}
							for (tmpI = 0; tmpI < recordCellChildren.size(); tmpI++) {
								dscell.add((JRObjectResult)((JRObjectResult)recordCellChildren.get(tmpI)).clone());
							}
						} else {
							if(creator.getStateCode() == 0){
								tmpResult = (JRVisiableResult) recordCells.get(cellIndex);
								if (tmpResult != null) {
									if (!logicPage && inRange && !horizontalAutoSize) {
										this.pendingCells.put(cellIndex, tmpResult);
									}
									continue;
								}
							}
						}

					}else{
						creator = CreatorFactory.getCreator(cell, env);
						creator.init(layoutManager);
			            ((TabularCellCreator)creator).setHAutoSize(this.horizontalAutoSize);
				    ((TabularCellCreator)creator).setVAutoSize(this.verticalAutoSize);
				    creator.setPossibleMaxHeight(this.getPossibleMaxHeight());
                    creator.setPossibleMaxWidth(this.getPossibleMaxWidth());
					}
					if(dscell == null){
						space = tabularManager.getMaxRuntimeCellSpace(layoutIndex, cellIndex, 
			                	containerWidth, containerHeight);
						
						borderLeft = ((JetUnitNumber)cell.getPropertyByName("border-left-width")).getUnit();
						borderRight = ((JetUnitNumber)cell.getPropertyByName("border-right-width")).getUnit();
						borderTop = ((JetUnitNumber)cell.getPropertyByName("border-top-width")).getUnit();
						borderBottom = ((JetUnitNumber)cell.getPropertyByName("border-bottom-width")).getUnit();
						paddingLeft = ((JetUnitNumber)cell.getPropertyByName("padding-left")).getUnit();
						paddingRight = ((JetUnitNumber)cell.getPropertyByName("padding-right")).getUnit();
						paddingTop = ((JetUnitNumber)cell.getPropertyByName("padding-top")).getUnit();
						paddingBottom = ((JetUnitNumber)cell.getPropertyByName("padding-bottom")).getUnit();
						
						availWidth = space[0] - (borderLeft + borderRight + paddingLeft + paddingRight);
						availHeight = space[1] - (borderTop + borderBottom + paddingTop + paddingBottom);
						creator.layoutManager.setAvailableSpace(0, 0, availWidth, availHeight);
						creator.setIterateLastTime(this.isIterateLastTime());
						if (inRange && !canPause) {
							result = creator.doLayout(true);
						} else {
							result = creator.doLayout(canPause);
						}
						if (canPause && creator.getStateCode() == 3){
							// the cell is unfinished, keep everything laid out so far to resume with
							this.error.put(cellIndex, creator);
	
							this.resuming = true;
							this.pendingCells.put(cellIndex, new DSTabularCell());	
							if (recordCells!= null && recordCells.size() > 0) {
								int index;
								IntVector indexes = recordCells.keys();
								if (indexes != null){
									for (index = 0; index < indexes.size(); index++) {
										int key = indexes.elementAt(index);
										JRVisiableResult resultCell = (JRVisiableResult)recordCells.get(key);
										this.pendingCells.put(key, resultCell);				
									}
								}

							}														
							this.startRow = j;
							this.startColumn = i;
							this.resumeX = this.layoutManager.spaceManager.getX();
							this.resumeY = this.layoutManager.spaceManager.getY();
							exitGroup();
							return null;
						}
					} else {
						result = dscell;
					}
					this.error.put(cellIndex, creator);

					if (result != null) {
						if (!logicPage && inRange) {
							this.pendingCells.put(cellIndex, result);
						}
						recordCells.put(cellIndex, result);
						fillWholePage(result, recordCells.keys());
					}else{
						if (inRange && creator.getStateCode() == 3) {
							this.resuming = true;
							this.pendingCells.put(cellIndex, new DSTabularCell());	
							removePendingCells(recordCells);
							this.startRow = j;
							this.startColumn = i;
							if (recordCells.size() > 0) {
								recordPositions(recordCells);
								addCells(recordCells);								
								updateCellSizes(recordCells);
								updateTabularSize(recordCells);
								updateTabularCells();
								setCellPositions(recordCells);

								recordRepeatCells(recordCells);
								
								allCellsProcessed(recordCells);
									this.layoutIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
								if (resumeX != -1 && resumeY != -1){
									tabular.setX(resumeX);
									tabular.setY(resumeY);
									resumeX = -1;
									resumeY = -1;						
								} else {
									tabular.setX(layoutManager.spaceManager.getX());
									tabular.setY(layoutManager.spaceManager.getY());
								}
								
								env.setTOCNodeInfo(layoutManager, tabular, parentRecord);
								env.prepareFormulaValue(this, tabular, parentRecord);
								
								exitGroup();
								return tabular;
							}
							this.resumeX = this.layoutManager.spaceManager.getX();
							this.resumeY = this.layoutManager.spaceManager.getY();
							exitGroup();
							return null;
						}

					}
				}//end for j

				// The column ends the part under the same rule as rows in vertical mode, scanning
				// rows 0 to lastRow of column i.
				if(!logicPage && (noPendingErrors(i, this.lastRow) || isFullAfterLayout(recordCells))){	
					if (!logicPage && inRange) {
						dropRange();
						removePendingCells(recordCells);
						cursorAdvanced = true;
					}
					this.startRow = 0;
					this.startColumn = i; 
					if (canPause) {
						this.resuming = true;
						if (recordCells!= null && recordCells.size() > 0) {
						int index;
						IntVector indexes = recordCells.keys();
						if (indexes != null){
							for (index = 0; index < indexes.size(); index++) {
								int key = indexes.elementAt(index);
								JRVisiableResult resultCell = (JRVisiableResult)recordCells.get(key); 
								this.pendingCells.put(key, resultCell);				
							}
						}
					}																					

						this.resumeX = this.layoutManager.spaceManager.getX();
						this.resumeY = this.layoutManager.spaceManager.getY();
						exitGroup();
						return null;
					} else {
						recordPositions(recordCells);
						advanced = true;
					}
					break;
				}
				if(logicPage) {
					this.startRow = 0;
					continue;
				}
				if (atRangeEnd(i)) {
					inRange = false;
					dropRange();
					this.pendingCells.clear();
				}
				if (!takeEndBreakColumn(i)){
					this.startRow = 0;
					continue;
				}		
				if (atRangeStart(i+1)) {
					dropRange();
				}
				onCrossBreak();
				recordPositions(recordCells);
				if (i == lastColumn) {
					stateCode = 2;
					this.startRow = 0;
					continue;
				}
				this.startColumn = i + 1;
				cursorAdvanced = true; 
				advanced = true;
				break;
			}//end for i
			// nothing advanced: either start the layout again or finish
			if (!advanced) {
				if (!resolveErrors()) {
					this.startColumn = 0;
					runtimeTabular.setProcessedMaxTabularIndex(-1);
					reInit();
					cursorAdvanced = true;
				} else if (stateCode != 2) {
					stateCode = 0;
				}
			} else if (atEnd && cellsFit(recordCells) && resolveErrors()) {
				stateCode = 0;
			}
		}//end if

		// Nothing collected: the part index stays unused, the previous one is marked as the
		// highest processed, and null is returned with the current position saved.
		if(recordCells.size() ==0){
			runtimeTabular.setProcessedMaxTabularIndex(layoutIndex - 1);
			this.resumeX = this.layoutManager.spaceManager.getX();
			this.resumeY = this.layoutManager.spaceManager.getY();
			exitGroup();
			return null;
		}
		// The order matters: cells are added, sized for this part, the tabular is sized from them,
		// children are aligned, and finally grid indexes are computed relative to this part's
		// offset.
		addCells(recordCells);		
		updateCellSizes(recordCells);
		updateTabularSize(recordCells);
		updateTabularCells();
		setCellPositions(recordCells);

		// at the last row or column, check whether unfinished cells remain
		if (atEnd && stateCode == 3) {
			// When the next part would begin exactly at the tabular's full height (width), nothing
			// remains to lay out, so the tabular finishes if every creator finished.
			boolean reflow = false;
			if (vertical) {
				if (this.runtimeTabular.getDsTabularY(layoutIndex+1) == this.runtimeTabular.getTabularHeight())
					reflow = true;
			} else {
				if (this.runtimeTabular.getDsTabularX(layoutIndex+1) == this.runtimeTabular.getTabularWidth())
					reflow = true;
			}
			if (reflow) {
				if (resolveErrors()) this.stateCode = 0;
			}
		}

		if (getStateCode()==0){
			if (resumeX != -1 && resumeY != -1){
				tabular.setX(resumeX);
				tabular.setY(resumeY);
				resumeX = -1;
				resumeY = -1;						
			} else {
				tabular.setX(layoutManager.spaceManager.getX());
				tabular.setY(layoutManager.spaceManager.getY());
			}
			
			env.setTOCNodeInfo(layoutManager, tabular, parentRecord);
			env.prepareFormulaValue(this, tabular, parentRecord);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300030, new Object[] {new Integer(tabular.getWidth()),
					new Integer(tabular.getHeight())});

				JRLog.trace(6, 6300031, new Integer(this.hashCode()));

				endTime = System.currentTimeMillis();
				JRLog.trace(6, 6300032, String.valueOf(endTime - startTime));
			}

			exitGroup();
			return tabular; //here return only once for completed result
		}else{
			// An unfinished tabular remembers its finished repeatContent cells so the next part
			// can reuse them.
			recordRepeatCells(recordCells);
		}

		// When every collected cell finished and fits but the cursor was not moved yet, it steps
		// past the current row (column) so the next call does not redo it.
		if (allCellsProcessed(recordCells) && !cursorAdvanced){
			if (vertical){
				startRow++;
			} else {
				startColumn++;
			}
		}

		// The next call's part index follows the highest one recorded so far.
		this.layoutIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
		if (resumeX != -1 && resumeY != -1){
			tabular.setX(resumeX);
			tabular.setY(resumeY);
			resumeX = -1;
			resumeY = -1;						
		} else {
			tabular.setX(layoutManager.spaceManager.getX());
			tabular.setY(layoutManager.spaceManager.getY());
		}
					
		env.setTOCNodeInfo(layoutManager, tabular, parentRecord);
		env.prepareFormulaValue(this, tabular, parentRecord);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6300033, new Object[] {new Integer(tabular.getWidth()),
				new Integer(tabular.getHeight())});
	
			JRLog.trace(6, 6300034, new Integer(this.hashCode()));
	
			endTime = System.currentTimeMillis();
			JRLog.trace(6, 6300035, String.valueOf(endTime - startTime));
		}
        long endMil = System.currentTimeMillis();
        
        if(JRLog.isTrace(6)){
            JRLog.trace(6, 6300036,new Object[] {doLayout,new Long( endMil - startMil)});
        }

		exitGroup();
		return tabular;
	}
	
	/**
	 * Only the auto-size direction is checked: a cell fails when its height from earlier parts
	 * plus this part's height is below its runtime height; e.g. 30 + 20 < 60 returns false.
	 */
	private boolean cellsFit(IntKeyHashtable recordCells) {
		int i;
		DSTabularCell cell;
		int cellIndex;
		IntVector indexes = recordCells.keys();
		int proWidth, proHeight;
		if (indexes == null) {
			return true;
		}
		for (i = 0; i < indexes.size(); i++) {
			cell = (DSTabularCell)recordCells.get(indexes.elementAt(i));
			cellIndex = runtimeTabular.getCellIndex(cell.getTemplate());
			if (vertical) {
				if (this.verticalAutoSize) {
					proHeight = this.runtimeTabular.getProHeight(this.layoutIndex, cellIndex);
					if ((proHeight + cell.getHeight()) < this.runtimeTabular.getCellHeight(cellIndex)) {
						return false;
					}
				}
			} else {
				if (this.horizontalAutoSize) {
					proWidth = this.runtimeTabular.getProWidth(this.layoutIndex, cellIndex);
					if ((proWidth + cell.getWidth()) < this.runtimeTabular.getCellWidth(cellIndex)) {
						return false;
					}
				}
			}
		}
		return true;
	}
 
    /**
     * Makes the tabular's group tree current for the duration of a doLayout call.
     */
    private void enterGroup(){
        if(tabularGroup != null) {
            env.engine.setCurrentGroup(tabularGroup);   
        }
    }
    /**
     * Restores the group saved in initData; doLayout calls it before each return after enterGroup.
     */
    private void exitGroup(){
        if(tabularGroup != null) {
            env.engine.setCurrentGroup(savedGroup);   
        }
    }
	
	/**
	 * Converts the cells' part-local positions into grid indexes and spans; in vertical mode rows
	 * are measured from this part's start, e.g. if starty 100 maps to row 4 and a cell at part y
	 * 20 maps to row 5, its row index is 1.
	 */
	private void setCellPositions(IntKeyHashtable recordCells) {
		DSTabularCell dsCell;
		IntVector indexes;
		int fromRow, toRow, fromColumn, toColumn;
		int rowSpan, columnSpan;
		int x, y, width, height;
		int i;
		int starty, startx;
		int baseRow, baseColumn;
		indexes = recordCells.keys();
		if (vertical) {
			starty = this.runtimeTabular.getDsTabularY(this.layoutIndex);
			baseRow = this.runtimeTabular.getRowIndex(starty, true);

			for (i = 0; i < indexes.size(); i++) {
				dsCell = (DSTabularCell)recordCells.get(indexes.elementAt(i));
				y = dsCell.getY() + starty;
				fromRow = this.runtimeTabular.getRowIndex(y, true);
				height = y + dsCell.getHeight();
				toRow = this.runtimeTabular.getRowIndex(height, false);
				rowSpan = toRow - fromRow + 1;
				fromColumn = this.runtimeTabular.getColumnIndex(dsCell.getX(), true);
				width = dsCell.getX() + dsCell.getWidth();
				toColumn = this.runtimeTabular.getColumnIndex(width, false);
				columnSpan = toColumn - fromColumn + 1;

				// row index relative to the current part of the tabular
				dsCell.setRowIndex(fromRow - baseRow);
				dsCell.setColumnIndex(fromColumn);
				dsCell.setRowSpan(rowSpan);
				dsCell.setColumnSpan(columnSpan);	
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300037, new Object[] {dsCell.getTemplate(),
						new Integer(dsCell.getRowIndex()), new Integer(dsCell.getColumnIndex()),
						new Integer(dsCell.getRowSpan()), new Integer(dsCell.getColumnSpan())});
				}
			}
		} else {
			startx = this.runtimeTabular.getDsTabularX(this.layoutIndex);
			baseColumn = this.runtimeTabular.getColumnIndex(startx, true);

			for (i = 0; i < indexes.size(); i++) {
				dsCell = (DSTabularCell) recordCells.get(indexes.elementAt(i));
				x = dsCell.getX() + startx;
				fromColumn = this.runtimeTabular.getColumnIndex(x, true);
				width = x + dsCell.getWidth();
				toColumn = this.runtimeTabular.getColumnIndex(width, false);
				columnSpan = toColumn - fromColumn + 1;

				fromRow = this.runtimeTabular.getRowIndex(dsCell.getY(), true);
				height = dsCell.getY() + dsCell.getHeight();
				toRow = this.runtimeTabular.getRowIndex(height, false);
				rowSpan = toRow - fromRow + 1;
				
				dsCell.setRowIndex(fromRow);

				// column index relative to the current part of the tabular
				fromColumn = fromColumn - baseColumn;					
				dsCell.setColumnIndex(fromColumn);
				dsCell.setRowSpan(rowSpan);
				dsCell.setColumnSpan(columnSpan);	
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300038, new Object[] {dsCell.getTemplate(),
						new Integer(dsCell.getRowIndex()), new Integer(dsCell.getColumnIndex()),
						new Integer(dsCell.getRowSpan()), new Integer(dsCell.getColumnSpan())});
				}				
			}			
		}
	}

	/**
	 * Removes the head range, which atRangeStart and atRangeEnd compare against; nothing happens
	 * when none remain.
	 */
	private void dropRange() {
		if (this.runtimeTabular.curCanCrossPage.size() > 0)
			this.runtimeTabular.curCanCrossPage.remove(0);
	}
	/**
	 * Only the head range is compared, so ranges are met in the order buildLayout added them.
	 */
	private boolean atRangeStart(int range){
		int[] canCrossPage;
		if (this.runtimeTabular.curCanCrossPage.size() > 0) {
			canCrossPage = (int[])this.runtimeTabular.curCanCrossPage.get(0);
			if (canCrossPage[0] == range)
				return true;
		}
		return false;
	
	}
	private boolean atRangeEnd(int range){
		int[] canCrossPage;
		if (this.runtimeTabular.curCanCrossPage.size() > 0) {
			canCrossPage = (int[])this.runtimeTabular.curCanCrossPage.get(0);
			if (canCrossPage[1] == range)
				return true;
		}
		return false;
	}

	/**
	 * No-op; horizontal mode calls it after taking an end break.
	 */
	private void onCrossBreak(){
		
	}

	/**
	 * Consumes the end break for this column, so it triggers once per pass until reInit restores
	 * it.
	 */
	private boolean takeEndBreakColumn(int column) {
		if (this.runtimeTabular.curPagebreakAtEnd.contains(column)) {
		  this.runtimeTabular.curPagebreakAtEnd.removeElement(column); 
		  return true;			
		}
		return false;
	}

	/**
	 * No-op; horizontal mode calls it after taking a begin break.
	 */
	private void onBeginBreak(){
		
	}

	/**
	 * Consumes the begin break for this column so a resumed call does not break at the same place
	 * again.
	 */
	private boolean takeBeginBreakColumn(int column){
		if(this.runtimeTabular.curPagebreakAtBegin.contains(column)) { 
			this.runtimeTabular.curPagebreakAtBegin.removeElement(column);
			return true;
		}
		return false;
	}

	/**
	 * No-op; vertical mode calls it after taking an end break.
	 */
	private void onCanCrossBreak(){
		
	}
	/**
	 * Consumes the end break for this row so it fires once per pass.
	 */
	private boolean takeEndBreakRow(int row) {
		if (this.runtimeTabular.curPagebreakAtEnd.contains(row)) {
		  this.runtimeTabular.curPagebreakAtEnd.removeElement(row); 	
		  return true;
		}
		return false;
	}

	/**
	 * No-op; vertical mode calls it after taking a begin break.
	 */
	private void onEndBreak(){
		
	}

	/**
	 * Consumes the begin break for this row; reInit restores it when layout restarts.
	 */
	private boolean takeBeginBreakRow(int row){
		if(this.runtimeTabular.curPagebreakAtBegin.contains(row)) {
			this.runtimeTabular.curPagebreakAtBegin.removeElement(row);
			return true; 
		}
		return false;
	}

	/**
	 * Places each child inside the cell's borders and padding; widthAuto is true in vertical mode,
	 * where align works horizontally, and otherwise it works vertically; e.g. centring a 40-wide
	 * child in a 100-wide cell with insets of 5 on each side gives x = (100-10-40)/2 + 5 = 30.
	 */
	private void alignCell(DSTabularCell dsCell, int align, boolean widthAuto) {
		// the cell has already been laid out, so its children only need to be aligned
		int cellWidth, cellHeight;
		int borderLeft, borderRight, borderTop, borderBottom;
		int paddingLeft, paddingRight, paddingTop, paddingBottom;
		Vector children;
		int index;
		JRVisiableResult result;

		children = dsCell.getChildren();
    	
    	if (children != null) {
    		cellWidth = dsCell.getWidth();
    		cellHeight = dsCell.getHeight();
    		borderLeft = ((JetUnitNumber)dsCell.getPropertyByName("border-left-width")).getUnit();
    		borderRight = ((JetUnitNumber)dsCell.getPropertyByName("border-right-width")).getUnit();
    		borderTop = ((JetUnitNumber)dsCell.getPropertyByName("border-top-width")).getUnit();
    		borderBottom = ((JetUnitNumber)dsCell.getPropertyByName("border-bottom-width")).getUnit();
    		paddingLeft = ((JetUnitNumber)dsCell.getPropertyByName("padding-left")).getUnit();
    		paddingRight = ((JetUnitNumber)dsCell.getPropertyByName("padding-right")).getUnit();
    		paddingTop = ((JetUnitNumber)dsCell.getPropertyByName("padding-top")).getUnit();
    		paddingBottom = ((JetUnitNumber)dsCell.getPropertyByName("padding-bottom")).getUnit();
    		if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300039, new Object[] {dsCell.getTemplate(), new Integer(dsCell.getX()),
					new Integer(dsCell.getY()), new Integer(dsCell.getWidth()), new Integer(dsCell.getHeight())});
    		}	
			for (index = 0; index < children.size(); index++) {
	    			result = (JRVisiableResult)children.get(index);
				// paragraph
				if(result.getObjectType() == 262178) {
					// Paragraph lines are reflowed to the inner width using the paragraph's own
					// alignment, then shifted inside the left and top insets.
					int widthForCell = cellWidth - borderLeft - paddingLeft - paddingRight - borderRight;
					ParagraphTextTools.layoutMultiLineElements(((DSParagraph)result).getChildren(), 0, widthForCell,
						((JetEnumeration)result.getPropertyByName("HorizontalAlignment")).intValue());
					result.setX(borderLeft + paddingLeft);
					result.setY(borderTop + paddingTop +  result.getY()); 
				} else {
			int position = ((JetEnumeration) result
				.getPropertyByName("position")).intValue();
			// Position 1 adds the child's own X or Y property as an offset; other position values
			// leave the child untouched.
			if (position == 0
				|| position == 1) {
				if (widthAuto) {
					int ox = 0;
					if (position == 1) {
						ox = ((Integer) result.getPropertyByName("X")
							.getObject()).intValue();
					}
					switch (align) {
					// left
					case 0:
						result.setX(borderLeft + paddingLeft + ox);
						break;
					// right
					case 1:
						result.setX(cellWidth - result.getWidth() - borderRight - paddingRight
							+ ox);
						if (result.getX() < borderLeft + paddingLeft) {
							result.setX(borderLeft + paddingLeft);
						}
						break;
					case 2:
						result.setX((cellWidth - borderLeft - paddingLeft - paddingRight
							- borderRight - result.getWidth()) / 2
							+ borderLeft + paddingLeft + ox);
						if (result.getX() < borderLeft + paddingLeft) {
							result.setX(borderLeft + paddingLeft);
						}
						break;
					default:
						break;
					}
					result.setY(borderTop + paddingTop + result.getY());
				} else {
					int oy = 0;
					if (position == 1) {
						oy = ((Integer) result.getPropertyByName("Y")
							.getObject()).intValue();
					}

					// In this vertical alignment mode case 0 centres the child, and centred or
					// bottom results that would start above the top inset are clamped to it.
					switch (align) {
					case 0:
						result
							.setY((cellHeight - borderTop - paddingTop
								- paddingBottom - borderBottom - result
								.getHeight())
								/ 2 + borderTop + paddingTop + oy);
						if (result.getY() < borderTop + paddingTop) {
							result.setY(borderTop + paddingTop);
						}
						break;
					// top
					case 1:
						result.setY(borderTop + paddingTop + oy);
						break;
					// bottom
					case 2:
						result.setY(cellHeight - result.getHeight()
							- borderBottom - paddingBottom + oy);
						if (result.getY() < borderTop + paddingTop) {
							result.setY(borderTop + paddingTop);
						}
						break;
					default:
						break;
					}
					result.setX(borderLeft + paddingLeft + result.getX());
				}
			}
				}
			  if (JRLog.isTrace(6)) {
			  		JRLog.trace(6, 6300040, new Object[] {result.getTemplate(), new Integer(result.getX()),
			  			new Integer(result.getY()), new Integer(result.getWidth()), new Integer(result.getHeight())});
			  }
			}
		}
	}

	/**
	 * Sets each collected result's position and size for the current part from runtimeTabular,
	 * bounded by the same maximum space used during layout.
	 */
	private void updateCellSizes(IntKeyHashtable recordCells) {
		IntVector indexes = recordCells.keys();
		int index = -1;
		DSTabularCell dsCell;
		int[] space;
		if (indexes == null) {
			return;
		}
		for (index = 0; index < indexes.size(); index++) {
			int cellIndex = indexes.elementAt(index);
			dsCell = (DSTabularCell)recordCells.get(cellIndex);
			dsCell.setX(runtimeTabular.getDsCellX(this.layoutIndex, cellIndex));
			dsCell.setY(runtimeTabular.getDsCellY(this.layoutIndex, cellIndex));
            space = runtimeTabular.getMaxRuntimeCellSpace(this.layoutIndex, cellIndex, containerWidth, containerHeight);
			
			dsCell.setWidth(runtimeTabular.getCurDsCellWidth(this.layoutIndex, dsCell.getTemplate(), space[0]));
			dsCell.setHeight(runtimeTabular.getCurDsCellHeight(this.layoutIndex, dsCell.getTemplate(), space[1]));
		}
	}
 
	/**
	 * Recomputes geometry for every cell already added to the tabular and aligns its children,
	 * using HorizontalAlignment in vertical mode and VerticalAlignment otherwise.
	 */
	private void updateTabularCells() {
		Vector children;
		DSTabularCell cell;
		int index;
		int alignment;
		int cellIndex;
		children = this.tabular.getChildren();
		if (children == null) {
			return;
		}
		for (index = 0; index < children.size(); index++) {
			cell = (DSTabularCell) children.get(index);
			cellIndex = runtimeTabular.getCellIndex(cell.getTemplate());
			cell.setX(runtimeTabular.getDsCellX(this.layoutIndex, cellIndex));
			cell.setY(runtimeTabular.getDsCellY(this.layoutIndex, cellIndex));
			cell.setWidth(runtimeTabular.getDsCellWidth(this.layoutIndex, cellIndex));
			cell.setHeight(runtimeTabular.getDsCellHeight(this.layoutIndex, cellIndex));
			if (this.vertical) {
				alignment = ((JetEnumeration)cell.getPropertyByName("HorizontalAlignment")).intValue();
			} else {
				alignment = ((JetEnumeration)cell.getPropertyByName("VerticalAlignment")).intValue();
			}
			alignCell(cell, alignment, vertical);
		}
	}

	/**
	 * In vertical mode width sums cells on the topmost y and height sums cells at x 0; e.g. top
	 * cells 50 and 70 wide give 120, and cells at x 0 that are 20 and 30 high give 50; horizontal
	 * mode swaps the roles.
	 */
	private void updateTabularSize(IntKeyHashtable recordCells) {
		int i;
		IntVector indexes;

		int referY;
		int referX;
		DSTabularCell cell;
		indexes = recordCells.keys();
		int tabularWidth = 0;
		int tabularHeight = 0;
		referY = 0;
		referX = 0;
		// in a vertical layout the tabular's width is the sum of the widths of the top cells,
		// otherwise the tabular's height is the sum of the heights of the leftmost cells
		if (vertical) {
			referY = Integer.MAX_VALUE;
			for(i = 0; i < indexes.size(); i++){
				cell = (DSTabularCell) recordCells.get(indexes.elementAt(i));
				if(cell.getY() < referY){
					referY = cell.getY();
				}
			}
		} else {
			referX = Integer.MAX_VALUE;
			for(i = 0; i < indexes.size(); i++){
				cell = (DSTabularCell) recordCells.get(indexes.elementAt(i));
				if (cell.getX() < referX) {
					referX = cell.getX();
				}
			}		
		}				 
		for (i = 0; i < indexes.size(); i++) {
			cell = (DSTabularCell) recordCells.get(indexes.elementAt(i));
			if (cell.getY() == referY) {
				tabularWidth += cell.getWidth();
			}
			if (cell.getX() == referX) {
				tabularHeight += cell.getHeight();
			}			
		}
		this.runtimeTabular.setDsTabularWidthHeight(this.layoutIndex, tabularWidth, tabularHeight);

		this.tabular.setWidth(tabularWidth);
		this.tabular.setHeight(tabularHeight);
	}

	/**
	 * Returns false without auto size or when any collected cell's creator is paused; otherwise
	 * false if some cell reaches past the height (width) processed for this part.
	 */
	private boolean allCellsProcessed(IntKeyHashtable recordCells){
		IntVector indexes = recordCells.keys();
		int index;
		int cellIndex;	
		AbstractCreator creator = null;
		boolean result = true;
		if (!this.horizontalAutoSize && !this.verticalAutoSize) {
			return false;
		}
		if (indexes == null) {
			return true;
		}
		for(index = 0; index < indexes.size(); index++) {
			creator = (AbstractCreator)this.error.get(indexes.elementAt(index));
			if ((creator != null) && creator.getStateCode() == 3) {
				return false;
			}

		}

		if (result) {
			int tableHeight;
			if (this.vertical) {
				tableHeight =this.runtimeTabular.getProcessedTabularHeight(this.layoutIndex);
				for (index = 0; index < indexes.size(); index++) {
					cellIndex = indexes.elementAt(index);
					if (this.runtimeTabular.getCellY(cellIndex) + this.runtimeTabular.getCellHeight(cellIndex) > tableHeight) {
						result = false;
					}
				}
				
			} else {
				int tableWidth = this.runtimeTabular.getProcessedTabularWidth(this.layoutIndex);
				for (index = 0; index < indexes.size(); index++) {
					cellIndex = indexes.elementAt(index);
					if (this.runtimeTabular.getCellX(cellIndex) + this.runtimeTabular.getCellWidth(cellIndex) > tableWidth) {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns true only when no stored creator has state 3, and then empties the map so those
	 * cells get new creators on a later pass.
	 */
	private boolean resolveErrors(){
		boolean result = true;
		IntVector indexes = this.error.keys();
		int index;
		if (indexes == null) {
			return true;
		}
		for (index = 0; index < indexes.size(); index++) {
			if(((AbstractCreator)this.error.get(indexes.elementAt(index))).getStateCode() == 3){
				result = false;
				break;
			}
		}
		if (result) {
			for (index = 0; index < indexes.size(); index++) {
				this.error.remove(indexes.elementAt(index));
			}			
		}
		return result;
	}
	/**
	 * Returns false without auto size or when any cell in row (column) dynamic has a creator with
	 * state other than 3; fixed is the last index scanned.
	 */
	private boolean noPendingErrors(int dynamic, int fixed) {
		boolean result = true;
		int index;
		int cellIndex;
		if (!this.horizontalAutoSize && !this.verticalAutoSize) {
			return false;
		}
		if (vertical) {
			for (index = 0; index <= fixed; index++) {
				cellIndex = this.runtimeTabular.findTabularCellByGridCell(index, dynamic);
				if (this.error.containsKey(cellIndex)) {
					if (((AbstractCreator)this.error.get(cellIndex)).getStateCode()!= 3) {
						return false;
					}

				}
			}
		} else {
			for (index = 0; index <= fixed; index++) {
				cellIndex = this.runtimeTabular.findTabularCellByGridCell(dynamic, index);
				if (this.error.containsKey(cellIndex)) {
					if(((AbstractCreator)this.error.get(cellIndex)).getStateCode()!= 3) {
						return false;
					}
				}				
			}
		}
		return result;
	}

	/**
	 * Grows the runtime cell to fit a new result; along the flow direction the space used by
	 * earlier parts counts, e.g. 40 + 25 > 50 sets the height to 65, and the unchanged dimension
	 * is passed as -1.
	 */
	private void fillWholePage(JRVisiableResult result, IntVector indexes) {
		int cellIndex;
		int proWidth, proHeight;
		cellIndex = runtimeTabular.getCellIndex(result.getTemplate());
		if (vertical) {
			if (this.horizontalAutoSize && result.getWidth() > this.runtimeTabular.getCellWidth(cellIndex)) {
				// horizontal auto size expands the width
				this.runtimeTabular.changeTabularCellWidthHeight(cellIndex, result.getWidth(), -1, indexes);													

			}
			if (this.verticalAutoSize) {
				proHeight = this.runtimeTabular.getProHeight(layoutIndex, cellIndex);
				if ((proHeight + result.getHeight()) > this.runtimeTabular.getCellHeight(cellIndex)) {
					this.runtimeTabular.changeTabularCellWidthHeight(cellIndex, -1, (proHeight+result.getHeight()), indexes);													
				}
			}
		} else {
			if (this.horizontalAutoSize) {
				proWidth = this.runtimeTabular.getProWidth(layoutIndex, cellIndex);
				if ((proWidth+result.getWidth()) > this.runtimeTabular.getCellWidth(cellIndex)) {																							
					this.runtimeTabular.changeTabularCellWidthHeight(cellIndex, proWidth + result.getWidth(), -1, indexes);													
				}
			}
			if (this.verticalAutoSize && result.getHeight() > this.runtimeTabular.getCellHeight(cellIndex)) {
				this.runtimeTabular.changeTabularCellWidthHeight(cellIndex, -1, result.getHeight(), indexes);													
			}
		}	

	}

	/**
	 * Without auto size it returns false; otherwise it refreshes the collected cells' sizes
	 * (changing their geometry as a side effect) and asks the manager whether they fill the space.
	 */
	private boolean isFullAfterLayout(IntKeyHashtable recordCells) {
		if (!this.horizontalAutoSize && !this.verticalAutoSize) {
			return false;
		} 
		updateCellSizes(recordCells);
		return this.tabularManager.isFull(recordCells);
	}
	/**
	 * Replaces recordedCells with this part's repeatContent results whose creators finished with
	 * state 0.
	 */
	private void recordRepeatCells(IntKeyHashtable recordCells) {
		int index;
		IntVector indexes;
		AbstractCreator creator;
		recordedCells.clear();
		indexes = recordCells.keys();
		if (indexes == null) {
			return;
		}
		for (index = 0; index < indexes.size(); index++) {
			if (this.repeatCellIds.contains(indexes.elementAt(index))) {
				creator = (AbstractCreator)this.error.get(indexes.elementAt(index));
            	if (creator != null && creator.getStateCode() == 0) {
            		this.recordedCells.put(indexes.elementAt(index), recordCells.get(indexes.elementAt(index)));
            	}
			}
		}
	}

    @Override
    public JRObjectTemplate getTemplate() {
        return doLayout;
    }
		
}
