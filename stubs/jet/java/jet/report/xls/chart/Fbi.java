// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class Fbi extends Biff {
  public Fbi() {}
  public Fbi(short a0, short a1, Object a2, short a3, short a4) {}
}
