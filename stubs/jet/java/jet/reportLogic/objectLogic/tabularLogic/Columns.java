// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.tabularLogic;
public class Columns {
  public void add(GridColumn a0) {}
  public void setGridColumnWidthAt(int a0, int a1) {}
}
