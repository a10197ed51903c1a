// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class ComponentEngineInfo {
  public void setEngineName(String a0) {}
  public void setDatasetName(String a0) {}
  public void setGroupQueryID(int a0) {}
}
