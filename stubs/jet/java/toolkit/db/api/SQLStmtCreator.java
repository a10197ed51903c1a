// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.api;
public class SQLStmtCreator {
    public java.lang.String getSQLStmt(toolkit.db.api.QueryInfo a0) { return null; }
}
