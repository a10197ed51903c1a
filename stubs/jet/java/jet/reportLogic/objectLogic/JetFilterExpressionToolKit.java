// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.List;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.tuple.JetLogicExpression;
import jet.reportset.DataSet;
public class JetFilterExpressionToolKit {
  public static List getFilterResourceList(DataSet a0, JetFilterExpression a1) { return null; }
  public static boolean isLogicFilter(JetFilterExpression a0) { return false; }
  public static JetFilterExpression simplifyLogicExpression(JetLogicExpression a0) { return null; }
}
