// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
public class JetRptTableColGroup implements JetContainable {
  public JetObject remove(JetObject a0) { return null; }
  public Vector getChildren() { return null; }
  public int getColIndex(JetRptTableColumn a0) { return 0; }
  public void setEditable() {}
}
