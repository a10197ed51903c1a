// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Series3VInfo extends SeriesInfo {
  public Series3VInfo(String a0, double[] a1, double[] a2, double[] a3, Object a4) {}
  public Object getValueRef1() { return null; }
  public Object getValueRef2() { return null; }
  public double[] getValues1() { return null; }
  public double[] getValues2() { return null; }
}
