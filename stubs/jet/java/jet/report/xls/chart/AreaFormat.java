// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
import jet.report.xls.GlobalWorksheet;
public class AreaFormat extends Biff {
  public AreaFormat() {}
  public AreaFormat(Object a0, Object a1, Object a2, Object a3, GlobalWorksheet a4) {}
  public AreaFormat(int a0, int a1, short a2, short a3, short a4, short a5) {}
  public int getIcvBack() { return 0; }
  public int getIcvFore() { return 0; }
}
