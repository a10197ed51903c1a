// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CTNode {
    public Object[] getColBindValues() {
        return null;
    }
    public int getLayer() {
        return 0;
    }
    public java.util.Vector getNodeList(boolean a0) {
        return null;
    }
}
