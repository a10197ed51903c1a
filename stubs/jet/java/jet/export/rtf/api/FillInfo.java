// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Color;
public class FillInfo {
  public void setFillColor(Color a0) {}
  public Color getColor() { return null; }
  public ImageInfo getImage() { return null; }
  public GradientInfo getGradient() { return null; }
  public void setGradient(GradientInfo a0) {}
  public void setImage(ImageInfo a0) {}
}
