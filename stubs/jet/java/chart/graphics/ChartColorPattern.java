// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
public class ChartColorPattern extends ChartFillPattern {
  public Color getColor() { return null; }
  public ChartColorPattern(Color a0) {}
  public void fill(Graphics2D a0, Shape a1) {}
  public void fill(Graphics2D a0, GeneralPath a1) {}
  public ChartColorPattern(String a0) {}
  public void setAlpha(float a0) {}
  public static Object transparent(Color a0, float a1) { return null; }
  public ChartColorPattern() {}
  public void setColor(Color a0) {}
  public ChartColorPattern(Object a0) {}
}
