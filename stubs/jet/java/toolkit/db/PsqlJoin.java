// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class PsqlJoin {
    public Object name;
    public PsqlJoin() {}
    public PsqlJoin(java.util.Vector a0, toolkit.db.PsqlTable a1, toolkit.db.PsqlTable a2, toolkit.db.PsqlColumn a3, toolkit.db.PsqlColumn a4, java.lang.String a5) {}
    public toolkit.db.PsqlColumn getColumnFrom() { return null; }
    public toolkit.db.PsqlColumn getColumnTo() { return null; }
    public toolkit.db.PsqlJoin getCopy() { return null; }
    public int getIndexOfTableFrom() { return 0; }
    public int getIndexOfTableTo() { return 0; }
    public Object getJoinCondition() { return null; }
    public Object getOperator() { return null; }
    public void getOperatorString(boolean a0) { }
    public Object getOuterJoin() { return null; }
    public toolkit.db.PsqlTable getTableFrom() { return null; }
    public toolkit.db.PsqlTable getTableTo() { return null; }
    public boolean isNotResolved() { return false; }
    public boolean isOuterJoin() { return false; }
    public Object isSelfJoin() { return null; }
    public boolean isSql92() { return false; }
    public void setColumnFrom(toolkit.db.PsqlColumn a0) { }
    public void setColumnTo(toolkit.db.PsqlColumn a0) { }
    public void setIndexOfTableFrom(int a0) { }
    public void setIndexOfTableTo(int a0) { }
    public void setOuterJoin(int a0) { }
    public void setTableFrom(toolkit.db.PsqlTable a0) { }
    public void setTableTo(toolkit.db.PsqlTable a0) { }
}
