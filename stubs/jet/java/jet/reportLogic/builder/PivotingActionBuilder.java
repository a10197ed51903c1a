// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
public class PivotingActionBuilder {
  public Action build() { return null; }
  public Action getAction() { return null; }
  public Object getOriginalObject(JetRptReport a0, Object a1) { return null; }
}
