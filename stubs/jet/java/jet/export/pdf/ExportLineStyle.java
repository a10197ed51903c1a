// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.awt.Color;
public class ExportLineStyle {
  public ExportLineStyle(int a0, int a1, Color a2) {}
  public ExportLineStyle(float a0, int a1, Color a2) {}
  public Color C;
  public float I;
  public int Z;
  public ExportLineStyle(float a0, int a1, Object a2) {}
}
