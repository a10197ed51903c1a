// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * Each lookup returns null whatever name it gets, the list getters return null rather than a
 * Vector, and addQuery and removeQuery store nothing.
 */
public class JetUDatabase {
    public jet.controls.JetString name;
    public jet.universe.JetUQuery GetQueryByResourceName(String a0) {
        return null;
    }
    public jet.universe.JetUTableView GetTableOrViewByRealName(Object a0, String a1) {
        return null;
    }
    public void addQuery(jet.universe.JetUParamBuildInUQuery a0) {
    }
    public jet.universe.JetUAcl getAclByResourceName(String a0) {
        return null;
    }
    public jet.universe.JetUQueriable getBindQueryWithParamName(Object a0) {
        return null;
    }
    public jet.universe.JetUConnection getConnection() {
        return null;
    }
    public jet.universe.JetUConnection getConnectionByResourceName(Object a0) {
        return null;
    }
    public java.util.Vector getConnections() {
        return null;
    }
    public jet.universe.JetUFormula getFormulaByResourceName(String a0) {
        return null;
    }
    public java.util.Vector getFormulas() {
        return null;
    }
    public jet.universe.JetUParameter getParameterByResourceName(Object a0) {
        return null;
    }
    public java.util.Vector getParameters() {
        return null;
    }
    public jet.universe.JetUQueriable getQueriableByResourceName(String a0) {
        return null;
    }
    public java.util.Vector getQueriables() {
        return null;
    }
    public jet.universe.JetUResourceEntity getResourceByName(Object a0) {
        return null;
    }
    public Object getResourceByName(Object a0, String a1) {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public void removeQuery(jet.universe.JetUParamBuildInUQuery a0) {
    }
}
