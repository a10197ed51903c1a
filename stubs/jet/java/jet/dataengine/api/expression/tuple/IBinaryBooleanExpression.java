// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.tuple;
public interface IBinaryBooleanExpression {
    jet.dataengine.api.expression.IExpression getExpression1();
    jet.dataengine.api.expression.IExpression getExpression2();
    jet.dataengine.api.expression.tuple.op.ITupleOperator getOperator();
    Object toExpString();
}
