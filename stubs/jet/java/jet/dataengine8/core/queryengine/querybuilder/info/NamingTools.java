// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.querybuilder.info;
public class NamingTools {
    public static java.lang.String getDSName(com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection a0, Object a1) { return null; }
    public static java.lang.String getDSName(com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.Object a4) { return null; }
}
