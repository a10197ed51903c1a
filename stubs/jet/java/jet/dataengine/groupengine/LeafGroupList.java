// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.groupengine;
public class LeafGroupList {
    public Object clone() {
        return null;
    }
    public java.util.Vector getLeafGroups() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel getLeafModel() {
        return null;
    }
}
