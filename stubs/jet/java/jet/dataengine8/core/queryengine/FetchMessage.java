// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine;
public class FetchMessage {
    public int getFetchEndTime() { return 0; }
    public int getFetchStartTime() { return 0; }
    public void setFetchDate(long a0) { }
    public void setFetchEndTime(long a0) { }
    public void setFetchRecordNO(int a0) { }
    public void setFetchStartTime(long a0) { }
    public void setFetchTime(long a0) { }
    public void setIoTime(long a0) { }
    public void setSqlStatement(java.lang.String a0) { }
    public void setTotalFetchedRecord(int a0) { }
    public void setTotalRecord(int a0) { }
}
