// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class LabelSST extends Blank {
  public int I;
  public LabelSST() {}
  public LabelSST(int a0, int a1, Object a2, int a3) {}
}
