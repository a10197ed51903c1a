// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class FontInfo {
  public Object A;
  public Object B;
  public Object C;
  public Object D;
  public Object F;
  public Object I;
  public Object J;
  public Object S;
  public Object Z;
  public int getColor() { return 0; }
  public void setBoldStyle(boolean a0) {}
  public void setColor(int a0, GlobalWorksheet a1) {}
  public void setEffect(short a0) {}
  public void setFontHeight(short a0) {}
  public void setFontName(String a0) {}
  public void setHAlignment(byte a0) {}
  public void setItalic(boolean a0) {}
  public void setOutline(boolean a0) {}
  public void setRotation(short a0) {}
  public void setShadow(boolean a0) {}
  public void setStrickout(boolean a0) {}
  public void setUnderline(byte a0) {}
  public void setVAlignment(byte a0) {}
}
