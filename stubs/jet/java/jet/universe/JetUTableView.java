// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUTableView extends jet.controls.JetObject {
    public void InitAfterCreate(Object a0) {
    }
    public jet.universe.JetUParameter getBindParameter(Object a0) {
        return null;
    }
    public Object getConnection() {
        return null;
    }
    public java.util.Vector getFields() {
        return null;
    }
    public String getOwner() {
        return null;
    }
    public String getQualifier() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public String getTableName() {
        return null;
    }
    public int getTableType() {
        return 0;
    }
    public boolean isEmptyLinks() {
        return false;
    }
    public void setOwner(String a0) {
    }
    public void setQualifier(String a0) {
    }
}
