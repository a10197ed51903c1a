// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
import java.awt.Color;
/**
 * Every getter here returns null, false or zero, so no container ever reports a background, border
 * or shadow.
 */
public class ContainerInfo {
  public Color getBackground() { return null; }
  public boolean hasTopBorder() { return false; }
  public Object getTopBorderColor() { return null; }
  public int getTopBorderStyle() { return 0; }
  public float getTopBorderWidth() { return 0; }
  public boolean hasBottomBorder() { return false; }
  public Object getBottomBorderColor() { return null; }
  public int getBottomBorderStyle() { return 0; }
  public float getBottomBorderWidth() { return 0; }
  public boolean hasLeftBorder() { return false; }
  public Object getLeftBorderColor() { return null; }
  public int getLeftBorderStyle() { return 0; }
  public float getLeftBorderWidth() { return 0; }
  public boolean hasRightBorder() { return false; }
  public Object getRightBorderColor() { return null; }
  public int getRightBorderStyle() { return 0; }
  public float getRightBorderWidth() { return 0; }
  public boolean hasShadow() { return false; }
  public Object getShadowColor() { return null; }
}
