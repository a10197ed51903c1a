// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.manager;
public class EngineManager {
    public static jet.bean.JREngine createLinkedReportEngine(jet.reportset.JetRptReportSet a0, jet.rptengine.JReportEngine a1, String a2, jet.report.JetLink a3, java.util.Vector a4, jet.util.RuntimeInfo a5) {
        return null;
    }
}
