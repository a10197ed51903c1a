// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class AbstractCreator {
    public jet.rptengine.layoutManager.LayoutManager layoutManager;
    public jet.datastream.JRVisiableResult doLayout(boolean a0) throws jet.exception.UserException, jet.rptservice.api.exception.JRScheduleException, jet.dataengine.api.DSException, jet.JRStopEngineException {
        return null;
    }
    public int getStateCode() {
        return 0;
    }
    public jet.report.JRObjectTemplate getTemplate() {
        return null;
    }
    public void init(Object a0) throws jet.rptservice.api.exception.JRScheduleException, jet.JRStopEngineException {
    }
    public void setIterateLastTime(Object a0) {
    }
    public void setPossibleMaxHeight(Object a0) {
    }
    public void setPossibleMaxWidth(Object a0) {
    }
}
