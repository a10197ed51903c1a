// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import jet.dataengine.api.expression.IExpression;
public class IExpressionInfo {
  public IExpressionInfo(String a0) {}
  public Object getDescription() { return null; }
  public Object getDisplayName() { return null; }
  public IExpression getIExp() { return null; }
  public Object getName() { return null; }
  public void setDescription(String a0) {}
  public void setDisplayName(String a0) {}
  public void setIExp(IExpression a0) {}
}
