// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.axis;
import java.awt.Graphics2D;
public class ChartAxisArrowStyle {
  public ChartAxisArrowStyle(int a0) {}
  public void draw(Graphics2D a0, int a1, int a2) {}
  public void draw(Graphics2D a0, int a1, int a2, double a3) {}
}
