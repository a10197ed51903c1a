// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUConnection {
    public jet.controls.JetString name;
    public jet.universe.JetUTableView GetTableOrViewByResourceName(Object a0) {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    public String getDateFormat() {
        return null;
    }
    public int getEncodingPattern() {
        return 0;
    }
    public int getQualifiedNamePattern() {
        return 0;
    }
    public String getResourceName() {
        return null;
    }
    public jet.universe.JetUSupportInfo getSupportInfo() {
        return null;
    }
    public java.util.Vector getTableViewsBy3PartName(String a0, String a1, String a2, int a3) {
        return null;
    }
    public String getTimeFormat() {
        return null;
    }
    public String getTimestampFormat() {
        return null;
    }
    public jet.universe.JetUUniverse getUniverse() {
        return null;
    }
}
