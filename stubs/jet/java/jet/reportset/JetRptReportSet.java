// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportset;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUUniverse;
public class JetRptReportSet extends JetRptObject {
  public String getCurReportId() { return null; }
  public JetRptReport getReport(String a0) { return null; }
  public void setUniverse(Object a0) {}
  public String getInstName() { return null; }
  public String getPath() { return null; }
  public JetRptReport getCurReport() { return null; }
  public void free() {}
  public void setUniverse(JetUUniverse a0) {}
  public JetUUniverse getBindUniverse() { return null; }
  public String getFullFileName() { return null; }
  public JetRptDataSets getDataSets() { return null; }
  public String[] getAllReportsName() { return null; }
  public String[] getOpenedRptNames() { return null; }
  public JetRptReport getReportView(String a0, String a1) { return null; }
  public JetRptDataSet getDataSet(String a0) { return null; }
  public DataSet[] getAllDataSet() { return null; }
  public JetObject nameToObject(String a0) { return null; }
  public void createNamingSystem() {}
  public String getCatalogName() { return null; }
  public jet.controls.JetObject getReports() { return null; }
  public JetNumber major;
  public JetNumber minor;
  public JetNumber dot3;
  public JetNumber BuildNumber;
  public JetUUniverse getUniverse() { return null; }
  public JetNumber ServicePack;
  public String[] getDataSetIds() { return null; }
  public boolean isAfterInit() { return false; }
  public JetBoolean paraListAuto;
  public JetString importParamValues;
  public String get() { return null; }
  public void setFullFileName(Object a0) {}
  public void set(String a0) {}
  public void removeReport(String a0) {}
  public String[] getAllRptViewNames(String a0) { return null; }
  public void remomeDataSet(JetRptDataSet a0) {}
  public Object setCurReportId(String a0) { return null; }
  public void setPath(String a0) {}
  public boolean isBoundled() { return false; }
}
