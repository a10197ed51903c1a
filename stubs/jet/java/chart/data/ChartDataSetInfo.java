// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
public class ChartDataSetInfo {
  public Object setAxisInfo(int a0) { return null; }
  public int getChartType() { return 0; }
  public int C;
  public int I;
  public int Z;
  public int getAxisInfo() { return 0; }
  public ChartDataSetInfo(int a0) {}
  public ChartDataSetInfo() {}
}
