// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Xf {
  public void setAlignment(int a0) {}
  public void setAtrAlc(boolean a0) {}
  public void setAtrFnt(boolean a0) {}
  public void setBorderBottom(short a0) {}
  public void setBorderLeft(short a0) {}
  public void setBorderRight(short a0) {}
  public void setBorderTop(short a0) {}
  public void setFls(int a0) {}
  public void setFontIndex(short a0) {}
  public void setFormatIndex(short a0) {}
  public void setIcvBack(int a0) {}
  public void setIcvBottom(int a0) {}
  public void setIcvFore(int a0) {}
  public void setIcvLeft(int a0) {}
  public void setIcvRight(int a0) {}
  public void setIcvTop(int a0) {}
  public void setVAlignment(int a0) {}
  public void setWrap(boolean a0) {}
}
