/*
 * Mutable bean behind CTAggField that carries one aggregate value with its id and depth, plus an
 * optional table of extra values looked up by name.
 */
package jet.dataservice.impl.adapter;

import java.util.Hashtable;
import java.util.Map;

import jet.dataservice.api.adapter.CTAggField;
import jet.dataservice.api.adapter.WDbValue;

/**
 * implement of CTAggField
 *
 */
public class CTAggFieldImpl implements CTAggField 
{
	private WDbValue value;
	private int id;
	private int depth = 0;
	/**
	 * Stays null until setCfValues is called; getCfValues and getCFValues then both return this
	 * same table, not a copy.
	 */
	private Hashtable cfValues = null;
	
	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTAggField#getValue()
	 */
	public WDbValue getValue() {
		return this.value;
	}
	
	public void setValue(WDbValue value)
	{
		this.value = value;
	}
	
	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTAggField#getId()
	 */
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public int getDepth()
	{
		return depth;
	}
	
	public void setDepth(int depth)
	{
		this.depth = depth;
	}
	
	public Hashtable getCfValues() {
		return cfValues;
	}

	public void setCfValues(Hashtable values) {
		cfValues = values;
	}
	
	/**
	 * Returns null both when no table is set and when the name is absent, so a caller cannot tell
	 * these two cases apart from the result.
	 */
	public WDbValue getCFValue(String name)
	{
		WDbValue result = null;
		if(cfValues != null)
		{
			if(cfValues.containsKey(name))
			{
				result = (WDbValue) cfValues.get(name);
			}
		}
		return result;
	}
	
	public Map getCFValues()
	{
		return this.cfValues;
	}

}
