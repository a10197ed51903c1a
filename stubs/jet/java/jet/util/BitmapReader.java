// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.io.DataInputStream;
public class BitmapReader {
  public static BitmapReader loadFromBMP(DataInputStream a0) { return null; }
  public java.awt.image.ImageProducer getMemImgSrc() { return null; }
}
