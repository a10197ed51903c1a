// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls.chart;
import jet.report.xls.Biff;
public class SerFormat extends Biff {
  public SerFormat() {}
  public SerFormat(int a0) {}
  public void setBubble3D(boolean a0) {}
  public void setShadow(boolean a0) {}
  public void setSmoothedLine(boolean a0) {}
}
