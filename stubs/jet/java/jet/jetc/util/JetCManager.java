// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.jetc.util;
import java.util.Vector;
public class JetCManager {
  public Vector getCachedCatNames() { return null; }
  public void setCatCacheSize(int a0) {}
  public void cacheLoadedCatalogs(boolean a0) {}
  public Vector getCachedRptNames() { return null; }
  public void setRptCacheSize(int a0) {}
  public void cacheLoadedReports(boolean a0) {}
}
