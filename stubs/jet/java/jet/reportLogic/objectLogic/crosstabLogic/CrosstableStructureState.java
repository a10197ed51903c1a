// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.crosstabLogic;
import jet.controls.JetString;
import jet.report.JetRptCTCrossTab;
public class CrosstableStructureState {
  public JetString vecSum;
  public CrosstableStructureState(JetRptCTCrossTab a0) {}
}
