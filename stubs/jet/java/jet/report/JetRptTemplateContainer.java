// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.HashMap;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;
public class JetRptTemplateContainer extends JetRptObject {
  public boolean bEditable;
  public JetUnitNumber height;
  public JetUnitNumber width;
  public HashVector duplicatePropGrpsDesc(HashVector a0) { return null; }
  public HashMap getIndecialMap() { return null; }
  public HashVector getPropGrpsDesc() { return null; }
  public void setObjectType(int a0) {}
}
