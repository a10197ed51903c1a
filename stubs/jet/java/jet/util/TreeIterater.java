// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.datastream.CommNode;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
/**
 * Here the constructors keep no root and next always returns null, so a loop calling next ends at
 * once; reset and skipBranch do nothing.
 */
public class TreeIterater {
  public Object next() { return null; }
  public void reset(Object a0, boolean a1) {}
  public TreeIterater(JetRptReport a0, boolean a1) {}
  public TreeIterater(JetRptNewTable a0, boolean a1) {}
  public void skipBranch() {}
  public TreeIterater(JetRptObject a0, boolean a1) {}
  public TreeIterater(JetRptReportPanel a0, boolean a1) {}
  public TreeIterater(BLNode a0, boolean a1) {}
  public TreeIterater(JBusinessLogic a0, boolean a1) {}
  public TreeIterater(JetRptDataContainer a0, boolean a1) {}
  public TreeIterater(JetRptDHTMLView a0, boolean a1) {}
  public TreeIterater(JetRptCTCrossTab a0, boolean a1) {}
  public TreeIterater(JetRptGroupPanel a0, boolean a1) {}
  public TreeIterater(JetContainable a0, boolean a1) {}
  public TreeIterater(JetRptSectionObject a0, boolean a1, boolean a2) {}
  public TreeIterater(CommNode a0, boolean a1) {}
  public TreeIterater(JetRptReportBody a0, boolean a1) {}
  public TreeIterater(JetObject a0, boolean a1) {}
  public TreeIterater() {}
}
