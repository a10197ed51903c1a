// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ChartPaper3DInfo extends ChartPaperInfo {
  public AreaFormatInfo getFloor() { return null; }
  public LineFormatInfo getGridZ() { return null; }
  public AxisInfo getZAxis() { return null; }
  public void setFloor(AreaFormatInfo a0) {}
  public void setGridX(LineFormatInfo a0) {}
  public void setGridY(LineFormatInfo a0) {}
  public void setGridZ(LineFormatInfo a0) {}
  public void setPaperArea(ChartAreaInfo a0) {}
  public void setWall(AreaFormatInfo a0) {}
  public void setXAxis(AxisInfo a0) {}
  public void setYAxis(YAxisInfo a0) {}
  public void setZAxis(AxisInfo a0) {}
}
