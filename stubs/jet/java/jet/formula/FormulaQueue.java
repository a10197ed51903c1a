// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class FormulaQueue {
    /**
     * The add methods here discard their arguments, and the getters below return null or false
     * even after adds, so a caller that iterates a returned Vector or Hashtable gets a
     * NullPointerException in this stub.
     */
    public void addByRecordFormula(jet.formula.JetRptFormula a0, int a1) { }
    public void addCFFormulas(java.lang.String a0, jet.universe.JetUFormula a1) { }
    public void addConstFmlQueue(jet.formula.JetRptFormula a0) { }
    public void addContainerQueue(jet.formula.JetRptFormula a0) { }
    public void addFWhere(jet.formula.JetRptFormula a0) { }
    public void addFlyFormulas(java.lang.String a0, jet.universe.JetUFormula a1) { }
    public void addFmlToGroupIdx(jet.formula.JetRptFormula a0, int a1) { }
    public void addGlobalFSumQueue(jet.formula.JetRptFormula a0, int a1, int a2) { }
    public void addGlobalHSumQueue(jet.formula.JetRptFormula a0, int a1, int a2) { }
    public void addSumFormula(jet.formula.JetRptFormula a0, int a1, int a2, int a3) { }
    public void addSumFunction(jet.formula.Aggregation a0, java.lang.Object a1, int a2, int a3) { }
    public java.util.Vector getByRecordQueue(int a0) { return null; }
    public java.util.Vector getConstFmlQueue() { return null; }
    public java.util.Vector getContainerQueue() { return null; }
    public java.util.Vector getPageLevelFormulaNames() { return null; }
    public java.util.Hashtable getSectionQueue() { return null; }
    public boolean hasSummaryReferncedFml() { return false; }
    public void putSectionQueue(jet.formula.JetRptFormula a0, java.util.Hashtable a1) { }
    public void setGroupSize(int a0) { }
    public void setHasSummaryReferncedFml(boolean a0) { }
}
