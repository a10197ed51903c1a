// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ColumnInfo extends ChartTypeInfo {
  public ColumnInfo(short a0, boolean a1, Info3D a2, short a3) {}
  public Object getSpbBars() { return null; }
  public Object getSpbCats() { return null; }
}
