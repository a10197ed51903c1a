// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class PieInfo extends ChartTypeInfo {
  public PieInfo(short a0, boolean a1, Info3D a2, short a3, short a4) {}
  public Object getAnStart() { return null; }
  public Object getExplodedPercent() { return null; }
  public Object getPcDonut() { return null; }
  public void setIs3D(boolean a0) {}
  public void setPcDonut(short a0) {}
}
