// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
public class LogicRow extends LogicObj {
  public int getY() { return 0; }
  public int getX() { return 0; }
  public boolean hasMoreChild() { return false; }
  public TableCellWrap nextChild() { return null; }
}
