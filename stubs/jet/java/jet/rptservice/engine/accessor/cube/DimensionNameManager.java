// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.accessor.cube;
public class DimensionNameManager {
    public String getDimNameByMappingName(String a0) {
        return null;
    }
    public String getMappingNameByDimName(String a0) {
        return null;
    }
}
