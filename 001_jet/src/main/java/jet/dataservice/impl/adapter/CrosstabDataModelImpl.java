/*
 * Holds one crosstab's data in memory: row and column header cell trees, aggregate rows, metadata
 * for each part, formulas and the CrosstabInfo it was built for. CrosstabAdapter fills and slices
 * it, using the finished flag to add total labels only once and the null flag to skip slicing. The
 * buffer cursor and detail table are transient, so they are not serialized and are null after
 * deserialization.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class CrosstabDataModelImpl implements DataFragment, CrosstabDataModel {
	private List rowHeaderItems;
	private List colHeaderItems;
	private List aggRows;
	private List rowMetadatas;
	private List colMetadatas;
	private List aggMetadatas;
	private List formulas;
	private CrosstabInfo crosstabInfo;
	private int colCount = 0;
	private int rowCount = 0;
    /**
     * Set by CrosstabAdapter after it appends the total header cells, so a second extract does not
     * append them again.
     */
    private boolean finished = false;
	private boolean isNull;
	private transient JDbBufferCursor bufferCursor = null;
	/**
	 * Maps a header key to an IntVector of detail record indexes.
	 */
	private transient IntKeyHashtable details = null;

	public List getRowHeaderItems() {
		return rowHeaderItems;
	}

	public void setRowHeaderItems(List rowHeaderItems) {
		this.rowHeaderItems = rowHeaderItems;
	}

	public List getColHeaderItems() {
		return colHeaderItems;
	}

	public void setColHeaderItems(List colHeaderItems) {
		this.colHeaderItems = colHeaderItems;
	}

	public List getAggRows() {
		return aggRows;
	}

	public void setAggRows(List aggRows) {
		this.aggRows = aggRows;
	}

	public List getRowMetadatas() {
		return rowMetadatas;
	}

	public void setRowMetadatas(List rowMetadatas) {
		this.rowMetadatas = rowMetadatas;
	}

	public List getColMetadatas() {
		return colMetadatas;
	}

	public void setColMetadatas(List colMetadatas) {
		this.colMetadatas = colMetadatas;
	}

	public List getAggMetadatas() {
		return aggMetadatas;
	}

	public void setAggMetadatas(List aggMetadatas) {
		this.aggMetadatas = aggMetadatas;
	}

	public List getFormulas() {
		return formulas;
	}

	public void setFormulas(List formulas) {
		this.formulas = formulas;
	}

	public CrosstabInfo getCrosstabInfo() {
		return crosstabInfo;
	}

	public void setCrosstabInfo(CrosstabInfo crosstabInfo) {
		this.crosstabInfo = crosstabInfo;
	}

	public int getColCount() {
		return colCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public JDbBufferCursor getBufferCursor() {
		return bufferCursor;
	}

	/**
	 * Copies the indexes stored for this header key into a new array, or returns null when the key
	 * has none; details starts as null, so setDetails must come first.
	 */
	public int[] getDetailRecordsIndex(int header) {
		IntVector iv = (IntVector) details.get(header);
		if (iv == null) {
			return null;
		}
		int[] idx = new int[iv.size()];
		iv.copyInto(idx);
		return idx;
	}

	public IntKeyHashtable getDetails() {
		return this.details;
	}

	public void setDetails(IntKeyHashtable details) {
		this.details = details;
	}

	public void setCursor(JDbBufferCursor bufferCursor) {
		this.bufferCursor = bufferCursor;
	}

	/**
	 * Always returns null.
	 */
	public JDbBufferData getValueList(String cubeFilterInfo, boolean storeInCache) {
		return null;
	}

}
