// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.tabular.JetRptTabular;
public class TabularLogic {
  public void setTotalHeight(JetRptTabular a0, int a1) {}
  public void setTotalWidth(JetRptTabular a0, int a1) {}
}
