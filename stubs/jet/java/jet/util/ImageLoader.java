// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.awt.Image;
public class ImageLoader {
  public static int getImageType(Image a0) { return 0; }
}
