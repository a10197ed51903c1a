// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUParamBuildInUQuery implements jet.universe.JetUQueriable {
    public JetUParamBuildInUQuery(String a0, jet.universe.psql.RptPsqlQuery a1) {
    }
    public void add(jet.controls.JetObject a0) {
    }
    public String getResourceName() {
        return null;
    }
}
