// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUDemandQuery extends jet.controls.JetObject implements jet.universe.JetUQueriable {
    public toolkit.db.PsqlJoin getJoin(String a0) {
        return null;
    }
    public jet.universe.JetUJoinPath getJoinPath(String a0) {
        return null;
    }
    public jet.universe.psql.RptPsqlQuery getPsqlQuery() {
        return null;
    }
    public java.util.Vector getTables() {
        return null;
    }
}
