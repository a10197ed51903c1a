// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUJDBCConnection extends jet.universe.JetUConnection {
    public java.util.Vector dateFormat;
    public java.util.Vector drv;
    public java.util.Vector encodingPattern;
    public java.util.Vector extraNamePattern;
    public java.util.Vector password;
    public java.util.Vector qualifiedNamePattern;
    public java.util.Vector readOnly;
    public java.util.Vector timeFormat;
    public java.util.Vector timestampFormat;
    public java.util.Vector transactionIsolation;
    public java.util.Vector url;
    public java.util.Vector user;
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
