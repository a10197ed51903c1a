// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api.adapter;
public class JDataAdapter {
    public jet.dataservice.api.adapter.DataFragment extract(Object a0, jet.dataservice.api.adapter.AdapterInfo a1) {
        return null;
    }
}
