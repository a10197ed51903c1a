// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class GoDetailInfo {
    public int getQueryId() {
        return 0;
    }
}
