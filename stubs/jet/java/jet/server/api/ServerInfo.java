// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.server.api;
import java.util.Vector;
public class ServerInfo {
    public Vector getUserGroups(String userName) throws RptServerException { return null; }
}
