// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
import java.util.Collection;
import java.util.List;
/**
 * The constructor ignores its arguments, the static methods return null, and every getter returns
 * null or zero regardless of index.
 */
public class Chart1DDataSet extends ChartDataSet {
  public static Collection I(int a0, int a1, int a2, double a3, double a4, boolean a5, int[] a6) { return null; }
  public static Collection I(int a0, int a1, int a2, double a3, double a4, boolean a5) { return null; }
  public Chart1DDataSet(ChartDataSetModel a0, Object a1, ChartDataSetInfo a2) {}
  public int getSeriesSize() { return 0; }
  public int getCategorySize() { return 0; }
  public List getFilterLegendSeriesLabels() { return null; }
  public Object getSeries(int a0) { return null; }
  public double getAbsoluteValueSumOfCategory(int a0) { return 0; }
  public double[] getMeanValue() { return null; }
  public Number getOriginValue(int a0, int a1) { return null; }
  public Number getValue(int a0, int a1) { return null; }
  public boolean[][] isNullValue() { return null; }
  public void setValuesName(String[] a0, int a1, int a2) {}
  public double[] calculatePercentMinMaxPercentOfCategory() { return null; }
}
