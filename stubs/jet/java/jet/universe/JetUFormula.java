// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * Every method returns null, false or 0, and getFormulaInfo ignores the formulainfo field.
 */
public class JetUFormula extends jet.universe.JetUResourceEntity {
    public jet.formula.FormulaInfo formulainfo;
    public boolean canSummary() {
        return false;
    }
    public jet.formula.JetRptFormula createJetRptFormula() {
        return null;
    }
    public jet.formula.JetRptFormula createNewJetRptFmlInstance() {
        return null;
    }
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    public jet.formula.FormulaInfo getFormulaInfo() {
        return null;
    }
    public jet.formula.FormulaInfo getFormulaInfo(jet.formula.FormulatoJava a0) {
        return null;
    }
    public java.util.Vector getGroupByVector() {
        return null;
    }
    public java.util.Vector getRefDbFld() {
        return null;
    }
    public java.util.Vector getRefFormuFld() {
        return null;
    }
    public java.util.Vector getRefParamFld() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public jet.formula.JetRptFormula getRptFormula() {
        return null;
    }
    public int getSqlType() {
        return 0;
    }
    public jet.formula.SqlwNode getSqlWhere() {
        return null;
    }
    public boolean isConstant() {
        return false;
    }
}
