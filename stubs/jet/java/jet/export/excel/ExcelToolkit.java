// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import java.awt.Image;
import jet.datastream.JRVisiableResult;
public class ExcelToolkit {
  public static long createKey(int a0, int a1) { return 0; }
  public static byte[] encodeImg(Image a0) { return null; }
  public static int genImageKey(Image a0) { return 0; }
  public static int getFactor1FromKey(Object a0) { return 0; }
  public static int getFactor2FromKey(Object a0) { return 0; }
  public static String getFontBoldPropertyNamebyObject(JRVisiableResult a0) { return null; }
  public static String getFontFacePropertyNamebyObject(JRVisiableResult a0) { return null; }
  public static String getFontItalicPropertyNamebyObject(JRVisiableResult a0) { return null; }
  public static String getFontSizePropertyNamebyObject(JRVisiableResult a0) { return null; }
  public static String trimSpace(String a0) { return null; }
}
