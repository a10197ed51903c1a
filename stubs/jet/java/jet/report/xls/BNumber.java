// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class BNumber extends Blank {
  public BNumber() {}
  public BNumber(Object a0, Object a1, Object a2, Object a3) {}
  public Object getValue() { return null; }
}
