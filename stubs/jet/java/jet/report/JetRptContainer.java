// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.HashMap;
import java.util.Vector;
import jet.controls.JetString;
public class JetRptContainer extends JetRptObject {
  public JetString displayName;
  public void add(Object a0) {}
  public Object deepDup() { return null; }
  public HashMap getIndecialMap() { return null; }
  public Vector getRefObjects() { return null; }
}
