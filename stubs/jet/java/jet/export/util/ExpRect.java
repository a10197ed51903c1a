// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Color;
import jet.export.rtf.api.LineInfo;
/**
 * Setters keep nothing and getters give 0, false or null, so nothing read back matches what was
 * set.
 */
public class ExpRect {
  public void setRect(int a0, int a1, int a2, int a3) {}
  public void setBgColor(Color a0) {}
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
  public boolean isChangeby_topBorder() { return false; }
  public LineInfo getTopBorder() { return null; }
  public boolean isChangeby_bottomBorder() { return false; }
  public LineInfo getBottomBorder() { return null; }
  public boolean isChangeby_leftBorder() { return false; }
  public LineInfo getLeftBorder() { return null; }
  public boolean isChangeby_rightBorder() { return false; }
  public LineInfo getRightBorder() { return null; }
  public Color getBgColor() { return null; }
  public void setRightBorder(int a0, Color a1, int a2) {}
  public void setBottomBorder(int a0, Color a1, int a2) {}
  public Object setBorderStyle(int a0, Color a1, int a2) { return null; }
  public ExpRect(int a0, Object a1, int a2, int a3) {}
  public ExpRect(int a0, int a1, int a2, int a3) {}
  public ExpRect() {}
}
