// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class RuntimeTabular {
    public java.util.Vector canCrossPage;
    public java.util.Vector curCanCrossPage;
    public jet.util.IntVector curPagebreakAtBegin;
    public jet.util.IntVector curPagebreakAtEnd;
    public java.util.Hashtable dsTabular;
    public java.util.Hashtable jetCells;
    public java.util.Vector pagebreakAtBegin;
    public java.util.Vector pagebreakAtEnd;
    public RuntimeTabular(int a0, int a1) {
    }
    public void addTabularCell(jet.rptengine.layoutManager.RuntimeTabularCell a0) {
    }
    public void changeTabularCellWidthHeight(int a0, Object a1, Object a2, jet.util.IntVector a3) {
    }
    public int findTabularCellByGridCell(int a0, int a1) {
        return 0;
    }
    public int generateCellIndex() {
        return 0;
    }
    public int getCellHeight(int a0) {
        return 0;
    }
    public int getCellIndex(Object a0) {
        return 0;
    }
    public int getCellWidth(int a0) {
        return 0;
    }
    public int getCellX(int a0) {
        return 0;
    }
    public int getCellY(int a0) {
        return 0;
    }
    public int getColumnIndex(Object a0, boolean a1) {
        return 0;
    }
    public Object getCurDsCellHeight(int a0, Object a1, int a2) {
        return null;
    }
    public Object getCurDsCellWidth(int a0, Object a1, int a2) {
        return null;
    }
    public Object getDsCellHeight(int a0, int a1) {
        return null;
    }
    public Object getDsCellWidth(int a0, int a1) {
        return null;
    }
    public Object getDsCellX(int a0, int a1) {
        return null;
    }
    public Object getDsCellY(int a0, int a1) {
        return null;
    }
    public int getDsTabularX(int a0) {
        return 0;
    }
    public int getDsTabularY(int a0) {
        return 0;
    }
    public int[] getMaxRuntimeCellSpace(int a0, int a1, int a2, int a3) {
        return null;
    }
    public int getMaxX(int a0) {
        return 0;
    }
    public int getMaxY(int a0) {
        return 0;
    }
    public int getMinX(int a0) {
        return 0;
    }
    public int getMinY(int a0) {
        return 0;
    }
    public int getProHeight(int a0, int a1) {
        return 0;
    }
    public int getProWidth(int a0, int a1) {
        return 0;
    }
    public int getProcessedMaxTabularIndex() {
        return 0;
    }
    public int getProcessedTabularHeight(int a0) {
        return 0;
    }
    public int getProcessedTabularWidth(int a0) {
        return 0;
    }
    public int getRowIndex(Object a0, boolean a1) {
        return 0;
    }
    public int getTabularHeight() {
        return 0;
    }
    public int getTabularWidth() {
        return 0;
    }
    public void setDsTabularWidthHeight(int a0, int a1, int a2) {
    }
    public void setHAutoSize(boolean a0) {
    }
    public void setHSpacing(int a0) {
    }
    public void setHeightList(jet.util.IntVector a0) {
    }
    public void setInitHeightList(jet.util.IntVector a0) {
    }
    public void setInitWidthList(jet.util.IntVector a0) {
    }
    public void setProcessedMaxTabularIndex(int a0) {
    }
    public void setVAutoSize(boolean a0) {
    }
    public void setVReport(boolean a0) {
    }
    public void setVSpacing(int a0) {
    }
    public void setWidthList(jet.util.IntVector a0) {
    }
}
