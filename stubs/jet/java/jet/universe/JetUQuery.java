// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUQuery {
    public jet.controls.JetBoolean enableSQLStmtCreator;
    public jet.controls.JetString name;
    public jet.universe.businesslogic.JBusinessLogic getBL() {
        return null;
    }
    public jet.universe.businesslogic.JBusinessView getBV() {
        return null;
    }
    public java.util.Vector getDBFields() {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    public jet.universe.UMapTable getMapTable() {
        return null;
    }
    public jet.universe.psql.RptPsqlQuery getPsqlQuery() {
        return null;
    }
    public String getSQLString() {
        return null;
    }
    public jet.universe.JetUFormula getWhereFormula() {
        return null;
    }
}
