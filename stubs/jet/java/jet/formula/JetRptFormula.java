// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class JetRptFormula {
    public int GUIinfo;
    public java.lang.String expectGroup;
    public jet.controls.JetString expr;
    public jet.formula.FormulaInfo formulainfo;
    public jet.controls.JetString name;
    public int pass;
    public JetRptFormula() {}
    public JetRptFormula(java.lang.String a0, java.lang.Object a1, jet.rptengine.RptFormulaContainer a2) {}
    public void exec(jet.formula.JavaFormula a0) { }
    public jet.connect.DbValue execConstFML(jet.formula.JavaFormula a0) { return null; }
    public jet.connect.DbColDesc getColDesc() { return null; }
    public jet.formula.SymbolInfo getDbFieldInfo(java.lang.String a0) { return null; }
    public jet.formula.JetRptFormula getFormula(java.lang.String a0) { return null; }
    public jet.formula.FormulaContainer getFormulaContainer() { return null; }
    /**
     * In this stub, getFormulaInfo and parseFormula never throw FormulaSyntaxErrorException, and
     * isparsedOK gives false whatever setParseStatus received.
     */
    public jet.formula.FormulaInfo getFormulaInfo(jet.formula.FormulatoJava a0) throws jet.exception.FormulaSyntaxErrorException { return null; }
    public java.util.Vector getFullGroup() { return null; }
    public Object getGVarTable() { return null; }
    public jet.formula.SymbolInfo getMeasureInfo(java.lang.String a0) { return null; }
    public java.lang.String getName() { return null; }
    public jet.formula.SymbolInfo getParameterInfo(java.lang.String a0) { return null; }
    public java.util.Vector getRefDbFld() { return null; }
    public java.util.Vector getRefParamFld() { return null; }
    public Object getSyntaxTree() { return null; }
    public boolean isConstant() { return false; }
    public boolean isGlobal() { return false; }
    public boolean isNextPrev() { return false; }
    public boolean isNoRecordCalled() { return false; }
    public boolean isSumFormula() { return false; }
    public boolean isparsedOK() { return false; }
    public void parseFormula(jet.formula.FormulatoJava a0) throws jet.exception.FormulaSyntaxErrorException { }
    public void setColDesc(jet.connect.DbColDesc a0) { }
    public void setDataSource(jet.rptengine.RptFormulaContainer a0) { }
    public void setName(java.lang.String a0) { }
    public void setNameMapping(java.util.Hashtable a0) { }
    public void setParseStatus(boolean a0) { }
    public boolean usePageVars() { return false; }
    public boolean useSysVars() { return false; }
}
