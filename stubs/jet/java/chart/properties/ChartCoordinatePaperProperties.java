// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.properties;
import chart.graphics.ChartTextStyle;
/**
 * Returns a fixed null, false or zero for every paper setting, including margins, scales, angles
 * and value label positions, so callers that follow getAxisXProperties, getAxisY2Properties or
 * getGraphProperties receive null instead of a nested properties object.
 */
public class ChartCoordinatePaperProperties {
  public ChartTextStyle getHintTextStyle() { return null; }
  public ChartGraphProperties getGraphProperties() { return null; }
  public Object getBackground() { return null; }
  public boolean isReversePaintingOrder() { return false; }
  public ChartNumericAxisProperties getAxisY2Properties() { return null; }
  public ChartAxisProperties getAxisYProperties() { return null; }
  public ChartAxisProperties getAxisXProperties() { return null; }
  public boolean isShowAxisX() { return false; }
  public boolean isShowAxisY() { return false; }
  public boolean isShowAxisY2() { return false; }
  public Object getWallProperties() { return null; }
  public int getTopMargin() { return 0; }
  public int getLeftMargin() { return 0; }
  public int getRightMargin() { return 0; }
  public int getBottomMargin() { return 0; }
  public int getGraphPosition() { return 0; }
  public boolean isShadowContents() { return false; }
  public int[] getValueLabelPositionList() { return null; }
  public boolean isShowCategoryAndSeries() { return false; }
  public float getScaleX() { return 0; }
  public float getScaleY() { return 0; }
  public float getAngleX() { return 0; }
  public float getAngleY() { return 0; }
  public Object getAxisZProperties() { return null; }
  public boolean isShowAxisZ() { return false; }
  public Object getRotationMatrix() { return null; }
  public float getScaleZ() { return 0; }
  public int getPerspective() { return 0; }
}
