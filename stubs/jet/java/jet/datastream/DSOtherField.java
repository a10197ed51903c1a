// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSOtherField extends jet.datastream.DSDBField {
    public Object A;
    public java.util.Hashtable J;
    public Object S;
    public int fromEncoding;
    public boolean isRuntimeConvert;
    public jet.datastream.DSTemplatible template;
    public int toEncoding;
    public jet.connect.DbValue value;
    public Object x;
    public Object y;
    public static jet.connect.DbValue I(java.io.DataInput a0) {
        return null;
    }
    public Object getCacheRecord() {
        return null;
    }
    public jet.datastream.Communicator getCommunicator() {
        return null;
    }
    public Object getCompLevelValue(String a0) {
        return null;
    }
    public Object getFormIndex() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public String getJetObjInstName() {
        return null;
    }
    public int[][] getLineBreakPos() {
        return null;
    }
    public java.util.Locale getLocale() {
        return null;
    }
    public jet.util.Propertiable getPropertyByName(String a0, Object a1) {
        return null;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public Object getTemplateIndex() {
        return null;
    }
    public String getText() {
        return null;
    }
    public String getText(jet.dataengine.api.dbbuffer.JRecord a0) {
        return null;
    }
    public jet.connect.DbValue getValue() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public jet.util.Propertiable initialProperty(String a0, String a1, jet.util.Propertiable a2, jet.connect.DbValue a3) {
        return null;
    }
    protected int propLength() {
        return 0;
    }
    protected void readProperties(java.io.DataInput a0, jet.datastream.DSDataStreamable a1) throws java.io.IOException, jet.JRStopEngineException {
    }
    public void setAllCompLevelValues(java.util.Hashtable a0) {
    }
    public void setCacheRecord(Object a0) {
    }
    public void setEndLine(int a0) {
    }
    public void setFormIndex(Object a0) {
    }
    public void setHeight(Object a0) {
    }
    public void setLineBreakPos(int[][] a0) {
    }
    public void setLocale(Object a0) {
    }
    public void setNLSManager(jet.util.JFieldValueNLSManager a0) {
    }
    public void setNlsBundle(jet.util.NLSBundleInfo a0) {
    }
    public void setRuntimeComvert(boolean a0) {
    }
    public void setStartLine(int a0) {
    }
    public void setTemplate(Object a0) {
    }
    public void setTimeZone(Object a0) {
    }
    public void setWidth(Object a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
    protected void writeProperties(java.io.DataOutput a0) throws java.io.IOException {
    }
}
