// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.group;
public class GroupInfo {
    public void setGroupValue(Object a0) {
    }
    public void setMappingName(Object a0) {
    }
    public void setQualifiedName(Object a0) {
    }
}
