// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.design.helper;
public class AbstractHelper {
    public jet.rptservice.engine.JRptSetEngine mainRptSetEngine;
    public Object getRptViewCenter(String a0) {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportViewCenter getRptViewCenter(Object a0, String a1) {
        return null;
    }
}
