// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.pushdown;
/**
 * Both getInstance methods in this stub return null, so a caller never gets a parser object, and
 * the instance methods return null as well.
 */
public class ExpPushDownParser {
    public static jet.dataengine8.core.pushdown.ExpPushDownParser getInstance(jet.dataengine.api.expression.IExpression a0, jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer a1, com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection a2, jet.universe.JetUSupportInfo a3) { return null; }
    public static jet.dataengine8.core.pushdown.ExpPushDownParser getInstance(jet.dataengine.api.expression.IExpression a0, jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer a1, com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection a2, jet.universe.JetUSupportInfo a3, jet.connect.DbValue[] a4) { return null; }
    public jet.dataengine.api.expression.IExpression getLocalConditionExpression() { return null; }
    public jet.dataengine.api.expression.IExpression getLocalSetExpression() { return null; }
    public java.lang.String getSQLConditionString() { return null; }
    public java.lang.String getSQLSortString() { return null; }
}
