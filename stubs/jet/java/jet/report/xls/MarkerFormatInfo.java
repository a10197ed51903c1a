// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class MarkerFormatInfo {
  public Object B;
  public int C;
  public Object D;
  public Object I;
  public Object Z;
  public MarkerFormatInfo(int a0, int a1, short a2, short a3, int a4, GlobalWorksheet a5) {}
}
