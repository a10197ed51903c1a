// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class UnaryExpression extends jet.formula.syntaxtree.Expression {
    public UnaryExpression() {}
    public UnaryExpression(jet.formula.syntaxtree.Expression a0, int a1) {}
}
