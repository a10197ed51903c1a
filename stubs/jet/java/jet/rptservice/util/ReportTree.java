// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ReportTree {
    public ReportTree(Object a0) {
    }
    public void setKey(Object a0) {
    }
    public void setSubReports(jet.rptservice.util.ReportTree[] a0) {
    }
}
