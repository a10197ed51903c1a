// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSChartPlatform extends jet.datastream.DSCrossTab implements jet.util.PropertySetable {
    public chart.data.ChartDataSetModel createChartDataSetModel() {
        return null;
    }
    public boolean equals(Object a0) {
        return false;
    }
    public java.awt.Rectangle getBounds() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public java.util.List getHtmlDrilldownMap() {
        return null;
    }
    public jet.util.Propertiable getPropertyByName(String a0) {
        return null;
    }
    public int getResolution() {
        return 0;
    }
    public boolean getTemplateIndex() {
        return false;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public void init() {
    }
    public void paint(java.awt.Graphics a0) {
    }
}
