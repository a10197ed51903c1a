// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderRadioButton extends jet.datastream.render.Render {
    public RenderRadioButton(jet.datastream.DSField a0) {
    }
    public void setChecked(boolean a0) {
    }
}
