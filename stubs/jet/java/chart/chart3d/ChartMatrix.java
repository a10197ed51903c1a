// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
public class ChartMatrix {
  public void unit() {}
  public void setVisualEffect(float a0, float a1, float a2) {}
  public void shift(float a0, float a1, float a2) {}
  public void mul(ChartMatrix a0) {}
  public void scale(float a0, float a1, float a2) {}
  public Object mirror() { return null; }
  public Object benchmarkmirror() { return null; }
  public void reset(Object a0) {}
}
