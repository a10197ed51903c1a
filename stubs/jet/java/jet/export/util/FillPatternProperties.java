// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Color;
import java.awt.Image;
public class FillPatternProperties {
  public int getFillPatternType() { return 0; }
  public static final int FILL_COLOR = 0;
  public Color getBackgroundColor() { return null; }
  public static final int FILL_IMAGE = 1;
  public int getImageHeight() { return 0; }
  public int getImageWidth() { return 0; }
  public Image getImage() { return null; }
  public Color getGradientStartColor() { return null; }
  public Color getGradientEndColor() { return null; }
  public int getTransparency() { return 0; }
}
