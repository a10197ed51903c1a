// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.connect.DbValue;
public class Cell extends DbValue {
  public JetRptObject C;
  public int I;
  public int Z;
  public int x;
  public int y;
  public Cell(int a0, int a1, int a2, int a3, JetRptObject a4) {}
}
