// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class ShapesInfo {
  public int B;
  public int C;
  public int D;
  public int F;
  public int Z;
  public ShapesInfo(ChartLocInfo a0, int a1, short a2, int a3, float a4, int a5) {}
  public ChartLocInfo getShapeLoc() { return null; }
  public int getType() { return 0; }
  public void setCorner(int a0) {}
}
