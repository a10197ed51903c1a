// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.awt.Color;
public class GeoBdrInfo {
  public GeoBdrInfo(float a0, float a1, float a2, float a3, int a4, Color a5, float a6, int a7, int a8, int a9, int a10) {}
  public int I;
  public float F;
  public float J;
  public float S;
  public float A;
  public float E;
  public int Z;
  public Color G;
  public int C;
  public int B;
  public int D;
}
