// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSParameterForm extends jet.datastream.DSContainer {
    public java.awt.Font getTitleFont() {
        return null;
    }
    public int getTitleHeight() {
        return 0;
    }
    public java.awt.Rectangle getTitleRec() {
        return null;
    }
    public int[] getTitleXY() {
        return null;
    }
    public int getX() {
        return 0;
    }
}
