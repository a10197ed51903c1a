// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.design;
public class DesignService {
    public jet.datastream.Communicator getCommunicator(String a0, String a1) {
        return null;
    }
}
