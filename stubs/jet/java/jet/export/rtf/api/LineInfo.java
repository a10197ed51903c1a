// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class LineInfo {
  public void setLineWidth(int a0) {}
  public void setColor(Color a0) {}
  public boolean isNoLine() { return false; }
  public Color getLineColor() { return null; }
  public Object getLineStyle() { return null; }
  public int getLineWidth() { return 0; }
}
