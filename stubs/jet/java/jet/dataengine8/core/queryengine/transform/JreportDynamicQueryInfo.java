// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class JreportDynamicQueryInfo extends jet.dataengine8.core.queryengine.transform.AQueryInfo {
    public JreportDynamicQueryInfo() {}
    public JreportDynamicQueryInfo(int a0, jet.dataengine.api.query.SpecialFields a1, java.lang.String a2, java.lang.String a3, jet.dataengine8.core.queryengine.transform.AttributeContainer a4, jet.dataengine8.core.queryengine.atapter.QueryOption a5, com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection a6, jet.formula.JavaFormula a7, java.lang.String[] a8, com.mirevo.dataservice.api.schema.relational.JFunction[] a9, jet.dataengine.api.expression.IExpression a10, jet.dataengine.api.expression.IExpression a11, jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer a12, jet.universe.JetUUniverse a13, java.lang.String a14, jet.connect.DbValue[] a15, boolean a16, java.util.TimeZone a17, jet.dataengine8.core.queryengine.FetchMessage a18) {}
}
