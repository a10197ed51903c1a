// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.unchecked;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedSingleExpression;
import jet.dataengine.api.expression.tuple.op.IUnCheckedOperator;
public class UnCheckedSingleExpressionImpl implements IUnCheckedSingleExpression {
  public UnCheckedSingleExpressionImpl(IUnCheckedOperator a0, IUnCheckedExpression a1) {}
}
