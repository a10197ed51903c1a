// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class JavaFormulaContainer extends jet.formula.JavaFormula {
    public void addJavaFormula(jet.formula.ExecutableJavaFormula a0) { }
}
