// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class PictureFileFormatDetector {
  public static int getPictureFileType(byte[] a0) { return 0; }
}
