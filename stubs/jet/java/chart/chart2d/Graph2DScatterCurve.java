// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import java.awt.Graphics2D;
public class Graph2DScatterCurve {
  public Object isBench;
  public Object col;
  public Object tpoint1;
  public void drawCurve(Graphics2D a0, float[][] a1) {}
  public void paint(Graphics2D a0, int a1) {}
}
