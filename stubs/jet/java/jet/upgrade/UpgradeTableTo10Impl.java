// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.upgrade;
import jet.report.JetRptObject;
public class UpgradeTableTo10Impl implements UpgradeRpt {
  public JetRptObject upgrade(JetRptObject a0) { return null; }
}
