// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class JRecordModel {
    public int countColumns() {
        return 0;
    }
    public void dump(int a0) {
    }
    public jet.connect.DbColDesc[] getColDescs() {
        return null;
    }
    public jet.connect.Groupable getGroupable() {
        return null;
    }
    public int indexOfCell(String a0) {
        return 0;
    }
}
