// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JetRptPsqlQuery extends jet.controls.JetObject {
    public java.util.Vector bDistinct;
    public java.util.Vector bIgnorePredicateIfParamIsNull;
    public java.util.Vector bShowMappingName;
    public java.util.Vector bStateOfJoinOnForeignKeys;
    public java.util.Vector bStateOfJoinOnLikeName;
    public java.util.Vector bStateOfJoinOnPrimaryKey;
    public java.util.Vector bStateOfProhibitCartesianProducts;
    public java.util.Vector bStateOfShowTableNames;
    public java.util.Vector bStateOfUnqualifiedName;
    public java.util.Vector connection;
    public java.util.Vector extWhere;
    public toolkit.db.sql.MappingName mappingName;
    public java.util.Vector password;
    public java.util.Vector replWhere;
    public java.util.Vector share;
    public java.util.Vector username;
    public java.util.Vector ver;
    public java.util.Vector getChildren() {
        return null;
    }
    public java.util.Vector getParsedMappingNames() {
        return null;
    }
    public String getUserDefinedQueryStmt() {
        return null;
    }
    public void initFromPsqlQuery(jet.universe.psql.RptPsqlQuery a0) {
    }
}
