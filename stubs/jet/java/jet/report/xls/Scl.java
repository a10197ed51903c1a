// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Scl extends Biff {
  public short I;
  public Scl() {}
  public Scl(short a0, short a1) {}
}
