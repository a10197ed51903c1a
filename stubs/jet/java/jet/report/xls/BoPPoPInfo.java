// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class BoPPoPInfo extends ChartTypeInfo {
  public Object B;
  public Object C;
  public Object D;
  public Object F;
  public Object I;
  public Object J;
  public Object Z;
  public Object getSpit() { return null; }
}
