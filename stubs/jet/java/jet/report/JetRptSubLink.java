// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetObject;
import jet.controls.JetString;
public class JetRptSubLink extends JetObject {
  public JetString blMainColumn;
  public JetString blSubColumn;
  public JetString mainColumn;
  public String sNMainColumn;
  public String sNOperator;
  public String sNSubColumn;
  public JetString subColumn;
  public Object getSubColumn() { return null; }
}
