// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSSubStream {
    public jet.datastream.Communicator communicator;
    public Object dbBuffer;
    public int subIdx;
    public DSSubStream(jet.datastream.Communicator a0, int a1) {
    }
    public jet.dataservice.api.adapter.WRecord getLastRecord() throws jet.JRStopEngineException {
        return null;
    }
    public java.util.Date getPrintDate() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getSynRecord(int a0) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getSynRecord2(int a0) {
        return null;
    }
    public void setCurrentGroup(jet.dataengine.api.Group a0) {
    }
}
