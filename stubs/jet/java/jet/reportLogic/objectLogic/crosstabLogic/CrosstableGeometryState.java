// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.crosstabLogic;
import jet.report.JetRptCTCrossTab;
public class CrosstableGeometryState {
  public CrosstableGeometryState(JetRptCTCrossTab a0) {}
  public int getAggFieldHeight(int a0, int a1) { return 0; }
  public int getColCTDBFieldHeight(int a0) { return 0; }
  public int getHorizontalAggTitleHeight(int a0) { return 0; }
  public int getRowCTDBFieldWidth(int a0) { return 0; }
  public int getVerticalAggTitleWidth(int a0) { return 0; }
}
