// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
/**
 * Query statement parsing and resolving; in this stub each parseStatement overload returns false,
 * putToJetObject does nothing and every other method, the factory included, returns null, so
 * nothing is parsed, resolved or stored.
 */
public class FileQuery {
    public static jet.universe.psql.FileQuery createFilQuery(String a0, Object a1, String a2, String a3, java.sql.Connection a4) throws jet.universe.psql.BadFileQueryException {
        return null;
    }
    public jet.controls.JetObject createJetObject() {
        return null;
    }
    public java.util.List getColumns() {
        return null;
    }
    public static String getResolvedStatement(String a0, java.util.Hashtable a1, java.util.Hashtable a2, java.util.Hashtable a3, java.util.Vector a4, jet.universe.JetUUniverse a5, String a6, jet.universe.JetUConnection a7, jet.universe.JetUSupportInfo a8, toolkit.db.api.SQLMapInfo a9) {
        return null;
    }
    public static String getResolvedStatement(String a0, java.util.Hashtable a1, java.util.Hashtable a2, java.util.Hashtable a3, java.util.Hashtable a4, java.util.Vector a5, jet.universe.JetUUniverse a6, String a7, jet.universe.JetUJDBCConnection a8, jet.universe.JetUJdbcSupportInfo a9, Object a10) {
        return null;
    }
    public static String getResolvedStatement(String a0, java.util.Hashtable a1, jet.universe.JetUUniverse a2, String a3, Object a4, jet.universe.JetUSupportInfo a5, toolkit.db.api.SQLMapInfo a6) {
        return null;
    }
    public String getStatement() {
        return null;
    }
    public static boolean parseStatement(String a0, java.util.Hashtable a1, java.util.Hashtable a2, java.util.Hashtable a3, java.util.Vector a4, jet.universe.JetUUniverse a5, String a6, jet.universe.JetUConnection a7, jet.universe.JetUSupportInfo a8, toolkit.db.api.SQLMapInfo a9) {
        return false;
    }
    public static boolean parseStatement(String a0, java.util.Hashtable a1, java.util.Hashtable a2, java.util.Hashtable a3, java.util.Vector a4, jet.universe.JetUUniverse a5, String a6, jet.universe.JetUConnection a7, jet.universe.JetUSupportInfo a8, toolkit.db.api.SQLMapInfo a9, String a10) {
        return false;
    }
    public static boolean parseStatement(String a0, java.util.Hashtable a1, java.util.Hashtable a2, java.util.Hashtable a3, java.util.Hashtable a4, java.util.Vector a5, jet.universe.JetUUniverse a6, String a7, Object a8, Object a9, Object a10, String a11) {
        return false;
    }
    public void putToJetObject(jet.controls.JetObject a0) {
    }
    public static String removeString(String a0) {
        return null;
    }
}
