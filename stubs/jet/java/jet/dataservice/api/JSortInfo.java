// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class JSortInfo extends jet.dataservice.api.JDataInfo {
    public jet.util.IntKeyHashtable[] getSortInfo() {
        return null;
    }
}
