// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public interface DSDataStreamable {
    default jet.dataengine.api.dbbuffer.JRecord getCalculateRecord(int a0) {
        return null;
    }
    jet.datastream.Communicator getCommunicator();
    default jet.dataengine.api.dbbuffer.JRecord getRecord(int a0) {
        return null;
    }
    int getSubIndex();
    default jet.connect.Record getSynRecord(int a0) {
        return null;
    }
    default jet.connect.Record getSynRecord2(int a0) {
        return null;
    }
}
