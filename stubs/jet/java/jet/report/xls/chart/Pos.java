// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class Pos extends Biff {
  public Pos() {}
  public Pos(short a0, short a1, Object a2, Object a3, Object a4, Object a5) {}
}
