// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class OOJDBCQueryInfo extends jet.dataengine8.core.queryengine.transform.AQueryInfo {
    public OOJDBCQueryInfo() {}
    public OOJDBCQueryInfo(int a0, jet.dataengine.api.query.SpecialFields a1, java.lang.String a2, com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection a3, jet.dataengine8.core.queryengine.atapter.QueryOption a4, jet.dataengine8.core.queryengine.transform.AttributeContainer a5, jet.formula.JavaFormula a6, int[] a7, java.util.Hashtable a8, java.util.Hashtable a9, jet.formula.JetRptFormula a10, jet.connect.DbRecordModel a11, java.util.Vector a12, java.util.Vector a13, jet.connect.DbValue[] a14, boolean a15, java.util.TimeZone a16, jet.dataengine8.core.queryengine.FetchMessage a17) {}
}
