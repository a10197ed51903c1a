/*
 * Mutable bean behind CTHeaderCell describing one header cell: its value, total and leaf flags,
 * depth, child cells, a table of extra named values and a list of path strings. Path strings build
 * up through addPathString and also make up the text of toString. clone copies only part of this
 * state, as noted on it.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.WDbValue;

/**
 * implement of CTHeaderCell
 *
 */
public class CTHeaderCellImpl implements CTHeaderCell 
{
	private WDbValue value;
	private List childHeaderCells;
	/**
	 * Package-private, unlike the other fields, so other classes in this package can read and set
	 * it directly.
	 */
	boolean total;
	private int depth = 0;
	private boolean leaf = false;
	private Hashtable cfValues = null;
	/**
	 * Starts as an empty list; getPathString returns this same list, so changes made through it
	 * also show in toString.
	 */
	private ArrayList pathStrings = new ArrayList();
	
	public CTHeaderCellImpl(){}

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTHeaderCell#getValue()
	 */
	public WDbValue getValue() {
		return this.value;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(WDbValue value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTHeaderCell#isTotal()
	 */
	public boolean isTotal() {
		return this.total;
	}

	/**
	 * @param total The total to set.
	 */
	public void setTotal(boolean total) {
		this.total = total;
	}

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.CTHeaderCell#getChildHeaderCells()
	 */
	public List getChildHeaderCells() {
		return this.childHeaderCells;
	}

	/**
	 * @param childHeaderCells The childHeaderCells to set.
	 */
	public void setChildHeaderCells(List childHeaderCells) {
		this.childHeaderCells = childHeaderCells;
	}

	/**
	 * Partial, shallow copy: value, total and the named-value table are shared with this cell,
	 * while children, depth, leaf and path strings keep their defaults of null, 0, false and a new
	 * empty list.
	 */
	public Object clone()
	{
		CTHeaderCellImpl result = new CTHeaderCellImpl();
		result.value = value;
		result.total = total;
		result.cfValues = cfValues;
		return result;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int i) {
		depth = i;
	}

	public boolean isLeaf() {
		return leaf;
	}
	
	public void setLeaf(boolean flag) {
		this.leaf = flag;
	}
	
	public void addPathString(String pathString)
	{
		this.pathStrings.add(pathString);
	}
	
	public String toString()
	{
		return this.pathStrings.toString();
	}
	
	public ArrayList getPathString()
	{
		return this.pathStrings;
	}
	
	public void setPathString(ArrayList pathString)
	{
		this.pathStrings = pathString;
	}

	public Hashtable getCfValues() {
		return cfValues;
	}

	public void setCfValues(Hashtable values) {
		cfValues = values;
	}
	
	/**
	 * Returns null when no table is set or the name is missing.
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
		return cfValues;
	}

}
