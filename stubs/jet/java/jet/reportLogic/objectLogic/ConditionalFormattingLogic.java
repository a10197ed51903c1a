// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.report.conditionalFormatting.ConditionalFormatable;
public class ConditionalFormattingLogic {
  public Vector getConditionalFormatting(ConditionalFormatable a0) throws ConditionException { return null; }
  public void setConditionalFormatting(ConditionalFormatable a0, Vector a1) {}
}
