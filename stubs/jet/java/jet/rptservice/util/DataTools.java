// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class DataTools {
    public static String[] chkJoinPath(jet.universe.JetUUniverse a0, String a1, String a2, String[] a3, String[] a4) throws jet.universe.businesslogic.BLException {
        return null;
    }
    public static Object getGroupNodeIndex(jet.dataengine.api.Group a0, boolean a1) {
        return null;
    }
}
