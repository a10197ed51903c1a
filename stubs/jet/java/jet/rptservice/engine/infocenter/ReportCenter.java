// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class ReportCenter implements jet.rptservice.api.infocenter.IReportCenter {
    public ReportCenter(jet.rptservice.engine.JRSReportEngine a0, String a1) {
    }
    public java.util.Vector getBindedDataSet() {
        return null;
    }
    public Exception getMissedNoSharedSubReportException(Object a0) {
        return null;
    }
    public Exception getMissedSharedSubReportException(String a0) {
        return null;
    }
    public jet.reportset.JetRptReport getReport() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportViewCenter[] getReportViewCenters() {
        return null;
    }
    public String getRptName() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportSetCenter getRptSetCenter() {
        return null;
    }
}
