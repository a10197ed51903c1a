// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.onTheFlyFormula;
import jet.controls.JetObject;
public class JetRptFlyFormulaMeasureSet extends JetObject {
  public Object getDatasourceName() { return null; }
  public Object getQueryName() { return null; }
  public Object getRCName() { return null; }
}
