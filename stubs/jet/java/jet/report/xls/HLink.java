// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class HLink extends Biff {
  public Object C;
  public int I;
  public HLink() {}
  public HLink(String a0, int a1) {}
  public HLink(Object a0, Object a1, Object a2, Object a3, String a4, int a5) {}
  public HLink(short a0, short a1, short a2, short a3, String a4, int a5, String a6) {}
  public Tip I() { return null; }
  public Object getColF() { return null; }
  public Object getColL() { return null; }
  public Object getRowF() { return null; }
  public Object getRowL() { return null; }
  public int getType() { return 0; }
  public String getValue() { return null; }
  public void setValue(String a0) {}
}
