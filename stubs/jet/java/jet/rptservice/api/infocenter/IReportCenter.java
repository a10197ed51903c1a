// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.infocenter;
public interface IReportCenter {
    jet.reportset.JetRptReport getReport();
    default jet.rptservice.engine.infocenter.ReportViewCenter getReportViewCenter(Object a0) {
        return null;
    }
}
