// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.data.ChartDataSet;
import java.awt.Shape;
public class Graph2DGuageBalls extends Chart2DObject {
  public Graph2DGuageBalls(ChartDataSet a0, Chart2DPaper a1, Chart2DLayer a2) {}
  public Shape[] getVerticalGrid() { return null; }
  public Shape[] getHorizonalGrid() { return null; }
  public boolean searchHorizonalGrid(int a0, int a1) { return false; }
  public boolean searchVerticalGrid(int a0, int a1) { return false; }
}
