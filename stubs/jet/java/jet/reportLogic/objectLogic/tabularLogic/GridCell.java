// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.tabularLogic;
public class GridCell {
  public GridCell(int a0, int a1) {}
}
