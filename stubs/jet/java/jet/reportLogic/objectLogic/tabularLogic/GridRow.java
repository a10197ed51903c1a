// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.tabularLogic;
public class GridRow {
  public GridRow(int a0) {}
}
