// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.awt.Color;
public class MiscTools {
  public static Color _mapStringToColor(String a0) { return null; }
  public static Color mapStringToColor(String a0) { return null; }
}
