// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSBarcode extends jet.datastream.DSDBField {
    public boolean equals(Object a0) {
        return false;
    }
    public java.awt.Rectangle getBounds() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public void setValue(jet.connect.DbValue a0) {
    }
}
