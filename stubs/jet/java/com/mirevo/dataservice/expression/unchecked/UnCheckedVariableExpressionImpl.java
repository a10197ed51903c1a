// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.unchecked;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
public class UnCheckedVariableExpressionImpl implements IUnCheckedVariableExpression {
  public UnCheckedVariableExpressionImpl(String a0) {}
  public UnCheckedVariableExpressionImpl(String a0, boolean a1) {}
}
