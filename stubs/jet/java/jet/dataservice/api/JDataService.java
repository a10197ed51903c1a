// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public interface JDataService {
    void clear() throws jet.dataengine.api.DSException;
    default void closeQuery(Object a0) {
    }
    Object createDataChannel();
    void destroy(jet.dataservice.api.JDataChannel a0);
    String[][] getBindInfo(int a0) throws jet.dataengine.api.DSException;
    jet.dataengine.api.DataCacheInfo getDataCacheInfo(int a0) throws jet.dataengine.api.DSException, jet.JRStopEngineException;
    default java.sql.ResultSet getDataResult(Object a0) throws jet.dataengine.api.DSException, jet.JRStopEngineException {
        return null;
    }
    void getEngineInfo(jet.util.DataEngineInfo a0);
    jet.dataengine.api.dbbuffer.JDbBufferData getFCValueList(jet.dataservice.api.JDataChannel[] a0, String a1, boolean a2) throws jet.dataengine.api.DSException;
    jet.dataservice.api.adapter.DataFragment getFCValueList(jet.dataservice.api.JDataChannel[] a0, String a1, boolean a2, jet.dataservice.api.adapter.AdapterInfo a3) throws jet.dataengine.api.DSException;
    long getIOTime(int a0) throws jet.dataengine.api.DSException, jet.JRStopEngineException;
    jet.dataengine.api.query.JQuery getQuery(int a0) throws jet.dataengine.api.DSException;
    jet.dataservice.api.JQueryFactory getQueryFactory();
    jet.dataengine.api.Group getResult(int a0) throws jet.dataengine.api.DSException, jet.JRStopEngineException;
    Object getSpecialField(int a0, int a1) throws jet.dataengine.api.DSException, jet.JRStopEngineException;
    jet.dataengine.api.dbbuffer.JDbBufferData getValueList(int[] a0, String a1, boolean a2) throws jet.dataengine.api.DSException;
    boolean isEmpty(jet.dataservice.api.JDataChannel a0) throws jet.dataengine.api.DSException;
    com.mirevo.api.objectmanager.CatalogKey registCatalog(com.mirevo.api.objectmanager.CatalogKey a0, jet.universe.JetUUniverse a1);
    default void sendQuery(Object a0) throws jet.dataengine.api.DSException, jet.JRStopEngineException {
    }
    void unregistCatalog(com.mirevo.api.objectmanager.CatalogKey a0) throws jet.dataengine.api.DSException;
}
