// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class StreamEngineInfo {
  public void setLayoutPageNumber(int a0) {}
  public void setFinished(boolean a0) {}
  public void setThread(Thread a0) {}
  public void setAllComponentEngineInfo(ComponentEngineInfo[] a0) {}
}
