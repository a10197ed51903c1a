// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import jet.reportLogic.action.Action;
public class CreatingActionBuilder {
  public Action getAction() { return null; }
}
