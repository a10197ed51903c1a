// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class SiIndex extends Biff {
  public SiIndex() {}
  public SiIndex(short a0) {}
}
