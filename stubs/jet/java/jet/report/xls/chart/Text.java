// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class Text extends Biff {
  public Text() {}
  public Text(Object a0, Object a1, short a2, int a3, Object a4, Object a5, Object a6, Object a7, short a8, short a9, short a10, Object a11) {}
}
