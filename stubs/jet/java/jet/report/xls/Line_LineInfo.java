// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Line_LineInfo extends ChartTypeInfo {
  public ChartLabelInfo B;
  public ChartLabelInfo C;
  public Line_LineInfo(short a0, short a1) {}
  public Object getLineStyle() { return null; }
  public Object getMarkStyle2() { return null; }
  public void setLineStyle(short a0) {}
}
