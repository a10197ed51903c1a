// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class BFont {
  public Object I;
  public BFont() {}
  public BFont(Object a0, Object a1, short a2, Object a3, Object a4, Object a5, byte a6, short a7, Object a8) {}
  public void I(boolean a0) {}
  public void setBoldStyle(boolean a0) {}
  public void setColor(short a0) {}
  public void setFontHeight(short a0) {}
  public void setFontName(String a0) {}
  public void setItalic(boolean a0) {}
  public void setShadow(boolean a0) {}
  public void setStrickout(boolean a0) {}
  public void setUnderline(byte a0) {}
}
