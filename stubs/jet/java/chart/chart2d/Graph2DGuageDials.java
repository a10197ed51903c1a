// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.ChartCoordinatePaper;
import chart.ChartLabelBase;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartGraphProperties;
import java.awt.Shape;
/**
 * Each method returns null, zero or false. The paper, dataset, layer, objectProperties and
 * seriesPattern fields redeclare inherited names, so code holding a Chart2DObject reference reads
 * the parent's fields instead.
 */
public class Graph2DGuageDials extends Chart2DObject {
  public Graph2DGuageDials(ChartDataSet a0, Chart2DPaper a1, Chart2DLayer a2) {}
  public ChartGraphProperties objectProperties;
  public ChartCoordinatePaper paper;
  public ChartLabelBase getCategoryLabel(int a0) { return null; }
  public float getCategoryLabelsX(int a0) { return 0; }
  public float getCategoryLabelsY(int a0) { return 0; }
  public ChartFillPattern[] seriesPattern;
  public int Z;
  public Chart2DLayer layer;
  public Object dataset;
  public float[][] I;
  public Shape getShapeByItem(int a0, int a1) { return null; }
  public Shape getArrowLine(int a0, int a1) { return null; }
  public float[] getArrowPoint(int a0, int a1) { return null; }
  public int getValueAngle(int a0, int a1) { return 0; }
  public float getCenterX(int a0) { return 0; }
  public float getCenterY(int a0) { return 0; }
  public int C;
  public Shape getCurvePath(int a0) { return null; }
  public Shape getAxisPaths(int a0) { return null; }
  public ChartLabelBase[] getLabels() { return null; }
  public float[][] getAxisLabelsPos(int a0) { return null; }
  public Shape[] getTickPath(int a0) { return null; }
  public Shape[] getGridPath(int a0) { return null; }
  public Shape getNormalArea(int a0) { return null; }
  public Shape getAlertArea(int a0) { return null; }
  public Shape getErrorArea(int a0) { return null; }
  public Shape[][] getAxisPaths() { return null; }
  public Shape[][] getGridPath() { return null; }
  public boolean searchGrid(int a0, int a1) { return false; }
  public boolean searchAxis(int a0, int a1) { return false; }
}
