// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class BinaryExpression extends jet.formula.syntaxtree.Expression {
    public BinaryExpression() {}
    public BinaryExpression(jet.formula.syntaxtree.Expression a0, jet.formula.syntaxtree.Expression a1, int a2) {}
}
