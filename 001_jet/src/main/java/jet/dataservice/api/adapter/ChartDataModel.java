/*
 * Serializable read-only view of chart data, with its chart settings available through
 * getChartInfo.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface ChartDataModel extends Serializable{
	List getCategories();
	List getSeries();
	List getCubes();
	ChartInfo getChartInfo();
	List getFormulas();
	List getGroupPaths();
}
