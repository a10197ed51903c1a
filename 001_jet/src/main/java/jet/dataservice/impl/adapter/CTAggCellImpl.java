/*
 * Mutable bean behind CTAggCell that holds a cell's list of aggregate fields, a total flag and the
 * cell's depth along the x and y axes; setters store values and getters return them as stored.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;

public class CTAggCellImpl implements CTAggCell 
{
	/**
	 * Stored by reference, so later changes to the caller's list show through getAggFields.
	 */
	private List aggFields;
	private boolean total = false;
	private int xDepth = 0;
	private int yDepth = 0;
	
	public CTAggCellImpl()
	{}
	
	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTAggCell#getAggFields()
	 */
	public List getAggFields() 
	{
		return aggFields;
	}
	
	public void setAggFields(List aggFields) 
	{
		this.aggFields = aggFields;
	}
	
	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTAggCell#isTotal()
	 */
	public boolean isTotal() 
	{
		return total;
	}
	
	/**
	 * @param total The total to set.
	 */
	public void setTotal(boolean total) 
	{
		this.total = total;
	}

	public int getXDepth() {
		return xDepth;
	}

	public void setXDepth(int i) {
		xDepth = i;
	}

		public int getYDepth() {
			return yDepth;
		}

		public void setYDepth(int i) {
			yDepth = i;
		}

}
