// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Bar_AreaInfo extends ChartTypeInfo {
  public ChartLabelInfo I;
  public ChartLabelInfo Z;
  public Bar_AreaInfo(short a0, short a1) {}
  public int getBarStyle() { return 0; }
}
