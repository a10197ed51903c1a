// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetReferenceExpression;
public class JetFilterExpressionFactory {
  public static JetFilterExpression createBinaryConditionExpression(int a0, JetReferenceExpression a1, JetConstantExpression a2) { return null; }
  public static JetFilterExpression createBinaryLogicExpression(int a0, JetFilterExpression a1, JetFilterExpression a2) { return null; }
  public static JetConstantExpression createConstantExpression(String a0, String a1) { return null; }
  public static JetReferenceExpression createReferenceExpression(String a0, String a1) { return null; }
  public static JetFilterExpression createTripleConditionExpression(int a0, JetReferenceExpression a1, JetConstantExpression a2, JetConstantExpression a3) { return null; }
}
