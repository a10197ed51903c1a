// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
public class EditingPropertyActionBuilder {
  public Action build() { return null; }
  public Action getAction() { return null; }
  public boolean specailCase(JetRptReport a0, Object a1, Object a2, Object a3, boolean a4) { return false; }
}
