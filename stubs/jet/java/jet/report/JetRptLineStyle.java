// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
public class JetRptLineStyle {
  public JetRptLineStyle(JetRptLine a0, String a1) {}
  public int intValue() { return 0; }
  public void set(Integer a0) {}
}
