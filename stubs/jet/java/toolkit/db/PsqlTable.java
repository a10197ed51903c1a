// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class PsqlTable {
    public java.lang.String correlationName;
    public java.lang.String name;
    public Object owner;
    public Object qualifier;
    public void addPsqlColumn(toolkit.db.PsqlColumn a0) { }
    public toolkit.db.PsqlColumn getColumnByMappingName(java.lang.String a0) { return null; }
    public toolkit.db.PsqlColumn getColumnByName(java.lang.String a0) { return null; }
    public java.util.Vector getColumns() { return null; }
    public Object getConnection() { return null; }
    public Object getCopy() { return null; }
    public java.lang.String getCorrelationName() { return null; }
    public java.lang.String getMappingName() { return null; }
    public java.lang.String getName() { return null; }
    public java.lang.String getOwner() { return null; }
    public Object getQaulifiedNameCorr(int a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, Object a4) { return null; }
    public java.lang.String getQualifier() { return null; }
    public static toolkit.db.PsqlTable getTableByName(java.lang.Object a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, boolean a4) { return null; }
    public static toolkit.db.PsqlTable getTableByName(java.lang.Object a0, Object a1, Object a2, Object a3, java.lang.String a4, boolean a5) { return null; }
    public static toolkit.db.PsqlTable getTableByTable(java.lang.Object a0, Object a1) { return null; }
    public Object isShowMappingName() { return null; }
    public void setCorrelationName(java.lang.String a0) { }
    public void setDataObj(java.lang.Object a0) { }
    public void setMappingName(java.lang.String a0) { }
    public void setName(java.lang.String a0) { }
    public void setNotResolved() { }
    public void setShowMappingName(java.lang.Object a0) { }
}
