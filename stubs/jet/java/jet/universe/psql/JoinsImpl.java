// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class JoinsImpl {
    public JoinsImpl(jet.universe.JetUUniverse a0, String a1, Object a2) {
    }
    public void addPsqlJoin(toolkit.db.PsqlJoin a0) {
    }
    public String getJoinedTables() {
        return null;
    }
    public String getNon_JoinedTables() {
        return null;
    }
    public void setDbQuery(jet.universe.psql.RptPsqlQuery a0) {
    }
    public void setSupportInfo(Object a0, String a1, Object a2) {
    }
}
