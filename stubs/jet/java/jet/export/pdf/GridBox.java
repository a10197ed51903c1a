// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.awt.Color;
public class GridBox {
  public GridBox(float a0, float a1, float a2, float a3, Color a4) {}
  public Object D;
  public float I;
  public float Z;
  public float C;
  public float B;
}
