// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class Axcext extends Biff {
  public Axcext() {}
  public Axcext(short a0, short a1, short a2, short a3, short a4, short a5, short a6, short a7, short a8) {}
}
