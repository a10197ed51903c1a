// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import java.awt.Color;
import java.io.DataOutput;
public class WriterTool {
  public static void writePrimBool(Short a0, boolean a1, boolean a2, Object a3, DataOutput a4) {}
  public static void writePrimBool(Short a0, boolean a1, boolean a2, String a3, DataOutput a4) {}
  public static void writePrimString(Short a0, boolean a1, String a2, Object a3, DataOutput a4) {}
  public static void writePrimColor(Short a0, boolean a1, Color a2, Object a3, DataOutput a4) {}
  public static void writePrimUnit(Short a0, boolean a1, int a2, Object a3, DataOutput a4, int a5) {}
}
