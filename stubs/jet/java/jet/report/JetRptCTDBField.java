// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetString;
public class JetRptCTDBField extends JetRptField {
  public JetString blColumnName;
  public JetString columnName;
}
