// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetEnumeration;
import jet.controls.JetUnitNumber;
public class JetRptSectionPagePanel extends JetRptPagePanel {
  public JetUnitNumber bottommargin;
  public JetUnitNumber leftmargin;
  public JetEnumeration pageOrient;
  public JetUnitNumber rightmargin;
  public JetUnitNumber topmargin;
}
