// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ChartLabelInfo {
  public Object B;
  public Object I;
  public Object Z;
  public Object x;
  public Object y;
  public FontInfo getFontInfo() { return null; }
  public ChartAreaInfo getLabelAreaInfo() { return null; }
  public void setFontInfo(FontInfo a0) {}
  public void setHeight(int a0) {}
  public void setLabelAreaInfo(ChartAreaInfo a0) {}
  public void setText(String a0) {}
  public void setWidth(int a0) {}
  public void setX(int a0) {}
  public void setY(int a0) {}
}
