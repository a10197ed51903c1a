// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
public class ChartGraphicsUtil {
  public static void drawSelectedShape(Graphics2D a0, Line2D a1) {}
  public static void drawSelectedShape(Graphics2D a0, Shape a1) {}
  public static void drawSelectedShape(Graphics2D a0, GeneralPath a1) {}
  public static void drawSelectedShape(Graphics2D a0, Object a1) {}
}
