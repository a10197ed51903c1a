// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class PsqlUnion {
    public PsqlUnion(java.lang.String a0, boolean a1) { }
    public Object getCopy() { return null; }
    public java.lang.String getUnionQuery() { return null; }
    public boolean isUnionAll() { return false; }
}
