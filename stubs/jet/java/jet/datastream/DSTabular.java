// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSTabular extends jet.datastream.DSContainer {
    public void add(jet.datastream.DSTabularCell a0) {
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public String getRecID() {
        return null;
    }
    public int getStartYPos() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public void setHeight(int a0) {
    }
    public void setRecID(String a0) {
    }
    public void setWidth(int a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
}
