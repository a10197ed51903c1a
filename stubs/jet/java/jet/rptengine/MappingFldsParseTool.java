// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class MappingFldsParseTool {
    public java.util.Hashtable paramsBuff;
    public MappingFldsParseTool(jet.universe.JetUUniverse a0, String a1, String a2, java.util.Vector a3, java.util.Vector a4, java.util.Vector a5, int a6, java.util.Hashtable a7) throws jet.universe.exception.CannotFindEntity, jet.universe.exception.CannotFindFrmlRefFld, jet.universe.exception.FormulaHasGrammarError, jet.universe.exception.CannotUseGlobalVarInFrmlWhere, jet.exception.FormulaRingException, jet.exception.ParseFormulaFailedException, jet.universe.exception.QueryWhereFormulaGrammarError, jet.universe.exception.FldNotFoundInQuery, jet.universe.exception.SubLinkError, jet.exception.FormulaSyntaxErrorException {
    }
    public jet.rptengine.RptFormulaContainer getFormulaContainer() {
        return null;
    }
    public java.util.Hashtable getHtDbFields() {
        return null;
    }
    public java.util.Hashtable getParamsBuff() {
        return null;
    }
    public void initialize() {
    }
    public void prepareStart(java.util.Hashtable a0) throws jet.universe.exception.ParameterNotResolved, jet.universe.exception.CannotFindFrmlRefFld, jet.universe.exception.FormulaHasGrammarError, jet.universe.exception.CannotFindEntity {
    }
    public void setDynamicSummary(java.util.Hashtable a0) {
    }
    public void setHtOnTheFlyFlms(java.util.Hashtable a0) {
    }
    public void setIgnoreParaRefPara(boolean a0) {
    }
}
