// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class RptInfo {
    public void setPageNum(Object a0) {
    }
    public void setPrintEnd(java.sql.Timestamp a0) {
    }
    public void setPrintStart(Object a0) {
    }
    public void setRecordNum(int a0) {
    }
    public void setUserName(Object a0) {
    }
}
