// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.onTheFlyFormula;
public class OnTheFlyFormulaCompilerContext {
  public OnTheFlyFormulaCompilerContext(Scope a0) {}
  public void compileOnTheFlyFormulas() {}
}
