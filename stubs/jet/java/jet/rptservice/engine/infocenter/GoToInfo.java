// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class GoToInfo {
    public GoToInfo() {
    }
    public GoToInfo(int[] a0, jet.connect.DbValue[] a1, boolean a2) {
    }
}
