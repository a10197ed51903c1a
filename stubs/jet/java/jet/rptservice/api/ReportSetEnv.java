// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public class ReportSetEnv {
    public String[] getReportNames() {
        return null;
    }
    public String getReportSetName() {
        return null;
    }
    public String[] getReportViewNames(String a0) {
        return null;
    }
    public jet.rptservice.api.RptSetProvidor getRptSetProvidor() {
        return null;
    }
}
