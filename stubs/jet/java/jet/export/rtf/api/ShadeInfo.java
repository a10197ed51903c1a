// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class ShadeInfo {
  public void setFilledColor(Color a0) {}
}
