// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class PartialData {
    public PartialData(String a0, Object a1, jet.report.JetRptSubReport a2) {
    }
}
