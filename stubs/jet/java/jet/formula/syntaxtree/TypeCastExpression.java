// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class TypeCastExpression extends jet.formula.syntaxtree.Expression {
    public TypeCastExpression() {}
    public TypeCastExpression(int a0, jet.formula.syntaxtree.Expression a1) {}
}
