// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.data.ChartDataSet;
public class Graph2DScatterS extends Chart2DObject {
  public Graph2DScatterS(ChartDataSet a0, Chart2DPaper a1, Chart2DLayer a2) {}
}
