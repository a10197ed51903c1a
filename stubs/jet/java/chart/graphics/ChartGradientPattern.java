// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
public class ChartGradientPattern extends ChartFillPattern {
  public int getPattern() { return 0; }
  public ChartColorPattern getStartColor() { return null; }
  public ChartColorPattern getEndColor() { return null; }
  public java.awt.geom.Point2D.Float getStartPoint() { return null; }
  public java.awt.geom.Point2D.Float getEndPoint() { return null; }
  public ChartGradientPattern(int a0, boolean a1, ChartColorPattern a2, Point2D a3, ChartColorPattern a4, Point2D a5) {}
  public ChartGradientPattern(int a0) {}
  public void setStartPoint(Point2D a0) {}
  public void setEndPoint(Point2D a0) {}
  public void fill(Graphics2D a0, Shape a1) {}
  public void setStartColor(ChartColorPattern a0) {}
  public void setEndColor(ChartColorPattern a0) {}
}
