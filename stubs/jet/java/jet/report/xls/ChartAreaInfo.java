// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ChartAreaInfo {
  public ChartAreaInfo(LineFormatInfo a0, AreaFormatInfo a1) {}
  public AreaFormatInfo getAreaFormat() { return null; }
  public Object getBorder() { return null; }
  public LineFormatInfo getBorderFormat() { return null; }
  public void setBorder(short a0) {}
  public void setBorderFormat(LineFormatInfo a0) {}
}
