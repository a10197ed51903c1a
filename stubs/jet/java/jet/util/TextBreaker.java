// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.awt.Font;
import java.awt.Toolkit;
public class TextBreaker {
  public static float charsHeight(String a0, Font a1, boolean a2) { return 0; }
  public static Toolkit getDefaultToolkit() { return null; }
  public static int charsWidth(String a0, Font a1, boolean a2) { return 0; }
  public static String clipString(String a0, Font a1, int a2, int a3, boolean a4) { return null; }
}
