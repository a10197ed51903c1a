// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportset;
import java.util.Vector;
public class JetRptDataSets {
  public Object getParent() { return null; }
  public Vector getChildren() { return null; }
}
