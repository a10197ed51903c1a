// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.server.intf.engine;
import java.rmi.RemoteException;
import java.util.Properties;
public interface ConnectionInfoProvider {
  Properties getConnectionInfo(String a0) throws RemoteException;
}
