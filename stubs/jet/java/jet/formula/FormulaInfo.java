// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
/**
 * No constructor or method stores anything: add and set methods drop their arguments, clone and
 * getState return null, and each is-query returns false. parseOK therefore stays false and every
 * reference field keeps its default null.
 */
public class FormulaInfo {
    public java.util.Vector GroupbyNames;
    public jet.formula.AggDesc aggdesc;
    public jet.formula.SymbolInfo formulatype;
    public boolean isGlobal;
    public boolean isGroupby;
    public boolean parseOK;
    public java.util.Vector refAggregation;
    public java.util.List refDBfield;
    public java.util.Vector refFormula;
    public java.util.Vector refMeasure;
    public java.util.List refParameter;
    public java.util.Vector refUDFClass;
    public Object root;
    public FormulaInfo() {}
    public FormulaInfo(int a0, int a1, int a2, int a3, double a4, java.lang.String a5) {}
    public FormulaInfo(int[][] a0, double a1, java.lang.String a2, java.util.Hashtable a3) {}
    public FormulaInfo(int a0, int a1, int a2, int a3, double a4, java.lang.String a5, java.util.Hashtable a6) {}
    public void addImportInfo(java.lang.String a0) { }
    public void addRefAggregation(jet.formula.Aggregation a0) { }
    public void addRefBuildInFunctions(java.lang.String a0) { }
    public void addRefDbField(java.lang.String a0) { }
    public void addRefFormula(java.lang.String a0) { }
    public void addRefFormulaByUDF(java.lang.String a0) { }
    public void addRefGlobalVar(Object a0, Object a1) { }
    public void addRefMeasure(java.lang.String a0) { }
    public void addRefParameter(java.lang.String a0) { }
    public void addRefSysVar(java.lang.String a0) { }
    public void addRefUDFClass(java.lang.String a0) { }
    public void addUDFPrototype(java.lang.Object[] a0) { }
    public Object clone() { return null; }
    public Object getState() { return null; }
    public Object getUDFPrototypes() { return null; }
    public boolean isNextPrev() { return false; }
    public boolean isNoRecordCalled() { return false; }
    public boolean isSysVar() { return false; }
    public boolean isSysVarReferred(java.lang.String a0) { return false; }
    public boolean isUsePageVar() { return false; }
    public void mergeState(java.lang.Object a0) { }
    public void setIsNoRecordCalled(boolean a0) { }
    public void setNextPrev(boolean a0) { }
    public void setSyntaxTree(jet.formula.syntaxtree.Symbol a0) { }
    public void setUsePageVar(boolean a0) { }
    public void setUseSysVar(boolean a0) { }
}
