// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class LegendInfo {
  public Object B;
  public int C;
  public Object I;
  public Object Z;
  public Object x;
  public Object y;
  public LegendInfo(int a0, int a1, int a2, int a3, byte a4, short a5) {}
  public FontInfo getFontInfo() { return null; }
  public ChartAreaInfo getLegendArea() { return null; }
  public void setAutoPosX(boolean a0) {}
  public void setAutoPosY(boolean a0) {}
  public void setAutoPosition(boolean a0) {}
  public void setFontInfo(FontInfo a0) {}
  public void setLegendArea(ChartAreaInfo a0) {}
  public void setType(byte a0) {}
  public void setVert(boolean a0) {}
}
