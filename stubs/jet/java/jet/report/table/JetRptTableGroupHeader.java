// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import java.util.Vector;
import jet.controls.JetBoolean;
public class JetRptTableGroupHeader extends JetRptTableRowObject {
  public JetBoolean repeat;
  public Vector getTableCells() { return null; }
  public JetRptTableGroup getTableGroup() { return null; }
}
