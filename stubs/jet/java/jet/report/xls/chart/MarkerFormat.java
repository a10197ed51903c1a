// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;
public class MarkerFormat extends Biff {
  public MarkerFormat() {}
  public MarkerFormat(Object a0, Object a1, Object a2, Object a3, int a4, GlobalWorksheet a5) {}
  public MarkerFormat(int a0, int a1, Object a2, short a3, short a4, short a5, int a6) {}
}
