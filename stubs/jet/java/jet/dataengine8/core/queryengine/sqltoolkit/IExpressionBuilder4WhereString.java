// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.sqltoolkit;
public class IExpressionBuilder4WhereString {
    public IExpressionBuilder4WhereString() {}
    public IExpressionBuilder4WhereString(jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer a0) {}
    public jet.dataengine.api.expression.IExpression getLocalExpression() { return null; }
    public java.lang.String getPushDownExpString() { return null; }
    public jet.dataengine.api.expression.IExpression getPushDownExpression() { return null; }
    public void parser(jet.dataengine8.core.queryengine.sqltoolkit.DataEngineV8NameFinder a0, java.lang.String a1) { }
}
