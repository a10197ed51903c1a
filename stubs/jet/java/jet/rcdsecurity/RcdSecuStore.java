// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rcdsecurity;
import jet.controls.JetObject;
import jet.reportset.JetRptDataSet;
public class RcdSecuStore extends JetObject {
  public boolean isEmpty() { return false; }
  public void setParent(JetRptDataSet a0) {}
  public JetRecordSecurity convert() { return null; }
}
