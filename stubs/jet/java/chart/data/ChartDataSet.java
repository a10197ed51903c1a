// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
import java.util.List;
import java.util.Vector;
public class ChartDataSet {
  public void setDataFilter(ChartDataFilter a0) {}
  public void setDataSetIndex(int a0) {}
  public void initDataSeries() {}
  public void calculateMinMax() {}
  public int getCategorySize() { return 0; }
  public int getSeriesSize() { return 0; }
  public ChartDataSetInfo getChartDataSetInfo() { return null; }
  public boolean isIntegerData() { return false; }
  public double getMin() { return 0; }
  public double getMax() { return 0; }
  public int getDataSetIndex() { return 0; }
  public Vector getLegendSeriesLabels() { return null; }
  public String getFormatedHintValue(Number a0) { return null; }
  public ChartDataSetModel getChartDataSetModel() { return null; }
  public List getFilterLegendSeriesLabels() { return null; }
  public ChartDataFilter getDataFilter() { return null; }
}
