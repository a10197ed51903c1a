// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.axis;
import chart.properties.ChartAxisProperties;
import java.util.List;
import java.util.Vector;
public class ChartCategoryAxis extends ChartAxis {
  public ChartCategoryAxis() { super((ChartAxisProperties) null); }
  public boolean isLineUnit() { return false; }
  public void setIsLineUnit(boolean a0) {}
  public void setDimValue(Vector a0) {}
  public String[] getLabelsForHtml() { return null; }
  public ChartCategoryAxis(Object a0, List a1) { super((ChartAxisProperties) null); }
}
