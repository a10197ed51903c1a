// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.axis;
import chart.properties.ChartAxisProperties;
public class ChartNumericAxis extends ChartAxis {
  public ChartNumericAxis() { super((ChartAxisProperties) null); }
  public double getMax() { return 0; }
  public double getMin() { return 0; }
  public void setAutoExpand(boolean a0) {}
  public void setIsBubble(boolean a0) {}
  public void setIntegerIncrement(boolean a0) {}
  public ChartNumericAxis(Object a0, Object a1, Object a2) { super((ChartAxisProperties) null); }
  public ChartNumericAxis(Object a0, double a1, double a2) { super((ChartAxisProperties) null); }
}
