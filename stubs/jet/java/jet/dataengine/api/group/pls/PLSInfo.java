// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.group.pls;
public class PLSInfo {
    public PLSInfo(Object a0, jet.dataengine.api.group.pls.PLSGrant a1, jet.dataengine.api.group.pls.PLSGroup a2, jet.dataengine.api.group.pls.PLSRole a3, jet.dataengine.api.group.pls.PLSCascade a4) {
    }
}
