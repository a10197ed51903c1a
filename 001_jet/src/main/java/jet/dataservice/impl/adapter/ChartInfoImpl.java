/*
 * Mutable settings bean behind ChartInfo describing what a chart plots: category and optional
 * series column metadata, value and formula metadata, per-axis encodings and sort flags, and
 * detail and 3D flags. ChartDataModelCreator reads it to decide how records are grouped, typed and
 * ordered.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WMetaData;

public class ChartInfoImpl implements ChartInfo 
{
	private WMetaData category;
	/**
	 * Null means a single-series chart, and the creator then builds one series slot.
	 */
	private WMetaData series;
	private List values;
	/**
	 * Added as patterns to the category or series metadata only when that column is CHAR or
	 * VARCHAR.
	 */
	private String encodingX, encodingZ;
	/**
	 * Read by the creator's sort: 0 keeps input order, 1 ascending, 2 descending, and other values
	 * also leave the order unchanged.
	 */
	private int sortX,sortZ;
	private boolean is3D;
	private boolean detail;
	private List formulaMetas;
	public ChartInfoImpl()
	{}
	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.ChartInfo#getCategory()
	 */
	public WMetaData getCategory() 
	{
		return category;
	}
	/**
	 * @param category The category to set.
	 */
	public void setCategory(WMetaData category) 
	{
		this.category = category;
	}
	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.ChartInfo#getEncodingX()
	 */
	public String getEncodingX()
	{
		return this.encodingX;
	}
	
	public void setEncodingX(String x)
	{
		this.encodingX = x;
	}
	
	public String getEncodingZ()
	{
		return this.encodingZ;
	}
	
	public void setEncodingZ(String z)
	{
		this.encodingZ = z;
	}
	
	public WMetaData getSeries() 
	{
		return series;
	}

	public void setSeries(WMetaData series) 
	{
		this.series = series;
	}

	public int getSortX() {
		return sortX;
	}

	public void setSortX(int i) {
		sortX = i;
	}

	public int getSortZ() {
		return sortZ;
	}

	public void setSortZ(int i) {
		sortZ = i;
	}

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.ChartInfo#getValues()
	 */
	public List getValues() {
		return values;
	}
	/**
	 * @param values The values to set.
	 */
	public void setValues(List values) {
		this.values = values;
	}

	public boolean is3DData() {
		return is3D;
	}

	public void set3DData(boolean b) {
		is3D = b;
	}

	public boolean isDetail()
	{
		return this.detail;
	}
	
	public void setDetail(boolean flag)
	{
		this.detail = flag;
	}
	
	public List getFormulaMetas()
	{
		return this.formulaMetas;
	}
	
	public void setFormulaMetas(List formulas)
	{
		this.formulaMetas = formulas;
	}
	
	
}
