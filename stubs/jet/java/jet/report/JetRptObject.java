// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
public class JetRptObject extends JetObject {
  public JetProperty anchorDispValue;
  public int getIndexInChildren() { return 0; }
  public void setParentDirectly(JetContainable a0) {}
}
