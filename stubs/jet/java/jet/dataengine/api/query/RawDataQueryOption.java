// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class RawDataQueryOption extends jet.dataengine.api.query.HDSQueryOption {
    public long getMaxRecords() {
        return 0;
    }
    public Object getjdbcDriversConfig() {
        return null;
    }
    public boolean isCutData() {
        return false;
    }
    public boolean isFastPass() {
        return false;
    }
    public boolean isNoRecord() {
        return false;
    }
    public void setCutData(boolean a0) {
    }
    public void setDistinct(boolean a0) {
    }
    public void setEngineInfo(Object a0) {
    }
    public void setErrorlisteners(Object a0) {
    }
    public void setFastPass(boolean a0) {
    }
    public void setLazyRun(boolean a0) {
    }
    public void setMaxPageNumber(int a0) {
    }
    public void setMaxRecords(Object a0) {
    }
    public void setNoRecord(Object a0) {
    }
    public void setRecordsPerPage(int a0) {
    }
    public void setSingleThread(Object a0) {
    }
}
