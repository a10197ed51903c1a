// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class Tick extends Biff {
  public Tick() {}
  public Tick(Object a0, byte a1, byte a2, byte a3, int a4, short a5, short a6, Object a7) {}
}
