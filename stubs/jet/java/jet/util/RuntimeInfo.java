// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class RuntimeInfo {
  public boolean isHighPrecision() { return false; }
  public String getExportStyleGroup() { return null; }
  public void setExportStyleGroup(String a0) {}
  public void setHighPrecision(Object a0) {}
}
