// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class JetRptSummary extends jet.formula.JetRptFormula {
    public void setExpression(java.lang.String a0, java.lang.String a1, java.lang.String a2) { }
    public void setExpression(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { }
}
