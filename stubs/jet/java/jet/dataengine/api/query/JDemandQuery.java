// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JDemandQuery extends jet.dataengine.api.query.JRawDataQuery {
    public jet.universe.JetUUniverse getCatalog() {
        return null;
    }
    public com.mirevo.api.objectmanager.CatalogKey getCatalogID() {
        return null;
    }
    public jet.dataengine.api.query.DataDescription getDataDescription() {
        return null;
    }
    public String getDataSourceName() {
        return null;
    }
    public Object getInputStremFactory() {
        return null;
    }
    public String[] getJoinList() {
        return null;
    }
    public String[] getMappingNames() {
        return null;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
    public String getQueryName() {
        return null;
    }
    public java.util.Hashtable getReportFormulas() {
        return null;
    }
    public boolean hasInputStreamFactory() {
        return false;
    }
    public void setCatalog(jet.universe.JetUUniverse a0) {
    }
}
