// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSChartDataset {
    public boolean b3D;
    public int groupLevel;
    public Object groupList;
    public int leafIndex;
    public int recordIndex;
    public String x;
    public boolean xGroup;
    public int xGroupIndex;
    public boolean zGroup;
    public int zGroupIndex;
    public void addXGroupValue(Object a0) {
    }
    public void addXRecord(Object a0) {
    }
    public void addXValue(Object a0) {
    }
    public void addZRecord(int a0, int a1) {
    }
    public void addZValue(int a0, Object a1, Object a2) {
    }
    public boolean getSLevel() {
        return false;
    }
    public boolean isFooter() {
        return false;
    }
    public void setDhtml(boolean a0) {
    }
}
