// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine;
/**
 * Every method ignores its arguments and keeps no state: getters give null, false or 0, and void
 * methods such as clear and stop do nothing.
 */
public class JSubRptSetEngine extends jet.rptservice.engine.JRptSetEngine {
    public java.util.Vector asList(jet.reportset.JetRptReportSet a0) {
        return null;
    }
    public Object asyncronizedSetPriority(Object a0) {
        return null;
    }
    public java.util.Map backupDataStatus(java.util.Vector a0) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public java.util.Map changeParamValues(jet.reportset.JetRptReportSet a0) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public void clear() {
    }
    public void closeAllGroupDatas() {
    }
    public void closeRawDatas(String[] a0) {
    }
    public jet.reportset.JetRptReportSet containsKey() {
        return null;
    }
    public void createAccessController(jet.reportset.JetRptReportSet a0) {
    }
    public jet.rptengine.JEngineInitializer getMainViewEngine() {
        return null;
    }
    public int getRSDKey() {
        return 0;
    }
    public java.util.Map getReportInfo(jet.reportset.JetRptReportSet a0) {
        return null;
    }
    public jet.reportset.JetRptReportSet getReportSet() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportSetCenter getReportSetCenter() {
        return null;
    }
    public void initAllRawDataQuery() {
    }
    public boolean isShared() {
        return false;
    }
    public void setThrowedError(String a0, jet.rptservice.api.exception.JRScheduleException a1) {
    }
    public boolean stop() {
        return false;
    }
}
