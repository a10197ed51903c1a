// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ChartPaper2DInfo extends ChartPaperInfo {
  public YAxisInfo getY2Axis() { return null; }
  public void setGridX(LineFormatInfo a0) {}
  public void setGridY(LineFormatInfo a0) {}
  public void setGridY2(LineFormatInfo a0) {}
  public void setPaperArea(ChartAreaInfo a0) {}
  public void setWall(AreaFormatInfo a0) {}
  public void setXAxis(AxisInfo a0) {}
  public void setY2Axis(YAxisInfo a0) {}
  public void setYAxis(YAxisInfo a0) {}
}
