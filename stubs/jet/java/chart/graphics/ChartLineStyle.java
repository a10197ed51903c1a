// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
public class ChartLineStyle {
  public ChartPenStyle getPenStyle() { return null; }
  public int getCureType() { return 0; }
  public void setCureType(int a0) {}
  public void setPenStyle(int a0) {}
}
