// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
public class ImageLocInfo {
  public ImageLocInfo(int a0, int a1) {}
  public int getEndCell() { return 0; }
  public Object getEndOffset() { return null; }
  public int getStartCell() { return 0; }
  public int getStartOffset() { return 0; }
  public void setEndCell(int a0) {}
  public void setEndOffset(int a0) {}
  public void setStartCell(int a0) {}
}
