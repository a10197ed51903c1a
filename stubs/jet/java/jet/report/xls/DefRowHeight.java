// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class DefRowHeight extends Biff {
  public short I;
  public short Z;
  public void setIncompatible(boolean a0) {}
}
