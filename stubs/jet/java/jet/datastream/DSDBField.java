// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSDBField extends jet.datastream.DSField {
    public int getEndLine() {
        return 0;
    }
    public String getFormat() {
        return null;
    }
    public int[][] getLineBreakPos() {
        return null;
    }
    public int getObjectType() {
        return 0;
    }
    public jet.dataengine.api.dbbuffer.JRecord getRecord() {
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
    public jet.connect.DbValue getValue() {
        return null;
    }
    public void setCanBeSaveDbValue(boolean a0) {
    }
    public void setPreviousValue(jet.connect.DbValue a0) {
    }
    public void setValue(jet.connect.DbValue a0) {
    }
    public String toString() {
        return null;
    }
}
