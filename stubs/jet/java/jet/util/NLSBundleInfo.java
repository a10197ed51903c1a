// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class NLSBundleInfo {
  public int getBundleUsage() { return 0; }
  public String getDataMapped(String a0) { return null; }
}
