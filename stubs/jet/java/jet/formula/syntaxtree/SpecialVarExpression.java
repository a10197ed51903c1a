// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class SpecialVarExpression extends jet.formula.syntaxtree.Expression {
    public SpecialVarExpression() {}
    public SpecialVarExpression(jet.formula.syntaxtree.SpecialVariable a0) {}
}
