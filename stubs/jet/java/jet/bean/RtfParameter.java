// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class RtfParameter {
    public RtfParameter() {
    }
    public void setNoMargin(boolean a0) throws jet.export.ExpException, jet.JRStopEngineException {
    }
}
