// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
public class CTSumFldInfo {
  public String get_aggFunc() { return null; }
  public String get_blColumnName() { return null; }
  public String get_relativeField() { return null; }
  public void setProperties(Hashtable a0) {}
  public void setProperty(String a0, String a1) {}
  public void set_aggFunc(String a0) {}
  public void set_blColumnName(String a0) {}
  public void set_relativeField(String a0) {}
}
