// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
public class Chart3DDataSeries {
  public Number getX(int a0) { return null; }
  public Number getY(int a0) { return null; }
  public Number getZ(int a0) { return null; }
}
