/*
 * Declares the operations callers use to build and edit cross-tab report objects: creating one
 * from a CrosstableInfo or from row, column and aggregation vectors, then inserting, removing,
 * moving, resetting and pivoting header and aggregation fields, sizing cells, and setting total
 * suppression. Because it extends DataContainerLogic, an implementation must also supply the
 * data-container operations, such as getUsedDataSet, that the filter-control logic calls. Most
 * edit methods take the cross-tab and return a JetRptCTCrossTab. The methods whose names end in 2
 * are a second set: the remove, move, pivot, drill and rotate forms return a Vector, and their
 * undo counterparts take that Vector back as restore info.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;

public interface CrosstabLogic extends DataContainerLogic {
	/**
	 * Public static final fields of an interface are compile-time constants, so every implementing
	 * class and caller shares these exact values without qualification.
	 */
	public static final int CELLWIDTH = 4800;
	public static final int CELLHEIGHT = 1037;
	/**
	 * Kept as a string constant so every implementation that joins or splits on it uses the same
	 * token.
	 */
	public static final String DELIM_FOR_DMDNAME = "~@MF~";
	
	public abstract JetRptCTCrossTab createCrossTable(CrosstableInfo newCrosstabInfo);

	/**
	 * Builds a cross-tab straight from raw vectors rather than from a CrosstableInfo; the boolean
	 * chooses whether default totals are created, and the int gives the data container type.
	 */
	public abstract JetRptCTCrossTab createCrossTable(Vector vecRows,
			Vector vecColumns, Vector vecAggs, boolean _createDefaultTotals,
			int _dataContainerType);

	/**
	 * Row, column and aggregation edits all take a zero-or-more position index in the matching
	 * header list and return the changed cross-tab, so calls can be chained.
	 */
	public abstract JetRptCTCrossTab insertRow(
			JetRptCTCrossTab p_oCrossTabObject, CTHdFldInfo p_oFldRow,
			int p_nInsertToRowIndex);

	public abstract JetRptCTCrossTab removeRow(
			JetRptCTCrossTab p_oCrossTabObject, int p_nRemoveFromRowIndex);

	public abstract JetRptCTCrossTab moveRow(JetRptCTCrossTab p_oCrossTabObject,
			int p_nSourceIndex, int p_nTargetIndex);

	public abstract JetRptCTCrossTab resetRow(JetRptCTCrossTab p_oCrossTabObject,
			CTHdFldInfo p_oFldRow, int p_nInsertToRowIndex);

	public abstract JetRptCTCrossTab insertColumn(
			JetRptCTCrossTab p_oCrossTabObject, CTHdFldInfo p_oFldColumn,
			int p_nInsertToColumnIndex);

	public abstract JetRptCTCrossTab removeColumn(
			JetRptCTCrossTab p_oCrossTabObject, int p_nRemoveFromColumnIndex);

	public abstract JetRptCTCrossTab moveColumn(
			JetRptCTCrossTab p_oCrossTabObject, int p_nSourceIndex,
			int p_nTargetIndex);

	public abstract JetRptCTCrossTab resetColumn(
			JetRptCTCrossTab p_oCrossTabObject, CTHdFldInfo p_oFldColumn,
			int p_nInsertToColumnIndex);

	public abstract JetRptCTCrossTab insertAggregation(
			JetRptCTCrossTab p_oCrossTabObject, CTSumFldInfo p_oCTSumFldInfo,
			int p_nInsertToAggIndex);

	public abstract JetRptCTCrossTab removeAggregation(
			JetRptCTCrossTab p_oCrossTabObject, int p_nRemoveFromAggIndex);

	public abstract JetRptCTCrossTab moveAggregation(
			JetRptCTCrossTab p_oCrossTabObject, int p_nSourceIndex,
			int p_nTargetIndex);

	public abstract JetRptCTCrossTab resetAggregation(
			JetRptCTCrossTab p_oCrossTabObject, CTSumFldInfo p_oCTSumFldInfo,
			int p_nInsertToAggIndex);

	public abstract JetRptCTCrossTab resetSpecialAggregation(
			JetRptCTCrossTab p_oCrossTabObject,
			CTSpecialFldInfo p_oCTSpecialFldInfo, int p_nInsertToAggIndex);

	/**
	 * One method serves both header lists; the boolean picks which one the source and target
	 * indexes refer to.
	 */
	public abstract JetRptCTCrossTab pivotHeader(JetRptCTCrossTab p_oCrossTabObject,
			boolean p_boolHeaderType, int p_nSourceIndex, int p_nTargetIndex);

	/**
	 * The width setter for row header fields names its index parameter after column dimensions,
	 * and the height setter below names its index after row dimensions; callers must pass the
	 * index that each parameter name states.
	 */
	public abstract JetRptCTCrossTab setWidthOfRowDBHDField(
			JetRptCTCrossTab p_oCrossTabObject,
			int _nWhichColumnDimensionHeaderField, int _nWidth);
	
	public abstract JetRptCTCrossTab setHeightOfColumnDBHDField(
			JetRptCTCrossTab p_oCrossTabObject,
			int _nWhichRowDimensionHeaderField, int _nHeight);

	/**
	 * The two aggregation-field indexes come in opposite orders here and in setHeightOfAggField,
	 * column first for width and row first for height, so arguments must be swapped between the
	 * two calls.
	 */
	public abstract JetRptCTCrossTab setWidthOfAggField(
			JetRptCTCrossTab p_oCrossTabObject,
			int _nWhichColumnDimensionHeaderField, int _nWhichRowDimensionHeaderField,
			int _nWidth);

	public abstract JetRptCTCrossTab setHeightOfAggField(
			JetRptCTCrossTab p_oCrossTabObject, int _nWhichRowDimensionHeaderField,
			int _nWhichColumnDimensionHeaderField, int _nHeight);

	public abstract JetRptCTCrossTab setWidthOfAggTitle(
			JetRptCTCrossTab p_oCrossTabObject, int nAggIndex, int nWidth);

	public abstract JetRptCTCrossTab setHeightOfAggTitle(
			JetRptCTCrossTab p_oCrossTabObject, int nAggIndex, int nHeight);

	public abstract JetRptCTCrossTab setCrosstabHeight(JetRptCTCrossTab oCrossTabObject, int nHeight);

	public abstract JetRptCTCrossTab setCrosstabWidth(JetRptCTCrossTab oCrossTabObject, int nWidth);
	
	/**
	 * Only these getters return plain ints; the matching setters return the cross-tab.
	 */
	public abstract int getCrosstabHeight(JetRptCTCrossTab oCrossTabObject);
	
	public abstract int getCrosstabWidth(JetRptCTCrossTab oCrossTabObject);
	
	public abstract JetRptCTCrossTab setRepeatAggregation(JetRptCTCrossTab p_oCrossTabObject, boolean isRepeat);

	/**
	 * One boolean carries the suppression state and a second one picks whether it applies to rows
	 * or columns, while the query methods below take only a row flag.
	 */
	public abstract JetRptCTCrossTab setSuppressAllSubTotal(JetRptCTCrossTab p_oCrossTabObject, boolean _bolSuppress, boolean _boolRowColomn);

	public abstract JetRptCTCrossTab setSuppressGroundTotal(JetRptCTCrossTab p_oCrossTabObject, boolean _bolSuppress, boolean _boolRowColomn);

	/**
	 * 
	 * <b>isSuppressAllSubTotal</b>
	 * <p>
	 * Determine if the subtotals in rows/columns is suppressed by the cross-table.
	 * </p>
	 */
	public abstract boolean isSuppressAllSubTotal(JetRptCTCrossTab p_oCrossTabObject ,boolean _boolRow);

	/**
	 * 
	 * <b>isSuppressGroundTotal</b>
	 * <p>
	 * Determine if the grandtotals in rows/columns is suppressed by the cross-table.
	 * </p>
	 */
	public abstract boolean isSuppressGroundTotal(JetRptCTCrossTab p_oCrossTabObject ,boolean _boolRow);

	/**
	 * 
	 * <b>isBlankStructureCrosstab</b>
	 * <p>
	 * Determine whether is a blank cross-tab.
	 * the condition:
	 * <li>there is no any fields at rows, no at columns;
	 * <li>the aggregations are blank.
	 * </p>
	 */
	public abstract boolean isBlankStructureCrosstab(JetRptCTCrossTab oCrossTabObject);

	/**
	 * Like isBlankDimension, this checks one half of the structure that isBlankStructureCrosstab
	 * tests as a whole.
	 */
	public abstract boolean isBlankMeasure(JetRptCTCrossTab oCrossTabObject);

	/**
	 * 
	 * <b>isBlankDimension</b>
	 * <p>
	 * Determine whether is the cross-tab whose dimensions are blank.
	 * </p>
	 */
	public abstract boolean isBlankDimension(JetRptCTCrossTab oCrossTabObject);

	/**
	 * 
	 * <b>IsCubeableCrosstab</b>
	 * <p>
	 * Determine whether all measures in columns are the updated summaries in rows.
	 * </p>
	 */
	public abstract boolean IsCubeableCrosstab(JetRptCTCrossTab oCrossTabObject);
	
	/**
	 * Both lookups resolve a name through the caller's mapping table; getMDMNameByMappingName also
	 * takes a default member for when the mapping yields nothing.
	 */
	public abstract String getDimensionNameByMappingName(String dimensionName, Hashtable htbMapping2Name);
	
	public abstract String getMDMNameByMappingName(String mappingName, String defaulMember, Hashtable htbMapping2Name);
	
	public abstract JetRptCTCrossTab rotateCrosstab(JetRptCTCrossTab cto);
	
	public abstract JetRptCTCrossTab formatCrosstab(JetRptCTCrossTab cto, CrosstableInfo crosstableInfo);
	
	public abstract JetRptCTCrossTab setVerticalLayout(JetRptCTCrossTab crosstab, boolean verticalLayout);
	
	/**
	 * Returns restore info, which undoRemoveAggregation2 takes back to put the aggregation in
	 * place again.
	 */
	public abstract Vector removeAggregation2(JetRptCTCrossTab p_oCrossTabObject, int p_nRemoveFromAggIndex);
	
	public abstract void undoRemoveAggregation2(JetRptCTCrossTab p_oCrossTabObject, Vector restoreInfo);
	
	/**
	 * Insert forms in this set return nothing, and their undo methods need only the index used for
	 * the insert.
	 */
	public abstract void insertAggregation2(JetRptCTCrossTab p_oCrossTabObject, CTSumFldInfo p_oCTSumFldInfo, int p_nInsertToAggIndex);
	
	public abstract void undoInsertAggregation2(JetRptCTCrossTab p_oCrossTabObject, int insertIndex);
	
	public abstract Vector removeRow2(JetRptCTCrossTab p_oCrossTabObject, int p_nRemoveFromRowIndex);
	
	/**
	 * Undoing a row or column removal needs both the original index and the Vector that removeRow2
	 * or removeColumn2 returned.
	 */
	public abstract void undoRemoveRow2(JetRptCTCrossTab p_oCrossTabObject, int nRemoveFromRowIndex, Vector retoreInfo);
	
	public abstract Vector removeColumn2(JetRptCTCrossTab p_oCrossTabObject, int p_nRemoveFromColumnIndex);
	
	public abstract void undoRemoveColumn2(JetRptCTCrossTab p_oCrossTabObject, int nRemoveFromColumnIndex, Vector retoreInfo);

	public abstract void insertRow2(JetRptCTCrossTab p_oCrossTabObject, CTHdFldInfo p_oFldRow, int p_nInsertToRowIndex);

	public abstract void undoInsertRow2(JetRptCTCrossTab p_oCrossTabObject, int nInsertToRowIndex);
	
	public abstract void insertColumn2(JetRptCTCrossTab p_oCrossTabObject, CTHdFldInfo p_oFldColumn, int p_nInsertToColumnIndex);

	public abstract void undoInsertColumn2(JetRptCTCrossTab p_oCrossTabObject, int nInsertToColumnIndex);
	
	/**
	 * The Vector returned here must be passed to undoDrill2 together with the same orientation,
	 * field names and index.
	 */
	public abstract Vector doDrill2(JetRptCTCrossTab crosstab, boolean isRow, String dimensionFldName, String fldName, int index);
	
	public abstract void undoDrill2(JetRptCTCrossTab crosstab, boolean isRow, String dimensionFldName, String fldName, int index, Vector drillInfo);
	
	/**
	 * Returns the restore Vector needed by undoPivotHeader2; unlike the insert undos, the index
	 * pair is not passed again.
	 */
	public abstract Vector pivotHeader2(JetRptCTCrossTab p_oCrossTabObject,
			boolean p_boolHeaderType, int p_nSourceIndex, int p_nTargetIndex);
	
	public abstract void undoPivotHeader2(JetRptCTCrossTab crosstab, Vector retoreInfo);

	public abstract Vector moveRow2(JetRptCTCrossTab p_oCrossTabObject,
			int p_nSourceIndex, int p_nTargetIndex);
	
	public abstract Vector moveColumn2(JetRptCTCrossTab p_oCrossTabObject,
			int p_nSourceIndex, int p_nTargetIndex);

	public abstract void undoMoveRow2(JetRptCTCrossTab crosstab, Vector retoreInfo);
	
	public abstract void undoMoveColumn2(JetRptCTCrossTab crosstab, Vector retoreInfo);

	/**
	 * Returns the restore Vector needed by undoRotateCrosstab2.
	 */
	public abstract Vector rotateCrosstab2(JetRptCTCrossTab cto);
	
	public abstract void undoRotateCrosstab2(JetRptCTCrossTab cto, Vector restoreInfo);
	
	/**
	 * Overload that takes the width as an Object instead of an int, keeping the column-then-row
	 * index order of the int version.
	 */
	public abstract JetRptCTCrossTab setWidthOfAggField(
			JetRptCTCrossTab p_oCrossTabObject,
			int _nWhichColumnDimensionHeaderField, int _nWhichRowDimensionHeaderField,
			Object obDimenFldWidth);
	
	/**
	 * Reads the aggregation field width as a JetProperty, with indexes in the same column-then-row
	 * order as the setter.
	 */
	public abstract JetProperty getWidthOfAggField(
			JetRptCTCrossTab p_oCrossTabObject,
			int _nWhichColumnDimensionHeaderField, int _nWhichRowDimensionHeaderField);
	/**
	 * Unlike the rest of this interface, this works on a single report field rather than on a
	 * cross-tab, and the boolean selects the default pull-down case.
	 */
	public abstract List getAvailableRscListForLink(JetRptField field, boolean defaultPullDown);
}
