// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple;
import jet.dataengine.api.expression.calculate.ICalculateExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IVariableExpression;
public class TripleConditionExpressionImpl implements ITripleConditionExpression {
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, ICalculateExpression a1, IVariableExpression a2, IVariableExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, IVariableExpression a1, ICalculateExpression a2, IVariableExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, IVariableExpression a1, IVariableExpression a2, ICalculateExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, ICalculateExpression a1, ICalculateExpression a2, IVariableExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, IVariableExpression a1, ICalculateExpression a2, ICalculateExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, ICalculateExpression a1, IVariableExpression a2, ICalculateExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, IVariableExpression a1, IVariableExpression a2, IVariableExpression a3) {}
  public TripleConditionExpressionImpl(ITripleConditionOperator a0, ICalculateExpression a1, ICalculateExpression a2, ICalculateExpression a3) {}
}
