// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
public class JetRptBorderStyle {
  public JetRptBorderStyle(Object a0, String a1) {}
  public Object get() { return null; }
  public void set(Integer a0) {}
  public void setValue(Integer a0) {}
}
