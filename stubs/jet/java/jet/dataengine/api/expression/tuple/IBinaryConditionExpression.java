// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.tuple;
public interface IBinaryConditionExpression extends jet.dataengine.api.expression.IExpression {
    default jet.dataengine.api.expression.IExpression getExpression1() {
        return null;
    }
    Object getExpression2();
}
