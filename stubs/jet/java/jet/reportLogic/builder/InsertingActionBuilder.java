// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import jet.report.JetRptSectionObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
public class InsertingActionBuilder {
  public Action getAction() { return null; }
  public Object getCurrentViewObj(JetRptReport a0) { return null; }
  public void resetContainerSize(JetRptReport a0, JetRptSectionObject a1, int a2, int a3) {}
}
