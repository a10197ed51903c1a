// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.relational;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.expression.relational.ISingleRelationExpression;
import com.mirevo.dataservice.api.expression.relational.op.ISingleRelationOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
public class SingleRelationExpressionImpl implements ISingleRelationExpression {
  public SingleRelationExpressionImpl(String a0, ISingleRelationOperator a1, IRelationExpression a2) {}
  public Object getResultMetaData() { return null; }
  public ITupleOperator getOperator() { return null; }
  public IRelationExpression getExpression() { return null; }
}
