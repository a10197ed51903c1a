// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic.filter.convert;
public class Jet2IExpression {
    public jet.dataengine.api.expression.IExpression convert(Object a0, Object a1, Object a2, Object a3) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
}
