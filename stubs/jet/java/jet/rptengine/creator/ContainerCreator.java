// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class ContainerCreator extends jet.rptengine.creator.AbstractCreator {
    public boolean bStopping;
    public jet.rptengine.creator.ExecuteEnv env;
    public jet.rptengine.layoutManager.BasicFlowLayoutManager layoutManager;
    public int stateCode;
    public void finish() throws jet.JRStopEngineException {
    }
    public String getAUL() {
        return null;
    }
    public Object getPossibleMaxHeight() {
        return null;
    }
    public Object getPossibleMaxWidth() {
        return null;
    }
    public int getStateCode() {
        return 0;
    }
    public void init(jet.rptengine.layoutManager.LayoutManager a0) throws jet.rptservice.api.exception.JRScheduleException, jet.JRStopEngineException {
    }
    public boolean isIterateLastTime() {
        return false;
    }
    public boolean isPublic() {
        return false;
    }
    public void updateTotalPages(jet.rptengine.JDSSubReport a0) {
    }
}
