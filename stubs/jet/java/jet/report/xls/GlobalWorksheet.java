// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class GlobalWorksheet {
  public Object I;
  public boolean O;
  public String[] B() { return null; }
  public boolean D() { return false; }
  public boolean[] F() { return null; }
  public void I() {}
  public int I(Object a0) { return 0; }
  public void addColor(int a0) {}
  public int addString(Object a0, boolean a1) { return 0; }
  public int getColorIndex(Object a0) { return 0; }
  public int getFontIndex(BFont a0) { return 0; }
  public short getFormatIndex(String a0, String a1) { return 0; }
  public int getXfIndex(Xf a0) { return 0; }
  public void insertSST() {}
  public void makePalette() {}
  public void setShareLabel(Object a0) {}
}
