// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.variable.IVariableExpression;
public class BinaryLogicExpressionImpl implements IBinaryLogicExpression {
  public BinaryLogicExpressionImpl(IBinaryLogicOperator a0, IVariableExpression a1, IVariableExpression a2) {}
  public BinaryLogicExpressionImpl(IBinaryLogicOperator a0, IBooleanExpression a1, IVariableExpression a2) {}
  public BinaryLogicExpressionImpl(IBinaryLogicOperator a0, IVariableExpression a1, IBooleanExpression a2) {}
  public BinaryLogicExpressionImpl(IBinaryLogicOperator a0, IBooleanExpression a1, IBooleanExpression a2) {}
}
