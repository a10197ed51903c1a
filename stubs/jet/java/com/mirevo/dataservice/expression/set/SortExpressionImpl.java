// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.set;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.tuple.ITupleExpression;
public class SortExpressionImpl implements ISortExpression {
  public SortExpressionImpl(ISortOperator a0) {}
  public SortExpressionImpl(ISortOperator a0, ITupleExpression a1) {}
  public SortExpressionImpl(ISortOperator a0, ISetExpression a1) {}
  public Object getOperator() { return null; }
  public int expressionType() { return 0; }
}
