// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class GroupQuery extends jet.dataengine8.query.AQuery {
    public int getBaseId() { return 0; }
}
