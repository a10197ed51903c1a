// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.JetRptDataContainer;
import jet.report.filter.JetFilterExpression;
public class JetFilterExpLogic {
  public Object getDrillJetFilterExpression(JetRptDataContainer a0) { return null; }
  public void setBrowserJetFilterExpression(JetRptDataContainer a0, JetFilterExpression a1, int a2) {}
}
