// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportset;
import jet.universe.exception.SecurityEntryException;
public class JSecurityEntryException extends Exception {
  public JSecurityEntryException(int a0, SecurityEntryException a1) {}
}
