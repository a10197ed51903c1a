// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class MappingNameBindInfo {
    public MappingNameBindInfo(String a0, int a1) {
    }
    public int getFieldIndex() {
        return 0;
    }
    public String getMappingName() {
        return null;
    }
}
