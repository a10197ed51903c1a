// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.tuple;
public interface ITupleExpression extends jet.dataengine.api.expression.IExpression {
    default jet.dataengine.api.expression.tuple.op.ITupleOperator getOperator() {
        return null;
    }
}
