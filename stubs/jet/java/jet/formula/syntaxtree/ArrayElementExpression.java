// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ArrayElementExpression extends jet.formula.syntaxtree.Expression {
    public ArrayElementExpression() {}
    public ArrayElementExpression(jet.formula.syntaxtree.Expression a0, jet.formula.syntaxtree.SubscriptExpression a1) {}
}
