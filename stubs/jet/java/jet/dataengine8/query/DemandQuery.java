// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class DemandQuery extends jet.dataengine8.query.ARawDataQuery {
    public jet.universe.JetUUniverse getCatalog() { return null; }
    public java.lang.String getDataSourceName() { return null; }
    public Object getJoinList() { return null; }
    public java.lang.String getQueryName() { return null; }
    public boolean hasInputStreamFactory() { return false; }
}
