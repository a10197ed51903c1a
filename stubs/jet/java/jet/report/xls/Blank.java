// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Blank extends Biff {
  public int B;
  public int D;
  public Object F;
  public Blank() {}
  public Blank(int a0, int a1, int a2) {}
  public Object getCol() { return null; }
  public Object getIxfe() { return null; }
  public Object getRow() { return null; }
  public void setIxfe(int a0) {}
}
