// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ForExpression extends jet.formula.syntaxtree.Expression {
    public ForExpression() {}
    public ForExpression(Object a0) {}
}
