// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetUnitNumber;
public class JetRptLineWidth extends JetUnitNumber {
  public JetRptLineWidth(Object a0, String a1) {}
}
