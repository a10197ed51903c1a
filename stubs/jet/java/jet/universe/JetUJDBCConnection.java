// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * connect and disconnect do nothing, isConnecting stays false and getConnection returns null,
 * while no getter reads the public fields, so getURL or getPSWD give null whatever those fields
 * hold.
 */
public class JetUJDBCConnection extends jet.universe.JetUConnection {
    public jet.controls.JetString dateFormat;
    public jet.controls.JetString drv;
    public jet.controls.JetNumber encodingPattern;
    public jet.controls.JetNumber extraNamePattern;
    public jet.controls.JetString password;
    public jet.controls.JetNumber qualifiedNamePattern;
    public jet.controls.JetNumber readOnly;
    public jet.controls.JetString timeFormat;
    public jet.controls.JetString timestampFormat;
    public jet.controls.JetNumber transactionIsolation;
    public jet.controls.JetString url;
    public jet.controls.JetString user;
    public Object GetFileQueryByResourceName(String a0) {
        return null;
    }
    public jet.universe.JetUTableView GetTableByResourceName(String a0) {
        return null;
    }
    public void addFileQuery(jet.universe.JetUParamBuildInFileQuery a0) {
    }
    public void connect() {
    }
    public void disconnect() {
    }
    public java.sql.Connection getConnection() {
        return null;
    }
    public toolkit.db.ConnectionInfo getConnectionInfo() {
        return null;
    }
    public String getDateFormat() {
        return null;
    }
    public int getInnerJoinSpellType() {
        return 0;
    }
    public String getJdbcDriver() {
        return null;
    }
    public String getPSWD() {
        return null;
    }
    public Object getReadOnly() {
        return null;
    }
    public java.util.Vector getTableViews(int a0) {
        return null;
    }
    public String getTimeFormat() {
        return null;
    }
    public String getTimestampFormat() {
        return null;
    }
    public Object getTransactionIsolation() throws java.sql.SQLException, ClassNotFoundException {
        return null;
    }
    public String getUID() {
        return null;
    }
    public String getURL() {
        return null;
    }
    public boolean isConnecting() {
        return false;
    }
    public void removeFileQuery(jet.universe.JetUParamBuildInFileQuery a0) {
    }
    public void setPSWD(String a0) {
    }
    public void setUID(String a0) {
    }
}
