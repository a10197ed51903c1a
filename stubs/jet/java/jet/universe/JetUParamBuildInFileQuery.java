// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUParamBuildInFileQuery implements jet.universe.JetUQueriable {
    public JetUParamBuildInFileQuery(String a0, String a1, jet.universe.psql.FileQuery a2) {
    }
    public void add(jet.controls.JetObject a0) {
    }
}
