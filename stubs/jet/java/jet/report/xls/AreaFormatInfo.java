// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class AreaFormatInfo {
  public Object B;
  public Object C;
  public int D;
  public Object I;
  public Object Z;
  public AreaFormatInfo() {}
  public AreaFormatInfo(int a0, int a1, short a2, short a3, GlobalWorksheet a4) {}
  public int getForeColor() { return 0; }
  public GradientInfo getGradientInfo() { return null; }
  public PatternInfo getPatternInfo() { return null; }
  public TextureInfo getTextureInfo() { return null; }
  public void setForeColor(int a0, GlobalWorksheet a1) {}
  public void setGradientInfo(GradientInfo a0) {}
  public void setPattern(short a0) {}
  public void setPatternInfo(PatternInfo a0) {}
}
