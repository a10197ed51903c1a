// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ScatterInfo extends ChartTypeInfo {
  public ScatterInfo(short a0, boolean a1, Object a2, short a3) {}
  public Object getBubbleRatio() { return null; }
  public Object getBubbleSize() { return null; }
  public boolean hasLine() { return false; }
  public boolean isSmoothLine() { return false; }
  public void setBubbleSize(short a0) {}
  public void setHasLine(boolean a0) {}
  public void setSmoothLine(boolean a0) {}
}
