// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class Subquery {
    public java.lang.String name;
    public void isLocal(toolkit.db.sql.NameFinder a0) { }
    public Object toFmlString() { return null; }
}
