// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import org.w3c.dom.css.CSSStyleSheet;
public class StyleInfo {
  public StyleInfo(String a0, boolean a1) {}
  public String getStyleName() { return null; }
  public CSSStyleSheet getStyleSheet() { return null; }
  public boolean isInheritStyle() { return false; }
  public boolean isReplaceCurrentStyle() { return false; }
  public boolean isURL() { return false; }
  public void setInheritStyle(boolean a0) {}
  public void setReplaceCurrentStyle(boolean a0) {}
}
