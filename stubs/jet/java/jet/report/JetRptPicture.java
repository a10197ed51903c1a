// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.List;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.util.Propertiable;
public class JetRptPicture extends JetRptObject {
  public JetVector detailCols;
  public JetString detailJoin;
  public JetString detailRpt;
  public JetProperty displayName;
  public JetProperty linkURLTargetFrame;
  public JetVector masterCols;
  public JetString masterJoin;
  public JetProperty scalingMode;
  public JetUnitNumber x;
  public JetUnitNumber y;
  public JetLink getLinkProperty() { return null; }
  public Propertiable getPropertyByName(String a0) { return null; }
  public List getSubLinkContainers() { return null; }
  public boolean isLinkable() { return false; }
}
