// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public class ExpressionTypes {
    public static Object getExpressionName(Object a0) {
        return null;
    }
}
