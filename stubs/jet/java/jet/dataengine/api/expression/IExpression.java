// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public interface IExpression {
    default int expressionType() {
        return 0;
    }
    default String toExpString() throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
}
