// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSMultiValueContainer extends jet.datastream.DSContainer {
    public int getHeight() {
        return 0;
    }
    public jet.datastream.render.Render getRender() {
        return null;
    }
    public int getResolution() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
}
