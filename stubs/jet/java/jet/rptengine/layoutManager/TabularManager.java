// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class TabularManager extends jet.rptengine.layoutManager.BasicFlowLayoutManager {
    public int[] getMaxRuntimeCellSpace(int a0, int a1, int a2, int a3) {
        return null;
    }
    public boolean isFull(jet.util.IntKeyHashtable a0) {
        return false;
    }
    public void setExecuteEnv(Object a0) {
    }
    public void setRuntimeTabular(jet.rptengine.layoutManager.RuntimeTabular a0) {
    }
}
