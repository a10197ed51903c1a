// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class YAxisInfo extends AxisInfo {
  public Object A;
  public Object D;
  public Object F;
  public Object J;
  public Object S;
  public void setCrossValue(double a0) {}
  public void setIncrement(double a0) {}
  public void setMaxValue(double a0) {}
  public void setMinValue(double a0) {}
}
