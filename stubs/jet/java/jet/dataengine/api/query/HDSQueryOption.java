// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class HDSQueryOption {
    public jet.dataengine.listener.JGroupListener[] getGroupListeners() {
        return null;
    }
    public long getMaxRecords() {
        return 0;
    }
    public boolean getNeedCountTotalRecord() {
        return false;
    }
    public boolean isSingleThread() {
        return false;
    }
}
