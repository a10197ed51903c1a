// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.awt.Color;
public class GeoBdrInfo {
  public GeoBdrInfo(float a0, float a1, float a2, float a3, int a4, Color a5, float a6, int a7, int a8, int a9, int a10) {}
  public Object I;
  public Object F;
  public Object J;
  public Object S;
  public Object A;
  public Object E;
  public Object Z;
  public Object G;
  public Object C;
  public Object B;
  public Object D;
}
