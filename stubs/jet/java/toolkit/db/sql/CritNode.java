// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class CritNode {
    public java.lang.String getConditionString() { return null; }
    public java.lang.String getFormulaString() { return null; }
    public toolkit.db.sql.CritNode getLocalNode() { return null; }
    public void getSTW(java.util.Vector a0) { }
    public toolkit.db.sql.CritNode getServerNode() { return null; }
}
