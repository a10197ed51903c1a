// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import jet.connect.DbValue;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
public class GoToAction {
  public void prepareToGoDown(JetRptReport a0, JetRptDataContainer a1, JetRptGroupPanel a2, IReportViewCenter a3, GoToInfoCenter a4, int[] a5, DbValue[] a6) {}
  public void prepareToGoTo(JetRptReport a0, JetRptDataContainer a1, JetRptGroupPanel a2, IReportViewCenter a3, GoToInfoCenter a4, int[] a5, DbValue[] a6) {}
  public void prepareToGoToDetail(JetRptReport a0, JetRptDataContainer a1, JetRptObject a2, IReportViewCenter a3, GoToInfoCenter a4, int[] a5, DbValue[] a6) {}
  public void prepareToGoUp(JetRptReport a0, JetRptDataContainer a1, JetRptGroupPanel a2, IReportViewCenter a3, GoToInfoCenter a4, int[] a5, DbValue[] a6) {}
}
