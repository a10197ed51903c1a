// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportset;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.css.JCSSException;
import jet.exception.UserException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.exception.JRScheduleException;
public class JetRptReport extends JetRptReportPanel {
  public JetBoolean noTempFile;
  public int iNResultBufferSize;
  public Object getRuntimeReportAlias() { return null; }
  public boolean ie() { return false; }
  public JetColor background;
  public Object fontNamess;
  public Object iNExcelBufferSize;
  public Object iNRowsPerSheet;
  public Object sNRootLabel;
  public Object sNColWidthList;
  public JetBoolean columned;
  public JetString sheetName;
  public static void afterNewTree(JetRptReport a0) {}
  public String getPageMode() { return null; }
  public void setLevel(int a0) throws UserException {}
  public JetObject nameToObject(String a0) { return null; }
  public jet.report.JetRptReportBody getRptBody() { return null; }
  public Object errorMsg;
  public String getDisplayName() { return null; }
  public String getInstName() { return null; }
  public int iNAppletWidth;
  public int iNAppletHeight;
  public JetString beforeRun;
  public JetString afterRun;
  public JetString afterInitParameter;
  public JetRptReportSet getReportset() { return null; }
  public String getCurViewName() { return null; }
  public String getDescription() { return null; }
  public JetRptView getCurrentViewObject() { return null; }
  public Object getResourcePath() { return null; }
  public int getStatus() { return 0; }
  public Object getExportFormat() { return null; }
  public Object getExportOptionProperties() { return null; }
  public String[] getAllViewName() { return null; }
  public JetRptView getViewObject(String a0) { return null; }
  public String[] getOpenedViewNames() { return null; }
  public JetString stlGroup;
  public boolean isEditable() { return false; }
  public static JetRptReport getReport(JetRptDataContainer a0) { return null; }
  public static JetRptReport getReport(JetRptObject a0) { return null; }
  public static JetRptReport getReport(JetRptNewTable a0) { return null; }
  public static JetRptReport getReport(JetRptField a0) { return null; }
  public List getBuildInFilterControls() { return null; }
  public jet.universe.JetUUniverse getUniverse() { return null; }
  public static Object getReport(JetRptCTCrossTab a0) { return null; }
  public ConditionalFormattingManager getConditionalFormattingManager() { return null; }
  public static JetRptReport getReport(JetRptSectionObject a0) { return null; }
  public JetString displayName;
  public JetObject getBuildInFilterCtrlContainer() { return null; }
  public String get() { return null; }
  public Boolean initRptCube;
  public static JetRptReport getReport(JetObject a0) { return null; }
  public void set(String a0) {}
  public Object getDetailsFields(Vector a0) { return null; }
  public Views getViews() { return null; }
  public void setStatus(int a0) {}
  public static class Views {
    public String[] getAllViewNames() { return null; }
  }
}
