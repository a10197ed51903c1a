// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CTHdrCell {
    public jet.crosstab.CTNode getNode() {
        return null;
    }
    public boolean getType() {
        return false;
    }
    public Object getValue() {
        return null;
    }
}
