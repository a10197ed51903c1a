// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
public class ExportText {
  public ExportText(String a0, float a1, float a2, ExportTextStyle a3) {}
  public String I;
  public ExportTextStyle Z;
  public float x;
  public float y;
}
