// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class ARawDataQuery extends jet.dataengine.api.query.JDynamicQuery {
    public jet.dataengine.api.query.JRawDataQuery duplicate() { return null; }
    public Object getStringFormatCondition() { return null; }
    public com.mirevo.api.objectmanager.CatalogKey getCatalogID() { return null; }
    public void setCatalog(jet.universe.JetUUniverse a0) { }
    public void setManager(java.lang.Object a0) { }
}
