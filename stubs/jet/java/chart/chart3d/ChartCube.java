// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
/**
 * Each method returns null or false and stores nothing it is given, so vertex and tVertex stay
 * null unless assigned directly.
 */
public class ChartCube {
  public Object I;
  public Object setPattern(ChartFillPattern a0) { return null; }
  public Object addVertex(float a0, float a1, float a2) { return null; }
  public Object setNumber(int[] a0) { return null; }
  public Object setThresholdColor(Color[] a0, float a1) { return null; }
  public Object isNullValueBar(boolean a0) { return null; }
  public float[][] tVertex;
  public Object setSelectedStatus(boolean a0) { return null; }
  public Object draw1(Graphics2D a0, int a1, boolean a2, boolean a3, ChartPenStyle a4) { return null; }
  public Object draw2(Graphics2D a0, int a1, boolean a2, boolean a3, ChartPenStyle a4) { return null; }
  public Object transform(ChartMatrix a0) { return null; }
  public Object updateXUnit() { return null; }
  public boolean inBar(int a0, int a1, int a2, int a3) { return false; }
  public Shape toHtml() { return null; }
  public Object setBVPosition(boolean a0, boolean a1, boolean a2) { return null; }
  public float[][] vertex;
}
