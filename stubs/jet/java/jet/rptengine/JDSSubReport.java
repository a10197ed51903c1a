// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JDSSubReport extends jet.datastream.JRVisiableResult {
    public jet.datastream.DSSubReport getCacheDSSubReport() {
        return null;
    }
    public jet.datastream.DSPage getCurPage() {
        return null;
    }
    public int getTotalBlockNum() {
        return 0;
    }
    public int getTotalPageNum() {
        return 0;
    }
    public jet.datastream.DSSubReport nextPage() {
        return null;
    }
    public void setBegRecord(int a0) {
    }
    public void setBlockedInstName(String a0) {
    }
    public void setDataContainer(jet.rptengine.JReportEngine a0, jet.report.JetRptSectionObject a1) {
    }
    public void setHeight(int a0) {
    }
    public void setParameterKey(Object a0) {
    }
    public void setStartPage(Object a0) {
    }
    public void setSubIdx(int a0) {
    }
    public void setTotalBlockNum(int a0) {
    }
    public void setWidth(int a0) {
    }
}
