// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple;
import com.mirevo.dataservice.expression.tuple.op.NotImpl;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
public class SingleLogicExpressionImpl implements ISingleLogicExpression, IExpression {
  public SingleLogicExpressionImpl(ISingleLogicOperator a0, IVariableExpression a1) {}
  public SingleLogicExpressionImpl(ISingleLogicOperator a0, IBooleanExpression a1) {}
  public SingleLogicExpressionImpl(NotImpl a0, IConstant a1) {}
  public IExpression getExpression() { return null; }
  public int expressionType() { return 0; }
  public Object getOperator() { return null; }
}
