// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderImageButton extends jet.datastream.render.Render {
    public RenderImageButton(jet.datastream.DSField a0) {
    }
    public void setFromURL(boolean a0) {
    }
    public void setHeight(int a0) {
    }
    public void setImage(java.awt.Image a0) {
    }
    public void setImageType(int a0) {
    }
    public void setMaxRatio(float a0) {
    }
    public void setOriginalSize(boolean a0) {
    }
    public void setScaleMode(int a0) {
    }
    public void setValue(jet.connect.DbValue a0) {
    }
    public void setWidth(int a0) {
    }
}
