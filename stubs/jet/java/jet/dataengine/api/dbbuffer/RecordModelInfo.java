// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class RecordModelInfo {
    public RecordModelInfo(Object a0) {
    }
    public Object clone() {
        return null;
    }
    public jet.connect.DbColDesc getColDesc(int a0) {
        return null;
    }
    public jet.connect.DbColDesc[] getColDescs() {
        return null;
    }
    public java.util.Hashtable getGroupables() {
        return null;
    }
    public void setGroupable(jet.dataengine.groupengine.LeafGroupList a0) {
    }
}
