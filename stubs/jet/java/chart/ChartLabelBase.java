// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
import chart.graphics.ChartTextStyle;
import java.awt.Dimension;
import java.awt.Graphics2D;
public class ChartLabelBase {
  public String getLabelText() { return null; }
  public void locate() {}
  public Object paintTextNoRotation(Graphics2D a0, int a1, int a2) { return null; }
  public Object paint(Graphics2D a0, int a1, int a2) { return null; }
  public void setChartTextStyle(ChartTextStyle a0) {}
  public ChartTextStyle getChartTextStyle() { return null; }
  public ChartLabelBase(String a0) {}
  public void setLabelText(String a0) {}
  public Dimension getLabelBaseDimension() { return null; }
  public void paint(Graphics2D a0, float a1, float a2) {}
}
