// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import java.util.Vector;
import jet.reportLogic.action.ActionResultInfo;
public class ActionTool {
  public static void mergeResultInfo(Vector a0, ActionResultInfo a1) {}
}
