/*
 * Carries the settings a crosstab extract runs with: total and title texts, metadata lists for
 * columns, rows, aggregates and formulas, layout flags, and the window of columns and rows to
 * return. CrosstabAdapter reads the total texts to label and size the header levels, copies SQL
 * types into the metadata lists and slices with the start positions and counts. The fields are
 * plain properties with no checks.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.CrosstabInfo;

public class CrosstabInfoImpl implements CrosstabInfo {
    /**
     * A list of lists; CrosstabAdapter reads the size of the first inner list.
     */
    private List aggLabelTexts;
    private List aggMetas;
    private int boundaryValue;
    /**
     * Entries receive SQL types from the data's metadata and then become the model's metadata, so
     * this list must be at least as long as the model's.
     */
    private List columnMetas;
    private List rowMetas;
    private List columnTitleTexts;
    /**
     * One text per column header level; CrosstabAdapter takes the header depth from its size and
     * reads one entry per level, so it needs an entry for every level.
     */
    private List columnTotalTexts;
    private List rowTitleTexts;
    /**
     * One text per row header level, used the same way as the column total texts.
     */
    private List rowTotalTexts;
    private boolean columnTotalOnLeft;
    private boolean repeatAgg;
    private boolean rowTotalOnTop;
    private List formulaMetas;
    /**
     * Start 0 and count Integer.MAX_VALUE - 1 select every column and row once CrosstabAdapter
     * clamps the end to the data's size; a start of -1 is also read as 0.
     */
    private int columnStartPosition = 0;
    private int columnCount = Integer.MAX_VALUE - 1;
    private int rowStartPosition = 0;
    private int rowCount = Integer.MAX_VALUE - 1;

    public List getAggLabelTexts() {
        return aggLabelTexts;
    }

    public void setAggLabelTexts(List aggLabelTexts) {
        this.aggLabelTexts = aggLabelTexts;
    }

    public List getAggMetas() {
        return aggMetas;
    }

    public void setAggMetas(List aggMetas) {
        this.aggMetas = aggMetas;
    }

    public int getBoundaryValue() {
        return boundaryValue;
    }

    public void setBoundaryValue(int boundaryValue) {
        this.boundaryValue = boundaryValue;
    }

    public List getColumnMetas() {
        return columnMetas;
    }

    public void setColumnMetas(List columnMetas) {
        this.columnMetas = columnMetas;
    }

    public List getRowMetas() {
        return rowMetas;
    }

    public void setRowMetas(List rowMetas) {
        this.rowMetas = rowMetas;
    }

    public List getColumnTitleTexts() {
        return columnTitleTexts;
    }

    public void setColumnTitleTexts(List columnTitleTexts) {
        this.columnTitleTexts = columnTitleTexts;
    }

    public List getColumnTotalTexts() {
        return columnTotalTexts;
    }

    public void setColumnTotalTexts(List columnTotalTexts) {
        this.columnTotalTexts = columnTotalTexts;
    }

    public List getRowTitleTexts() {
        return rowTitleTexts;
    }

    public void setRowTitleTexts(List rowTitleTexts) {
        this.rowTitleTexts = rowTitleTexts;
    }

    public List getRowTotalTexts() {
        return rowTotalTexts;
    }

    public void setRowTotalTexts(List rowTotalTexts) {
        this.rowTotalTexts = rowTotalTexts;
    }

    public boolean isRepeatAgg() {
        return repeatAgg;
    }

    public void setRepeatAgg(boolean repeatAgg) {
        this.repeatAgg = repeatAgg;
    }

    public boolean isRowTotalOnTop() {
        return rowTotalOnTop;
    }

    public void setRowTotalOnTop(boolean rowTotalOnTop) {
        this.rowTotalOnTop = rowTotalOnTop;
    }

    public boolean isColumnTotalOnLeft() {
        return columnTotalOnLeft;
    }

    public void setColumnTotalOnLeft(boolean columnTotalOnLeft) {
        this.columnTotalOnLeft = columnTotalOnLeft;
    }

    public List getFormulaMetas() {
        return formulaMetas;
    }

    public void setFormulaMetas(List formulaMetas) {
        this.formulaMetas = formulaMetas;
    }

    public int getColumnStartPosition() {
        return columnStartPosition;
    }

    public void setColumnStartPosition(int columnStartPosition) {
        this.columnStartPosition = columnStartPosition;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getRowStartPosition() {
        return rowStartPosition;
    }

    public void setRowStartPosition(int rowStartPosition) {
        this.rowStartPosition = rowStartPosition;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

}
