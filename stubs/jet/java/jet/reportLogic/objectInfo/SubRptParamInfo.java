// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
public class SubRptParamInfo {
  public Hashtable getSubRptAvlGrp() { return null; }
}
