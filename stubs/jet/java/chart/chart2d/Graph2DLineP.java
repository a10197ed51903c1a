// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.data.ChartDataSet;
public class Graph2DLineP extends Graph2DLine {
  public Graph2DLineP(ChartDataSet a0, Chart2DPaper a1, Chart2DLayer a2, int a3) { super((ChartDataSet) null, (Chart2DPaper) null, (Chart2DLayer) null, 0); }
}
