// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import java.util.Vector;
import jet.report.JetRptGroupPanel;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
public class RemoveObjectService {
  public Vector removeGroupPanel(ActionManagerForService a0, JetRptReport a1, JetRptGroupPanel a2, boolean a3, int a4, IReportViewCenter a5) { return null; }
  public Vector removeObjects(ActionManagerForService a0, JetRptReport a1, Vector a2, IReportViewCenter a3) { return null; }
  public void setActionGroup(Vector a0) {}
}
