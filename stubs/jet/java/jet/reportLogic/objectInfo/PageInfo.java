// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import jet.report.JetRptSectionPagePanel;
public class PageInfo {
  public int getBottomMargin() { return 0; }
  public int getHeight() { return 0; }
  public int getLeftMargin() { return 0; }
  public String getOrientation() { return null; }
  public String getPageType() { return null; }
  public int getRightMargin() { return 0; }
  public int getTopMargin() { return 0; }
  public int getWidth() { return 0; }
  public void set(JetRptSectionPagePanel a0) {}
}
