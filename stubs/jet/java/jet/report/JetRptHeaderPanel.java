// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;
public class JetRptHeaderPanel extends JetRptObject {
  public Object RPTHEADERPANEL_STL;
  public Object SECTIONHEADER_STL;
  public boolean bEditable;
  public JetUnitNumber height;
  public JetProperty label;
  public JetStringList style;
  public JetUnitNumber width;
  public HashVector duplicatePropGrpsDesc(Object a0) { return null; }
  public int getBranchIdx() { return 0; }
  public Object getPropGrpsDesc() { return null; }
  public void setObjectType(int a0) {}
}
