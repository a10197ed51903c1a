// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x;
import java.awt.Color;
public class ColorIndex {
  public ColorIndex(short a0, Color a1) {}
  public int B() { return 0; }
  public int C() { return 0; }
  public short I() { return 0; }
  public int Z() { return 0; }
  public void setIndex(short a0) {}
}
