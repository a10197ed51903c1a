// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ChartPaperInfo {
  public LineFormatInfo getGridX() { return null; }
  public LineFormatInfo getGridY() { return null; }
  public ChartAreaInfo getPaperArea() { return null; }
  public AreaFormatInfo getWall() { return null; }
  public AxisInfo getXAxis() { return null; }
  public YAxisInfo getYAxis() { return null; }
}
