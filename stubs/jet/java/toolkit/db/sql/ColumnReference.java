// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class ColumnReference {
    public java.lang.String col;
    public java.lang.String tab;
}
