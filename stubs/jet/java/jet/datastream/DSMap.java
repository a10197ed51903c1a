// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSMap extends jet.datastream.DSContainer {
    public boolean equals(Object a0) {
        return false;
    }
    public java.awt.Rectangle getBounds() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public String getName() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public int hashCode() {
        return 0;
    }
}
