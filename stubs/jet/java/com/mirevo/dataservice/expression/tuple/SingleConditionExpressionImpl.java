// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple;
import jet.dataengine.api.expression.calculate.ICalculateExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.variable.IVariableExpression;
public class SingleConditionExpressionImpl implements ISingleConditionExpression {
  public SingleConditionExpressionImpl(ISingleConditionOperator a0, IVariableExpression a1) {}
  public SingleConditionExpressionImpl(ISingleConditionOperator a0, ICalculateExpression a1) {}
}
