// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class WGroupImpl {
    public void addDetailRecord(jet.dataservice.impl.adapter.WRecordImpl a0) {
    }
    public void addSubGroup(jet.dataservice.impl.adapter.WGroupImpl a0) {
    }
    public int getChildrenSize() {
        return 0;
    }
    public java.util.Vector getSubGroups() {
        return null;
    }
    public boolean isLeafGroup() {
        return false;
    }
    public void setFirstPosInBlock(Object a0) {
    }
    public void setGroupName(Object a0) {
    }
    public void setGroupPath(Object a0) {
    }
    public void setGroupRecord(jet.dataservice.impl.adapter.WRecordImpl a0) {
    }
    public void setLastPosInBlock(Object a0) {
    }
    public void setLeafGroup(boolean a0) {
    }
}
