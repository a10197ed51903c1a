// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.dhtmlView;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
public class JetRptBLNameNode extends JetObject {
  public JetBoolean cubeFlag;
  public String getBLColumnName() { return null; }
}
