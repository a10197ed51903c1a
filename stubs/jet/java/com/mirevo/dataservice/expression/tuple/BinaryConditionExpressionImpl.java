// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.calculate.ICalculateExpression;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.INotIn;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
public class BinaryConditionExpressionImpl implements IBinaryConditionExpression {
  public BinaryConditionExpressionImpl(EqualsImpl a0, FormulaImpl a1, IConstant a2) {}
  public BinaryConditionExpressionImpl(IBinaryConditionOperator a0, IVariableExpression a1, IVariableExpression a2) {}
  public BinaryConditionExpressionImpl(IBinaryConditionOperator a0, IVariableExpression a1, ICalculateExpression a2) {}
  public BinaryConditionExpressionImpl(IBinaryConditionOperator a0, ICalculateExpression a1, IVariableExpression a2) {}
  public BinaryConditionExpressionImpl(IBinaryConditionOperator a0, ICalculateExpression a1, ICalculateExpression a2) {}
  public BinaryConditionExpressionImpl(IIn a0, IVariableExpression a1, IReference a2) {}
  public BinaryConditionExpressionImpl(IIn a0, ICalculateExpression a1, IReference a2) {}
  public BinaryConditionExpressionImpl(INotIn a0, IVariableExpression a1, IReference a2) {}
  public BinaryConditionExpressionImpl(INotIn a0, ICalculateExpression a1, IReference a2) {}
  public BinaryConditionExpressionImpl(IIn a0, IVariableExpression a1, IVariableList a2) {}
  public BinaryConditionExpressionImpl(IIn a0, ICalculateExpression a1, IVariableList a2) {}
  public BinaryConditionExpressionImpl(INotIn a0, IVariableExpression a1, IVariableList a2) {}
  public BinaryConditionExpressionImpl(INotIn a0, ICalculateExpression a1, IVariableList a2) {}
  public Object getExpression2() { return null; }
  public IExpression getExpression1() { return null; }
  public int expressionType() { return 0; }
}
