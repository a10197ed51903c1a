// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class TableInfoImpl {
    public int getCurLeafGroupPos() {
        return 0;
    }
    public int getCurRecordPosition() {
        return 0;
    }
    public jet.dataservice.api.adapter.WGroupModel getGroupModel() {
        return null;
    }
    public int[][] getGroupPath() {
        return null;
    }
    public int getLeafGCount() {
        return 0;
    }
    public int getLowestGroupLevel() {
        return 0;
    }
    public int getRecordCount() {
        return 0;
    }
    public boolean hasDetail() {
        return false;
    }
    public boolean isExpandable() {
        return false;
    }
    public void setGroupModel(jet.dataservice.api.adapter.WGroupModel a0) {
    }
}
