// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
public class LogicObj {
  public int getType() { return 0; }
}
