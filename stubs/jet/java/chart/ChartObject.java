// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
public class ChartObject {
  public int getStatus() { return 0; }
  public void setType(String a0) {}
}
