// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class PsqlColumn {
    public Object array;
    public Object length;
    public Object mappingName;
    public Object nullable;
    public Object precision;
    public Object scale;
    public Object type;
    public PsqlColumn() {}
    public PsqlColumn(java.lang.String a0, int a1, Object a2, int a3, int a4, int a5, int a6, int a7, Object a8, java.lang.Object a9) {}
    public Object getArray() { return null; }
    public java.lang.String getMappingName() { return null; }
    public java.lang.String getName() { return null; }
    public java.lang.String getName(Object a0) { return null; }
    public int getNullable() { return 0; }
    public int getPrecision() { return 0; }
    public int getScale() { return 0; }
    public int getType() { return 0; }
    public void setMappingName(java.lang.String a0) { }
    public void setShowMappingName(java.lang.Object a0) { }
}
