// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ArrayRangeExpression extends jet.formula.syntaxtree.Expression {
    public ArrayRangeExpression() {}
    public ArrayRangeExpression(jet.formula.syntaxtree.ArrayRange a0) {}
}
