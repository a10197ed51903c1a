// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class BoolErr extends Blank {
  public BoolErr() {}
  public BoolErr(int a0, int a1, int a2, byte a3, byte a4) {}
}
