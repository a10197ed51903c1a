// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import java.awt.Color;
import jet.export.rtf.api.FillInfo;
public class ShapeInfo {
  public ShapeInfo(int a0, int a1, int a2, int a3, Color a4, Object a5, int a6, int a7, int a8) {}
  public int x;
  public int y;
  public int I;
  public int Z;
  public Color F;
  public FillInfo J;
  public int C;
  public int B;
  public int D;
}
