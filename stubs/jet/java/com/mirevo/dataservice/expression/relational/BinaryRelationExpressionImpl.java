// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.relational;
import com.mirevo.dataservice.api.expression.relational.IBinaryRelationExpression;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.expression.relational.op.IBinaryRelationOperator;
public class BinaryRelationExpressionImpl implements IBinaryRelationExpression {
  public BinaryRelationExpressionImpl(String a0, IBinaryRelationOperator a1, IRelationExpression a2, IRelationExpression a3) {}
  public Object getResultMetaData() { return null; }
  public IRelationExpression getExpression1() { return null; }
  public IRelationExpression getExpression2() { return null; }
  public Object getOperator() { return null; }
}
