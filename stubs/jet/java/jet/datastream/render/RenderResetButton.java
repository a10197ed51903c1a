// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderResetButton extends jet.datastream.render.Render {
    public RenderResetButton(jet.datastream.DSField a0) {
    }
}
