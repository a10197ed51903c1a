// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Window2 extends Biff {
  public Window2(short a0, short a1, short a2, int a3, short a4, short a5) {}
  public boolean getDspGrid() { return false; }
  public boolean getSLV() { return false; }
  public void setDspGrid(boolean a0) {}
  public void setFrozen(boolean a0) {}
  public void setSLV(boolean a0) {}
}
