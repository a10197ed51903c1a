// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class PicPath {
  public PicPath(short[] a0) {}
  public PicPath(short[] a0, String a1) {}
}
