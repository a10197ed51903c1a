// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.filter.convert;
import jet.dataengine.api.expression.ConditionException;
import jet.report.filter.JetFilterExpression;
public class CvIExpression {
  public JetFilterExpression cvIExpresstion(Object a0) throws ConditionException { return null; }
}
