// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ReportViewRuntimeInfo {
    public void setReportNodeInfo(java.util.Hashtable a0) {
    }
    public void setReportTree(jet.rptservice.util.ReportTree a0) {
    }
}
