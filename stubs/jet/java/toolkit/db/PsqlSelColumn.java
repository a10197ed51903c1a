// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class PsqlSelColumn {
    public Object array;
    public boolean isTypeSet;
    public Object length;
    public Object mappingName;
    public Object name;
    public Object nullable;
    public Object owner;
    public Object precision;
    public Object qualifier;
    public java.lang.String sTableName;
    public Object scale;
    public toolkit.db.PsqlTable table;
    public int tableIndex;
    public Object type;
    public Object type_name;
    public Object vConditions;
    public PsqlSelColumn() {}
    public PsqlSelColumn(toolkit.db.PsqlTable a0, toolkit.db.PsqlColumn a1) {}
    public PsqlSelColumn(toolkit.db.PsqlTable a0, java.lang.String a1, int a2, Object a3, int a4, int a5, int a6, int a7, int a8, Object a9, java.lang.Object a10) {}
    public java.util.Vector getConditionsVector() { return null; }
    public toolkit.db.PsqlSelColumn getCopy(java.lang.Object a0) { return null; }
    public java.lang.String getExpressionOfCompCol() { return null; }
    public java.lang.String getMappingName() { return null; }
    public java.lang.String getName() { return null; }
    public java.lang.String getName(toolkit.db.api.SQLMapInfo a0) { return null; }
    public Object getOwner() { return null; }
    public toolkit.db.PsqlTable getPsqlTable() { return null; }
    public Object getQualifier() { return null; }
    public static toolkit.db.PsqlSelColumn getSelColByDBColumnName(java.lang.Object a0, java.lang.String a1) { return null; }
    public static toolkit.db.PsqlSelColumn getSelColByMappingName(java.lang.Object a0, java.lang.String a1) { return null; }
    public java.lang.String getSuperMappingName() { return null; }
    public java.lang.String getTableCorrName() { return null; }
    public java.lang.String getTableName() { return null; }
    public static Object isAggrExpression(java.lang.String a0) { return null; }
    public boolean isCompCol() { return false; }
    public Object setAggregateColumn(java.lang.Object a0) { return null; }
    public void setCompCol(boolean a0) { }
    public void setExpressionOfCompCol(java.lang.String a0) { }
    public void setMappingName(java.lang.String a0) { }
    public void setName(java.lang.String a0) { }
    public void setNotResolved() { }
    public void setShowMappingName(java.lang.Object a0) { }
    public void setSuperMappingName(java.lang.String a0) { }
}
