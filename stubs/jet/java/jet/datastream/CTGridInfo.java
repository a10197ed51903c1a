// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class CTGridInfo {
    public java.awt.Rectangle bgRect;
    public java.awt.Color fillColor;
    public int type;
    public int xCoord;
    public int yCoord;
    public void add(jet.datastream.DSCTField a0) {
    }
    public jet.datastream.CTGridInfo duplicate() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getColSpan() {
        return 0;
    }
    public int getRowSpan() {
        return 0;
    }
    public boolean isDbHeader() {
        return false;
    }
    public void resetChild(jet.datastream.DSCTField a0) {
    }
    public void setChild(int a0, jet.datastream.DSCTField a1) {
    }
    public void setChildList(java.util.Vector a0) {
    }
    public void setColSpan(int a0) {
    }
    public void setEmptyAggGrid(boolean a0) {
    }
    public void setRowSpan(Object a0) {
    }
}
