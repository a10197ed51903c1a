// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart3d;
import java.awt.Graphics2D;
public class Chart3DAxes {
  public void paintGridLines(Graphics2D a0) {}
  public Object paint(Graphics2D a0) { return null; }
  public Chart3DAxes(Chart3DPaper a0) {}
  public void init() {}
  public void locate() {}
  public void transform(ChartMatrix a0) {}
  public boolean searchSelectedGridX(int a0, int a1) { return false; }
  public boolean searchSelectedGridY(int a0, int a1) { return false; }
  public boolean searchSelectedGridZ(int a0, int a1) { return false; }
  public Object getGridXAreaPath() { return null; }
  public Object getGridYAreaPath() { return null; }
  public Object getGridZAreaPath() { return null; }
}
