// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class CommNode {
    public CommNode(jet.datastream.Communicator a0) {
    }
    public jet.datastream.Communicator getComm() {
        return null;
    }
}
