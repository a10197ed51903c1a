// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class AQuery extends jet.dataengine.api.query.JHDSQuery {
    public void close() { }
    public Object setManager(java.lang.Object a0) { return null; }
}
