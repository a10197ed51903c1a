// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class FunctionExpression extends jet.formula.syntaxtree.Expression {
    public FunctionExpression() {}
    public FunctionExpression(jet.formula.syntaxtree.Function a0) {}
    public FunctionExpression(java.lang.String a0, jet.formula.syntaxtree.Function a1) {}
}
