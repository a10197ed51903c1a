// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSCrossTab extends jet.datastream.DSContainer {
    public java.util.Hashtable J;
    public int xGap;
    public int yGap;
    public void add(jet.datastream.DSCTField a0) {
    }
    public void applyGroupFormulas(jet.crosstab.CTGroup a0, jet.datastream.DSCTField a1, jet.report.JetRptCTAggField a2, int a3) {
    }
    public void bindFormIndex(jet.datastream.DSCTField a0, Object a1) {
    }
    public String formatValue(jet.report.JetRptCTAggField a0, jet.connect.DbValue a1) {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public java.util.Vector getColHeaderVector() {
        return null;
    }
    public int getEndYOfLastPage() {
        return 0;
    }
    public java.util.Vector getGridInfos() {
        return null;
    }
    public java.util.ArrayList getGroupList() {
        return null;
    }
    public int getHGap() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public int getRowDepth() {
        return 0;
    }
    public jet.datastream.JRVisiableResult getSplittedComponentInPage(int a0) {
        return null;
    }
    public int getStartYPos() {
        return 0;
    }
    public int getVGap() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public jet.datastream.DSCTField makeAggField(jet.rptengine.JReportEngine a0, jet.report.JetRptCTAggField a1, jet.connect.DbValue a2, int a3, int a4) {
        return null;
    }
    public jet.datastream.DSCTField makeTextField(jet.rptengine.JReportEngine a0, Object a1, int a2, int a3) {
        return null;
    }
    public void putTitle(Object a0) {
    }
    public void removeAll() {
    }
    public void setBlockGap(int a0) {
    }
    public void setColHeaderVector(java.util.Vector a0) {
    }
    public void setGridInfos(java.util.Vector a0) {
    }
    public void setHeight(Object a0) {
    }
    public void setRowDepth(int a0) {
    }
    public void setStartYPos(int a0) {
    }
    public void setWidth(int a0) {
    }
    public void setXGap(Object a0) {
    }
    public void setY(Object a0) {
    }
    public void setYGap(Object a0) {
    }
    public int split(int a0, int a1, boolean a2) throws jet.exception.UserException {
        return 0;
    }
}
