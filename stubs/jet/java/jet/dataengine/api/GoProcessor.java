// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
public class GoProcessor {
    public void doProcess(Object a0, jet.dataengine.api.Group a1, Object a2, Object a3) {
    }
}
