// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JCrossTableQuery extends jet.dataengine.api.query.JQuery {
    public int getBaseId() {
        return 0;
    }
    public Object getDhtmlFilter() {
        return null;
    }
}
