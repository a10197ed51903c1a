// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.businesslogic.BLNode;
public class OnTheFlyFormulaMeasureLogic {
  public BLNode getBLNodeByBLQualifyName(Scope a0, String a1) { return null; }
  public Vector getJetRptFlyFormulaList(Scope a0) { return null; }
  public Vector getJetRptFlyMeasureList(Scope a0) { return null; }
  public JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope a0, String a1) { return null; }
}
