// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderText extends jet.datastream.render.Render {
    public RenderText(jet.datastream.DSField a0) {
    }
    public void clipString() {
    }
    public int[][] getEveryLinePos() {
        return null;
    }
    public String getFieldRealString(jet.datastream.DSField a0) {
        return null;
    }
    public jet.datastream.DSField getParent() {
        return null;
    }
    public java.util.Vector getVLines() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
    public boolean isCutOff() {
        return false;
    }
    public boolean isPrecision() {
        return false;
    }
    public void setEndLine(int a0) {
    }
    public void setLineBreakPos(int[][] a0) {
    }
    public void setStartLine(int a0) {
    }
}
