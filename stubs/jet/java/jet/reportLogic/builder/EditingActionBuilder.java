// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import java.util.Hashtable;
import jet.controls.JetContainable;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
public class EditingActionBuilder {
  public Action build() throws ActionBuilderException { return null; }
  public boolean checkHorizontal(JetRptObject a0) { return false; }
  public Action getAction() { return null; }
  public Object getOriginalObject(JetRptReport a0, Object a1) { return null; }
  public JetRptPagePanel getPage(JetRptObject a0) { return null; }
  public int getPageWidth(JetRptObject a0) { return 0; }
  public void resetContainerSize(JetRptReport a0, JetContainable a1, int a2, int a3) {}
  public void resetContainerSize(JetRptReport a0, JetContainable a1, int a2, int a3, boolean a4) {}
  public void resetShapes(JetRptReport a0, Hashtable a1) {}
}
