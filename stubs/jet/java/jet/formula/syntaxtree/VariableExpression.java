// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class VariableExpression extends jet.formula.syntaxtree.Expression {
    public VariableExpression() {}
    public VariableExpression(java.lang.Object a0) {}
}
