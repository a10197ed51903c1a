// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class RowValueConstructor {
    public boolean isLocal(toolkit.db.sql.NameFinder a0) { return false; }
    public Object toFmlString() { return null; }
}
