// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;
public class JetRptTableColumn extends JetRptObject {
  public JetUnitNumber colWidth;
  public JetString hide;
  public String getBindDataName() { return null; }
  public JetBoolean getInvisible() { return null; }
  public JetUnitNumber getWidth() { return null; }
  public boolean isInvisible() { return false; }
  public void setBindDataName(String a0) {}
  public void setInvisible(boolean a0) {}
}
