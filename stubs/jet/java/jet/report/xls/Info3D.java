// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Info3D {
  public Object B;
  public Object C;
  public Object D;
  public Object F;
  public Object I;
  public Object J;
  public Object Z;
  public void setAnElev(short a0) {}
  public void setAnRot(short a0) {}
  public void setCluster(boolean a0) {}
  public void setPcDepth(short a0) {}
  public void setPcGap(short a0) {}
  public void setPcHeight(short a0) {}
}
