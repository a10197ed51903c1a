// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderBarCode extends jet.datastream.render.Render {
    public RenderBarCode(jet.datastream.DSField a0) {
    }
    public barcode.linearBarcode.BarcodeConstraints getBarCode() {
        return null;
    }
    public java.awt.Image getImage() {
        return null;
    }
    public jet.datastream.JRVisiableResult getParent() {
        return null;
    }
    public void paint(java.awt.Graphics a0) {
    }
    public void setOrientation(int a0) {
    }
}
