// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rcdsecurity;
import jet.controls.JetObject;
import jet.reportset.JetRptDataSet;
public class JetRecordSecurity extends JetObject {
  public boolean isEmpty() { return false; }
  public void setParent(JetRptDataSet a0) {}
}
