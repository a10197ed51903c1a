// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import jet.datastream.DSPicture;
import jet.datastream.render.Render;
public class ImageEngine {
  public ImageInfo getImage(boolean a0, boolean a1, DSPicture a2) { return null; }
  public ImageInfo getImage(boolean a0, boolean a1, Render a2) { return null; }
  public void setResolusion(Object a0) {}
}
