// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Vector;
public class SpecifieldOption {
  public SpecifieldOption(String a0) {}
  public String getOtherName() { return null; }
  public Vector getSpecifieldDescs() { return null; }
  public Object isKeepOthers() { return null; }
  public void setKeepOthers(boolean a0) {}
  public void setSpecifieldDescs(Vector a0) {}
}
