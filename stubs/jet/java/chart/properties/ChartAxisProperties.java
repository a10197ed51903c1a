// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.properties;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
/**
 * Answers every axis query with a fixed null, false or zero and keeps no state, so callers never
 * get a pen, a text style or a nonzero tick, gap or label value from it.
 */
public class ChartAxisProperties {
  public ChartTextStyle getLabelTextStyle() { return null; }
  public boolean isShowTickMarkLabels() { return false; }
  public int getLabelEveryNTickMarks() { return 0; }
  public int getLabelPosition() { return 0; }
  public int getTickMarkType() { return 0; }
  public ChartPenStyle getTickMarkPen() { return null; }
  public float getTickMarkLength() { return 0; }
  public int getMinorTickMarkType() { return 0; }
  public float getMinorTickMarkLength() { return 0; }
  public ChartPenStyle getAxisPen() { return null; }
  public boolean isBestEffort() { return false; }
  public int getNumOfLabels() { return 0; }
  public float getLabelAxisGap() { return 0; }
  public boolean IsLabelFontAutomaticOrientation() { return false; }
  public boolean IsShowLabelTips() { return false; }
  public ChartPenStyle getGridPen() { return null; }
  public boolean getIsShowPercent() { return false; }
  public int getPlacement() { return 0; }
  public boolean isShowGrid() { return false; }
}
