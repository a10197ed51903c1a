// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
/**
 * clone and toString give null, unlike the Object methods they override, and every other method
 * returns a fixed 0, false or null, or does nothing.
 */
public class JRObjectResult implements jet.util.PropertySetable {
    public int linkedCommIdx;
    public int linkedCondition;
    public int linkedPageIdx;
    public int modelIndex;
    public jet.datastream.DSTemplatible template;
    public void beforeWrite() {
    }
    public Object clone() {
        return null;
    }
    public jet.datastream.DSCTField dup(jet.datastream.JRObjectResult a0) {
        return null;
    }
    public boolean getBoolean(String a0, boolean a1) {
        return false;
    }
    public boolean getBoolean(String a0, jet.connect.Record a1, boolean a2) {
        return false;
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
    public jet.util.Containable getParent() {
        return null;
    }
    public jet.util.Propertiable getPropertyByName(String a0) {
        return null;
    }
    public Object getPropertyByName(String a0, Object a1) {
        return null;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    protected int propLength() {
        return 0;
    }
    protected void readProperties(java.io.DataInput a0, jet.datastream.DSDataStreamable a1) throws java.io.IOException, jet.JRStopEngineException {
    }
    public void setParent(Object a0) {
    }
    public void setTemplate(Object a0) {
    }
    public void setTemplateIndex(Object a0) {
    }
    public String toString() {
        return null;
    }
    public int utfLength(String a0) {
        return 0;
    }
    protected void writeProperties(java.io.DataOutput a0) throws java.io.IOException {
    }
}
