// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSShape extends jet.datastream.JRObjectResult {
    public int getBottomAttachIndex() {
        return 0;
    }
    public int getObjectType() {
        return 0;
    }
    public jet.util.Containable getParent() {
        return null;
    }
    public int getTopAttachIndex() {
        return 0;
    }
}
