// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class VarRegisterTable {
    public VarRegisterTable() {}
    public VarRegisterTable(java.lang.Object a0) {}
    public void addDefiningFormula(java.lang.String a0, java.lang.String a1) { }
    public void decFldRefCnt(java.lang.Object a0) { }
    public java.lang.String getDefiningFormula(java.lang.String a0) { return null; }
    public jet.formula.SymbolInfo getGVar(java.lang.String a0) { return null; }
    public jet.formula.SymbolInfo getLVar(java.lang.String a0) { return null; }
    public jet.formula.SymbolInfo getMetFld(java.lang.String a0) { return null; }
    public java.lang.String getUserObj(java.lang.String a0) { return null; }
    public void incFldRefCnt(java.lang.String a0) { }
    public boolean putGVar(jet.formula.GSymbolInfo a0) { return false; }
    public boolean putLVar(jet.formula.SymbolInfo a0) { return false; }
    public void putMetFld(jet.formula.SymbolInfo a0) { }
    public boolean putUserObj(java.lang.String a0, java.lang.String a1) { return false; }
}
