// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart;
public class ChartRenderInfo {
  public void createPrimaryLayer() {}
  public ChartRenderInfo.ChartLayerRenderInfo primLayer;
  public boolean is3DEffect;
  public void createSecondLayer() {}
  public ChartRenderInfo.ChartLayerRenderInfo secLayer;
  public boolean xAxisLineUnit;
  public double xMin;
  public double xMax;
  public static class ChartLayerRenderInfo {
    public Object I(int a0) { return null; }
    public void I(boolean a0) {}
    public double yMin;
    public double yMax;
    public boolean allIsIntegerData;
    public boolean depthEnable;
    public boolean allLineArea;
    public boolean hasBubble;
    public boolean hasPercent;
    public int getCoordinateType() { return 0; }
    public boolean isHasWall() { return false; }
  }
}
