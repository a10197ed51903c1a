// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
public class TableRow {
  public int length;
  public CellRow[] row;
  public TableRow(int a0) {}
  public void add(CellRow a0) {}
}
