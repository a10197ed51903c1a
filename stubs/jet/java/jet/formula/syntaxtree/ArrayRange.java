// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.syntaxtree;
public class ArrayRange extends jet.formula.syntaxtree.NonterminalSymbol {
    public ArrayRange() {}
    public ArrayRange(Object a0) {}
    public void addExpression(jet.formula.syntaxtree.Expression a0) { }
}
