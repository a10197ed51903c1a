// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
public class Row extends ContainerInfo {
  public Object getDSRow() { return null; }
  public int getX() { return 0; }
  public int getY() { return 0; }
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
  public boolean hasMoreChild() { return false; }
  public RectCell nextChild() { return null; }
}
