// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
public class ChartShadow {
  public static void drawShadow(Graphics2D a0, BufferedImage a1, int a2, int a3) {}
}
