// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class WDbValueImpl extends jet.dataservice.api.adapter.WDbValue {
    public void setBigDecimal(Object a0) {
    }
    public void setBytes(Object a0) {
    }
    public void setDate(Object a0) {
    }
    public void setDouble(Object a0) {
    }
    public void setFloat(Object a0) {
    }
    public void setInt(Object a0) {
    }
    public void setLong(Object a0) {
    }
    public void setNull(boolean a0) {
    }
    public void setString(Object a0) {
    }
    public void setTime(Object a0) {
    }
    public void setTimestamp(Object a0) {
    }
}
