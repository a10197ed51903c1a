// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartFillPattern;
public class ChartPlatform {
  public ChartDataSetModel getDataSetModel() { return null; }
  public ChartFillPattern[] getFillPatternByArarry(int a0) { return null; }
  public ChartDefinition getChartDefinition() { return null; }
  public ChartLegend getChartLegend() { return null; }
}
