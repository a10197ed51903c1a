// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class CylinderInfo extends ChartTypeInfo {
  public CylinderInfo(short a0, short a1) {}
  public Object getSpbBars() { return null; }
  public Object getSpbCats() { return null; }
}
