// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
/**
 * Query settings kept in public fields that this stub never assigns; its getters return null and
 * initFromPsqlQuery copies nothing from its argument.
 */
public class JetRptPsqlQuery extends jet.controls.JetObject {
    public jet.controls.JetBoolean bDistinct;
    public jet.controls.JetBoolean bIgnorePredicateIfParamIsNull;
    public jet.controls.JetBoolean bShowMappingName;
    public jet.controls.JetBoolean bStateOfJoinOnForeignKeys;
    public jet.controls.JetBoolean bStateOfJoinOnLikeName;
    public jet.controls.JetBoolean bStateOfJoinOnPrimaryKey;
    public jet.controls.JetBoolean bStateOfProhibitCartesianProducts;
    public jet.controls.JetBoolean bStateOfShowTableNames;
    public jet.controls.JetBoolean bStateOfUnqualifiedName;
    public jet.controls.JetString connection;
    public jet.controls.JetString extWhere;
    public toolkit.db.sql.MappingName mappingName;
    public jet.controls.JetString password;
    public jet.controls.JetString replWhere;
    public jet.controls.JetString share;
    public jet.controls.JetString username;
    public jet.controls.JetNumber ver;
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
