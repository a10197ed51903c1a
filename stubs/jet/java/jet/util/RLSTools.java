// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Vector;
import jet.acl.JetPolicy;
import jet.universe.JetUDatabase;
public class RLSTools {
  public static Object mergeSCGroups(JetPolicy a0) { return null; }
  public static Vector getParamsInPolicy(JetUDatabase a0, String a1, JetPolicy a2) { return null; }
}
