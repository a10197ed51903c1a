// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptSection;
public class JetRptTableRowObject extends JetRptSection implements JetContainable {
  public JetProperty exportToDHTML;
  public JetBoolean suppressedIfNoRecords;
  public Vector getChildren() { return null; }
  public JetObject remove(JetObject a0) { return null; }
  public int getRefXIndex() { return 0; }
  public Object getTableCell(int a0) { return null; }
  public boolean isInline() { return false; }
  public void setInline(boolean a0) {}
  public void setRefXIndex(int a0) {}
}
