// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class SubReportCheckTool {
    public jet.rptservice.engine.infocenter.SubReportInfo checkSubReportLoop(Object a0, String a1, Object a2) {
        return null;
    }
}
