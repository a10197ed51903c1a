// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
import jet.controls.JetObject;
public class JetRptBreakContainer extends JetObject {
  public Vector getHeaders() { return null; }
}
