// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JQuery {
    public jet.universe.psql.RptPsqlQuery getPsqlQuery() {
        return null;
    }
    public int getQueryId() {
        return 0;
    }
    public jet.dataengine8.core.queryengine.atapter.QueryOption getQueryOption() {
        return null;
    }
}
