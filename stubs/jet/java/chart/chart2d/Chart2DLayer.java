// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.chart2d;
import chart.ChartWall;
import chart.axis.ChartAxis;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
public class Chart2DLayer {
  public void paintWall(Graphics2D a0, ChartWall a1) {}
  public void paintGrid(Graphics2D a0) {}
  public void paintAxis(Graphics2D a0) {}
  public void paintThresholdLine(Graphics2D a0) {}
  public Chart2DLayer(Chart2DPaper a0) {}
  public void setAxisX(ChartAxis a0) {}
  public void setAxisY(ChartAxis a0) {}
  public void init() {}
  public void setChartCount(int a0) {}
  public ChartAxis axisX;
  public boolean getAutoOritention(boolean a0) { return false; }
  public void setCombo(boolean a0) {}
  public void transformBench1() {}
  public float Z(int a0) { return 0; }
  public void transformNormal() {}
  public void transformBench2() {}
  public void setDepth(int a0) {}
  public void locate() {}
  public boolean isDepth() { return false; }
  public void resetDepthPos(int a0, int a1) {}
  public void transformBench0() {}
  public void transformRadar() {}
  public String searchAxisXLabel(int a0, int a1) { return null; }
  public boolean IsShowAxisXLabelTips() { return false; }
  public String searchAxisYLabel(int a0, int a1) { return null; }
  public boolean IsShowAxisYLabelTips() { return false; }
  public Line2D[] getGridXPath() { return null; }
  public Line2D[] getGridYPath() { return null; }
  public Object getWallPath() { return null; }
  public boolean searchAxisX(int a0, int a1) { return false; }
  public boolean searchAxisY(int a0, int a1) { return false; }
  public boolean searchGridX(int a0, int a1) { return false; }
  public boolean searchGridY(int a0, int a1) { return false; }
  public boolean searchWall(int a0, int a1) { return false; }
  public Chart2DLayer() {}
  public float I() { return 0; }
  public float Z() { return 0; }
  public void I(float[][] a0, float[][] a1) {}
  public float I;
  public float Z;
  public boolean isShowCategoryAndSeries() { return false; }
  public float getChartCount() { return 0; }
  public ChartAxis axisY;
  public boolean isCombo() { return false; }
  public ChartAxis getAxisY() { return null; }
  public float availableValue(int a0) { return 0; }
  public float availableValue(float a0) { return 0; }
  public ChartAxis getAxisX() { return null; }
  public void setShowCategoryAndSeries(Object a0) {}
  public float I(Rectangle a0, Rectangle a1, Object a2, Object a3) { return 0; }
  public void setDepthDirection(int a0) {}
  public void setUseDepth(boolean a0) {}
  public float I(Object a0) { return 0; }
}
