// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
import java.awt.Font;
public class ChartEnv {
  public static Font getRealFont(String a0, int a1, int a2) { return null; }
  public static final int WORDWRAPPER_GAP = 1;
  public static final int OLD_PAPER_MARGINE = 2;
  public static final int PLATFORM_PAPER_MARGINE = 3;
  public static final int STATIC_HINT_GAP = 4;
}
