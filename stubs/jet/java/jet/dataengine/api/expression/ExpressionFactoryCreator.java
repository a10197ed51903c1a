// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public class ExpressionFactoryCreator {
    public static jet.dataengine.api.expression.IExpressionFactory getIExpressionFactory() {
        return null;
    }
    public static jet.dataengine.api.expression.IExpressionFactory getIExpressionFactory(jet.universe.JetUUniverse a0, String a1) {
        return null;
    }
    public static jet.dataengine.api.expression.IOperatorFactory getIOperatorFactory() {
        return null;
    }
}
