// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSField extends jet.datastream.JRVisiableResult {
    /**
     * This stub's equals gives false for every argument, even the field itself, while the general
     * contract of java.lang.Object.equals requires x.equals(x) to be true for any non-null x.
     */
    public boolean equals(Object a0) {
        return false;
    }
    public java.awt.Rectangle getBounds() {
        return null;
    }
    public int getEndLine() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public int[][] getLineBreakPos() {
        return null;
    }
    public int getLinkComm() {
        return 0;
    }
    public Object getLinkCondition() {
        return null;
    }
    public java.util.Locale getLocale() {
        return null;
    }
    public int getObjectType() {
        return 0;
    }
    public jet.datastream.render.Render getRender() {
        return null;
    }
    public int getRenderType() {
        return 0;
    }
    public int getResolution() {
        return 0;
    }
    public jet.datastream.DSSection getSection() {
        return null;
    }
    public int getStartLine() {
        return 0;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public Object getTemplateIndex() {
        return null;
    }
    public Object getText() {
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
    public boolean isParagraphField() {
        return false;
    }
    public boolean isTextobjFieldable() {
        return false;
    }
    public void setEndLine(int a0) {
    }
    public void setFromEncoding(Object a0) {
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
    public void setStretchHeight(Object a0) {
    }
    public void setStringValue(String a0) {
    }
    public void setTimeZone(Object a0) {
    }
    public void setToEncoding(Object a0) {
    }
    public void setWidth(Object a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
    public String toString() {
        return null;
    }
}
