// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import jet.dataengine.api.expression.ConditionException;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportset.JetRptDataSet;
public class SetDataSetFilterActionBuilder {
  public SetDataSetFilterActionBuilder(JetRptDataSet a0, IExpressionInfo a1, boolean a2) throws ConditionException {}
  public Action build() { return null; }
}
