// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.set;
public interface ISetExpression {
    void setExpression(jet.dataengine.api.expression.IExpression a0) throws jet.dataengine.api.expression.ConditionException;
}
