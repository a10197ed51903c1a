// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class GroupQueryOption {
    public Object getDmtFile() {
        return null;
    }
    public jet.dataengine.listener.JGroupListener[] getGroupListeners() {
        return null;
    }
    public Object getMaxPageNumber() {
        return null;
    }
    public boolean getNeedCountTotalRecord() {
        return false;
    }
    public Object getRecordsPerPage() {
        return null;
    }
    public Object getReportName() {
        return null;
    }
    public boolean isFastPass() {
        return false;
    }
    public boolean isSingleThread() {
        return false;
    }
    public boolean isValueChange() {
        return false;
    }
}
