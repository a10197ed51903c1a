// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public interface ReportEngine {
    default Object buildJavaFormulaContainer(jet.report.table.JetRptNewTable a0) {
        return null;
    }
    int getQueryId(jet.report.JetRptDataContainer a0) throws jet.rptservice.api.exception.JRScheduleException, jet.JRStopEngineException;
    default int getQueryIndex(jet.report.JetRptSectionObject a0, int a1) {
        return 0;
    }
    default boolean isNoRecord(jet.report.table.JetRptNewTable a0) {
        return false;
    }
}
