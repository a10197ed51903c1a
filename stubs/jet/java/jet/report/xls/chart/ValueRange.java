// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class ValueRange extends Biff {
  public ValueRange() {}
  public ValueRange(Object a0, Object a1, Object a2, double a3, Object a4, Object a5) {}
}
