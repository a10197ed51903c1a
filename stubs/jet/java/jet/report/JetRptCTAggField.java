// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetString;
import jet.report.xls.Index;
public class JetRptCTAggField extends JetRptField {
  public int iNIndex;
  public int iNXDepth;
  public int iNYDepth;
  public Index index;
  public JetString xdepth;
  public JetString ydepth;
}
