// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class SpaceManager {
    public int getContainerHeight() {
        return 0;
    }
    public int getContainerWidth() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
}
