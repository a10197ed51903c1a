// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class MappingName extends toolkit.db.sql.ColumnReference {
    public boolean isAll4Parm;
    public boolean isSqlParam;
    public Object localId;
    public java.lang.String name;
    public Object obj;
    public Object paramVal;
    public int type;
    public int[] get() { return null; }
    public void set(java.lang.Object a0) { }
    public java.lang.String toUpperCase() { return null; }
}
