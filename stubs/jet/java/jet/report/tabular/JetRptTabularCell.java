// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.tabular;
import jet.controls.JetNumber;
import jet.report.JetRptDataContainer;
public class JetRptTabularCell extends JetRptDataContainer {
  public JetNumber cellId;
  public JetNumber gridHeight;
  public JetNumber gridWidth;
  public JetNumber startX;
  public JetNumber startY;
}
