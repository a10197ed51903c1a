// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public interface IExpressionFactory {
    default jet.dataengine.api.expression.tuple.IBinaryConditionExpression createBinaryConditionExp(Object a0, jet.dataengine.api.expression.variable.IReference a1, Object a2) {
        return null;
    }
    Object createBinaryLogicExp(jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator a0, jet.dataengine.api.expression.tuple.IBooleanExpression a1, jet.dataengine.api.expression.tuple.IBooleanExpression a2) throws jet.dataengine.api.expression.ConditionException;
    default jet.dataengine.api.expression.variable.IConstant createConstant(Object a0) {
        return null;
    }
    default jet.dataengine.api.expression.IExpression createMultiLogicExp(Object a0, jet.dataengine.api.expression.IExpression[] a1) {
        return null;
    }
    jet.dataengine.api.expression.variable.IParameter createParameter(String a0, boolean a1) throws jet.dataengine.api.expression.ConditionException;
    jet.dataengine.api.expression.variable.IReference createReference(String a0) throws jet.dataengine.api.expression.ConditionException;
    default jet.dataengine.api.expression.variable.IReference createReference(Object a0, boolean a1) {
        return null;
    }
    default jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression createUnCheckedBinaryExpression(jet.dataengine.api.expression.tuple.op.IUnCheckedOperator a0, jet.dataengine.api.expression.IUnCheckedExpression a1, jet.dataengine.api.expression.IUnCheckedExpression a2) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default jet.dataengine.api.expression.variable.IUnCheckedVariableExpression createUnCheckedConstantVariableExpression(String a0) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression createUnCheckedMultiExpression(jet.dataengine.api.expression.tuple.op.IUnCheckedOperator a0, jet.dataengine.api.expression.IUnCheckedExpression[] a1) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default jet.dataengine.api.expression.tuple.IUnCheckedSingleExpression createUnCheckedSingleExpression(jet.dataengine.api.expression.tuple.op.IUnCheckedOperator a0, jet.dataengine.api.expression.IUnCheckedExpression a1) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default jet.dataengine.api.expression.tuple.IUnCheckedTripleExpression createUnCheckedTripleExpression(jet.dataengine.api.expression.tuple.op.IUnCheckedOperator a0, jet.dataengine.api.expression.IUnCheckedExpression a1, jet.dataengine.api.expression.IUnCheckedExpression a2, jet.dataengine.api.expression.IUnCheckedExpression a3) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default jet.dataengine.api.expression.variable.IUnCheckedVariableExpression createUnCheckedVariableExpression(String a0) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    jet.dataengine.api.expression.variable.IVariableList createVariableList(String a0) throws jet.dataengine.api.expression.ConditionException;
}
