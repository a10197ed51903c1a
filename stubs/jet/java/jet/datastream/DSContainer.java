// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSContainer extends jet.datastream.JRVisiableResult {
    public java.util.Hashtable J;
    public jet.datastream.DSTemplatible template;
    public int UTFLength(String a0) {
        return 0;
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
    public Object getJetObjInstName() {
        return null;
    }
    public int getObjectType() {
        return 0;
    }
    public jet.util.Containable getParent() {
        return null;
    }
    public int getStartXPos() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    protected int propLength() {
        return 0;
    }
    protected void readProperties(java.io.DataInput a0, jet.datastream.DSDataStreamable a1) throws java.io.IOException, jet.JRStopEngineException {
    }
    protected void writeProperties(java.io.DataOutput a0) throws java.io.IOException {
    }
}
