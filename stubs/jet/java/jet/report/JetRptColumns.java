// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
public class JetRptColumns {
  public void add(JetRptColAttr a0) {}
  public Vector getChildren() { return null; }
  public void remove(JetRptColAttr a0) {}
}
