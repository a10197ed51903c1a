// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class DataElementInfo extends jet.universe.businesslogic.BLNode {
    public String getBLQualifyName() {
        return null;
    }
    public String getDisplayName() {
        return null;
    }
    public int getElementType() {
        return 0;
    }
    public String getRefMappingName() {
        return null;
    }
}
