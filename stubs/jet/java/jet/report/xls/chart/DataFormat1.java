// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class DataFormat1 extends Biff {
  public DataFormat1() {}
  public DataFormat1(Object a0, short a1, short a2, short a3) {}
}
