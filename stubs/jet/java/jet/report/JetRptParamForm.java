// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
public class JetRptParamForm extends JetObject {
  public JetUnitNumber height;
  public JetUnitNumber width;
  public JetRptParamForm() {}
  public JetRptParamForm(List a0) {}
  public List getTargetReports() { return null; }
  public Vector getUsedRefParameterFields() { return null; }
  public boolean isTargetOthers() { return false; }
}
