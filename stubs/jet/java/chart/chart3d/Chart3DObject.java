// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
import chart.ChartObject;
import chart.data.ChartDataSet;
import chart.properties.ChartCoordinatePaperProperties;
import java.awt.Graphics2D;
import java.awt.Shape;
public class Chart3DObject extends ChartObject {
  public Chart3DObject(ChartDataSet a0, Chart3DPaper a1) {}
  public void init() {}
  public ChartDataSet dataset;
  public ChartCoordinatePaperProperties properties;
  public void paint(Graphics2D a0) {}
  public int status;
  public void locate() {}
   void transform(ChartMatrix a0) {}
  public String[] search(int a0, int a1) { return null; }
  public Shape getShapeBySeries(int a0) { return null; }
  public Shape getShapeByItem(int a0, int a1) { return null; }
  public Shape[][] getItemShapes(int a0) { return null; }
  public int searchSeries(int a0, int a1) { return 0; }
  public int[] drilldown;
  public int selectedSeriesIndex;
  public Chart3DObject() {}
}
