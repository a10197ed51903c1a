// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
public class Chart2DPieLayer extends Chart2DLayer {
  public Chart2DPieLayer(Chart2DPaper a0) {}
}
