// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.util.IntVector;
public class InsertObjectService {
  public Vector addDataSet(JetRptReportSet a0, JetRptDataSet a1) { return null; }
  public Vector addGroupPanel(ActionManagerForService a0, JetRptReport a1, JetRptGroupPanel a2, JetRptGroupPanel a3, int a4, IReportViewCenter a5) { return null; }
  public Vector getDataContainers(JetRptReport a0) { return null; }
  public List getParameters(JetRptReportSet a0, List a1) { return null; }
  public List getSortParameters(JetRptReportSet a0, Object a1) { return null; }
  public Vector insertChart(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, JetRptChartPlatform a3, int a4, int a5, int a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector insertCrosstable(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, JetRptCTCrossTab a3, int a4, int a5, int a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector insertFilterCtrl(ActionManagerForService a0, JetRptReport a1, JetObject a2, JetRptFilterControl a3, int a4, int a5, int a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector insertGroupPanel(ActionManagerForService a0, JetRptReport a1, Object a2, JetRptGroupPanel a3, int a4, IReportViewCenter a5) { return null; }
  public Vector insertObjectsInDifferentParents(ActionManagerForService a0, JetRptReport a1, Vector a2, Vector a3, IntVector a4, IntVector a5, IntVector a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector insertOtherObject(ActionManagerForService a0, JetRptReport a1, JetObject a2, JetRptObject a3, int a4, int a5, int a6, boolean a7, boolean a8, IReportViewCenter a9) { return null; }
  public Vector insertSectionObject(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, JetRptSectionObject a3, int a4, int a5, int a6, IReportViewCenter a7) { return null; }
  public Vector insertTable(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, JetRptNewTable a3, int a4, int a5, int a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector insertTabula(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, JetRptTabular a3, int a4, int a5, int a6, IReportViewCenter a7) { return null; }
  public boolean isPortletReportSet(JetRptReportSet a0) { return false; }
  public Vector replaceObjectsInDifferentParents(ActionManagerForService a0, JetRptReport a1, Vector a2, Vector a3, Vector a4, Vector a5, boolean a6, Object a7, IReportViewCenter a8) { return null; }
  public void setActionGroup(Vector a0) {}
}
