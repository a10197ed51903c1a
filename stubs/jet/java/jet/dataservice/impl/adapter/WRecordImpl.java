// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl.adapter;
public class WRecordImpl {
    public void setRecordIndex(Object a0) {
    }
    public void setValues(java.util.List a0) {
    }
}
