// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class ReportInfo {
    public jet.rptservice.engine.infocenter.ReportViewInfo getRptViewInfo(String a0) {
        return null;
    }
    public void setRptViewInfo(String a0, jet.rptservice.engine.infocenter.ReportViewInfo a1) {
    }
}
