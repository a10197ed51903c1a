// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public interface IOperatorFactory {
    Object createBinaryConditionOp(int a0);
    jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator createBinaryLogicOp(int a0);
    Object createMultiLogicOp(int a0);
}
