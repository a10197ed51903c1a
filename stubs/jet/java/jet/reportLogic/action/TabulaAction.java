// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectInfo.TabularInfo;
public class TabulaAction {
  public void prepareToChangeCellHeight(JetRptTabular a0, int a1, int a2, boolean a3) {}
  public void prepareToChangeCellWidth(JetRptTabular a0, int a1, int a2, boolean a3) {}
  public void prepareToCreate(TabularInfo a0) {}
  public void prepareToCreate(int a0, int a1) {}
}
