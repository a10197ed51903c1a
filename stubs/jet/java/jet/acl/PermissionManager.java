// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.acl;
import java.util.Vector;
import jet.cs.jacl.SecurityData;
import jet.server.api.SecurityContext;
import jet.universe.JetUDatabase;
public class PermissionManager {
  public PermissionManager(JetAcl a0, String a1) {}
  public PermissionManager(JetAcl a0, String a1, SecurityData a2) {}
  public PermissionManager(JetAcl a0, SecurityContext a1) {}
  public JetPolicy getRLSPolicy() { return null; }
  public PermissionManager(JetUDatabase a0, String a1, String a2) {}
  public boolean isValidRLS() { return false; }
  public boolean isDenyAllColumns() { return false; }
  public boolean isAllowAllColumns() { return false; }
  public Vector getDeniedColumns(Vector a0) { return null; }
}
