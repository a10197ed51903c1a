// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.atapter;
public class QueryOption {
    public Object setMaxDuration(int a0) { return null; }
    public Object setMaxRows(int a0) { return null; }
    public void setSingleThread(java.lang.Object a0) { }
}
