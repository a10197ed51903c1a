// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Info {
  public Object B;
  public Object C;
  public int I;
  public Object Z;
}
