// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import jet.controls.JetContainable;
import jet.report.JetRptGroupPanel;
public class GroupPanelAction {
  public void prepareToAdd(JetContainable a0, JetRptGroupPanel a1, int a2, boolean a3, int a4) {}
  public void prepareToInsert(JetContainable a0, JetRptGroupPanel a1, boolean a2, int a3) {}
  public void prepareToRemove(JetRptGroupPanel a0, boolean a1, int a2) {}
}
