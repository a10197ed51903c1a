// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
public class ChartPenStyle {
  public float getPenWidth() { return 0; }
  public void setPenWidth(float a0) {}
  public ChartColorPattern getPenColor() { return null; }
  public void setPenColor(ChartColorPattern a0) {}
  public Stroke createStroke() { return null; }
  public ChartPenStyle(String a0) {}
  public void setPenWidth(int a0) {}
  public int getDashPattern() { return 0; }
  public void setDashPattern(int a0) {}
  public ChartPenStyle() {}
  public ChartPenStyle(int a0, ChartColorPattern a1) {}
  public void draw(Graphics2D a0, Shape a1) {}
  public Object clone() { return null; }
}
