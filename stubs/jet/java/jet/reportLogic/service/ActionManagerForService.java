// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import java.util.Vector;
public class ActionManagerForService {
  public void clearStack() {}
  public Vector redoActionForRstInfo() { return null; }
  public Vector undoActionForRstInfo() { return null; }
}
