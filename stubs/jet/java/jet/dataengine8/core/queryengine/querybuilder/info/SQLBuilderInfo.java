// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.querybuilder.info;
public class SQLBuilderInfo {
    public SQLBuilderInfo() {}
    public SQLBuilderInfo(com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection a0, jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer a1, com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField[] a2, com.mirevo.dataservice.schema.relational.RelationModel[] a3, java.lang.String a4, jet.dataengine.api.expression.IExpression a5, com.mirevo.dataservice.relational.datasource.relational.RDBJoin[] a6, com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField[] a7, java.lang.String a8, java.lang.String[] a9, boolean a10, java.lang.Object a11, java.lang.String a12, jet.universe.JetUUniverse a13, java.lang.String a14, java.lang.String a15) {}
}
