// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import java.util.Vector;
public class Action {
  public void addAtomicAction(Object a0) {}
  public void appendAtomicAction(AtomicAction a0) {}
  public Vector doAction() { return null; }
}
