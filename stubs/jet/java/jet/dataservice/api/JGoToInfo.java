// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class JGoToInfo extends jet.dataservice.api.JDataInfo {
    public boolean getGoToInfo() {
        return false;
    }
    public Object getJavaFormula() {
        return null;
    }
    public Object isNeedReset() {
        return null;
    }
}
