// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.axis;
import chart.data.ChartDataFilter;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartAxisProperties;
import java.awt.geom.Line2D;
import java.util.List;
public class ChartNumericRadarAxis extends ChartAxis {
  public ChartNumericRadarAxis() { super((ChartAxisProperties) null); }
  public Object setCategoryFilter(ChartDataFilter a0) { return null; }
  public Line2D[] getRadarAxisAreaPath() { return null; }
  public ChartNumericRadarAxis(ChartAxisProperties a0, Object a1, Object a2, List a3, ChartTextStyle a4) { super((ChartAxisProperties) null); }
  public void setIsShowRadarColumnName(boolean a0) {}
}
