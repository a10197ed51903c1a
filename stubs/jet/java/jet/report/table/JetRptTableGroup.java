// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptGroupPanel;
public class JetRptTableGroup extends JetRptGroupPanel implements JetContainable {
  public JetObject remove(JetObject a0) { return null; }
  public Vector getFooters() { return null; }
  public int getGroupLevel() { return 0; }
  public Vector getGroupNames() { return null; }
  public Vector getHeaders() { return null; }
  public Vector getInLineHeaders() { return null; }
  public short getTemplateIndex() { return 0; }
  public void setIndentX(int a0) {}
}
