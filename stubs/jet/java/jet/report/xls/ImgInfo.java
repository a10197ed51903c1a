// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ImgInfo {
  public short B;
  public Object D;
  public Object I;
  public ImgInfo(ChartLocInfo a0, byte[] a1) {}
  public ImgInfo(ChartLocInfo a0, byte[] a1, short a2, int a3, int a4, short a5) {}
  public int getBColor() { return 0; }
  public short getBStyle() { return 0; }
  public int getBWeight() { return 0; }
}
