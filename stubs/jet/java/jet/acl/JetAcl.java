// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.acl;
import java.security.acl.NotOwnerException;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.server.api.SecurityContext;
public class JetAcl {
  public boolean isValidCLS() { return false; }
  public boolean isAdminUser(String a0) throws ACLException, JPolicyLinkException, JPermissionLinkException, NotOwnerException { return false; }
  public boolean isAdmin(SecurityContext a0) { return false; }
}
