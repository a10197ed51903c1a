// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.group.pls;
public class PLSGrant {
    public PLSGrant(boolean a0, String a1) {
    }
}
