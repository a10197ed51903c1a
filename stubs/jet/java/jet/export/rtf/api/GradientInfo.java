// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class GradientInfo {
  public GradientInfo(Color a0, Color a1, int a2) {}
  public Color getEndColor() { return null; }
  public Color getStartColor() { return null; }
  public int getTransparency() { return 0; }
}
