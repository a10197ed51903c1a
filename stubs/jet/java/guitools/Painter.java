// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package guitools;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;
public class Painter {
  public static String adjustString(String a0) { return null; }
  public static Dimension layoutText(Vector a0, String a1, int a2, Font a3) { return null; }
  public static final char WRAPCHAR = 1;
  public static Vector lineBreaker(String a0, int a1, Font a2, boolean a3) { return null; }
  public static String adjustJustifyString(String a0, int a1) { return null; }
}
