// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class WMetaDataImpl extends jet.dataservice.api.adapter.WMetaData {
    public void addPattern(String a0) {
    }
    public String getColumnName() {
        return null;
    }
    public int getSqlType() {
        return 0;
    }
    public void setColumnIndex(int a0) {
    }
    public void setSqlType(Object a0) {
    }
}
