// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
public class JetRptDetailPanel extends JetRptSection implements JetContainable {
  public boolean bNTileDetailSection;
  public JetNumber currentBlockIndex;
  public JetNumber itemsPerBlock;
  public JetBoolean tileDetail;
  public JetBoolean tileHorizontal;
  public Vector getChildren() { return null; }
  public JetObject remove(JetObject a0) { return null; }
  public boolean canBeRecycled() { return false; }
  public boolean isRefreshed() { return false; }
  public void setRefreshed(boolean a0) {}
}
