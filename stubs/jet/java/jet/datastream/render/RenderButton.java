// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderButton extends jet.datastream.render.Render {
    public RenderButton(jet.datastream.DSField a0) {
    }
    public void setDisabled(boolean a0) {
    }
}
