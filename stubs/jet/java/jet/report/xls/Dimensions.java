// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Dimensions extends Biff {
  public int B;
  public int C;
  public int I;
  public Dimensions() {}
  public Dimensions(int a0, int a1, short a2, short a3) {}
}
