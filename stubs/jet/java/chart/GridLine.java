// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
import chart.axis.ChartAxis;
public class GridLine extends ChartObject {
  public int getStatus() { return 0; }
  public ChartAxis getAxis() { return null; }
  public void setType(String a0) {}
  public void setAxis(ChartAxis a0) {}
}
