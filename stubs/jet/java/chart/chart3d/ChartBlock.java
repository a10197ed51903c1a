// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
public class ChartBlock {
  public float[][] vertex;
  public float[][] tVertex;
  public Object addVertex(float a0, float a1, float a2) { return null; }
  public Object addVertex(int a0, int a1, int a2) { return null; }
  public Object addVertex(float a0, float a1, int a2) { return null; }
}
