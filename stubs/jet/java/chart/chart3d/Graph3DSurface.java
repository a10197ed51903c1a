// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
import chart.data.ChartDataSet;
public class Graph3DSurface extends Chart3DObject {
  public Graph3DSurface(ChartDataSet a0, Chart3DPaper a1) {}
}
