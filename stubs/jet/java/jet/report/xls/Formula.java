// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Formula extends Blank {
  public byte[] C;
  public Object I;
  public String J;
  public Formula() {}
  public Formula(Object a0, Object a1, Object a2, Object a3, short a4, String a5) {}
}
