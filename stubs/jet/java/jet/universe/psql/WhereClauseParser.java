// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class WhereClauseParser {
    public WhereClauseParser(int a0) {
    }
    public String getErrors() {
        return null;
    }
    public toolkit.db.sql.CritNode parse(jet.universe.psql.RptPsqlQuery a0, String a1) {
        return null;
    }
}
