/*
 * Prepares crosstab data for one extract call. It copies SQL types into the container's metadata
 * and adds a total header cell to each header list using the configured total texts. It then cuts
 * a window of columns and rows out of the header trees and aggregate rows into a new model.
 * extract drives the flow: buildResult measures the aggregate grid that bounds the slicing,
 * sliceHeaders resets the shared leaf counter before scanHeaders records per-level index ranges,
 * and sliceHeaderCells copies the cells inside those ranges. State passes between these methods
 * through instance fields, so they only give correct results in the order extract calls them.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;

public final class CrosstabAdapter extends AbstractAdapter {
    /**
     * Index into the current total-text list; each addAggLabels call advances it, and extract puts
     * it back to -1 after every call so the next call starts at entry 0.
     */
    private int labelIndex = -1;
    /**
     * Cell count of the first aggregate row, set by buildResult and used as the upper bound when
     * slicing columns.
     */
    private int aggCellsPerRow = -1;
    /**
     * Number of aggregate rows, set by buildResult and used as the upper bound when slicing rows.
     */
    private int aggRowCount = -1;
    /**
     * Header depths are the number of total texts and size the per-level range arrays in
     * sliceHeaders.
     */
    private int colHeaderDepth = -1;
    private int rowHeaderDepth = -1;
    /**
     * Set to true once the total labels have been added.
     */
    boolean extracted = false;

    @Override
    public DataFragment extract(Object raw, AdapterInfo adapinfo) throws DSException {
        super.beforeExtract(adapinfo);
        CrosstabDataModelImpl ds = (CrosstabDataModelImpl) raw;
        CrosstabInfo container = (CrosstabInfo) adapinfo.getDataContainerInfo();
        boolean isVertical = true;
        boolean toDoFilter = false;
        Vector colHeader = (Vector) ds.getColHeaderItems();
        Vector rowHeader = (Vector) ds.getRowHeaderItems();
        List colLabels = container.getColumnTotalTexts();
        List rowLabels = container.getRowTotalTexts();
        List aggLabels = container.getAggLabelTexts();
        // Done first so the model's metadata lists become the container's lists carrying the
        // data's SQL types, which buildResult later copies to the result.
        copyMetadatas(ds, container);
        // Missing header lists become empty Vectors stored back on the model, so addAggLabels
        // gives each of them a single total cell.
        if (colHeader == null) {
            colHeader = new Vector();
            ds.setColHeaderItems(colHeader);
        }
        if (rowHeader == null) {
            rowHeader = new Vector();
            ds.setRowHeaderItems(rowHeader);
        }
        ds.setCrosstabInfo(container);
        // A model flagged null only gets its total cells and is returned itself, without slicing.
        if (ds.isNull()) {
            ds.setColHeaderItems((List) addAggLabels(colHeader, colLabels));
            // addAggLabels starts by incrementing labelIndex, so resetting to -1 makes its top
            // level read label 0.
            this.labelIndex = -1;
            ds.setRowHeaderItems((List) addAggLabels(rowHeader, rowLabels));
            this.labelIndex = -1;
            return ds;
        }
        // The finished flag limits label insertion to once per model, so a repeated extract on the
        // same model does not append a second total cell at each level.
        if (!ds.isFinished()) {
            addAggLabels(colHeader, colLabels);
            this.labelIndex = -1;
            addAggLabels(rowHeader, rowLabels);
            this.labelIndex = -1;
            if (aggLabels != null && aggLabels.size() != 0) {
                toDoFilter = true;
                // Only the size of the first inner label list is passed on.
                int length = ((List) aggLabels.get(0)).size();
                if (isVertical) {
                    setupLabels(colHeader, aggLabels, length);
                } else {
                    setupLabels(rowHeader, aggLabels, length);
                }
                this.labelIndex = -1;
            }
            extracted = true;
            ds.setFinished(true);
        }
        int stubRowCount = 0;
        int dataRowCount = Integer.MAX_VALUE - 1;
        int stubColCount = 0;
        int dataColCount = Integer.MAX_VALUE - 1;
        // CrosstabInfoImpl defaults these to 0 and Integer.MAX_VALUE - 1, which selects everything
        // because the slicing clamps the end to what exists.
        stubColCount = container.getColumnStartPosition();
        dataColCount = container.getColumnCount();
        stubRowCount = container.getRowStartPosition();
        dataRowCount = container.getRowCount();
        if (toDoFilter) {
            this.colHeaderDepth = (isVertical ? colLabels.size() : colLabels.size());
            this.rowHeaderDepth = (isVertical ? rowLabels.size() : rowLabels.size());
        } else {
            this.colHeaderDepth = colLabels.size();
            this.rowHeaderDepth = rowLabels.size();
        }
        // The sliced copy is returned; ds keeps its full headers and rows.
        CrosstabDataModelImpl cdmi = buildResult(stubColCount, stubRowCount, dataColCount, dataRowCount, ds);
        super.afterExtract(adapinfo);
        return cdmi;
    }

    /**
     * Measures the aggregate grid from its first row, so the model needs at least one aggregate
     * row. It then slices both header trees and the rows, and copies metadata, info, formulas,
     * counts and cursor across; the finished and null flags and the details table keep their
     * defaults.
     */
    private CrosstabDataModelImpl buildResult(int stubColCount, int stubRowCount, int dataColCount, int dataRowCount,
            CrosstabDataModelImpl dc) {
        CrosstabDataModelImpl result = new CrosstabDataModelImpl();
        List colHeaders = dc.getColHeaderItems();
        List rowHeaders = dc.getRowHeaderItems();
        List aggRows = dc.getAggRows();
        this.aggCellsPerRow = ((CTAggRow) aggRows.get(0)).getAggCells().size();
        this.aggRowCount = aggRows.size();
        int keyIndex = 1;
        // Column headers are bounded by the cell count of one row, row headers by the number of
        // rows.
        colHeaders = sliceHeaders(colHeaders, stubColCount, dataColCount, this.aggCellsPerRow, true);
        rowHeaders = sliceHeaders(rowHeaders, stubRowCount, dataRowCount, this.aggRowCount, false);
        aggRows = sliceAggRows(aggRows, stubColCount, stubRowCount, dataColCount, dataRowCount);
        result.setColHeaderItems(colHeaders);
        result.setRowHeaderItems(rowHeaders);
        result.setAggRows(aggRows);
        result.setAggMetadatas(dc.getAggMetadatas());
        result.setColMetadatas(dc.getColMetadatas());
        result.setCrosstabInfo(dc.getCrosstabInfo());
        result.setFormulas(dc.getFormulas());
        result.setRowMetadatas(dc.getRowMetadatas());
        result.setColCount(dc.getColCount());
        result.setRowCount(dc.getRowCount());
        result.setCursor(dc.getBufferCursor());
        return result;
    }

    /**
     * Returns null when a start lies beyond the grid; a start of -1 means 0, and the end is
     * clamped to the grid size. With 10 cells per row, start 2 and count 5 give cells 2 to 6 of
     * each selected row.
     */
    private List sliceAggRows(List aggRows, int stubColCount, int stubRowCount, int dataColCount, int dataRowCount) {
        if (stubColCount > this.aggCellsPerRow || stubRowCount > this.aggRowCount) {
            return null;
        }
        int startIndex = stubColCount == -1 ? 0 : stubColCount;
        int startRow = stubRowCount == -1 ? 0 : stubRowCount;
        int endIndex = startIndex + dataColCount;
        int endRow = startRow + dataRowCount;
        if (startIndex + dataColCount > this.aggCellsPerRow) {
            endIndex = this.aggCellsPerRow;
        }
        if (startRow + dataRowCount > this.aggRowCount) {
            endRow = this.aggRowCount;
        }
        List rows = new Vector();
        for (int i = startRow; i < endRow; i++) {
            CTAggRow row = (CTAggRow) aggRows.get(i);
            CTAggRowImpl slicedRow = new CTAggRowImpl();
            // subList returns a view, so each sliced row shares its cells with the source row.
            slicedRow.setAggCells(row.getAggCells().subList(startIndex, endIndex));
            rows.add(slicedRow);
        }
        return rows;
    }

    /**
     * Turns a leaf window into per-level index ranges, then copies the header cells inside them.
     * The window runs from start, with -1 read as 0, to start + count - 1, clamped to max; start 2
     * and count 3 cover leaves 2, 3 and 4. Returns null when start is beyond max.
     */
    private List sliceHeaders(List headers, int start, int count, int max, boolean isColume) {
        if (start > max) {
            return null;
        }
        int index = start;
        int topIndex = index;
        if (index == -1) {
            topIndex = 0;
        }
        int bottomIndex = start + count - 1;
        if (bottomIndex >= max) {
            bottomIndex = max;
        }
        this.aggCellIndex = 0;
        int[][] filter = null;
        // One [first, last] pair per header level.
        if (isColume) {
            filter = new int[this.colHeaderDepth][2];
        } else {
            filter = new int[this.rowHeaderDepth][2];
        }
        // every level starts with an empty [first, last] range
        for (int i = 0, n = filter.length; i < n; filter[i][0] = -1, filter[i][1] = -1, i++)
            ;
        // Both scan fields are shared with scanHeaders and must be reset before each scan, or the
        // previous slice's count and range flag would carry over.
        this.aggCellIndex = 0;
        this.inAggRange = false;
        scanHeaders(headers, topIndex, bottomIndex, 0, filter);
        int sliceIndex = 0;
        return sliceHeaderCells(headers, sliceIndex, filter);
    }

    // copies the header cells whose index ranges per level are given in filter
    private List sliceHeaderCells(List cells, int level, int[][] filter) {
        // At each level the first index is relative to the first group and the last index to the
        // last group, so only the outermost groups are trimmed.
        int startLevel = level;
        boolean isEnd = false;
        List slicedCells = new Vector();
        // A single-index range selects one cell; its children are sliced one level down with the
        // unchanged filter, since that cell is both the first and the last group.
        if (filter[level][0] >= filter[level][1]) {
            CTHeaderCellImpl cell = (CTHeaderCellImpl) cells.get(filter[level][0]);
            List childCells = cell.getChildHeaderCells();
            if (childCells == null || childCells.size() == 0) {
                CTHeaderCellImpl slicedCell = (CTHeaderCellImpl) cell.clone();
                slicedCells.add(slicedCell);
                return slicedCells;
            }
            level++;
            CTHeaderCellImpl slicedCell = (CTHeaderCellImpl) cell.clone();
            slicedCells.add(slicedCell);
            List slicedChildCells = sliceHeaderCells(childCells, level, filter);
            slicedCell.setChildHeaderCells(slicedChildCells);
        } else {
            int start = filter[level][0];
            // An inner group's last index can be Integer.MAX_VALUE, meaning up to its final cell,
            // so it is clamped to the list size.
            int end = Math.min(filter[level][1], cells.size() - 1);
            for (int i = start, n = end + 1; i < n; i++) {
                CTHeaderCellImpl cell = (CTHeaderCellImpl) cells.get(i);
                List childCells = cell.getChildHeaderCells();
                if (childCells == null || childCells.size() == 0) {
                    CTHeaderCellImpl slicedCell = (CTHeaderCellImpl) cell.clone();
                    slicedCells.add(slicedCell);
                } else {
                    // level is raised once, at the first cell, and stays raised for later
                    // siblings, so every child list is sliced one level down.
                    if (i == start) {
                        level++;
                    }
                    int height = filter.length;
                    int[][] nextLevel = new int[height][2];
                    // The first group keeps the recorded starts of all deeper levels; any other
                    // group starts at 0 one level down, and deeper starts keep the array's default
                    // 0.
                    if (i == start) {
                        for (int j = level; j < height; j++) {
                            nextLevel[j][0] = filter[j][0];
                        }
                    } else {
                        nextLevel[level][0] = 0;
                    }
                    // The last group keeps the recorded ends; other groups run to their final
                    // child and to Integer.MAX_VALUE deeper down. Selecting leaves a2, T, b1 from
                    // [A[a1,a2,T], B[b1,T]] gives filter [[0,1],[1,0]]; A then gets [1,2] and B
                    // gets [0,0], yielding [A[a2,T], B[b1]].
                    if (i == end) {
                        for (int j = level; j < height; j++) {
                            nextLevel[j][1] = filter[j][1];
                        }
                    } else {
                        nextLevel[level][1] = childCells.size() - 1;
                        for (int j = level + 1; j < height; j++) {
                            nextLevel[j][1] = Integer.MAX_VALUE;
                        }
                    }
                    CTHeaderCellImpl slicedCell = (CTHeaderCellImpl) cell.clone();
                    slicedCells.add(slicedCell);
                    List slicedChildCells = sliceHeaderCells(childCells, level, nextLevel);
                    slicedCell.setChildHeaderCells(slicedChildCells);
                }
            }
        }
        return slicedCells;
    }

    /**
     * Running count of leaves visited by scanHeaders, so a leaf's number is its position in
     * depth-first order.
     */
    private int aggCellIndex = 0;
    /**
     * Becomes true when the scan reaches the start leaf; last indexes are only recorded while it
     * holds.
     */
    private boolean inAggRange = false;

    // walks the header tree counting leaf cells and records, per level, the
    // first and last cell index covering the leaf range [start, end]
    private void scanHeaders(List cells, int start, int end, int level, int[][] filter) {
        // oLevel stays the level of cells while level is raised for children. Returns from a child
        // call propagate upward, so each enclosing level records the index of the group that holds
        // the end leaf.
        int oLevel = level;
        if (cells == null) {
            return;
        }
        for (int i = 0, n = cells.size(); i < n; i++) {
            CTHeaderCell cell = (CTHeaderCell) cells.get(i);
            List childCells = cell.getChildHeaderCells();
            if (childCells == null || childCells.size() == 0) {
                // A trailing total leaf in a list whose range start is already set at this level
                // is counted, marks the last index when in range, and ends the scan of this list.
                if (i == n - 1 && cell.isTotal()) {
                    if (filter[level][0] == -1) {
                    } else {
                        this.aggCellIndex++;
                        if (this.inAggRange) {
                            filter[oLevel][1] = i;
                        }
                        return;
                    }
                }
                // A leaf's number is aggCellIndex before it is incremented, so the start leaf's
                // index becomes this level's first.
                if (start == this.aggCellIndex) {
                    this.inAggRange = true;
                    filter[level][0] = i;
                }
                // Reaching the end leaf counts it and returns, so each caller up the tree sees
                // aggCellIndex - 1 >= end and stops too.
                if (end == this.aggCellIndex) {
                    this.aggCellIndex++;
                    if (this.inAggRange) {
                        filter[level][1] = i;
                    }
                    return;
                }
                this.aggCellIndex++;
            } else {
                if (i == 0) {
                    level++;
                }
                scanHeaders(childCells, start, end, level, filter);
                // Once a child list returns, a group that contains the start leaf becomes this
                // level's first if none is set yet.
                if (this.inAggRange && filter[oLevel][0] == -1) {
                    if (this.inAggRange) {
                        filter[oLevel][0] = i;
                    }
                }
                if (this.aggCellIndex - 1 >= end) {
                    if (this.inAggRange) {
                        filter[oLevel][1] = i;
                    }
                    return;
                }
            }
        }
    }

    private void setupLabels(Vector cells, List labels, int aggCount) {
        this.labelIndex++;
        int orgIndex = this.labelIndex;
        char[] ids = null;
        String accessors = null;
        CTHeaderCellImpl cell = new CTHeaderCellImpl();
        cell.setTotal(true);
    }

    /**
     * For column, row and aggregate metadata in turn, copies each SQL type from the model's entry
     * to the container's entry at the same index. It then points the model at the container's
     * list, so the container lists must be at least as long as the model's.
     */
    private void copyMetadatas(CrosstabDataModelImpl crosstabInD, CrosstabInfo crosstabinfo) {
        List meta_d = crosstabInD.getColMetadatas();
        List meta_info = crosstabinfo.getColumnMetas();
        for (int i = 0, n = meta_d.size(); i < n; i++) {
            WMetaDataImpl data = (WMetaDataImpl) meta_d.get(i);
            WMetaDataImpl info = (WMetaDataImpl) meta_info.get(i);
            int sqlType = data.getSqlType();
            info.setSqlType(sqlType);
        }
        crosstabInD.setColMetadatas(meta_info);
        meta_d = crosstabInD.getRowMetadatas();
        meta_info = crosstabinfo.getRowMetas();
        for (int i = 0, n = meta_d.size(); i < n; i++) {
            WMetaDataImpl data = (WMetaDataImpl) meta_d.get(i);
            WMetaDataImpl info = (WMetaDataImpl) meta_info.get(i);
            int sqlType = data.getSqlType();
            info.setSqlType(sqlType);
        }
        crosstabInD.setRowMetadatas(meta_info);
        meta_d = crosstabInD.getAggMetadatas();
        meta_info = crosstabinfo.getAggMetas();
        for (int i = 0, n = meta_d.size(); i < n; i++) {
            WMetaDataImpl data = (WMetaDataImpl) meta_d.get(i);
            WMetaDataImpl info = (WMetaDataImpl) meta_info.get(i);
            int sqlType = data.getSqlType();
            info.setSqlType(sqlType);
        }
        crosstabInD.setAggMetadatas(meta_info);
    }

    /**
     * Appends one total cell, labelled with the text for its depth, to this list and recursively
     * to every nested child list. labelIndex rises once per level entered and is restored after
     * each child, so siblings share their depth's label; with labels [L0, L1], [A[x,y], B[z]]
     * becomes [A[x,y,T1], B[z,T1], T0].
     */
    private Vector addAggLabels(Vector headers, List labels) {
        this.labelIndex++;
        int orgIndex = this.labelIndex;
        CTHeaderCellImpl cell = new CTHeaderCellImpl();
        cell.setTotal(true);
        cell.setValue(toDbValue((String) labels.get(this.labelIndex)));
        char[] ids = null;
        String accessors = null;
        if (headers != null) {
            for (int i = 0, n = headers.size(); i < n; i++) {
                CTHeaderCellImpl ch = (CTHeaderCellImpl) headers.get(i);
                Vector v = (Vector) ch.getChildHeaderCells();
                if (v == null || v.size() == 0) {
                }
                else {
                    addAggLabels(v, labels);
                    this.labelIndex = orgIndex;
                }
                // n was fixed before the loop, so the appended cell is not visited again.
                if (i == n - 1) {
                    headers.add(cell);
                }
            }
            // An empty list gets the total as its only cell.
            if (headers.size() == 0) {
                headers.add(cell);
            }
            return headers;
        } else {
            headers = new Vector();
            headers.add(cell);
            return headers;
        }
    }

    private WDbValue toDbValue(String str) {
        WDbValueImpl value = new WDbValueImpl();
        value.setString(str);
        return value;
    }

    /**
     * Crosstabs produce no dummy data; callers get null.
     */
    @Override
    public DataFragment buildDummyData(AdapterInfo info) {
        return null;
    }
}
