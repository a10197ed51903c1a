// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Series2VInfo extends SeriesInfo {
  public Series2VInfo(String a0, double[] a1, double[] a2, Object a3) {}
  public Object getValueRef1() { return null; }
  public double[] getValues1() { return null; }
}
