// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
/**
 * clone gives null here rather than a copy, unlike Object.clone, and each getter returns a fixed
 * 0, false or null while every setter ignores its argument.
 */
public class DSTableCell extends jet.datastream.DSContainer {
    public void add(jet.datastream.JRVisiableResult a0) {
    }
    public Object clone() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getGridX() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public int getRecordIdx() {
        return 0;
    }
    public int getRowSpan() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public static String getTocAnchor(int a0) {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public boolean isFinished() {
        return false;
    }
    public void setColSpan(Object a0) {
    }
    public void setFinished(boolean a0) {
    }
    public void setGridX(Object a0) {
    }
    public void setGridY(int a0) {
    }
    public void setHeight(Object a0) {
    }
    public void setRecordIdx(Object a0) {
    }
    public void setRowSpan(Object a0) {
    }
    public void setTocAnchor(Object a0) {
    }
    public void setWidth(Object a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
}
