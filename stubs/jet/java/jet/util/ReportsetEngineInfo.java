// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class ReportsetEngineInfo {
  public void setReportsetEngineID(int a0) {}
  public void setDataEngineInfo(DataEngineInfo a0) {}
  public void setUser(String a0) {}
  public void setRunningReportName(String[] a0) {}
  public void setReportEngineInfo(ReportEngineInfo[] a0) {}
}
