// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class SqlTools {
    public static java.lang.String removeQuotes(java.lang.String a0) { return null; }
}
