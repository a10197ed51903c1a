// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class SeriesPattern {
  public int C;
  public Object D;
  public int Z;
  public SeriesPattern(LineFormatInfo a0, AreaFormatInfo a1, Object a2, int a3, short a4) {}
  public SeriesPattern(short a0, Object a1, AreaFormatInfo a2, Object a3, short a4, short a5) {}
  public MarkerFormatInfo getMarkerInfo() { return null; }
  public AreaFormatInfo getSeriesArea() { return null; }
  public LineFormatInfo getSeriesBorder() { return null; }
  public void setMarkerInfo(MarkerFormatInfo a0) {}
  public void setSerFormat(short a0) {}
  public void setSeriesBorder(LineFormatInfo a0) {}
}
