// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
/**
 * Declares the group navigation, cursor and record-peeking calls that callers compile against, but
 * every method here has an empty body or returns null, 0 or false, so no groups, records, cursors
 * or counts ever come back; peek(int[][]) declares DSException yet never throws it.
 */
public class Group {
    public int[] allRecords() {
        return null;
    }
    public int[] allRecords(int a0) {
        return null;
    }
    public void clearMem() {
    }
    public jet.dataengine.api.Group fetchGroup() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord fetchRecord() {
        return null;
    }
    public jet.dataengine.api.Group fetchSibling(int a0) {
        return null;
    }
    public jet.dataengine.api.Group get(int a0) {
        return null;
    }
    public java.util.Vector getAvailSiblings() {
        return null;
    }
    public java.util.Vector getAvailSubgroups() {
        return null;
    }
    public int getBranchIdx() {
        return 0;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getCursor() {
        return 0;
    }
    public jet.dataengine.api.dbbuffer.JDbBufferCursor getDbBuffer() {
        return null;
    }
    public String getGroupByName() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel getGroupModel() {
        return null;
    }
    public jet.connect.DbValue getGroupName() {
        return null;
    }
    public int[][] getGroupPath(boolean a0) {
        return null;
    }
    public int getGroupType() {
        return 0;
    }
    public jet.connect.DbValue getGroupValue() {
        return null;
    }
    public java.util.List getLeafGroups() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JParallelDbBuffer getParaDbBuffer() {
        return null;
    }
    public jet.dataengine.api.Group getParent() {
        return null;
    }
    public java.util.Vector<Integer> getRecordIndexs() {
        return null;
    }
    public java.util.Vector getSiblings() {
        return null;
    }
    public java.util.Vector getSubgroups() {
        return null;
    }
    public int groupNumber() {
        return 0;
    }
    public boolean hasGlobalF() {
        return false;
    }
    public boolean isAvail() {
        return false;
    }
    public boolean isBreak() {
        return false;
    }
    public boolean isNoRecord() {
        return false;
    }
    public jet.dataengine.api.Group peek(int a0) {
        return null;
    }
    public jet.dataengine.api.Group peek(Object a0, Object a1) {
        return null;
    }
    public boolean peekFirstAvailRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
        return false;
    }
    public jet.dataengine.api.dbbuffer.JRecord peekFirstRecord(Object a0) {
        return null;
    }
    public boolean peekLastRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
        return false;
    }
    public void resetCursor() {
    }
    public void setCursor(Object a0) {
    }
    public int size() {
        return 0;
    }
    public int sizeOfRecords() {
        return 0;
    }
    public int sizeOfRecords(int a0) {
        return 0;
    }
    public void waitWholeReady() {
    }
    public jet.dataengine.api.Group peek(int[][] a0) throws jet.dataengine.api.DSException {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord peekLastRecord(int a0) {
        return null;
    }
}
