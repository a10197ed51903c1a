// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class EngineRuntimeInfo extends RuntimeInfo {
  public static EngineRuntimeInfo createEngineRuntimeInfo(RuntimeInfo a0) { return null; }
  public void setHighPrecision(boolean a0) {}
  public void setExportStyleGroup(String a0) {}
  public static EngineRuntimeInfo createDefaultRuntimeInfo() { return null; }
}
