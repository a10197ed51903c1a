// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptObject;
public class JetRptTableGrid extends JetRptObject implements JetContainable {
  public JetObject remove(JetObject a0) { return null; }
  public JetRptTableColGroup getTableColGroup() { return null; }
  public JetRptTableColumn getTableColumn(int a0) { return null; }
  public int getTableColumnNum() { return 0; }
}
