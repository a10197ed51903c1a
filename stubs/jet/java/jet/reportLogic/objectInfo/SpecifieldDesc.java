// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Vector;
public class SpecifieldDesc {
  public SpecifieldDesc(String a0, int a1, Vector a2) {}
  public String getGroupName() { return null; }
  public Vector getOperands() { return null; }
  public int getOperator() { return 0; }
}
