// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.util;
import chart.data.ChartDataFilter;
public class ChartRenderTools {
  public static ChartDataFilter constructPercentFilter(ChartDataFilter a0, boolean a1) { return null; }
}
