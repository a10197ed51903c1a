// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetVector;
/**
 * The getters here return only null or false, and remove returns null without taking anything out.
 */
public class JetRptSectionObject extends JetRptDataContainer implements JetContainable {
  public JetVector branch;
  public JetBoolean cache;
  public JetBoolean horizontal;
  public JetNumber selectN;
  public JetNumber selectStartPosition;
  public JetProperty selectType;
  public JetVector sortBy;
  public JetVector sortOrder;
  public JetString styleFile;
  public JetString styleInherit;
  public JetObject remove(JetObject a0) { return null; }
  public Vector getGroupPanels() { return null; }
  public JetRptSectionPagePanel getPage() { return null; }
  public JetRptSectionColumnInfo getSectionColumnInfo() { return null; }
  public Vector getSections() { return null; }
  public JetBoolean getTocAnchorProperty() { return null; }
  public boolean isSecurity() { return false; }
}
