// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.set;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ITopNExpression;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.ITupleExpression;
public class TopNExpressionImpl implements ITopNExpression {
  public TopNExpressionImpl(ITopNOperator a0) {}
  public TopNExpressionImpl(ITopNOperator a0, ITupleExpression a1) {}
  public TopNExpressionImpl(ITopNOperator a0, ISetExpression a1) {}
}
