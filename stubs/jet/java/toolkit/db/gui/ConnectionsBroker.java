// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.gui;
public class ConnectionsBroker {
    public static void freeConnection(java.sql.Connection a0) { }
    public static java.sql.Connection getConnection(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return null; }
    public static java.sql.Connection getConnection(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.Object a4, java.lang.Object a5) { return null; }
    public static java.sql.Connection getJNDIConnection(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }
}
