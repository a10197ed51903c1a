// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple;
import com.mirevo.dataservice.expression.tuple.op.AndImpl;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
public class MultiLogicExpressionImpl implements IExpression, IMultiLogicExpression {
  public MultiLogicExpressionImpl(AndImpl a0, IExpression[] a1) {}
  public MultiLogicExpressionImpl(IMultiLogicOperator a0, IExpression[] a1) {}
  public int expressionType() { return 0; }
  public IExpression[] getExpressions() { return null; }
}
