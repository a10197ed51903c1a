// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class DataDescription {
    public static jet.dataengine.api.query.DataDescription create(String a0, String a1, String a2, String a3, Object a4, String a5, String a6, Object a7, Object a8, String a9) {
        return null;
    }
    public static jet.dataengine.api.query.DataDescription create(java.sql.ResultSet a0, jet.universe.JetUUniverse a1, String a2, String a3, jet.dataengine.api.query.MappingNameBindInfo[] a4) {
        return null;
    }
    public static jet.dataengine.api.query.DataDescription create(Object a0, Object a1, String a2, String a3, Object a4, Object a5, String a6) {
        return null;
    }
    public jet.universe.JetUUniverse getCatalog() {
        return null;
    }
    public com.mirevo.api.objectmanager.CatalogKey getCatalogID() {
        return null;
    }
    public toolkit.db.version2.ConnectionInfo getConnection() {
        return null;
    }
    public jet.formula.JetRptFormula[] getConstantFormulas() {
        return null;
    }
    public String getDataSourceName() {
        return null;
    }
    public String getDriver() {
        return null;
    }
    public java.util.Properties getJNDI() {
        return null;
    }
    public jet.dataengine.api.query.MappingNameBindInfo[] getMappingNameBindInfos() {
        return null;
    }
    public String getPassword() {
        return null;
    }
    public String getPolicyString() {
        return null;
    }
    public String getQueryName() {
        return null;
    }
    public java.sql.ResultSet getResultSet() {
        return null;
    }
    public String getSql() {
        return null;
    }
    public int getType() throws jet.dataengine.api.DSException {
        return 0;
    }
    public String getURL() {
        return null;
    }
    public String getUsername() {
        return null;
    }
    public String getWherePortionString() {
        return null;
    }
    public String getWhereString() {
        return null;
    }
    public boolean isNeedCatalogType() {
        return false;
    }
    public void setCatalog(jet.universe.JetUUniverse a0) {
    }
}
