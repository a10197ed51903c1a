// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
public class JetRptDetailPanel extends JetRptDataContainer implements JetContainable {
  public boolean bNTileDetailSection;
  public JetNumber currentBlockIndex;
  public JetNumber itemsPerBlock;
  public JetBoolean tileDetail;
  public JetBoolean tileHorizontal;
  public void remove(JetObject a0) {}
  public boolean canBeRecycled() { return false; }
  public int getBranchIdx() { return 0; }
  public boolean isRefreshed() { return false; }
  public void setFillWholePage(boolean a0) {}
  public void setRefreshed(boolean a0) {}
}
