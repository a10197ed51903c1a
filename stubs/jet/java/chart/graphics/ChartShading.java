// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
public class ChartShading {
  public static ChartFillPattern HighLightPattern(ChartFillPattern a0, int a1) { return null; }
}
