// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.tabularLogic;
public class TabularCell {
  public TabularCell(int a0) {}
  public void addGridCell(GridCell a0) {}
  public Object getAddress() { return null; }
  public GridCell[] getGridCellArray() { return null; }
  public void removeGridCell(GridCell a0) {}
}
