// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class TableDataModelImpl implements jet.dataservice.api.adapter.DataFragment {
    public void setGroup(jet.dataservice.impl.adapter.WGroupImpl a0) {
    }
    public void setTableInfo(jet.dataservice.impl.adapter.TableInfoImpl a0) {
    }
    public void setTotalLeafGroupCnt(Object a0) {
    }
    public void setTotalRecordCount(Object a0) {
    }
}
