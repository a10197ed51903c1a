// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
public class Cell {
  public boolean isDBField;
  public Object obj;
  public int width;
  public int x;
  public int y;
  public Cell(int a0, int a1, int a2, int a3, int a4, Object a5) {}
}
