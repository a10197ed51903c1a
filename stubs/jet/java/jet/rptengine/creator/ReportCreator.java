// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class ReportCreator {
    public ReportCreator(jet.reportset.JetRptReport a0) {
    }
    public void doLayout(boolean a0) throws jet.rptservice.api.exception.JRScheduleException, jet.exception.UserException, jet.dataengine.api.DSException {
    }
    public void setEnv(jet.rptengine.creator.ExecuteEnv a0) {
    }
    public void setStreamEngine(jet.rptengine.StreamEngine a0) {
    }
    public void setToken(jet.util.CPUToken a0) {
    }
    public void updateSecurity(jet.rptengine.creator.ContainerCreator a0) {
    }
}
