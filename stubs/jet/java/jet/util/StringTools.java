// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.security.acl.NotOwnerException;
import jet.acl.ACLException;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
public class StringTools {
  public static boolean nullOrAllSpaces(String a0) { return false; }
  public static boolean nullOrAllSpaces(Object a0) { return false; }
  public static boolean allSpaces(Object a0) { return false; }
  public static boolean allSpaces(String a0) { return false; }
}
