// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Row extends Biff {
  public Row() {}
  public Row(int a0, short a1, short a2, short a3, short a4, short a5, short a6) {}
  public int I() { return 0; }
  public void I(short a0) {}
  public void setUnsynced(boolean a0) {}
}
