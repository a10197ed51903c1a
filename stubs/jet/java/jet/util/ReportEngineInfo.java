// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class ReportEngineInfo {
  public void setAllThreads(Thread[] a0) {}
  public void setEngineID(int a0) {}
  public void setEngineName(String a0) {}
  public void setStreamEngineInfo(StreamEngineInfo a0) {}
  public void setExportEngineInfo(ExportEngineInfo a0) {}
}
