// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class DataSourceQuery extends jet.dataengine8.query.ARawDataQuery {
    public jet.universe.JetUUniverse getCatalog() { return null; }
    public java.lang.String getDataSourceName() { return null; }
    public java.lang.String getPolicy() { return null; }
    public java.lang.String getQueryName() { return null; }
    public Object getWherePortion() { return null; }
    public boolean hasInputStreamFactory() { return false; }
    public void setDataSourceName(java.lang.String a0) { }
    public void setQueryName(java.lang.String a0) { }
}
