// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class DataServiceConfig {
    public DataServiceConfig(com.mirevo.common.api.JdbcDriversConfig a0, Object a1, Object a2) {
    }
    public com.mirevo.api.crd.CRDManager getCRDManager() {
        return null;
    }
    public Object getJdbcDriversCofig() {
        return null;
    }
    public int getSortMem() {
        return 0;
    }
    public String getTemporaryPath() {
        return null;
    }
    public Object getThreadPriority() {
        return null;
    }
    public int getTimeOut() {
        return 0;
    }
    public Object isCacheZip() {
        return null;
    }
    public Object isSingleThread() {
        return null;
    }
    public void setCacheZip(boolean a0) {
    }
    public void setSingleThread(boolean a0) {
    }
    public void setThreadPriority(int a0) {
    }
}
