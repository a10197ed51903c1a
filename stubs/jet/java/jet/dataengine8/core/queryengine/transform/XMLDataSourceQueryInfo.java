// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class XMLDataSourceQueryInfo extends jet.dataengine8.core.queryengine.transform.AQueryInfo {
    public XMLDataSourceQueryInfo() {}
    public XMLDataSourceQueryInfo(int a0, com.mirevo.dataservice.schema.relational.TransformRelationSchema a1, com.mirevo.dataservice.api.expression.relational.IRelationExpression a2, jet.formula.JavaFormula a3, jet.dataengine.api.query.SpecialFields a4, jet.dataengine8.core.queryengine.transform.AttributeContainer a5, jet.dataengine8.core.queryengine.atapter.QueryOption a6, jet.connect.DbValue[] a7, boolean a8, jet.dataengine.api.datasource.xml.XMLInstanceSource a9, java.util.TimeZone a10, jet.universe.JetUUniverse a11, java.lang.String a12, java.lang.String a13, jet.dataengine8.core.queryengine.FetchMessage a14) {}
}
