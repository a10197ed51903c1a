// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class SubRptShareTool {
    public void initSubRptShareInfo(jet.reportset.JetRptReport a0, jet.rptservice.engine.infocenter.ReportViewCenter a1) {
    }
}
