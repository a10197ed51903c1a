// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.ChartObject;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartGraphProperties;
import java.awt.Graphics2D;
import java.awt.Shape;
/**
 * Every method has an empty body or returns null or zero, and both constructors ignore their
 * arguments, so each field stays at its default.
 */
public class Chart2DObject extends ChartObject {
  public Chart2DObject(ChartDataSet a0, Chart2DPaper a1, Chart2DLayer a2) {}
  public void paint(Graphics2D a0) {}
  public Shape getShapeBySeries(int a0) { return null; }
  public void init() {}
  public void locate() {}
  public void setValueLabelPosition(int a0) {}
  public String[] search(int a0, int a1) { return null; }
  public int[] drilldown;
  public int searchSeries(int a0, int a1) { return 0; }
   Shape[][] getItemShapes() { return null; }
  public int getStatus() { return 0; }
  public Shape[][] I() { return null; }
  public ChartDataSet getChartDataSet() { return null; }
  public ChartDataSet dataset;
  public Chart2DLayer layer;
  public ChartGraphProperties objectProperties;
  public Chart2DPaper paper;
  public int valueLabelPosition;
  public ChartFillPattern[] seriesPattern;
   float[][] getStaticHintLocation() { return null; }
  public Shape getShapeByItem(int a0, int a1) { return null; }
  public void setChartFillPatters(Object a0) {}
  public Chart2DObject() {}
}
