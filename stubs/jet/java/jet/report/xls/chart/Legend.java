// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class Legend extends Biff {
  public Legend() {}
  public Legend(Object a0, Object a1, Object a2, Object a3, int a4, Object a5) {}
}
