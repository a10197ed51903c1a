// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.reLayout;
public class TableInfo {
  public int getRowNumber() { return 0; }
  public int getColNum(int a0) { return 0; }
  public ObjectRectInfo getCell(int a0, int a1) { return null; }
  public int getRowHeight(int a0) { return 0; }
}
