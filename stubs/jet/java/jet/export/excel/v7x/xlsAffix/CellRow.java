// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
public class CellRow {
  public int length;
  public CellRow(int a0) {}
  public void delete(int a0) {}
  public Cell getCell(int a0) { return null; }
  public void insert(Cell a0) {}
  public void removeAll() {}
}
