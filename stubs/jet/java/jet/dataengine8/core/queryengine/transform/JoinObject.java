// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class JoinObject {
    public Object getJoinExp() { return null; }
}
