// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
public class ExcelImageCell {
  public int col;
  public int colSpan;
  public Object object;
  public int row;
  public int rowSpan;
  public ExcelImageCell(int a0, int a1, int a2, Object a3, int a4, int a5, int a6, Object a7, Object a8) {}
  public int getEndCol() { return 0; }
  public int getEndColOffset() { return 0; }
  public int getEndRow() { return 0; }
  public int getEndRowOffset() { return 0; }
  public int getStartCol() { return 0; }
  public int getStartColOffset() { return 0; }
  public int getStartRow() { return 0; }
  public int getStartRowOffset() { return 0; }
}
