// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import jet.reportset.JetRptDataSet;
public class JetCommand extends JetProperty {
  public JetCommand(JetRptDataSet a0, String a1) {}
}
