// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.data.ChartDataSet;
import java.awt.geom.Line2D;
public class Graph2DGuageBars extends Chart2DObject {
  public Graph2DGuageBars(ChartDataSet a0, Chart2DPaper a1, Chart2DLayer a2) {}
  public Line2D[] getAxisYShape() { return null; }
  public boolean searchAxisY(int a0, int a1) { return false; }
}
