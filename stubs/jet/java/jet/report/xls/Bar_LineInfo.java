// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Bar_LineInfo extends ChartTypeInfo {
  public ChartLabelInfo I;
  public ChartLabelInfo Z;
  public Bar_LineInfo(short a0, short a1) {}
  public Bar_LineInfo(short a0, short a1, boolean a2) {}
  public void convert() {}
  public int getFirstAxisSeriesNumber() { return 0; }
  public Object getLineStyle() { return null; }
  public Object getMarkStyle() { return null; }
  public Object getSpbBars() { return null; }
  public Object getSpbCats() { return null; }
  public boolean needConvert() { return false; }
  public void setBarSeriesSize(int a0) {}
  public void setLineStyle(short a0) {}
}
