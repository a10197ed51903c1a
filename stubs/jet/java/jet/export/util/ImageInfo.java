// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Image;
public class ImageInfo {
  public Image getImage() { return null; }
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
  public int getType() { return 0; }
  public void setWidth(int a0) {}
  public void setHeight(int a0) {}
  public void setType(int a0) {}
  public void setImage(Image a0) {}
  public int getX() { return 0; }
  public int getY() { return 0; }
}
