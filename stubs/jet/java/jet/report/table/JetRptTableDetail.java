// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import jet.controls.JetNumber;
public class JetRptTableDetail extends JetRptTableRowObject {
  public JetNumber currentBlockIndex;
  public JetNumber itemsPerBlock;
}
