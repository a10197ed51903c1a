// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import jet.util.JFieldValueNLSManager;
public class PJFCommunicator {
  public Object setFieldNLSManager(JFieldValueNLSManager a0) { return null; }
}
