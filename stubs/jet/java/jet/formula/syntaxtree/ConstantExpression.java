// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ConstantExpression extends jet.formula.syntaxtree.Expression {
    public ConstantExpression() {}
    public ConstantExpression(jet.formula.syntaxtree.Symbol a0) {}
}
