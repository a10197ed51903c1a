// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class SQLSearchConditionParser {
    public SQLSearchConditionParser() {}
    public SQLSearchConditionParser(java.io.ByteArrayInputStream a0) {}
}
