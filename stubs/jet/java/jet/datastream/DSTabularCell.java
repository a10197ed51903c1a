// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSTabularCell extends jet.datastream.DSContainer {
    public void add(jet.datastream.JRObjectResult a0) {
    }
    public java.util.Hashtable getAllCompLevelValues() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getColumnIndex() {
        return 0;
    }
    public int getColumnSpan() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public String getRecID() {
        return null;
    }
    public int getRowIndex() {
        return 0;
    }
    public int getRowSpan() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public void setAllCompLevelValues(java.util.Hashtable a0) {
    }
    public void setColumnIndex(int a0) {
    }
    public void setColumnSpan(int a0) {
    }
    public void setHeight(Object a0) {
    }
    public void setRowIndex(int a0) {
    }
    public void setRowSpan(int a0) {
    }
    public void setWidth(Object a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
}
