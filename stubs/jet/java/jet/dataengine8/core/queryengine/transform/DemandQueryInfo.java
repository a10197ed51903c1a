// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class DemandQueryInfo extends jet.dataengine8.core.queryengine.transform.AQueryInfo {
    public DemandQueryInfo() {}
    public DemandQueryInfo(int a0, com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection a1, jet.formula.JavaFormula a2, jet.dataengine.api.query.SpecialFields a3, jet.dataengine8.core.queryengine.transform.AttributeContainer a4, jet.dataengine.api.expression.IExpression a5, jet.dataengine.api.expression.IExpression a6, jet.dataengine8.core.queryengine.atapter.QueryOption a7, jet.connect.DbValue[] a8, boolean a9, java.lang.String a10, java.util.TimeZone a11, jet.dataengine8.core.queryengine.FetchMessage a12) {}
}
