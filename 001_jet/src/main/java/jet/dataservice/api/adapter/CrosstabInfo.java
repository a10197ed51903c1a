/*
 * Serializable crosstab layout settings: where totals sit, whether aggregates repeat, a boundary
 * value, the texts for totals, titles and aggregate labels, the row, column, aggregate and formula
 * metadata, and a start position and count for rows and columns.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface CrosstabInfo extends Serializable{
	
	boolean isRowTotalOnTop();
	boolean isColumnTotalOnLeft();
	boolean isRepeatAgg();
	int getBoundaryValue();
	List getColumnTotalTexts();
	List getRowTotalTexts();
	List getColumnTitleTexts();
	List getRowTitleTexts();
	List getAggLabelTexts();
	List getRowMetas();
	List getColumnMetas();
	List getAggMetas();
	List getFormulaMetas();
	int getColumnStartPosition();
	int getRowStartPosition();
	int getColumnCount();
	int getRowCount();
	/**
	 * Parameter names under which the column and row counts and start positions are passed.
	 */
	public static final String PARAM_DATA_CROSSTAB_COLUMN_COUNT = "jrd_columnCnt";
	public static final String PARAM_DATA_CROSSTAB_COLUMN_POSITION = "jrd_columnPos";
	public static final String PARAM_DATA_CROSSTAB_ROW_COUNT = "jrd_rowCnt";
	public static final String PARAM_DATA_CROSSTAB_ROW_POSITION = "jrd_rowPos";

}
