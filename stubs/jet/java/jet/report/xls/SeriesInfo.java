// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class SeriesInfo {
  public SeriesInfo() {}
  public SeriesInfo(String a0, double[] a1, boolean[] a2, Object a3) {}
  public Object getName() { return null; }
  public int getNum() { return 0; }
  public SeriesPattern[] getSeriesPatterns() { return null; }
  public String getText() { return null; }
  public Object getValueRef() { return null; }
  public double[] getValues() { return null; }
  public void setSeriesPatterns(SeriesPattern[] a0) {}
  public void setText(String a0) {}
}
