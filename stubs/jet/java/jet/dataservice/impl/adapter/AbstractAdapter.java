// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class AbstractAdapter {
    public void afterExtract(jet.dataservice.api.adapter.AdapterInfo a0) {
    }
    public void beforeExtract(jet.dataservice.api.adapter.AdapterInfo a0) {
    }
    public jet.dataservice.api.adapter.DataFragment buildDummyData(jet.dataservice.api.adapter.AdapterInfo a0) {
        return null;
    }
    public jet.dataservice.api.adapter.DataFragment extract(Object a0, jet.dataservice.api.adapter.AdapterInfo a1) throws jet.dataengine.api.DSException {
        return null;
    }
}
