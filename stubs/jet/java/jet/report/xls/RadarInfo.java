// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class RadarInfo extends ChartTypeInfo {
  public RadarInfo(short a0, short a1, boolean a2) {}
  public boolean isFilled() { return false; }
  public void setFilled(boolean a0) {}
  public void setStyle(short a0) {}
}
