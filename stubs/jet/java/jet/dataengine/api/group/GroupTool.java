// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.group;
public class GroupTool {
    public static jet.dataengine.api.Group findGroupByGroupValues(int[] a0, jet.connect.DbValue[] a1, jet.dataengine.api.Group a2) throws jet.dataengine.api.DSException {
        return null;
    }
    public static java.sql.ResultSet getDataFromGroup(jet.dataengine.api.Group a0, Object a1) {
        return null;
    }
    public static jet.dataengine.api.dbbuffer.JDbBufferData getOriginalValueList(jet.dataengine.api.Group[] a0, jet.dataengine.groupengine.GroupModel[] a1, String a2, boolean a3) {
        return null;
    }
    public static jet.dataengine.api.dbbuffer.JDbBufferData getValueList(jet.dataengine.api.Group[] a0, jet.dataengine.groupengine.GroupModel[] a1, String a2, boolean a3) {
        return null;
    }
}
