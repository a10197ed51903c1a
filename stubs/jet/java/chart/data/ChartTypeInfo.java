// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
public class ChartTypeInfo {
  public static final int[][] BUILTINTYPES = null;
  public static int getEffect(int a0) { return 0; }
  public static int getPrimType(int a0) { return 0; }
  public static int getSubType(int a0) { return 0; }
  public static int getSeriesType(int a0) { return 0; }
}
