// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class FormulatoJava {
    /**
     * These static range codes are never assigned in this stub, so all eight read 0 and compare
     * equal to one another.
     */
    public static int RANGETO;
    public static int RANGETO_;
    public static int RANGEUPFROM;
    public static int RANGEUPFROM_;
    public static int RANGEUPTO;
    public static int RANGEUPTO_;
    public static int RANGE_TO;
    public static int RANGE_TO_;
    public java.util.Vector aggdesc;
    public int[] maxtmpcnt;
    public FormulatoJava() {}
    public FormulatoJava(java.lang.String a0, java.io.PrintStream a1) {}
    public Object ADD(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public Object B(jet.formula.SymbolInfo a0) { return null; }
    public jet.formula.SymbolInfo B(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public java.lang.String C(jet.formula.SymbolInfo a0) { return null; }
    public jet.formula.SymbolInfo C(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public void CodeEnd() { }
    public jet.formula.SymbolInfo D(jet.formula.SymbolInfo a0) { return null; }
    public jet.formula.SymbolInfo D(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public Object Exponentiation(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public jet.formula.SymbolInfo FUNCTION(jet.formula.SymbolInfo a0, java.lang.String a1, jet.formula.SymbolInfo[] a2, java.lang.String a3) { return null; }
    public void FormulaClass() { }
    public java.lang.String I(Object a0) { return null; }
    public jet.formula.SymbolInfo I(jet.formula.SymbolInfo a0, Object a1) { return null; }
    public jet.formula.SymbolInfo I(Object a0, Object a1, Object a2) { return null; }
    public jet.formula.SymbolInfo I(Object a0, Object a1, Object a2, Object a3) { return null; }
    public Object IN(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public Object IntegerDivide(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public Object PERCENT(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public jet.formula.SymbolInfo RETURN(jet.formula.SymbolInfo a0) { return null; }
    public Object SUBTRACT(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1) { return null; }
    public java.lang.String Z(jet.formula.SymbolInfo a0) { return null; }
    public Object Z(jet.formula.SymbolInfo a0, Object a1) { return null; }
    public Object Z(jet.formula.SymbolInfo a0, int a1, jet.formula.SymbolInfo a2) { return null; }
    public void beginIfStmt(jet.formula.SymbolInfo a0, java.util.Vector a1) { }
    public void beginLoopWhileStatement(java.util.Vector a0) { }
    public void beginWhileLoopStatement(jet.formula.SymbolInfo a0, java.util.Vector a1) { }
    public void buildCaseStatement(java.lang.String a0, jet.formula.SymbolInfo a1, java.util.Vector a2, boolean a3) { }
    public void checkBreakStatement(int a0) { }
    public void checkCaseList(jet.formula.SymbolInfo a0) { }
    public void checkCaseStatement(jet.formula.SymbolInfo a0) { }
    public void checkContinueStatement(int a0) { }
    public void closeElseStmts(java.util.Vector a0) { }
    public void closeThenStmts(java.util.Vector a0) { }
    public void declareAggDesc() { }
    public void declareField() { }
    public void declareTempVar(jet.formula.VarsTable a0) { }
    public void declareVar(jet.formula.VarsTable a0) { }
    public void endCaseStatement(java.util.Vector a0, boolean a1) { }
    public void endLoopWhileStatement(jet.formula.SymbolInfo a0, java.util.Vector a1) { }
    public void endWhileLoopStatement(java.util.Stack a0, java.util.Vector a1) { }
    /**
     * getLoopCount and getTab return 0 whatever setLoopCount or setTab were given, because this
     * stub keeps no state.
     */
    public int getLoopCount() { return 0; }
    public int getTab() { return 0; }
    public void insertIfElseResult(jet.formula.SymbolInfo a0, jet.formula.SymbolInfo a1, java.util.Vector a2, int a3) { }
    public void restoreFormulaName(java.lang.String a0) { }
    public void schedule(java.util.Vector a0) { }
    public void setFormulaName(java.lang.String a0) { }
    public void setLoopCount(int a0) { }
    public void setTab(int a0) { }
}
