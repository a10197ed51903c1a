// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class ExportEngineInfo {
  public void setExportPageNumber(int a0) {}
}
