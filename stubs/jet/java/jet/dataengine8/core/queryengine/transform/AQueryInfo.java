// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class AQueryInfo {
    public Object getAttributeContainer() { return null; }
    public com.mirevo.dataservice.relational.RelationOption getOptions() { return null; }
    public com.mirevo.dataservice.api.expression.relational.IRelationExpression getRelationExpression() { return null; }
    public void setDataSourceTimeZone(java.lang.Object a0) { }
    public void setJdbcDriversConfig(java.lang.Object a0) { }
}
