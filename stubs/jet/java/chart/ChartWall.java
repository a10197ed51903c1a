// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
public class ChartWall extends ChartObject {
  public int getStatus() { return 0; }
  public void setType(String a0) {}
  public void setProperties(Object a0) {}
}
