// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class MsoDrawing extends Biff {
  public short[] I;
  public MsoDrawing(short[] a0, byte[] a1) {}
  public MsoDrawing(short[] a0, byte[] a1, Object a2, PicPath a3, int a4) {}
  public void setHLink(HLink a0) {}
}
