// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.infocenter;
public interface InfoCenterProvider {
    jet.rptservice.api.infocenter.IDataSetCenter getDataSetCenter(String a0);
    default jet.rptservice.api.infocenter.IReportCenter getReportCenter(String a0) {
        return null;
    }
    default jet.rptservice.api.infocenter.IReportViewCenter getReportViewCenter(String a0, String a1) {
        return null;
    }
    jet.rptservice.api.infocenter.IReportSetCenter getRptSetCenter();
}
