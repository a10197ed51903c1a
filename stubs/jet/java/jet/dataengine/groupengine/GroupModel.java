// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.groupengine;
/**
 * Every method in this stub returns a fixed null, 0 or false or does nothing, so each navigation
 * call (next, previous, leaf or jump) ends at null and setModelCreater is not read back by
 * getModelCreater.
 */
public class GroupModel {
    public Object D;
    public int E;
    public int W;
    public Object X;
    public int i;
    public String specFuncName;
    public void D() {
    }
    public void I(Object a0) {
    }
    public jet.dataengine.groupengine.GroupImpl I(Object a0, Object a1, boolean a2) {
        return null;
    }
    public jet.dataengine.groupengine.GroupImpl I(Object a0, Object a1, boolean a2, Object a3) {
        return null;
    }
    public jet.dataengine.groupengine.GroupImpl createGroup(Object a0, Object a1) {
        return null;
    }
    public String getFullGroupByName() {
        return null;
    }
    public int getGroupIndex() {
        return 0;
    }
    public int getGroupLevel() {
        return 0;
    }
    public jet.dataengine.groupengine.GroupModel getLeaf() {
        return null;
    }
    public Object getModelCreater() {
        return null;
    }
    public jet.connect.DbColDesc getPreprocess() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.RecordModelInfo getRecordModelInfo() {
        return null;
    }
    public jet.connect.DbColDesc getReprocess() {
        return null;
    }
    public int getType() {
        return 0;
    }
    public boolean isAllSortByServer() {
        return false;
    }
    public boolean isSameToBuffer() {
        return false;
    }
    public jet.dataengine.groupengine.GroupModel jumpGMByParam(String a0) {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel nextGroupModel() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel nextToMe() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel prevGroupModel() {
        return null;
    }
    public void setModelCreater(jet.controls.JetObject a0) {
    }
}
