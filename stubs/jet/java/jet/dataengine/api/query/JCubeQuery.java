// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JCubeQuery extends jet.dataengine.api.query.JQuery {
    public int getCubeQueryId() {
        return 0;
    }
}
