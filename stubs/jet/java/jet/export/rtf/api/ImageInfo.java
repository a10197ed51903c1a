// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
import java.awt.Image;
import java.io.File;
public class ImageInfo {
  public ImageInfo(Image a0, int a1, int a2) {}
  public byte[] getBytes() { return null; }
  public Object getImageHeight() { return null; }
  public Object getImageWidth() { return null; }
  public void setHyperLink(HyperLinkInfo a0) {}
  public Object getImage() { return null; }
  public int getX() { return 0; }
  public int getY() { return 0; }
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
  public ImageInfo(File a0, int a1, int a2, int a3, int a4) {}
  public void setShowArea(int a0, int a1) {}
  public int[] getShowWH() { return null; }
}
