// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
public class Chart2DRadarLayer extends Chart2DLayer {
  public Chart2DRadarLayer(Chart2DPaper a0) {}
  public float getRadarAxisLength(int a0) { return 0; }
}
