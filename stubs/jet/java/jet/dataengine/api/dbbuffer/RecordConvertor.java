// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class RecordConvertor {
    public RecordConvertor(Object a0, Object a1) {
    }
    public void Refresh(Object a0, jet.dataengine.api.dbbuffer.JRecord a1) {
    }
}
