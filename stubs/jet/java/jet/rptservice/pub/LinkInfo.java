// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class LinkInfo {
    public java.util.List getParamLinks() {
        return null;
    }
    public String getRptName(jet.reportset.JetRptReportSet a0) {
        return null;
    }
    public java.util.List getSubLinks(Object a0) {
        return null;
    }
    public java.util.Vector getTargetName() {
        return null;
    }
    public String getViewName(jet.reportset.JetRptReportSet a0) {
        return null;
    }
    public boolean isTransferStyle() {
        return false;
    }
}
