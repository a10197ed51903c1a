// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
public class CellCol {
  public Cell[] col;
  public int length;
  public CellCol(int a0) {}
  public void add(Cell a0) {}
  public void delete(int a0) {}
  public void insert(Cell a0) {}
  public void insert(Cell a0, int a1) {}
  public void removeAll() {}
  public void updateWidth(int a0) {}
}
