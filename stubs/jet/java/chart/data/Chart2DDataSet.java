// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
import java.util.Collection;
import java.util.List;
public class Chart2DDataSet extends ChartDataSet {
  public static Collection I(int a0, int a1, int a2, double a3, double a4, double a5, double a6) { return null; }
  public static Collection I(int a0, int a1, double a2, double a3) { return null; }
  public Chart2DDataSet(ChartDataSetModel a0, Object a1, ChartDataSetInfo a2) {}
  public int getSeriesSize() { return 0; }
  public int getCategorySize() { return 0; }
  public List getFilterLegendSeriesLabels() { return null; }
  public Object getSeries(int a0) { return null; }
  public double getXMin() { return 0; }
  public double getXMax() { return 0; }
  public double getYMin() { return 0; }
  public double getYMax() { return 0; }
}
