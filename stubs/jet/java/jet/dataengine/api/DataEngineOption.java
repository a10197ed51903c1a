// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
public class DataEngineOption {
    public boolean getjdbcDriversConfig() {
        return false;
    }
    public Object isCacheZip() {
        return null;
    }
    public Object isSingleThread() {
        return null;
    }
    public void setCacheZip(Object a0) {
    }
    public void setJdbcDriversConfig(Object a0) {
    }
    public void setSingleThread(Object a0) {
    }
}
