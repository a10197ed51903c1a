/*
 * Plain result holder for chart data, filled by ChartDataModelCreator with sorted categories and
 * series, the value cubes, formula values, the ChartInfo used and optional group paths.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.DataFragment;

public class ChartDataModelImpl implements DataFragment, ChartDataModel 
{
	private List categories;
	private List series;
	/**
	 * Nested as [value column][series][category] lists of WDbValue when built by the creator.
	 */
	private List cubes;
	private List formulas;
	private ChartInfo chartInfo;
	/**
	 * Set through setGroupPath and read through getGroupPaths; stays null for single-record and
	 * detail models.
	 */
	private List groupPaths;
	public ChartDataModelImpl()
	{
		
	}

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public List getSeries() {
		return series;
	}

	public void setSeries(List series) {
		this.series = series;
	}

	public List getCubes() {
		return cubes;
	}

	public void setCubes(List cubes) {
		this.cubes = cubes;
	}

	public List getFormulas() {
		return this.formulas;
	}

	public void setFormulas(List formulas) {
		this.formulas = formulas;
	}
	
	public ChartInfo getChartInfo()
	{
		return this.chartInfo;
	}
	
	public void setChartInfo(ChartInfo chartInfo)
	{
		this.chartInfo = chartInfo;
	}
	
	public List getGroupPaths()
	{
		return this.groupPaths;
	}
	
	public void setGroupPath(List groupPaths)
	{
		this.groupPaths = groupPaths;
	}

}
