// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class MeasureInfo extends jet.universe.businesslogic.DataElementInfo {
    public String getAggFunction() {
        return null;
    }
    public String getBLQualifyName() {
        return null;
    }
}
