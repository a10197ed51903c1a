// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.cs;
import java.util.Vector;
public class CSUtil {
  public static boolean getBoolean(String a0, boolean a1) { return false; }
  public static Vector parseURLEncodedStringToVector(String a0) { return null; }
  public static int parseInt(String a0, int a1) { return 0; }
  public static int parseInt(String a0) { return 0; }
  public static Vector parseStringToVector(String a0) { return null; }
  public static String checkExt(String a0, String a1) { return null; }
  public static final String[] CHART_FORMAT_TYPE = null;
}
