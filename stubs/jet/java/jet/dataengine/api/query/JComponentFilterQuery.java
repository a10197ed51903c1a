// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JComponentFilterQuery extends jet.dataengine.api.query.JQuery {
    public int getBaseId() {
        return 0;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
}
