// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSTextObj extends jet.datastream.DSContainer {
    public java.util.Vector getChildren() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public int getX() {
        return 0;
    }
}
