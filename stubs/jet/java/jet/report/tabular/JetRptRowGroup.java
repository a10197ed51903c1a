// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.tabular;
import jet.controls.JetBoolean;
public class JetRptRowGroup {
  public JetBoolean canCrossPage;
  public JetBoolean fillWholePage;
  public JetBoolean onNewPage;
  public int[] getContainTabularCellIds() { return null; }
}
