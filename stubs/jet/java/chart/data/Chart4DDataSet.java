// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
import java.util.Collection;
public class Chart4DDataSet extends ChartDataSet {
  public static Collection I(int a0, int a1, double a2, double a3) { return null; }
  public Chart4DDataSet(ChartDataSetModel a0, Object a1, ChartDataSetInfo a2) {}
}
