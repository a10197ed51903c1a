// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.report.xls.Index;
public class JetRptCTAggInfo extends JetObject {
  public JetString aggFunc;
  public JetString blColumnName;
  public JetString field;
  public Index index;
  public String getRelativeField() { return null; }
}
