// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.html;
import java.awt.Color;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
public class HtmlUtil {
  public static void copySrc2Dex(BufferedInputStream a0, BufferedOutputStream a1) {}
  public static Object getColorString(Color a0) { return null; }
  public static String HTMLEncode(String a0) { return null; }
  public static String escapeFileName(String a0) { return null; }
  public static Object getHtmlBgColorTags(Color a0) { return null; }
  public static Object getFilename(String a0) { return null; }
  public static String I(String a0, Image a1, int a2) { return null; }
}
