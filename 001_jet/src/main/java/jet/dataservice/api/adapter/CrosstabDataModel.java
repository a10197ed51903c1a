/*
 * Serializable read-only view of a built crosstab: row and column header items, aggregate rows,
 * metadata for each axis and for aggregates, and formulas. Besides row and column counts and a
 * finished flag, it gives a data-engine buffer cursor, the detail record indexes behind one cell,
 * and a named value list chosen by a total flag.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;

public interface CrosstabDataModel extends Serializable{

	public abstract List getRowHeaderItems();

	public abstract List getColHeaderItems();

	public abstract List getAggRows();

	public abstract List getRowMetadatas();

	public abstract List getColMetadatas();

	public abstract List getAggMetadatas();

	public abstract List getFormulas();

	public abstract int getColCount();

	public abstract int getRowCount();

	public abstract boolean isFinished();
	public abstract CrosstabInfo getCrosstabInfo();
	public abstract boolean isNull();
	public abstract int[] getDetailRecordsIndex(int cellIndex);
	public abstract JDbBufferCursor getBufferCursor();
	public abstract JDbBufferData getValueList(String name,boolean isTotal);

}
