// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class LineFormatInfo {
  public Object B;
  public Object C;
  public Object I;
  public Object Z;
  public LineFormatInfo() {}
  public LineFormatInfo(int a0, short a1, short a2, short a3, GlobalWorksheet a4) {}
  public int getLineColor() { return 0; }
  public void setIsRound(boolean a0) {}
  public void setLineColor(int a0, GlobalWorksheet a1) {}
  public void setPattern(short a0) {}
  public void setWeight(short a0) {}
}
