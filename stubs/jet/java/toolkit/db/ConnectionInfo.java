// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class ConnectionInfo {
    public ConnectionInfo() {}
    public ConnectionInfo(java.lang.String a0, java.lang.String a1, java.lang.String a2) {}
    public java.lang.String getDriver() { return null; }
    public int getQualifiedNamePattern() { return 0; }
    public void setDriver(java.lang.String a0) { }
}
