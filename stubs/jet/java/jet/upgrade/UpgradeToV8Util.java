// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.upgrade;
import jet.controls.JetString;
import jet.report.JetRptSubLinkContainer;
public class UpgradeToV8Util {
  public static void setProperty(JetRptSubLinkContainer a0, JetString a1) {}
}
