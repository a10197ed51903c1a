// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.mode.common;
import java.util.Hashtable;
import jet.controls.JetProperty;
public class RptRenderer {
  public Hashtable getRenderProperties() { return null; }
  public JetProperty getRenderPropertyByName(String a0) { return null; }
  public int getRenderType() { return 0; }
}
