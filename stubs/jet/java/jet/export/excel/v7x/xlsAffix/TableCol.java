// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
public class TableCol {
  public CellCol[] cellcol;
  public int length;
  public TableCol(int a0) {}
  public void add(CellCol a0) {}
}
