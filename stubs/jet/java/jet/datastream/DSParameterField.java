// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
/**
 * toString here gives null rather than a string, unlike the Object method it overrides, and each
 * other method returns a fixed 0, false or null, or does nothing.
 */
public class DSParameterField extends jet.datastream.DSField {
    public void add(String a0) {
    }
    public void addText(String a0) {
    }
    public void addValue(String a0) {
    }
    public int getHeight() {
        return 0;
    }
    public java.util.Vector getMutiTexts() {
        return null;
    }
    public jet.datastream.render.Render getRender() {
        return null;
    }
    public java.util.Vector getSelectedValues() {
        return null;
    }
    public Object getText(jet.connect.DbValue a0, jet.dataengine.api.dbbuffer.JRecord a1) {
        return null;
    }
    public java.util.Vector getTexts() {
        return null;
    }
    public java.util.Vector getValues() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public boolean isShowAll() {
        return false;
    }
    public void setAllowMultipleValues(boolean a0) {
    }
    public void setAllowTypeIn(boolean a0) {
    }
    public void setBindColumn(boolean a0) {
    }
    public void setCascading(boolean a0) {
    }
    public void setNextLevel(String a0) {
    }
    public void setPType(String a0) {
    }
    public void setSelectedValues(java.util.Vector a0) {
    }
    public void setShowAll(boolean a0) {
    }
    public void setUserFormat(String a0) {
    }
    public void setValid(boolean a0) {
    }
    public void setValue(jet.connect.DbValue a0) {
    }
    public String toString() {
        return null;
    }
}
