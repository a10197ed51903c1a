// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.JDSCrossTab;
public class JetRptCTCrossTab extends JetRptDataContainer {
  public JetUnitNumber bGap;
  public boolean bNAvoidOrphanHeader;
  public boolean bNColumnTotalOnLeft;
  public boolean bNHasBorder;
  public boolean bNRepeatRowHeader;
  public boolean bNRowTotalOnTop;
  public JetProperty currentColBlockIndex;
  public JetProperty currentRowBlockIndex;
  public int iNHorizontalGap;
  public int iNVerticalGap;
  public JetBoolean isOutSideAggTitle;
  public JetBoolean isTableStyle;
  public JetBoolean repeatAgg;
  public JetBoolean styleInherit;
  public JetString verticalLayout;
  public int getBoundaryValue(JDSCrossTab a0, JRecord a1) { return 0; }
  public boolean getVerticalLayout(JDSCrossTab a0, JRecord a1) { return false; }
}
