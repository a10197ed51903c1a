// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.design;
public class AbstractActionRst {
    public jet.reportLogic.service.ReportSetActionResult getReportSetActionResult() {
        return null;
    }
}
