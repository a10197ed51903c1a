/*
 * Bean behind CTAggRow that holds one row of aggregate cells.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.CTAggRow;

public class CTAggRowImpl implements CTAggRow {

	private List aggCells;

	public CTAggRowImpl() {
	}

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTAggRow#getAggCells()
	 */
	public List getAggCells() {
		return this.aggCells;
	}

	public void setAggCells(List cells) {
		// Copies the list, so later changes to the caller's list leave this row unchanged.
		this.aggCells = new ArrayList(cells);
	}

}
