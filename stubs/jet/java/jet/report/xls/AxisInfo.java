// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class AxisInfo {
  public boolean B;
  public short C;
  public Object Z;
  public AxisInfo() {}
  public AxisInfo(LineFormatInfo a0, Object a1, byte a2, short a3, boolean a4) {}
  public LineFormatInfo getAxisLine() { return null; }
  public FontInfo getLabelInfo() { return null; }
  public void setAxisLine(LineFormatInfo a0) {}
  public void setLabelInfo(FontInfo a0) {}
  public void setNTick(short a0) {}
  public void setShowLabel(boolean a0) {}
  public void setTickType(byte a0) {}
}
