// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class JRVisiableResult extends jet.datastream.JRObjectResult {
    /**
     * Gives false even for the same object, unlike the Object.equals contract, which requires
     * x.equals(x) to be true.
     */
    public boolean equals(Object a0) {
        return false;
    }
    public Object findBody(jet.datastream.DSFilterControl a0) {
        return null;
    }
    public java.awt.Rectangle getBounds() {
        return null;
    }
    public jet.datastream.Communicator getCommunicator() {
        return null;
    }
    public int getFillPatternType() {
        return 0;
    }
    public int getGradientStyle() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public int getLinkComm() {
        return 0;
    }
    public Object getLinkCondition() {
        return null;
    }
    public int getObjectType() {
        return 0;
    }
    public int getResolution() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public short getWidth() {
        return 0;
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
    protected int propLength() {
        return 0;
    }
    protected void readProperties(java.io.DataInput a0, jet.datastream.DSDataStreamable a1) throws java.io.IOException, jet.JRStopEngineException {
    }
    public void setTemplate(Object a0) {
    }
    public void setTemplateIndex(Object a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
    public int utfLength(String a0) {
        return 0;
    }
    protected void writeProperties(java.io.DataOutput a0) throws java.io.IOException {
    }
}
