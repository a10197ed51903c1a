// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
import chart.axis.ChartAxis;
import chart.axis.ChartNumericAxis;
import chart.properties.ChartCoordinatePaperProperties;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;
/**
 * Each method here does nothing or returns null or 0, so a caller that dereferences getBounds,
 * getProperties or a returned array throws NullPointerException.
 */
public class ChartCoordinatePaper extends ChartObject {
  public ChartCoordinatePaperProperties getProperties() { return null; }
  public void paint(Graphics2D a0) {}
  public Object background;
  public ChartCoordinatePaperProperties properties;
  public void init() {}
  public void locate() {}
  public int selectedSeriesIndex;
  public Rectangle getBounds() { return null; }
  public ChartAxis Z;
  public ChartNumericAxis getAxisY1() { return null; }
  public Shape[][] getItemShapes(int a0) { return null; }
  public void setXDimValue(Vector a0) {}
  public void setZDimValue(Vector a0) {}
  public String[] getXLabels() { return null; }
  public String[] getZLabels() { return null; }
  public Shape[] getAxisXShapes() { return null; }
  public Shape[] getAxisZShapes() { return null; }
  public String[] getHintValue(int a0, int a1) { return null; }
  public String getXDim() { return null; }
  public String getZDim() { return null; }
  public int[] getDrilldown() { return null; }
  public String[] getDrilldownGroup() { return null; }
  public ChartObject getChartObject(int a0, int a1) { return null; }
  public void searchSelectedSeriesIndex(int a0, int a1) {}
  public Vector getChartObjects() { return null; }
  public Rectangle getGraphArea() { return null; }
  public ChartPlatform I;
  public void setBackground(Object a0) {}
  public void paintBorder(Graphics2D a0) {}
  public Rectangle getCoreArea() { return null; }
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
}
