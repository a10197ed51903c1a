// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl;
public class QueryKeyManager {
    public void close() {
    }
    public void getQueryId(Object a0) {
    }
    public boolean getRawDataQueryId(jet.dataservice.api.ShareInfo a0, Object a1) {
        return false;
    }
    public boolean reduceReferCount(int a0, boolean a1) {
        return false;
    }
}
