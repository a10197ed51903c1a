// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class GradientInfo {
  public boolean D;
  public Object I;
  public Object Z;
  public GradientInfo(int a0, int a1, int a2, int a3, GlobalWorksheet a4) {}
  public int getDegree() { return 0; }
  public int getShadingStyle() { return 0; }
  public int getType() { return 0; }
  public int getVariant() { return 0; }
}
