// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
public class ChartCompass {
  public ChartCompass(float a0, float a1, float a2, int a3) {}
  public void transform(ChartMatrix a0) {}
  public float adjustDistance(float a0, float a1, float a2, float a3) { return 0; }
  public int shownFace(float[][] a0, int a1) { return 0; }
}
