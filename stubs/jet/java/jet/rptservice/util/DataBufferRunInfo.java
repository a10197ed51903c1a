// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class DataBufferRunInfo {
    public void setMaxGroupBufferNum(int a0) {
    }
    public void setMaxGroupBufferSize(int a0) {
    }
    public void setMaxPageNumber(Object a0) {
    }
    public void setMaxRawBufferNum(int a0) {
    }
    public void setMaxRawBufferSize(int a0) {
    }
    public void setRecordsPerPage(Object a0) {
    }
}
