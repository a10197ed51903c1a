// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
public class Chart3DStrip {
  public Object transform(ChartMatrix a0) { return null; }
  public Chart3DStrip(ChartFillPattern a0, boolean a1, ChartPenStyle a2) {}
  public Object setAreaSurfaceVertex(float a0, float a1, float a2, float a3, float a4, float a5, float a6) { return null; }
  public Object setThresholdColor(Color a0, float a1) { return null; }
  public Object setLineVertex1(float a0, float a1, float a2, int a3, float a4, float a5) { return null; }
  public Object drawArea(Graphics2D a0, int a1) { return null; }
  public Object drawAreaSurface(Graphics2D a0, boolean a1) { return null; }
  public Shape toHtml() { return null; }
  public float[][] tVertex;
  public Area areaSurface() { return null; }
  public Object drawSelectedOutLine(Graphics2D a0) { return null; }
}
