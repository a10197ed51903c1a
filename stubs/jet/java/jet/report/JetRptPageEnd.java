// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetObject;
public class JetRptPageEnd extends JetObject {
  public int getIndexInChildren() { return 0; }
  public JetRptPagePanel getPagePanel() { return null; }
}
