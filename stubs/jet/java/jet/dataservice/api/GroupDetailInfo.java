// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class GroupDetailInfo extends jet.dataservice.api.GoDetailInfo {
    public Object getGroupPath() {
        return null;
    }
    public Object isIncludeRoot() {
        return null;
    }
}
