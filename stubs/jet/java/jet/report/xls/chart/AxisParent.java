// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class AxisParent extends Biff {
  public AxisParent() {}
  public AxisParent(short a0, int a1, int a2, int a3, int a4) {}
}
