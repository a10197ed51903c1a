// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;
public class PageLogic {
  public Vector getPagePanels(JetRptReport a0) { return null; }
  public JetRptPagePanel getPage(JetRptObject a0) { return null; }
  public void updatePageStruct(JetRptReport a0, JetRptPagePanel a1, JetRptPagePanel a2) {}
}
