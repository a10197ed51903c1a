// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.List;
import java.util.Vector;
import jet.controls.JetVector;
public class JetRptSubLinkContainer {
  public JetVector targetCompInst;
  public Vector getChildren() { return null; }
  public List getSubLinks() { return null; }
  public void setEditable() {}
}
