// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class PatternInfo {
  public static final Info[] C = null;
  public Object I;
  public Object Z;
  public PatternInfo(int a0, int a1, int a2, GlobalWorksheet a3) {}
  public int getType() { return 0; }
}
