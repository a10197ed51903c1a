// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class ReportViewInfo {
    public jet.util.RuntimeInfo getRuntimeInfo() {
        return null;
    }
    public String getStyleGroup() {
        return null;
    }
    public void setRuntimeInfo(jet.util.EngineRuntimeInfo a0) {
    }
    public void setStyleGroup(String a0) {
    }
}
