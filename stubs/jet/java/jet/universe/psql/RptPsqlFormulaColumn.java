// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class RptPsqlFormulaColumn extends toolkit.db.PsqlSelColumn {
    public Object vConditions;
    public RptPsqlFormulaColumn() {
    }
    public RptPsqlFormulaColumn(jet.universe.JetUFormula a0) {
    }
    public toolkit.db.PsqlSelColumn getFmlColumnCopy(java.util.Vector a0) {
        return null;
    }
    public String getMappingName() {
        return null;
    }
    public jet.universe.JetUFormula getUFormulaEntity() {
        return null;
    }
    public void setCompCol(boolean a0) {
    }
    public void setMappingName(String a0) {
    }
    public void setName(String a0) {
    }
    public void setUFormulaEntity(jet.universe.JetUFormula a0) {
    }
}
