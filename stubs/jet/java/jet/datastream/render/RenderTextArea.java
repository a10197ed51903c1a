// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderTextArea extends jet.datastream.render.Render {
    public RenderTextArea(jet.datastream.DSField a0) {
    }
}
