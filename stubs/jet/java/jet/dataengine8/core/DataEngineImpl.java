// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
/**
 * The constructor in this stub ignores the option it is given, so getOption still returns null,
 * and every lookup by query index or key returns a fixed null or 0 while prepareQuery, close and
 * the setters do nothing.
 */
public class DataEngineImpl {
    public DataEngineImpl() {}
    public DataEngineImpl(jet.dataengine.api.DataEngineOption a0) {}
    public void close() { }
    public jet.dataengine.api.schema.olap.query.querycoremodel.CubeView createCubeView(int a0) { return null; }
    public java.lang.Thread[] getAllThreads() { return null; }
    public java.lang.String[][] getBindInfo(int a0) { return null; }
    public jet.dataengine.api.DataCacheInfo getDataCacheInfo(int a0) { return null; }
    public void getEngineInfo(jet.util.DataEngineInfo a0) { }
    public jet.connect.DbValue getFetchData(int a0) { return null; }
    public jet.connect.DbValue getFetchTime(int a0) { return null; }
    public long getIOTime(int a0) { return 0; }
    public jet.dataengine.api.DataEngineOption getOption() { return null; }
    public jet.dataengine.api.query.JQuery getQuery(Object a0) { return null; }
    public Object getQueryManager() { return null; }
    public jet.dataengine.api.dbbuffer.RecordModelInfo getRecordModelInfo(int a0) { return null; }
    public com.mirevo.dataservice.relational.IRelationData getRelation(Object a0) { return null; }
    public jet.dataengine.api.Group getResult(Object a0) { return null; }
    public java.sql.ResultSet getResultSet(Object a0) { return null; }
    public java.lang.String getSqlStatement(int a0) { return null; }
    public jet.connect.DbValue getTotalFetchedRecords(int a0) { return null; }
    public jet.connect.DbValue getTotalRecords(int a0) { return null; }
    public java.lang.String[] getUDSMappingNames(int a0) { return null; }
    public jet.dataengine.api.dbbuffer.JDbBufferData getValueList(int[] a0, java.lang.String a1, boolean a2) { return null; }
    public void prepareQuery(jet.dataengine.api.query.JQuery[] a0) { }
    public void setGTReuse(int a0, boolean a1) { }
    public void setThreadPriority(java.lang.Object a0) { }
}
