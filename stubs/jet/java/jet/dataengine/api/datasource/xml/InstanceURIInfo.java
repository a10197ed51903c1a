// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class InstanceURIInfo {
    public InstanceURIInfo(Object a0, Object a1) {
    }
    public int getType() {
        return 0;
    }
    public Object getURI() {
        return null;
    }
}
