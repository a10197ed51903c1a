// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Image;
public class ImageEncoder {
  public byte[] renderImageToPNG(Image a0) { return null; }
}
