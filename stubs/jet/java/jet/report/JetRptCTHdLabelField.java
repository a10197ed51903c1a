// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.report.xls.Index;
public class JetRptCTHdLabelField extends JetRptField {
  public int iNDepth;
  public Index index;
}
