// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class BorderInfo {
  public void setColor(Color a0) {}
  public void setLineStyle(Object a0) {}
  public void setLineWidth(Object a0) {}
}
