// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.groupengine;
/**
 * Every method in this stub has an empty body or returns a fixed null, 0 or false, so no group
 * ever reports a break, sibling, subgroup or record, and the public fields keep their Java
 * defaults.
 */
public class GroupImpl extends jet.dataengine.api.Group {
    public java.util.Vector C;
    public jet.dataengine.groupengine.GroupImpl F;
    public int S;
    public void C() {
    }
    public boolean I(Object a0) {
        return false;
    }
    public void I(jet.dataengine.api.dbbuffer.JRecord a0, Object a1) {
    }
    public void I(jet.dataengine.api.dbbuffer.JRecord a0, int a1, int a2, String a3) {
    }
    public void addSibling(int a0, jet.dataengine.groupengine.GroupImpl a1) {
    }
    public int[] allOriRecords() {
        return null;
    }
    public void breaking() {
    }
    public void clear() {
    }
    public void dump(java.io.PrintWriter a0) {
    }
    public java.util.Vector getAvailSubgroups() {
        return null;
    }
    public jet.dataengine.groupengine.LeafGroupList getCurLGList() {
        return null;
    }
    public int getGroupType() {
        return 0;
    }
    public jet.dataengine.groupengine.GroupImpl getSibling(int a0) {
        return null;
    }
    public boolean isBreak() {
        return false;
    }
}
