// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table.imp;
public class RectInfo {
  public RectInfo(int a0, int a1, int a2, int a3) {}
  public int x;
  public int y;
  public int w;
  public int h;
  public Object getRowSpan() { return null; }
  public Object getColSpan() { return null; }
  public void I(Object a0) {}
  public void Z(Object a0) {}
}
