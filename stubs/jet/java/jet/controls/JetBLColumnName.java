// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import jet.report.JetRptFilterControl;
public class JetBLColumnName extends JetColumnName {
  public JetBLColumnName(JetRptFilterControl a0, String a1) { super((Object) null, (String) null); }
}
