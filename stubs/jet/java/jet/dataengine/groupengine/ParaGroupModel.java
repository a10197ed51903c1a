// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.groupengine;
public class ParaGroupModel extends jet.dataengine.groupengine.GroupModel {
    public int a;
    public Object f;
    public jet.dataengine.groupengine.GroupModel get(String a0) {
        return null;
    }
    public int getBranchIdx() {
        return 0;
    }
    public java.util.Vector getSiblings() {
        return null;
    }
    public boolean isChildBranch(int a0) {
        return false;
    }
    public jet.dataengine.groupengine.GroupModel nextGroupModel() {
        return null;
    }
}
