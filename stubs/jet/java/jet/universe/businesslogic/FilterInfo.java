// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class FilterInfo {
    public jet.dataengine.api.expression.IExpression getFilter() throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
}
