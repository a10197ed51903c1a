// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
public class ExportLine {
  public ExportLineStyle D;
  public float I;
  public float Z;
  public float C;
  public float B;
  public void setExpLineStyle(ExportLineStyle a0) {}
  public ExportLine(float a0, float a1, float a2, float a3) {}
  public ExportLine(int a0, float a1, float a2, float a3) {}
}
