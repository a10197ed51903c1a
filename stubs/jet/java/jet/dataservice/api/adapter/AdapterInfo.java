// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api.adapter;
public class AdapterInfo {
    public Object getAdapterType() {
        return null;
    }
    public Object getDataContainerInfo() {
        return null;
    }
}
