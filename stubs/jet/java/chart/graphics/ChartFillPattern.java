// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
public class ChartFillPattern {
  public Paint getPaint(Graphics2D a0, Rectangle2D a1) { return null; }
  public void highLightFill(Graphics2D a0, Area a1, int a2) {}
  public void setAlpha(float a0) {}
  public void fill(Graphics2D a0, Shape a1) {}
  public Object clone() { return null; }
}
