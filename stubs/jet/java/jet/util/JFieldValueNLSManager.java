// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class JFieldValueNLSManager {
  public void putSelfDefinedMapping(String a0, String a1) {}
  public String getFieldBindNLSValue(String a0, String a1) { return null; }
}
