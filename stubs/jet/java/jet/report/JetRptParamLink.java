// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetProperty;
import jet.controls.JetString;
public class JetRptParamLink extends JetRptSubLink {
  public int iNIsColumn;
  public JetString isColumn;
  public JetProperty operator;
}
