// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderDropDownList extends jet.datastream.render.Render {
    public RenderDropDownList(jet.datastream.DSField a0) {
    }
    public String getSelectedTexts() {
        return null;
    }
    public java.util.List getTexts() {
        return null;
    }
    public void setSelectedTexts(String a0) {
    }
    public void setSelectedValues(String a0) {
    }
    public void setTexts(java.util.Vector a0) {
    }
    public void setValues(java.util.Vector a0) {
    }
}
